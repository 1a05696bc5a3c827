package com.tencent.qgame.component.supergiftplayer.utils;

import android.util.Log;

/**
 * Static log front end of the gift player. Lines go to the listener when one is set, else to
 * android.util.Log; warnings go to the listener's error channel.
 */
public class Logger {
    private static volatile LogListener listener;

    public static void setLogListener(LogListener logListener) {
        listener = logListener;
    }

    public static void debug(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.e(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
