// Stand-in for RootShell's shell command (not served): an id and the command lines to run.
package com.stericson.RootShell.execution;

public class Command {
	final int id;
	final String[] command;
	private boolean finished;
	private int exitCode;

	public Command(int id, boolean handlerEnabled, String... command) {
		this.id = id;
		this.command = command;
	}

	public boolean isFinished() {
		return finished;
	}

	public int getExitCode() {
		return exitCode;
	}
}
