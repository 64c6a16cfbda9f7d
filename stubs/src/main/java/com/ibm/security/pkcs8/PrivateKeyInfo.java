package com.ibm.security.pkcs8;

import java.security.PrivateKey;

/**
 * Stand-in for the vendor JDK class of the same name: a private key in PKCS#8 form. Only the
 * members this project calls; it holds a JCA private key.
 */
public class PrivateKeyInfo {

	private final PrivateKey key;

	public PrivateKeyInfo(PrivateKey key) {
		this.key = key;
	}

	/**
	 * The PKCS#8 DER encoding of the key.
	 */
	public byte[] getEncoded() {
		return key.getEncoded();
	}
}
