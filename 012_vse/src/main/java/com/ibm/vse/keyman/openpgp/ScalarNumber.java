package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

/**
 * OpenPGP Scalar Number.
 */
public class ScalarNumber implements VariableLengthDataElement, Comparable {
  public static final String JAVA_SOURCE_ID = "@(#)63 1.10.1.4  src/com/ibm/encryptionfacility/openpgp/data/primitives/ScalarNumber.java, OpenPGP, EFOpenPGP 7/13/06 16:28:46"; //$NON-NLS-1$
  private final String CLASSNAME = getClass().getName();
  /**
   * The value of the scalar number. Scalar numbers are unsigned and are serialized with the most
   * significant octet first.
   */
  private long _value = 0;
  private int _size = 0;
  private static final long serialVersionUID = -3767787035625065954L;

  /**
   * Construct an OpenPGP Scalar Number for use in deserialization.
   * 
   * @param size in bytes (must be 2 or 4)
   * @throws OpenPGPException if size is not 2 or 4
   */
  public ScalarNumber(int size) throws OpenPGPException {
    super();
    // we only support 2 or 4 byte scalar numbers
    if (size == 2 || size == 4) {
      // The value stays 0 until deserialize fills it.
      _size = size;
    } else {
      String msg =
          MessageResources.getInstance().getMessage(
              MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT_LENGTH, size);
      throw new OpenPGPException(msg);
    }
  }

  /**
   * Construct an OpenPGP Scalar Number with the given value, serialized in the given number of
   * bytes.
   * 
   * @param value
   * @param size in bytes
   * @throws OpenPGPException
   */
  public ScalarNumber(long value, int size) throws OpenPGPException {
    super();
    // The size is stored as given here, with no 2-or-4 check as in the other constructors.
    _size = size;
    // set the value
    setValue(value);
  }

  /**
   * Construct an OpenPGP Scalar Number. No conversion of the data is done with this method.
   * 
   * @param bytes big endian value
   * @throws OpenPGPException if the value is negative (in Java terms) or is not 2 or 4 bytes long
   */
  public ScalarNumber(byte[] bytes) throws OpenPGPException {
    super();
    // we only support 2 or 4 byte scalar numbers
    if (bytes.length == 2 || bytes.length == 4) {
      // Cache the conversion value
      _value = ArrayHandling.toLongBigEndian(bytes);
      // Value cannot be less than zero in JAVA terms
      if (_value < 0) {
        String msg =
            MessageResources.getInstance().getMessage(
                MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_NEGATIVE);
        throw new OpenPGPException(msg);
      }
      // The size is taken from the array length only after the value has passed the negative
      // check.
      _size = bytes.length;
    } else {
      String msg =
          MessageResources.getInstance().getMessage(
              MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_INPUT_LENGTH,
              bytes.length);
      throw new OpenPGPException(msg);
    }
  }

  /**
   * Returns the size of the OpenPGP Scalar Number.
   * 
   * @return the size in bytes
   */
  @Override
  public long getSize() {
    // Returns 2 or 4 when built by the size or byte-array constructors.
    return _size;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Object o) {
    // Orders by value only and ignores size, so a 2-byte and a 4-byte number holding the same
    // value compare as 0 even though equals returns false for them.
    ScalarNumber sn = (ScalarNumber) o;

    // Compare the value in JAVA long terms
    if (_value == sn._value) {
      return 0;
    } else if (_value < sn._value) {
      return -1;
    } else {
      return 1;
    }
  }

  /**
   * Returns the value of the OpenPGP Scalar Number as a long value.
   * 
   * @return the value
   */
  public long getValue() {
    return _value;
  }

  /**
   * Sets the value of the OpenPGP Scalar Number
   * 
   * @param value
   * @throws OpenPGPException
   */
  public void setValue(long value) throws OpenPGPException {
    // Value cannot be less than zero in JAVA terms
    if (value < 0) {
      String msg =
          MessageResources.getInstance().getMessage(
              MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_NEGATIVE);
      throw new OpenPGPException(msg);
    }
    // ensure max size is never exceeded
    if (value > (_size == 2 ? 65535L : 0xFFFFFFFFL)) {
      String msg =
          MessageResources.getInstance().getMessage(
              MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_SCALAR_TOO_LARGE);
      throw new OpenPGPException(msg);
    }
    _value = value;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.keyman.openpgp.VariableLengthDataElement#serialize(com.ibm.vse.keyman.openpgp.IOFacility)
   */
  @Override
  public void serialize(IOFacility io) throws IOException, OpenPGPException {
    // convert the 8 byte (long) value to _size bytes
    byte[] valueToPrint = ArrayHandling.toBytesBigEndian((0xFFFFFFFFFFFFFFFFL) & _value, _size);

    // Writes exactly _size octets, most significant first; for example 300 with size 2 is written
    // as 0x01 0x2C.
    io.write(valueToPrint);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.ibm.vse.keyman.openpgp.VariableLengthDataElement#deserialize(com.ibm.vse.keyman.openpgp.IOFacility)
   */
  @Override
  public void deserialize(IOFacility io) throws OpenPGPException, IOException, OpenPGPException {
    // The read length comes from the size fixed at construction, so the size must be set before
    // deserializing.
    byte[] valueToRead = new byte[_size];
    int length = io.read(valueToRead);

    // A short read is rejected, so the value is only decoded from a full _size-byte field.
    if (length != _size) {
      String msg =
          MessageResources.getInstance().getMessage(
              MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INSUFFICIENT_BYTES);
      throw new OpenPGPException(msg);
    }

    // Create a long value for the received element
    _value = ArrayHandling.toLongBigEndian(valueToRead);

    // Value cannot be less than zero in JAVA terms
    if (_value < 0) {
      String msg =
          MessageResources.getInstance().getMessage(
              MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_NEGATIVE);
      throw new OpenPGPException(msg);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ScalarNumber)) {
      return false;
    }
    ScalarNumber value = (ScalarNumber) obj;
    // Equality needs both value and size to match, so 5 held in 2 bytes is not equal to 5 held in
    // 4 bytes.
    return ((value._value == _value) && (_size == value._size));
  }

  /**
   * Determine if the scalar number equals a long value.
   * 
   * @param value
   * @return true if the values are equal
   */
  public boolean equals(long value) {
    // Compares the value alone; the serialized size plays no part here.
    return _value == value;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Gives the decimal value only; the size is not shown.
    return Long.toString(_value);
  }
}
