package com.ibm.wizard.platform.linux;

/**
 * Stand-in for the installer toolkit's Linux command listener (the toolkit cannot be had here):
 * receives the return code and the output of a command run by {@link JProcessCommand}.
 */
public class CommandLineListener {

	private int returnCode = -1;
	private String output = "";

	public CommandLineListener() {
	}

	/** The command's exit code; -1 until it has ended or if it could not be started. */
	public int getReturnCode() {
		return returnCode;
	}

	/** The command's standard output and error output. */
	public String getOutput() {
		return output;
	}

	void commandEnded(int returnCode, String output) {
		this.returnCode = returnCode;
		this.output = output;
	}
}
