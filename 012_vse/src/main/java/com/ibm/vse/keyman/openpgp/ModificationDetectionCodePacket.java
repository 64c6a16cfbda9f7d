package com.ibm.vse.keyman.openpgp;

/**
 * An OpenPGP Modification Detection Code (MDC) Packet.
 * 
 * 
 */
public class ModificationDetectionCodePacket extends Packet {
	/**
	 * JAVA ID
	 */
	public static final String JAVA_SOURCE_ID = "@(#)67 1.7.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/ModificationDetectionCodePacket.java, OpenPGP, EFOpenPGP 7/5/06 16:51:38";

	/**
	 * Classname
	 */
	private final String CLASSNAME = this.getClass().getName();

	/**
	 * Modification Detection Code SHA-1 HashAlgorithmID
	 */
	public static final HashAlgorithmID MDC_ALGORITHM = HashAlgorithmID.SHA_1;

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -8926733677132027112L;

	/**
	 * Stores the modification detection code itself (i.e., the embedded
	 * SHA-1 digest.
	 */
	private final Octets _mdc = new Octets(MDC_ALGORITHM.getDigestLength());

	/**
	 * Constructs this ModificationDetectionCodePacket with initial data set.
	 * This should not typically be used. Rather, use a no-argument constructor
	 * to create an empty Packet to be filled in during deserialization, or
	 * create a Packet giving it a PacketHeaderFactory.
	 * 
	 * @param initValue
	 * @throws OpenPGPException 
	 */
	public ModificationDetectionCodePacket(Octets initValue) throws OpenPGPException {
		// This check runs only when assertions are enabled. Without them, a value of another size
		// reaches setValue unchecked.
		assert (initValue.getSize() == _mdc.getSize()) : "Invalid MDC!";	//$NON-NLS-1$
		
		// Generate the header
		_header = (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(
			PacketType.MODIFICATION_DETECTION_CODE, _mdc.getSize());

		// Initialize
		_mdc.setValue(initValue.getValue());
	}

	/**
	 * Constructs this ModificationDetectionCodePacket with initial data set.
	 * This should not typically be used. Rather, use a no-argument constructor
	 * to create an empty Packet to be filled in during deserialization, or
	 * create a Packet giving it a PacketHeaderFactory.
	 * 
	 * @throws OpenPGPException 
	 */
	public ModificationDetectionCodePacket(byte[] initValue) throws OpenPGPException {
		// As above, the length check on the array runs only with assertions enabled.
		assert (initValue.length == _mdc.getSize()) : "Invalid MDC!";	//$NON-NLS-1$
		
		// Generate the header
		_header = (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(
			PacketType.MODIFICATION_DETECTION_CODE, _mdc.getSize());

		// Initialize
		_mdc.setValue(initValue);
	}

	/**
	 * Constructs this ModificationDetectionCodePacket, allocating the data
	 * elements.
	 * 
	 * Instances constructed in this fashion will need to be filled in with data
	 * during deserialization activity.
	 */
	public ModificationDetectionCodePacket() throws OpenPGPException {
		// Generate the header
		_header = (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(
			PacketType.MODIFICATION_DETECTION_CODE, _mdc.getSize());
	}

	/**
	 * Constructs this ModificationDetectionCodePacket, allocating the data
	 * elements.
	 * 
	 * Instances constructed in this fashion will need to be filled in with data
	 * during deserialization activity.
	 * 
	 * @param header
	 *            broken down header information
	 */
	public ModificationDetectionCodePacket(PacketHeader<PacketType> header) {
		// Initialize the header
		super(header);
	}

	/**
	 * Sets the internal data list in the correct order according to the RFC. Should
	 * only be called if data deserialized in order (i.e. MDC)
	 */
	public void setDataList() {
		// The guard stops repeated calls from adding _mdc twice. A list that already holds entries
		// is left untouched.
		if (_data.size() == 0) {
			_data.add(_mdc);
		}
	}

	/**
	 * Gets the MDC.
	 * 
	 * @return The MDC digest.
	 */
	public Octets getMDC() {
		// Returns the internal Octets, so changes made to it change this packet's MDC.
		return _mdc;
	}

	/**
	 * Sets the MDC.
	 * 
	 * @param mdc:
	 *            the MDC to set.
	 */
	public void setMDC(Octets mdc) {
		// _mdc is final, so the new value goes into the same element that _data may already
		// reference.
		_mdc.setValue(mdc.getValue());
	}

	/**
	 * Sets the MDC.
	 * 
	 * @param mdc:
	 *            the MDC value to set.
	 */
	public void setMDC(byte[] mdc) {
		_mdc.setValue(mdc);
	}

	/**
	 * @param packet
	 *            the other object to compare to
	 * @return whether or not the header and MDC are equal
	 */
	public boolean equals(Object packet) {
		if (!(packet instanceof ModificationDetectionCodePacket)) {
			return false;
		}
		ModificationDetectionCodePacket mdcPacket = ((ModificationDetectionCodePacket) packet);
		// Two packets are equal only if both their headers and their digest values match.
		return (_header.equals(mdcPacket._header) && _mdc.equals(mdcPacket._mdc));
	}

	/**
	 * To string for this data class
	 * 
	 * @return The data in String format, not including the header.
	 */
	public String toString() {
		// The header is left out of the text.
		return _mdc.toString();
	}
}
