package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Plain stand-in for the Bugly crash reporter: reports nothing. The app
 * version is the one the host package declares.
 */
public class CrashReport {

    private static String appVersion = "";

    public static void initCrashReport(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    public static String getAppVer() {
        return appVersion;
    }

    public static void setUserId(String id) {
    }
}
