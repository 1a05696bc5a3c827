/*
 * Saves the chosen location code under the key "selected_location" through StoreManager;
 * getDefaultLocation returns an empty string without reading the store.
 */
package com.tencent.util.location;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

public class LocationPrefs {
    private static String defaultLocale = "en";

    public static void saveSelectedLocation(String code) {
        StoreManager.putString("selected_location", code);
    }

    public static String getDefaultLocation() {
        return "";
    }
}
