/*
 * Returns a time tick from a native method, whose native library must be loaded first.
 */
package com.tencent.ibg.voov.shortvideo.util;

public class TXCTimeUtil {
    /**
     * 获取当前时间戳，由native层提供
     *
     * @return current time
     */
    public static long getTimeTick() {
        return nativeGetTimeTick();
    }

    private static native long nativeGetTimeTick();
}
