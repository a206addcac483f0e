/*
 * Two shared histories, capped at 100 live and 1000 vod entries and kept in insertion order.
 */
package app.tv.core.data;

import app.tv.core.util.HistoryCache;

/**
 * 播放历史: name by id
 */
public class HistoryStore {
    public static HistoryCache<String, String> liveHistory = new HistoryCache<>(100);
    public static HistoryCache<String, String> vodHistory = new HistoryCache<>(1000);
}
