/*
 * Mirrors LiveFragment for the vod history and reuses its show method: onCreateView builds and
 * fills the static list, and message 1 on the main-thread handler refills it.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.tv.core.data.HistoryStore;

/**
 * 点播Fragment: its list (entryView) shows the vod history; message 1 on handler reloads it
 */
public class VodFragment extends BaseFragment {

    public static ListView entryView;
    /**
     * As in LiveFragment, other messages stay unhandled, and entryView must be set before message
     * 1 is posted.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(),
            m -> m.what == 1 && LiveFragment.show(entryView, HistoryStore.vodHistory));

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        entryView = new ListView(requireContext());
        LiveFragment.show(entryView, HistoryStore.vodHistory);
        return entryView;
    }
}
