/*
 * Wraps one cached value with its key, a creation time and a last-access time; MemoryCache
 * refreshes the access time on each read.
 */
package com.tencent.ibg.mobileanalytics.library.util.cache;

import java.io.Serializable;
import java.util.Date;

public class CacheEntry<T extends Serializable> {

    int ttlMillis = 3 * 1000;

    T value;
    String key;
    Date lastAccessAt;
    Date createdAt;

    /**
     * Each timestamp comes from its own new Date(), so the two can differ by a millisecond.
     */
    public CacheEntry(T value, String key) {
        this.value = value;
        setKey(key);
        this.createdAt = new Date();
        this.lastAccessAt = new Date();
    }

    public T getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastAccessAt(Date lastAccessAt) {
        this.lastAccessAt = lastAccessAt;
    }
}
