/*
 * Serves decoded frames of an image sequence by index, from encoded bytes held in memory, using
 * three tiers: an 8 MB byte-bounded LRU per instance, a static soft-reference map shared across
 * instances under a prefix-plus-index key, and decoding from rawData. getBitmap does not decode on
 * the caller's thread: on a miss it starts a background decode and returns the previous request's
 * bitmap instead. getBitmapStrict decodes on the caller's thread, and on failure asks
 * BitmapCacheManager to empty every cache's LRU before retrying once.
 */
package com.tencent.xffects.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.tencent.xffects.base.Logger;
import com.tencent.xffects.util.ListUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lru cache for bitmap
 */

public class BitmapCache {
    private static final String TAG = BitmapCache.class.getSimpleName();
    static final ConcurrentHashMap<String, SoftReference<Bitmap>> softBitmapCache = new ConcurrentHashMap<>();
    static final ConcurrentHashMap<String, WeakReference<HashMap<String, byte[]>>> weakByteCache = new ConcurrentHashMap<>();
    private ArrayList<String> fileNames;
    // mem cache
    private LruCache<Integer, Bitmap> memCache = new LruCache<Integer, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(Integer key, Bitmap value) {
            return value.getByteCount();
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        }
    };
    /**
     * Holds one entry by count, so each put displaces the previous request's entry, and
     * entryRemoved records that entry as preloaded; this is how getBitmap lags one request behind.
     */
    private LruCache<Integer, PreloadEntry> preloadCache = new LruCache<Integer, PreloadEntry>(1) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, PreloadEntry oldValue, PreloadEntry newValue) {
            onPreloadEvicted(evicted, key, oldValue, newValue);
        }

        protected void onPreloadEvicted(boolean evicted, Integer key, PreloadEntry oldValue, PreloadEntry newValue) {
            preloaded = oldValue;
            if (preloaded.bitmap == null) {
                Logger.error(TAG, "[" + cacheKeyPrefix + "] pre-decode miss, index = " + preloaded.index);
            }
        }

    };
    private PreloadEntry preloaded;
    private HashMap<String, byte[]> rawData = new HashMap<>();
    private String cacheKeyPrefix;

    /**
     * Get bitmap with prefetch func support.
     */
    public Bitmap getBitmap(int seq) {
        if (ListUtils.isOutOfBounds(fileNames, seq)) {
            Logger.warn(TAG, "outOfBounds # get # index = " + seq);
            return null;
        }

        long begin;

        begin = System.currentTimeMillis();

        // first we try to get bitmap from cache
        Bitmap bitmap = memCache.get(seq);
        if (bitmap != null) {
            // Pinning the hit also shifts the preload slot, keeping preloaded in step with the
            // request order.
            preloadCache.put(seq, new PreloadEntry(seq, bitmap)); // pinned as prefetch bitmap
        } else {// or try to get it from prefetch bitmap and schedule next prefetch
            SoftReference<Bitmap> sb = softBitmapCache.get(cacheKeyPrefix + seq);
            if (sb == null || sb.get() == null) {
                // No cached copy: schedule the decode; its result lands in memCache, the soft map
                // and this entry.
                PreloadEntry entry = new PreloadEntry(seq);
                entry.startPreload();
                preloadCache.put(seq, entry);
            } else {

                bitmap = sb.get();
                if (bitmap != null) {
                    preloadCache.put(seq, new PreloadEntry(seq, bitmap)); // pinned as prefetch bitmap
                    return bitmap;
                }
            }
            // get bitmap from prefetched bitmap
            if (preloaded != null)
                Logger.debug(TAG, "[" + cacheKeyPrefix + "] return index = " + preloaded.index);
            // Example: a miss on index 5 starts decoding 5 and displaces the entry for 4, so this
            // returns 4's bitmap if its background decode has finished, else null.
            if (preloaded != null && preloaded.bitmap != null) {
                bitmap = preloaded.bitmap;
            }
        }
        return bitmap;
    }

    /**
     * Get bitmap strictly. Image decode if necessarily
     */
    public Bitmap getBitmapStrict(int seq) {
        if (ListUtils.isOutOfBounds(fileNames, seq)) {
            Logger.warn(TAG, "outOfBounds # strictGet # index = " + seq);
            return null;
        }
        Bitmap bitmap = memCache.get(seq);
        if (bitmap == null) {
            // get from bitmapCache
            SoftReference<Bitmap> sb = softBitmapCache.get(cacheKeyPrefix + seq);
            if (sb != null && sb.get() != null) {
                bitmap = sb.get();
                if (bitmap != null) {
                    memCache.put(seq, bitmap);
                    return bitmap;
                }
            }

            // rawData is keyed by file name, so the index goes through fileNames first; without
            // encoded data there is nothing to decode.
            byte[] data = rawData.get(fileNames.get(seq));
            if (data == null)
                return null;

            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Throwable e) {
                Logger.logException(TAG, e);
                Logger.error(TAG, "strictGet decode fail & index = " + seq);
                // A decode failure triggers a GC request and clears the LRU of every registered
                // cache before the single retry below.
                System.gc();
                BitmapCacheManager.getInstance().releaseAll();
            }
            if (bitmap == null) {
                try {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Throwable e) {
                    Logger.logException(TAG, e);
                    Logger.error(TAG, "twice decode fail & index = " + seq);
                }
            }
            if (bitmap == null) {
                Logger.error(TAG, "[" + cacheKeyPrefix + "] strictGet miss, index = " + seq);
            } else {
                memCache.put(seq, bitmap);
                // Stored in both tiers so other instances sharing the same prefix can reuse it
                // after this LRU evicts it.
                softBitmapCache.put(cacheKeyPrefix + seq, new SoftReference<>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * Drops only this instance's LRU; the static soft references remain.
     */
    public void clear() {
        memCache.evictAll();
    }

    /**
     * Request slot for one index; bitmap is set either at construction for a hit or by the
     * background decode.
     */
    private class PreloadEntry {
        Bitmap bitmap;
        int index;
        Disposable disposable;

        PreloadEntry(int index) {
            this.index = index;
        }

        PreloadEntry(int index, Bitmap bitmap) {
            this.index = index;
            this.bitmap = bitmap;
        }

        void startPreload() {
            // Decodes on an RxJava io thread, skipping the decode when memCache already holds the
            // index; an OutOfMemoryError leaves bitmap null.
            disposable = Observable.just(index).subscribeOn(Schedulers.io()).map(new Function() {
                @Override
                public Object apply(Object o) throws Exception {
                    return decodeAndCache((Integer) o);
                }

                public Integer decodeAndCache(Integer index0) throws Exception {
                    Bitmap bmp = memCache.get(index);
                    if (bmp == null) {
                        try {
                            byte[] data = rawData.get(fileNames.get(index));
                            if (data != null) {
                                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

                                // LruCache rejects null values
                                if (bmp != null) {
                                    memCache.put(index, bmp);
                                    softBitmapCache.put(cacheKeyPrefix + index, new SoftReference<>(bmp));
                                }
                                // Set even when decoding returned null, so a failed decode shows
                                // up as a pre-decode miss when this entry is displaced.
                                bitmap = bmp;
                            }
                        } catch (OutOfMemoryError e) {
                            Logger.logException(TAG, e);
                        }
                    }
                    return index0;
                }

            }).subscribe();
        }
    }
}
