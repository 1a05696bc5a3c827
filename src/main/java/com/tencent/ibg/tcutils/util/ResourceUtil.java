package com.tencent.ibg.tcutils.util;

import com.tencent.ibg.tcbusiness.LanguageHelper;

/**
 * Another name under which callers reach {@link LanguageHelper}.
 */
public class ResourceUtil extends LanguageHelper {
}
