package com.ibm.vse.keyman.openpgp;

/**
 * Marker interface for preference subpackets.
 */
public interface Preferences {
	/**
	 * Implemented by the preference subpackets below. It declares no methods of its own.
	 */
	public static final String JAVA_SOURCE_ID = "@(#)12 1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/Preferences.java, OpenPGP, EFOpenPGP 4/28/06 23:04:10"; //$NON-NLS-1$
}
