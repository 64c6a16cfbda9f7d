package com.ibm.vse.langparser.asmparser2;

import java.nio.charset.Charset;

/**
 * Converts single characters to EBCDIC (code page 037), as the assembler stores character
 * self-defining terms.
 */
public class AsciiEbcdicConverter {

	private static final Charset EBCDIC = Charset.forName("Cp037");

	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	public static byte toEbcdic(byte b) {
		return new String(new byte[] { b }, LATIN1).getBytes(EBCDIC)[0];
	}
}
