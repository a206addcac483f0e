/*
 * LinkedHashMap calls removeEldestEntry after each put. With max 100, adding a 101st distinct key
 * drops the first one, and putting an existing key again keeps its place.
 */
package app.tv.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 历史缓存: holds at most max entries, dropping the oldest
 */
public class HistoryCache<K, V> extends LinkedHashMap<K, V> {
    private final int max;

    public HistoryCache(int max) {
        this.max = max;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > max;
    }
}
