package com.tencent.ibg.tcbusiness.analytics;

/**
 * Another name under which callers reach {@link com.tencent.ibg.tcbusiness.log.Logger}.
 */
public class AnalyticsLogger extends com.tencent.ibg.tcbusiness.log.Logger {
}
