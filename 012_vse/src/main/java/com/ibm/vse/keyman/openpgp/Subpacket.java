/*
 * Base for OpenPGP subpackets, each made of a SubpacketHeader followed by a body of DataElement
 * objects that a subclass lists in _data through setDataList. Writing emits the header and then
 * each element in list order. Reading comes in two forms. One assumes the header was already read
 * and caps the input at its data length. The other reads the header itself and sends the header
 * and the body through a DigitalSignatureFacility.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class Subpacket<E extends Enum<E>> implements
                                                   VariableLengthDataElement {

  public static final String JAVA_SOURCE_ID = "@(#)40 1.8  src/com/ibm/encryptionfacility/openpgp/data/packet/Subpacket.java, OpenPGP, EFOpenPGP 5/2/06 14:22:16";

  private final String CLASSNAME = this.getClass().getName();
  

  protected SubpacketHeader<E> _header;

  /**
   * Refilled by setDataList before every body read or write, and the list order is the wire order.
   * When reading, the elements placed here are the objects that deserialize themselves from the
   * input.
   */
  protected final List<DataElement> _data = new ArrayList<DataElement>();
  
  
  
  protected Subpacket() {
    super();
  }

  public Subpacket(final SubpacketHeader<E> header) {
      super();

    _header = header;
  }

  public SubpacketHeader<E> getHeader() {
    return(_header);
  }
  
  protected void serializeHelper(final IOFacility outStream) throws IOException, OpenPGPException {

    // The subclass must put the current field objects into _data here, or the loop writes nothing
    // or writes stale elements.
    setDataList();
    
    for(DataElement de : _data) {

      de.serialize(outStream);
    }
  }
  
  protected void deserializeHelper(final IOFacility outStream) throws IOException, OpenPGPException, OpenPGPException {

    setDataList();
    
    for(DataElement de : _data) {

      de.deserialize(outStream);
    }
  }

  public void serialize(final IOFacility outFacility) throws IOException, OpenPGPException {

    _header.serialize(outFacility);

    serializeHelper(outFacility);
  }


  public void deserialize(final IOFacility inFacility) throws OpenPGPException, IOException, OpenPGPException {

    // Needs _header to be deserialized already, because its data length caps the input so the body
    // elements cannot read into whatever follows this subpacket.
    inFacility.setMaxNumberOfBytesToProduce(_header.getDataLength());
    
    deserializeHelper(inFacility);
  }

  public long getSize() {

    // Encoded size is the header octets (length field and type octet) plus the body octets.
    return(_header.getSize() + _header.getDataLength());
  }
  
  public abstract void setDataList();

  public void deserialize(IOFacility inFacility, 
                          DigitalSignatureFacility dsf) throws OpenPGPException, IOException, OpenPGPException {
    
    _header.deserialize(inFacility);

    
    // The header octets go to the signature facility before any body octets, which keeps the order
    // they have in the input.
    dsf.addDataElement(_header);

    // read the subpacket data through the signature facility
    IOFacility dsfif = new FacilityToIOFacilityAdapter(dsf.getOptimalBlockSize(),
                                                       IOFacilityMode.READ_ONLY,
                                                       dsf);
    
    deserializeHelper(dsfif);
  }

}
