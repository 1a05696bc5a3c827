/*
 * Double-buffered file logger. Callers append formatted lines to the current buffer under the
 * object lock. When that buffer reaches the configured size, or flush is called, a message to a
 * dedicated HandlerThread swaps the two buffers. That thread writes the full buffer to the
 * config's current file and then clears it. The writer is reopened in append mode whenever the
 * config reports a different current file.
 */
package com.tencent.open.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileLogger extends BaseLogger implements android.os.Handler.Callback {

	/**
	 * flush removes any pending copy of this message before sending, so at most one write request
	 * waits in the queue.
	 */
	public static final int MSG_WRITE_BUFFER = 1024;
	private HandlerThread workerThread;
	private Handler workerHandler;

	private volatile LogBuffer bufferA;
	private volatile LogBuffer bufferB;

	private volatile LogBuffer currentBuffer;
	private volatile LogBuffer spareBuffer;

	/**
	 * Scratch array sized to the buffer limit, reused by every writeTo call on the worker thread.
	 */
	private char[] charBuffer;

	private FileWriter writer;
	private File logFile;

	/**
	 * Stops a nested writeBuffer call on the worker thread from swapping the buffers while a write
	 * is still running.
	 */
	private volatile boolean flushing = false;
	private LogFileConfig config;

	public FileLogger(LogFileConfig config) {
		this(LogConstants.FILE_LEVEL, true, LogFormatter.DEFAULT, config);
	}

	public FileLogger(int level, boolean enabled, LogFormatter strategy, LogFileConfig config) {
		super(level, enabled, strategy);
		setConfig(config);
		bufferA = new LogBuffer();
		bufferB = new LogBuffer();

		currentBuffer = bufferA;
		spareBuffer = bufferB;

		// config is dereferenced here, so it must be non-null.
		charBuffer = new char[config.getBufferSize()];

		// Opened early so a writer usually exists before the first flush; if opening fails, writer
		// stays null and each later write tries again.
		openWriter();

		workerThread = new HandlerThread(config.getThreadName(), config.getThreadPriority());
		if (workerThread != null) {
			workerThread.start();
		}

		// The handler is only created when the thread has a looper; flush uses it without a check.
		if (workerThread.isAlive() && workerThread.getLooper() != null) {
			workerHandler = new Handler(workerThread.getLooper(), this);
		}
	}

	@Override
	protected void doLog(int level, Thread thread, long timestamp, String tag, String message, Throwable t) {
		appendLine(getStrategy().format(level, thread, timestamp, tag, message, t));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_WRITE_BUFFER:
				writeBuffer();
				break;
			default:
				// Nothing ne to do
		}
		return true;
	}

	protected void appendLine(String line) {
		synchronized (this) {
			currentBuffer.append(line);
		}
		// The size check happens after the append and outside the lock. For example, with a limit
		// of 8192, a line that takes the length from 8100 to 8200 triggers a flush.
		if (currentBuffer.length() >= getConfig().getBufferSize()) {
			flush();
		}
	}

	// 发送异步信息去输出log
	public void flush() {
		if (workerHandler.hasMessages(MSG_WRITE_BUFFER)) {
			workerHandler.removeMessages(MSG_WRITE_BUFFER);
		}
		workerHandler.sendEmptyMessage(MSG_WRITE_BUFFER);
	}

	private void writeBuffer() {
		// Only the worker thread writes, so appenders never wait on file I/O.
		if (Thread.currentThread() == workerThread && !flushing) {
			flushing = true;
			// After the swap, appenders fill the other buffer while the full one is written
			// without holding the lock.
			swapBuffers();
			try {
				Writer out = openWriter();
				if (out != null) {
					spareBuffer.writeTo(out, charBuffer);
				}
			} catch (IOException e) {
				// write errors are dropped
			} finally {
				// The buffer is cleared even when the write fails, so those lines are dropped
				// rather than written again later.
				spareBuffer.clear();
			}
			flushing = false;
		}
	}

	private Writer openWriter() {
		File file = getConfig().getCurrentFile();
		// Reopens when the config names a file other than the open one, or when nothing is open
		// yet. A null file keeps the existing writer, which may itself be null.
		if (file != null && !file.equals(logFile) || writer == null && file != null) {
			logFile = file;
			closeWriter();
			try {
				writer = new FileWriter(logFile, true);
			} catch (IOException e) {
				writer = null;
				return null;
			}
		}
		return writer;
	}

	private void closeWriter() {
		try {
			if (writer != null) {
				writer.flush();
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// 切换字符缓冲区
	private void swapBuffers() {
		synchronized (this) {
			if (currentBuffer == bufferA) {
				currentBuffer = bufferB;
				spareBuffer = bufferA;
			} else {
				currentBuffer = bufferA;
				spareBuffer = bufferB;
			}

		}
	}

	public LogFileConfig getConfig() {
		return config;
	}

	public void setConfig(LogFileConfig config) {
		this.config = config;
	}

}
