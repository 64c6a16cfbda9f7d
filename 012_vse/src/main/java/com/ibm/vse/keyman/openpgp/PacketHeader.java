package com.ibm.vse.keyman.openpgp;

/**
 * <p>Abstract header that enforces a generic design across all packet headers.</p>
 *
 * 
 **/
public abstract class PacketHeader<E extends Enum<E>> implements VariableLengthDataElement
{
  /**
   * Source file identification 
   */
    public static final String JAVA_SOURCE_ID = "@(#)44 1.11.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/PacketHeader.java, OpenPGP, EFOpenPGP 7/10/06 13:23:24";
  /** Class name for debug logging */
  private final String CLASSNAME = getClass().getName();

  /**
   * Serialization ID
   */
  private static final long serialVersionUID = 1806283830349213548L;

  /**
   * Indicator of the tag for the content that follows the header.
   */
    protected byte _contentTag;

  /**
   * Length of the data
   */
    protected long _dataLength = -1L;

  /** boolean to determine if we are using OpenPGP (PGP v5) or PGP (v2) packet headers */
    protected boolean _newFormPacketHeader = true;
  /**
   *  Length of the packet header
   */
    protected int _packetHeaderLength = 0;

  /** byte array if preparsed */
    protected byte[] _octets = null;

  /** Packet type defined for this header. */
  protected E _packetType;
  
  /**
   * <p>Partial Constructor that only sets the packet type of the header.</p>
   * 
   * @param type
   *   Packet type for this header.
   * @throws OpenPGPException
   *   If packet type is null.
   */
  public PacketHeader(E type) throws OpenPGPException
  {
    // A null type is rejected at construction; setPacketType performs no such check.
    if (type == null)
    {
      // null was provided as an enum value.
      String errorMessage = 
        MessageResources.getInstance().getMessage(
            MessageResourceKey.EXCEPTION_MALFORMEDPACKET_UNKNOWN_PACKET_TYPE);
      throw new OpenPGPException(errorMessage);
    }
    
    _packetType = type;
  }

  
  /**
   * Constructs a packet header from its complete description.
   * 
   * @param packetType
   *   Packet type of the packet.
   * @param contentTag
   *   Indicator tag of the packet.
   * @param dataLen
   *   Amount of data following the header.
   * @param newForm
   *   True if new packet header format, false if old packet header format.
   * @param length
   *   Size of the header itself. 
   * @throws OpenPGPException
   *   If the packet type is null, if the most significant bit of the content tag
   *   is not set, or if the new format bit of the content tag doesn't match newForm.
   */
  public PacketHeader(E packetType, byte contentTag, long dataLen, boolean newForm, 
      int length) throws OpenPGPException
  {
    // The tag is masked with 0xFF so the message shows it unsigned, so (byte)0xC2 prints as 194,
    // not -62.
    if (packetType == null)
    {
      // null was provided as an enum value.
      String errorMessage = 
        (MessageResources.getInstance().getMessage(
            MessageResourceKey.EXCEPTION_MALFORMEDPACKET_UNKNOWN_PACKET_TYPE_WITH_TAG, 
            contentTag&0x00FF));
      throw new OpenPGPException(errorMessage);
    }
    
    this._contentTag = contentTag;
    
    this._dataLength = dataLen;
    this._newFormPacketHeader = newForm;
    // length is taken as given and not recomputed from dataLen; only setDataLength calls
    // determineHeaderLength.
    this._packetHeaderLength = length;
        
    // Force packet tag.
    this._packetType  = packetType;
    
    // Force the new form to be the bit indicated.
    // If the most significant bit is not set.
    if ((this._contentTag&0x80) != 0x80)
    {
      // Exception will be thrown.
      String errorMessage = 
        (MessageResources.getInstance().getMessage(
            MessageResourceKey.EXCEPTION_MALFORMEDPACKET_CONTENT_TAG_BIT_NOT_SET));
      // Bit 7 (0x80) must be set in every content tag, so a tag such as 0x3F is refused.
      throw new OpenPGPException(errorMessage);
    }
    // If the new packet header bit is not set correctly.
    if (newForm != ((this._contentTag&0x40) == 0x40))
    {
      // Exception will be thrown.
      String errorMessage = 
        (MessageResources.getInstance().getMessage(
            MessageResourceKey.EXCEPTION_MALFORMEDPACKET_CONTENT_TAG_NEW_FORMAT_BIT_NOT_SET));
      // Bit 6 (0x40) marks the new format and must agree with newForm: 0xC2 requires newForm true,
      // and 0x88 requires false.
      throw new OpenPGPException(errorMessage);
    }
  }

