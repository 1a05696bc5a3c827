package com.tencent.open.log;

import android.os.Environment;
import android.os.StatFs;

/**
 * Level checks and storage look-ups for the SDK logger.
 */
public class LogUtils {

	public static final class Level {
		/**
		 * A level passes when all its flags are among the allowed ones.
		 */
		public static boolean isAllowed(int allowed, int level) {
			return (allowed & level) == level;
		}

		static char letter(int level) {
			switch (level) {
				case 1: return 'V';
				case 2: return 'D';
				case 4: return 'I';
				case 8: return 'W';
				case 16: return 'E';
				case 32: return 'A';
				default: return '-';
			}
		}
	}

	public static final class Storage {
		/**
		 * Null when external storage is not mounted.
		 */
		public static StorageInfo getExternalStorageInfo() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return new StorageInfo(fs.getAvailableBytes());
		}
	}

	public static class StorageInfo {
		private final long availableSize;

		StorageInfo(long availableSize) {
			this.availableSize = availableSize;
		}

		public long getAvailableSize() {
			return availableSize;
		}
	}
}
