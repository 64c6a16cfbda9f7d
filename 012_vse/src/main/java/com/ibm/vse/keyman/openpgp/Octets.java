/*
 * Wraps a raw byte array as a variable-length data element. getSize reports the array length,
 * serialize writes the bytes unchanged, and deserialize fills the array that already exists, so
 * the size chosen at construction fixes how many bytes are read. Equality compares contents
 * through ArrayHandling.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;
import java.math.BigInteger;

public class Octets implements VariableLengthDataElement
{
    public static final String JAVA_SOURCE_ID =
            "@(#)60 1.14.1.2  src/com/ibm/encryptionfacility/openpgp/data/primitives/Octets.java, OpenPGP, EFOpenPGP 6/29/06 17:15:08";

    private final String CLASSNAME = this.getClass().getName();

    private static final long serialVersionUID = -7583130064047862024L;

    private byte[] _value;

    public Octets(int n)
    {
        _value = new byte[n];
    }

    /**
     * With clone false the caller's array itself is kept, so later writes through either reference
     * show in both. With clone true a copy is taken, and a null array throws NullPointerException.
     */
    public Octets(byte[] value, boolean clone)
    {
        this._value = (clone ? value.clone() : value);
    }

    public long getSize()
    {
        return _value.length;
    }

    public byte[] getValue()
    {
        return _value;
    }

    public void setValue(byte[] value)
    {
        this._value = value;
    }

    public void serialize(final IOFacility ioFacility)
            throws IOException,
                   OpenPGPException
    {
        ioFacility.write(_value);
    }

    /**
     * Reads exactly getSize() bytes into the current array. A short read, such as 3 bytes returned
     * for an Octets(8), raises OpenPGPException.
     */
    public void deserialize(final IOFacility ioFacility)
            throws IOException,
                   OpenPGPException
    {
        int totalNumberOfBytesRead = ioFacility.read(_value);
        if (totalNumberOfBytesRead == _value.length)
            return;
        else
        {
            String errorMessage =
                    MessageResources.getInstance()
                                    .getMessage(
                                                 MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
            throw new OpenPGPException(errorMessage);
        }
    }
    
    public boolean equals(Object other)
    {
        if (!(other instanceof Octets))
            return false;
        Octets o = (Octets) other;
        return ArrayHandling.areEqual(_value, o._value);
    }

    public boolean equals(byte[] value)
    {
        return ArrayHandling.areEqual(_value, value);
    }

    public String toString()
    {
        return ArrayHandling.b2x(_value, 4);
    }
    
    /**
     * Equal contents always give equal hashes because both come from the same bytes. BigInteger
     * reads the bytes as a signed big-endian number, so arrays that differ only in leading sign
     * bytes collide: {0x00, 0x05} and {0x05} both hash as 5.
     */
    public int hashCode()
    {
        if (_value == null || _value.length == 0)
            return 0;
        else if (_value.length <= 12)
            return new BigInteger(_value).hashCode();
        else
        {
            // Only the first 12 bytes contribute to the hash.
            int n = 12;
            byte[] leadingBytes = ArrayHandling.subArray(_value, 0, n);
            return new BigInteger(leadingBytes).hashCode();
        }
    }
}
