package com.ibm.vse.keyman.utils;

/**
 * Class to translate between Ascii and Ebcdic. This interface defines how the
 * EFOPGP code uses CodepageTranslators to translate between byte arrays in
 * ASCII format to byte arrays in EBCDIC format, and vice versa.
 * 
 */
public interface CodepageTranslator
{

	/**
	 * Translate a byte array representing a EBCDIC encoded string to a byte
	 * array representing an ASCII encoded string
	 * 
	 * @param ebcdicBuffer
	 *            EBCIDIC encoded byte array
	 * @return ASCII encoded byte array
	 */
	byte[] toAscii(byte[] ebcdicBuffer);

	/**
	 * Translate a byte array representing a EBCDIC encoded string to a byte
	 * array representing an ASCII encoded string
	 * 
	 * @param ebcdicBuffer
	 *            EBCIDIC encoded byte array
	 * @param start
	 *            index from which to start the translation
	 * @param length
	 *            number of EBCDIC character to translate
	 * @return ASCII encoded byte array
	 */
	byte[] toAscii(byte[] ebcdicBuffer, int start, int length);

	/**
	 * Translate a byte array representing an ASCII encoded string to a byte
	 * array representing a EBCDIC encoded string
	 * 
	 * @param asciiBuffer
	 *            ASCIIencoded byte array
	 * @return EBCDIC encoded byte array
	 */
	byte[] toEbcdic(byte[] asciiBuffer);

	/**
	 * Translate a byte array representing an ASCII encoded string to a byte
	 * array representing a EBCDIC encoded string
	 * 
	 * @param asciiBuffer
	 *            ASCIIencoded byte array
	 * @param start
	 *            index from which to start the translation
	 * @param length
	 *            number of ASCII character to translate
	 * @return EBCDIC encoded byte array
	 */
	byte[] toEbcdic(byte[] asciiBuffer, int start, int length);
}
