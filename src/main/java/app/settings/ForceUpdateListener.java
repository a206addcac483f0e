/*
 * Adds nothing to AboutDialogListener: a click dismisses the dialog it came from.
 */
package app.settings;

/**
 * "Later" on the update dialog, offered while the update isn't forced: closes it
 */
public class ForceUpdateListener extends AboutDialogListener {

    public ForceUpdateListener(SettingFragment fragment) {
        super(fragment);
    }
}
