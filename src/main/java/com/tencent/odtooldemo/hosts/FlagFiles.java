package com.tencent.odtooldemo.hosts;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * File helpers of the hosts tool. A flag file is an empty file in the root of external storage
 * whose presence switches a setting on (for example "testhelper.tt" for the test environment).
 */
public class FlagFiles {

	private static File flagFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	public static boolean exists(String name) {
		return flagFile(name).exists();
	}

	public static void create(String name) throws IOException {
		File file = flagFile(name);
		if (!file.exists() && !file.createNewFile()) {
			throw new IOException("can't create " + file);
		}
	}

	public static boolean delete(String name) {
		return flagFile(name).delete();
	}

	/**
	 * True when the file itself is a symbolic link: its canonical path, with its folder resolved,
	 * differs from its own path.
	 */
	public static boolean isSymlink(File file) throws IOException {
		File parent = file.getParentFile();
		File inCanonicalDir = parent == null ? file : new File(parent.getCanonicalFile(), file.getName());
		return !inCanonicalDir.getCanonicalFile().equals(inCanonicalDir.getAbsoluteFile());
	}

	public static LineReader openLineReader(File file, String charsetName) throws IOException {
		return new LineReader(new InputStreamReader(new FileInputStream(file), charsetName));
	}
}
