package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.KeyHandling;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;

/**
 * Implements the public-key encrypted session key packet (section 5.1 of RFC 2440).
 * 
 */
public class PublicKeyEncryptedSessionKeyPacket extends EncryptedSessionKey {

    public static final String JAVA_SOURCE_ID = "@(#)52 1.25.1.7  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/PublicKeyEncryptedSessionKeyPacket.java, OpenPGP, EFOpenPGP 11/17/06 09:10:17"; //$NON-NLS-1$
    //constant
    private final String CLASSNAME = getClass().getName();

    //serialization
    private static final long serialVersionUID = 8084704219050128533L;

    //data
    private KeyID _idOfKeyEncryptingKey;
    /**
     * Used only when encrypting. For ElGamal it is cast to DHPublicKey so that p can split the
     * output.
     */
    private PublicKey _recipientsKey;
    /**
     * Written as one octet after the key ID. It is read back through BYTE_ID_MAP, so an unmapped
     * octet becomes null.
     */
    private AsymmetricAlgorithmID _asymmetricCipherID;

    /**
     * constructor for deserialization
     */
    public PublicKeyEncryptedSessionKeyPacket(PacketHeader<PacketType> header) {
	super(header);
	//asserting that the header type is correct
	assert header.getPacketType() == PacketType.PKESK : "Invalid header sent to PublicKeyEncryptedSessionKeyPacket constructor"; //$NON-NLS-1$
    }

