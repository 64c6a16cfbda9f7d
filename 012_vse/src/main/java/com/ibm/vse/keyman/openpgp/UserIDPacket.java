package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.util.List;

/**
 * {@link Packet#getPacketType()} : {@link PacketType#USERID}<br>
 * Implementation of UserID packet - Ref 5.11.
 * 
 */
public class UserIDPacket extends SignablePacket implements Comparable {
	/** Java source file identification. */
	public static final String JAVA_SOURCE_ID = "@(#)55 1.17.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/UserIDPacket.java, OpenPGP, EFOpenPGP 11/10/06 09:27:18";

	/** Class name for error messages. */
	private final String CLASSNAME = getClass().getName();

	/** Text portion of the UserID packet. */
	private Text _value;

	/** In case of serializing a packet belonging to a V3Key, use V4 hashing. */
	private Octet _signatureVersion = new Octet((byte) 4);

	/** Constant used in the hash data for this packet. */
	public static final Octet HASH_CONSTANT = new Octet((byte) 180);

	/** Required for interface Serializable. */
	private static final long serialVersionUID = 4863921971042044688L;

	/**
	 * Construct a user ID packet from a packet header. Only used for constructing the object. It is up to the PacketHandler
	 * to deserialize the object via the {@link IOFacility}.
	 * 
	 * @param header
	 *           Packet header from which to construct the data.
	 */
	public UserIDPacket(final PacketHeader<PacketType> header) {
		super(header);
		// The header length sizes the text buffer, so the header must have a definite length and
		// cannot be a partial body length.
		assert (header.getPacketType() == PacketType.USERID && !header.isPartialBodyLength()) : "Invalid header sent to UserIDPacket constructor";
		_value = new Text((int) header.getDataLength());
		// _data holds the single element written as the packet body. It is the same object as
		// _value, so edits made through getValue show up in the output.
		_data.add(_value);
	}

	/**
	 * Generate a new userid packet with the given size. It will be sized at the given length, but filled with zeros. Use the
	 * {@link UserIDPacket#getValue()} to work on the contents.
	 * 
	 * @param length
	 *           Length in bytes.
	 * @throws OpenPGPException
	 *            Header errors in generate packet header.
	 */
	public UserIDPacket(final int length) throws OpenPGPException {
		super(PacketType.getPacketHeaderFactory().generateHeader(PacketType.USERID, length));
		_value = new Text(length);
		_data.add(_value);
	}

	/**
	 * Create a UserID packet with the given user ID text.
	 * 
	 * @param userid
	 *           User ID text - if constructing one on the fly, then depending on the system, unicode may be appropriate.
	 * @throws OpenPGPException
	 *            Header errors in generate packet header.
	 */
	public UserIDPacket(final Text userid) throws OpenPGPException {
		// The header length is taken from the text size at this point.
		super(PacketType.getPacketHeaderFactory().generateHeader(PacketType.USERID, userid.getSize()));
		_value = userid;
		_data.add(_value);
	}

	/**
	 * Name portion of UserID packet.
	 * 
	 * @return Name for this UserID packet.
	 */
	public Text getValue() {
		return this._value;
	}

	/**
	 * Set value for the name in the user ID packet.
	 * 
	 * @param newValue
	 *           Value of the user ID packet.
	 */
	public void setValue(final Text newValue) {
		// Clearing first keeps _value as the only element of _data. The header's data length
		// follows the new text.
		this._data.clear();
		this._value = newValue;
		this._data.add(_value);
		this._header.setDataLength(newValue.getSize());
	}

	/**
	 * Create string containing the name in the user id packet.
	 * 
	 * @return String.
	 */
	@Override
	public String toString() {
		return _value.toString();
	}
	
	/**
	 * Left empty because the constructors and setValue already keep _data equal to the one-element
	 * list holding _value.
	 */
	@Override
	public void setDataList()
	{
	   // Do nothing since all data is set inside the constructors for _data, _value
	}

