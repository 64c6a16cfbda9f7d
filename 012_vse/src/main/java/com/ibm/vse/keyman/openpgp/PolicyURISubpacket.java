/*
 * Holds one policy URI as a Text inside a version 4 signature subpacket. It can be built in two
 * ways. Built from a Text and a criticality flag, it generates a header of type POLICY_URI or
 * POLICY_URI_CRITICAL whose data length is the Text's size. Built from an existing header, it
 * allocates a Text of the header's data length. setDataList makes the URI the only element of the
 * inherited _data list, and equality compares the header and the URI.
 */
package com.ibm.vse.keyman.openpgp;

public class PolicyURISubpacket extends V4SignatureSubpacket {
	public static final String JAVA_SOURCE_ID = "@(#)21 1.6.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/PolicyURISubpacket.java, OpenPGP, EFOpenPGP 7/31/06 11:18:38"; //$NON-NLS-1$
	//constant
	private final String CLASSNAME = getClass().getName();

	//serialization
	private static final long serialVersionUID = 3829119665038983662L;

	private Text _uri;

	public PolicyURISubpacket(Text uri, boolean isCritical)
		throws OpenPGPException {
		// The criticality flag only chooses the subpacket type, while the length always comes from
		// uri.getSize(). For example, a 20 octet URI gives a header recording 20 under either
		// type.
		super(
			isCritical
				? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.POLICY_URI_CRITICAL, uri.getSize())
				: SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.POLICY_URI, uri.getSize()));
		_uri = uri;
	}

	public PolicyURISubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		//asserting that the header type is correct
		assert ((header.getSubpacketType().equals(SignatureSubpacketType.POLICY_URI_CRITICAL)) || header.getSubpacketType().equals(SignatureSubpacketType.POLICY_URI))
			: "Invalid header sent to PolicyURISubpacket constructor!"; //$NON-NLS-1$

		// The Text is created at the header's data length, narrowed from long to int, before any
		// URI content is set into it.
		_uri = new Text((int) header.getDataLength());
	}

	public void setDataList() {
		// Clearing first means repeated calls leave exactly one URI entry instead of adding it
		// again.
		_data.clear();
		_data.add(_uri);
	}

	public Text getURI() {
		return _uri;
	}
	public void setURI(Text uri) {
		_uri = uri;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PolicyURISubpacket)) {
			return false;
		}
		PolicyURISubpacket that = (PolicyURISubpacket) o;
		return (_header.equals(that._header)) && (_uri.equals(that._uri));
	}

	public String toString() {
		return MessageResources.getInstance().getMessage(
			MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
			new Object[] { getStringName(), _uri.toString(), Boolean.valueOf(isCritical())});
	}

	public String getStringName() {
		return "Policy URI"; //$NON-NLS-1$
	}
}
