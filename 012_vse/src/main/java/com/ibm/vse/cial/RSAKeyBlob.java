/*
 * Holds the parts of an RSA private key as fixed-width byte arrays and writes them out as a
 * private-key blob whose header and byte order depend on a protocol version. The modulus and
 * private exponent take keylength/8 bytes, and the other five parts take keylength/16. The
 * BigInteger setters go through getByteArray, which orders the bytes by the current protocol
 * version, so setProtocolVersion must come before them. toByteStream writes a header and then the
 * seven parts in a fixed order.
 */
package com.ibm.vse.cial;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

public class RSAKeyBlob extends KeyBlob
{
  protected int keylength;
	protected byte[] modulus;
	protected byte[] prime1;
	protected byte[] prime2;
	protected byte[] exponent1;
	protected byte[] exponent2;
	protected byte[] coefficient;
	protected byte[] privateexponent;
	
	/**
	 * 99 is none of 0, 1 or 2, so getByteArray and toByteStream throw until a supported version is
	 * set.
	 */
	protected int protocol_version = 99;
	
	/**
	 * Only 512, 1024, 2048 or 4096 are accepted; any other size throws before a field is set.
	 */
	public RSAKeyBlob (int keylength) throws IOException {
		if((keylength == 512) || (keylength == 1024) || (keylength == 2048) || (keylength == 4096))
			this.keylength = keylength;
		else
			throw new IOException("invalid keylength.");
	}

	public byte[] getModulus ()
	{
		return modulus;
	}