    /**
     * constructor for user-defined content
     * 
     * @param version the packet version
     * @param asymmetricCipherID the cipher ID that should be used to encrypt the session key
     * @param recipientsKey the recipient's public key
     * @param messageSymmetricAlgorithm the cipher ID that should encrypt rest of message. This will be used to generate
     *            the session key in the serialized representation.
     * @param secret symmetric key which should be used (aka session key)
     * @throws OpenPGPException
     * @throws OpenPGPException
     * @throws IOException
     */
    public PublicKeyEncryptedSessionKeyPacket(Octet version, AsymmetricAlgorithmID asymmetricCipherID, PublicKeyPacket recipientsKey,
	    SymmetricAlgorithmID messageSymmetricAlgorithm, SecretKey secret) throws OpenPGPException, OpenPGPException,
	    IOException {
	super(version, messageSymmetricAlgorithm, secret);
	_asymmetricCipherID = asymmetricCipherID;
	_version = version;

	_recipientsKey = recipientsKey.getJavaPublicKey();
	_idOfKeyEncryptingKey = recipientsKey.getKeyID();

	//calculate header length
	long packetLength = _version.getSize() + _idOfKeyEncryptingKey.getSize() + 1 /*byte size of AS cipher ID*/;
	// Must run before the header is generated, since the encrypted material's size is only known
	// afterwards. The length is version (1) + key ID size + cipher octet (1) + material size.
	encryptSessionKey(messageSymmetricAlgorithm, secret);
	packetLength += getEncryptedSessionKeyMaterial().getSize();
	_header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.PKESK, packetLength);
    }

    /**
     * constructor for user-defined content
     * 
     * 
     * @param version the packet version
     * @param asymmetricCipherID the cipher ID that should be used to encrypt the session key
     * @param recipientsKey the recipient's public key
     * @param messageSymmetricAlgorithm the cipher ID that should encrypt rest of message. This will be used to generate
     *            the session key in the serialized representation.
     * @param secret raw bytes of the session key
     * @throws OpenPGPException
     * @throws OpenPGPException
     * @throws IOException
     */
    public PublicKeyEncryptedSessionKeyPacket(Octet version, AsymmetricAlgorithmID asymmetricCipherID, PublicKeyPacket recipientsKey,
	    SymmetricAlgorithmID messageSymmetricAlgorithm, Octets secret) throws OpenPGPException, OpenPGPException, IOException {
	// Raw bytes become a SecretKey for the given algorithm, then the SecretKey constructor does
	// the work.
	this(version, asymmetricCipherID, recipientsKey, messageSymmetricAlgorithm, OpenPGPSecretKeyFactory.getInstance()
		.generateSecretKey(messageSymmetricAlgorithm, secret.getValue()));
    }

    /**
     * constructor for automatic key generation
     * 
     * 
     * @param version the packet version
     * @param asymmetricCipherID the cipher ID that should be used to encrypt the session key
     * @param recipientsKey the recipient's public key
     * @param messageSymmetricAlgorithm the cipher ID that should encrypt rest of message. This will be used to generate
     *            the session key in the serialized representation.
     * @throws OpenPGPException
     * @throws OpenPGPException
     * @throws IOException
     */
    public PublicKeyEncryptedSessionKeyPacket(Octet version, AsymmetricAlgorithmID asymmetricCipherID, PublicKeyPacket recipientsKey,
	    SymmetricAlgorithmID messageSymmetricAlgorithm) throws OpenPGPException, OpenPGPException, IOException {
	super(version, messageSymmetricAlgorithm);
	_asymmetricCipherID = asymmetricCipherID;
	_version = version;

	_recipientsKey = recipientsKey.getJavaPublicKey();
	_idOfKeyEncryptingKey = recipientsKey.getKeyID();

	//calculate header length
	long packetLength = _version.getSize() + _idOfKeyEncryptingKey.getSize() + 1 /*byte size of AS cipher ID*/;
	// As above, the session key is encrypted before the header so its size can be added to the
	// length.
	encryptSessionKey();
	packetLength += getEncryptedSessionKeyMaterial().getSize();
	_header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.PKESK, packetLength);
    }

    /**
     * constructor for user-defined content
     * 
     * 
     * @param asymmetricCipherID the cipher ID that should be used to encrypt the session key
     * @param recipientsKey the recipient's public key
     * @param messageSymmetricAlgorithm the cipher ID that should encrypt rest of message.
     * @param secret raw bytes of the session key
     * @throws OpenPGPException
     * @throws OpenPGPException
     * @throws IOException
     */
    public PublicKeyEncryptedSessionKeyPacket(AsymmetricAlgorithmID asymmetricCipherID, PublicKeyPacket recipientsKey,
	    SymmetricAlgorithmID messageSymmetricAlgorithm, Octets secret) throws OpenPGPException, OpenPGPException, IOException {
	// These shorter constructors fix the version octet at 3.
	this(new Octet((byte) 3), asymmetricCipherID, recipientsKey, messageSymmetricAlgorithm, secret);
    }

    /**
     * constructor for user-defined content
     * 
     * 
     * @param asymmetricCipherID the cipher ID that should be used to encrypt the session key
     * @param recipientsKey the recipient's public key
     * @param messageSymmetricAlgorithm the cipher ID that should encrypt rest of message. This will be used to generate
     *            the session key in the serialized representation.
     * @param secret symmetric key which should be used (aka session key)
     * @throws OpenPGPException
     * @throws OpenPGPException
     * @throws IOException
     */
    public PublicKeyEncryptedSessionKeyPacket(AsymmetricAlgorithmID asymmetricCipherID, PublicKeyPacket recipientsKey,
	    SymmetricAlgorithmID messageSymmetricAlgorithm, SecretKey secret) throws OpenPGPException, OpenPGPException, IOException {
	this(new Octet((byte) 3), asymmetricCipherID, recipientsKey, messageSymmetricAlgorithm, secret);
    }

    /**
     * constructor for automatic key generation
     * 
     * 
     * @param asymmetricCipherID the cipher ID that should be used to encrypt the session key
     * @param recipientsKey the recipient's public key
     * @param messageSymmetricAlgorithm the cipher ID that should encrypt rest of message. This will be used to generate
     *            the session key in the serialized representation.
     * @throws OpenPGPException
     * @throws OpenPGPException
     * @throws IOException
     */
    public PublicKeyEncryptedSessionKeyPacket(AsymmetricAlgorithmID asymmetricCipherID, PublicKeyPacket recipientsKey,
	    SymmetricAlgorithmID messageSymmetricAlgorithm) throws OpenPGPException, OpenPGPException, IOException {
	this(new Octet((byte) 3), asymmetricCipherID, recipientsKey, messageSymmetricAlgorithm);
    }

    /*
     * Convenience method to help with serialization (non-Javadoc)
     */
    public void setDataList() {
	_data.clear();
	// Wire order is version, key ID, cipher octet, encrypted material. deserializeHelper reads the
	// fields back in the same order.
	_data.add(_version);
	_data.add(_idOfKeyEncryptingKey);
	_data.add(_asymmetricCipherID.getOctetValue());
	DataElement key = getEncryptedSessionKeyMaterial();
	_data.add(key);
    }

    /**
     * Uses information stored in this packet to retrieve the session key.
     * 
     * @return the symmetric algorithm ID and the retrieved session key
     * @throws OpenPGPException
     */
    protected Object[] decryptSessionKey(DataElement encryptedSessionKey) throws OpenPGPException {
	// Without encrypted material there is nothing to decrypt, so this fails before any key lookup.
	if (encryptedSessionKey == null) {
	    String message = MessageResources.getInstance().getMessage(
		    MessageResourceKey.EXCEPTION_CIPHERPROCESSING_PUBLICKEY_DECRYPT_NO_SESSION_KEY);
	    throw new OpenPGPException(message);
	}

	Object[] keyInfo = new Object[2];

	List<byte[]> dataToBeDecrypted = new ArrayList<byte[]>(1);
	// ElGamal material is a wrapper of two MPIs, while other ciphers store a single MPI. Both are
	// passed as byte arrays in stored order.
	if (encryptedSessionKey instanceof DataElementWrapper) {
	    DataElement[] mpis = ((DataElementWrapper) encryptedSessionKey).getElements();
	    for (DataElement mpi : mpis) {
		dataToBeDecrypted.add(((MPI) mpi).convertValueToBytes());
	    }
	} else {
	    dataToBeDecrypted.add(((MPI) encryptedSessionKey).convertValueToBytes());
	}

	byte[] decrypted = null;
	//look up own private key
	KeyPair keyPair = KeyHandling.getInstance().retrieveJavaKeyPair(_idOfKeyEncryptingKey);
	// Both a key pair and its private half are required. Either missing is reported with the
	// key ID.
	if (keyPair == null || keyPair.getPrivate() == null) {
	    throw new OpenPGPException(MessageResources.getInstance().getMessage(
		    MessageResourceKey.PRIVATE_KEY_NOT_FOUND, _idOfKeyEncryptingKey));
	}
	decrypted = CipherFacility.decrypt(dataToBeDecrypted, _asymmetricCipherID, keyPair);

	//use the first byte as the algorithm ID
	SymmetricAlgorithmID algorithmID = SymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(decrypted[0]));

	// The first octet must map to a known ID that has an alias. Otherwise the block is rejected
	// before the checksum is checked.
	if (null == algorithmID || null == algorithmID.getAlgortihmAlias()) {
	    throw new OpenPGPException(MessageResources.getInstance().getMessage(
		    MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_UNSUPPORTED_CIPHER_ID, new Byte(decrypted[0])));
	}

	keyInfo[0] = algorithmID;

	//use last two bytes for checksum
	byte[] sessionKey = ArrayHandling.subArray(decrypted, 1, decrypted.length - 3);
	// The plaintext layout is [algorithm octet][key][2-octet checksum], so the key length is
	// decrypted.length - 3. For example, 19 bytes give a 16-byte key at offsets 1..16 and the
	// checksum at offsets 17..18.
	byte[] checkSum = ArrayHandling.subArray(decrypted, decrypted.length - 2, 2);
	int checkSumInt = ArrayHandling.toIntegerBigEndian(checkSum);

	assert checkSumInt <= 32767 : "I decoded an an invalid checksum: " + checkSumInt; //$NON-NLS-1$

	//calculate checksum
	int sum = 0;
	for (byte value : sessionKey) {
	    // Masking treats each byte as unsigned 0..255. Without it, bytes above 0x7F would lower
	    // the sum. For example, 0xFF and 0x01 sum to 256.
	    sum += 0xff & value;
	}

	// The sum is reduced modulo 65536 to fit the two-octet field. A mismatch is rejected before
	// any SecretKey is built.
	if (checkSumInt != sum % 65536) {
	    String message = MessageResources.getInstance().getMessage(
		    MessageResourceKey.EXCEPTION_CIPHERPROCESSING_SESSIONKEY_INVALID_CHECKSUM);
	    throw new OpenPGPException(message);
	}

	keyInfo[1] = OpenPGPSecretKeyFactory.getInstance().generateSecretKey((SymmetricAlgorithmID) keyInfo[0], sessionKey);
	return keyInfo;
    }

    /**
     * Uses cipher ID and session key to create MPI (s)
     * 
     * @param messageSymmetricAlgorithm the algorithm to be used to encrypt the message.
     * @param sessionKey byte array with actual session key in it.
     * @return the encrypted session key material
     * @throws OpenPGPException
     */
    protected DataElement encryptSessionKey(SymmetricAlgorithmID messageSymmetricAlgorithm, byte[] sessionKey)
	    throws OpenPGPException {
	// Encryption input order is cipher ID octet, raw key, checksum. decryptSessionKey relies on
	// this layout.
	List<byte[]> dataToBeEncrypted = new ArrayList<byte[]>(3);
	//first byte is symmetricCipherID
	byte[] temp = new byte[1];
	temp[0] = messageSymmetricAlgorithm.getValue();
	dataToBeEncrypted.add(temp);

	//second byte array is raw session key
	dataToBeEncrypted.add(sessionKey);

	//last byte array is of the checksum of the actual key
	int sum = 0;
	for (byte b : sessionKey) {
	    sum += 0xff & b;
	}
	// The sum is cut to 16 bits and written big-endian, for example 70000 becomes 4464, written as
	// 0x11 0x70.
	dataToBeEncrypted.add(ArrayHandling.toBytesBigEndian(sum % 65536, 2));

	//asymmetrically encrypt the collection of array
	byte[] encrypted = CipherFacility.encrypt(dataToBeEncrypted, _asymmetricCipherID, _recipientsKey);

	try {
	    //elgamal output is split into two MPIs at the byte length of p
	    if (_asymmetricCipherID == AsymmetricAlgorithmID.ELGAMAL_ENCRYPT) {
		// If p encodes to k bytes, output bytes 0..k-1 form the first MPI and the rest form the
		// second.
		byte[] pLength =
			MPI.convertValueToBytes(((DHPublicKey) _recipientsKey).getParams().getP());
		MPI g = new MPI(ArrayHandling.subArray(encrypted, 0, pLength.length));
		MPI v = new MPI(ArrayHandling.subArray(encrypted, pLength.length, encrypted.length - pLength.length));
		DataElementWrapper wrapper = new DataElementWrapper(g, v);
		_encryptedSessionKeyMaterial = wrapper;
		return wrapper;
	    }
	    //make all other keys into an MPI object
	    else {
		MPI mpi = new MPI(encrypted);
		_encryptedSessionKeyMaterial = mpi;
		return mpi;
	    }
	} catch (OpenPGPException e) {
	    throw new OpenPGPException(e);
	}
    }

    protected void deserializeHelper(IOFacility io) throws IOException, OpenPGPException, OpenPGPException {
	long packetLength = _header.getDataLength();

	_version = new Octet();
	_version.deserialize(io);
	packetLength -= _version.getSize();

	_idOfKeyEncryptingKey = new KeyID();
	_idOfKeyEncryptingKey.deserialize(io);
	packetLength -= _idOfKeyEncryptingKey.getSize();

	Octet tempCipherID = new Octet();
	tempCipherID.deserialize(io);
	packetLength -= tempCipherID.getSize();

	// An unmapped octet gives null, which takes the single-MPI branch below.
	_asymmetricCipherID = AsymmetricAlgorithmID.BYTE_ID_MAP.get(new Byte(tempCipherID.getValue()));

	//elgamal data requires special treatment because of the presence of two MPIs
	if (_asymmetricCipherID == AsymmetricAlgorithmID.ELGAMAL_ENCRYPT) {
	    // The ElGamal body holds two consecutive MPIs, read in the order they were written.
	    MPI g = new MPI();
	    g.deserialize(io);
	    MPI v = new MPI();
	    v.deserialize(io);

	    setEncryptedSessionKeyMaterial(new DataElementWrapper(g, v));
	} else {
	    MPI tempMPI = new MPI();
	    tempMPI.deserialize(io);
	    packetLength -= tempMPI.getSize();
	    setEncryptedSessionKeyMaterial(tempMPI);
	}
    }

    /**
     * @return the cipher used for decryption of the session key.
     */
    public AsymmetricAlgorithmID getAsymmetricCipherID() {
	return _asymmetricCipherID;
    }

    public void setAsymmetricCipherID(AsymmetricAlgorithmID cipherID) {
	_asymmetricCipherID = cipherID;
    }

    /**
     * Compares superclass state, cipher ID and key ID only. The recipient's public key is not
     * compared.
     */
    public boolean equals(Object o) {
	if (!(o instanceof PublicKeyEncryptedSessionKeyPacket)) {
	    return false;
	}
	PublicKeyEncryptedSessionKeyPacket that = (PublicKeyEncryptedSessionKeyPacket) o;
	return super.equals(o) && _asymmetricCipherID.equals(that._asymmetricCipherID)
		&& _idOfKeyEncryptingKey.equals(that._idOfKeyEncryptingKey);
    }

}
