/*
 * Dismisses whichever dialog reports the click, whatever button was pressed; ForceUpdateListener
 * inherits exactly this behaviour.
 */
package app.settings;

import android.content.DialogInterface;

/**
 * Close on the about dialog: closes it
 */
public class AboutDialogListener implements DialogInterface.OnClickListener {

    public AboutDialogListener(SettingFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
