package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * Packet Headers both serialize and parse their content (headers and body
 * lengths), and map this content to and from specific packets. A new-format
 * Packet Tag always contains one octet. A length is represented given as an
 * Octet Length, which represents 1-bytes, 2-bytes, and 5-bytes, in a row.
 * Length is always in bytes.
 * 
 * 
 */
public class NewFormatPacketHeader extends PacketHeader<PacketType>{
	/**
	 * SCCS info
	 */
	public static final String JAVA_SOURCE_ID = "@(#)50 1.20.1.6  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/"
		+ "NewFormatPacketHeader.java, OpenPGP, EFOpenPGP 9/1/06 09:44:25";
	/**
	 * Classname
	 */
	private static final String CLASSNAME = "com.ibm.encryptionfacility.openpgp.data.packet.impls.NewFormatPacketHeader";
	/**
	 * Max length that can be described by the new-format packet header
	 */
	public static final long MAX_LENGTH = Long.parseLong("4294967295");
	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -6547602218345414297L;

	/**
	 * True when the body is sent in chunks. The header then encodes a power-of-two chunk size
	 * instead of the full length.
	 */
	protected boolean _partialBodyLength = false;

	public static byte MIN_PARTIAL_DATA_PACKET_2POW = 9;

	/**
	 * 1 << 9 = 512 bytes, the smallest chunk size that getPartialBodyLengthFor returns.
	 */
	public static int MIN_PARTIAL_DATA_PACKET_SIZE = 1 << (MIN_PARTIAL_DATA_PACKET_2POW);

	/**
	 * Constructor. This intended for use when generating an abstract instance
	 * of this class such as from {@link PacketHeaderFactory}.
	 * 
	 * @param packetType  this header will be mapped to
	 * @throws OpenPGPException
	 */
	public NewFormatPacketHeader(PacketType packetType) throws OpenPGPException {
		super(packetType);
	}

	/**
	 * Constructor.
	 * 
	 * @param contentTag  the identifier of the type of payload for the packet
	 * @param length  of the content mapped to this header
	 * 
	 * @throws OpenPGPException
	 */
	public NewFormatPacketHeader(byte contentTag, long length) throws OpenPGPException {
		// A length of -1 or above MAX_LENGTH cannot be written as a fixed length. It switches the
		// header to partial mode, which gives a 2-octet header.
		super(determineType(contentTag), contentTag, length, true, determineHeaderLength(length == -1
				|| length > MAX_LENGTH, length));

		_partialBodyLength = length == -1 || length > MAX_LENGTH;
	}

	/**
	 * Constructor.
	 * 
	 * @param packetType  this header will be mapped to
	 * @param contentTag  the identifier of the type of payload for the packet
	 * @param length  of the content mapped to this header
	 * 
	 * @throws OpenPGPException
	 */
	public NewFormatPacketHeader(PacketType packetType, byte contentTag, long length)
			throws OpenPGPException {
		super(packetType, contentTag, length, true, determineHeaderLength(length == -1
				|| length > MAX_LENGTH, length));
		_partialBodyLength = length == -1 || length > MAX_LENGTH;
	}

	/**
	 * Constructor.
	 * 
	 * @param contentTag  the identifier of the type of payload for the packet
	 * @param length  of the content mapped to this header
	 * @param partial  whether or not the length is in partial mode
	 * 
	 * @throws OpenPGPException
	 */
	public NewFormatPacketHeader(byte contentTag, long length, boolean partial)
			throws OpenPGPException {

		// Here the caller decides partial mode; the length does not force it.
		super(determineType(contentTag), contentTag, length, true, determineHeaderLength(partial,
				length));

		_partialBodyLength = partial;
	}

	/**
	 * Constructor.
	 * 
	 * @param packetType  this header will be mapped to
	 * @param contentTag  the identifier of the type of payload for the packet
	 * @param length  of the content mapped to this header
	 * @param partial  whether or not the length is in partial mode
	 * 
	 * @throws OpenPGPException
	 */
	public NewFormatPacketHeader(PacketType packetType, byte contentTag, long length,
			boolean partial) throws OpenPGPException {

		super(packetType, contentTag, length, true, determineHeaderLength(partial, length));

		_partialBodyLength = partial;
	}
	
	/**
	 * Whether or not this header has partial body length or not
	 * 
	 * @return whether or not this header has partial body length or not
	 */
	public boolean isPartialBodyLength() {
		return _partialBodyLength;
	}

