// Stand-in for RootShell's exception (not served): a root shell was asked for and refused.
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends Exception {
	public RootDeniedException(String message) {
		super(message);
	}
}
