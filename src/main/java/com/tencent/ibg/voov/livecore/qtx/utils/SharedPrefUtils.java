package com.tencent.ibg.voov.livecore.qtx.utils;

/**
 * The StoreManager preferences under another name.
 */
public class SharedPrefUtils {

    public static int getInt(String key, int defVal) {
        return StoreManager.getInt(key, defVal);
    }

    public static void putInt(String key, int value) {
        StoreManager.putInt(key, value);
    }

    public static String getString(String key, String defVal) {
        return StoreManager.getString(key, defVal);
    }

    public static void putString(String key, String value) {
        StoreManager.putString(key, value);
    }
}
