package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.math.BigInteger;

/**
 * <p>
 * A MPI is a Multiple Precision Integer, the basic number type for most public keys.
 * </p>
 * 
 * <blockquote> <b><i>USAGE NOTES</i></b>
 * <p>
 * OpenPGP MPIs are integers that are larger than the largest basic primitive type in Java. To handle larger numbers, this type uses the Java BigInteger
 * type to represent the MPI value. That value is passed in the constructor or set after instantiation, and can be read with getValue.
 * </p>
 * 
 * <p>
 * The most common implementations of an MPI will be as an element of a <a href="SecretKey.html">secret key</a>, an element of a <a
 * href="PublicKey.html">public key</a>, the components of an <a href="RSASignature.html">RSA signature</a> or an the end of a <a href="DSASignature.html"
 * >DSA signature</a>.
 * </p>
 * 
 * <p>
 * MPIs can be at most 65535 (2^16^ - 1) bits long.
 * </p>
 * 
 * </blockquote>
 * 
 * 
 * @see <a href="DSASignature.html">DSASignature</a>
 * @see <a href="RSASignature.html">RSASignature</a>
 * @see <a href="PublicKey.html">PublicKey</a>
 * @see <a href="SecretKey.html">SecretKey</a>
 * @see <a href="OpenPGPPublicKey.html">OpenPGPPublicKey</a>
 * @see <a href="OpenPGPSecretKey.html">OpenPGPSecretKey</a>
 * @see java.math.BigInteger
 * 
 */
public class MPI implements VariableLengthDataElement, Comparable {

	/**
	 * The source id data for use by utility programs
	 */
	public static final String	JAVA_SOURCE_ID	= "@(#)58 1.10.2.2  src/com/ibm/encryptionfacility/openpgp/data/primitives/MPI.java, OpenPGP, EFOpenPGP 6/29/06 16:20:28";

	/** This class's name for use with logging and exception messages. */
	private static final String	CLASSNAME		= "com.ibm.encryptionfacility.openpgp.data.primitives.MPI";

	/**
	 * The maximum length of Multiple Precision integers, in bits.
	 */
	public static final int	MAX_MPI_LENGTH	= 65535;

	/**
	 * The actual number of bits in this MPI.
	 */
	private int				_numOfBits;

	/**
	 * The value of the BigInteger that represents this object.
	 */
	private BigInteger		_value;

	static final private long	serialVersionUID	= 5946971555867123361L;

	/**
	 * Use this constructor for 64-bit or smaller MPIs.
	 * 
	 * @param num
	 *            The value to load into the MPI.
	 * @throws OpenPGPException
	 *             If the BigInteger passed in exceeds the maximum size.
	 */
	public MPI ( long num ) throws OpenPGPException {
		this.setValue(BigInteger.valueOf(num));
	}

	/**
	 * Use this constructor for anything larger than 8 bytes.
	 * 
	 * @param num
	 *            A BigInteger num value to load into the MPI.
	 * @throws OpenPGPException
	 *             if the BigInteger passed in exceeds the maximum size.
	 */
	public MPI ( BigInteger num ) throws OpenPGPException {
		this.setValue(num);
	}

	/**
	 * The constructor to use when generating a MPI from a byte array. Expects a byte array whose value is <a
	 * href="MPI.html#MAX_MPI_LENGTH">MAX_MPI_LENGTH</a> or less bits long.
	 * 
	 * @param num
	 *            A byte array to convert to a BigInteger value to load into the MPI.
	 * @throws OpenPGPException
	 *             If the BigInteger converted from the byte array passed in exceeds the maximum size allowed.
	 */
	public MPI ( byte[] num ) throws OpenPGPException {
		this.setValue(MPI.generate(num));
	}

	/**
	 * Creates an empty MPI without a value.
	 */
	public MPI () {
	}

	/**
	 * Compares this class with the specified object according to the actual value of the Multiple Precision Integer. The object passed in <b>must</b> also
	 * be an MPI object.
	 * 
	 * @param o
	 *            Another MPI object to compare to.
	 * @return -1, 0, or 1, depending on if <i>this</i> value is less than, equal to, or greater than <i>o</i>.
	 * @see java.lang.Comparable
	 */
	public int compareTo ( Object o ) {
		return this._value.compareTo(( (MPI) o )._value);
	}

