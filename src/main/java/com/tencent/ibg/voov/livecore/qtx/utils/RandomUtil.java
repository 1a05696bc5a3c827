/*
 * Gives random ints in [0, max) from one Random that is created on first use and seeded with the
 * current time.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import java.util.Random;

public class RandomUtil {

    private static Random sRandom = null;

    private static Random getRandom() {
        if (null == sRandom) {
            sRandom = new Random(System.currentTimeMillis());
        }

        return sRandom;
    }

    /**
     * max must be positive, or nextInt throws IllegalArgumentException.
     */
    public static int nextRandomInt(int max) {
        return getRandom().nextInt(max);
    }
}
