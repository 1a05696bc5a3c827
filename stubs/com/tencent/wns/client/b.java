package com.tencent.wns.client;

/**
 * Stand-in for the WNS SDK's log helper (shrunk name kept): c info, d debug, e error, to logcat.
 */
public class b {

    public static void c(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
