/*
 * String helpers that rewrite carriage returns and line feeds.
 */
package com.tencent.livemaster.live.uikit.plugin.helper;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 文本转换工具类
 */
public class TextUtil {
    /**
     * Each \r becomes \n, so a \r\n pair turns into two line feeds.
     */
    public static String normalizeNewlines(String str) {
        return str.replace("\r", "\n");
    }
    /**
     * 替换回车字符
     * @param str 待转换字符
     * @param replace 需要替换成的字符
     * @return 转换后字符
     */
    public static String replaceNewlines(String str, String replace) {
        // Null or empty input is returned unchanged. Otherwise each \n and each \r is replaced on
        // its own, so \r\n with " " yields two spaces.
        if (!TextUtils.isEmpty(str)) {
            return Pattern.compile("\\n|\\r").matcher(str).replaceAll(replace);
        }
        else
            return str;
    }
}
