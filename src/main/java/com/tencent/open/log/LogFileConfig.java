package com.tencent.open.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Where and how the file logger writes. Logs go to one folder per day under rootDir, in up to
 * blockCount files of at most blockSize bytes each (and dayFilesSizeLimit bytes together); when
 * all are full, the oldest is started again. Only the newest dayLimit day folders are kept.
 */
public class LogFileConfig {

	private final File rootDir;
	private final int dayLimit;
	private final int blockCount;
	private final long blockSize;
	private final String threadName;
	private final int bufferSize;
	private final int threadPriority;
	private final String fileExt;

	public LogFileConfig(File rootDir, int dayLimit, int blockCount, int blockSize, String threadName,
			long flushInterval, int threadPriority, String fileExt, long dayFilesSizeLimit) {
		this.rootDir = rootDir;
		this.dayLimit = dayLimit;
		this.blockCount = blockCount;
		this.blockSize = Math.min(blockSize, dayFilesSizeLimit / blockCount);
		this.threadName = threadName;
		this.bufferSize = (int) flushInterval;
		this.threadPriority = threadPriority;
		this.fileExt = fileExt;
	}

	/**
	 * The file to append to now: the first of today's blocks that is not full, else the one
	 * written longest ago, emptied.
	 */
	public File getCurrentFile() {
		File dayDir = new File(rootDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
		if (!dayDir.exists() && dayDir.mkdirs()) {
			deleteOldDays();
		}
		File oldest = null;
		for (int i = 0; i < blockCount; i++) {
			File block = new File(dayDir, i + fileExt);
			if (block.length() < blockSize) {
				return block;
			}
			if (oldest == null || block.lastModified() < oldest.lastModified()) {
				oldest = block;
			}
		}
		oldest.delete();
		return oldest;
	}

	private void deleteOldDays() {
		String[] days = rootDir.list();
		if (days == null) {
			return;
		}
		Arrays.sort(days);
		for (int i = 0; i < days.length - dayLimit; i++) {
			File dir = new File(rootDir, days[i]);
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
			dir.delete();
		}
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getThreadName() {
		return threadName;
	}

	public int getThreadPriority() {
		return threadPriority;
	}
}
