package com.ibm.vse.databasecli;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Password helpers for the JDBC alias configuration file. A password is
 * stored scrambled (each byte combined with a running key) and Base64
 * encoded, so that it does not appear in plain text in the file.
 */
public class JdbcAliasUtils {

	private static final int KEY_START = 0x5A;

	/**
	 * Scrambles a plain text password for the encpassword entry.
	 * @param password The plain text password.
	 * @return The encrypted password.
	 */
	public static String encryptPassword(String password) {
		byte[] b = password.getBytes(StandardCharsets.UTF_8);
		int key = KEY_START;
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (b[i] ^ key);
			key = (key + b[i] + i) & 0xFF;
		}
		return Base64.getEncoder().encodeToString(b);
	}

	/**
	 * Reverses {@link #encryptPassword(String)}.
	 * @param encpassword The encrypted password.
	 * @return The plain text password.
	 */
	public static String decryptPassword(String encpassword) {
		byte[] b = Base64.getDecoder().decode(encpassword.trim());
		int key = KEY_START;
		for (int i = 0; i < b.length; i++) {
			byte scrambled = b[i];
			b[i] = (byte) (b[i] ^ key);
			key = (key + scrambled + i) & 0xFF;
		}
		return new String(b, StandardCharsets.UTF_8);
	}
}