	/**
	 * Sets the flag on whether this header has partial body length and
	 * recomputes the header length
	 * 
	 * @param isPartial
	 *            Flag to hold whether this header has partial body length or not.
	 */
	public void setPartialBodyLength(boolean isPartial) {
		_partialBodyLength = isPartial;
		// The header length follows the flag, but cached _octets are kept. serialize keeps writing
		// those bytes until setDataLength clears them.
		_packetHeaderLength = determineHeaderLength(_partialBodyLength, _dataLength);
	}
	
	/**
	 * Returns the largest exponent p with 2^p <= valueToEncode, never below 9. For example, 1000
	 * gives 9 (512), 1024 gives 10, and 5000 gives 12 (4096).
	 */
	public static byte getPartialBodyLengthFor(long valueToEncode){
		int currentSize = MIN_PARTIAL_DATA_PACKET_SIZE * 2;
		byte EncodedLengthExponent = (byte) (MIN_PARTIAL_DATA_PACKET_2POW + 1);

		while (currentSize <= valueToEncode && EncodedLengthExponent <= 30) {
			currentSize *= 2;
			EncodedLengthExponent++;
		}

		// The loop stops one step past the answer, hence the decrement.
		EncodedLengthExponent--;
		
		// One partial-length octet can only carry exponents 0 to 30.
		assert (EncodedLengthExponent <= 30) : "EncodedLengthExponent is too large: "+ EncodedLengthExponent;
		
		return EncodedLengthExponent;
	}
	
	public static byte[] encodeLength(boolean isPartialBodyLength, long valueToEncode){
		if (isPartialBodyLength) {
			byte[] octets = new byte[1];

			octets[0] = getPartialBodyLengthFor(valueToEncode);

			// Sets the top three bits, giving octets 0xE0 to 0xFE. For example, exponent 10
			// becomes 0xEA.
			octets[0] |= 0xE0;

			// The byte casts make both bounds negative, so this signed comparison still checks the
			// unsigned range 0xE0 to 0xFE.
			assert (octets[0] >= (byte) 0xE0 && octets[0] < (byte) 0xFF) : "Encoded partial length is incorrect <"
					+ octets[0] + ">";
			
			return octets;
		} else if (valueToEncode < 192) {
			// Values 0 to 191 are written as a single octet holding the value itself.
			return ArrayHandling.toBytesBigEndian(valueToEncode, 1);
			
		} else if (valueToEncode < 8384) {
			byte[] octets = new byte[2];

			// The two-octet form covers 192 to 8383. For 1000, 808 remains; the first octet is
			// 808/256+192 = 195 (0xC3) and the second is 808%256 = 40 (0x28).
			valueToEncode -= 192;

			// Converting to bytes and getting rid of extra bytes produces
			// correct result because after valueToEncode is shifted over it can
			// be fit in the given byte[]
			System.arraycopy(ArrayHandling.toBytesBigEndian((valueToEncode / 256 + 192) & 0x00000000000000FF, 1), 0,
					octets, 0, 1);

			System.arraycopy(ArrayHandling.toBytesBigEndian(valueToEncode % 256 & 0x00000000000000FF, 1),
					0, octets, 1, 1);

			return octets;
		} else {
			byte[] octets = new byte[5];
			// From 8384 on, the 0xFF marker is followed by four big-endian octets. For example,
			// 8384 gives FF 00 00 20 C0.
			octets[0] = (byte) 0xFF;
			
			System.arraycopy(ArrayHandling.toBytesBigEndian(valueToEncode, 4), 0, octets, 1, 4);
			
			return octets;
		}		
	}

	/**
	 * Serializes the Packet Header to the supplied output stream.
	 * 
	 * @param iof
	 *            the IOFacility supporting input and output.
	 * @throws IOException
	 *             if any I/O exceptions occur.
	 * @throws OpenPGPException
	 *             if any other exceptions occur during serialization.
	 */
	public void serialize(IOFacility iof) throws IOException, OpenPGPException {
		// Write the octets of this data element to the output stream
		if (_octets != null) {
			iof.write(_octets);
		} else {
			// The header is built once and cached; later calls write the cached bytes until
			// setDataLength clears them.
			_octets = new byte[_packetHeaderLength];

			// First byte is a tag
			_octets[0] = _contentTag;

			// Next 1, 2 or 5 bytes are packet length bytes
			byte[] encodedLength = encodeLength(isPartialBodyLength(), _dataLength);

			// The length octets follow the tag. Their count equals _packetHeaderLength minus one
			// because determineHeaderLength and encodeLength use the same ranges.
			System.arraycopy(encodedLength, 0, _octets, 1, encodedLength.length);

			// Write the octets out
			iof.write(_octets);
		}
	}

