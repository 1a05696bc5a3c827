package com.tencent.ibg.tcbusiness.log;

/**
 * Another name under which callers reach {@link Logger}.
 */
public class StepLogger extends Logger {
}
