/*
 * Hands out sequence numbers cycling through 1 to 65533, returning 1 twice at each wrap.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

/**
 * 生成序列号的工具类
 */
public class SequenceGenerator {
    private static int counter = 0;
    public static synchronized int nextSequence() {
        counter = (counter +1) % 65534;
        return counter==0?1:counter;
    }
}
