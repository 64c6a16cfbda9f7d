package com.ibm.wizard.platform.linux.utils;

/**
 * Stand-in for the installer toolkit's Linux log (the toolkit cannot be had here): writes the
 * messages to the error output.
 */
public class SimpleLinuxPPKLogger {

	public static void log(String message) {
		System.err.println(message);
	}
}
