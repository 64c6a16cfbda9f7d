package com.ibm.security.pkcsutil;

/**
 * Stand-in for the vendor JDK class of the same name: the checked exception of the PKCS
 * classes.
 */
public class PKCSException extends Exception {

	private static final long serialVersionUID = 1L;

	public PKCSException(String message) {
		super(message);
	}
}
