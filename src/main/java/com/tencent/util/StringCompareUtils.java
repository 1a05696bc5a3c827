package com.tencent.util;

import com.tencent.ibg.tcutils.util.Logger;

/**
 * Both methods only delegate, so null handling and sign rules are Logger's.
 */
public class StringCompareUtils {
    public static int compareOrdinal(String lhs, String rhs) {
        return Logger.logcatError(lhs, rhs);
    }

    public static int compareIgnoreCase(String a, String b) {
        return Logger.compareIgnoreCase(a, b);
    }
}