	public void setModulus (byte[] modulus) throws IOException
	{
		// For a 1024-bit key the modulus must be exactly 128 bytes; the array is stored as given
		// and is not copied.
		if (modulus.length == keylength/8) {
			this.modulus = modulus;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/8);
		}
	}

	public void setModulus (BigInteger modulus) throws IOException
	{
		setModulus(getByteArray(modulus, keylength/8));
	}

	public byte[] getPrime1 ()
	{
		return prime1;
	}

	public void setPrime1 (byte[] prime1) throws IOException
	{
		// For a 1024-bit key each prime must be exactly 64 bytes.
		if (prime1.length == keylength/16) {
			this.prime1 = prime1;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/16);
		}
	}

	public void setPrime1 (BigInteger prime1) throws IOException
	{
		setPrime1(getByteArray(prime1, keylength/16));
	}

	public byte[] getPrime2 ()
	{
		return prime2;
	}

	public void setPrime2 (byte[] prime2) throws IOException
	{
		if (prime2.length == keylength/16) {
			this.prime2 = prime2;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/16);
		}
	}

	public void setPrime2 (BigInteger prime2) throws IOException
	{
		setPrime2(getByteArray(prime2, keylength/16));
	}

	public byte[] getExponent1 ()
	{
		return exponent1;
	}

	public void setExponent1 (byte[] exponent1) throws IOException
	{
		if (exponent1.length == keylength/16) {
			this.exponent1 = exponent1;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/16);
		}
	}

	public void setExponent1 (BigInteger exponent1) throws IOException
	{
		setExponent1(getByteArray(exponent1, keylength/16));
	}

	public byte[] getExponent2 ()
	{
		return exponent2;
	}

	public void setExponent2 (byte[] exponent2) throws IOException
	{
		if (exponent2.length == keylength/16) {
			this.exponent2 = exponent2;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/16);
		}
	}

	public void setExponent2 (BigInteger exponent2) throws IOException
	{
		setExponent2(getByteArray(exponent2, keylength/16));
	}

	public byte[] getCoefficient ()
	{
		return coefficient;
	}

	public void setCoefficient (byte[] coefficient) throws IOException
	{
		if (coefficient.length == keylength/16) {
			this.coefficient = coefficient;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/16);
		}
	}

	public void setCoefficient (BigInteger coefficient) throws IOException
	{
		setCoefficient(getByteArray(coefficient, keylength/16));
	}

	public byte[] getPrivateExponent ()
	{
		return privateexponent;
	}

	public void setPrivateExponent (byte[] privateexponent) throws IOException
	{
		if (privateexponent.length == keylength/8) {
			this.privateexponent = privateexponent;
		}
		else {
			throw new IOException("invalid length,  must be " + keylength/8);
		}
	}

	public void setPrivateExponent (BigInteger privateexponent) throws IOException
	{
		setPrivateExponent(getByteArray(privateexponent,keylength/8));
	}

	public void setProtocolVersion (int protocol_version) throws IOException {
		// Versions below 1 are refused only for keys longer than 1024 bits. Arrays already stored
		// by the BigInteger setters keep the byte order of the version in force when they were
		// set.
		if(protocol_version < 1 && keylength > 1024)
			throw new IOException("This keyblob has a keylength of " + keylength + ", which is invalid for protocol version 00.");
		this.protocol_version = protocol_version;
	}

	public int getProtocolVersion () {
		return protocol_version;
	}

	public void clear ()
	{
		// Contents are zeroed in place before the references are dropped. Because the getters
		// return these same arrays, any caller still holding one also sees zeros.
		if (modulus != null) {
			for (int index=0;index<modulus.length;index++)
				modulus[index]=0;
		}
		if (prime1 != null) {
			for (int index=0;index<prime1.length;index++)
				prime1[index]=0;
		}
		if (prime2 != null) {
			for (int index=0;index<prime2.length;index++)
				prime2[index]=0;
		}
		if (exponent1 != null) {
			for (int index=0;index<exponent1.length;index++)
				exponent1[index]=0;
		}
		if (exponent2 != null) {
			for (int index=0;index<exponent2.length;index++)
				exponent2[index]=0;
		}
		if (coefficient != null) {
			for (int index=0;index<coefficient.length;index++)
				coefficient[index]=0;
		}
		if (privateexponent != null) {
			for (int index=0;index<privateexponent.length;index++)
				privateexponent[index]=0;
		}
		modulus 			= null;
		prime1 				= null;
		prime2 				= null;
		exponent1 			= null;
		exponent2 			= null;
		coefficient 		= null;
		privateexponent 	= null;
	}

	public void toByteStream (OutputStream out) throws IOException {

		DataOutputStream blobs = new DataOutputStream(out);

		/* First write the Microsoft BLOB header */
		blobs.writeByte(0x07);	/* bType = PRIVATEKEYBLOB */
		blobs.writeByte(0x02);	/* bVersion */
		blobs.writeShort(0);	/* reserved */

		// DataOutputStream writes ints big-endian, so version 0 pre-swaps them. For example,
		// keylength 1024 (0x400) is written as bytes 00 04 00 00 under version 0 and as 00 00 04
		// 00 under versions 1 and 2.
		if( protocol_version == 0) {

			blobs.writeInt(toLittleEndian(0xA400));	/* algId=RSA*/
			blobs.writeBytes("RSA2");
			blobs.writeInt(toLittleEndian(keylength));
			blobs.writeInt(toLittleEndian(0x10001));		/* e = 65537 */

		}
		else if( protocol_version == 1 || protocol_version == 2 ) {

			blobs.writeInt(0xA400);	/* algId=RSA*/
			blobs.writeBytes("RSA2");
			blobs.writeInt(keylength);
			blobs.writeInt(0x10001);		/* e = 65537 */

		}
		else {
			throw new IOException("Invalid CIALSRVR protocol version specified:" + protocol_version);
		}

		// Every part must be set before this point, because writing a null array throws
		// NullPointerException.
		blobs.write(modulus);
		blobs.write(prime1);
		blobs.write(prime2);
		blobs.write(exponent1);
		blobs.write(exponent2);
		blobs.write(coefficient);
		blobs.write(privateexponent);
		blobs.flush();
	}

	protected static int toLittleEndian(int num) {

		int result = 0;

		// Reverses the four bytes; for example, 0x00010001 becomes 0x01000100.
		result |= (num & 0x000000FF) << 24;
		result |= (num & 0x0000FF00) <<  8;
		result |= (num & 0x00FF0000) >>  8;
		result |= (num & 0xFF000000) >> 24;

		return(result);
	}

	protected static short toLittleEndian(short num) {

		short result = 0;

		// Swaps the two bytes; for example, 0x1234 becomes 0x3412.
		result |= (num & 0x00FF) << 8;
		result |= (num & 0xFF00) >> 8;

		return(result);
	}

	protected byte[] getByteArray (BigInteger val, int size) throws IOException {
		byte reversedArray[] = new byte[size];
		byte orig[] = val.toByteArray();

		// toByteArray is big-endian and may carry a leading sign byte. Version 0 takes the last
		// size bytes and reverses them into little-endian order, with zero padding at the end.
		// With size 2, {00,AB,CD} becomes {CD,AB}; with size 4, {AB,CD} becomes {CD,AB,00,00}.
		if( protocol_version == 0) {
			// Reverse array for protocol version 00
			for(int i=0; i < size; i++) {
				int src = orig.length-size+i;
				if (src >= 0)
					reversedArray[(size)-i-1] = orig[src];
			}
		}
		else if(protocol_version == 1 || protocol_version == 2 ) {
			/* For protocol version 01 and 02, we pad the left instead of the right */
			for(int i=0; i < size; i++) {
				// This branch copies from the low end, so the result stays big-endian with zero
				// padding at the front. For example, with size 4, {AB,CD} becomes {00,00,AB,CD].
				// In both branches, bytes beyond size are dropped.
				int src = orig.length-i-1;
				if (src >= 0)
					reversedArray[(size)-i-1] = orig[src];
			}
		}
		else {
			throw new IOException("Invalid CIALSRVR protocol version specified:" + protocol_version);
		}

		return reversedArray;
	}
}
