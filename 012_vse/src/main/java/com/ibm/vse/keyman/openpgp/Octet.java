package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * An OpenPGP data element that represents an individual Octet (e.g. 8 bit byte)
 * in the data stream.
 * 
 */
public class Octet implements DataElement {
	/**
	 * SCCS info
	 */
	public static final String JAVA_SOURCE_ID = "@(#)59 1.11.1.2  src/com/ibm/encryptionfacility/openpgp/data/primitives/"
			+ "Octet.java, OpenPGP, EFOpenPGP 6/29/06 17:15:07";

	/**
	 * Classname
	 */
	private final String CLASSNAME = this.getClass().getName();

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -782603132375290902L;

	/**
	 * The data comprising the one octet of data.
	 */
	private final byte[] _value = { 0 };

	/**
	 * Constructs a new, empty Octet.
	 */
	public Octet() {
	}

	/**
	 * Constructs an Octet with the given initial value.
	 * 
	 * @param newValue
	 */
	public Octet(byte newValue) {
		// The byte is held in a one-element array so it can be passed straight to iof.write and
		// iof.read.
		_value[0] = newValue;
	}

	/**
	 * @return the size of this data element
	 */
	public long getSize() {
		// Always one octet, whatever the value.
		return 1;
	}

	/**
	 * Gets the Octet byte value.
	 * 
	 * @return The Octet byte value.
	 */
	public byte getValue() {
		return _value[0];
	}

	/**
	 * Sets the Octet byte value.
	 * 
	 * @param value
	 *            The Octet byte value to set.
	 */
	public void setValue(byte value) {
		_value[0] = value;
	}

	/**
	 * Compares this Octet object with the specified Octet object, returning
	 * -1 if this value is byte-wise less than the specified value, 0 if this
	 * value is equal to the specified value, or 1 if this value is
	 * byte-wise greater than the specified value.
	 * 
	 * @param obj
	 *            The Octet to be compared.
	 * @return An int indicating whether this value is byte-wise less than,
	 *         equal to or greater than the specified value.
	 */
	public int compareTo(Object obj) {
		int retval = 0;

		Octet compareObject = (Octet) obj;

		// The comparison uses signed Java bytes, so 0x80 (-128) sorts before 0x7F (127).
		if (this._value[0] < compareObject._value[0]) {
			retval = -1;
		} else if (this._value[0] > compareObject._value[0]) {
			retval = 1;
		} else {
			retval = 0;
		}

		return retval;
	}

	/**
	 * Serializes the Octet to the supplied output stream.
	 * 
	 * @param iof
	 *            the IOFacility for read and writing octets.
	 * @throws IOException
	 *             if any I/O exceptions occur.
	 * @throws OpenPGPException
	 *             if any other exceptions occur during serialization.
	 */
	public void serialize(IOFacility iof) throws IOException, OpenPGPException {
		// Write the octet of this data element to the output stream
		iof.write(_value);
	}

	/**
	 * Deserializes a single data element from the input stream. Throws an
	 * exception if an incomplete data element is read.
	 * 
	 * @param iof
	 *            the IOFacility for reading and writing octets.
	 * @throws IOException
	 *             if any I/O exceptions occur.
	 * @throws OpenPGPException
	 *             if any other exceptions occur during serialization.
	 */
	public void deserialize(IOFacility iof) throws IOException, OpenPGPException,
			OpenPGPException {
		// Read the octet from the input stream and place it in our byte array
		int bytesRead = iof.read(_value);

		// See if enough octets were read in order to fill the Octet
		if (bytesRead != 1) {
			// Not enough bytes
			String message = MessageResources.getInstance().getMessage(
					MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
			// Raised whenever the facility returns anything other than one byte, for example at
			// end of stream. The message is null because MessageResources returns no text.
			throw new OpenPGPException(message);
		}
	}

	/**
	 * Compares the contents of this Octet with another Octet.
	 * 
	 * @param packet
	 *            the byte to compare to
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object packet) {
		if (!(packet instanceof Octet)) return false;
		Octet otherOctets = (Octet) packet;
		// Compares the single stored byte of each Octet.
		return ArrayHandling.areEqual(_value, otherOctets._value);
	}

	/**
	 * Returns a hash code based on the stored byte value.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return _value[0];
	}

	/**
	 * Compares the contents of this Octet to a raw byte.
	 * 
	 * @param raw
	 *            byte
	 */
	public boolean equals(byte raw) {
		// This overload is chosen only for a primitive byte argument; a Byte object goes to
		// equals(Object).
		return _value[0] == raw;
	}

	/**
	 * String representation of this data element
	 * 
	 * @return The string representation of this object
	 */
	public String toString() {

		// Masking with 0xFF stops a negative byte from sign-extending, so -1 prints as 0xFF. No
		// leading zero is added, so 5 prints as 0x5.
		return "0x" + Integer.toHexString(0xFF & _value[0]).toUpperCase();
	}
}
