package com.tencent.qgame.component.supergiftplayer.utils;

import java.util.ArrayDeque;

/**
 * Reuses frame-sized byte arrays. Recycled arrays are kept while their total stays within the
 * byte limit given at construction; beyond it they are left to the garbage collector.
 */
public class ByteBufferPool {
    private final int maxBytes;
    private final ArrayDeque<byte[]> free = new ArrayDeque<>();
    private int pooledBytes;

    public ByteBufferPool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Returns a pooled array of exactly size bytes, or a new one when none is free.
     */
    public synchronized byte[] obtain(int size) {
        for (byte[] candidate : free) {
            if (candidate.length == size) {
                free.remove(candidate);
                pooledBytes -= size;
                return candidate;
            }
        }
        return new byte[size];
    }

    public synchronized void recycle(byte[] buffer) {
        if (buffer == null || pooledBytes + buffer.length > maxBytes) {
            return;
        }
        free.add(buffer);
        pooledBytes += buffer.length;
    }
}
