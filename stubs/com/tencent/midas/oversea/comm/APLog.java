package com.tencent.midas.oversea.comm;

import android.util.Log;

/**
 * Stand-in for the Midas overseas payment SDK (not published): logging.
 */
public class APLog {
    private static boolean logEnable;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean getLogEnable() {
        return logEnable;
    }

    public static void i(String tag, String msg) {
        if (logEnable) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (logEnable) {
            Log.d(tag, msg);
        }
    }

    public static void e_(String tag, String msg) {
        Log.e(tag, msg);
    }
}
