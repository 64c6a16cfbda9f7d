package com.ibm.vse.keyman.utils;

/**
 * Runtime exception <code>AsciiHexException</code> indicates that an input contains invalid ascii
 * hex data. An input that consists only of ascii ['0'-'9'], ['A'-'F'] and ['a'-'f'] is a valid
 * ascii hex input.
 * <p>
 * When the number of characters in the input affects the result of the invoked method, the
 * <code>AsciiHexException</code> also indicates the case where the length of the input is not
 * dividable by two.
 * </p>
 */
public class AsciiHexException extends RuntimeException {

	/** Java source control string */
	public static final String JAVA_SOURCE_ID = "@(#)98 1.3  src/com/ibm/encryptionfacility/openpgp/util/AsciiHexException.java, OpenPGP, EFOpenPGP 4/28/06 23:07:42"; //$NON-NLS-1$

	/**
	 * Fixed so the serialized form stays stable across recompiles. Changing it stops previously
	 * serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 5396246112786222622L;

	/**
	 * Builds a <code>AsciiHexException</code> object with a <code>null</code>
	 * message.
	 */
	public AsciiHexException() {
		super();
	}

	/**
	 * Builds a <code>AsciiHexException</code> object with the specified message.
	 *
	 * @param message
	 *            the detailed message
	 */
	public AsciiHexException(String message) {
		// The message is passed straight through; it appears in getMessage and in stack traces.
		super(message);
	}
}
