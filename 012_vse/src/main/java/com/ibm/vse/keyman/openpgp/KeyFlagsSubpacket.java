package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Format for the key flags subpacket
 * 
 */
public class KeyFlagsSubpacket extends V4SignatureSubpacket {
	public static final String JAVA_SOURCE_ID = "@(#)39 1.4.1.5  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/KeyFlagsSubpacket.java, OpenPGP, EFOpenPGP 7/31/06 11:18:37";
	private final String CLASSNAME = this.getClass().getName();
	private static final long serialVersionUID = -9152942188476654544L;

	/**
	 * Subpacket data elements
	 */
	private EnumSet<FirstOctetKeyFlag> _preferences;

	/**
	 * Constructor used to generate a new KeyFlagsSubpacket.
	 * 
	 * @param preferences the key flags does the specified key possess
	 * @param critical true to make this subpacket critical
	 * @throws OpenPGPException
	 */
	public KeyFlagsSubpacket(EnumSet<FirstOctetKeyFlag> preferences,
			boolean critical) throws OpenPGPException {
		// New subpackets declare a single data octet holding all the flags.
		super(
				critical ? SignatureSubpacketType.getPacketHeaderFactory()
						.generateHeader(
								SignatureSubpacketType.KEY_FLAGS_CRITICAL, 1)
						: SignatureSubpacketType.getPacketHeaderFactory()
								.generateHeader(
										SignatureSubpacketType.KEY_FLAGS, 1));
		_preferences = preferences;
	}

	/**
	 * Constructor used for packets that have already been deserialized. The
	 * subpacket header must be of type KEY_FLAGS or KEY_FLAGS_CRITICAL
	 * 
	 * @param header subpacket header
	 */
	public KeyFlagsSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		assert (header.getSubpacketType().equals(
				SignatureSubpacketType.KEY_FLAGS_CRITICAL) || header
				.getSubpacketType()
				.equals(SignatureSubpacketType.KEY_FLAGS)) : "Invalid header sent to KeyFlagsSubpacket constructor!";

	}

	public void setDataList() {
		_data.clear();

		// The flags are ORed into one octet, and an empty set gives 0. An EnumSet holds each flag
		// at most once.
		byte dataValue = 0;
		for (FirstOctetKeyFlag flag : _preferences) {
			dataValue |= flag.getValue();
		}
		_data.add(new Octet(dataValue));
		// A read header may declare more than one octet. Default-constructed octets pad the output
		// up to that length so it stays consistent with the header.
		long headerSize = _header.getDataLength();
		// pad with empty octets up to the header data length
		for (long index = 1; index < headerSize; index++) {
			_data.add(new Octet());
		}
	}

	protected void deserializeHelper(IOFacility enciphered) throws IOException,
			OpenPGPException, OpenPGPException {
		Octets value = new Octets(1);
		long headerSize = _header.getDataLength();
		// The set starts empty, so a data length of 0 yields no flags.
		_preferences = EnumSet.noneOf(FirstOctetKeyFlag.class);

		// Every declared octet is consumed so that reading stays aligned with the header length.
		for (long index = 0; index < headerSize; index++) {
			value.deserialize(enciphered);
			// only the first octet is used so just pass that in to filter out
			// everything else
			if (index == 0) {
				_preferences
						.addAll(FirstOctetKeyFlag.CERTIFICATION_KEY
								.generateAllFromValue((value.getValue())[0]));
			}
		}
	}

	public boolean equals(Object rhs) {
		if (!(rhs instanceof KeyFlagsSubpacket)) {
			return false;
		}
		KeyFlagsSubpacket rh = (KeyFlagsSubpacket) rhs;
		// Sets compare by content, so the order in which flags were added does not matter.
		return (_header.equals(rh._header) && _preferences
				.equals(rh._preferences));
	}

	public String toString() {
		MessageResources resources = MessageResources.getInstance();
		return resources.getMessage(
				MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
				getStringName(), _preferences.toString(), Boolean
						.valueOf(isCritical()));
	}

	/**
	 * Gets the key flag preferences
	 * 
	 * @return key flag preferences
	 */
	public EnumSet<FirstOctetKeyFlag> getPreferences() {
		return _preferences;
	}

	/**
	 * Sets the key flag preferences
	 * 
	 * @param preferences key flag preferences
	 */
	public void setPreferences(EnumSet<FirstOctetKeyFlag> preferences) {
		// The caller's set is stored by reference, so later changes to it show up here.
		_preferences = preferences;
	}

}
