package com.tencent.android.tpush;

import android.content.Context;

/**
 * Plain stand-in for the XG push SDK (not published). There is no push server to register with,
 * so every registration is answered as failed.
 */
public class XGPushManager {
    public static final int ERROR_UNAVAILABLE = -1;

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(account, ERROR_UNAVAILABLE, "push service unavailable");
        }
    }

    public static void unregisterPush(Context context) {
    }
}
