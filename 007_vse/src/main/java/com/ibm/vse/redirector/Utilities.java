package com.ibm.vse.redirector;

import java.nio.charset.StandardCharsets;

/**
 * Helper functions shared by the redirector handlers.
 * <p>
 * Passwords in handler options (ENCDBPASSWORD) are stored encoded: the UTF-8 bytes of the
 * password are combined with a fixed key and written as hexadecimal digits, so the encoded value
 * never holds the ';' and '=' that separate the options.
 */
public class Utilities
{
	private static final byte[] KEY = "VSAMRedirector".getBytes(StandardCharsets.US_ASCII);
	private static final String HEX = "0123456789ABCDEF";

	/** Encodes a password; the result holds only the characters 0-9 and A-F. */
	public static String encodePassword(String password)
	{
		byte[] b = password.getBytes(StandardCharsets.UTF_8);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			int v = (b[i] ^ KEY[i % KEY.length]) & 0xFF;
			sb.append(HEX.charAt(v >> 4)).append(HEX.charAt(v & 0x0F));
		}
		return sb.toString();
	}

	/** Decodes a password encoded by encodePassword. */
	public static String decodePassword(String encoded)
	{
		byte[] b = new byte[encoded.length() / 2];
		for (int i = 0; i < b.length; i++) {
			int v = Integer.parseInt(encoded.substring(2 * i, 2 * i + 2), 16);
			b[i] = (byte)(v ^ KEY[i % KEY.length]);
		}
		return new String(b, StandardCharsets.UTF_8);
	}
}