	/**
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// When both headers have the same class, the headers and the text must both match.
		// Otherwise only the text is compared.
		if (!(obj instanceof UserIDPacket)) {
			return false;
		}
		final UserIDPacket that = (UserIDPacket) obj;
		return this._header.getClass().equals(that._header.getClass()) ? (this._header.equals(that._header) && this._value
				.equals(that._value)) : this._value.equals(that._value);
	}

	/**
	 * Set the signature version used when hashing this user id packet.
	 * 
	 * @param kpVersion
	 *           Signature version.
	 */
	public void setSignatureVersion(final Octet kpVersion) {
		// A version below 4 hashes the text alone. A version of 4 or above adds the 0xB4 and
		// length prefix. The default is 4.
		this._signatureVersion = kpVersion;
	}

	/**
	 * Add the appropriate data elements via the hashFacility.
	 * 
	 * <p>Per RFCs 2440 and 2440bis:<br>
	 * 
	 * <pre>
	 * When a version 4 signature is made over a key, the hash data starts with the octet 0x99, followed by a two-octet length of
	 * the key, and then body of the key packet. <b>(Note that this is an
	 * old-style packet header for a key packet with two-octet length.)</b> A
	 * subkey binding signature (type 0x18) or primary key binding signature
	 * (type 0x19) then hashes the subkey using the same format as the
	 * main key (also using 0x99 as the first octet).
	 * 
	 * Either a V3 or a V4 signature hash is made over the data normally
	 * used for signature hashing. In addition, a V4 signature hash includes
	 * a trailer six octets long. The hash is given the least significant
	 * byte of the count of all hashed data from the Signature packet
	 * (inclusive of the Signature packet trailer) before updating the hash.
	 * 
	 * When a V3 signature is made over a User ID or a User Attribute (type
	 * 0x13), the hash data contains the packet body, without a new-format
	 * packet header. <b>(V3 signatures made over keys must have been made
	 * over old-style headers.)</b> <b>If the User ID or User Attribute is ever
	 * updated so that the packet content is also changed, the new User ID
	 * or User Attribute is associated with any previous V4 certifications.</b>
	 * 
	 * When a V4 signature is made over a User ID or a User Attribute,
	 * there are three hash prefix octets (instead of the single 0xb4 prefix
	 * for a V3 signature): 0xb4, 4-octet number giving the length of the
	 * User ID or User Attribute data, and then the data.
	 *  
	 * \endcode </pre>
	 * 
	 * @see com.ibm.vse.keyman.openpgp.SignablePacket#updateContext(com.ibm.vse.keyman.openpgp.ContextBasedFacility, boolean)
	 */
	public void updateContext(final ContextBasedFacility updateFacility, final boolean ignoreMPIs) throws IOException,
			OpenPGPException {

		// For V4 the hash input is 0xB4, then the text size as 4 big-endian octets, then the text.
		// A 20-octet user ID gives B4 00 00 00 14 followed by the 20 octets, 25 octets in all.
		if (_signatureVersion.getValue() < 4) {
			updateFacility.addDataElement(_value);
		} else {
			updateFacility.addDataElement(HASH_CONSTANT);
			updateFacility.addDataElement(new Octets(ArrayHandling.toBytesBigEndian(_value.getSize(), 4), false));
			updateFacility.addDataElement(_value);
		}

	}

	/**
	 * Determine the data size for this signature. This method does account for signature type 0x13.
	 * 
	 * <p>Per RFCs 2440 and 2440bis:<br>
	 * 
	 * <pre>
	 * When a version 4 signature is made over a key, the hash data starts with the octet 0x99, followed by a two-octet length of
	 * the key, and then body of the key packet. <b>(Note that this is an
	 * old-style packet header for a key packet with two-octet length.)</b> A
	 * subkey binding signature (type 0x18) or primary key binding signature
	 * (type 0x19) then hashes the subkey using the same format as the
	 * main key (also using 0x99 as the first octet).
	 * 
	 * Either a V3 or a V4 signature hash is made over the data normally
	 * used for signature hashing. In addition, a V4 signature hash includes
	 * a trailer six octets long. The hash is given the least significant
	 * byte of the count of all hashed data from the Signature packet
	 * (inclusive of the Signature packet trailer) before updating the hash.
	 * 
	 * When a V3 signature is made over a User ID or a User Attribute (type
	 * 0x13), the hash data contains the packet body, without a new-format
	 * packet header. <b>(V3 signatures made over keys must have been made
	 * over old-style headers.)</b> <b>If the User ID or User Attribute is ever
	 * updated so that the packet content is also changed, the new User ID
	 * or User Attribute is associated with any previous V4 certifications.</b>
	 * 
	 * When a V4 signature is made over a User ID or a User Attribute,
	 * there are three hash prefix octets (instead of the single 0xb4 prefix
	 * for a V3 signature): 0xb4, 4-octet number giving the length of the
	 * User ID or User Attribute data, and then the data.
	 *  
	 * \endcode </pre>
	 * 
	 * @see com.ibm.vse.keyman.openpgp.SignablePacket#getHashDataSize()
	 */
	public long getHashDataSize() {

		long dataSize = 0;
		if (_signatureVersion.getValue() < 4) {
			dataSize += _value.getSize();
		} else {
			// This must match what updateContext adds: 1 + 4 + text size. A 20-octet user ID gives
			// 25 for V4 and 20 for V3.
			dataSize += HASH_CONSTANT.getSize() + 4 + _value.getSize();
		}

		return dataSize;
	}

