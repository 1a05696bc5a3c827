package com.tencent.ibg.tcbusiness;

/**
 * Another name under which callers reach {@link LanguageHelper}.
 */
public class ResourceUtil extends LanguageHelper {
}
