package com.tencent.ibg.tcutils.text;

import com.tencent.ibg.tcutils.util.StringUtil;

/**
 * Another name under which callers reach {@link StringUtil}.
 */
public class StringUtils extends StringUtil {
}
