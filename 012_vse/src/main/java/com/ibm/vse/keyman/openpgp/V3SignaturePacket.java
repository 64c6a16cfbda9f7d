package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a directive off of the SignaturePacket implementation.
 * 
 * {@link Packet#getPacketType()} : {@link PacketType#SIGNATURE} <br>
 * Implementation of Signature packet (V3 signature) - Ref 5.2.2.
 * 
 */
public class V3SignaturePacket extends SignaturePacket {
	/** Java source file identification. */
	public static final String JAVA_SOURCE_ID = "@(#)44 1.15.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/V3SignaturePacket.java, OpenPGP, EFOpenPGP 11/10/06 09:26:41";

	/** Classname for error messages. */
	private final String CLASSNAME = getClass().getName();

	/** Added for serialization. */
	private static final long serialVersionUID = 2308706186938995216L;

	/** Length of the hashed material. Should come right before signature type. */
	private Octet _typeAndCreationTimeLength = new Octet((byte) 0x05);

	/** Time the signature is made. */
	private Time _creationTime;

	/** KeyID of signer. */
	private KeyID _signerKeyID;

	/**
	 * Construct a version 3 signature packet from its fields.
	 */
	public V3SignaturePacket(final SignatureType type, final AsymmetricAlgorithmID cipher, final HashAlgorithmID hash,
			final Octets leftTwoOctetsOfSignedHash, final List<MPI> sig, final Time created, final KeyID signerID)
			throws OpenPGPException {

		// The version octet is fixed at 3. The last argument counts the signature type octet plus
		// the sizes of the creation time and the signer key ID.
		super(new Octet((byte) 3), type, cipher, hash,
				leftTwoOctetsOfSignedHash, sig, (1 + created.getSize() + signerID.getSize()));
		_creationTime = created;
		_signerKeyID = signerID;
	}

	/**
	 * Construct a signature packet including a header. The body is set empty. It is up to the PacketHandler to call
	 * deserialize.
	 * 
	 * @param header
	 *           Header for the V3 signature packet.
	 */
	public V3SignaturePacket(final PacketHeader<PacketType> header) {
		super(header);
	}

	/**
	 * Make the data list of DataElement.
	 * 
	 * @see com.ibm.vse.keyman.openpgp.SignaturePacket#setDataList()
	 */
	@Override
	public void setDataList() {
		// The list order is the V3 body order: version, hashed length, type, creation time, key
		// ID, public-key algorithm, hash algorithm, left 16 bits, MPIs. Reordering it changes the
		// serialized bytes.
		_data.clear();
		_data.add(_version);
		// This length octet counts the type octet and the creation time, and defaults to 5.
		_data.add(_typeAndCreationTimeLength);
		_data.add(_signatureType.getOctetValue());
		_data.add(_creationTime);
		_data.add(_signerKeyID);
		_data.add(_asymCipherID.getOctetValue());
		_data.add(_hashID.getOctetValue());
		_data.add(_left16BitsOfSignedHashValue);
		_data.addAll(_signature);

	}

	/**
	 * Read the contents of the V3 signature packet from the supplied stream and populate the properties.
	 * 
	 * @param inStream
	 *           Stream containing the signature data.
	 * @throws IOException
	 *            Error reading from specified stream.
	 * @throws OpenPGPException
	 *            Error generating objects retrieved from stream.
	 */
	@Override
	protected void deserializeHelper(final IOFacility inStream) throws IOException, OpenPGPException {
		// version number
		_version = new Octet();
		_version.deserialize(inStream);

		// length of following fields (use inferred)
		_typeAndCreationTimeLength = new Octet();
		// The stored value is kept so that equals and re-serialization reproduce the octet that
		// was read. It does not size the fields that follow.
		_typeAndCreationTimeLength.deserialize(inStream);

		// This one Octet is reused for the type, public-key algorithm and hash algorithm bytes.
		// Each value is taken out with getValue before the next read overwrites it.
		final Octet retrOctet = new Octet();
		// signature type
		retrOctet.deserialize(inStream);
		// The receiver constant does not matter because the lookup depends only on the byte.
		_signatureType = SignatureType.BINARY_DOCUMENT.generateNewFromValue(retrOctet.getValue());

		// signature creation time
		_creationTime = new Time();
		_creationTime.deserialize(inStream);

		// KeyID of key signing this.
		_signerKeyID = new KeyID();
		_signerKeyID.deserialize(inStream);

		// Asymmetric cipher ID
		retrOctet.deserialize(inStream);
		// The lookup ignores the receiver constant. A byte with no matching algorithm is rejected
		// here.
		this._asymCipherID = AsymmetricAlgorithmID.RSA_ENCRYPT.generateNewFromValue(retrOctet.getValue());
		if (this._asymCipherID == null) {
			throw new OpenPGPException(MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V3_ASYMMETRIC_ALGORITHM, retrOctet));
		}

		// Hash Algorithm ID
		retrOctet.deserialize(inStream);
		_hashID = HashAlgorithmID.MD2.generateNewFromValue(retrOctet.getValue());
		if (_hashID == null) {
			throw new OpenPGPException(MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V3_HASH_ALGORITHM, retrOctet));
		}

		// hashed value - use inferred size
		_left16BitsOfSignedHashValue = new Octets(2);
		// This field is always exactly 2 octets.
		_left16BitsOfSignedHashValue.deserialize(inStream);

		// computed signature.
		int mpiCount;
		// The MPI count depends on the algorithm: RSA signatures carry one MPI and DSA carries
		// two. Any other algorithm that passed the lookup, such as RSA_ENCRYPT, is rejected here.
		switch (_asymCipherID) {
		case RSA_ENCRYPT_SIGN:
		case RSA_SIGN:
			mpiCount = 1;
			break;
		case DSA:
			mpiCount = 2;
			break;
		default:
			throw new OpenPGPException(MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_V3_ASYMMETRIC_ALGORITHM, _asymCipherID));
		}

		_signature = new ArrayList<MPI>(mpiCount);
		for (int i = 0; i < mpiCount; i++) {
			final MPI m = new MPI();
			m.deserialize(inStream);
			_signature.add(m);
		}
	}

	/**
	 * Time signature was/should be created.
	 * 
	 * @return Time created.
	 */
	public Time getCreationTime() {
		return _creationTime;
	}

	/**
	 * KeyID of key associated with signing.
	 * 
	 * @return KeyID of signer key.
	 */
	public KeyID getSignerKeyID() {
		return _signerKeyID;
	}

	/**
	 * Set creation time for signature.
	 * 
	 * @param when
	 *           Time when signature was created.
	 */
	public void setCreationTime(final Time when) {
		_creationTime = when;
	}

	/**
	 * Set signing key to keyID.
	 * 
	 * @param keyID
	 *           KeyID of signing key.
	 */
	public void setSignerKeyID(final KeyID keyID) {
		this._signerKeyID = keyID;
	}

	/**
	 * Compare for equality.
	 * 
	 * @param obj
	 *           Object to compare to.
	 * @return True if equals.
	 * @see Object#equals(Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// This adds the creation time, signer key ID and hashed-length octet to the fields
		// compared by the superclass.
		if (!(obj instanceof V3SignaturePacket)) {
			return false;
		}
		final V3SignaturePacket rhs = (V3SignaturePacket) obj;
		return super.equals(obj) && _creationTime.equals(rhs._creationTime) && _signerKeyID.equals(rhs._signerKeyID)
				&& _typeAndCreationTimeLength.equals(rhs._typeAndCreationTimeLength);
	}

	/**
	 * Get the appropriate additional data for hashing.
	 * 
	 * @see com.ibm.vse.keyman.openpgp.SignaturePacket#getAdditionalDataToHash()
	 */
	@Override
	public DataElementWrapper getAdditionalDataToHash() {
		// The additional data hashed for a V3 signature is the signature type octet followed by
		// the creation time.
		return new DataElementWrapper(_signatureType.getOctetValue(), _creationTime);
	}

	/**
	 * Update the hash. This is really just convenience; it delegates to updateContext.
	 * 
	 * @see com.ibm.vse.keyman.openpgp.ContextBasedPacket#serializeHelper(IOFacility,
	 *      com.ibm.vse.keyman.openpgp.ContextBasedFacility)
	 */
	@Override
	public void serializeHelper(final IOFacility inStream, final ContextBasedFacility serializeFacility) throws IOException,
			OpenPGPException {
		// updateContext calls the one-argument serializeHelper overload, not this method, so the
		// two calls do not recurse.
		this.updateContext(serializeFacility, false);
	}

	/**
	 * Add the 0x88 octet and the packet length to the hash, then deserialize the packet through the context facility.
	 * 
	 * @see com.ibm.vse.keyman.openpgp.ContextBasedPacket#deserializeHelper(IOFacility,
	 *      com.ibm.vse.keyman.openpgp.ContextBasedFacility)
	 */
	@Override
	public void deserializeHelper(final IOFacility inStream, final ContextBasedFacility deserializeFacility)
			throws OpenPGPException, IOException {
		// The facility must see the 0x88 octet and the 4-octet big-endian body length before the
		// body, the same as in updateContext. A 300-octet body gives the prefix 88 00 00 01 2C.
		deserializeFacility.addDataElement(EIGHT_EIGHT);
		final Octets lenOctets = new Octets(ArrayHandling.toBytesBigEndian(_header.getDataLength(), 4), false);
		deserializeFacility.addDataElement(lenOctets);

		// This calls the one-argument deserializeHelper through an adapter, so every body byte
		// read also reaches the facility.
		this.deserializeHelper(new FacilityToIOFacilityAdapter(deserializeFacility.getOptimalBlockSize(), IOFacilityMode.READ_ONLY,
				deserializeFacility));
	}

	/**
	 * Add the appropriate data elements via the hashFacility.
	 * 
	 * <p>Per RFCs 2440 and 2440bis:<br>
	 * 
	 * <pre>
	 * The concatenation of the data and the v4 signature trailer is hashed.
	 * The result is signed, and the left 16 bits of the hash are stored in
	 * the signature packet to provide a quick test to reject some invalid
	 * signatures.
	 * 
	 * There are two fields consisting of MPIs.
	 * 
	 * An implementation SHOULD ignore any MPIs that it cannot interpret.
	 * However, an implementation MUST NOT ignore an signature subpacket (see
	 * below) that it does not recognize.  In particular, an unknown,
	 * critical signature subpacket MUST be interpreted as a failed
	 * signature.  This means that (a) implementations should gracefully
	 * handle unknown MPIs and (b) ignore non-critical, unknown (sub)packets,
	 * as well as known, non-critical (sub)packets that appear in unexpected
	 * places.
	 * 
	 * When a V3 signature is calculated, it includes the introductory octet
	 * (0x88), the length, the octets of the MPIs being signed, and then the
	 * additional data for the signature packet.
	 * \endcode </pre>
	 * 
	 * @see com.ibm.vse.keyman.openpgp.SignaturePacket#updateContext(com.ibm.vse.keyman.openpgp.ContextBasedFacility, boolean)
	 */
	@Override
	public void updateContext(final ContextBasedFacility updateFacility, final boolean ignoreMPIs) throws IOException,
			OpenPGPException {

		updateFacility.addDataElement(EIGHT_EIGHT);
		final Octets lenOctets = new Octets(ArrayHandling.toBytesBigEndian(_header.getDataLength(), 4), false);
		updateFacility.addDataElement(lenOctets);

		serializeHelper((IOFacility) new FacilityToIOFacilityAdapter(updateFacility.getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY,
				updateFacility));

	}

	/**
	 * Determine the data size for this signature. This method does account for signature type 0x13.
	 * 
	 * <p>Per RFCs 2440 and 2440bis:<br>
	 * 
	 * <pre>
	 * The concatenation of the data and the v4 signature trailer is hashed.
	 * The result is signed, and the left 16 bits of the hash are stored in
	 * the signature packet to provide a quick test to reject some invalid
	 * signatures.
	 * 
	 * There are two fields consisting of MPIs.
	 * 
	 * An implementation SHOULD ignore any MPIs that it cannot interpret.
	 * However, an implementation MUST NOT ignore an signature subpacket (see
	 * below) that it does not recognize.  In particular, an unknown,
	 * critical signature subpacket MUST be interpreted as a failed
	 * signature.  This means that (a) implementations should gracefully
	 * handle unknown MPIs and (b) ignore non-critical, unknown (sub)packets,
	 * as well as known, non-critical (sub)packets that appear in unexpected
	 * places.
	 * 
	 * When a V3 signature is calculated, it includes the introductory octet
	 * (0x88), the length, the octets of the MPIs being signed, and then the
	 * additional data for the signature packet.
	 * \endcode </pre>
	 * 
	 * @see com.ibm.vse.keyman.openpgp.SignaturePacket#getHashDataSize()
	 */
	@Override
	public long getHashDataSize() {
		// The 5 counts the 0x88 octet plus the 4-octet length that updateContext adds before the
		// body. A 300-octet body gives 305.
		return 5 + _header.getDataLength();
	}

	/**
	 * Create string containing signature.
	 * 
	 * @return String.
	 */
	@Override
	public String toString() {
		final StringBuilder sigType = new StringBuilder(_signatureType.toString());
		int endIndex = -1;
		// Every underscore is replaced with a space, so BINARY_DOCUMENT becomes "BINARY DOCUMENT".
		while ((endIndex = sigType.indexOf("_")) != -1) {
			sigType.replace(endIndex, endIndex + 1, " ");
		}

		return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V3SIGNATUREPACKET,
				new Object[] { new Byte(_version.getValue()), _creationTime, getSignerKeyID(), sigType });
	}
}
