package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.security.PublicKey;
import java.util.List;

/**
 * Same body and rules as PublicKeyPacket. Each constructor lets the superclass build a PUBLIC_KEY
 * header, then replaces it with a PUBLIC_SUBKEY header of the same data length.
 */
public class PublicSubkeyPacket extends PublicKeyPacket {
	final public static String JAVA_SOURCE_ID = "@(#)05 1.17.1.6  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/PublicSubkeyPacket.java, OpenPGP, EFOpenPGP 8/28/06 15:08:50";
	@SuppressWarnings("unused")
	private final String CLASSNAME = getClass().getName();
	
	private static final MessageResources messageResources = MessageResources.getInstance();
	
	private static final long	serialVersionUID	= -3337333340597004251L;
	
	/**
	 * De-serialization constructor
	 * 
	 *             This constructor is used to build this object from the
	 *             IOFacility. It is used in de-serialization scenarios so
	 *             should not be called directly.
	 * 
	 *             In general users should never directly call this method
	 * 
	 * 
	 */
	public PublicSubkeyPacket(PacketHeader<PacketType> packetHeader) {
		super(packetHeader);
		// Narrower than the superclass check, which also accepts key and secret key headers.
		assert packetHeader.getPacketType() == PacketType.PUBLIC_SUBKEY : "Invalid header sent to PublicSubkeyPacket constructor";
	}

	/**
	 * Create an OpenPGP public subkey packet version 4 from the given components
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
	public PublicSubkeyPacket(Octet version, Time creationTime,
			AsymmetricAlgorithmID cipherID, List<MPI> keyMaterial)
			throws OpenPGPException {
		super(version, creationTime, cipherID, keyMaterial);
		// Only the packet tag changes. The body length computed by the superclass is reused as-is.
		_header = PacketType.getPacketHeaderFactory()
				.generateHeader(PacketType.PUBLIC_SUBKEY,
						_header.getDataLength());
	}

	/**
	 * Create an OpenPGP public subkey packet version 3 from the given components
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
	public PublicSubkeyPacket(Octet version, Time creationTime,
			Octets daysValid, AsymmetricAlgorithmID cipherID,
			List<MPI> keyMaterial) throws OpenPGPException {
		super(version, creationTime, daysValid, cipherID, keyMaterial);
		_header = PacketType.getPacketHeaderFactory()
				.generateHeader(PacketType.PUBLIC_SUBKEY,
						_header.getDataLength());
	}

	/**
	 * Create an OpenPGP public subkey packet version 3 from a java public key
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
	public PublicSubkeyPacket(Octet version, Time creationTime,
			Octets daysValid, PublicKey jKey) throws OpenPGPException,
			OpenPGPException {
		super(version, creationTime, daysValid, jKey);
		_header = PacketType
				.getPacketHeaderFactory().generateHeader(
						PacketType.PUBLIC_SUBKEY, _header.getDataLength());
	}

	/**
	 * Create an OpenPGP public subkey packet version 4 from a java public key
	 * 
	 * @param version
	 *            Version of the resulting packet.
	 * @param creationTime
	 *            date that the key is generated.
	 * @param jKey
	 *            Java Public Key Object
	 */
	public PublicSubkeyPacket(Octet version, Time creationTime, PublicKey jKey)
			throws OpenPGPException, OpenPGPException {
		super(version, creationTime, jKey);
		_header = PacketType
				.getPacketHeaderFactory().generateHeader(
						PacketType.PUBLIC_SUBKEY, _header.getDataLength());
	}

	/**
	 * Create an OpenPGP public subkey packet from the components of a
	 * PublicKeyPacket
	 * 
	 * @param k
	 *            The public key packet
	 */
	public PublicSubkeyPacket(PublicKeyPacket k) throws OpenPGPException {
		// The superclass copy shares the original's header object. Reassigning _header here leaves
		// the original packet's header unchanged.
		super(k);
		_header = PacketType.getPacketHeaderFactory()
				.generateHeader(PacketType.PUBLIC_SUBKEY,
						_header.getDataLength());
	}

	public boolean equals(Object object) {
		// Equality uses only the fields compared by PublicKeyPacket.equals.
		if (!(object instanceof PublicSubkeyPacket)) {
			return false;
		}
		PublicSubkeyPacket b = (PublicSubkeyPacket) object;

		return super.equals(b);
	}

	/**
	 * String representation of the PublicSubkeyPacket contents.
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
			if (_version.getValue() < 4) {
				long lvalidity = ArrayHandling.toLongBigEndian(_daysValid
						.getValue());

				if (lvalidity == 0) {
					expires = messageResources
							.getMessage(MessageResourceKey.NEVER);
				} else {
					// Unlike PublicKeyPacket, the expiry is shown as a raw millisecond count. For
					// example, 30 days adds 2592000000 to the creation time.
					expires = Long.toString(_creationTime.getValue().getTime()
							+ lvalidity * 86400000);
				}
			} else {
				expires = messageResources
						.getMessage(MessageResourceKey.N_SLASH_A);
			}

			// Unlike PublicKeyPacket, the output has no fingerprint.
			return messageResources.getMessage(
					MessageResourceKey.PUBLIC_SUBKEY_TO_STRING,
					Byte.valueOf(_version.getValue()),
					_cipherID.getUIAlias(), _creationTime, expires, getKeyID());
		} catch (Exception e) {
			return null;
		}
	}
}
