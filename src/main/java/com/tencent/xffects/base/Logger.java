/*
 * Thin static wrappers over android.util.Log, with two or three names for each level (v/verbose,
 * d/debug, i/info/log, e/error/logError). Each call writes straight through, with no level filter
 * and no listener.
 */
package com.tencent.xffects.base;

import android.util.Log;

/**
 * Log front of the effects engine: every level goes to android.util.Log.
 */
public class Logger {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Accepts any object; String.valueOf turns null into "null", so Log.i always receives a
     * string.
     */
    public static void log(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The overloads that take only a throwable use the fixed tag "XFFECTS"; Log.e prints the stack
     * trace from the throwable.
     */
    public static void error(Throwable tr) {
        Log.e("XFFECTS", "error", tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(Throwable tr) {
        Log.e("XFFECTS", "error", tr);
    }

    /**
     * Same as logError(Throwable), except that the message is "exception".
     */
    public static void logException(Throwable tr) {
        Log.e("XFFECTS", "exception", tr);
    }

    public static void logException(String tag, Throwable tr) {
        Log.e(tag, "exception", tr);
    }
}
