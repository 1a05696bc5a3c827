// Stand-in for RootShell (com.stericson.RootShell, not served): the root shell is a device facility
// this host doesn't have, so asking for a root shell is always denied, and no other shell is opened.
package com.stericson.RootShell;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Shell;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootShell {

	public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
		if (root) {
			throw new RootDeniedException("Root Access Denied");
		}
		throw new IOException("No shell on this host");
	}
}