	/**
	 * Overrides Object.hashcode. The hashcode is the return value of the user ID text's hashcode call.
	 * 
	 * @see com.ibm.vse.keyman.openpgp.Packet#hashCode()
	 */
	@Override
	public int hashCode() {
		// Only the text is used, which agrees with equals because equal packets always have equal
		// text.
		return _value.hashCode();
	}

	/**
	 * Serialize the user ID text through the context facility, preceded by the V4 hash prefix when applicable.
	 * 
	 * @param inStream
	 *           The Input stream to convert
	 * @param serializeFacility
	 *           Options to configure the serialization.
	 * @throws IOException
	 *            Exception happened from System issues.
	 * @throws OpenPGPException
	 *            Exception from EFOpenPGP
	 */
	@Override
	public void serializeHelper(final IOFacility inStream, final ContextBasedFacility serializeFacility) throws IOException,
			OpenPGPException {

		// This has the same prefix rule as updateContext. Since "> 3" and "< 4" split the same
		// values, the two methods stay in step.
		if (_signatureVersion.getValue() > 3) {
			serializeFacility.addDataElement(HASH_CONSTANT);
			serializeFacility.addDataElement(new Octets(ArrayHandling.toBytesBigEndian(_value.getSize(), 4), false));
		}

		// The text goes through the same facility after the prefix, so the facility receives
		// prefix and body in order.
		final FacilityToIOFacilityAdapter adapter = new FacilityToIOFacilityAdapter(serializeFacility.getOptimalBlockSize(),
				IOFacilityMode.WRITE_ONLY, serializeFacility);
		_value.serialize(adapter);
	}

	/**
	 * Deserialize and update at the same time. Various parts of the UserIDPacket need to be treated differently for version 4
	 * signatures (for example).
	 * 
	 * @see com.ibm.vse.keyman.openpgp.ContextBasedPacket#deserializeHelper(IOFacility,
	 *      com.ibm.vse.keyman.openpgp.ContextBasedFacility)
	 */
	@Override
	public void deserializeHelper(final IOFacility inStream, final ContextBasedFacility deserializeFacility)
			throws OpenPGPException, IOException {

		// The prefix is fed to the facility, not read from the stream. Its length comes from
		// _value's size, which was set from the header before any body bytes are read.
		if (_signatureVersion.getValue() > 3) {
			deserializeFacility.addDataElement(HASH_CONSTANT);
			deserializeFacility.addDataElement(new Octets(ArrayHandling.toBytesBigEndian(_value.getSize(), 4), false));
		}

		final FacilityToIOFacilityAdapter adapter = new FacilityToIOFacilityAdapter(deserializeFacility.getOptimalBlockSize(),
				IOFacilityMode.READ_ONLY, deserializeFacility);
		_value.deserialize(adapter);
	}

	/**
	 * Compare this UserIDPacket to another to determine lexographic order.
	 * <p>
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(final Object o) {
		UserIDPacket oPkt = (UserIDPacket) o;

		// The order is by text alone, so two packets that compare as 0 may still differ in equals
		// when their headers differ.
		return _value.compareTo(oPkt._value);
	}

}
