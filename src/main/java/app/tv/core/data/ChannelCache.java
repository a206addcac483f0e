/*
 * clear swaps in a new list, so anything still holding the old list keeps its entries.
 */
package app.tv.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道缓存 of the Live and Vod pages
 */
public class ChannelCache {
    public static List<String> entries = new ArrayList<>();

    public static void clear() {
        entries = new ArrayList<>();
    }
}
