/*
 * Turns speed levels into playback rate multipliers and looks up the rate in effect at a given
 * time from a list of timed speed segments.
 */
package com.tencent.liteav.utils;

import com.tencent.ugc.TXVideoEditConstants;

import java.util.List;

public class SpeedUtil {

    /**
     * Levels 0, 1, 3 and 4 give 0.25, 0.5, 2 and 4; any other level, including 2, gives 1.
     */
    public static float levelToRate(int speedLevel) {
        float rate = 1f;
        switch (speedLevel) {
            case 1:
                rate = 0.5f;
                break;
            case 0:
                rate = 0.25f;
                break;
            case 3:
                rate = 2f;
                break;
            case 4:
                rate = 4f;
                break;
        }
        return rate;
    }

    public static float getSpeedAt(long timeMs, List<TXVideoEditConstants.TXSpeed> speedList) {
        if (speedList != null) {
            for (TXVideoEditConstants.TXSpeed item : speedList) {
                // Both bounds are exclusive and the first matching segment wins; a null list or no
                // match gives 1.
                if (timeMs > item.startTime && timeMs < item.endTime) {
                    return levelToRate(item.speedLevel);
                }
            }
        }
        return 1f;
    }


}
