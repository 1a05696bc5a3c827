package com.tencent.ibg.tcutils.app;

import android.content.Context;

import com.tencent.ibg.tcutils.util.DeviceInfo;

/**
 * Another name under which callers reach {@link DeviceInfo}.
 */
public class AppInfoUtils extends DeviceInfo {
    public static String getVersionName(Context context) {
        return getAppVersionName(context);
    }
}
