/*
 * Recursively deletes everything under the cache directory but keeps the directory itself, since
 * only the root is visited with self false. For a plain file listFiles is null, so the file is
 * simply deleted.
 */
package app.tv.core.data;

import java.io.File;

import org.sopcast.android.SopApplication;

/**
 * 清除缓存: empties the app's cache dir
 */
public class AppCacheHelper {

    public static void clear() {
        delete(SopApplication.instance.getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
