package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.KeyHandling;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.interfaces.DHPublicKey;

/**
 * Public key packet body: version, creation time, two-octet days valid (versions 2 and 3 only),
 * one algorithm octet, then the algorithm's MPIs. _dataSize totals these so the header carries the
 * body length.
 */
public class PublicKeyPacket extends SignablePacket {
	final public static String JAVA_SOURCE_ID = "@(#)04 1.39.1.13  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/PublicKeyPacket.java, OpenPGP, EFOpenPGP 11/10/06 09:29:20";
	@SuppressWarnings("unused")
	private final String CLASSNAME = getClass().getName();

	private static final MessageResources messageResources = MessageResources
			.getInstance();

	static		public final	int	ELGAMAL_P_INDEX	= 0;
	static		public final	int	ELGAMAL_G_INDEX	= 1;
	static		public final	int	ELGAMAL_Y_INDEX	= 2;
	
	static		public final	int	DSA_P_INDEX	= 0;
	static		public final	int	DSA_Q_INDEX	= 1;
	static		public final	int	DSA_G_INDEX	= 2;
	static		public final	int	DSA_Y_INDEX	= 3;
    
    static		public final	int	RSA_N_INDEX	= 0;
    static		public final	int	RSA_E_INDEX	= 1;
    	
	private static final long	serialVersionUID	= -6995329826434803306L;

	protected final Octet _version = new Octet();

	protected final Time _creationTime = new Time();

	protected final Octets _daysValid = new Octets(2);

	protected AsymmetricAlgorithmID _cipherID;

	protected final List<MPI> _keyMaterial = new ArrayList<MPI>(4);

	private static final Octet NINE_NINE = new Octet((byte) 0x99);

	protected long _dataSize;

	private PublicKey _javaKey;

	/**
	 * Copies field values but shares the original's header and MPI objects. Subclasses replace the
	 * header afterwards. The cached Java key is not copied.
	 */
	protected PublicKeyPacket(PublicKeyPacket original) {
		super(original._header);
		_cipherID = original._cipherID;
		_creationTime.setValue(original._creationTime.getValue());
		_dataSize = original._dataSize;
		_daysValid.setValue(original._daysValid.getValue());
		_keyMaterial.addAll(original._keyMaterial);
		_version.setValue(original._version.getValue());
	}

	/**
	 * Create an OpenPGP public key packet version 4 from a java
	 * public key
	 * 
	 * @param version
	 *            Version of the resulting packet.
	 * @param creationTime
	 *            date that the key is generated.
	 * @param jKey
	 *            Java Public Key Object
	 */
	public PublicKeyPacket(Octet version, Time creationTime, PublicKey jKey)
			throws OpenPGPException, OpenPGPException {
		assert version.getValue() > 3 : "Version " + version
				+ " key, but no days specified.";

		_version.setValue(version.getValue());
		_dataSize = _version.getSize();

		_creationTime.setValue(creationTime.getValue());
		_dataSize += _creationTime.getSize();

		// A Java algorithm name missing from the map leaves _cipherID null. The switch in
		// setFromJavaPublicKey then throws NullPointerException.
		_cipherID = AsymmetricAlgorithmID.KEY_GENERATOR_ALIAS_ID_MAP
				.get(jKey.getAlgorithm());

		// Counts the one-octet algorithm ID that setDataList writes. The same applies in every
		// constructor.
		_dataSize += 1;

		// The list is still empty here, so add(index, ...) puts each MPI at the position its index
		// constant names.
		setFromJavaPublicKey(_cipherID, jKey);
		for (MPI mpi : _keyMaterial) {
			_dataSize += mpi.getSize();
		}

		// The header is built last because it needs the finished body length.
		_header = PacketType.getPacketHeaderFactory()
						.generateHeader(PacketType.PUBLIC_KEY, _dataSize);

	}

