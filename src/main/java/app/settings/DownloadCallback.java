/*
 * Receives okgo's file-download events for an app update. The parent FileCallback writes to
 * dir/fileName. Progress and errors are written into the MessageDialog's message text, and success
 * closes the clicked dialog and passes the file to the fragment for installation.
 */
package app.settings;

import android.content.DialogInterface;
import android.widget.TextView;

import com.fastshop.fast5.R;
import com.lzy.okgo.callback.FileCallback;

import app.tv.core.widget.dialog.MessageDialog;

import java.io.File;

/**
 * Writes the update to a file, shows progress or failure in the dialog, and installs it when done
 */
public class DownloadCallback extends FileCallback {

    private final SettingFragment fragment;
    private final String url;
    private final DialogInterface clicked;
    private final MessageDialog dialog;

    public DownloadCallback(SettingFragment fragment, String dir, String fileName, String url,
                            DialogInterface clicked, MessageDialog dialog) {
        super(dir, fileName);
        this.fragment = fragment;
        this.url = url;
        this.clicked = clicked;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(long done, long total) {
        show(fragment.getString(R.string.downloading, done, total));
    }

    @Override
    public void onSuccess(File file) {
        clicked.dismiss();
        fragment.installApk(file);
    }

    @Override
    public void onError(Exception e) {
        show(fragment.getString(R.string.download_failed, url, e.getMessage()));
    }

    /**
     * Writes through contentView, which MessageDialog.create sets, so that dialog must be created
     * before the download starts; after an error it stays open showing the reason.
     */
    private void show(String text) {
        ((TextView) dialog.contentView.findViewById(R.id.dialog_message)).setText(text);
    }
}