	/**
	 * Gets the number of octets required to serialize this header
	 * 
	 * @return the number of octets required to serialize this header
	 */
	public int determineHeaderLength() {
		return determineHeaderLength(_partialBodyLength, _dataLength);
	}

	/**
	 * Total header size, including the tag octet. It is 2 for partial mode, for lengths under 192
	 * and for lengths outside 0..MAX_LENGTH such as -1. It is 3 for 192..8383 and 6 for
	 * 8384..MAX_LENGTH.
	 */
	public static int determineHeaderLength(boolean isPartialBodyLength, long length) {
		if (!isPartialBodyLength && length >= 192 && length <= MAX_LENGTH) {
			if (length < 8384) {
				return 3;
			} else {
				return 6;
			}
		} else {
			return 2;
		}
	}

	/**
	 * Reads a new-format header from the stream and parses its tag and body
	 * length.
	 * 
	 * @param iof the IOFacility to read the header from
	 * @throws OpenPGPException 
	 * @throws IOException 
	 * 
	 */
	public static NewFormatPacketHeader generateHeaderFromNewFormat(
			IOFacility iof) throws OpenPGPException, IOException, OpenPGPException {
		// Generate the new header to hold initial values read in
		int octetsCount = 2;
		byte[] headerBytes = new byte[octetsCount];
		// Only the tag and first length octet are inspected here. Each branch below reads from the
		// tag again, since index 0 of its array is the tag.
		int obtainedOctets = iof.peek(headerBytes);
		if (obtainedOctets != octetsCount) {
			// Failed to read the required octets - throw an exception
			String message = MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES, octetsCount,
					obtainedOctets);
			throw new OpenPGPException(message);
		}

		// Initialize data elements
		long packetLength = -1;
		byte tag;
		boolean isPartial = false;