	/**
	 * Create an OpenPGP public key packet version 4 from the given components
	 * 
	 * @param version
	 *            Version of the resulting packet.
	 * @param creationTime
	 *            date that the key is generated.
	 * @param cipherID
	 *            CipherID algorithm for this key
	 * @param keyMaterial
	 *            MPIs that make up this key. Depending on the cipherID the
	 *            number and order of MPIs differ.
	 */
	public PublicKeyPacket(Octet version, Time creationTime, AsymmetricAlgorithmID cipherID,
			List<MPI> keyMaterial) throws OpenPGPException {
		assert version.getValue() > 3 : "Version " + version
				+ " key, but no days specified.";

		_version.setValue(version.getValue());
		_dataSize = _version.getSize();

		_creationTime.setValue(creationTime.getValue());
		_dataSize += _creationTime.getSize();

		_cipherID = cipherID;

		_dataSize += 1;

		for (MPI mpi : keyMaterial) {
			_keyMaterial.add(mpi);
			_dataSize += mpi.getSize();
		}

		// MPI counts are checked only when assertions are enabled, and only after the MPIs were
		// already added. DSA takes 4, RSA 2, Elgamal 3.
		switch (cipherID) {
		case DSA:
			assert keyMaterial.size() == 4 : "DSA requires 4 MPIs!  We got: "
					+ keyMaterial.size();
			break;
		case RSA_ENCRYPT:
		case RSA_SIGN:
		case RSA_ENCRYPT_SIGN:
			assert keyMaterial.size() == 2 : "RSA requires 2 MPIs!  We got: "
					+ keyMaterial.size();
			break;
		case ELGAMAL_ENCRYPT:
			assert keyMaterial.size() == 3 : "Elgamal requires 3 MPIs!  We got: "
					+ keyMaterial.size();
			break;
		default:
			assert false : "Unsupported public key algorithm: " + cipherID;
			break;
		}

		_header = PacketType.getPacketHeaderFactory()
						.generateHeader(PacketType.PUBLIC_KEY, _dataSize);
	}

	
	/**
	 * Create an OpenPGP public key packet version 3 from the given components
	 * 
	 * @param version
	 *            Version of the resulting packet.
	 * @param creationTime
	 *            date that the key is generated.
	 * @param daysValid
	 *            The number of days this key is valid if 0 the key never
	 *            expires. Though this field is only present in version 3
	 *            packets the algorithms introduced with version 4 packets may
	 *            be used.
	 * @param cipherID
	 *            CipherID algorithm for this key
	 * @param keyMaterial
	 *            MPIs that make up this key. Depending on the cipherID the
	 *            number and order of MPIs differ.
	 */
	public PublicKeyPacket(Octet version, Time creationTime, Octets daysValid,
			AsymmetricAlgorithmID cipherID, List<MPI> keyMaterial)
			throws OpenPGPException {
		assert daysValid.getSize() == 2 : "daysValid is not the correct size.";
		assert version.getValue() < 4 : "Incorrect version for a key with days valid specified. It should be version 3, but its: "
				+ version;
		
        // Version 3 keys accept only RSA. Any other algorithm throws before any field is set.
        switch (cipherID) {
        case RSA_ENCRYPT:
        case RSA_SIGN:
        case RSA_ENCRYPT_SIGN:
        	assert keyMaterial.size() == 2 : "RSA requires 2 MPIs!  We got: "
				+ keyMaterial.size();
			break;
        default:
        	throw new OpenPGPException(messageResources
        			.getMessage(MessageResourceKey.INVALID_PUBLIC_KEY_VERSION, cipherID));
        }

        _version.setValue(version.getValue());
        _dataSize = _version.getSize();
        
		_creationTime.setValue(creationTime.getValue());
		_dataSize += _creationTime.getSize();

		_daysValid.setValue(daysValid.getValue());
		_dataSize += _daysValid.getSize();

		_cipherID = cipherID;

		_dataSize += 1;

		for (MPI mpi : keyMaterial) {
			_keyMaterial.add(mpi);
			_dataSize += mpi.getSize();
		}
		_header = PacketType.getPacketHeaderFactory()
					.generateHeader(PacketType.PUBLIC_KEY, _dataSize);
	}

