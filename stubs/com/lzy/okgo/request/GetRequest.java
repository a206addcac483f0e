/* Stand-in for the okgo HTTP library (not served): what the app calls. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** an HTTP GET, run on a thread of its own */
public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest cacheMode(CacheMode mode) {
        // The mode is ignored here, so nothing is ever cached. okgo's request keeps the mode and
        // applies it.
        return this;
    }

    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                File file = new File(callback.dir, callback.fileName);
                file.getParentFile().mkdirs();
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        long sofar = done += n;
                        main.post(() -> callback.onProgress(sofar, total));
                    }
                }
                main.post(() -> callback.onSuccess(file));
            } catch (IOException e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }
}
