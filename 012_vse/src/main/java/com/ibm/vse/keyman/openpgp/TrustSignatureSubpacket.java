package com.ibm.vse.keyman.openpgp;

/**
 * The trust signature subpacket includes an octet denoting the "trust level".
 * The "trust level" value denotes the degree to which the key is considered
 * to be a trusted introducer.
 * 
 */
public class TrustSignatureSubpacket extends V4SignatureSubpacket {

	public static final String JAVA_SOURCE_ID = "@(#)13 1.5.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/TrustSignatureSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:19:06";

	private final String CLASSNAME = this.getClass().getName();

	/**
	 * for serialization.
	 */
	private static final long serialVersionUID = -7505544086898305433L;

	private Octet _level;

	public TrustSignatureSubpacket(Octet trustLevel, boolean critical)
			throws OpenPGPException {
		super(
				(critical ? SignatureSubpacketType
						.getPacketHeaderFactory().generateHeader(
								SignatureSubpacketType.TRUST_SIGNATURE_CRITICAL,
								1)
						: SignatureSubpacketType.getPacketHeaderFactory()
								.generateHeader(
										SignatureSubpacketType.TRUST_SIGNATURE,
										1)));

		_level = new Octet();
		_level.setValue(trustLevel.getValue());
	}

	public TrustSignatureSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		_level = new Octet();

		assert (header.getSubpacketType().equals(
				SignatureSubpacketType.TRUST_SIGNATURE_CRITICAL) || header
				.getSubpacketType().equals(
						SignatureSubpacketType.TRUST_SIGNATURE)) : "Invalid header sent to TrustSignatureSubpacket constructor!";
	}

	/**
	 * 
	 * @see DataElement#setDataList()
	 */
	public void setDataList() {

		_data.clear();
		_data.add(_level);
	}

	/**
	 * Returns the level of trust encoded by this subpacket.
	 */
	public Octet getLevel() {
		return _level;
	}

	/**
	 * Sets the level of trust expressed by this subpacket.
	 */
	public void setLevel(Octet level) {
		_level = level;
	}

	public String toString() {
		return MessageResources.getInstance().getMessage(
				MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
				getStringName(), _level.toString(), isCritical());
	}

	public boolean equals(Object object) {
		if (!(object instanceof TrustSignatureSubpacket)) {
			return false;
		}
		TrustSignatureSubpacket p = (TrustSignatureSubpacket) object;
		return _header.equals(p._header) && (_level == p._level
				|| (_level != null && _level.equals(p._level)));
	}
}
