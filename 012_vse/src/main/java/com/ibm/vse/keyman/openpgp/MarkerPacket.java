package com.ibm.vse.keyman.openpgp;

/**
 * <p>
 * MarkerPacket is a packet that acts as a marker byte sequence in an <a href="OpenPGPMessage.html">OpenPGPMessage</a>. The sequence in each marker is 3
 * bytes long, and has the bytes 0x50, 0x47, and 0x50, or in ASCII, "PGP".
 * </p>
 * 
 * <blockquote> <b><i>USAGE NOTES</i></b>
 * <p>
 * To create a new Marker Packet, use the constructor with no arguments. It will automatically be initialized to the PGP text, which is the only
 * acceptable value for a Marker Packet.
 * </p>
 * 
 * </blockquote>
 * 
 * 
 * @see <a href="OpenPGPMessage.html">OpenPGPMessage</a>
 * 
 */
public class MarkerPacket extends Packet {

	/**
	 * The source id data for use by utility programs
	 */
	public static final String	JAVA_SOURCE_ID		= "@(#)26 1.6.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/MarkerPacket.java, OpenPGP, EFOpenPGP 7/5/06 16:51:07";

	/** This class's name, for use with logging and exception messages. */
	private final String	CLASSNAME			= this.getClass().getName();

	/**
	 * The only acceptable value for a Marker Packet. Anything else makes it invalid.
	 */
	private static final Text	DEFAULT_VALUE		= new Text("PGP");

	/**
	 * The contents of the Marker Packet.
	 */
	private Text			_value;

	static final private long	serialVersionUID	= 2741398880494325808L;

	/**
	 * The constructor for the Marker Packet. The only acceptable value for a Marker Packet is PGP, which is the default setting.
	 * 
	 * @throws OpenPGPException
	 *             If there is insufficient space to complete the operation.
	 */
	public MarkerPacket ( ) throws OpenPGPException {

		// The header's data length comes from the marker text, so the header always matches the
		// value written.
		super(( (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(PacketType.MARKER, DEFAULT_VALUE.getSize()) ));
		// Every packet built this way shares the one static Text instance.
		this._value = DEFAULT_VALUE;
	}

	/**
	 * Constructs a Marker Packet from a given header, with a text of the data length given in the header.
	 * 
	 * @param header
	 *            The header for this packet.
	 * @throws AssertionError
	 *             if the header has the packet of a different packet type.
	 */
	public MarkerPacket ( PacketHeader<PacketType> header ) {

		super(header);
		// The text is only sized here. It is filled when the packet body is read through the data
		// list.
		this._value = new Text( (int) header.getDataLength() );

		// This runs only with assertions enabled. It rejects non-marker headers and partial body
		// lengths.
		assert header.getPacketType() == PacketType.MARKER && !header.isPartialBodyLength() : "Invalid header sent to MarkerPacket constructor";
	}

	/**
	 * Sets the data list for this object's _data, so that the marker text is its only member.
	 */
	public void setDataList ( ) {

		// clear the current _data; we should never assume it is initialized
		this._data.clear();
		// add the marker text as the only member of this list
		this._data.add(this._value);
	}

	/**
	 * Determines the equality to another MarkerPacket. The two packets are the same if each member of the object is the same.
	 * 
	 * @param o
	 *            the MarkerPacket to compare to this one.
	 * @return true if the objects bytes are the same and the headers match.
	 */
	@Override
	public boolean equals ( Object o ) {
		// Anything that is not a MarkerPacket, including null, is not equal.
		if ( !( o instanceof MarkerPacket ) ) return false;
		MarkerPacket that = (MarkerPacket) o;

		return this._header.equals(that._header) && this._value.equals(that._value);
	}

	/**
	 * Returns the text value of this packet.
	 * 
	 * @return the string printing the PGP text value of this packet type.
	 */
	@Override
	public String toString ( ) {
		return this._value.toString();
	}
}
