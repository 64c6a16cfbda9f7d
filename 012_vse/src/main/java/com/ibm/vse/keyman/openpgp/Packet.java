package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This abstract class represents a packet of OpenPGP information.
 *
 * 
 **/
public abstract class Packet 
    implements VariableLengthDataElement
{
  /** Source file identification */
  public static final String JAVA_SOURCE_ID =
    "@(#)42 1.23.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/Packet.java, OpenPGP, EFOpenPGP 7/5/06 16:55:24";
  /** Class name for debug logging */
  private final String CLASSNAME = getClass().getName();
  /** Packet header for this packet. */
  protected PacketHeader<PacketType> _header;

  /** List of elements in the data */
  protected final List<DataElement> _data = new ArrayList<DataElement>();

  /**
   * Protected constructor for subclasses.
   */
  protected Packet()
  {
    super();
  }
  
  /**
   * Assigns the header of the PacketHeader.
   * 
   * @param dh
   *   Header to be assigned to the packet at creation.
   */
  public Packet(PacketHeader<PacketType> dh)
  {
    _header = dh;
  }

  /**
   * Returns the Header of the Packet.
   * 
   * @return
   *   The PacketHeader for this Packet.
   */
  public PacketHeader<PacketType> getHeader()
  {
    return _header;
  }


  /**
   * populates the data.
   * 
   **/
  public abstract void setDataList();

  
  /**
   * Serializes the Packet object to an IOFacility.
   * 
   * @param out
   *   IOFacility for output.
   * @throws IOException
   *   If IOException occurs.
   */
  protected void serializeHelper(IOFacility out) throws IOException, OpenPGPException
  {
    // setDataList fills _data before each pass, and the list order is the order in which elements
    // are written and read, which keeps serialize and deserialize symmetric.
    setDataList();
    for (DataElement current: _data) 
    {
      current.serialize(out);
    }
  }

  
  /**
   * Deserialize the Packet from an IOFacility.
   * 
   * @param in
   *   IOFacility to read in the data.
   * @throws OpenPGPException
   *   If OpenPGPException occurs.
   * @throws IOException
   *   If IOException occurs.
   */
  protected void deserializeHelper(IOFacility in) throws IOException, OpenPGPException, 
      OpenPGPException
  {
    setDataList();
    for (DataElement current: _data) 
    {
      current.deserialize(in);
    }
  }

  @Override
  public void serialize(IOFacility out) throws IOException, OpenPGPException
  {
      // For a partial body length the header is not written here. It is handed to
      // PartialDataIOFacility, and done() is called only after every element has been written. The
      // assert runs only with assertions enabled.
      if (_header.isPartialBodyLength())
      {
          assert(this instanceof PartialDataComposable) : 
              getClass().getName() + " cannot be composed of partial data packets";
          PartialDataIOFacility pout = new PartialDataIOFacility(out, _header);
          serializeHelper(pout);
          pout.done();
      }
      else
      {
          // Serialize to output facility
          _header.serialize(out);
          
          serializeHelper(out);
      }
  }

  @Override
  public void deserialize(IOFacility in) throws OpenPGPException, IOException, 
      OpenPGPException

  {
      if (_header.isPartialBodyLength())
      {
          assert(this instanceof PartialDataComposable) : 
              getClass().getName() + " cannot be composed of partial data packets";
          
          PartialDataIOFacility pin = new PartialDataIOFacility(in, _header);
          deserializeHelper(pin);
      }
      else
      {
          // Caps the bytes the facility will produce at the body length from the header, so
          // elements cannot read into the following packet.
          in.setMaxNumberOfBytesToProduce(_header.getDataLength());

          deserializeHelper(in);
      }
  }

  @Override
  public long getSize()
  {
      if (!_header.isPartialBodyLength())
      {
          // Header plus body: a 2-octet header with 100 data octets gives 102.
          return _header.getSize() + _header.getDataLength();
      }
      else
      {
          // Partial body length: only the header size is known.
          return _header.getSize();
      }
  }

}