	/**
	 * Get the number of bits inside the MPI.
	 * 
	 * @return The number of bits of this MPI.
	 */
	public int getNumberOfBits ( ) {
		return this._numOfBits;
	}

	/**
	 * Get the number of bytes inside the MPI.
	 * 
	 * @return The number of bytes of this MPI.
	 */
	public int getNumberOfBytes ( ) {
		// The bit count is rounded up to whole bytes. For example, 9 bits give 2 bytes, 16 bits
		// give 2 bytes, and 0 bits give 0 bytes.
		return this._numOfBits % 8 == 0 ? this._numOfBits / 8 : this._numOfBits / 8 + 1;
	}

	/**
	 * Gets the BigInteger that represents the value of this MPI.
	 * 
	 * @return The BigInteger that represents this value of this MPI.
	 * @see java.math.BigInteger
	 */
	public BigInteger getValue ( ) {
		return this._value;
	}

	/**
	 * Sets the BigInteger value of the MPI to the value indicated by the BigInteger object.
	 * 
	 * @param mpiNum
	 *            A BigInteger object holding the value to be placed in this MPI.
	 * @see java.math.BigInteger
	 * @throws OpenPGPException
	 *             if the input BigInteger exceeds the maximum size of the MPI.
	 */
	public void setValue ( BigInteger mpiNum ) throws OpenPGPException {
		this._value = mpiNum;
		// bitLength excludes the sign bit. For example, 255 gives 8 and 256 gives 9. The limit of
		// 65535 is the largest count the 2-byte length prefix can hold.
		if ( ( this._numOfBits = this._value.bitLength() ) > MAX_MPI_LENGTH ) {
			String message = MessageResources.getInstance()
					.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_TOO_LARGE);
			throw new OpenPGPException(message);
		}
	}

	/**
	 * This gets the length of this MPI in bytes. (2 bytes for the size, and the bytes of the value.)
	 * 
	 * @return The length of this MPI in bytes.
	 */
	public long getSize ( ) {
		// The size is the 2-byte bit count plus the value bytes. For example, a 9-bit value takes
		// 2 + 2 = 4 bytes.
		return this.getNumberOfBytes() + 2;
	}

	/**
	 * This converts a BigInteger to a byte array, in the correct order, without the leading zero bytes of the signed representation.
	 * 
	 * @param value
	 *            The value to be converted.
	 * @return A byte array, big endian, containing the correct value to be stored in a MPI.
	 */
	static public byte[] convertValueToBytes ( BigInteger value ) {

		// toByteArray adds a leading 0x00 when the top bit is set. For example, 255 becomes {0x00,
		// 0xFF}, and stripping it leaves {0xFF} as stored in the MPI.
		byte[] bytes = value.toByteArray(); // This is Big Endian
		int offset = 0;
		while ( offset < bytes.length && bytes[offset] == 0 ) {
			offset++;
		}
		return ArrayHandling.subArray(bytes, offset, bytes.length - offset);
	}

	/**
	 * This converts the BigInteger representation of this MPI to a byte array, in the correct order, without the leading zero bytes of the signed
	 * representation.
	 * 
	 * @return A big endian ordered byte array containing the correct value as would be stored in a MPI byte array.
	 */
	public byte[] convertValueToBytes ( ) {
		return MPI.convertValueToBytes(this._value);
	}

	/**
	 * This converts a big endian array of bytes into a BigInteger and returns it. The BigInteger(byte[]) constructor treats its input as a signed
	 * number, so if the first byte has the MSB set, a zero byte is put in front to keep the number positive.
	 * 
	 * @param mpiBytes
	 *            The byte array to be converted to a BigInteger.
	 * @return A BigInteger with the correct value in it.
	 */
	static public BigInteger generate ( byte[] mpiBytes ) {

		// Without the prefix, {0x80} would read as -128. With the zero byte in front, it reads as
		// 128. Arrays whose top bit is clear are used unchanged.
		return ArrayHandling.getBit(mpiBytes, 0) == true ? new BigInteger(ArrayHandling.concat(new byte[1], mpiBytes)) : new BigInteger(mpiBytes);
	}

	/**
	 * Serializes this MPI to the output stream passed to the serialize function.
	 * 
	 * @param out
	 *            The output stream to write to.
	 * @throws OpenPGPException
	 *             If the op is not supported or there is insufficient space to complete the operation.
	 * @throws IOException
	 *             If an IO error occurs.
	 */
	public void serialize ( IOFacility out ) throws IOException, OpenPGPException {
		// The wire order is the bit count as 2 big-endian bytes, then the unsigned value bytes.
		// toByteArray and toByteArrays produce the same bytes.
		out.write(ArrayHandling.toBytesBigEndian(this._numOfBits, 2));
		out.write(this.convertValueToBytes());
	}

	/**
	 * Deserializes a MPI from the input stream passed to the deserialize function.
	 * 
	 * @param in
	 *            The stream of bytes to read from.
	 * @throws OpenPGPException
	 *             If there are not enough bytes to read.
	 * @throws IOException
	 *             If an IO error occurs.
	 */
	public void deserialize ( IOFacility in ) throws OpenPGPException, IOException {
		byte[] numOfBitsArr = new byte[2];
		if ( 2 != in.read(numOfBitsArr) ) {
			String message = MessageResources.getInstance()
					.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
			throw new OpenPGPException(message);
		}
		// The bit count is taken from the stream as written and is not recomputed from the value
		// that follows.
		this._numOfBits = ArrayHandling.toIntegerBigEndian(numOfBitsArr);

		// This uses the same round-up as getNumberOfBytes. For example, a count of 1023 bits means
		// 128 value bytes are read.
		int numOfBytes = this._numOfBits % 8 == 0 ? this._numOfBits / 8 : this._numOfBits / 8 + 1;
		byte[] mpiArr = new byte[numOfBytes];
		if ( numOfBytes != in.read(mpiArr) ) {
			String message = MessageResources.getInstance()
					.getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
			throw new OpenPGPException(message);
		}
		// generate keeps the value non-negative even when the first byte has its top bit set.
		this._value = numOfBytes == 0 ? BigInteger.ZERO : MPI.generate(mpiArr);
	}

	/**
	 * Compares the value of this MPI to the one passed in.
	 * 
	 * @param o
	 *            another MPI object to test equality to.
	 * @return True if the values of the two MPIs are equal.
	 */
	@Override
	public boolean equals ( Object o ) {
		// Only the values are compared, not the stored bit counts. A non-MPI argument gives
		// false.
		if ( !( o instanceof MPI ) ) {
			return false;
		}
		MPI mpi = (MPI) o;

		return this._value.equals(mpi._value);
	}

	/**
	 * Returns a hash code based on the value of this MPI, consistent with equals.
	 * 
	 * @return The hash code of the value.
	 */
	@Override
	public int hashCode ( ) {
		return this._value == null ? 0 : this._value.hashCode();
	}

	/**
	 * Compares the explicit value of this MPI with the BigInteger that is passed in.
	 * 
	 * @param bi
	 *            The BigInteger to test equality to.
	 * @return True if the BigInteger inside is equal to the object passed in.
	 * @see java.math.BigInteger#equals(java.lang.Object)
	 */
	public boolean equals ( BigInteger bi ) {
		return ( this._value.equals(bi) );
	}

	/**
	 * Returns a string representation of the MPI _value field value and the field _numOfBits.
	 * 
	 * @return A string with the bit number and the value separated by a ':'.
	 */
	@Override
	public String toString ( ) {

		// An MPI made with the no-argument constructor has a null value. This method allows for
		// that, but compareTo, equals and serialization do not.
		if ( this._value == null ) {
			return "null";
		}
		return "[" + this._numOfBits + "]:" + this._value.toString();
	}

	/**
	 * This method returns the 'octets' of an MPI.  This really just returns the 
	 * the two octets that are the MPI length field, followed by the value bytes that
	 * represent the <tt>_value</tt> field.
	 * 
	 * @return the MPI in byte format.
	 */
	public byte[][] toByteArrays ( ) {
		// This gives the same bytes as toByteArray, split into the length part and the value part.
		return new byte[][] { ArrayHandling.toBytesBigEndian(this._numOfBits, 2), // get the number of bits portion
		        this.convertValueToBytes() // get the value portion
		};
	}

	public byte[] toByteArray ( ) {
		return ArrayHandling.concat(ArrayHandling.toBytesBigEndian(this._numOfBits, 2),
		        this.convertValueToBytes());
	}

}
