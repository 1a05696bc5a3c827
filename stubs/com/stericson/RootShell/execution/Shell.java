// Stand-in for RootShell's shell (not served). The stand-in RootShell opens none, so none is
// ever made and no command runs.
package com.stericson.RootShell.execution;

public class Shell {

	private Shell() {
	}

	public Command add(Command command) {
		throw new IllegalStateException("No shell on this host");
	}
}
