package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * <p>
 * KeyID is identifier for a V4 or older (technically V3, but who uses that?) <a href="OpenPGPPublicKey.html">OpenPGP public key</a>. It is a 64-bit hash of the components of that particular key. The only exception is for V3 RSA public keys, its KeyID is the
 * low 64-bits of the modulus of that keypair.
 * These IDs, for all practical purposes, are unique to the keypair, but it is possible, for those who wish to generate a keypair with the same key ID in
 * it (i.e. overwrite a high quality key with a weaker one) to do so.
 * </p>
 * 
 * <blockquote> <b><i>USAGE NOTES</i></b>
 * <p>
 * This is essentially a wrapper for an array of 8 bytes. This allows for easy comparison of two KeyIDs, as well as the easy reading and writing of a key ID.
 * </p>
 * <p>
 * This class can also be used to convert this type to and from a byte array. To convert to a byte array, use the getter <a
 * href="#getValue()">{@link #getValue()}</a>. To set the byte array value, use the setter <a href="#setValue(byte[])">{@link #setValue(byte[])}</a>. The
 * getter returns the internal data, the setter copies the given bytes into it.
 * </p>
 * <p>
 * KeyIDs implement the method <a href="#compareTo(java.lang.Object)">compareTo</a>, which is used to simulate calculation of
 * less-than, greater-than, and equal to comparisons.
 * </p>
 * 
 * <p>
 * Its size is fixed at 8 bytes, as per the OpenPGP specification.
 * </p>
 * 
 * </blockquote>
 * 
 * 
 * @see <a href="OpenPGPPublicKey.html">OpenPGPPublicKey</a>
 * 
 */
public class KeyID implements DataElement {

	/**
	 * The source id data for use by utility programs
	 */
	public static final String JAVA_SOURCE_ID = "@(#)57 1.12.1.2  src/com/ibm/encryptionfacility/openpgp/data/primitives/KeyID.java, OpenPGP, EFOpenPGP 6/29/06 17:15:05";

	/** This class's name, for use with logging and exception messages. */
	private final String CLASSNAME = this.getClass().getName();


	/**
	 * Generated Serial Version UID
	 */
	static final private long serialVersionUID = 8364795386598913006L;

	/**
	 * The number (8) of data bytes that Key IDs require.
	 */
	public final static int	REQ_NUM_OF_BYTES	= 8;

	/**
	 * The bytes of data that represent this Key ID.
	 */
	byte[]					_value				= new byte[REQ_NUM_OF_BYTES];

	/**
	 * Constructor used to create the object from a byte array.
	 * 
	 * @param bytes
	 *            - The byte array that represents the OpenPGP Key ID.
	 * @throws OpenPGPException
	 *             - If the byte array passed in is not the correct size.
	 */
	public KeyID ( byte[] bytes ) throws OpenPGPException {

		// A null array fails here with NullPointerException. Any length other than
		// REQ_NUM_OF_BYTES is rejected, whether shorter or longer.
		if ( bytes.length != REQ_NUM_OF_BYTES ) {
			String message = MessageResources.getInstance()
					.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT); 
			throw new OpenPGPException(message);
		}

		// The bytes are copied, so later changes to the caller's array do not alter this Key ID.
		System.arraycopy(bytes, 0, _value, 0, REQ_NUM_OF_BYTES);
	}

	/**
	 * Creates a Key ID with all bytes set to zero.
	 */
	public KeyID ( ) {

	}

	/**
	 * Gets the bytes of this object.
	 * 
	 * @return the byte array representation of this object.
	 */
	public byte[] toOctets ( ) {

		// This returns the live internal array, not a copy. Writing into it changes this Key ID,
		// and with it equals, compareTo and hashCode.
		return this._value;
	}

	/**
	 * Gets the data that represents this object.
	 * 
	 * @return the byte array representation of this object.
	 */
	public byte[] getValue ( ) {

		return this._value;
	}

	/**
	 * Sets the value of this Key ID to the computed byte value.
	 * 
	 * @see <a href="#getValue()">getValue</a>
	 * @param buffer
	 *            - The byte array that contains the value for this object.
	 * @throws OpenPGPException
	 *             - If the byte array passed in is not the correct size.
	 */
	public void setValue ( byte[] buffer ) throws OpenPGPException {

		// The same length rule as the constructor applies. A wrong length leaves the current value
		// untouched, because the check runs before the copy.
		if ( buffer.length != REQ_NUM_OF_BYTES ) {
			String message = MessageResources.getInstance()
					.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT);
			throw new OpenPGPException(message);
		}

		// This copies into the existing array, so arrays handed out earlier by getValue see the
		// new bytes.
		System.arraycopy(buffer, 0, this._value, 0, REQ_NUM_OF_BYTES);
	}

	/**
	 * Compares this to another KeyID object in the object's byte data.
	 * 
	 * @param o
	 *            KeyID object to compare with.
	 * @return 1 if this key ID is greater, -1 if it is less, 0 if both are equal.
	 */
	public int compareTo ( Object o ) {

		int ret = 0;
		// The argument must be a KeyID. Anything else throws ClassCastException.
		byte[] b = ( (KeyID) o ).getValue();

		// Bytes are compared as signed Java bytes, from first to last, and the loop stops at the
		// first difference. So 0x80 (-128) sorts before 0x7F (127).
		for ( int i = 0; i < this._value.length && ret == 0; i++ )
			if ( this._value[i] > b[i] )
				ret = 1;
			else if ( this._value[i] < b[i] ) ret = -1;
		return ret;
	}

	/**
	 * Gets the size of the marshalled KeyID
	 * 
	 * @return the size
	 */
	public long getSize ( ) {

		return REQ_NUM_OF_BYTES;
	}

	/**
	 * Serializes this key id to the output stream passed to the serialize function.
	 * 
	 * @param out
	 *            - the stream of bytes to write the serialized contents of this object.
	 * @throws OpenPGPException
	 *             - if the op is not supported or there is insufficient space to complete the operation.
	 * @throws IOException
	 *             - if an IO error occurs.
	 */
	public void serialize ( IOFacility out ) throws IOException, OpenPGPException {

		out.write(this._value);
	}

	/**
	 * Deserializes a key id from the input stream passed to the deserialize function.
	 * 
	 * @param in
	 *            - the stream of bytes to read from.
	 * @throws OpenPGPException
	 *             - if the op is not supported or there is insufficient space to complete the operation.
	 * @throws IOException
	 *             - if an IO error occurs.
	 */
	public void deserialize ( IOFacility in ) throws IOException, OpenPGPException {
    // Any read count other than 8 is rejected, including a short read at the end of the stream.
    // The bytes land directly in _value.
    if (REQ_NUM_OF_BYTES == in.read(this._value) ) {
      // OK, we read the right number of bytes
    } else {
      String message = MessageResources.getInstance()
      .getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
      throw new OpenPGPException(message);
    }
			
	}

	/**
	 * This object as a string
	 * 
	 * @return The byte array as a string.
	 * @see com.ibm.vse.keyman.utils.ArrayHandling#b2x(byte[])
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString ( ) {

		// The hex text from b2x is also the basis of hashCode, so the two must stay in step.
		return ArrayHandling.b2x(this._value);
	}

	/**
	 * Determines the equality to another Key ID
	 * 
	 * @param o
	 *            - the object to test equality against
	 * @return true if the associated byte arrays are equal.
	 */
	@Override
	public boolean equals ( Object o ) {

		if ( !( o instanceof KeyID ) ) return false;
		KeyID that = (KeyID) o;
		// Equality depends only on the 8 value bytes.
		return ArrayHandling.areEqual(this._value, that._value);
	}

	/**
	 * Determines the hash code of this object based on the string representation of this object.
	 * 
	 * @return the hash code of the string representation of this object.
	 */
	@Override
	public int hashCode ( ) {

		// Two IDs with equal bytes give equal hex strings, so the hash agrees with equals.
		return toString().hashCode();
	}

}
