/*
 * Static location helpers: a user preference for whether location is shown, a check for whether
 * any system location provider is on, and a read of a stored address. The preference and the
 * address are both kept in StoreManager under fixed keys.
 */
package com.tencent.livemaster.business.live.anchor;

import android.location.LocationManager;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

public class Lbs
{
    public static enum STATUS {
        LOADING,
        SUCCESS,
        FAILED;
    }

    public static class AddressInfo
    {
        public String addressText = "";
        public String cityName = "";
        public String districtName = "";
    }

    public static void setLbsShown(boolean on)
    {
        StoreManager.putBoolean("USER.LBS.ISSHOW", Boolean.valueOf(on));
    }

    public static boolean isLbsShown()
    {
        // An unset preference reads as true, so location counts as shown until setLbsShown(false)
        // is stored.
        return StoreManager.getBoolean("USER.LBS.ISSHOW", Boolean.valueOf(true));
    }

    /**
     * Returns true when either the gps or the network provider is enabled. A SecurityException
     * from the gps check is logged and counted as disabled, and a null LocationManager gives
     * false.
     */
    public static boolean isLocationEnabled()
    {
        LocationManager locationManager = (LocationManager) AppContext.getContext().getSystemService("location");
        if (locationManager != null) {
            boolean gpsEnabled = false;
            try {
                gpsEnabled = locationManager.isProviderEnabled("gps");
            } catch (SecurityException error) {
                Logger.log("StartLive|Lbs", "gps provider error");
                Logger.log("StartLive|Lbs", error.toString());
            }

            boolean networkEnabled = locationManager.isProviderEnabled("network");
            if (gpsEnabled || networkEnabled) {
                return true;
            }
        }
        return false;
    }

    public static String getLbsAddress()
    {
        return StoreManager.getString("LBS.ADDRESS", "");
    }
}
