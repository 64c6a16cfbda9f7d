package com.ibm.vse.keyman.openpgp;

/**
 * Used in the constructor of compression facilities.
 */
public enum CompressionFacilityMode {

	/**
	 * COMPRESS makes the facility write-only and DECOMPRESS makes it read-only.
	 */
	COMPRESS, DECOMPRESS;

	public static final String JAVA_SOURCE_ID =
		"@(#)28 1.3  src/com/ibm/encryptionfacility/openpgp/facility/compress/CompressionFacilityMode.java, OpenPGP, EFOpenPGP 4/28/06 23:05:26";
}
