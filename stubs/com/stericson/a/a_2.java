// Stand-in for the root-tools helper of the RootTools library (shrunk name com.stericson.a.a_2, not
// served). This host has no root: access is never given, and remounting and copying as root fail.
package com.stericson.a;

public class a_2 {

	/** Whether root access is given: never here. */
	public static boolean b() {
		return false;
	}

	/** Remounts the file system of path with mode "rw" or "ro"; fails without root. */
	public static boolean a(String path, String mode) {
		return false;
	}

	/** Copies source to destination as root; fails without root. */
	public static boolean a(String source, String destination, boolean remountAsRw, boolean preserveFileAttributes) {
		return false;
	}
}
