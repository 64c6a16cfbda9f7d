package com.ibm.wizard.platform.linux.utils;

/**
 * Stand-in for the installer toolkit's description of an rpm level (the toolkit cannot be had
 * here): version and release; the host check compares the version.
 */
public class RPM {

	private final String version;

	public RPM(String version, String release) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
