package com.installshield.product;

/**
 * Stand-in for the installer toolkit's software object key (the toolkit cannot be had here):
 * identifies one installed instance of a product by its UID and version.
 */
public class SoftwareObjectKey implements Cloneable {

	private final String uid;
	private final SoftwareVersion version;
	private int instance;

	public SoftwareObjectKey(String uid, SoftwareVersion version, int instance) {
		this.uid = uid;
		this.version = version;
		this.instance = instance;
	}

	public String getUID() {
		return uid;
	}

	public SoftwareVersion getVersion() {
		return version;
	}

	public int getInstance() {
		return instance;
	}

	public void setInstance(int instance) {
		this.instance = instance;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		return uid + "-" + version + "-" + instance;
	}
}
