/*
 * Carries one boolean marking the signed user ID as primary, encoded as a single octet in a
 * version 4 signature subpacket. The value constructor builds a header with data length 1 and type
 * PRIMARY_USER_ID or PRIMARY_USER_ID_CRITICAL. The header constructor leaves _flag at Java's
 * default of false until deserializeHelper reads it. setDataList writes 1 or 0, and
 * deserializeHelper accepts only those two values.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

public class PrimaryUserIDSubpacket extends V4SignatureSubpacket {
	public static final String JAVA_SOURCE_ID = "@(#)20 1.5.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/PrimaryUserIDSubpacket.java, OpenPGP, EFOpenPGP 7/31/06 11:18:40"; //$NON-NLS-1$
	//constant
	private final String CLASSNAME = getClass().getName();

	//serialization
	private static final long serialVersionUID = -7505544086898305433L;

	//data
	private boolean _flag;

	public PrimaryUserIDSubpacket(boolean flag, boolean isCritical) throws OpenPGPException {
		// The length is fixed at 1 because the flag is always encoded as exactly one octet,
		// whichever type the criticality flag selects.
		super(isCritical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.PRIMARY_USER_ID_CRITICAL, 1)
			: SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.PRIMARY_USER_ID, 1));
		_flag = flag;
	}

	public PrimaryUserIDSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		//asserting that the header type is correct
		assert (header.getSubpacketType().equals(SignatureSubpacketType.PRIMARY_USER_ID_CRITICAL) || header
			.getSubpacketType()
			.equals(SignatureSubpacketType.PRIMARY_USER_ID)) : "Invalid header sent to PrimaryUserIDSubpacket constructor!"; //$NON-NLS-1$
	}

	public void setDataList() {
		_data.clear();
		// true becomes octet 1 and false becomes octet 0, matching the single octet declared in
		// the header.
		_data.add(new Octet((byte) (_flag ? 1 : 0)));
	}

	protected void deserializeHelper(IOFacility io)
		throws IOException, OpenPGPException, OpenPGPException {
		Octet tempFlag = new Octet();
		tempFlag.deserialize(io);

		// Only 0 and 1 are accepted. Any other octet, for example 2, throws OpenPGPException with
		// a message built from the octet read, and _flag keeps its previous value.
		if (tempFlag.getValue() == 0)
			_flag = false;
		else if (tempFlag.getValue() == 1)
			_flag = true;
		else {
			String msg =
				MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_BOOLEAN,
					tempFlag);
			throw new OpenPGPException(msg);
		}
	}

	public boolean getFlag() {
		return _flag;
	}
	public void setFlag(boolean flag) {
		_flag = flag;
	}

	public String toString() {
		return MessageResources.getInstance().getMessage(
			MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
			new Object[] { getStringName(), Boolean.valueOf(_flag), Boolean.valueOf(isCritical())});
	}

	public String getStringName() {
		return "Primary User ID"; //$NON-NLS-1$
	}

	public boolean equals(Object o) {
		if (!(o instanceof PrimaryUserIDSubpacket)) {
			return false;
		}
		PrimaryUserIDSubpacket that = (PrimaryUserIDSubpacket) o;
		// Equality needs both the same header and the same flag, so two packets with the same flag
		// but different headers are not equal.
		return (_header.equals(that._header)) && (_flag == that._flag);
	}


}
