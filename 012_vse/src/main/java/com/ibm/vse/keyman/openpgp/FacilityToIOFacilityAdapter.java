package com.ibm.vse.keyman.openpgp;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * This adapter converts a facility into an IOFacility for reading/writing.
 * 
 */
public class FacilityToIOFacilityAdapter extends IOFacility 
{ 
  public static final String JAVA_SOURCE_ID = "@(#)31 1.21.1.1  src/com/ibm/encryptionfacility/openpgp/facility/io/FacilityToIOFacilityAdapter.java, OpenPGP, EFOpenPGP 6/21/06 09:51:55"; //$NON-NLS-1$
  private final String CLASSNAME = this.getClass().getName();

  private Facility _facility;

  /**
   * @param blockSize
   * @param mode
   * @param facility
   */
  public FacilityToIOFacilityAdapter(int blockSize, IOFacilityMode mode, Facility facility)
  {
    // Armored output is never allowed through this adapter, so the wrapped facility is read and
    // written as is.
    super(blockSize, mode, false);
    _facility = facility;
  }

  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#read(java.nio.ByteBuffer, int)
   */
  public int read(ByteBuffer buffer, int numberOfBytesRequested) throws OpenPGPException, BufferOverflowException
  {
    assert _mode == IOFacilityMode.READ_ONLY : "Attempting to read when in write only mode!";
    int bytes = _facility.produce(buffer, numberOfBytesRequested);
    
    // -1 marks end of data. It is returned unchanged but not added to the count, which would
    // otherwise drop by one.
    if(bytes != -1)
      _facilityBytesRead += bytes;
    return bytes;
  }
  
  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#write(java.nio.ByteBuffer, int)
   */
  public void write(ByteBuffer buffer, int numberOfBytesToWrite) throws OpenPGPException, BufferUnderflowException
  {
    assert _mode == IOFacilityMode.WRITE_ONLY : "Attempting to write when in read only mode!";
    
    // The record in the buffer may not be numberOfBytesToWrite in size.
    // Therefore, fake like the buffer is filled with this many bytes
    int realLimit = buffer.limit();
    // The new limit must not exceed the buffer's capacity, or ByteBuffer.limit throws
    // IllegalArgumentException. For example, position 10 with 50 bytes to write gives a limit of
    // 60, so consume sees exactly 50 bytes.
    int limit = buffer.position() + numberOfBytesToWrite;
    buffer.limit(limit);
    _facility.consume(buffer);
    // The caller's own limit is put back after consume.
    buffer.limit(realLimit);
  }

  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#peek(byte[], int, int)
   */
  public int peek(byte[] sharedBuffer, int destinationOffset, int numberOfBytesRequested) throws OpenPGPException
  {
    // The wrapped buffer shares sharedBuffer, with position at destinationOffset and limit at
    // destinationOffset + numberOfBytesRequested, so peeked bytes land directly in the caller's
    // array.
    ByteBuffer peekBuffer = ByteBuffer.wrap(sharedBuffer, destinationOffset, numberOfBytesRequested);
    return _facility.simulateProduction(peekBuffer, numberOfBytesRequested);
  }

  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#reset()
   */
  public void reset() throws OpenPGPException
  { 
    _facility.reset();
  }
 
  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#close()
   */
  public void close()
  {
    // Nothing is released here; the wrapped facility is finished through done().
    return;
  }

  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#flush()
   */
  public void flush()
  {
    assert _mode == IOFacilityMode.WRITE_ONLY : "Attempting to flush when in read only mode!";
    return;
  }
  
  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#done()
   */
  public void done() throws OpenPGPException
  {
    _facility.done();
  }
  
  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#getMaxSimulationSize()
   */
  public int getMaxSimulationSize()
  {
    return _facility.getMaxSimulationSize();
  }

  /**
   * @return The underlying facility that is adapted to an IO facility.
   */
  public Facility getFacility()
  {
    return _facility;
  }

  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#setMaxNumberOfBytesToProduce(long)
   */
  public void setMaxNumberOfBytesToProduce(long max)
  {
    _facility.setMaxNumberOfBytesToProduce(max);
    //Update this IO Facility's knowledge of the underlying facility
    _maxNumberOfBytesToProduce = _facility.getMaxNumberOfBytesToProduce();
  }

  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#getFacilityBytesConsumed()
   */
  public long getFacilityBytesConsumed()
  {
    return _facility.getFacilityBytesConsumed();
  }
  
  /**
   * @see com.ibm.vse.keyman.openpgp.IOFacility#getMaxNumberOfBytesToProduce()
   */
  public long getMaxNumberOfBytesToProduce()
  {
    return _facility.getMaxNumberOfBytesToProduce();
  }
}
