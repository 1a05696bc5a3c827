/*
 * Returns a device id that is fixed on first use: the Android id is Base64-encoded into shared
 * prefs under B_ID_64, and later calls return that stored value even if the Android id has
 * changed, reporting the change to analytics. A static field holds the result for the life of the
 * process, so prefs are read again only while that result is empty.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.ibg.mobileanalytics.library.api.MobileAnalytics;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.config.SharedPrefsStore;
import com.tencent.ibg.tcutils.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdUtil {


    /**
     * Empty means not yet resolved; an empty or null result leaves this empty, so the lookup runs
     * again on the next call.
     */
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }else {
            String encodedID = SharedPrefsStore.getInstance().getString("B_ID_64", "");

            String littleID = DeviceInfo.getAndroidId(context);
            if (TextUtils.isEmpty(encodedID)) {


                // A null Android id is turned into an empty string before encoding.
                byte[] littleBytes = (littleID == null ? "" : littleID).getBytes();
                encodedID = Base64.encodeToString(littleBytes, Base64.DEFAULT);
                SharedPrefsStore.getInstance().putString("B_ID_64", encodedID);

                // The plain id, not its Base64 form, is what gets cached and returned.
                cachedDeviceId = littleID;
            }else {
                byte[] encodedBytes = Base64.decode(encodedID.getBytes(), Base64.DEFAULT);
                String decodeID = new String(encodedBytes);
                // On a mismatch the stored id still wins; the new id is only logged and sent,
                // together with the old one, in a device_id_change event.
                if (!decodeID.equals(littleID)) {
                    Logger.wtf("LOGIN_MODULE", "DeviceID has been change!!!");

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("old_device_id", decodeID);
                        jsonObject.put("new_device_id", littleID);
                        MobileAnalytics.trackEventJsonRealtime(AppContext.getApplication(), "device_id_change", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                cachedDeviceId = decodeID;
            }
            Logger.info("LOGIN_MODULE", "DeviceIDUtil getDeviceID = "+cachedDeviceId);

            return cachedDeviceId;
        }
    }

}
