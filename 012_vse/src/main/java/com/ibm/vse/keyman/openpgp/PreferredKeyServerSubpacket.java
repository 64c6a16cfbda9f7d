/*
 * Holds a preferred key server URI as a Text inside a version 4 signature subpacket, and is marked
 * through the Preferences interface. Built from a Text and a criticality flag, it generates a
 * PREFERRED_KEY_SERVER or PREFERRED_KEY_SERVER_CRITICAL header sized to the Text. Built from a
 * header, it allocates a Text of the header's data length. setDataList emits the URI as the single
 * data element, and equality compares the header and the URI.
 */
package com.ibm.vse.keyman.openpgp;

public class PreferredKeyServerSubpacket extends V4SignatureSubpacket implements Preferences {
	public static final String JAVA_SOURCE_ID = "@(#)19 1.5.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/PreferredKeyServerSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:18:57"; //$NON-NLS-1$
	//constant
	private final String CLASSNAME = getClass().getName();

	//serialization
	private static final long serialVersionUID = 3829119665038983662L;

	private Text _uri;

	public PreferredKeyServerSubpacket(Text uri, boolean isCritical)
		throws OpenPGPException {
		// The flag picks only the type; the data length is uri.getSize() in both cases, so a 30
		// octet URI gives a length of 30 either way.
		super(
			isCritical
				? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.PREFERRED_KEY_SERVER_CRITICAL, uri.getSize())
				: SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.PREFERRED_KEY_SERVER, uri.getSize()));
		_uri = uri;
	}

	public PreferredKeyServerSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		//asserting that the header type is correct
		assert (header.getSubpacketType().equals(SignatureSubpacketType.PREFERRED_KEY_SERVER_CRITICAL) || header
			.getSubpacketType()
			.equals(SignatureSubpacketType.PREFERRED_KEY_SERVER)) : "Invalid header sent to PreferredKeyServerSubpacket constructor!"; //$NON-NLS-1$

		// The Text is sized from the header's data length, narrowed from long to int, before its
		// content is set.
		_uri = new Text((int) header.getDataLength());
	}

	public void setDataList() {
		// Clearing first keeps repeated calls from listing the URI more than once.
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
		if (!(o instanceof PreferredKeyServerSubpacket)) {
			return false;
		}
		PreferredKeyServerSubpacket that = (PreferredKeyServerSubpacket) o;
		return (_header.equals(that._header)) && (_uri.equals(that._uri));
	}

	public String toString() {
		return MessageResources.getInstance().getMessage(
			MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
			new Object[] { getStringName(), _uri.toString(), Boolean.valueOf(isCritical())});
	}


}
