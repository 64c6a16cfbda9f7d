package com.ibm.wizard.platform.linux;

import com.ibm.wizard.platform.linux.utils.RPM;

/**
 * Stand-in for the installer toolkit's Linux commands (the toolkit cannot be had here):
 * asks the system's rpm for its version.
 */
public class GenericLinuxCommands {

	public GenericLinuxCommands() {
	}

	/**
	 * @return true if <tt>rpm --version</tt> runs and reports the major version of the given rpm level
	 */
	public boolean isHostRPMSupported(RPM rpm) {
		CommandLineListener listener = new CommandLineListener();
		new JProcessCommand(listener, new String[] {"sh", "-c", "rpm --version"}, null, true);
		if (listener.getReturnCode() != 0) {
			return false;
		}
		// e.g. "RPM version 4.18.0"
		String[] words = listener.getOutput().trim().split("\\s+");
		String hostMajor = words[words.length - 1].split("\\.")[0];
		return hostMajor.equals(rpm.getVersion().split("\\.")[0]);
	}
}
