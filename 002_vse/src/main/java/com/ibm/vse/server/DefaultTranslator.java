package com.ibm.vse.server;

import java.io.UnsupportedEncodingException;

/**
 * The default codepage translator: EBCDIC codepage Cp1047 to ISO-8859-1 and
 * back. Both are single byte codepages with 256 characters, so each byte is
 * translated into exactly one byte.
 */
public class DefaultTranslator implements CodepageTranslator {

	private static final String EBCDIC = "Cp1047";
	private static final String ASCII = "ISO-8859-1";

	public DefaultTranslator() {
	}

	public byte[] toAscii(byte b[]) {
		return toAscii(b, 0, b.length);
	}

	public byte[] toAscii(byte b[], int pos, int length) {
		return translate(b, pos, length, EBCDIC, ASCII);
	}

	public byte[] toEbcdic(byte b[]) {
		return toEbcdic(b, 0, b.length);
	}

	public byte[] toEbcdic(byte b[], int pos, int length) {
		return translate(b, pos, length, ASCII, EBCDIC);
	}

	private static byte[] translate(byte b[], int pos, int length, String from, String to) {
		try {
			return new String(b, pos, length, from).getBytes(to);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
