package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK's settings (the SDK is not published): it keeps what it is given.
 */
public class XGPushConfig {
    private static boolean debug;
    private static long accessId;
    private static String accessKey;

    public static void enableDebug(Context context, boolean enabled) {
        debug = enabled;
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }
}
