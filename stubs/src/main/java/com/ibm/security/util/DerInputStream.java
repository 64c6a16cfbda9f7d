package com.ibm.security.util;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * Stand-in for the vendor JDK class of the same name: reads DER-encoded data. Only the members
 * this project calls; the decoding is done by BouncyCastle's ASN.1 classes.
 */
public class DerInputStream {

	private final byte[] data;

	public DerInputStream(byte[] data) {
		this.data = data;
	}

	/**
	 * The elements of the SEQUENCE the data holds. count is the number of elements expected.
	 */
	public DerValue[] getSequence(int count) throws IOException {
		ASN1Sequence sequence;
		try {
			sequence = ASN1Sequence.getInstance(ASN1Primitive.fromByteArray(data));
		} catch (IllegalArgumentException e) {
			throw new IOException("DER data is not a SEQUENCE", e);
		}
		DerValue[] values = new DerValue[sequence.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = new DerValue(sequence.getObjectAt(i));
		}
		return values;
	}
}
