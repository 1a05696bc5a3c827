/*
 * Abstract logger that holds a level threshold, an on/off switch and a formatter. logIfEnabled
 * drops the record when the logger is switched off or LogUtils.Level.isAllowed rejects the level
 * against the threshold; otherwise it hands the record to the subclass's doLog.
 */
package com.tencent.open.log;

public abstract class BaseLogger {

	/**
	 * Volatile so that a level or switch change made on one thread is seen at once by threads that
	 * are logging.
	 */
	private volatile int level = LogConstants.DEFAULT_LEVEL;
	private volatile boolean enabled = true;

	private LogFormatter strategy = LogFormatter.DEFAULT;

	protected abstract void doLog(int level,
							  Thread thread, long timestamp, String tag, String message, Throwable t);

	public void logIfEnabled(int level,
							 Thread thread, long timestamp, String tag, String message, Throwable t) {

		if (!isEnabled()) {
			return;
		}

		if (LogUtils.Level.isAllowed(this.level, level)) {
			doLog(level, thread, timestamp, tag, message, t);
		}
	}

	public BaseLogger() {
		this(LogConstants.DEFAULT_LEVEL, true, LogFormatter.DEFAULT);
	}

	public BaseLogger(int level, boolean enabled, LogFormatter strategy) {
		setLevel(level);
		setEnabled(enabled);
		setStrategy(strategy);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public LogFormatter getStrategy() {
		return strategy;
	}

	public void setStrategy(LogFormatter strategy) {
		this.strategy = strategy;
	}

}
