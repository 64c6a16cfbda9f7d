/*
 * Carries an ordered list of algorithm preferences, one octet each, in a version 4 signature
 * subpacket whose type the caller chooses; E is the enum of algorithm IDs. Built from a list, the
 * header's data length equals the list size, one octet per entry. Built from a header, the list
 * stays unset until deserializeHelper reads it. setDataList turns each entry into its octet value,
 * and deserializeHelper reverses this through the stored enum class.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic algorithm preferences about certificate owner.
 * 
 */
public class PreferredAlgorithmsSubpacket<E extends Enum<E>> extends V4SignatureSubpacket implements Preferences {
	public static final String JAVA_SOURCE_ID = "@(#)09 1.8.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/PreferredAlgorithmsSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:18:55"; //$NON-NLS-1$
	//constant
	private final String CLASSNAME = getClass().getName();

	//serialization
	private static final long serialVersionUID = 2264795144544632768L;

	//data
	private List<E> _preferredAlgorithms;

	/**
	 * Raw Class of the enum E, kept because the generic type is erased at run time and
	 * deserializeHelper needs real constants to rebuild entries.
	 */
	private Class _algorithmEnumClass;

	public PreferredAlgorithmsSubpacket(Class algorithmEnumClass, List<E> preferredAlgorithms, SignatureSubpacketType type)
		throws OpenPGPException {
		super(SignatureSubpacketType.getPacketHeaderFactory().generateHeader(type, preferredAlgorithms.size()));
		_preferredAlgorithms = preferredAlgorithms;
		_algorithmEnumClass = algorithmEnumClass;
	}

	@SuppressWarnings("unchecked")
	public PreferredAlgorithmsSubpacket(Class algorithmEnumClass, SubpacketHeader<SignatureSubpacketType> header) {
		super(header);
		_algorithmEnumClass = algorithmEnumClass;
	}

	@SuppressWarnings("unchecked")
	public void setDataList() {
		_data.clear();
		// Each entry is cast to OpenPGPTypeEnums to get its octet, so E must implement that
		// interface. Order is kept: a list [A, B] yields A's octet, then B's.
		for (Enum e : _preferredAlgorithms) {
			_data.add(((OpenPGPTypeEnums) e).getOctetValue());
		}
	}

	@SuppressWarnings("unchecked")
	protected void deserializeHelper(IOFacility io)
		throws IOException, OpenPGPException, OpenPGPException {
		// Each preference takes one octet, so the data length is also the entry count. A length of
		// zero gives an empty list.
		long numPrefs = _header.getDataLength();

		_preferredAlgorithms = new ArrayList<E>();

		// The first constant serves only as a converter: its generateNewFromValue maps each octet
		// read back to a constant. An enum with no constants fails here with an index error.
		OpenPGPTypeEnums enumMetaData = (OpenPGPTypeEnums) _algorithmEnumClass.getEnumConstants()[0];

		// One Octet is reused for every read. Its value is taken before the next deserialize
		// overwrites it.
		Octet tempOctet = new Octet();
		for (int x = 0; x < numPrefs; x++) {
			tempOctet.deserialize(io);
			_preferredAlgorithms.add((E) enumMetaData.generateNewFromValue(tempOctet.getValue()));
		}
	}

	/**
	 * Returns the class of the enum in this subpacket.
	 * 
	 * @return the enum class of the preferred algorithms
	 */
	public Class getEnumClass() {
		return _algorithmEnumClass;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PreferredAlgorithmsSubpacket)) {
			return false;
		}
		PreferredAlgorithmsSubpacket that = (PreferredAlgorithmsSubpacket) o;
		return (_header.equals(that._header)) && (_preferredAlgorithms.equals(that._preferredAlgorithms));
	}

	public String toString() {
		return MessageResources.getInstance().getMessage(
			MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET,
			new Object[] { getStringName(), _preferredAlgorithms.toString(), Boolean.valueOf(isCritical())});
	}

	public List<E> getPreferredAlgorithms() {
		return _preferredAlgorithms;
	}
}
