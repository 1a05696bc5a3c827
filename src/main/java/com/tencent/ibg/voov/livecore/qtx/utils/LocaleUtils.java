package com.tencent.ibg.voov.livecore.qtx.utils;

/**
 * LocaleUtil's tag lookup under another name.
 */
public class LocaleUtils {

    public static String getLocaleTag() {
        return LocaleUtil.getLocaleTag();
    }
}
