package com.tencent.kingkong;

import android.content.Context;

/**
 * Plain stand-in for Tencent's KingKong hot-patch SDK, which is not published: it is set up with
 * the app context and a switch, and applies no patch.
 */
public class Common {
    private static Context context;
    private static boolean enabled;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void a(boolean enable) {
        enabled = enable;
    }
}
