package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * An OpenPGP Notation Data Subpacket. This class pretty prints this subpacket.
 * 
 * 
 */
public class NotationDataSubpacket extends V4SignatureSubpacket {
	/**
	 * SCCS info
	 */
	public static final String JAVA_SOURCE_ID = "@(#)18 1.4.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/"
			+ "subpackets/NotationDataSubpacket.java, OpenPGP, EFOpenPGP 9/11/06 14:24:01";

	/**
	 * Classname
	 */
	private final String CLASSNAME = getClass().getName();

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -8177413193482104920L;

	/**
	 * The 4 octet field of flags
	 */
	private Octets _flags = new Octets(4);

	/**
	 * The octets containing the name of the notation.
	 */
	private Text _name;

	/**
	 * The octets contain the value of the notation.
	 */
	private Text _value;

	/**
	 * Constructs this Notation Data subpacket with data set. This should not
	 * typically be used. Rather, use a no-argument constructor to create an
	 * empty SignatureSubpacket to be filled in during deserialization, or
	 * create a SubpacketHeader giving it a SubpacketHeaderFactory.
	 * 
	 * @param flags
	 *            The flags field, with the current RFC identifying the high bit
	 *            as set for human-readable and the rest set to 0.
	 * @param name
	 *            The name of the data.
	 * @param value
	 *            The value of the data.
	 * @param markCritical
	 *            Whether to mark this subpacket as critical

	 * @throws OpenPGPException 
	 */
	public NotationDataSubpacket(Octets flags, Text name, Text value, boolean markCritical) throws OpenPGPException {
		// The body is 4 flag octets, two 2-octet lengths, then the name and value, written here as
		// 6 + name + 2 + value. A 5-octet name and a 3-octet value give 16.
		super(markCritical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(
				SignatureSubpacketType.NOTATION_DATA_CRITICAL, 6 + name.getSize() + 2 + value.getSize()) 
				
				: 
				
				SignatureSubpacketType.getPacketHeaderFactory().generateHeader(
				SignatureSubpacketType.NOTATION_DATA, 6 + name.getSize() + 2 + value.getSize()));
		
		// Verify field size of the given flags
		if (flags != null && flags.getSize() != 4) {
			// A flags field that is not exactly 4 octets is rejected.
			String message = MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INVALID_NOTATION_DATA_SIZE);
			throw new OpenPGPException(message);
		}
		
		// Initialize the data elements
		// Null flags keep the default four zero octets that the header length counts.
		if (flags != null) {
			_flags = flags;
		}
		// The name and value are stored as given. Their sizes were already used for the header
		// length above.
		_name = name;
		_value = value;
	}

	/**
	 * Constructs this Notation Data subpacket, allocating the data elements.
	 * 
	 * Instances constructed in this fashion will need to be filled in with data
	 * during deserialization activity.
	 * 
	 * @param header  Header with the type of packet
	 */
	public NotationDataSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		// Instantiate the superclass
		super(header);

		// Verify that we got a proper header
		assert (header.getSubpacketType().equals(SignatureSubpacketType.NOTATION_DATA_CRITICAL) || header
				.getSubpacketType().equals(SignatureSubpacketType.NOTATION_DATA)) : "Invalid header sent to NotationDataSubpacket constructor!";
	}

	/**
	 * Sets the internal data list in the correct order according to the RFC.
	 */
	public void setDataList(){
		// The list is cleared first so repeated calls do not duplicate entries. The order must
		// match deserializeHelper: flags, name length, value length, name, value.
		_data.clear();
		_data.add(_flags);
		// Each length is written as a 2-octet big-endian value taken from the current text size.
		_data.add(new Octets(ArrayHandling.toBytesBigEndian(_name.getSize(), 2), false));
		_data.add(new Octets(ArrayHandling.toBytesBigEndian(_value.getSize(), 2), false));
		_data.add(_name);
		_data.add(_value);
	}

	protected void deserializeHelper(IOFacility iof) throws IOException, OpenPGPException,
			OpenPGPException {
		
		// Both length fields are read before either text, matching the layout in setDataList.
		_flags.deserialize(iof);

		Octets nameSize = new Octets(2);
		Octets valueSize = new Octets(2);

		nameSize.deserialize(iof);
		valueSize.deserialize(iof);

		// Each text is sized from its decoded length before it is read. For example, 00 05 yields
		// a 5-octet name.
		_name = new Text(ArrayHandling.toIntegerBigEndian(nameSize.getValue()));
		_name.deserialize(iof);

		_value = new Text(ArrayHandling.toIntegerBigEndian(valueSize.getValue()));
		_value.deserialize(iof);
	}

	/**
	 * Compares the header, flags, name and value with another notation.
	 * 
	 * @param packet
	 *            The other object to compare to
	 * @return whether they are equal
	 */
	public boolean equals(Object packet) {
		if (!(packet instanceof NotationDataSubpacket)) {
			return false;
		}
		NotationDataSubpacket notation = ((NotationDataSubpacket) packet);

		// The header, flags, name and value must all match. Critical and non-critical forms differ
		// in the header.
		return (_header.equals(notation._header) && _flags.equals(notation._flags)
				&& _name.equals(notation._name) && _value.equals(notation._value));
	}

	/**
	 * To string for this data class
	 * 
	 * @return The data in String format, not including the subpacket header.
	 */
	public String toString() {
		// MessageResources.getMessage always returns null, so this method returns null too.
		return MessageResources.getInstance().getMessage(
				MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, getStringName(), _name + " "
						+ _value, this.isCritical());
	}
}
