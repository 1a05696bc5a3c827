package com.tencent.ibg.tcutils.util;

/**
 * Another name under which callers reach {@link com.tencent.ibg.tcbusiness.log.Logger}.
 */
public class LogUtil extends com.tencent.ibg.tcbusiness.log.Logger {
}
