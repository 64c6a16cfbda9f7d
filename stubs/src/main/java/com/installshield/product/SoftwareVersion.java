package com.installshield.product;

/**
 * Stand-in for the installer toolkit's software version (the toolkit cannot be had here):
 * major, minor and maintenance level.
 */
public class SoftwareVersion {

	private final String major;
	private final String minor;
	private final String maintenance;

	public SoftwareVersion(String major, String minor, String maintenance) {
		this.major = major;
		this.minor = minor;
		this.maintenance = maintenance;
	}

	public String getMajor() {
		return major;
	}

	public String getMinor() {
		return minor;
	}

	public String getMaintenance() {
		return maintenance;
	}

	public String toString() {
		return major + "." + minor + "." + maintenance;
	}
}
