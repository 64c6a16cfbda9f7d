/*
 * Keeps the signer's user ID as a Text sized from the header's data length; setDataList makes that
 * Text the subpacket's only data element.
 */
package com.ibm.vse.keyman.openpgp;

/**
 * Signature subpacket whose body is the user ID of the signer (RFC 4880, 5.2.3.22).
 */
public class SignerUserIDSubpacket extends V4SignatureSubpacket {

	private static final long serialVersionUID = 2875339124386121337L;

	private Text _userID;

	public SignerUserIDSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		assert ((header.getSubpacketType().equals(SignatureSubpacketType.SIGNER_USER_ID_CRITICAL)) || header.getSubpacketType().equals(SignatureSubpacketType.SIGNER_USER_ID))
			: "Invalid header sent to SignerUserIDSubpacket constructor!";

		_userID = new Text((int) header.getDataLength());
	}

	public void setDataList() {
		// Clearing first means a repeated call leaves the user ID in the list once.
		_data.clear();
		_data.add(_userID);
	}
}
