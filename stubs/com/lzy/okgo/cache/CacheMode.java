/* Stand-in for the okgo HTTP library (not served): what the app calls. */
package com.lzy.okgo.cache;

/** how a request uses the cache; this stand-in caches nothing, so every mode fetches */
public enum CacheMode {
    /**
     * Only NO_CACHE exists here, unlike okgo, which defines several cache modes.
     */
    NO_CACHE
}
