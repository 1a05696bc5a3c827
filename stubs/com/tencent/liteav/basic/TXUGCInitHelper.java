// Stand-in for the encoder setting of Tencent's UGC video SDK (com.tencent.liteav.basic), which
// is not published: 0 lets the SDK choose (hardware), 1 forces software, 2 forces hardware.
package com.tencent.liteav.basic;

public class TXUGCInitHelper {
    private static int useSWEncoder;

    public static void setUseSWEncoder(int mode) {
        useSWEncoder = mode;
    }

    public static boolean useSWEncoder() {
        return useSWEncoder == 1;
    }
}
