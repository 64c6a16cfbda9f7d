package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * Types of user attribute subpackets found in OpenPGP.
 */
public enum UserAttributeSubpacketType implements OpenPGPTypeEnums {

	/* Subpacket Types enumeration */
	IMAGE((byte) 1);

	/** Java source file identification. */
	public static final String JAVA_SOURCE_ID = "@(#)35 1.5  src/com/ibm/encryptionfacility/openpgp/types/UserAttributeSubpacketType.java, OpenPGP, EFOpenPGP 4/28/06 23:06:55";

	/** Packet factory for object. */
	private static final PacketFactory<Subpacket<UserAttributeSubpacketType>, UserAttributeSubpacketType> _packetFactory =
	new UserAttributeSubpacketFactory();

	/** Packet header factory. */
	private static final PacketHeaderFactory<UserAttributeSubpacketType, SubpacketHeader<UserAttributeSubpacketType>> _packetHeaderFactory =
	new UserAttributeSubpacketHeaderFactory();

	/** The actual type of the user attribute subpacket represented as a byte. */
	private byte _value;

	/** The actual type of the user attribute subpacket represented as an octet. */
	private Octet _oValue;

	/**
	 * Constructor user attribute subpacket type enum.
	 * 
	 * @param value
	 *           Type represented by content.
	 */
	UserAttributeSubpacketType(final byte value) {
		// The same byte is kept as an Octet so getOctetValue can return the one-octet form without
		// building it on each call.
		this._value = value;
		this._oValue = new Octet(value);
	}

	/**
	 * Get the type represented by the content.
	 * 
	 * @return Returns the type.
	 */
	public byte getValue() {
		// BYTE_ID_MAP is built by naming this method as the string "getValue". Renaming it breaks
		// the map without a compile error.
		return _value;
	}

	/**
	 * Return a new instance of UserAttributeSubpacketType using the given id.
	 * 
	 * @param value
	 *           the byte value of the new UserAttributeSubpacketType to be found.
	 * @return A UserAttributeSubpacketType with the specified byte value.
	 */
	public UserAttributeSubpacketType generateNewFromValue(final byte value) {
		// The result depends only on the argument, not on the constant it is called on. A byte
		// with no matching constant returns null.
		return UserAttributeSubpacketType.BYTE_ID_MAP.get(new Byte(value));
	}

	/**
	 * Get the type represented by the content as a one-octet object.
	 * 
	 * @return Returns the type.
	 */
	public Octet getOctetValue() {
		return this._oValue;
	}

	/**
	 * Retrieve a packet factory capable of creating instances of this packet type.
	 * 
	 * @return Packet factory for this packet class.
	 */
	public static PacketFactory<Subpacket<UserAttributeSubpacketType>, UserAttributeSubpacketType> getPacketFactory() {
		return _packetFactory;
	}

	/**
	 * Retrieve a packet header factory capable of creating instances of this packet type.
	 * 
	 * @return Packet header factory for this packet class.
	 */
	public static PacketHeaderFactory<UserAttributeSubpacketType, SubpacketHeader<UserAttributeSubpacketType>> getPacketHeaderFactory() {
		return _packetHeaderFactory;
	}
	
	/**
	 * Map that stores the relationship between the Byte ID of this enum
	 * (as a byte [i.e. - java.lang.Byte]) and the enum itself.
	 */
	public static final Map<Byte, UserAttributeSubpacketType> BYTE_ID_MAP =
      new Enum2JavaHashMap<Byte, UserAttributeSubpacketType>(UserAttributeSubpacketType.class, "getValue", new Class[] {}, new Object[] {});
}
