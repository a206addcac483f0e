/*
 * Downloads and decodes a bitmap on one shared background thread while the caller blocks on the
 * result, so requests run one at a time in submission order. Any failure, including interruption,
 * is logged and yields null, and an undecodable body also gives null from BitmapFactory.
 */
package app.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: fetches off the main thread and waits for it; null when the picture can't be had
 */
public class ImageLoader {
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();

    public static Bitmap loadBitmap(String url) {
        try {
            return loader.submit(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }).get();
        } catch (Exception e) {
            Logger.log(e.toString());
            return null;
        }
    }
}
