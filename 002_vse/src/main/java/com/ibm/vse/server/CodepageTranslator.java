/*
 * Declares conversions of byte arrays between ASCII and EBCDIC, either whole or a slice given by
 * position and length.
 */
package com.ibm.vse.server;

public interface CodepageTranslator {

	public byte[] toAscii(byte b[]);
	public byte[] toAscii(byte b[], int pos, int length);
	public byte[] toEbcdic(byte b[]);
	public byte[] toEbcdic(byte b[], int pos, int length);

}