  /**
   * Returns the content tag of the header.
   * 
   * @return
   *   Packet tag type
   */
    public int getContentTag()
  {
    // The byte is widened with sign extension, so tag 0xC2 is returned as -62; mask with 0xFF to
    // get the unsigned value.
    return this._contentTag;
  }
    
    
  /**
   * Sets the Content Tag for the Packet Header.
   * 
   * @param contentTag byte indicator of the Packet Content Tag.
   */
    public void setContentTag(byte contentTag)
    {
        this._contentTag = contentTag;
        // Clearing the cached octets stops getOctets from returning bytes that no longer match
        // this header.
        this._octets = null;
    }

  /**
   * Tells us if a new packet header format is being used.
   * 
   * @return
   *   true if the new packet data header is being created false
   *   if the old header is being created.
   */
    public boolean isNewFormPacketHeader()
  {
    return this._newFormPacketHeader;
  }
    
    
  /**
   * Sets whether we are using the old form packet header or the new form.
   * @param newFormPacketHeader true if the new packet data header is being created,
   *   false if the old header is being created.
   */
    public void setNewFormPacketHeader(boolean newFormPacketHeader)
    {
        this._newFormPacketHeader = newFormPacketHeader;
        // Keep the format bit of the content tag, the header length and the cached octets
        // in line with the chosen format.
        this._contentTag = (byte) (newFormPacketHeader ? (this._contentTag | 0x40)
            : (this._contentTag & ~0x40));
        this._packetHeaderLength = determineHeaderLength();
        this._octets = null;
    }

  /**
   * Getter for size of data following the header.
   * @return
   *   Size of the data.
   */
    public long getDataLength()
  {
    // -1 until a length is given.
    return this._dataLength;
  }
    
  /**
   * Setter for size of packet data.
   * 
   * @param dataLength Data size.
   */
    public void setDataLength(long dataLength)
    {
        this._dataLength = dataLength;
        
        // The header length is recomputed because its size depends on the data length. The
        // subclass's determineHeaderLength must work from the fields already set.
        this._packetHeaderLength = determineHeaderLength();
        this._octets = null;
    }

    @Override
    public long getSize()
  {
    // Counts header octets only, not the body, and is 0 until set by a constructor or
    // setDataLength.
    return this._packetHeaderLength;
  }
    
  /**
   * This method returns the Enumeration identifier representing what kind of header
   * it is.
   * 
   * @return
   *   Packet Type
   */
  public E getPacketType()
  {
    return _packetType;
  }

  /**
   * Overrides the packet type of the header.
   * 
   * @param packetType
   *   Packet type to be used. Should not be null.
   */
  protected void setPacketType(E packetType)
  {
    _packetType = packetType;
  }
  
  /**
   * Determines the length of the header.
   * 
   * @return
   *   Header length.
   */
    public abstract int determineHeaderLength();
    
    
    /**
     * Method for subclasses to override if they are capable of partial size packets.
     * 
     * @return true if this header represents partial body length, false otherwise.
     */
    public boolean isPartialBodyLength()
    {
        // Packet treats true as the signal to route serialization through PartialDataIOFacility
        // instead of writing the header directly.
        return false;
    }
    
    
    /**
     * <p>Some headers have been taken from the input directly. If this is the case, a direct
     * byte array of the octets used to create the header will be available. A null entry 
     * here simply means that there is no octet data available.</p>
     * 
     * @return byte[] of header octets or null.
     */
    public byte[] getOctets() 
    {
        // Callers must handle null; setContentTag and setDataLength reset this to null.
        return _octets;
    }
}
