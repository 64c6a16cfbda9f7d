/*
 * Encodes and decodes an OpenPGP subpacket header: a variable-length length field followed by one
 * type octet, where the encoded length counts the type octet plus the body. Building with a type
 * and a length, or calling setDataLength, fixes _dataLength and the header size, and serialize
 * then writes the length octets and the type into _octets. Reading needs the enum-class
 * constructor. deserialize peeks the first octet to choose the one, two or five octet length form
 * and reads the whole header. It then limits the input to the body length and turns the last octet
 * into a constant of that enum class.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;

import java.io.IOException;

public class SubpacketHeader<E extends Enum<E>> implements
                                                VariableLengthDataElement {

  public static final String JAVA_SOURCE_ID = "@(#)41 1.8.1.8  src/com/ibm/encryptionfacility/openpgp/data/packet/SubpacketHeader.java, OpenPGP, EFOpenPGP 2/22/07 15:45:57";

  private static final String CLASSNAME = "com.ibm.encryptionfacility.openpgp.data.packet.SubpacketHeader";

  /**
   * First-octet marker of the five-octet length form; a four-octet big-endian length follows it.
   */
  private static final int SIX_OCTET_LENGTH_BOUND = 255;
  /**
   * Highest first octet that starts a two-octet length.
   */
  private static final int THREE_OCTET_LENGTH_BOUND = 223;
  /**
   * Lengths from 192 up to 8383 fit in two octets: (223 - 192) * 256 + 255 + 192 = 8383, so 8384
   * is the first length that needs the five-octet form.
   */
  private static final int TWO_OCTET_LENGTH_BOUND = 8384;
  /**
   * Lengths below 192 fit in a single octet that holds the value itself.
   */
  private static final int ONE_OCTET_LENGTH_BOUND = 192;

  private static final long serialVersionUID = -6341553203172074776L;

  /**
   * Body length, not counting the type octet; it stays -1 until a constructor or setDataLength
   * sets it.
   */
  protected long _dataLength = -1;

  /**
   * Header size in octets, covering the length field and the type octet, as determineHeaderLength
   * gives it for _dataLength + 1.
   */
  protected int _packetHeaderLength = 0;

  protected OpenPGPTypeEnums _subpacketType;

  protected byte[] _octets = null;

  /**
   * Enum class whose constants decode the type octet in deserialize; only the Class constructor
   * sets this field.
   */
  protected Class _subpacketTypeClass;

  public SubpacketHeader(E subpacketType) throws OpenPGPException {

    super();

    if(subpacketType == null) {

      throw new OpenPGPException("Unknown packet type encountered");
    }

    // The cast requires E to implement OpenPGPTypeEnums, or construction fails with a
    // ClassCastException.
    _subpacketType = (OpenPGPTypeEnums) subpacketType;
  }

  public SubpacketHeader(E subpacketType, final long dataLength) throws OpenPGPException {

    super();

    if(subpacketType == null) {

      throw new OpenPGPException("Unknown packet type encountered.");
    }

    _dataLength = dataLength;

    // The + 1 counts the type octet, which the encoded length includes.
    _packetHeaderLength = determineHeaderLength(_dataLength + 1);

    _subpacketType = (OpenPGPTypeEnums) subpacketType;

  }

  public SubpacketHeader(final Class subpacketTypeClass) throws OpenPGPException {

    assert subpacketTypeClass.getEnumConstants() != null : "Expecting an enum class!";

    _subpacketTypeClass = subpacketTypeClass;
  }

  /**
   * Chooses the encoding by size. For example, 1000 takes the middle branch: 1000 - 192 = 808,
   * then 808 / 256 + 192 = 195 and 808 % 256 = 40, giving octets 195, 40. Lengths of 8384 and
   * above become 255 followed by four big-endian octets.
   */
  public static byte[] encodeLength(long length) {

    assert length <= Integer.MAX_VALUE : "SubpacketHeader only knows how to encode an integer.  It was passed:" + length;

    byte[] ret = null;    
    
    if(length < ONE_OCTET_LENGTH_BOUND) {
      
      ret = ArrayHandling.toBytesBigEndian(length, 1);
    }
    else if(length < TWO_OCTET_LENGTH_BOUND) {
      
      ret = new byte[2];
      // The two-octet form stores only the amount above 192, split into a high part shifted into
      // the range 192..223 and a low byte.
      length -= ONE_OCTET_LENGTH_BOUND;
      
      byte[] zeroth = ArrayHandling.toBytesBigEndian(((length / 256) + ONE_OCTET_LENGTH_BOUND) & 0xFF, 1);
      byte[] first = ArrayHandling.toBytesBigEndian((length % 256) & 0xFF, 1);
      
      System.arraycopy(zeroth, 0, ret, 0, 1);
      System.arraycopy(first, 0, ret, 1, 1);
    }
    else {      
      
      ret = new byte[5];
      ret[0] = (byte) SIX_OCTET_LENGTH_BOUND;
      
      byte[] lengthAsBytes = ArrayHandling.toBytesBigEndian(length, 4);
      
      System.arraycopy(lengthAsBytes, 0, ret, 1, 4);
    }
     
    return (ret);
  }

  public void serialize(final IOFacility outFacility) throws IOException, OpenPGPException {

    // Rebuilt on every call, with a size taken from the header length stored at the last length
    // change.
    _octets = new byte[_packetHeaderLength];

    if((_dataLength > 0) || (_packetHeaderLength > 0)) {

      byte[] lengthBytes = encodeLength(_dataLength + 1);

      // Copies only _packetHeaderLength - 1 octets. This relies on the header size being exactly
      // one more than the encoded length field, so the final slot stays free for the type.
      System.arraycopy(lengthBytes, 0, _octets, 0, _packetHeaderLength - 1);
    }

    _octets[_octets.length - 1] = _subpacketType.getValue();

    outFacility.write(_octets);
  }

  public void deserialize(final IOFacility inFacility) throws OpenPGPException,
                                                              IOException, OpenPGPException {

    int numBytesNeeded = 0;

    int bytesProduced = 0;

    byte[] peekBuffer = new byte[1];

    // Peeks instead of reading, so the first octet stays in the input and is read again as part of
    // the full header below.
    if((bytesProduced = inFacility.peek(peekBuffer)) != 1) {

      String message = MessageResources.getInstance()
                                       .getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES,
                                                   1,
                                                   bytesProduced);

      throw new OpenPGPException(message);
    }

    // Read as an unsigned value; this first octet alone decides the length form.
    int obc = peekBuffer[0] & 0xFF;

    if(obc < ONE_OCTET_LENGTH_BOUND) {

      // One length octet plus the type octet.
      numBytesNeeded = 2;
      inFacility.setMaxNumberOfBytesToProduce(numBytesNeeded);

      if((bytesProduced = inFacility.read(peekBuffer = new byte[numBytesNeeded])) != numBytesNeeded) {

        String message = MessageResources.getInstance()
                                         .getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES,
                                                     numBytesNeeded,
                                                     bytesProduced);
        throw new OpenPGPException(message);
      }

      // The encoded length includes the type octet, so a first octet of 5 means a 4-octet body.
      setDataLength(obc - 1);

    }
    else if(obc <= THREE_OCTET_LENGTH_BOUND) {

      // Two length octets plus the type octet.
      numBytesNeeded = 3;
      inFacility.setMaxNumberOfBytesToProduce(numBytesNeeded);

      if((bytesProduced = inFacility.read(peekBuffer = new byte[numBytesNeeded])) != numBytesNeeded) {

        String message = MessageResources.getInstance()
                                         .getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES,
                                                     numBytesNeeded,
                                                     bytesProduced);
        throw new OpenPGPException(message);
      }

      // two-octet length: ((first - 192) << 8) + second + 192, minus the type octet

      long dataLengthExpression = (((obc - ONE_OCTET_LENGTH_BOUND) << 8) + ((peekBuffer[1] & 0xFF)) + ONE_OCTET_LENGTH_BOUND) - 1;

      setDataLength(dataLengthExpression);

    }
    else if(obc == SIX_OCTET_LENGTH_BOUND) {

      // One marker octet, four length octets and the type octet.
      numBytesNeeded = 6;
      inFacility.setMaxNumberOfBytesToProduce(numBytesNeeded);

      if((bytesProduced = inFacility.read(peekBuffer = new byte[numBytesNeeded])) != numBytesNeeded) {

        String message = MessageResources.getInstance()
                                         .getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES,
                                                     numBytesNeeded,
                                                     bytesProduced);
        throw new OpenPGPException(message);
      }

      // layout: (1 byte 0xFF marker) (4 byte length) (1 byte type)
      long dataLengthExpression = ArrayHandling.toLongBigEndian(ArrayHandling.subArray(peekBuffer,
                                                                                       1,
                                                                                       4));

      // Subtracts the type octet counted in the encoded four-octet length.
      setDataLength(dataLengthExpression - 1);

    }

    // Limits further reads to the body so that the subpacket's data elements stop at its end.
    inFacility.setMaxNumberOfBytesToProduce(getDataLength());

    // The type is the last octet read. It is decoded through the first constant of
    // _subpacketTypeClass, so this works only on headers built with the Class constructor.
    _subpacketType = ((OpenPGPTypeEnums) (_subpacketTypeClass.getEnumConstants())[0]).generateNewFromValue(peekBuffer[peekBuffer.length - 1]);

  }

  public long getDataLength() {

    return (_dataLength);
  }

  public void setDataLength(final long dataLength) {

    _dataLength = dataLength;

    // Keeps the header size in step with the new length.
    _packetHeaderLength = determineHeaderLength(_dataLength + 1);

    // Dropped so getOctets returns null until the next serialize, rather than octets for the old
    // length.
    _octets = null;
  }

  public static int determineHeaderLength(final long dataLength) {

    // Callers in this class pass the length including the type octet.
    return (NewFormatPacketHeader.determineHeaderLength(false, dataLength));
  }

  public long getSize() {

    // Counts only the length field and the type octet, not the body.
    return (_packetHeaderLength);
  }

  public E getSubpacketType() {

    // Unchecked cast back to E; it returns null until a type is set or decoded.
    return ((E) _subpacketType);
  }

  public void setSubpacketType(E type) {

    _subpacketType = ((OpenPGPTypeEnums) type);
  }

  public byte[] getOctets() {

    return (_octets);
  }

  /**
   * Compares data length, header size and type only; _octets and _subpacketTypeClass are ignored,
   * so a header read from input can equal one built from values.
   */
  public boolean equals(final Object o) {
    if(!(o instanceof SubpacketHeader)) {
      return false;
    }

    boolean ret = true;

    SubpacketHeader other = (SubpacketHeader) o;

    ret = ret && (_dataLength == other._dataLength);
    ret = ret && (_packetHeaderLength == other._packetHeaderLength);
    // _subpacketType must be non-null on this side.
    ret = ret && _subpacketType.equals(other._subpacketType);

    return (ret);
  }
}
