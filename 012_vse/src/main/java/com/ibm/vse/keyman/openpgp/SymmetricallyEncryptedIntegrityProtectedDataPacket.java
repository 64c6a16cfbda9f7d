package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.crypto.SecretKey;

/**
 * Represents a Symmetrically Encrypted Integrity Protected Data packet.
 * 
 */
public class SymmetricallyEncryptedIntegrityProtectedDataPacket
		extends EncryptedDataPacket {

	private final String CLASSNAME = this.getClass().getName();

	// Version number (Is there any value that the user should be able to set?
	// Right now it can only be 1.)
	private final Octet _version = new Octet((byte) 0x1);

	// For decryption
	private final Octets _mdcHeaderText = new Octets(new byte[] {
			(byte) 0xd3, (byte) 0x14 }, false);

	// The MDC that came with this packet during deserialization (if any).
	private ModificationDetectionCodePacket _mdc;

	// for serialization
	private static final long serialVersionUID = -3522427604182515231L;

	public SymmetricallyEncryptedIntegrityProtectedDataPacket(
			EncryptedSessionKey sessionKey) throws OpenPGPException {
		super(PacketType.getPacketHeaderFactory()
				.generateHeader(PacketType.SYM_ENCRYPTED_INTEGRITY_PROTECTED,
						-1L), sessionKey);
	}

	public SymmetricallyEncryptedIntegrityProtectedDataPacket(
			PacketHeader<PacketType> header, EncryptedSessionKey sessionKey) {
		super(header, sessionKey);
	}

	/**
	 * Generates an empty packet as a holder for the data and session key which
	 * will be read from an input stream during deserialization.
	 */
	public SymmetricallyEncryptedIntegrityProtectedDataPacket(
			PacketHeader<PacketType> header) {
		super(header);
	}

	protected void deserializeHelper(IOFacility stream) throws OpenPGPException,
			IOException, OpenPGPException {
		assert (_sessionKeyPacket != null) :
			"_sessionKeyPacket shouldn't be null!";

		if (_cipherFacility == null) {
			// reading in the version
			_version.deserialize(stream);
		}

		_data.clear();

		SecretKey sessionKey = _sessionKeyPacket.getDecryptedSessionKey();
		SymmetricAlgorithmID sessionAlg = _sessionKeyPacket
				.getSymmetricCipherID();

		if (_cipherFacility == null) {
			_cipherFacility = (CipherFacility) CipherFacility.generateFacility(stream,
					sessionAlg, CipherFacilityMode.DECRYPT, sessionKey, null,
					false);
			 _cipherFacility.setMdcRequired(true);
		} else {
			_cipherFacility.setSessionKey(sessionAlg, sessionKey);
		}

		// force decryption of random prefix bytes
		byte[] readByte = new byte[1];
		_cipherFacility.peek(readByte);

		// create asynchronous decrypter if the system is configured to do so
		IOFacility cipherFacility = _cipherFacility;
		if (OpenPGPSystemEnvironment.getInstance().containsKey(
				OpenPGPSystemEnvironmentKey.USE_ASYNC_CIPHER)) {
			cipherFacility = new AsynchronousFacility(_cipherFacility,
					AsyncFacilityMode.ASYNC_PRODUCE);
		}

		MessageDigestFacility mdf = new MessageDigestFacility(cipherFacility,
				MessageDigestFacilityMode.VERIFY,
				ModificationDetectionCodePacket.MDC_ALGORITHM);

		// In order to verify the MDC we have to hash the unencrypted random
		// prefix bytes as well as the message bytes.
		mdf.addData(ByteBuffer.wrap(_cipherFacility.getRandomPrefixValue()));

		FacilityToIOFacilityAdapter mdcStream = new FacilityToIOFacilityAdapter(
				mdf.getOptimalBlockSize(),
				IOFacilityMode.READ_ONLY, mdf);

		PacketType nextPacket = null;
		if ((nextPacket = PacketType.getPacketHeaderFactory()
				.peekNextHeader(mdcStream)) != null
				&& nextPacket != PacketType.MODIFICATION_DETECTION_CODE) {
			// A null header means the stream is out of data.
			OpenPGPMessage dataMessage = OpenPGPMessageFactory.getInstance()
				.generateMessage(mdcStream);
			_data.add(dataMessage);
		}

		// finish decryption so the leftover MDC bytes become available
		_cipherFacility.done();

		// skip the two header bytes of the MDC packet to get the hash value
		byte[] mdcBytes = _cipherFacility.getMdcBytes().array();
		_mdc = new ModificationDetectionCodePacket(ArrayHandling.subArray(
				mdcBytes, 2, 20));

		if (nextPacket != null
				&& PacketType.getPacketHeaderFactory().determineHeader(
						mdcBytes[0]) == PacketType.MODIFICATION_DETECTION_CODE) {

			// add in data for MDC calculation
			mdf.addData(ByteBuffer.wrap(_mdcHeaderText.getValue()));

			// verify the computed hash value
			if (!ArrayHandling.areEqual(mdf.getCompletedResults(), _mdc.getMDC()
					.getValue())) {
				throw new OpenPGPException(MessageResources.getInstance()
						.getMessage(
								MessageResourceKey.EXCEPTION_FACILITYPROCESSING_MDC_VERIFICATION_FAILED));
			}
			_cipherFacility = null;
		} else {
			throw new OpenPGPException(MessageResources.getInstance()
					.getMessage(
							MessageResourceKey.EXCEPTION_FACILITYPROCESSING_MISSING_MDC_PACKET));
		}
	}

	public boolean equals(Object object) {
		if (!(object instanceof SymmetricallyEncryptedIntegrityProtectedDataPacket)) {
			return false;
		}
		SymmetricallyEncryptedIntegrityProtectedDataPacket p = 
			(SymmetricallyEncryptedIntegrityProtectedDataPacket) object;
		return _version.equals(p._version) &&
				super.equals(object) &&
				(_mdc == null ? p._mdc == null : _mdc.equals(p._mdc));
	}

	protected void serializeHelper(IOFacility stream) throws IOException,
			OpenPGPException {

		// writing out the version
		_version.serialize(stream);

		SecretKey sessionKey = _sessionKeyPacket.getDecryptedSessionKey();
		SymmetricAlgorithmID sessionAlg = _sessionKeyPacket
				.getSymmetricCipherID();

		// generate the random prefix values for the encryption
		// the cipher block length determines the length of the random values
		byte[] rndValues = new byte[sessionAlg.getBlockSize()];

		OpenPGPSystemEnvironment.RNG.nextBytes(rndValues);

		IOFacility cipherFacility = CipherFacility.generateFacility(stream,
				sessionAlg, CipherFacilityMode.ENCRYPT, sessionKey, rndValues,
				false);

		MessageDigestFacility mdf = new MessageDigestFacility(cipherFacility,
				MessageDigestFacilityMode.DIGEST,
				ModificationDetectionCodePacket.MDC_ALGORITHM);
		// add the random numbers and the last two bytes to calculate the MDC
		// output of a MessageDigest()
		mdf.addData(ByteBuffer.wrap(ArrayHandling.concat(rndValues,
				ArrayHandling.subArray(rndValues, rndValues.length - 2, 2))));

		FacilityToIOFacilityAdapter dataOutStream = new FacilityToIOFacilityAdapter(
				mdf.getOptimalBlockSize(),
				IOFacilityMode.WRITE_ONLY, mdf);

		// write our message to the digest facility so we can build the mdc
		for (DataElement de : _data) {
			de.serialize(dataOutStream);
		}

		// add in additional data for MDC calculation
		mdf.addData(ByteBuffer.wrap(_mdcHeaderText.getValue()));

		// calculate the MDC
		try {
			_mdc = new ModificationDetectionCodePacket(mdf
					.getCompletedResults());
		} catch (OpenPGPException e) {
			throw new OpenPGPException(e);
		}

		// write our mdc to the cipher facility
		_mdc.serialize(cipherFacility);

		// finish writing data
		cipherFacility.done();
	}
}
