/*
 * A LinkedHashMap that evicts its eldest entry once its size passes the owning LruCacheMap's
 * maxSize. With accessOrder true, the eldest entry is the least recently used.
 */
package com.tencent.livemaster.business.videolistfactory.coverutils;

import java.util.LinkedHashMap;
import java.util.Map;

class EvictingLinkedHashMap extends LinkedHashMap {
    private static final long serialVersionUID = 1;
    final LruCacheMap owner;

    EvictingLinkedHashMap(LruCacheMap lruCacheMap, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = lruCacheMap;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // The limit is read on every insert, so a change to maxSize applies from the next put. For
        // example, with maxSize 2, a third put drops one entry.
        return size() > this.owner.maxSize;
    }
}
