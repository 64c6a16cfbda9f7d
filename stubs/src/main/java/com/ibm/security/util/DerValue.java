package com.ibm.security.util;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

/**
 * Stand-in for the vendor JDK class of the same name: one DER-encoded value. Only the members
 * this project calls; the encoding is done by BouncyCastle's ASN.1 classes.
 */
public class DerValue {

	public static final byte tag_Sequence = 0x30;

	private final ASN1Primitive value;

	DerValue(ASN1Encodable value) {
		this.value = value.toASN1Primitive();
	}

	/**
	 * A constructed value of the given tag whose content is the given DER encodings, one after
	 * the other. The project builds SEQUENCEs only.
	 */
	public DerValue(byte tag, byte[] content) throws IOException {
		if (tag != tag_Sequence) {
			throw new IOException("DER tag " + tag + " not supported");
		}
		ASN1EncodableVector elements = new ASN1EncodableVector();
		try (ASN1InputStream in = new ASN1InputStream(content)) {
			ASN1Primitive element;
			while ((element = in.readObject()) != null) {
				elements.add(element);
			}
		}
		this.value = new DERSequence(elements);
	}

	public byte[] toByteArray() throws IOException {
		return value.getEncoded(ASN1Encoding.DER);
	}

	public BigInteger getBigInteger() throws IOException {
		if (!(value instanceof ASN1Integer)) {
			throw new IOException("DER value is not an INTEGER");
		}
		return ((ASN1Integer) value).getValue();
	}
}
