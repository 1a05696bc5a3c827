/*
 * Measures and cuts text by display width, counting each char below 128 as 1 and any other UTF-16
 * unit as 2, so a surrogate pair counts as 4.
 */
package com.tencent.livemaster.kernel.utils;

public class TextWidthUtils {

    /**
     * 获取显示长度的方法
     */
    public static int getDisplayWidth(CharSequence source) {
        int len = 0;
        if (source != null) {
            int length = source.length();
            for (int i = 0; i < length; i++) {
                int ch = source.charAt(i);
                len += ch < 128 ? 1 : 2;
            }
        }
        return len;
    }

    /**
     * 根据显示长度截取字符串的方法
     */
    public static CharSequence truncateToWidth(CharSequence source, int start, int len) {
        int result = 0;
        int length = source.length();
        // For "ab中d" with start 0 and len 3, widths run 1, 2, 4; 4 > 3 cuts at index 2, giving
        // "ab". A null source throws NullPointerException here.
        for (int i = start; i < length; i++) {
            int ch = source.charAt(i);
            result += ch < 128 ? 1 : 2;
            if (result > len) {
                int subEnd = i;
                //避免把代理对拆开
                if (i > 0 && Character.isHighSurrogate(source.charAt(i - 1))) --subEnd;
                return source.subSequence(start, subEnd);
            }
        }
        return source.subSequence(start, length);
    }
}
