// Stand-in for the root-tools helper of the RootTools library (com.stericson.RootTools, not
// served). This host has no root: access is never given, and remounting and copying as root fail.
package com.stericson.RootTools;

public class RootTools {

	/** Whether root access is given: never here. */
	public static boolean isAccessGiven() {
		return false;
	}

	/** Remounts the file system of path with mode "rw" or "ro"; fails without root. */
	public static boolean remount(String path, String mode) {
		return false;
	}

	/** Copies source to destination as root; fails without root. */
	public static boolean copyFile(String source, String destination, boolean remountAsRw, boolean preserveFileAttributes) {
		return false;
	}
}
