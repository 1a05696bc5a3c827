package com.tencent.open.log;

/**
 * Settings of the SDK logger. Levels are bit flags (verbose 1, debug 2, info 4, warn 8, error 16,
 * device info 32); a logger's level is the set of flags it lets through.
 */
public class LogConstants {
	public static final int DEFAULT_LEVEL = 1 | 2 | 4 | 8 | 16 | 32;
	// The file keeps info and above, and the device-info line.
	public static final int FILE_LEVEL = 4 | 8 | 16 | 32;

	public static final String LOG_DIR = "openSDK_LOG";
	public static final String FILE_EXT = ".log";
	public static final String THREAD_NAME = "SDK_FILE_LOG";

	// Days of log folders kept, files per day, and bytes per file and per day.
	public static final int DAY_LIMIT = 7;
	public static final int BLOCK_COUNT = 4;
	public static final int BLOCK_SIZE = 256 * 1024;
	public static final long DAY_FILES_SIZE_LIMIT = 1024 * 1024;

	// Characters buffered before they are written to the file.
	public static final long FLUSH_INTERVAL = 8 * 1024;

	// External storage is used only when it has more than this many bytes free.
	public static final long MIN_EXTERNAL_SPACE = 8 * 1024 * 1024;
}
