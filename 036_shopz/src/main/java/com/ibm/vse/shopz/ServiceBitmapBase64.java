package com.ibm.vse.shopz;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes a profile's password for the properties file (profile.N.encpassword) and decodes it again.
 */
class ServiceBitmapBase64 {

	static String encryptPassword(String password) {
		return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	static String decryptPassword(String encPassword) {
		return new String(Base64.getDecoder().decode(encPassword), StandardCharsets.UTF_8);
	}
}
