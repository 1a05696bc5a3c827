/*
 * Keeps cached values in a HashMap by string key, wrapping each one in a CacheEntry. get refreshes
 * the entry's access time and counts hits and misses in static counters shared by all instances.
 * put replaces any entry under the same key and returns the stored value.
 */
package com.tencent.ibg.mobileanalytics.library.util.cache;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache implements Cache {

    static long readCount = 0;
    static long missCount = 0;

    Map<String, Object> entries = new HashMap<String, Object> ();

    protected MemoryCache() { }

    @Override
    @SuppressWarnings("unchecked")
    public Serializable get(String key) {
        // A null return means no entry exists, but a null value stored through put also returns
        // null and still counts as a hit.
        Serializable rtn = null;

        CacheEntry entry = (CacheEntry)entries.get(key);
        if(entry != null) {
            entry.setLastAccessAt(new Date());
            rtn = entry.getValue();
            recordHit(key);
        }else {
            recordMiss(key);
        }

        return rtn;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Serializable put(Serializable item, String key) {
        // A new entry is built on every put, so storing under an existing key also resets
        // createdAt.
        CacheEntry entry = new CacheEntry(item, key);
        entries.put(key, entry);
        Serializable rtn = entry.getValue();
        onStored(key);

        evictExpired();

        return rtn;
    }

    void evictExpired() {
    }

    void recordHit(String key) {
        readCount++;
    }

    void recordMiss(String key) {
        missCount++;
    }

    void onStored(String key) {
    }
}
