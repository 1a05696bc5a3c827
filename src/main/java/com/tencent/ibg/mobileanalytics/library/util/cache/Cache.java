package com.tencent.ibg.mobileanalytics.library.util.cache;

import java.io.Serializable;

/**
 * Cached values must be Serializable. Note that put takes the value before the key.
 */
public interface Cache {
    /**
     * Extract cached object
     *
     * @param key The key of cached object
     * @return The cached object
     */
    public Serializable get(String key);

    /**
     * Insert object into cache
     *
     * @param value The object to cache
     * @param key The key of the cached object
     * @return The cached object
     */
    public Serializable put(Serializable value, String key);
}
