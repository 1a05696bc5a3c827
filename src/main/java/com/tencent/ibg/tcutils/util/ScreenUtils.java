package com.tencent.ibg.tcutils.util;

/**
 * Another name under which callers reach {@link DisplayUtil}.
 */
public class ScreenUtils extends DisplayUtil {
}
