package com.ibm.vse.keyman.openpgp;

/**
 * This is the mode in which the MessageDigestFacility is to operate.
 * 
 *
 * @see MessageDigestFacility
 */
public enum MessageDigestFacilityMode {

  /**
   * The digest of the data given to the digester is written to the
   * underlying Facility.
   */
  DIGEST,

 
  /**
   * The data given to the digester is digested, then the result is compared
   * to the digest read from the underlying Facility, failing if they do not match.
   */
  VERIFY;

  /**
	 * The source id data for use by utility programs
	 */
	public static final String                           JAVA_SOURCE_ID  = "@(#)44 1.3  src/com/ibm/encryptionfacility/openpgp/facility/digsig/MessageDigestFacilityMode.java, OpenPGP, EFOpenPGP 4/28/06 23:05:42";
	
} // class MessageDigestFacilityMode
