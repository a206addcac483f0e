/*
 * Keeps the last parsed login answer in a static field and a per-instance session string;
 * buildParams sends that session back with the saved account and extra, and reset empties it.
 */
package app.data;

import app.tv.core.FeatureFlags;

import com.lzy.okgo.model.HttpParams;

/**
 * 认证: the last answer (authInfo) and the session that the login holds
 */
public class AuthManager {
    public static AuthInfo authInfo;
    public String session = "";

    public static HttpParams buildParams(AuthManager manager) {
        HttpParams params = new HttpParams();
        params.put("account", FeatureFlags.loginAccount);
        params.put("extra", FeatureFlags.loginExtra);
        params.put("session", manager.session);
        return params;
    }

    public void reset() {
        session = "";
    }
}
