/*
 * Records one downloaded gift package for a persisted cache: its id, md5, directory and local
 * flag, with snake_case names for Gson. Only getters are exposed, so the values are fixed at
 * construction.
 */
package com.tencent.ibg.voov.livecore.live.gift.download;

public class GiftCacheEntry {
    private static final String TAG = GiftCacheEntry.class.getSimpleName();

    /**
     * No argument is checked; a null md5 or dirPath is stored as given.
     */
    public GiftCacheEntry(long giftId, String md5, String dirPath, boolean local) {
        this.giftId = giftId;
        this.md5 = md5;
        this.dirPath = dirPath;
        this.local = local;
    }

    @com.google.gson.annotations.SerializedName(value = "is_local")
    private boolean local;

    @com.google.gson.annotations.SerializedName(value = "gift_id")
    private long giftId;

    @com.google.gson.annotations.SerializedName(value = "md5")
    private String md5;

    @com.google.gson.annotations.SerializedName(value = "dir_path")
    private String dirPath;

    public boolean isLocal() {
        return local;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getMd5() {
        return md5;
    }

    public String getDirPath() {
        return dirPath;
    }
}
