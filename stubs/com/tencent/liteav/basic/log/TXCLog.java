// Stand-in for the log class of Tencent's LiteAV SDK (com.tencent.liteav.basic.log), which is not
// published: lines go to android.util.Log.
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    /** Sets up the SDK's own log files; lines here go to android.util.Log, so nothing to set up. */
    public static void init() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
