package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;

/**
 * Stand-in for the vendor JDK class of the same name: collects DER encodings. Only the members
 * this project calls; the encoding is done by BouncyCastle's ASN.1 classes.
 */
public class DerOutputStream {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public DerOutputStream() {
	}

	public void putInteger(BigInteger value) throws IOException {
		out.write(new ASN1Integer(value).getEncoded(ASN1Encoding.DER));
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
