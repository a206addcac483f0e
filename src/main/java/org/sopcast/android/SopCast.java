/*
 * Main activity. onCreate builds the four-page pager, links the radio menu to it and starts a
 * background release check, whose answer onRelease parses on the main thread. Login results arrive
 * as messages on the static main-thread handler, which forwards them to the current instance's
 * onMessage to update the User page. Much of the state is static, so code elsewhere reaches the
 * activity, cache and drawables without holding a reference.
 */
package org.sopcast.android;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fastshop.fast5.R;

import app.Logger;
import app.data.AuthManager;
import app.data.AuthRequestTask;
import app.settings.LiveFragment;
import app.settings.SettingFragment;
import app.settings.UserFragment;
import app.settings.VodFragment;
import app.tv.core.AppConfig;
import app.tv.core.Constants;
import app.tv.core.FeatureFlags;
import app.tv.core.adapter.UserPagerAdapter;
import app.tv.core.data.AppVersion;
import app.tv.core.util.BinStream;
import app.tv.core.util.DiskCache;
import app.user.ui.UserCenterFragment;

import common.state.options.OptionLists;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.view.MyViewPager;

/**
 * 主界面: a side menu of radio buttons and a pager of the Live, Vod, User and Settings pages
 */
public class SopCast extends FragmentActivity {
    /**
     * Message codes sent by AuthRequestTask; onMessage also handles 83, which has no named
     * constant.
     */
    public static final int MSG_AUTH_OK = 80;
    public static final int MSG_AUTH_FAILED = 81;

    /** user status: 1 enabled, 3 registered, 0 disabled; user name; expiry date; notice */
    public static String dg = "1";
    public static String ia = "";
    public static String da = "";
    public static String ge = "";
    /**
     * Each is one opaque solid-colour rectangle made by solid; because it is static, one instance
     * is shared by every view that uses it.
     */
    public static GradientDrawable optionFocusDrawable = solid(0xFFFF8F00);
    public static GradientDrawable statusDrawable = solid(0xFF37474F);
    public static GradientDrawable logoutFocusDrawable = solid(0xFFC62828);
    public static GradientDrawable accountFocusDrawable = solid(0xFF00838F);
    public static GradientDrawable playerFocusDrawable = solid(0xFF1565C0);
    public static GradientDrawable updateFocusDrawable = solid(0xFF2E7D32);
    public static int backgroundPicture = R.drawable.background;
    public static int playerIndex;
    /**
     * Null until onCreate creates it over the app's files directory.
     */
    public static DiskCache cache;
    /**
     * The same object as AppConfig.authManager, not a copy, so session changes show through both.
     */
    public static AuthManager sessionHelper = AppConfig.authManager;
    /**
     * Delivers on the main looper, so AuthRequestTask can post from its worker thread and
     * onMessage may touch views. instance must be set by onCreate before any message is handled.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            instance.onMessage(msg);
        }
    };
    private static SopCast instance;

    public RadioGroup navMenuLayout;
    public RadioButton liveRadio;
    public RadioButton vodRadio;
    public RadioButton userRadio;
    public RadioButton settingsRadio;
    public MyViewPager mainPager;
    public PageAdapter pageAdapter;
    public View loadingView;

    /** the main pager's pages; userPage is the User page */
    public static class PageAdapter extends UserPagerAdapter {
        public final Fragment userPage;

        PageAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm, pages);
            // Takes index 2, the User page, so the list must hold at least three pages.
            userPage = pages.get(Constants.PAGE_USER);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the pages are made anew with the pager, so none is restored beside them
        super.onCreate(null);
        instance = this;
        setContentView(R.layout.activity_main);
        cache = new DiskCache(getFilesDir());
        navMenuLayout = (RadioGroup) findViewById(R.id.nav_menu);
        liveRadio = (RadioButton) findViewById(R.id.live_radio);
        vodRadio = (RadioButton) findViewById(R.id.vod_radio);
        userRadio = (RadioButton) findViewById(R.id.user_radio);
        settingsRadio = (RadioButton) findViewById(R.id.settings_radio);
        mainPager = (MyViewPager) findViewById(R.id.main_pager);
        loadingView = findViewById(R.id.sdw);
        // List order is page order: Live 0, Vod 1, User 2, Settings 3. It must match Constants and
        // the order of the menu's radio buttons.
        pageAdapter = new PageAdapter(getSupportFragmentManager(), Arrays.asList(
                new LiveFragment(), new VodFragment(), new UserFragment(), new SettingFragment()));
        mainPager.setAdapter(pageAdapter);
        // A limit of 3 keeps all four pages alive whichever one is shown, so onMessage and
        // onRelease can reach the User and Settings pages while they are off screen.
        mainPager.setOffscreenPageLimit(3);
        // A radio button's position in the group is the page index, so checking the third child
        // shows page 2, User. The buttons must therefore be direct children of the group.
        navMenuLayout.setOnCheckedChangeListener((group, id) ->
                mainPager.setCurrentItem(group.indexOfChild(group.findViewById(id))));
        UserCenterFragment.restoreSettings();
        new Thread(() -> {
            try {
                String answer = AuthRequestTask.fetch(FeatureFlags.loginServer + "/release.json");
                // on the main thread, then once the pager has laid out its pages
                runOnUiThread(() -> mainPager.post(() -> onRelease(answer)));
            } catch (IOException e) {
                // On failure no update is offered and ReleaseInfo stays unset.
                Logger.log(e.toString());
            }
        }).start();
    }

    /** fills AppVersion from the release server's answer and offers the update when it is newer */
    public void onRelease(String answer) {
        try {
            // A missing field throws, but fields read before it are kept. If only
            // incompatibleVersion is absent, release is already stored while incompatibleVersion
            // keeps its old value.
            JSONObject json = new JSONObject(answer);
            AppVersion release = new AppVersion();
            release.versionCode = json.getInt("versionCode");
            release.versionName = json.getString("versionName");
            release.changeLog = json.getString("changeLog");
            release.url = json.getString("url");
            AppVersion.ReleaseInfo.release = release;
            AppVersion.ReleaseInfo.incompatibleVersion = json.getInt("incompatibleVersion");
            // Offers the update only when the release is strictly newer: release 12 over installed
            // 11 shows the dialog, 11 over 11 does not. incompatibleVersion is not consulted here.
            if (release.versionCode > AppConfig.versionCode) {
                ((SettingFragment) pageAdapter.getItem(Constants.PAGE_SETTINGS)).showUpdateDialog();
            }
        } catch (JSONException e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Reached only through handler on the main thread. It reads the User page's child fragments,
     * so they must already exist.
     */
    void onMessage(Message msg) {
        UserFragment userPage = (UserFragment) pageAdapter.userPage;
        UserCenterFragment f = userPage.userCenterFragment;
        if (msg.what == MSG_AUTH_OK) {
            // Switches the login pager to index 1 of Constants.pageIndexes. parse set
            // AppConfig.optionsJson before sending this message.
            userPage.loginPager.setCurrentItem(Constants.pageIndexes[1]);
            f.setLogoutVisible(true);
            UserCenterFragment.buildOptionButtons(f, f.supportOptionLayout);
            UserCenterFragment.addServiceInfoViews(this, AppConfig.optionsJson, f.optionLayout1, f.optionLayout2);
            UserCenterFragment.selectFirstOption();
            f.refreshUserInfo();
        } else if (msg.what == MSG_AUTH_FAILED) {
            // obj holds the reason text: either the server's msg or the exception's toString.
            userPage.loginFragment.messageText.setText((String) msg.obj);
        } else if (msg.what == 83) {
            // Clears the option views and both OptionLists together, which keeps the parallel
            // lists in step.
            f.supportOptionLayout.removeAllViews();
            f.optionLayout1.removeAllViews();
            f.optionLayout2.removeAllViews();
            f.optionLayout0.setVisibility(View.GONE);
            OptionLists.buttons.clear();
            OptionLists.imageUrls.clear();
        }
    }

    public static SopCast getInstance() {
        return instance;
    }

    public static void setBackgroundBitmap(Context context, int picture, View view) {
        view.setBackground(ContextCompat.getDrawable(context, picture));
    }

    public static void showToast(int text) {
        // Uses the current activity as context, so instance must be set; text is a string resource
        // id.
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }

    /** reads the player chosen in Settings */
    public static void onPlayerChanged() {
        // Falls back to FeatureFlags.defaultPlayerIndex, 0, when SP_PLAYER was never saved.
        playerIndex = BinStream.get("SP_PLAYER", FeatureFlags.defaultPlayerIndex);
    }

    public static void refreshSelection(SopCast activity) {
        // Sets UserCenterFragment.imageLoaded to "0" and shows the loading view; because it
        // touches a view, call it on the main thread.
        UserCenterFragment.imageLoaded = "0";
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    private static GradientDrawable solid(int color) {
        // A new GradientDrawable is a rectangle by default, so only the colour is set; the top
        // byte 0xFF makes it opaque.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
}
