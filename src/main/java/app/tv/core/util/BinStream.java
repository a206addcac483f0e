/*
 * Typed get and put helpers over one private preferences file named settings. The file is looked
 * up afresh on every call through SopApplication.instance, which must already be set. Puts use
 * apply, so they return at once and the disk write happens in the background. A key must be read
 * with the type it was stored with, or SharedPreferences throws ClassCastException.
 */
package app.tv.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.sopcast.android.SopApplication;

/**
 * 保存的设置: one SharedPreferences file, shared with PrefUtil
 */
public class BinStream {

    public static SharedPreferences prefs() {
        return SopApplication.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int get(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
