/*
 * Shortens a count for display, e.g. 1,234,567 becomes 1.23M and 123,456 becomes 123K, while
 * counts below 100,000 such as 99,999 stay unchanged.
 */
package com.tencent.ibg.voov.livecore.live.format;

import java.text.DecimalFormat;

public class CountFormatter {

    public static String formatCount(long count) {
        if (count >= 1_000_000) {
            return new DecimalFormat("0.00").format(count / 1_000_000.0) + "M";
        } else if (count >= 100_000) {
            return new DecimalFormat("#").format(count / 1000.0) + "K";
        } else {
            return String.valueOf(count);
        }
    }
}
