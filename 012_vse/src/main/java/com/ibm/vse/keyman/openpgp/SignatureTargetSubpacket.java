package com.ibm.vse.keyman.openpgp;

/**
 * Signature subpacket naming the signature it refers to (RFC 4880, 5.2.3.25): public-key
 * algorithm, hash algorithm and hash. The body is kept as its octets.
 */
public class SignatureTargetSubpacket extends V4SignatureSubpacket {

	private static final long serialVersionUID = -3310153788815209467L;

	private Octets _target;

	public SignatureTargetSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		assert ((header.getSubpacketType().equals(SignatureSubpacketType.SIGNATURE_TARGET_CRITICAL)) || header.getSubpacketType().equals(SignatureSubpacketType.SIGNATURE_TARGET))
			: "Invalid header sent to SignatureTargetSubpacket constructor!";

		_target = new Octets((int) header.getDataLength());
	}

	public void setDataList() {
		_data.clear();
		_data.add(_target);
	}
}
