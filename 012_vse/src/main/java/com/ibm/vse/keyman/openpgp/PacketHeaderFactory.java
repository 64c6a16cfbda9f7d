package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * <p>A HeaderFactory instantiates a packet header object based on an 
 * InputFacility or a packet type and returns it.</p>
 *
 * 
 **/

public interface PacketHeaderFactory<E extends Enum<E>, C>
{
  /** Source file identification */
  public static final String JAVA_SOURCE_ID =
    "@(#)45 1.9.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/PacketHeaderFactory.java, OpenPGP, EFOpenPGP 6/27/06 12:00:17";

  /**
   * <p>This method generates a header from a known OpenPGP header type and 
   * packetData size.</p>
   * 
   * @param type
   *   OpenPGP header type.
   * @param packetDataSize
   *   Size of Packet Data.
   * @return
   *   PacketHeader for the packet header being factored.
   * @throws OpenPGPException 
   *   If packetData header style is incorrect.
   */
  public C generateHeader(E type, long packetDataSize) throws OpenPGPException;

  /**
   * Determines what kind of packet header type is given in the InputFacility stream.
   * 
   * @param in
   *   In put facility stream to use
   * @return
   *   The header of the input
   * @throws OpenPGPException
   *   If there is an OpenPGPException
   * @throws IOException
   *   If there is an IOException
   */
  public E peekNextHeader(IOFacility in) throws OpenPGPException, 
    IOException, OpenPGPException;
  
  
  /**
   * Determines from a given tag what the packet header type is.
   * @param contentTag Packet Content tag.
   * @return
   *   A Packet Header type.
   * @throws OpenPGPException 
   *   If there is no valid header type for this tag.
   * @throws OpenPGPException
   *   If there is an OpenPGPException created from the PacketHeader.
   * @throws IOException
   *   If there is an IOException.
   */
  public E determineHeader(byte contentTag) throws OpenPGPException, 
    OpenPGPException, IOException;
  
  
  /**
   * Extracts the header from the InputFacility.
   *
   * @param in
   *   InputFacility for serialized header information.
   * @return
   *   PacketHeader created from InputFacility.
   * @throws IOException If IOException occurs.
   * @throws OpenPGPException If the packet header is invalid.
   */
  public C generateHeader(IOFacility in) throws IOException, 
      OpenPGPException, OpenPGPException, OpenPGPException;
 
  /**
   * Generates a header without a known data length.
   * 
   * @param type
   *   Packet Header Type to generate.
   * @return
   *   New Packet Header of input style with unknown information.
   * @throws OpenPGPException
   *   If packet header type does not exist.
   */
  public C generateHeader(E type) throws OpenPGPException;
  
}
