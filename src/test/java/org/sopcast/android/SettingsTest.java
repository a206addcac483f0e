/*
 * Checks the settings page: which rows show and which feature flags hide them, how each row cycles
 * its value and saves it through BinStream, arrow visibility and remote key handling at the list's
 * ends, the About dialog, and the clear-data action. Each test starts the activity itself. Statics
 * it changes are put back where the next test would otherwise see them, as with FeatureFlags. The
 * last test exercises HistoryCache alone, with no activity.
 */
package org.sopcast.android;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.settings.LiveFragment;
import app.settings.SettingFragment;
import app.settings.VodFragment;
import app.tv.core.FeatureFlags;
import app.tv.core.data.ChannelCache;
import app.tv.core.data.HistoryStore;
import app.tv.core.util.BinStream;
import app.tv.core.util.HistoryCache;

import com.fastshop.fast5.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

    @Test
    public void settingsPageShowsItsRows() {
        start().settingsRadio.setChecked(true);
        // Checking the settings radio moves the main pager to item 3.
        assertEquals(3, app.mainPager.getCurrentItem());
        SettingFragment s = settings();
        for (View row : new View[] {s.autoStartLayout, s.serverLayout, s.playerLayout, s.clearDataLayout,
                s.updateLayout, s.aboutUsLayout}) {
            assertTrue(row.isShown());
        }
        // The VOD connection type row is laid out but must not be shown.
        assertFalse(s.vodConnTypeLayout.isShown());
        assertEquals("Current version:1.0", s.updateText.getText().toString());
        assertNotNull(SettingFragment.overlayLayout.getBackground());
        assertTrue(s.playerLayout.getBackground() instanceof StateListDrawable);
        assertTrue(s.updateLayout.getBackground() instanceof StateListDrawable);
    }

    @Test
    public void flagsHideServerAndAboutRows() {
        // The chained assignment turns both flags off. The finally block restores them because
        // they are statics that clean() does not reset.
        FeatureFlags.serverEnabled = FeatureFlags.aboutUsEnabled = false;
        try {
            start();
            assertEquals(View.GONE, settings().serverLayout.getVisibility());
            assertEquals(View.GONE, settings().aboutUsLayout.getVisibility());
        } finally {
            FeatureFlags.serverEnabled = FeatureFlags.aboutUsEnabled = true;
        }
    }

    @Test
    public void autoStartFlipsAndIsKept() {
        start();
        settings().autoStartLayout.performClick();
        assertEquals("On", settings().autoStartText.getText().toString());
        // recreate() destroys and rebuilds the activity, so "On" surviving shows the value was
        // stored, not just held by the view. controller.get() then returns the new instance.
        controller.recreate();
        idle();
        app = controller.get();
        assertEquals("On", settings().autoStartText.getText().toString());
        settings().autoStartLayout.performClick();
        assertEquals("Off", settings().autoStartText.getText().toString());
    }

    @Test
    public void serverPlayerAndHiddenMediaTypeCycleAndAreSaved() {
        start();
        SettingFragment s = settings();
        // The server index starts at 0 ("Main"). Clicks give 1, 2, then wrap to 0, so the third
        // click (i = 2) saves (2 + 1) % 3 = 0 and shows "Main" again.
        String[] servers = {"Backup 1", "Backup 2", "Main"};
        for (int i = 0; i < 3; i++) {
            s.serverLayout.performClick();
            assertEquals(servers[i], s.serverText.getText().toString());
            assertEquals((i + 1) % 3, BinStream.get("SERVER", -1));
        }
        // The player setting toggles between 0 ("System") and 1 ("Exo"). It is saved under
        // SP_PLAYER and mirrored in SopCast.playerIndex.
        s.playerLayout.performClick();
        assertEquals("Exo", s.playerText.getText().toString());
        assertEquals(1, BinStream.get("SP_PLAYER", -1));
        assertEquals(1, SopCast.playerIndex);
        s.playerLayout.performClick();
        assertEquals("System", s.playerText.getText().toString());
        assertEquals(0, SopCast.playerIndex);
        // The media type row is GONE yet still reacts to performClick, which calls its listener
        // whatever the visibility; the next value is 1, shown as "TS".
        assertEquals(View.GONE, s.mediaTypeLayout.getVisibility());
        s.mediaTypeLayout.performClick();
        assertEquals("TS", s.mediaTypeText.getText().toString());
        assertEquals(1, BinStream.get("VOD_MEDIA_TYPE", -1));
    }

    @Test
    public void focusShowsTheRowsArrowsAndKeysStopAtTheEnds() {
        start().settingsRadio.setChecked(true);
        SettingFragment s = settings();
        s.serverLayout.requestFocus();
        assertEquals(View.VISIBLE, s.serverLeftArrow.getVisibility());
        assertEquals(View.VISIBLE, s.serverRightArrow.getVisibility());
        s.playerLayout.requestFocus();
        // Moving focus hides the previous row's arrows with INVISIBLE rather than GONE, so they
        // keep their space.
        assertEquals(View.INVISIBLE, s.serverLeftArrow.getVisibility());
        assertEquals(View.VISIBLE, s.playerRightArrow.getVisibility());
        // UP on the first row is consumed (true), so focus stays there. On the player row it
        // returns false, leaving the move to Android's own focus search.
        assertTrue(key(s.autoStartLayout, KeyEvent.KEYCODE_DPAD_UP));
        assertFalse(key(s.playerLayout, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(key(s.updateLayout, KeyEvent.KEYCODE_DPAD_DOWN));
        // LEFT from a row is consumed and hands focus to the navigation menu.
        assertTrue(key(s.playerLayout, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(app.navMenuLayout.hasFocus());
    }

    @Test
    public void aboutOpensAndCloses() {
        start();
        settings().aboutUsLayout.performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About", ((TextView) about.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(app.getString(R.string.about_us_text),
                ((TextView) about.findViewById(R.id.dialog_message)).getText().toString());
        assertNotNull(((ImageView) about.findViewById(R.id.dialog_icon)).getDrawable());
        // The About dialog uses only the positive button.
        assertFalse(about.findViewById(R.id.dialog_negative).isShown());
        TextView close = (TextView) about.findViewById(R.id.dialog_positive);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void clearDataEmptiesHistoriesCachesAndLists() throws Exception {
        // The histories and channel cache are filled before start so that each list is built with
        // one entry.
        HistoryStore.liveHistory.put("1", "News");
        HistoryStore.vodHistory.put("2", "Film");
        ChannelCache.entries.add("News");
        start();
        // A file in the cache directory shows that clearing deletes cached files too.
        File cached = new File(app.getCacheDir(), "page");
        assertTrue(cached.createNewFile());
        assertEquals(1, LiveFragment.entryView.getAdapter().getCount());
        assertEquals(1, VodFragment.entryView.getAdapter().getCount());
        settings().clearDataLayout.performClick();
        // Drains the looper so work the clear action posts has run before the checks.
        idle();
        assertEquals(0, LiveFragment.entryView.getAdapter().getCount());
        assertEquals(0, VodFragment.entryView.getAdapter().getCount());
        assertFalse(cached.exists());
        assertTrue(ChannelCache.entries.isEmpty());
        for (String name : new String[] {"liveHistory", "vodHistory"}) {
            // Each history file holds a long and then a map, written with object streams. The test
            // requires the long to lie after the current time and the map to be empty.
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), name)))) {
                assertTrue(in.readLong() > System.currentTimeMillis());
                assertTrue(((Map<?, ?>) in.readObject()).isEmpty());
            }
        }
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyDropsItsOldestAtItsBound() {
        // Capacity 2: the third put drops "a", the oldest, and keySet keeps insertion order,
        // giving b then c.
        HistoryCache<String, String> history = new HistoryCache<>(2);
        history.put("a", "A");
        history.put("b", "B");
        history.put("c", "C");
        assertEquals(Arrays.asList("b", "c"), new ArrayList<>(history.keySet()));
    }
}
