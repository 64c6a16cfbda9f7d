package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Creates SubpacketHeader objects for user attribute subpackets, either from given fields or by
 * reading them from a stream. One shared instance is held by UserAttributeSubpacketType.
 */
public class UserAttributeSubpacketHeaderFactory implements
		PacketHeaderFactory<UserAttributeSubpacketType, SubpacketHeader<UserAttributeSubpacketType>> {
	/** Java source file identification. */
	public static final String JAVA_SOURCE_ID = "@(#)38 1.7.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/factories/UserAttributeSubpacketHeaderFactory.java, OpenPGP, EFOpenPGP 6/27/06 12:04:37";

	/** Class name for javadocs and error messages. */
	private final String CLASSNAME = getClass().getName();

	/**
	 * Create packet header with the specified attributes.
	 * 
	 * @param packetType
	 *            Type of packet described by header.
	 * @param dataLength
	 *            Data length to associate with header.
	 * @return Generated packet header.
	 * @see PacketHeaderFactory#generateHeader(Object, long)
	 */
	@SuppressWarnings("unchecked")
	public SubpacketHeader<UserAttributeSubpacketType> generateHeader(final UserAttributeSubpacketType packetType, final long dataLength)
			throws OpenPGPException {
		return new SubpacketHeader<UserAttributeSubpacketType>(packetType, dataLength);
	}

	/**
	 * Create header by deserializing from the incoming IO Facility.
	 * 
	 * @param inStream
	 *            IOFacility to read header information from.
	 * @return Generated packet header.
	 * @see PacketHeaderFactory#generateHeader(IOFacility)
	 */
	@SuppressWarnings("unchecked")
	public SubpacketHeader<UserAttributeSubpacketType> generateHeader(final IOFacility inStream) throws OpenPGPException, IOException {
		/* Dummy Constructor to generate header then deserialize */
		final SubpacketHeader<UserAttributeSubpacketType> header = new SubpacketHeader<UserAttributeSubpacketType>(
				UserAttributeSubpacketType.class);
		// The header is created with only the enum class, so deserialize can map the type byte
		// onto UserAttributeSubpacketType. This call advances the stream past the header.
		header.deserialize(inStream);
		return header;
	}

	/**
	 * Create packet header with the specified packet type.
	 * 
	 * @param packetType
	 *            Type of packet.
	 * @return Generated packet header.
	 * @see PacketHeaderFactory#generateHeader(Object)
	 */
	@SuppressWarnings("unchecked")
	public SubpacketHeader<UserAttributeSubpacketType> generateHeader(final UserAttributeSubpacketType packetType) throws OpenPGPException {
		return new SubpacketHeader<UserAttributeSubpacketType>(packetType);
	}

	/**
	 * @see PacketHeaderFactory#peekNextHeader(IOFacility)
	 */
	public UserAttributeSubpacketType peekNextHeader(final IOFacility inStream) throws OpenPGPException, IOException {
		/* Peek at the next byte to see if EOF */
		byte[] firstByteChecker = new byte[1];
		// The byte is peeked, not consumed, so a following generateHeader still reads the full
		// header. If fewer than one byte is returned, as at end of stream, the result is null
		// instead of a type.
		long bytesRead = inStream.peek(firstByteChecker);
		return bytesRead != 1 ? (UserAttributeSubpacketType) null : determineHeader(firstByteChecker[0]);
	}

	/**
	 * Map a header byte to its user attribute subpacket type.
	 * 
	 * @param headerByte
	 *            Byte identifying the subpacket type.
	 * @return Matching subpacket type, or null if none matches.
	 * @see PacketHeaderFactory#determineHeader(byte)
	 */
	public UserAttributeSubpacketType determineHeader(final byte headerByte) throws OpenPGPException, IOException {
		// Any byte not in BYTE_ID_MAP yields null. In the current map only 1 maps, to IMAGE.
		return UserAttributeSubpacketType.BYTE_ID_MAP.get(new Byte(headerByte));
	}
}
