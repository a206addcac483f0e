/*
 * On a click, passes the latest release's address, the MessageDialog that will show progress and
 * the clicked dialog to fragment.downloadUpdate. AppVersion.ReleaseInfo.release must already be
 * set by SopCast.onRelease.
 */
package app.settings;

import android.content.DialogInterface;

import app.tv.core.data.AppVersion;
import app.tv.core.widget.dialog.MessageDialog;

/**
 * "Update now" on the update dialog: downloads the release
 */
public class UpdateClickListener implements DialogInterface.OnClickListener {

    private final SettingFragment fragment;
    private final MessageDialog dialog;

    public UpdateClickListener(SettingFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface clicked, int which) {
        fragment.downloadUpdate(AppVersion.ReleaseInfo.release.url, dialog, clicked);
    }
}
