/*
 * Supplies the latitude and longitude, switching between user-set mock values and the real
 * provider. With mocking on, coordinates come from the stored mock keys. Otherwise they come from
 * the provider's current location, or from locally saved values when it has none. A missing stored
 * value reads as 360.
 */
package com.tencent.livemaster.kernel.utils;

import android.location.Location;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;

public class LbsMockUtils {

    /**
     * Read from the store once, at class load. setMockEnabled updates this field and the stored
     * flag together, so a direct write to the field is not persisted.
     */
    public static boolean mockEnabled = StoreManager.getBoolean("LBS_MOCK", false);

    public static double getLatitude() {
        if (mockEnabled) {
            return StoreManager.getFloat("LBS_LATITUDE", 360);
        }

        Location location = ServiceLocator.getLocationProvider().getLocation();
        if (location != null) {
            return location.getLatitude();
        }

        return StoreManager.getFloat("LBS_LOCAL_SAVE_LATITUDE", 360);
    }

    public static double getLongitude() {
        if (mockEnabled) {
            return StoreManager.getFloat("LBS_LONGITUDE", 360);
        }

        Location location = ServiceLocator.getLocationProvider().getLocation();
        if (location != null) {
            return location.getLongitude();
        }

        return StoreManager.getFloat("LBS_LOCAL_SAVE_LONGITUDE", 360);
    }

    public static double getMockLatitude() {
        return StoreManager.getFloat("LBS_LATITUDE", 360);
    }

    public static double getMockLongitude() {
        return StoreManager.getFloat("LBS_LONGITUDE", 360);
    }

    public static String getMockAddress() {
        return StoreManager.getString("LBS_ADDRESS", "模拟定位");
    }

    public static void setMockLocation(double latitude, double longitude, String address) {
        // Coordinates are stored as floats, so precision beyond about seven significant digits is
        // lost.
        StoreManager.putFloat("LBS_LATITUDE", (float) latitude);
        StoreManager.putFloat("LBS_LONGITUDE", (float) longitude);
        // Saved with a fixed suffix appended, so getMockAddress returns the address with that
        // suffix.
        StoreManager.putString("LBS_ADDRESS", address + "(模拟)");
    }

    public static void setMockEnabled(boolean enabled) {
        mockEnabled = enabled;
        StoreManager.putBoolean("LBS_MOCK", enabled);
    }
}
