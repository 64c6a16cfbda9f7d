package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * <p>
 * This is the format of the Literal Data Packet's data. It can be Binary, Text, or Unicode Text.
 * </p>
 * 
 * <blockquote> <b><i>USAGE NOTES</i></b>
 * <p>
 * To convert from the byte from the data object to one of the types, use <a href="#generateNewFromValue(byte)">
 * generateNewFromValue(byte)</a>. To convert to that byte, use <a href="#getValue()">getValue()</a>.
 * </p>
 * </blockquote>
 * 
 * @see <a href="LiteralDataPacket.html">LiteralDataPacket</a>
 * 
 */
public enum LiteralDataFormat implements OpenPGPTypeEnums {
	/** Binary data. */
	BINARY_DATA((byte) 98),

	/** Text data. */
	TEXT_DATA((byte) 116),

	/** Unicode Text data. */
	UTF8_TEXT_DATA((byte) 117);

	/**
	 * The source id data for use by utility programs
	 */
	public static final String JAVA_SOURCE_ID = "@(#)15 1.6  src/com/ibm/encryptionfacility/openpgp/types/LiteralDataFormat.java, OpenPGP, EFOpenPGP 4/28/06 23:06:41";

	/**
	 * A map of bytes to Literal Data Formats, based on the Enum2JavaHashMap class. It is initialized in the
	 * static block of this file.
	 * 
	 * @see Enum2JavaHashMap
	 */
	public static final Map<Byte, LiteralDataFormat>	BYTE_ID_MAP;

	/**
	 * An Octet representing the data value.
	 */
	private Octet										_oValue;

	/**
	 * A byte representing the data value.
	 */
	private byte										_value;

	/**
	 * Builds the byte map from the values returned by getValue.
	 */
	static {
		// The map is filled by calling getValue on each constant by reflection, so renaming or
		// changing that method breaks the lookup. Enum constants are created before this static
		// block runs, so all of them are present.
		BYTE_ID_MAP = new Enum2JavaHashMap<>(LiteralDataFormat.class, "getValue", new Class[0], new Object[0]);
	}

	/**
	 * Constructs the enum with the appropriate values for use in the BYTE_ID_MAP
	 */
	LiteralDataFormat( byte value ) {
		this._value = value;
		// The Octet form is built once per constant, and getOctetValue shares that same object.
		this._oValue = new Octet(value);
	}

	/**
	 * This gets the byte value of for this Literal Content Type.
	 * 
	 * @return The byte value of the data.
	 */
	public byte getValue() {
		return this._value;
	}

	/**
	 * Converts the byte value to a Literal Data Format. This returns the type with which the byte is associated when stored in a packet header in an
	 * OpenPGP Data File.
	 * 
	 * @param value
	 *            The byte value to be converted.
	 * @return The Literal Data Format of the enum.
	 */
	public LiteralDataFormat generateNewFromValue( byte value ) {
		// A byte with no matching format yields null. This is an instance method, so some constant
		// is needed to call it.
		return BYTE_ID_MAP.get(new Byte(value));
	}

	/**
	 * This gets the Octet for this Literal Data Format.
	 * 
	 * @return The Octet of this literal data format.
	 */
	public Octet getOctetValue() {
		return this._oValue;
	}
}
