package com.ibm.vse.keyman.openpgp;

/**
 * Different modes of operation. The CipherFacilityMode determines in which mode the cipher is operating.
 *
 */
public enum CipherFacilityMode {

	/** Encrypt mode */
	ENCRYPT,

	/** Decrypt mode */
	DECRYPT;

	/** java source id information */
	public final static String JAVA_SOURCE_ID = "@(#)49 1.1.1.2  src/com/ibm/encryptionfacility/openpgp/facility/cipher/CipherFacilityMode.java, OpenPGP, EFOpenPGP 4/28/06 23:05:10"; //$NON-NLS-1$
}
