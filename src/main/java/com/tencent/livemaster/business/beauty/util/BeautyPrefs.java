/*
 * Persists the beauty panel's state through StoreManager: the chosen sticker name, filter id, tab
 * index, and the smoothing and whitening levels. Getters fall back to defaults when nothing is
 * stored; the two level getters fall back to the current BeautyConfig, or to 0 if none is loaded.
 */
package com.tencent.livemaster.business.beauty.util;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.config.BeautyConfig;

public class BeautyPrefs {
    public static void setStickerMaterial(String fileName) {
        StoreManager.putString("BEAUTY_ONCLICK_STICKER_MATERIAL_NAME", fileName);
    }

    public static String getStickerMaterial() {
        return StoreManager.getString("BEAUTY_ONCLICK_STICKER_MATERIAL_NAME", "video_none");
    }

    public static void setFilterIndex(int index) {
        StoreManager.putInt("BEAUTY_ONCLICK_FILTER_NAME", index);
    }

    /**
     * Returns a filter id, default 1, which is the id the filter tab builds already selected.
     */
    public static int getFilterIndex() {
        return StoreManager.getInt("BEAUTY_ONCLICK_FILTER_NAME", 1);
    }

    public static void setTabIndex(int index) {
        StoreManager.putInt("BEAUTY_ONCLICK_TAB_NAME", index);
    }

    public static int getTabIndex() {
        return StoreManager.getInt("BEAUTY_ONCLICK_TAB_NAME", 0);
    }

    public static void setBeautyValue(int beautyValue) {
        StoreManager.putInt("BEAUTY_FILTER_BEAUTY_VALUE", beautyValue);
    }

    public static void setWhitenValue(int whitenValue) {
        StoreManager.putInt("BEAUTY_FILTER_WHITEN_VALUE", whitenValue);
    }

    /**
     * The config value is used only when nothing is stored; once setBeautyValue has run, the
     * stored value wins.
     */
    public static int getBeautyValue() {
        BeautyConfig config = ServiceLocator.getBeautyConfigProvider().getBeautyConfig();
        return StoreManager.getInt("BEAUTY_FILTER_BEAUTY_VALUE", config != null ? config.getBeautyLevel() : 0);
    }

    public static int getWhitenValue() {
        BeautyConfig config = ServiceLocator.getBeautyConfigProvider().getBeautyConfig();
        return StoreManager.getInt("BEAUTY_FILTER_WHITEN_VALUE", config != null ? config.getWhitenLevel() : 0);
    }

    /**
     * Restores sticker, filter and tab to their getter defaults; the stored smoothing and
     * whitening levels are left as they are.
     */
    public static void resetDefaults() {
        BeautyPrefs.setStickerMaterial("video_none");
        BeautyPrefs.setFilterIndex(1);
        BeautyPrefs.setTabIndex(0);
    }

}
