/*
 * Buffers serializable values in memory with their expiry times and writes them out on flush, one
 * file per key in dir. Both maps are keyed alike and updated together under the instance lock, so
 * put and flush never interleave. A repeated put replaces both the value and its expiry.
 */
package app.tv.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import app.Logger;

/**
 * 磁盘缓存: values put with a lifetime in seconds; flush() writes each to a file named by its key:
 * the time it expires (long), then the value
 */
public class DiskCache {
    private final File dir;
    private final Map<String, Serializable> values = new LinkedHashMap<>();
    private final Map<String, Long> expiries = new LinkedHashMap<>();

    public DiskCache(File dir) {
        this.dir = dir;
    }

    public synchronized void put(String key, Serializable value, int seconds) {
        values.put(key, value);
        // The long multiplication keeps large lifetimes from overflowing int: 3,000,000 seconds is
        // 3,000,000,000 ms, past int's limit.
        expiries.put(key, System.currentTimeMillis() + seconds * 1000L);
    }

    public synchronized void flush() {
        for (String key : values.keySet()) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
                out.writeLong(expiries.get(key));
                out.writeObject(values.get(key));
            } catch (IOException e) {
                Logger.log(e.toString());
            }
        }
        // Both maps are emptied even when a write threw, so that entry is dropped rather than kept
        // for the next flush.
        values.clear();
        expiries.clear();
    }
}
