package org.sopcast.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.data.AuthManager;
import app.settings.SettingFragment;
import app.settings.UserFragment;
import app.tv.core.Constants;
import common.state.options.OptionLists;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android would and drives it; the app's statics outlive a test, so each starts clean. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<SopCast> controller;
    SopCast app;

    @Before
    public void clean() {
        OptionLists.buttons.clear();
        OptionLists.imageUrls.clear();
        AuthManager.authInfo = null;
    }

    SopCast start() {
        controller = Robolectric.buildActivity(SopCast.class).setup();
        idle();
        return app = controller.get();
    }

    SettingFragment settings() {
        return (SettingFragment) app.pageAdapter.getItem(Constants.PAGE_SETTINGS);
    }

    UserFragment userPage() {
        return (UserFragment) app.pageAdapter.userPage;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** a remote key pressed on the view, focused as a key's target is */
    static boolean key(View view, int keyCode) {
        view.requestFocus();
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}
