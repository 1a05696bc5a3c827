/*
 * Wraps android.util.Log with static methods, can also append lines to dated, size-rotated files
 * in the configured directory, and times named steps. Every public log method goes into the
 * private log(int, String, Object...). That method first passes a qualifying message to logToFile,
 * then prints to the console, prefixed with the calling class's file name and line. File writes
 * run as LogicTask jobs on LogicDispatcher, and getCurrentLogFile picks each file through the
 * shared currentFileIndex. Each call reads the config through getConfig, so init must run before
 * any logging.
 */
package com.tencent.ibg.tcbusiness.log;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl.LogicDispatcher;
import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl.LogicTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Logger {
	private static LogConfig config;

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	/**
	 * Maps each running step name to its start time in milliseconds and "<step>:last" to its
	 * latest mark; endStep removes both.
	 */
	public static Map<String, Long> stepStartTimes = new HashMap<String, Long>();
	
	/**
	 * Index of today's file that writes go to; init sets it from the directory contents, and
	 * getCurrentLogFile changes it.
	 */
	private static int currentFileIndex = 0;

	/**
	 * Besides storing the config, this scans the log directory so writing continues at the highest
	 * index already written today.
	 */
	public static void init(LogConfig logConfig) {
		config = logConfig;
		currentFileIndex = findLastFileIndex();
	}
	
	public static void setConfig(LogConfig logConfig) {
		init(logConfig);
	}

	/**
	 * The config is what callers switch on and off.
	 */
	public static LogConfig getInstance() {
		return getConfig();
	}

	/**
	 * Throws when init has not run; every log call passes through here, so logging before init
	 * throws instead of being dropped.
	 */
	public static LogConfig getConfig() {
		if (config == null) {
			throw new RuntimeException("请先在Application里面init");
		}
		
		return config;
	}
	
	public static boolean isInitialized() {
		return config != null;
	}

	public static void verbose(Object obj) {
		log(Log.VERBOSE, null, obj);
	}

	public static void verbose(String tag, Object... obj) {
		log(Log.VERBOSE, tag, obj);
	}

	public static void debug(Object obj) {
		log(Log.DEBUG, null, obj);
	}

	public static void debug(String tag, Object... obj) {
		log(Log.DEBUG, tag, obj);
	}

	public static void info(String tag, Object... obj) {
		log(Log.INFO, tag, obj);
	}

	public static void warn(String tag, Object... obj) {
		log(Log.WARN, tag, obj);
	}

	public static void v(String tag, Object... obj) {
		log(Log.VERBOSE, tag, obj);
	}

	public static void d(String tag, Object... obj) {
		log(Log.DEBUG, tag, obj);
	}

	public static void i(String tag, Object... obj) {
		log(Log.INFO, tag, obj);
	}

	public static void log(String tag, Object... obj) {
		log(Log.INFO, tag, obj);
	}

	public static void notice(String tag, Object... obj) {
		log(Log.WARN, tag, obj);
	}

	public static void e(String tag, Object... obj) {
		log(Log.ERROR, tag, obj);
	}

	public static void error(String tag, Object... obj) {
		log(Log.ERROR, tag, obj);
	}

	public static void wtf(Object obj) {
		log(Log.ERROR, null, obj);
	}

	public static void wtf(String tag, Object... obj) {
		log(Log.ERROR, tag, obj);
	}

	/**
	 * Console output happens when logging is enabled, and for WARN and above in any case; the file
	 * step has its own checks.
	 */
	private static void log(int level, String tag, Object... args) {
		// add to log file
		logToFile(level, tag, args);
		
		if (getConfig().isEnabled() || level >= Log.WARN) {
			// stack index 5 is the code that called the public logging method
			String[] logInfoStr = buildLogInfo(5, tag, args);

			String logTag = logInfoStr[0];
			String methodName = logInfoStr[1];
			String location = logInfoStr[2];

			Log.println(level, logTag, location + methodName);
		}
	}
	
	/**
	 * write log to the current log file
	 */
	private static void logToFile(final int level, final String tag, final Object... args) {

		// A line goes to a file only when file logging is on, the level is at least minLevel and
		// the tag is in the config's tag set.
		if (getConfig().isWriteToFile() && level >= getConfig().getMinLevel() && getConfig().getTags().contains(tag)) {
			final String message;

			// The text is built on the calling thread, so the task holds only the finished string,
			// and later changes to the argument objects never reach the file.
			if (args == null) {
				message = "Log with null object";
			} else {

				message = formatMessage(args);

			}

			LogicTask logTask = new LogicTask() {
				@Override
				public void run() {

					BufferedWriter bfw = null;
					try {
						// Each task opens the current file in append mode, writes one line shaped
						// like "[time][tag]\t[message]", and closes it; rotation is decided here
						// at write time.
						String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date(
								System.currentTimeMillis()));
						bfw = new BufferedWriter(new FileWriter(getCurrentLogFile(), true));
						bfw.append(String.format("[%s][%s]\t[%s]", time, tag, message));
						bfw.newLine();
						bfw.close();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						com.lzy.okgo.utils.IOUtils.closeQuietly(bfw);
					}

				}
			};
			
			LogicDispatcher.getInstance().submit(logTask);
		}
	}
	
	private static String[] buildLogInfo(int index, String tag, Object... args) {
		String logInfoStr[] = new String[3];

		// The index depends on the call depth between the public method and here; adding a wrapper
		// in between shifts it. A shallower stack (a thread's own run method on a JVM, which shows
		// no VM frame) gives its outermost frame.
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		StackTraceElement caller = stack[Math.min(index, stack.length - 1)];

		String logTag = tag;
		String methodName = args == null ? "Log with null object" : formatMessage(args);

		// A class name such as a.b.Outer$Inner becomes "Outer.java", and a negative line number
		// becomes 0, so a line reads like "(Outer.java:42) message".
		String location = caller.getClassName();
		String classNames[] = location.split("\\.");
		if (classNames.length > 0) {
			location = classNames[classNames.length - 1] + ".java";
		}
		if (location.contains("$")) {
			location = location.split("\\$")[0] + ".java";
		}

		int lineNumber = caller.getLineNumber();
		lineNumber = lineNumber < 0 ? 0 : lineNumber;

		// A null tag falls back to that file name; only an empty tag becomes "VOOV".
		if (logTag == null)
			logTag = location;

		if (TextUtils.isEmpty(logTag))
			logTag = "VOOV";

		location = "(" + location + ":" + lineNumber + ") ";

		logInfoStr[0] = logTag;
		logInfoStr[1] = methodName;
		logInfoStr[2] = location;
		return logInfoStr;
	}

	private static String formatMessage(Object... args) {
		String methodName = "";
		// Several args give "{Param[0] = a,Param[1] = null}"; one arg gives its toString or
		// "null". No args gives an empty string.
		if (args.length > 1) {
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];

				String appendStr = ",";
				if (i == args.length - 1) {
					appendStr = "}";
				}
				if (arg == null) {
					sb.append("Param").append("[").append(i).append("]").append(" = ").append("null").append(appendStr);
				} else {
					sb.append("Param").append("[").append(i).append("]").append(" = ").append(arg.toString())
							.append(appendStr);
				}
			}

			methodName = sb.toString();
		} else if (args.length == 1) {
			Object arg = args[0];
			if (arg == null) {
				methodName = "null";
			} else {
				methodName = arg.toString();
			}
		}

		return methodName;
	}
	


	/**
	 * 获取当前的Log文件对象，目录不存在时创建目录，文件超过8MB时切换到下一个索引
	 * 文件扩展名是.log
	 */
	public static File getCurrentLogFile() {
		File dir = new File((getConfig()).getDirectory());

		if (!dir.exists()) {
			dir.mkdirs();
		}

		// The name carries today's date, so on a new day the file for the current index is usually
		// missing and the branch below restarts at 0.
		String fileName = buildFileName(currentFileIndex);

		File file = new File(dir, fileName);

		// If the file for the current index does not exist, the index resets to 0, that index's
		// file is used, and the oldest file may be deleted.
		if (!file.exists()) {
			currentFileIndex = 0;
			trimOldLogs();
			file = new File(dir, buildFileName(currentFileIndex));
		} else if (file.exists() && file.length() > 1024L * 1024L * 8L) {
			currentFileIndex = currentFileIndex + 1;
			trimOldLogs();
			file = new File(dir, buildFileName(currentFileIndex));
		}

		return file;
	}
	
	/*
	 * 这个函数在首次初始化时调用，查找当前目录下的最后一个日志文件，获得最后的日志索引Id
	 */
	private static int findLastFileIndex() {
		// Returns 0 unless the last file by name starts with today's prefix. Example: a last file
		// with today's prefix ending "_03.log" gives 3; a remainder that is not a number prints
		// the error and gives 0.
		int lastFileIndex = 0;
		
		File[] files = listLogFiles();
		
		if (files != null && files.length > 0) {
			File lastFile = files[files.length - 1];
			
			String prefix = new SimpleDateFormat("yyyy_MM_dd_").format(new Date(System.currentTimeMillis()));
			if (lastFile.getName().startsWith(prefix)) {
				try {
					String indexStr = lastFile.getName().replace(prefix, "").replace(".log", "");
					lastFileIndex = Integer.parseInt(indexStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		return lastFileIndex;
	}

	/**
	 * List all the files in the log directory
	 */
	public static File[] listLogFiles() {
		File dir = new File((getConfig()).getDirectory());

		if (!dir.exists()) {
			dir.mkdirs();
		}

		File[] files = dir.listFiles();
		if (files != null && files.length != 0) {
			// Sorts by path name, which for the yyyy_MM_dd_NN pattern is date then index order;
			// the two-digit padding keeps that true for indexes 0 to 99.
			Arrays.sort(files, new Comparator() {
				public int compareFiles(File file, File file2) {
					return file.compareTo(file2);
				}

				@Override
				public int compare(Object arg0, Object arg1) {
					return compareFiles((File)arg0, (File)arg1);
				}
			});
		}

		return files;
	}

	/**
	 * Deletes at most one file per call, the first by name, once the directory holds maxFiles or
	 * more entries, counting any other files in it. Example: with maxFiles 5 and five files
	 * present, one is deleted, and the file about to be written brings the count back to 5.
	 */
	private static void trimOldLogs() {
		File[] files = listLogFiles();
		if (files != null && files.length >= getConfig().getMaxFiles()) {
			if (files[0].exists()) {
				files[0].delete();
			}
		}

	}

	/**
	 * Index 7 gives today's date followed by "_07.log"; the date is read from the clock on each
	 * call.
	 */
	public static String buildFileName(int fileIndex) {
		String prefix = new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis()));
		return String.format("%s_%02d.log", prefix, fileIndex);
	}
	

	/**
	 * Starting a step that is already running ends it first and returns that run's duration;
	 * otherwise it returns -1.
	 */
	public static long startStep(String tag, String step, String message) {
		long result = -1;
		
		Long startAt = System.currentTimeMillis();
		
		if (stepStartTimes.containsKey(step)) {
			result = Logger.endStep(tag, step, "last step need be finish");
		}
		
		stepStartTimes.put(step, startAt);
		
		if (TextUtils.isEmpty(message)) {
			Logger.log(Log.INFO, tag, String.format("mslog [%s] start at %d", step, startAt));
		} else {
			Logger.log(Log.INFO, tag, String.format("mslog [%s] start at %d", step, startAt) + " [" + message + "]");
		}
		return result;
	}
	
	public static long startTiming(String tag, String step, String message) {
		return startStep(tag, step, message);
	}

	public static long beginTiming(String tag, String step, String message) {
		return startStep(tag, step, message);
	}

	public static long endTiming(String tag, String step, String message) {
		return endStep(tag, step, message);
	}

	/**
	 * Returns the milliseconds since the previous mark, or since the start, logs that with the
	 * total since the start, then stores now as the latest mark. Example: a start at 1000 and
	 * marks at 1300 and 1500 return 300 and 200, logged as 300/300 and 200/500. A step never
	 * started begins now and returns 0.
	 */
	public static long logStep(String tag, String step, String subStep, String message) {
		long duration = 0l;
		
		Long stopAt = System.currentTimeMillis();
		Long startAt = stepStartTimes.get(step);
		Long lastAt = stepStartTimes.get(String.format("%s:last", step));
		
		if (startAt == null) {
			stepStartTimes.put(step, stopAt);
			startAt = stopAt;
		}
		if (lastAt == null) {
			lastAt = startAt;
		}
		stepStartTimes.put(String.format("%s:last", step), stopAt);
		
		duration = stopAt - lastAt;
		
		if (TextUtils.isEmpty(message)) {
			Logger.log(Log.INFO, tag, String.format("mslog [%s] duration %d/%dms at step(%s) since last/first step", step, duration, stopAt-startAt, subStep));
		} else {
			Logger.log(Log.INFO, tag, String.format("mslog [%s] duration %d/%dms at step(%s) since last/first step", step, duration, stopAt-startAt, subStep) + " [" + message + "]");
		}
		
		return duration;
	}
	
	public static long markStep(String tag, String step, String subStep) {
		return Logger.logStep(tag, step, subStep, null);
	}
	
	/**
	 * Makes a final mark labelled "end", then removes both time entries so the step name can start
	 * fresh.
	 */
	public static long endStep(String tag, String step, String message) {
		long duration = 0;
		if (TextUtils.isEmpty(message)) {
			duration = Logger.markStep(tag, step, "end");
		} else {
			duration = Logger.logStep(tag, step, "end", message);
		}
		
		stepStartTimes.remove(step);
		stepStartTimes.remove(String.format("%s:last", step));
		
		return duration;
	}
	
	/**
	 * log information in form of <<<=== xxxxxx ===>>>
	 */
	public static void logBanner(String tag, String str) {
		Logger.info(tag, String.format("<<<========================== %s ==========================>>>", str));
	}
}
