/*
 * Removals share one lazily created editor on BinStream's file. They take effect only when commit
 * writes them synchronously and drops the editor, so the next remove starts a fresh batch.
 */
package app.util;

import android.content.SharedPreferences;

import app.tv.core.util.BinStream;

/**
 * 偏好: removals gathered until commit(), in BinStream's file; the server's clock less this one's
 */
public class PrefUtil {
    public static long timeOffset;
    private static SharedPreferences.Editor editor;

    public static void remove(String key) {
        if (editor == null) {
            editor = BinStream.prefs().edit();
        }
        editor.remove(key);
    }

    public static void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
