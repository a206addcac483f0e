/* Stand-in for the okgo HTTP library (not served): what the app calls. */
package com.lzy.okgo.callback;

import java.io.File;

/** a download into dir/fileName; each call comes on the main thread */
public abstract class FileCallback {
    public final String dir;
    public final String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public abstract void onProgress(long done, long total);

    public abstract void onSuccess(File file);

    public abstract void onError(Exception e);
}
