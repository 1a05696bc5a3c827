package com.tencent.util;

import com.tencent.ibg.tcutils.util.Logger;

/**
 * Both methods only delegate to Logger, which writes a logcat error line of the tag and message.
 */
public class StringCompareUtils {
    public static int logError(String tag, String msg) {
        return Logger.logcatError(tag, msg);
    }

    public static int compareIgnoreCase(String a, String b) {
        return Logger.compareIgnoreCase(a, b);
    }
}
