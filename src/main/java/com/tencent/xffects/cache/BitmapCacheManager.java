/*
 * Process-wide singleton mapping each sticker to its BitmapCache; lookups return null for a
 * sticker with no cache, and releaseAll empties every cache's LRU, which
 * BitmapCache.getBitmapStrict uses to free memory after a failed decode.
 */
package com.tencent.xffects.cache;

import android.graphics.Bitmap;

import com.tencent.xffects.model.sticker.DynamicSticker;

import java.util.HashMap;
import java.util.Map;

/**
 * A bitmap cache manager
 */
public class BitmapCacheManager {
    private static BitmapCacheManager instance = new BitmapCacheManager();
    private Map<DynamicSticker, BitmapCache> caches = new HashMap<>();

    private BitmapCacheManager() {

    }

    public static BitmapCacheManager getInstance() {
        return instance;
    }

    public Bitmap getBitmap(DynamicSticker sticker, int index) {
        return caches.containsKey(sticker) ? caches.get(sticker).getBitmap(index) : null;
    }

    public Bitmap getBitmapStrict(DynamicSticker sticker, int index) {
        return caches.containsKey(sticker) ? caches.get(sticker).getBitmapStrict(index) : null;
    }

    /**
     * Leaves the shared soft-reference map untouched.
     */
    public void releaseAll() {
        for (Map.Entry<DynamicSticker, BitmapCache> entry : caches.entrySet()) {
            entry.getValue().clear();
        }
    }
}
