/* Stand-in for the okgo HTTP library (not served): what the app calls. */
package com.lzy.okgo.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** the request cache: answers by request key */
public class CacheManager {
    /**
     * Held only in memory here, whereas okgo's CacheManager keeps its cache in an SQLite database.
     */
    public final Map<String, byte[]> entries = new ConcurrentHashMap<>();

    public void clear() {
        entries.clear();
    }

    public static class CacheManagerHolder {
        public static final CacheManager instance = new CacheManager();
    }
}
