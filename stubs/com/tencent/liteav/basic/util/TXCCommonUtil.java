// Stand-in for Tencent's LiteAV SDK common settings (com.tencent.liteav.basic.util), not published.
package com.tencent.liteav.basic.util;

public class TXCCommonUtil {
    /** Path of the face SDK licence file, when one was set. */
    public static String pituLicencePath;
}
