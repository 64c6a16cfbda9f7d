package com.installshield.product;

/**
 * Stand-in for the installer toolkit's generic software object (the toolkit cannot be had
 * here): key, names, vendor and description of an installed product.
 */
public class LegacyGenericSoftwareObject implements LegacySoftwareObject {

	private SoftwareObjectKey key;
	private String displayName;
	private String name;
	private String vendor;
	private String vendorWebsite;
	private String description;

	public LegacyGenericSoftwareObject() {
	}

	public void setKey(SoftwareObjectKey key) {
		this.key = key;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setVendorWebsite(String vendorWebsite) {
		this.vendorWebsite = vendorWebsite;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String toString() {
		return "key=" + key + ", displayName=" + displayName + ", name=" + name + ", vendor=" + vendor
			+ ", vendorWebsite=" + vendorWebsite + ", description=" + description;
	}
}
