/*
 * Covers the update offer. onRelease() takes a release record and shows a dialog only for a newer
 * release. The dialog's buttons offer the update and, unless it is forced, a later reminder.
 * Accepting downloads the file through GetRequest on its own thread, then starts an install
 * intent, or puts the failure into the dialog's message. release() builds the records fed straight
 * to onRelease. The first test instead gets its offer from the local server's release.json.
 */
package org.sopcast.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fastshop.fast5.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * The record uses bare keys and single quotes; versionName is always 1.1 and changeLog empty.
     */
    static String release(int versionCode, int incompatibleVersion, String url) {
        return "{versionCode:" + versionCode + ",versionName:'1.1',changeLog:'',url:'" + url
                + "',incompatibleVersion:" + incompatibleVersion + "}";
    }

    @Test
    public void newerReleaseIsDownloadedAndInstalledOrItsFailureShown() throws Exception {
        String address = startWithStub();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Latest version: 1.1\nFaster channel list.", message(offer));
        offer.findViewById(R.id.dialog_positive).performClick();
        // The download runs on another thread, so the test waits for the dialog to close.
        waitFor(() -> !offer.isShowing());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer receives a content URI for the file saved in external storage.
        assertEquals("content://com.fastshop.fast5/external/fast5.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/files/fast5.apk")),
                Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "fast5.apk").toPath()));
        // A missing file makes the server answer 404. Its code and reason reach the dialog message
        // through the error GetRequest passes on.
        app.onRelease(release(2, 0, address + "/files/none.apk"));
        Dialog failing = ShadowDialog.getLatestDialog();
        failing.findViewById(R.id.dialog_positive).performClick();
        waitFor(() -> message(failing).endsWith("failed: 404 Not Found"));
    }

    @Test
    public void onlyANewerReleaseIsOfferedWithLaterUnlessForced() {
        start();
        // A version code of 1 brings no dialog, while 2 brings one below, so only codes above 1
        // are offered. This holds because nothing was shown since start, the login server
        // answering nothing.
        app.onRelease(release(1, 0, ""));
        assertNull(ShadowDialog.getLatestDialog());
        app.onRelease(release(2, 1, ""));
        // incompatibleVersion 1 forces the update, so the "later" button is hidden.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).isShown());
        app.onRelease(release(2, 0, ""));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_negative).performClick();
        assertFalse(offer.isShowing());
    }
}