	/**
	 * Create an OpenPGP public key packet version 3 from a java
	 * public key
	 * 
	 * @param version
	 *            Version of the resulting packet.
	 * @param creationTime
	 *            date that the key is generated.
	 * @param daysValid
	 *            The number of days this key is valid if 0 the key never
	 *            expires. Though this field is only present in version 3
	 *            packets the algorithms introduced with version 4 packets may
	 *            be used.
	 * @param jKey
	 *            Java Public Key Object
	 */
	public PublicKeyPacket(Octet version, Time creationTime, Octets daysValid,
			PublicKey jKey) throws OpenPGPException, OpenPGPException {
		assert daysValid.getSize() == 2 : "daysValid is not the correct size.";
		assert version.getValue() < 4 : "Incorrect version for a key with days valid specified. It should be version 3, but its: "
				+ version;

		_cipherID = AsymmetricAlgorithmID.KEY_GENERATOR_ALIAS_ID_MAP
				.get(jKey.getAlgorithm());
		
        // Same RSA-only rule as the component constructor. A null _cipherID from an unknown
        // algorithm name throws NullPointerException here.
        switch (_cipherID) {
        case RSA_ENCRYPT:
        case RSA_SIGN:
        case RSA_ENCRYPT_SIGN:
			break;
        default:
        	throw new OpenPGPException(messageResources
        			.getMessage(MessageResourceKey.INVALID_PUBLIC_KEY_VERSION, _cipherID));
        }
		
		
		_version.setValue(version.getValue());
		_dataSize = _version.getSize();

		_creationTime.setValue(creationTime.getValue());
		_dataSize += _creationTime.getSize();

		_daysValid.setValue(daysValid.getValue());
		_dataSize += _daysValid.getSize();

		_dataSize += 1;

		setFromJavaPublicKey(_cipherID, jKey);
		for (MPI mpi : _keyMaterial) {
			_dataSize += mpi.getSize();
		}

		_header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.PUBLIC_KEY, _dataSize);

	}

	/**
	 * Turn the given java public key into a list of MPIs.
	 * 
	 * @param cipherID
	 *            Algorithm of the public key.
	 * @param jKey
	 *            Java public key to convert
	 */
	private void setFromJavaPublicKey(AsymmetricAlgorithmID cipherID,
			PublicKey jKey) throws OpenPGPException {
		switch (cipherID) {
		case DSA:
			DSAPublicKey dsa = (DSAPublicKey) jKey;

			_keyMaterial.add(DSA_P_INDEX, new MPI(dsa.getParams().getP()));
			_keyMaterial.add(DSA_Q_INDEX, new MPI(dsa.getParams().getQ()));
			_keyMaterial.add(DSA_G_INDEX, new MPI(dsa.getParams().getG()));
			_keyMaterial.add(DSA_Y_INDEX, new MPI(dsa.getY()));

			break;

		case RSA_ENCRYPT:
		case RSA_SIGN:
		case RSA_ENCRYPT_SIGN:
			RSAPublicKey rsa = (RSAPublicKey) jKey;
			_keyMaterial.add(RSA_N_INDEX, new MPI(rsa.getModulus()));
			_keyMaterial.add(RSA_E_INDEX, new MPI(rsa.getPublicExponent()));

			break;

		case ELGAMAL_ENCRYPT:
			DHPublicKey dh = (DHPublicKey) jKey;

			_keyMaterial.add(ELGAMAL_P_INDEX, new MPI(dh.getParams().getP()));
			_keyMaterial.add(ELGAMAL_G_INDEX, new MPI(dh.getParams().getG()));
			_keyMaterial.add(ELGAMAL_Y_INDEX, new MPI(dh.getY()));

			break;
		default:
			assert false : "Unsupported public key algorithm: " + cipherID;
			break;
		}
	}

	
	/**
	 * 
	 * De-serialization constructor
	 * 
	 *             This constructor is used to build this object from the
	 *             IOFacility. It is used in de-serialization scenarios so
	 *             should not be called directly.
	 * 
	 *             In general users should never directly call this constructor
	 * 
	 * 
	 */
	public PublicKeyPacket(PacketHeader<PacketType> packetHeader) {
		super(packetHeader);
		assert packetHeader.getPacketType() == PacketType.PUBLIC_KEY
				|| packetHeader.getPacketType() == PacketType.PUBLIC_SUBKEY
				|| packetHeader.getPacketType() == PacketType.SECRET_KEY
		 || packetHeader.getPacketType() == PacketType.SECRET_SUBKEY :
		 "Invalid header sent to PublicKeyPacket constructor";
	}

	/**
	 * Creates the list of items to be written out to the IOFacility
	 */
	public void setDataList() {
		_data.clear();
		_data.add(_version);
		_data.add(_creationTime);

		// Days valid is written for versions 2 and 3. Reading rejects versions below 3 and reads
		// the field only for version 3.
		if (_version.equals((byte) 3) || _version.equals((byte) 2)) {
			_data.add(_daysValid);
		}
		_data.add(_cipherID.getOctetValue());
		_data.addAll(_keyMaterial);
	}

	/**
	 * 
	 * De-serialization method
	 * 
	 * @throws IOException
	 *@throws OpenPGPException
	 * 
	 *             This method fills in the contents of this object from the
	 *             IOFacility. It is used in de-serialization scenarios so
	 *             should not be called directly.
	 * 
	 *             In general users should never directly call this method.
	 */
	protected void deserializeHelper(IOFacility ioFacility) throws IOException,
			OpenPGPException, OpenPGPException {
		// The size is recounted from the stream. The key material list is not cleared first.
		_dataSize = 0;
		_version.deserialize(ioFacility);
		_dataSize += _version.getSize();

		_creationTime.deserialize(ioFacility);
		_dataSize += _creationTime.getSize();

		// Version and creation time have already been consumed when a version below 3 is rejected.
		if (_version.getValue() < 3) {
			throw new OpenPGPException(
					MessageResources
							.getInstance()
							.getMessage(
									MessageResourceKey.INVALID_PUBLICKEY_PACKET_VERSION,
									_version.getValue()));
		}
		
		if (_version.equals((byte) 3)) {
			_daysValid.deserialize(ioFacility);
			_dataSize += _daysValid.getSize();
		}
		
		Octet oAlgorithmID = new Octet();
		oAlgorithmID.deserialize(ioFacility);
		_dataSize += oAlgorithmID.getSize();
		// An octet missing from BYTE_ID_MAP leaves _cipherID null, which is rejected as an
		// invalid cipher.
		_cipherID = AsymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(oAlgorithmID
				.getValue()));
		if (_cipherID == null) {
			throw new OpenPGPException(messageResources
					.getMessage(MessageResourceKey.INVALID_CIPHER_NAME, oAlgorithmID.getValue()));
		}
		
		// Below version 4 only RSA is read, as modulus then exponent. From version 4 the MPI count
		// depends on the algorithm, in index-constant order.
		if (_version.getValue() < 4) {			
			switch (_cipherID) {
			case RSA_ENCRYPT:
			case RSA_SIGN:
			case RSA_ENCRYPT_SIGN:
				for (int i = 0; i < 2; i++) {
					MPI mpi = new MPI();
					mpi.deserialize(ioFacility);
					_dataSize += mpi.getSize();
					_keyMaterial.add(mpi);
				}

				break;

			default:
				throw new OpenPGPException(messageResources
						.getMessage(MessageResourceKey.INVALID_PUBLIC_KEY_VERSION, _cipherID));
			}
		} else {
			
			switch (_cipherID) {
			case DSA:
				for (int i = 0; i < 4; i++) {
					MPI mpi = new MPI();
					mpi.deserialize(ioFacility);
					_dataSize += mpi.getSize();
					_keyMaterial.add(mpi);
				}

				break;
			case RSA_ENCRYPT:
			case RSA_SIGN:
			case RSA_ENCRYPT_SIGN:
				for (int i = 0; i < 2; i++) {
					MPI mpi = new MPI();
					mpi.deserialize(ioFacility);
					_dataSize += mpi.getSize();
					_keyMaterial.add(mpi);
				}

				break;
			case ELGAMAL_ENCRYPT:
				for (int i = 0; i < 3; i++) {
					MPI mpi = new MPI();
					mpi.deserialize(ioFacility);
					_dataSize += mpi.getSize();
					_keyMaterial.add(mpi);
				}
				break;
			default:
				throw new OpenPGPException(messageResources
						.getMessage(MessageResourceKey.INVALID_CIPHER_NAME, _cipherID));

			}
		}
	}

	/**
	 * Overriding equals method
	 * 
	 * @return boolean value indicating the relationship between this and the
	 *         supplied object
	 */
	public boolean equals(Object object) {
		if (!(object instanceof PublicKeyPacket)) {
			return false;
		}
		// Compares version, creation time, days valid, algorithm and MPIs. The header and cached
		// Java key are ignored.
		PublicKeyPacket b = (PublicKeyPacket) object;

		return (_version.equals(b._version)
				&& _creationTime.equals(b._creationTime)
				&& _daysValid.equals(b._daysValid)
				&& _cipherID.equals(b._cipherID) && _keyMaterial
				.equals(b._keyMaterial));
	}

	/**
	 * Returns the cipherID associated with this object
	 * 
	 * @return the cipherID associated with this object
	 */
	public AsymmetricAlgorithmID getCipherID() {
		return _cipherID;
	}

	/**
	 * Sets the cipherID associated with this object
	 * 
	 * @param the
	 *            cipherID associated with this object
	 */
	public void setCipherID(AsymmetricAlgorithmID cipherID) {
		_cipherID = cipherID;
	}

	/**
	 * Returns the creation time associated with this object
	 * 
	 * @return the creation time associated with this object
	 */
	public Time getCreationTime() {
		return _creationTime;
	}

	/**
	 * Sets the creation time associated with this object
	 * 
	 * @param the
	 *            creation time associated with this object
	 */
	public void setCreationTime(Time creationTime) {
		_creationTime.setValue(creationTime.getValue());
	}

	/**
	 * Returns the daysValid associated with this object
	 * 
	 * @return the daysValid associated with this object
	 */
	public Octets getDaysValid() {
		return _daysValid;
	}

	/**
	 * Sets the daysValid associated with this object
	 * 
	 * @param the
	 *            daysValid associated with this object
	 */
	public void setDaysValid(Octets daysValid) {
		// Allows a size of 0 to 2 octets, and only when assertions are on.
		assert 3 > daysValid.getSize();
		_daysValid.setValue(daysValid.getValue());
	}

	/**
	 * Returns the keyMaterial associated with this object
	 * 
	 * @return the keyMaterial associated with this object
	 */
	public List<MPI> getPublicKeyMaterial() {
		return _keyMaterial;
	}

	/**
	 * Sets the publicKeyMaterial associated with this object
	 * 
	 * @param the
	 *            publicKeyMaterial associated with this object
	 */
	public void setPublicKeyMaterial(List<MPI> publicKeyMaterial) {
		_keyMaterial.clear();
		_keyMaterial.addAll(publicKeyMaterial);
	}

	/**
	 * Returns the version associated with this object
	 * 
	 * @return the version associated with this object
	 */
	public Octet getVersion() {
		return _version;
	}

	/**
	 * Sets the version associated with this object
	 * 
	 * @param the
	 *            version associated with this object
	 */
	public void setVersion(Octet version) {
		_version.setValue(version.getValue());
	}

	/**
	 * Returns a JDE publicKeyObject for the contents contained in this
	 * PublicKeyPacket object
	 * 
	 * @return the java equivalent publicKeyObject for this object
	 */
	public java.security.PublicKey getJavaPublicKey() throws OpenPGPException {
		// Built once and cached. Later changes through the setters do not update the returned key.
		if (_javaKey == null) {
			_javaKey = KeyHandling.createJavaPublicKey(this);
		}
		return _javaKey;
	}

	/**
	 * Returns the fingerprint assocated with the public key
	 */
	public byte[] getFingerprint() throws OpenPGPException, IOException {
		// Version 3 is taken as RSA: MD5 over the modulus bytes followed by the exponent bytes.
		// Version 4 uses SHA-1 over 0x99, the two-octet length and the body.
		if (_version.getValue() < 4) {
			BigInteger modulus = _keyMaterial.get(RSA_N_INDEX).getValue();
			BigInteger exponent = _keyMaterial.get(RSA_E_INDEX).getValue();

			// V3 keys are RSA only; their fingerprint is the MD5 digest of
			// the modulus followed by the exponent

			MessageDigestFacility md5 = new MessageDigestFacility(
					HashAlgorithmID.MD5);

			ArrayList<byte[]> data = new ArrayList<byte[]>(2);
			data.add(MPI.convertValueToBytes(modulus));
			data.add(MPI.convertValueToBytes(exponent));
			return md5.digest(data);
		}

		MessageDigestFacility sha1 = new MessageDigestFacility(
				HashAlgorithmID.SHA_1);

		updateContext(sha1, false);

		return sha1.getCompletedResults();
	}

	/**
	 * Returns the KeyID object that refers to this key.
	 */
	public KeyID getKeyID() throws OpenPGPException, OpenPGPException,
			IOException {
		byte[] bytes = null;

		// A version 3 key ID is the last 8 bytes of the modulus. A version 4 key ID is the last 8
		// of the fingerprint, e.g. bytes 12 to 19 of a 20-byte SHA-1 result.
		if (_version.getValue() < 4) {
			bytes = _keyMaterial.get(RSA_N_INDEX).convertValueToBytes();
		} else {
			bytes = getFingerprint();
		}

		return new KeyID(ArrayHandling
				.subArray(bytes, bytes.length - 8, 8));
	}

	public long getHashDataSize() {
		// Adds 3 for the 0x99 octet and the two-octet length that updateContext puts before the
		// body. For example, a 269-octet body hashes 272 octets.
		return _header.getDataLength() + 3;
	}

	/**
	 * The body length goes out in two octets, so it must not exceed 65535.
	 */
	public void updateContext(ContextBasedFacility contextFacility,
			boolean serializeSign) throws IOException, OpenPGPException {
		// the literal octet 0x99 precedes the key data
		contextFacility.addDataElement(NINE_NINE);

		// followed by the two-octet big-endian length of the packet data
		contextFacility.addDataElement((new Octets(ArrayHandling
				.toBytesBigEndian(_header.getDataLength(), 2), false)));

		// The adapter routes the serialized body into the same context, so the body bytes follow
		// the prefix.
		FacilityToIOFacilityAdapter adapter = new FacilityToIOFacilityAdapter(
				contextFacility.getOptimalBlockSize(),
				IOFacilityMode.WRITE_ONLY, contextFacility);
		serializeHelper(adapter);
	}

	/**
	 * Uses the hex fingerprint, so packets equal on the fingerprinted fields hash alike. It
	 * returns 0 if the fingerprint cannot be computed.
	 */
	public int hashCode() {
		try {
			return new String(ArrayHandling.b2x(getFingerprint())).hashCode();
		} catch (OpenPGPException o) {
			return 0;
		} catch (IOException i) {
			return 0;
		}

	}

	/**
	 * Serialize contents of the public key packet to the ContextBasedFacility.
	 * Note that the supplied ioFacility isn't used.
	 * 
	 */
	public void serializeHelper(IOFacility ioFacility,
			ContextBasedFacility contextFacility) throws IOException,
			OpenPGPException {
		// the literal octet 0x99 precedes the key data
		contextFacility.addDataElement(NINE_NINE);

		// followed by the two-octet big-endian length of the packet data
		contextFacility.addDataElement((new Octets(ArrayHandling
				.toBytesBigEndian(_header.getDataLength(), 2), false)));

		FacilityToIOFacilityAdapter adapter = new FacilityToIOFacilityAdapter(
				contextFacility.getOptimalBlockSize(),
				IOFacilityMode.WRITE_ONLY, contextFacility);

		serializeHelper(adapter);
	}

	/**
	 * De-serialization method that fills in contents of this object from the
	 * IOFacility. It is used in de-serialization scenarios so should not be
	 * called directly.
	 * 
	 * In general users should never directly call this method.
	 */

	public void deserializeHelper(IOFacility ioFacility,
			ContextBasedFacility contextFacility) throws OpenPGPException,
			IOException, OpenPGPException {
		// The prefix is added before reading, and the adapter passes the bytes it reads to the
		// context. The context thus receives the same bytes as updateContext.
		contextFacility.addDataElement(NINE_NINE);
		contextFacility.addDataElement((new Octets(ArrayHandling
				.toBytesBigEndian(_header.getDataLength(), 2), false)));
		FacilityToIOFacilityAdapter adapter = new FacilityToIOFacilityAdapter(
				contextFacility.getOptimalBlockSize(),
				IOFacilityMode.READ_ONLY, contextFacility);
		deserializeHelper(adapter);
	}

	/**
	 * String representation of the PublicKeyPacket contents.
	 * 
	 * @return string representation
	 */
	public String toString() {
		if (_cipherID == null) {
			return messageResources
					.getMessage(MessageResourceKey.UNINITIALIZED);
		}

		try {
			String expires = null;
			long lexpires = 0;
			if (_version.getValue() < 4) {
				long lvalidity = ArrayHandling.toLongBigEndian(_daysValid
						.getValue());

				if (lvalidity == 0) {
					expires = messageResources
							.getMessage(MessageResourceKey.NEVER);
				} else {
					// 86400000 ms is one day. For example, 30 days adds 2,592,000,000 ms to the
					// creation time.
					lexpires = _creationTime.getValue().getTime()
							+ (lvalidity * 86400000);
				}
			} else {
				expires = messageResources
						.getMessage(MessageResourceKey.N_SLASH_A);
			}

			return messageResources
					.getMessage(
							MessageResourceKey.PUBLIC_KEY_TO_STRING,
							Byte.valueOf(_version.getValue()),
							_cipherID.getUIAlias(),
							_creationTime,
							(lexpires != 0) ? new Time(lexpires) : expires,
							getKeyID(), ArrayHandling
									.b2x(getFingerprint()));
		} catch (Exception e) {
			// Any failure, including from getKeyID or getFingerprint, yields null.
			return null;
		}
	}

}
