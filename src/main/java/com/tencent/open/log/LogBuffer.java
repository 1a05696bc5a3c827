package com.tencent.open.log;

import java.io.IOException;
import java.io.Writer;

/**
 * Characters waiting to be written to the log file. Callers append, the worker thread writes it
 * out and clears it.
 */
public class LogBuffer {

	private final StringBuilder chars = new StringBuilder();

	public synchronized void append(String line) {
		chars.append(line);
	}

	public synchronized int length() {
		return chars.length();
	}

	/**
	 * Copies the content through buf, one buffer's worth at a time, and flushes the writer.
	 */
	public synchronized void writeTo(Writer writer, char[] buf) throws IOException {
		for (int start = 0; start < chars.length(); start += buf.length) {
			int end = Math.min(start + buf.length, chars.length());
			chars.getChars(start, end, buf, 0);
			writer.write(buf, 0, end - start);
		}
		writer.flush();
	}

	public synchronized void clear() {
		chars.setLength(0);
	}
}
