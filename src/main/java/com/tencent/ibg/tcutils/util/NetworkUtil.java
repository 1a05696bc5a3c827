/*
 * Every query goes through getActiveNetworkInfo, which reads ConnectivityManager from the
 * AppContext Application, and each call reads fresh state with nothing cached. isConnected,
 * isNetworkAvailable, isWifi and getNetworkType are plain aliases of one check each. Until
 * AppContext holds an Application, every query reports no network.
 */
package com.tencent.ibg.tcutils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.ibg.tcutils.AppContext;

/**
 * Network state of the app's context. Types are ConnectivityManager's codes (0 mobile, 1 Wi-Fi),
 * with -1 for no connected network.
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetworkInfo() {
        Context context = AppContext.getContext();
        // With no Application set, this null makes callers answer false, -1 or "none" instead of
        // throwing.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static int getActiveNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // Requiring isConnected keeps a network that is still connecting from reporting its type;
        // -1 lines up with getNetworkTypeName's "none".
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static int getNetworkType() {
        return getActiveNetworkType();
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case -1:
                return "none";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                // Any other ConnectivityManager type is named "other".
                return "other";
        }
    }

    public static String getNetworkTypeName() {
        return getNetworkTypeName(getActiveNetworkType());
    }

    /**
     * "wifi", "2g", "3g", "4g", "none", or "unknown" for a mobile network of another class.
     */
    public static String getNetworkGenerationName() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is settled by the type before the subtype is read, because the subtype cases below
        // are mobile radio classes.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Subtypes are grouped by generation; for example, HSPAP gives "3g". A non-Wi-Fi network
        // whose subtype appears in no list, including a non-mobile one, gives "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "unknown";
        }
    }
}
