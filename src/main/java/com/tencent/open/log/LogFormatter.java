package com.tencent.open.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns one log call into one line: "time level/tag(thread): message", followed by the stack
 * trace when there is a throwable.
 */
public class LogFormatter {

	public static final LogFormatter DEFAULT = new LogFormatter();

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yy.MM.dd.HH:mm:ss.SSS", Locale.US);

	public String format(int level, Thread thread, long timestamp, String tag, String message, Throwable t) {
		StringBuilder line = new StringBuilder();
		synchronized (timeFormat) {
			line.append(timeFormat.format(new Date(timestamp)));
		}
		line.append(' ').append(LogUtils.Level.letter(level)).append('/').append(tag)
				.append('(').append(thread == null ? "" : thread.getName()).append("): ").append(message).append('\n');
		if (t != null) {
			line.append(Log.getStackTraceString(t)).append('\n');
		}
		return line.toString();
	}
}
