/*
 * isDebug compares two different string literals, so it returns false.
 */
package com.tencent.livemaster.live.uikit.plugin.helper;

/**
 * 调试辅助工具类
 */
public class DebugUtils {
    /**
     * 判断当前包是否运行在调试模式
     */
    public static boolean isDebug() {
        return "release".equals("debug");
    }
}
