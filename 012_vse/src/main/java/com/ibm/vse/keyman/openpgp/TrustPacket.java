/*
 * Models a trust packet whose body is one trust octet followed by a text comment, sizing the
 * header from both parts and splitting the header length back into them when reading.
 */
package com.ibm.vse.keyman.openpgp;

public class TrustPacket extends Packet {

	public static final String JAVA_SOURCE_ID = "@(#)93 1.5.1.5  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/TrustPacket.java, OpenPGP, EFOpenPGP 7/24/06 17:07:17";

	private final String CLASSNAME = this.getClass().getName();

	private Octet _trustValue;

	private Text _comment;

	// for serialization
	private static final long serialVersionUID = 2741398880494325808L;

	public TrustPacket(Octet value, Text comment) throws OpenPGPException {
		// The body length is one byte for the trust octet plus the comment's encoded size, so a
		// 5-byte comment gives 6.
		super(PacketType.getPacketHeaderFactory()
				.generateHeader(PacketType.TRUST,
						(1L + comment.getSize())));
		_trustValue = value;
		_comment = comment;

	}

	public TrustPacket(PacketHeader<PacketType> header) {
		super(header);

		_trustValue = new Octet();
		// The comment gets every body byte after the single trust octet, so a header length of 6
		// leaves 5 bytes of text.
		_comment = new Text((int) header.getDataLength() - 1);

		assert (header.getPacketType() == PacketType.TRUST && !header
				.isPartialBodyLength()) : "Invalid header sent to MarkerPacket constructor";
	}

	public void setDataList() {
		_data.clear();
		_data.add(_trustValue);
		_data.add(_comment);
	}

	public boolean equals(Object object) {
		if (!(object instanceof TrustPacket)) {
			return false;
		}

		TrustPacket p = (TrustPacket) object;
		return _header.equals(p._header)
				&& _trustValue.equals(p._trustValue)
				&& _comment.equals(p._comment);
	}

	public String toString() {
		return MessageResources.getInstance().getMessage(
				MessageResourceKey.TOSTRING_TRUSTPACKET,
				(0xFF & _trustValue.getValue()), _comment.toString());
	}

	public Octet getValue() {
		return _trustValue;
	}

	public Text getComment() {
		return _comment;
	}
}
