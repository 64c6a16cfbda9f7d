/*
 * Presents a byte array and an algorithm name as a javax.crypto SecretKey in "RAW" format;
 * getEncoded returns the very array passed in, not a copy.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import javax.crypto.SecretKey;

class RAWSecretKey implements SecretKey {
	final public static String	JAVA_SOURCE_ID	= "@(#)47 1.3.2.1  src/com/ibm/encryptionfacility/openpgp/facility/cipher/OpenPGPSecretKeyFactory.java, OpenPGP, EFOpenPGP 8/4/06 16:47:51";

	private static final long	serialVersionUID	= -810286139619031329L;
	private byte[]				_rawBytes;
	private String				_algorithm;

	public RAWSecretKey(byte[] rawBytes, String algorithm) {
		_rawBytes = rawBytes;
		_algorithm = algorithm;
	}

	public String getAlgorithm() {
		return _algorithm;
	}

	public String getFormat() {
		return "RAW";
	}

	public byte[] getEncoded() {
		return _rawBytes;
	}

	public boolean equals(Object object) {
		if (!(object instanceof RAWSecretKey)) {
			return false;
		}
		RAWSecretKey o = (RAWSecretKey) object;
		return _algorithm.equals(o._algorithm)
				&& ArrayHandling.areEqual(_rawBytes, o._rawBytes);

	}

	/**
	 * Only the algorithm name is hashed, which keeps equal keys (same name, same bytes) on equal
	 * hashes; a null name hashes to 0.
	 */
	public int hashCode() {
		return _algorithm == null ? 0 : _algorithm.hashCode();
	}
}