		// For each bit, place it in the correct position
		// check if bit 7 is not set, if not error
		if (!ArrayHandling.getBit(headerBytes, 0)) {
			String message = MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_MALFORMEDPACKET_LEFTMOST_BIT_NOT_SET);
			throw new OpenPGPException(message);
		}

		// check if bit 6 is not set, if not error
		if (!ArrayHandling.getBit(headerBytes, 1)) {
			String message = MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_MALFORMEDPACKET_NEW_FORMAT_BIT_NOT_SET);
			throw new OpenPGPException(message);
		}

		// Get tag
		tag = headerBytes[0];

		// Get packet length
		isPartial = false;
		// Masking makes the octet 0..255, so the range tests below compare unsigned values.
		int octet_2 = 0xFF & headerBytes[1];

		byte[] bytesForPacketLength;

		// Decode length
		if (octet_2 < 192) {
			// One Octet format
			iof.setMaxNumberOfBytesToProduce(2);

			if ((obtainedOctets = iof.read(bytesForPacketLength = new byte[2])) != 2) {
				// Failed to read the required octets - throw an exception
				String message = MessageResources.getInstance().getMessage(
						MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES, 2,
						obtainedOctets);
				throw new OpenPGPException(message);
			}

			// Once the header is read, the facility is limited to the body length. In the
			// one-octet form that length is the octet itself.
			iof.setMaxNumberOfBytesToProduce(packetLength = octet_2);
		} else if (octet_2 <= 223) {
			// Two Octet format
			iof.setMaxNumberOfBytesToProduce(3);

			if ((obtainedOctets = iof.read(bytesForPacketLength = new byte[3])) != 3) {
				// Failed to read the required octets - throw an exception
				String message = MessageResources.getInstance().getMessage(
						MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES, 3,
						obtainedOctets);
				throw new OpenPGPException(message);
			}

			// calculate the length without the 192 offset
			packetLength = ((octet_2 - 192) << 8) + (0xFF & bytesForPacketLength[2]);

			// Add offset to length
			packetLength += 192;

			// For example, C3 28 gives ((195-192)<<8) + 40 + 192 = 1000.
			iof.setMaxNumberOfBytesToProduce(packetLength);
		} else if (octet_2 == 255) {
			// Five Octet format
			iof.setMaxNumberOfBytesToProduce(6);

			if ((obtainedOctets = iof.read(bytesForPacketLength = new byte[6])) != 6) {
				// Failed to read the required octets - throw an exception
				String message = MessageResources.getInstance().getMessage(
						MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES, 6,
						obtainedOctets);
				throw new OpenPGPException(message);
			}

			// Index 0 is the tag and index 1 the 0xFF marker, so the four length octets start at
			// index 2.
			packetLength = ArrayHandling.toLongBigEndian(ArrayHandling.subArray(
					bytesForPacketLength, 2, 4));

			iof.setMaxNumberOfBytesToProduce(packetLength);
		} else {
			// Partial Body Length encoding
			iof.setMaxNumberOfBytesToProduce(-1);

			// Consume the tag and length octets
			if ((obtainedOctets = iof.read(bytesForPacketLength = new byte[2])) != 2) {
				// Failed to read the required octets - throw an exception
				String message = MessageResources.getInstance().getMessage(
						MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES, 2,
						obtainedOctets);
				throw new OpenPGPException(message);
			}

			// Only octets 224 to 254 reach this branch.
			isPartial = true;
			// The low five bits give the power of two of the partial length
			packetLength = 1 << (octet_2 & 0x1F);
		}

		// The explicit flag keeps a chunk size such as 1024 from being taken as a fixed length.
		NewFormatPacketHeader headerPrimitive = new NewFormatPacketHeader(tag, packetLength, isPartial);
		// Keeping the raw bytes that were read makes serialize write them back unchanged.
		headerPrimitive._octets = bytesForPacketLength;
		headerPrimitive._packetHeaderLength = bytesForPacketLength.length;
		
		// Return the generated header
		return headerPrimitive;
	}

	/**
	 * Deserializes a single data element from the input stream. Throws an
	 * exception if an incomplete data element is read.
	 * 
	 * @param iof
	 *            the IOFacility to read from
	 * @throws IOException
	 *             if any I/O exceptions occur.
	 * @throws OpenPGPException
	 *             if any other exceptions occur during serialization.
	 */
	public void deserialize(IOFacility iof) throws OpenPGPException, IOException, OpenPGPException {
		try {
			NewFormatPacketHeader generatedHeader = generateHeaderFromNewFormat(iof);

			_contentTag = generatedHeader._contentTag;
			_newFormPacketHeader = generatedHeader._newFormPacketHeader;
			_packetHeaderLength = generatedHeader._packetHeaderLength;
			_dataLength = generatedHeader._dataLength;
			_octets = generatedHeader._octets;
			_partialBodyLength = generatedHeader._partialBodyLength;
		} catch (OpenPGPException e) {
			// Already a OpenPGPException
			throw new OpenPGPException(e);
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals (Object otherObject){
		if (!(otherObject instanceof NewFormatPacketHeader)) {
			return false;
		}
		NewFormatPacketHeader header = (NewFormatPacketHeader) otherObject;
		boolean equal = _contentTag == header._contentTag
			&& _newFormPacketHeader == header._newFormPacketHeader
			&& _packetHeaderLength == header._packetHeaderLength
			&& _dataLength == header._dataLength 
			&& _partialBodyLength == header._partialBodyLength;

		// Raw octets are compared only when both sides have them, so a parsed header can equal one
		// built in memory with the same fields.
		if (equal && _octets != null && header._octets != null) {
			equal = ArrayHandling.areEqual(_octets, header._octets);
		}
		return equal;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		StringBuffer result = new StringBuffer();
		
		result.append("Content Tag=" + Integer.toHexString(_contentTag&0xFF) + "\n");
		result.append("New FormPacket?=" + _newFormPacketHeader + "\n");
		result.append("Packet Header Length=" + _packetHeaderLength + "\n");
		result.append("Partial Body Length=" + _partialBodyLength + "\n");
		result.append("Data Length=" + _dataLength + "\n");
		result.append("octets= " + ArrayHandling.b2x(_octets));

		return result.toString();
	}
	
	/**
	 * Determines the type of the header based on the content tag byte
	 * 
	 * @param tag
	 *            ID of packet
	 * @return PacketType of the id
	 */
	public static PacketType determineType(byte tag) {
		// The low six bits hold the packet type, and the two high format bits are dropped. For
		// example, 0xD3 maps to 19.
		return PacketType.BYTE_ID_MAP.get(new Byte((byte) (tag & 0x3f)));
	}

	/**
	 * Sets the data length in this header
	 * 
	 * @param dataLength
	 *            to set to finalizedHeader
	 */
	public void setDataLength(long dataLength) {
		// Setting a length re-derives partial mode and header size. It also drops the cached
		// octets, so the next serialize encodes the new length.
		_partialBodyLength = dataLength == -1 || dataLength > MAX_LENGTH;

		_dataLength = dataLength;

		_packetHeaderLength = determineHeaderLength(_partialBodyLength, _dataLength);

		_octets = null;
	}

	public void updateDataLength(long dataLength) {
		// This skips this class's override, so the partial flag, header length and cached octets
		// are not recomputed here.
		super.setDataLength(dataLength);
	}
}
