package com.ibm.vse.keyman.openpgp;

/**
 * 
 * LiteralMessage is an interface that represents a Literal Message.
 * 
 * @see <a href="OpenPGPTextMessage.html">OpenPGPTextMessage</a>
 * @see <a href="OpenPGPBinaryMessage.html">OpenPGPBinaryMessage</a>
 * 
 */
public interface LiteralMessage extends OpenPGPMessageElement {

	/**
	 * The source id data for use by utility programs
	 */
	public static final String JAVA_SOURCE_ID = "@(#)39 1.4  src/com/ibm/encryptionfacility/openpgp/data/message/LiteralMessage.java, OpenPGP, EFOpenPGP 4/28/06 23:02:22";
}
