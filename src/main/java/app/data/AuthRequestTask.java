/*
 * Runs one login round trip on whatever thread executes it: run builds the address from the server
 * and params, fetch reads the whole body as UTF-8, and parse turns the JSON into an AuthInfo.
 * Results reach the screen only through SopCast.handler, so no view is touched here. Any I/O or
 * JSON error, including a missing field, ends in MSG_AUTH_FAILED carrying the exception's text.
 */
package app.data;

import app.Logger;
import app.tv.core.AppConfig;
import app.tv.core.Constants;
import app.tv.core.FeatureFlags;
import app.tv.core.util.BinStream;
import app.util.PrefUtil;

import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopCast;

/**
 * 登录请求: asks the subscription server at FeatureFlags.loginServer, saves the login code and tells
 * SopCast.handler: MSG_AUTH_OK, or MSG_AUTH_FAILED with the reason
 */
public class AuthRequestTask implements Runnable {
    private final AuthManager manager;
    private final HttpParams params;

    public AuthRequestTask(AuthManager manager, HttpParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            parse(fetch(FeatureFlags.loginServer + "/auth?" + params));
        } catch (IOException | JSONException e) {
            Logger.log(e.toString());
            SopCast.handler.obtainMessage(SopCast.MSG_AUTH_FAILED, e.toString()).sendToTarget();
        }
    }

    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public void parse(String answer) throws JSONException {
        JSONObject json = new JSONObject(answer);
        int code = json.getInt("code");
        // The code is saved before it is checked, so a failing code is stored too.
        BinStream.put(Constants.loginCodeKey, code);
        // Zero and -12 both count as a successful login. Any other code, e.g. 5, sends the
        // server's msg (empty if absent) and returns before timeOffset, the session or authInfo
        // change.
        if (code != 0 && code != -12) {
            SopCast.handler.obtainMessage(SopCast.MSG_AUTH_FAILED, json.optString("msg")).sendToTarget();
            return;
        }
        // If the server's time is 5000 and the local clock reads 4000, timeOffset becomes 1000.
        PrefUtil.timeOffset = json.getLong("time") - System.currentTimeMillis();
        AuthInfo info = new AuthInfo();
        info.service = new AuthInfo.Service();
        info.service.type = json.getJSONObject("service").getInt("type");
        JSONObject user = json.getJSONObject("user");
        info.user = new AuthInfo.User();
        info.user.user_name = user.getString("user_name");
        info.user.user_status = user.getInt("user_status");
        info.user.EndTime = user.getLong("EndTime");
        // optString leaves the session empty when the answer carries none.
        manager.session = json.optString("session");
        AppConfig.optionsJson = json.getJSONObject("options").toString();
        // Published after optionsJson and the session and before MSG_AUTH_OK, so the handler finds
        // everything already in place.
        AuthManager.authInfo = info;
        SopCast.handler.sendEmptyMessage(SopCast.MSG_AUTH_OK);
    }
}
