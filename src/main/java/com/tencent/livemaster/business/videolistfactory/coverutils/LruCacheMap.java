/*
 * Holds only the entry limit that EvictingLinkedHashMap reads before each eviction check.
 */
package com.tencent.livemaster.business.videolistfactory.coverutils;

public class LruCacheMap<K, V> {
    int maxSize;
}
