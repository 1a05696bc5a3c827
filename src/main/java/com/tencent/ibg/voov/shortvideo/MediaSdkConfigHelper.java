/*
 * Static entry point that holds the SDK's global context and the host-supplied AbsConfig, both of
 * which init must set before other calls do anything. Until init succeeds, each accessor returns
 * null or false and logEvent is dropped. init sets up NalUtil and TLog, marks the helper ready,
 * then loads MediaConfigStore. isSoftWareCodecEnable combines that store's flag with the host's
 * decode type and a device check.
 */
package com.tencent.ibg.voov.shortvideo;

import android.content.Context;

import com.tencent.ibg.voov.shortvideo.log.TLog;
import com.tencent.ibg.voov.shortvideo.util.DeviceCompat;
import com.tencent.ibg.voov.shortvideo.util.MediaPathUtils;
import com.tencent.ibg.voov.shortvideo.util.NalUtil;

import java.util.Map;

public class MediaSdkConfigHelper {

    private static boolean sIsInit;

    private static AbsConfig sConfig;

    private static Context sGlobalContext;

    /**
     * 获取mediasdk根目录下文件路径
     */
    public static String getFilePath(String name) {
        if (sIsInit && sGlobalContext != null) {
            // The name is appended as is, so getFilePath("media_config.json") yields the mediasdk
            // storage path followed directly by that name.
            return MediaPathUtils.getStoragePath(sGlobalContext, "mediasdk") + name;
        }

        return null;
    }

    public static Context getGlobalContext() {
        if (!sIsInit) {
            return null;
        }

        return sGlobalContext;
    }

    public static void init(Context context, AbsConfig config) {
        if (context == null || config == null) {
            return;
        }

        sGlobalContext = context;
        sConfig = config;
        NalUtil.init();
        if (!TLog.isInit()) {
            TLog.init(sConfig);
        }

        // Must be set before MediaConfigStore.load, because load builds its path with getFilePath,
        // which returns null while sIsInit is false.
        sIsInit = true;

        MediaConfigStore.getInstance().load();
    }

    /**
     * 是否开启日志
     */
    public static boolean isDebugEnable() {
        if (!sIsInit) {
            return false;
        }

        return sConfig.isDebugEnable();
    }

    /**
     * 是否开启软解
     */
    public static boolean isSoftWareCodecEnable() {
        if (!sIsInit) {
            return false;
        }

        // Precedence: a stored force flag wins, then an explicit decode type, then the device
        // check. For example, DECODE_TYPE_DEFAULT on a device that DeviceCompat flags gives true,
        // while DECODE_TYPE_HARDWARE on that device gives false.
        if (MediaConfigStore.getInstance().isSoftwareCodecForced()) {
            return true;
        }

        boolean enable = DeviceCompat.isProblematicDevice();

        if (sConfig.getDecodeType() == AbsConfig.DECODE_TYPE_HARDWARE) {
            enable = false;
        } else if (sConfig.getDecodeType() == AbsConfig.DECODE_TYPE_SOFTWARE) {
            enable = true;
        }

        return enable;
    }

    public static void logEvent(String event, Map<String, String> values) {
        if (!sIsInit) {
            return;
        }

        sConfig.logEvent(event, values);
    }

    /**
     * Host hooks: only isDebugEnable must be implemented. The decode type defaults to
     * DECODE_TYPE_DEFAULT, and the logging and event methods do nothing unless overridden.
     */
    public abstract static class AbsConfig {
        /**
         * 解码方式
         */
        public static final int DECODE_TYPE_DEFAULT = 0;
        public static final int DECODE_TYPE_HARDWARE = 1;
        public static final int DECODE_TYPE_SOFTWARE = 2;

        /**
         * 是否开启日志
         */
        public abstract boolean isDebugEnable();

        /**
         * 是否开启软解
         */
        public int getDecodeType() {
            return DECODE_TYPE_DEFAULT;
        }

        public void d(String tag, String msg) {
        }

        public void d(String tag, String msg, Throwable tr) {
        }

        public void v(String tag, String msg) {
        }

        public void v(String tag, String msg, Throwable tr) {
        }

        public void i(String tag, String msg) {
        }

        public void i(String tag, String msg, Throwable tr) {
        }

        public void w(String tag, String msg) {
        }

        public void w(String tag, String msg, Throwable tr) {
        }

        public void e(String tag, String msg) {
        }

        public void e(String tag, String msg, Throwable tr) {
        }

        public void logEvent(String event, Map<String, String> values) {
        }
    }
}
