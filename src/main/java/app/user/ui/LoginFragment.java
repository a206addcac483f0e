/*
 * Shows the login form and keeps the login settings in BinStream under KEYS. A click stores the
 * typed account in FeatureFlags and preferences, saves the other three settings as FeatureFlags
 * currently holds them, then asks UserCenterFragment to request the login. The static readers
 * return each saved value, falling back to the matching entry of R.array.login_defaults.
 */
package app.user.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fastshop.fast5.R;

import app.settings.BaseFragment;
import app.tv.core.FeatureFlags;
import app.tv.core.util.BinStream;

import org.sopcast.android.SopApplication;

/**
 * 登录Fragment: sends the account to the subscription server; messageText shows its answer.
 * The four login settings: server, account, name prefix, extra
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The indexes match R.array.login_defaults, so ga(i) is the default for KEYS[i].
     */
    private static final String[] KEYS = {"LOGIN_SERVER", "LOGIN_ACCOUNT", "LOGIN_PREFIX", "LOGIN_EXTRA"};
    public EditText accountInput;
    public TextView messageText;

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View view = i.inflate(R.layout.fragment_login, null);
        accountInput = (EditText) view.findViewById(R.id.login_account);
        messageText = (TextView) view.findViewById(R.id.login_message);
        view.findViewById(R.id.login_button).setOnClickListener(this);
        accountInput.setText(FeatureFlags.loginAccount);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clears the previous answer before the new request is sent.
        messageText.setText("");
        ss(KEYS[0], FeatureFlags.loginServer);
        // The assignment updates FeatureFlags.loginAccount first, and then its new value is saved.
        ss(KEYS[1], FeatureFlags.loginAccount = accountInput.getText().toString());
        ss(KEYS[2], FeatureFlags.userNamePrefix);
        ss(KEYS[3], FeatureFlags.loginExtra);
        UserCenterFragment.getFragment().requestAuthInfo();
    }

    /**
     * Empties only the field; FeatureFlags.loginAccount and the saved value keep the old account.
     */
    public void resetInput() {
        accountInput.setText("");
    }

    public static void ss(String key, String value) {
        BinStream.put(key, value);
    }

    public static String ga(int i) {
        return SopApplication.instance.getResources().getStringArray(R.array.login_defaults)[i];
    }

    public static String pa() {
        return BinStream.get(KEYS[0], ga(0));
    }

    public static String pb() {
        return BinStream.get(KEYS[1], ga(1));
    }

    public static String pc() {
        return BinStream.get(KEYS[2], ga(2));
    }

    public static String pd() {
        return BinStream.get(KEYS[3], ga(3));
    }
}
