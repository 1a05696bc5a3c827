package com.tencent.mtt.hippy.utils;

import android.content.Context;

/**
 * Stand-in for the Hippy script engine SDK (not published): holds the application context the engine was started with.
 */
public class ContextHolder {
    private static Context appContext;

    public static void initAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
