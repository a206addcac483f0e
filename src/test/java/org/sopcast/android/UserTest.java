/*
 * Covers the user tab: which login pager page shows for a saved login code, restoring the saved
 * login settings, a login refused by the local server, and the user centre filled from an auth
 * answer. loggedIn() skips HTTP by handing a built answer to AuthRequestTask.parse. It then
 * returns the user centre fragment the parse fills. Option buttons gathered into
 * OptionLists.buttons pick the picture and the page it opens. Remote keys move between buttons,
 * picture and account, and logout clears session state and exits, with the exit caught.
 */
package org.sopcast.android;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data.AuthManager;
import app.data.AuthRequestTask;
import app.settings.SettingFragment;
import app.tv.core.AppConfig;
import app.tv.core.Constants;
import app.tv.core.FeatureFlags;
import app.tv.core.util.BinStream;
import app.user.ui.LoginFragment;
import app.user.ui.UserCenterFragment;

import com.fastshop.fast5.R;

import common.state.options.OptionLists;

import java.security.Permission;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give decoded bitmaps real pixels, which the getPixel check in the user centre
 * test needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTest extends AppTest {
    static final long HOUR = 3600_000;

    /** behind the subscription check: what its answer leaves, handed to the login's parse step */
    UserCenterFragment loggedIn(int status, long left, int type, String service, String pictures) throws Exception {
        long now = System.currentTimeMillis();
        new AuthRequestTask(AppConfig.authManager, null).parse(String.format("{code:0,time:%d,session:'s1',"
                + "service:{type:%d},user:{user_name:'p_bob',user_status:%d,EndTime:%d},options:{'2':[['Service'],"
                + "['%s']],'3':[['Groups'],[['A','%6$s/files/option1.png',0],['B','%6$s/files/option2.png',1],"
                + "['C','%6$s/files/option3.png',2]]]}}", now, type, status, left == 0 ? 0 : now + left, service, pictures));
        idle();
        return UserCenterFragment.getFragment();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void userPageFollowsTheSavedLoginCode() {
        // Pairs of saved login code and expected login page: -65535 and -3 give page 0 (the login
        // form), while 0 and -12 give page 1.
        int[][] codeAndPage = {{-65535, 0}, {0, 1}, {-12, 1}, {-3, 0}};
        for (int[] c : codeAndPage) {
            BinStream.put(Constants.loginCodeKey, c[0]);
            // A new activity per pair, so each start reads the code just saved.
            start().userRadio.setChecked(true);
            assertEquals(Constants.PAGE_USER, app.mainPager.getCurrentItem());
            assertEquals(c[1], userPage().loginPager.getCurrentItem());
        }
    }

    @Test
    public void startRestoresTheSavedLoginSettings() {
        String[] keys = {"LOGIN_SERVER", "LOGIN_ACCOUNT", "LOGIN_PREFIX", "LOGIN_EXTRA"};
        for (String key : keys) {
            // Each key is saved with its own name in lower case, so start() must copy it into the
            // matching FeatureFlags field.
            LoginFragment.ss(key, key.toLowerCase());
        }
        start();
        assertEquals("login_server", FeatureFlags.loginServer);
        assertEquals("login_account", FeatureFlags.loginAccount);
        assertEquals("login_prefix", FeatureFlags.userNamePrefix);
        assertEquals("login_extra", FeatureFlags.loginExtra);
    }

    @Test
    public void loginIsRefusedByTheSubscriptionCheck() throws Exception {
        startWithStub();
        LoginFragment login = userPage().loginFragment;
        login.accountInput.setText("bob");
        login.getView().findViewById(R.id.login_button).performClick();
        // The answer arrives off the main thread, so the test waits until a message is set.
        waitFor(() -> login.messageText.length() > 0);
        assertEquals("Subscription expired: renew it with your provider", text(login.messageText));
        // The server's refusal code -3 is saved as the login code, and the typed account is kept
        // though login failed.
        assertEquals(-3, BinStream.get(Constants.loginCodeKey, 0));
        assertEquals("bob", LoginFragment.pb());
        assertEquals(0, userPage().loginPager.getCurrentItem());
    }

    @Test
    public void userCentreShowsAccountServiceOptionsAndPicture() throws Exception {
        String address = startWithStub();
        // With the prefix "p_", the user name p_bob must show as "bob".
        FeatureFlags.userNamePrefix = "p_";
        // 3 days and 1 hour (73 hours) left must read "3 days left".
        UserCenterFragment f = loggedIn(1, 3 * 24 * HOUR + HOUR, 0, "Gold", address);
        assertEquals(1, userPage().loginPager.getCurrentItem());
        assertEquals("bob", text(f.usernameText));
        assertEquals("Enabled", text(f.userStatusText));
        assertEquals(Color.WHITE, f.userStatusText.getCurrentTextColor());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(AuthManager.authInfo.user.EndTime), text(f.expireTimeText));
        assertEquals("3 days left", text(f.expireNoticeText));
        assertTrue(f.providerIcon.isShown());
        assertEquals(View.VISIBLE, f.logoutButton.getVisibility());
        assertEquals(View.VISIBLE, f.optionLayout0.getVisibility());
        assertEquals("Service", text((TextView) f.optionLayout1.getChildAt(0)));
        assertEquals("Gold", text((TextView) f.optionLayout2.getChildAt(0)));
        // Three groups give three buttons. The first is selected and its picture URL becomes
        // current.
        assertEquals(3, OptionLists.buttons.size());
        assertTrue(OptionLists.buttons.get(0).isSelected());
        assertEquals(address + "/files/option1.png", UserCenterFragment.currentUrl);
        assertEquals(View.GONE, app.loadingView.getVisibility());
        OptionLists.buttons.get(1).performClick();
        assertFalse(OptionLists.buttons.get(0).isSelected());
        assertTrue(OptionLists.buttons.get(1).isSelected());
        // The expected pixel shows the picture drawn is the second button's, loaded over HTTP.
        assertEquals(0xFF2E7D32, ((BitmapDrawable) f.stackImage.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(View.GONE, app.loadingView.getVisibility());
        AppStart.screenshot(app, "user-centre");
    }

    @Test
    public void accountInfoBranches() throws Exception {
        start();
        // Status 0 shows "Disabled" in red, service type 1 shows "Demo service" instead of the
        // time left, and an empty service hides the service row.
        UserCenterFragment f = loggedIn(0, 5 * HOUR + HOUR / 2, 1, "", "");
        assertEquals(View.GONE, f.optionLayout0.getVisibility());
        assertEquals("Disabled", text(f.userStatusText));
        assertEquals(Color.RED, f.userStatusText.getCurrentTextColor());
        assertEquals("Demo service", text(f.expireNoticeText));
        // The same fragment is refilled. Status -1 reads "Registered", and 5.5 hours left reads "5
        // hours left", under a day counted in whole hours.
        loggedIn(-1, 5 * HOUR + HOUR / 2, 0, "", "");
        assertEquals("Registered", text(f.userStatusText));
        assertEquals("5 hours left", text(f.expireNoticeText));
        loggedIn(1, 0, 0, "", "");
        assertEquals("No limit", text(f.expireTimeText));
    }

    @Test
    public void pictureOpensThePageOfTheOptionsType() throws Exception {
        start().userRadio.setChecked(true);
        UserCenterFragment f = loggedIn(1, 0, 0, "Gold", "");
        // Group types 0, 1 and 2 make the picture open the user page, page 1 and page 0 in turn.
        // Page 0 leaves the live radio checked.
        int[] pages = {Constants.PAGE_USER, 1, 0};
        for (int i = 0; i < 3; i++) {
            OptionLists.buttons.get(i).performClick();
            f.stackImage.performClick();
            assertEquals(pages[i], app.mainPager.getCurrentItem());
        }
        assertTrue(app.liveRadio.isChecked());
        // The account block opens settings with the player row focused.
        f.accountLayout.performClick();
        assertEquals(Constants.PAGE_SETTINGS, app.mainPager.getCurrentItem());
        assertTrue(app.settingsRadio.isChecked());
        assertTrue(SettingFragment.staticPlayerLayout.hasFocus());
    }

    @Test
    public void remoteKeysMoveBetweenOptionsPictureAndAccount() throws Exception {
        start().userRadio.setChecked(true);
        UserCenterFragment f = loggedIn(1, 0, 0, "Gold", "");
        Button first = OptionLists.buttons.get(0);
        assertTrue(key(first, KeyEvent.KEYCODE_DPAD_DOWN));
        // Focus is checked only after the matching ACTION_UP, so the moves are tested on key
        // release.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(f.stackImage.hasFocus());
        f.stackImage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(first.hasFocus());
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(f.accountLayout.hasFocus());
        f.stackImage.requestFocus();
        f.stackImage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(app.settingsRadio.hasFocus());
    }

    @Test
    public void logoutDropsTheSessionAndExits() throws Exception {
        start().userRadio.setChecked(true);
        UserCenterFragment f = loggedIn(1, 0, 0, "Gold", "");
        BinStream.put(Constants.loginCodeKey, 0);
        FeatureFlags.loginAccount = "bob";
        userPage().loginFragment.messageText.setText("old");
        // checkPermission allows everything else, while checkExit turns System.exit into an
        // exception so the test JVM keeps running and can check what logout cleared.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(trap);
        try {
            f.logoutButton.performClick();
            // Reached only if logout returned without calling System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so later tests can run without the trap.
            System.setSecurityManager(null);
        }
        // Runs work logout posted to the main looper before exiting.
        idle();
        assertNull(AuthManager.authInfo);
        assertEquals("", SopCast.sessionHelper.session);
        // The default matching shows the key was either removed or reset to -65535.
        assertEquals(-65535, BinStream.get(Constants.loginCodeKey, -65535));
        assertTrue(OptionLists.buttons.isEmpty());
        assertEquals(0, f.supportOptionLayout.getChildCount());
        assertEquals(0, userPage().loginPager.getCurrentItem());
        assertEquals("", text(userPage().loginFragment.accountInput));
        assertEquals("", text(userPage().loginFragment.messageText));
        assertEquals("", FeatureFlags.loginAccount);
        // The login server falls back to the first entry from LoginFragment.ga.
        assertEquals(LoginFragment.ga(0), FeatureFlags.loginServer);
    }
}
