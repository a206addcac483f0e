/*
 * Shows the live play history as a plain text list. onCreateView makes the list and fills it, and
 * the main-thread handler refills the same static list on message 1.
 */
package app.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.tv.core.data.HistoryStore;
import app.tv.core.util.HistoryCache;

import java.util.ArrayList;

/**
 * 直播Fragment: its list (entryView) shows the live history; message 1 on handler reloads it
 */
public class LiveFragment extends BaseFragment {

    public static ListView entryView;
    /**
     * Other messages return false and are left unhandled; entryView must already be set by
     * onCreateView when message 1 arrives.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper(),
            m -> m.what == 1 && show(entryView, HistoryStore.liveHistory));

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        entryView = new ListView(requireContext());
        show(entryView, HistoryStore.liveHistory);
        return entryView;
    }

    /**
     * The adapter needs a List, so the values are copied into a new one in insertion order, oldest
     * first. Returns true so the handler marks message 1 handled.
     */
    static boolean show(ListView list, HistoryCache<String, String> history) {
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<>(history.values())));
        return true;
    }
}
