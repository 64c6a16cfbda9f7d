package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * <p>A packet factory is similar to a factory model, except that it has methods to support
 * retrieving the Packet from an InputStream and creating a new Packet without specifying
 * the length of the data.</p>
 *
 * 
 **/
public interface PacketFactory<C, E extends Enum<E>>
{
  /** Source file identification */
  public static final String JAVA_SOURCE_ID =
    "@(#)43 1.9.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/PacketFactory.java, OpenPGP, EFOpenPGP 7/13/06 14:18:41";


  /**
   * <p>Generates a OpenPGP Packet from a packet type.</p>
   * 
   * @param packetType
   *   The packet type of the Packet to generate.
   * @param dataSize
   *   Amount of data for packet
   * @param data
   *   Data for instantiation (optional)
   * @return
   *   New OpenPGP Packet.
   * @throws OpenPGPException
   *   If ContentTag or Packet header is invalid.
   * @throws OpenPGPException
   *   If ContentTag or Packet header is invalid.
   */
  public C generatePacket(E packetType,
                          long dataSize,
                          Object... data) throws OpenPGPException, OpenPGPException;
  
  
  /**
   * <p>Generates a OpenPGP Packet from a packet type.</p>
   * 
   * @param packetType
   *   The packet type of the Packet to generate.
   * @param data
   *   Data for instantiation (optional)
   * @return
   *   New OpenPGP Packet.
   * @throws OpenPGPException
   *   If ContentTag or Packet header is invalid.
   * @throws OpenPGPException
   *   If ContentTag or Packet header is invalid.
   */
  public C generatePacket(E packetType, Object... data) throws OpenPGPException, OpenPGPException;
  
  
  /**
   * <p>Gets the Packet of a particular style header from an InputStream.</p>
   * 
   * @param in
   *   Input facility to read from to generate packet.
   * @param data
   *   OPTIONAL data to pass to instantiation methods
   * @return
   *   The Packet that will be generated from the InputFacility.
   * @throws IOException if IOException occurs.
   * @throws OpenPGPException
   *   If the Header is invalid.
   * @throws OpenPGPException
   *   If the Packet type is invalid.
   */
  public C generatePacket(IOFacility in,
                          Object... data) throws IOException, OpenPGPException, OpenPGPException;

}
