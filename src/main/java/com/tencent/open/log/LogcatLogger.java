package com.tencent.open.log;

import android.util.Log;

/**
 * Sends every message to logcat, with the throwable's stack trace when there is one.
 */
public class LogcatLogger extends BaseLogger {

	public static final LogcatLogger instance = new LogcatLogger();

	@Override
	protected void doLog(int level, Thread thread, long timestamp, String tag, String message, Throwable t) {
		int priority;
		switch (level) {
			case 1: priority = Log.VERBOSE; break;
			case 2: priority = Log.DEBUG; break;
			case 8: priority = Log.WARN; break;
			case 16: priority = Log.ERROR; break;
			default: priority = Log.INFO; break;
		}
		Log.println(priority, tag, t == null ? message : message + '\n' + Log.getStackTraceString(t));
	}
}
