/*
 * Launches the SopCast activity under Robolectric and drives it as a user and a remote would.
 * @Before resets the static option lists, the auth info and the login server setting, and @After
 * stops any local HTTP server a test started. idle() runs whatever is queued on the main looper.
 * waitFor() covers work finished on other threads by polling and draining the looper in turns.
 * Subclasses call start() or startWithStub() first, since settings(), userPage() and the fields
 * app and controller are only set by them.
 */
package org.sopcast.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.data.AuthManager;
import app.settings.SettingFragment;
import app.settings.UserFragment;
import app.tv.core.Constants;
import app.user.ui.LoginFragment;

import com.sun.net.httpserver.HttpServer;

import common.state.options.OptionLists;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Starts the app as Android would and drives it; the app's statics outlive a test, so each starts clean. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<SopCast> controller;
    SopCast app;
    HttpServer server;

    @Before
    public void clean() {
        OptionLists.buttons.clear();
        OptionLists.imageUrls.clear();
        AuthManager.authInfo = null;
        LoginFragment.ss("LOGIN_SERVER", "http://localhost:0"); // a server that answers nothing
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** starts the stand-in, points the server setting at it and starts the app, which offers its release */
    String startWithStub() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back to build the
        // address.
        server = StubServer.start(0);
        String address = "http://localhost:" + server.getAddress().getPort();
        LoginFragment.ss("LOGIN_SERVER", address);
        start().userRadio.setChecked(true);
        // The release check is answered over HTTP, so the dialog can take several looper rounds to
        // appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return address;
    }

    SopCast start() {
        // setup() takes the activity through create, start, resume and visible before the looper
        // is drained.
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
        // At most 1500 rounds of 20 ms, so about 30 seconds before giving up.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the condition never held within the rounds above.
        assertTrue(done.getAsBoolean());
    }

    /** a remote key pressed on the view, focused as a key's target is */
    static boolean key(View view, int keyCode) {
        view.requestFocus();
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }
}
