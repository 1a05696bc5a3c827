package com.tencent.ibg.voov.shortvideo.log;

import android.util.Log;

import com.tencent.ibg.voov.shortvideo.MediaSdkConfigHelper;

/**
 * Log front end of the media SDK. Once init has bound a config, lines go to the config's hooks
 * (debug lines only while it has debugging on); before that they go to android.util.Log.
 */
public class TLog {
    private static volatile MediaSdkConfigHelper.AbsConfig sConfig;

    public static boolean isInit() {
        return sConfig != null;
    }

    public static void init(MediaSdkConfigHelper.AbsConfig config) {
        sConfig = config;
    }

    public static void d(String tag, String msg) {
        MediaSdkConfigHelper.AbsConfig config = sConfig;
        if (config == null) {
            Log.d(tag, msg);
        } else if (config.isDebugEnable()) {
            config.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        MediaSdkConfigHelper.AbsConfig config = sConfig;
        if (config == null) {
            Log.i(tag, msg);
        } else {
            config.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        MediaSdkConfigHelper.AbsConfig config = sConfig;
        if (config == null) {
            Log.e(tag, msg);
        } else {
            config.e(tag, msg);
        }
    }
}
