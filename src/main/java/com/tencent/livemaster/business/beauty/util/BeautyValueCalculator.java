package com.tencent.livemaster.business.beauty.util;

public class BeautyValueCalculator {
    public static int scaleValue(int targetMax, int realMax, int progress) {
        return scaleValueWithOffset(0, targetMax, realMax, progress);
    }

    // Maps progress in [0, realMax] onto [0, targetMax] and adds the offset.
    public static int scaleValueWithOffset(int offset, int targetMax, int realMax, int progress) {
        // Example: realMax 100, targetMax 8, progress 50 gives 50 / 12.5 = 4, plus offset 2 = 6.
        // The int cast truncates.
        return (int) (progress / ((float) realMax / targetMax)) + offset;
    }
}
