/*
 * Static logging facade. A static block builds one LogFileConfig, choosing the log directory on
 * external storage or in app storage. A lazily created singleton owns a FileLogger built from that
 * config. Every message goes to the logcat logger, and also to the file logger when its level
 * passes the file threshold. The first message after the singleton is created is preceded by a
 * device-information line at level 32 on both logs.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.SystemInfo;

import java.io.File;

public class SdkLogger {
	
    /**
     * Built in the static block before any instance exists, so the fileLogger field initializer
     * can rely on it.
     */
    protected static final LogFileConfig fileConfig;

	protected FileLogger fileLogger = new FileLogger(fileConfig);

	public static volatile SdkLogger instance = null;
	
    /**
     * Set when the singleton is created and cleared only after the device line is written; while
     * getDeviceInfo returns empty it stays set and is retried on each call.
     */
    private static boolean sdkInfoPending = false;

	static {
		int dayLimit = LogConstants.DAY_LIMIT;
		long dayFilesSizeLimit = LogConstants.DAY_FILES_SIZE_LIMIT;
		File logFile = getLogFile();
		fileConfig = new LogFileConfig(logFile, dayLimit, LogConstants.BLOCK_COUNT, LogConstants.BLOCK_SIZE,
				LogConstants.THREAD_NAME, LogConstants.FLUSH_INTERVAL, 10, LogConstants.FILE_EXT, dayFilesSizeLimit);
	}

	private SdkLogger() {
	}

	/**
	 * Double-checked locking on the volatile field, so at most one instance, and one FileLogger,
	 * is created.
	 */
	public static SdkLogger getInstance() {
		if (instance == null) {
			synchronized (SdkLogger.class) {
				if (instance == null) {
					sdkInfoPending = true;
					instance = new SdkLogger();
				}
			}
		}
		return instance;
	}

	protected void log(int mLevel, String tag, String msg, Throwable tInfo) {
		if (sdkInfoPending) {
		String deviceInfoMsg = SystemInfo.getDeviceInfo();
		if (!TextUtils.isEmpty(deviceInfoMsg)) {
			deviceInfoMsg += " SDK_VERSION:2.9.4.lite" ;
			BaseLogger logger = fileLogger;
			if (logger == null) {
				return;
			}
			LogcatLogger.instance.logIfEnabled(32,
					Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", deviceInfoMsg, null);
			fileLogger.logIfEnabled(32,
					Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", deviceInfoMsg, null);
			sdkInfoPending = false;
		}
		
		}
		 LogcatLogger.instance.logIfEnabled(mLevel, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tInfo);
		// The file log has its own threshold, separate from the logcat logger's check, so some
		// levels reach logcat only.
		if (LogUtils.Level.isAllowed(LogConstants.FILE_LEVEL, mLevel)) {
			if (fileLogger != null) {
				fileLogger.logIfEnabled(mLevel, Thread.currentThread(), System
						.currentTimeMillis(), tag, msg, tInfo);

			}
		}
	}

	/**
	 * The wrappers map each level to a power of two: 1, 2, 4, 8 and 16.
	 */
	public static final void logVerbose(String tag, String msg) {
		getInstance().log(1, tag, msg, null);
	}

	public static final void logDebug(String tag, String msg) {
		getInstance().log(2, tag, msg, null);
	}

	public static final void logInfo(String tag, String msg) {
		getInstance().log(4, tag, msg, null);
	}

	public static final void logWarn(String tag, String msg) {
		getInstance().log(8, tag, msg, null);
	}

	public static final void logError(String tag, String msg) {
		getInstance().log(16, tag, msg, null);
	}

	public static final void logError(String tag, String msg, Throwable e) {
		getInstance().log(16, tag, msg, e);
	}


	/**
	 * Uses external storage only when its info is available and its free size exceeds
	 * MIN_EXTERNAL_SPACE. A null info or too little space falls back to the app's files directory.
	 */
	protected static File getLogFile() {
		String filePath = LogConstants.LOG_DIR;
		LogUtils.StorageInfo st = LogUtils.Storage.getExternalStorageInfo();
		File file = null;
		if (st != null && st.getAvailableSize() > LogConstants.MIN_EXTERNAL_SPACE)
			file = new File(Environment.getExternalStorageDirectory(),
					filePath);
		else
			file = new File(SystemInfo.getAppFilesDir(), filePath);
		return file;
	}
}
