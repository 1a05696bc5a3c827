package com.tencent.ibg.tcutils.util;

import android.util.Log;

/**
 * Another name under which callers reach {@link com.tencent.ibg.tcbusiness.log.Logger}, with the
 * settings DefaultConfig applies.
 */
public class Logger extends com.tencent.ibg.tcbusiness.log.Logger {
    private static String appId;

    /**
     * Sets the lowest level written (android.util.Log levels); ignored until a config is set.
     */
    public static void setLogLevel(int level) {
        if (isInitialized()) {
            getConfig().setMinLevel(level);
        }
    }

    public static void setAppId(String id) {
        appId = id;
    }

    /**
     * Its one caller (through StringCompareUtils) passes a tag and a message and drops the result:
     * a logcat error line, returning what {@link Log#e(String, String)} returns.
     */
    public static int logcatError(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int compareIgnoreCase(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
