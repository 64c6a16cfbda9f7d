package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * @(#)84                 1.37.3.12                          src/com/ibm/encryptionfacility/openpgp/facility/io/PartialDataIOFacility.java, OpenPGP, EFOpenPGP 9/22/06 16:22:36  <br>
 *
 * <p>Provides an IOFacility that allows 
 * for the writing and reading of data which is encoded
 * using Partial-sized blocks as defined in OpenPGP.<p>
 * <p>
 * This PartialDataIOFacility can write data using optimal-sized blocks and 
 * condense
 * the data into maximum sized blocks.  Since this facility may condense the
 * data into blocks without user knowledge, it is imperative that the user call
 * the done() method for the PartialDataIOFacility in order for the data to be written.
 * </p>
 */
public class PartialDataIOFacility extends IOFacility {

   private static final int FIVE_OCTET_LENGTH_BOUND = 0xFF;
   private static final int TWO_OCTET_LENGTH_BOUND = 0xDF;
   private static final int ONE_OCTET_LENGTH_BOUND = 0xC0;


   //===================================================================
   // Constants
   //===================================================================

   public static final String JAVA_SOURCE_ID = "@(#)84 1.37.3.12  src/com/ibm/encryptionfacility/openpgp/facility/io/PartialDataIOFacility.java, OpenPGP, EFOpenPGP 9/22/06 16:22:36";


   //===================================================================
   // Static fields
   //===================================================================

   private static final MessageResources messageResources = MessageResources.getInstance();

   

   //===================================================================
   // Private fields
   //===================================================================

   private final String CLASSNAME = this.getClass().getName();

   /** All data is written to or read from this target*/
   private IOFacility _facility;
   
   /** The capacity of the internal block buffer.*/
   private int _capacity;

   /** Flag denoting whether the header has already been written to file or not.*/
   private boolean _headerWritten = false;

   /** An instance of a header that may or may not be a partial body length.*/
   private PacketHeader<PacketType> _header;

   /** This is the length of all the partial data blocks except the last length.*/
   private int _partialDataBlockSize;

   /**An array that will contain the encoded data block length which can be used for all partial data blocks.*/
   private byte[] _encodedLength;

   /** The number of partial blocks read or written. */
   private int _numberOfPartialBlocks = 0;

   /** Ensures the facility reports all partial data blocks have been read before returning -1 */
   private boolean _facilityExhausted = false;

   /** Denotes that the facility has returned -1 and may not return anymore data */
   private boolean _finished = false;

   //===================================================================
   // Constructors
   //===================================================================

   /**
    * c'tor used to create a PartialDataIOFacility.  Simply writes and reads to
    * the underlying facility using partial length blocks.
    * <br><b><i>Note:</i> When writing, the underlying facility must be at the position 
    * in which the packet content will start being written.</b><br>
    *
    * @param facility The IOFacility to which data is read from or written.  It must not be null.
    * @param header An uninitialized header which represents the header of a partial data packet.
    * It must not be null.
    *
    * @throws OpenPGPException if an unexpected error occurs
    * @throws IOException if an io problem occurs.
    */
   public PartialDataIOFacility(IOFacility facility, PacketHeader<PacketType> header) throws OpenPGPException, IOException {
      super( facility.getMode() == IOFacilityMode.READ_ONLY ? (int)header.getDataLength() //read.
               //write operation.  (make this one less than the optimal block size to make sure 
               // that we get an optimally sized block written out. 
                : (facility instanceof PartialDataIOFacility ? 
                        facility.getOptimalBlockSize() 
                        : 
                        //minimum size is 128K 
                        2*facility.getOptimalBlockSize() < 128*1024 ? 128*1024 : 2*facility.getOptimalBlockSize() ) - 1,
                  facility.getMode(), //Same mode as underlying facility.
                  true,
                  (facility instanceof SimpleFileIOFacility));
      
      assert(header.isPartialBodyLength()) : "Attempting to create a PartialDataIOFacility instance for a packet that is not composed of partial body data";

      _facility = facility;
      _header = header;

      _capacity = _optimalBlockSize;

      if(_facility.getMode() == IOFacilityMode.WRITE_ONLY) {
         //Calculates the largest power of two partial block sizes this header can support.
         _encodedLength = NewFormatPacketHeader.encodeLength(true, _capacity);
         _partialDataBlockSize = 1 << NewFormatPacketHeader.getPartialBodyLengthFor(_capacity);
         assert(_capacity >= _partialDataBlockSize): "The capacity " + _capacity + " is not large enough to hold partial data blocks of size: " + _partialDataBlockSize;

      } else {
         //Must Read all of the data that the _header told us about.
         int read; int ilimit = 0;
         if((read = (_facility.read(_buffer, _capacity))) != _capacity)
         {
            _finished = true;
            //set _finished so that when the next packet is at eof, facility.peek will not be called on our closed file!
            _facilityExhausted = true;
            throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
         }
         _facilityBytesRead += read;
         _buffer.flip();

         _numberOfPartialBlocks = 1;
      }
   }


   //===================================================================
   // Instance methods
   //===================================================================

   /**
    * Returns the blocksize for partial data.
    */
   int getPartialDataBlockSize()
   {
      return _partialDataBlockSize;
   }


   /**
    * Closes the underlying facility.
    */
   @Override
   public void close() throws OpenPGPException {
      _facility.close();
   }
   
   public IOFacility getInternalFacility() 
   {
      return _facility;
   }
   
   
   /**
    * This method is only called during reading when the _buffer has no more data.  
    * The given header bytes determine the length of the next block, which is then
    * read from the underlying facility into _buffer.
    * Postconditions:
    *    _buffer has a finite limit  > 0
    */
   private void refillMyBuffer(byte[] headerBytes) throws IOException, OpenPGPException
   {
      assert(!_buffer.hasRemaining()) : "Shouldn't be updating data block buffer. It has " + _buffer.remaining() + " remaining";
      if(_finished || _facilityExhausted) return;
      else {
         //fall through.
      }

      _buffer.clear();

      int multiplier = 0;
      int octetLength = 0xFF & headerBytes[0];
      if(octetLength < ONE_OCTET_LENGTH_BOUND) {
         //one octet length is used.
         if(octetLength > _buffer.remaining()) {
            //We are just increasing this buffer default allocation size.
            _buffer = _useDirect ? ByteBuffer.allocateDirect(octetLength) : ByteBuffer.allocate(octetLength);
         } else _buffer.limit(octetLength);

         int bytesRead;
         if((bytesRead = _facility.read(_buffer, octetLength)) != octetLength)
         {
            throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
         }
         multiplier += octetLength;
         _buffer.flip();
         _facilityBytesRead += bytesRead;
         _numberOfPartialBlocks++;
      
      } else if(octetLength <= TWO_OCTET_LENGTH_BOUND) {
         octetLength = ((octetLength - ONE_OCTET_LENGTH_BOUND) << 8) + (0xFF & headerBytes[1]) + ONE_OCTET_LENGTH_BOUND;
         
         if(octetLength > _buffer.remaining()) {
            _buffer = _useDirect ? ByteBuffer.allocateDirect(octetLength) : ByteBuffer.allocate(octetLength);
         } else _buffer.limit(octetLength);

         int bytesRead;
         if((bytesRead = _facility.read(_buffer, octetLength)) != octetLength)
         {
            throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
         }
         multiplier += octetLength;
         _buffer.flip();
         _facilityBytesRead += bytesRead;
         _numberOfPartialBlocks++;
      } else if(octetLength < FIVE_OCTET_LENGTH_BOUND){
         octetLength = 1 << (octetLength & 0x1F);
         if(octetLength > _buffer.remaining()) {
            _buffer = _useDirect ? ByteBuffer.allocateDirect(octetLength) : ByteBuffer.allocate(octetLength);
         } else _buffer.limit(octetLength);
         int bytesRead;
         if((bytesRead = _facility.read(_buffer, octetLength)) != octetLength)
         {
            throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
         }
         multiplier += octetLength;
         _buffer.flip();
         _facilityBytesRead += bytesRead;
         _numberOfPartialBlocks++;
         _facilityExhausted = false; 
         /* turn off the flag but not _finished since there *may* be 
          * more partial data blocks.
          */
         return;

      } else {

         //five-octet length: the final block of data.
         octetLength = checkedBlockLength(ArrayHandling.toIntegerBigEndian(ArrayHandling.subArray(headerBytes, 1, 4)));
         if(octetLength > _buffer.remaining()) {
            _buffer = _useDirect ? ByteBuffer.allocateDirect(octetLength) : ByteBuffer.allocate(octetLength);
         } else _buffer.limit(octetLength);
         int bytesRead;
         if((bytesRead = _facility.read(_buffer, octetLength)) != octetLength)
         {
            throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
         }
         multiplier += octetLength;
         _buffer.flip();
         _facilityBytesRead += bytesRead;
         _numberOfPartialBlocks++;

         
      }
      _facilityExhausted = true;
      
   }


   /**
    * Returns the given block length if it can be held in a buffer; a four-octet length
    * that does not fit into a non-negative int cannot be read.
    */
   private static int checkedBlockLength(int length) throws IOException
   {
      if(length < 0 || length == Integer.MAX_VALUE) {
         throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
      }
      return length;
   }


   /**
    * Fills the buffer from this facility until the buffer is either full or no more data is available
    * from this facility
    */
   private int fillBuffer(ByteBuffer buffer) throws IOException, OpenPGPException
   {
      if(_finished) {
         //don't even bother.
         return -1;
      } 
      int totalBytesRead = 0;
      //handle case where buffer already has some data.
      if(_buffer.hasRemaining()) {
         int itemsConsumed = Math.min(buffer.remaining(), _buffer.remaining());
         ByteBufferHandling.bulkCopy(_buffer, buffer, itemsConsumed);
         totalBytesRead += itemsConsumed;
      }
      byte[]headerBytes = new byte[1];
      while(buffer.hasRemaining() && !_facilityExhausted && !_finished)
      {
         if(_facility.peek(headerBytes) == -1) {
            _finished = true;
            _facilityExhausted = true;
            return -1;
         } else {
            //fall through.
         }
         int blockLen = 0x00FF & headerBytes[0];
         int multiplier = 0;
         if(blockLen < ONE_OCTET_LENGTH_BOUND) {
            //one octet was consumed.
            headerBytes = new byte[1]; 
            int bytesRead;
            if((bytesRead = _facility.read(headerBytes)) != 1)
            {
               throw new IOException(messageResources.getMessage(MessageResourceKey.IO_EXPECTING_DATA, Integer.valueOf(1), Integer.valueOf(bytesRead)));
            }
            _facilityBytesRead +=1;
            if(blockLen > buffer.remaining()) {
               //block is bigger than the buffer, so read it into _buffer first.
               refillMyBuffer(headerBytes);
               int itemsConsumed = Math.min(buffer.remaining(), _buffer.remaining());
               totalBytesRead += itemsConsumed; 
               ByteBufferHandling.bulkCopy(_buffer, buffer, itemsConsumed);
               //buffer got _buffer, we will have to return because we are done (signaled by buffer fullness).
               
            }
            else {
               //we have the data go ahead and put it in
               if(_facility.read(buffer, blockLen) != blockLen)
               {
                  throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
               }
               totalBytesRead += blockLen;
               _facilityBytesRead += blockLen;
               _numberOfPartialBlocks++;
            }
            _facilityExhausted = true;
         } else if(blockLen <= TWO_OCTET_LENGTH_BOUND) {
            headerBytes = new byte[2];
            int bytesRead;
            if((bytesRead = _facility.read(headerBytes)) != 2)
            {
               throw new IOException(messageResources.getMessage(MessageResourceKey.IO_EXPECTING_DATA, Integer.valueOf(2), Integer.valueOf(bytesRead)));
            }
            _facilityBytesRead += 2;
            blockLen = ((blockLen - ONE_OCTET_LENGTH_BOUND) << 8) + (0xFF & headerBytes[1]) + ONE_OCTET_LENGTH_BOUND;
            if(blockLen > buffer.remaining()) {
               //we have to go to the underlying facility to get the bytes
               refillMyBuffer(headerBytes);
               int itemsConsumed = Math.min(buffer.remaining(), _buffer.remaining());
               totalBytesRead += itemsConsumed;
               ByteBufferHandling.bulkCopy(_buffer, buffer, itemsConsumed);
               //buffer got _buffer, we will have to return because we are done (signaled by buffer fullness).
            } else {
               if(_facility.read(buffer, blockLen) != blockLen)
               {
                  throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
               }
               totalBytesRead += blockLen;
               _facilityBytesRead += blockLen;
               _numberOfPartialBlocks++;
            }
            _facilityExhausted = true;
         } else if(blockLen == FIVE_OCTET_LENGTH_BOUND){
            headerBytes = new byte[5];
            int bytesRead;
            if((bytesRead = _facility.read(headerBytes)) != 5)
            {
               throw new IOException(messageResources.getMessage(MessageResourceKey.IO_EXPECTING_DATA, Integer.valueOf(5), Integer.valueOf(bytesRead)));
            }
            _facilityBytesRead += 5;
            blockLen = checkedBlockLength(ArrayHandling.toIntegerBigEndian(ArrayHandling.subArray(headerBytes, 1, 4)));
            if(blockLen > buffer.remaining()) {
               //we have to go to the underlying facility to get the bytes
               refillMyBuffer(headerBytes);
               int itemsConsumed = Math.min(buffer.remaining(), _buffer.remaining());
               totalBytesRead += itemsConsumed;
               ByteBufferHandling.bulkCopy(_buffer, buffer, itemsConsumed);
                //buffer got _buffer, we will have to return because we are done (signaled by buffer fullness).
             } else {
               if(_facility.read(buffer, blockLen) != blockLen)
               {
                  throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
               }
               totalBytesRead += blockLen;
               _facilityBytesRead += blockLen;
               _numberOfPartialBlocks++;
            }
            _facilityExhausted = true;
         } else {
            //blockLen is now the size of the next partial data block length and is a power of 2.
            headerBytes = new byte[1];
            int bytesRead;
            if((bytesRead = _facility.read(headerBytes)) != 1)
            {
               throw new IOException(messageResources.getMessage(MessageResourceKey.IO_EXPECTING_DATA, Integer.valueOf(1), Integer.valueOf(bytesRead)));
            }
            _facilityBytesRead +=1;
            blockLen = 1 << (blockLen & 0x1F);
            if(blockLen > buffer.remaining()) {
               //we have to go to the underlying facility to get the bytes
               refillMyBuffer(headerBytes);
               int itemsConsumed = Math.min(buffer.remaining(), _buffer.remaining());
               totalBytesRead += itemsConsumed;
               ByteBufferHandling.bulkCopy(_buffer, buffer, itemsConsumed);
                //buffer got _buffer, we will have to return because we are done (signaled by buffer fullness).
            } else {
               //we have the data go ahead and put it in
               if(_facility.read(buffer, blockLen) != blockLen)
               {
                  throw new IOException(messageResources.getMessage(MessageResourceKey.PARTIAL_IO_INSUFFICENT_DATA));
               }
               totalBytesRead += blockLen;
               _facilityBytesRead += blockLen;
               _numberOfPartialBlocks++;
            }
            _facilityExhausted = false;
         }
      }
      return totalBytesRead;
   }



   /**
    * <p>
    * Reads up to the given number of bytes of partial body data into bufferToFill.
    * This method tries to do its best to ensure that as many bytes are read as is possible.
    * </p>
    * <p>
    * <b><i>Note:</i></b> The facility is expected to be in READ_ONLY mode; this is only asserted.
    * </p>
    *
    * @param bufferToFill data read will be put into the buffer starting at the bufferToFill's current position.
    * @param numberOfBytes the maximum number of bytes to read.
    *
    * @return -1 if no data could be read due to end-of-packet or end-of-stream.  If
    * data is read then the value returned is the total number of bytes read.
    *
    * @throws IOException if normal IO exception occur (error reading) and 
    * @throws OpenPGPException if trouble reading data (ie. malformed).
    */
   @Override
   public int read(ByteBuffer bufferToFill, int numberOfBytes) throws IOException, BufferOverflowException, OpenPGPException
   {
      assert (_mode == IOFacilityMode.READ_ONLY) : "Attempting to read when in write only mode!";
      assert (bufferToFill.remaining()>= numberOfBytes) : "invalid input: output=" + bufferToFill +
                                                            " numberOfBytes=" + numberOfBytes;

      if(_finished) return -1;
      else {
         //fall through
      }

      int oldLimit = bufferToFill.limit();
      
      bufferToFill.limit(bufferToFill.position() + numberOfBytes);
      int bytesRead = 0;
      //handle case where _buffer still has some data that wasn't consumed.
		if(_buffer.hasRemaining())
		{
         int itemsConsumed = Math.min(bufferToFill.remaining(), _buffer.remaining());
         ByteBufferHandling.bulkCopy(_buffer, bufferToFill, itemsConsumed);
         bytesRead += itemsConsumed;
      }

      //now either the bufferToFill is full, no more data left (hasRemaining()== false, or _facilityExhausted = true
      while(bufferToFill.hasRemaining() && !_finished) {

         if(bufferToFill.remaining() > 0) {
            if(!_facilityExhausted) {
               int bytesAdded = fillBuffer(bufferToFill);
               if(bytesAdded != -1) 
                  //fillBuffer returns -1 if it cannot fill the buffer any further
                  bytesRead += bytesAdded;
            } else {
               //_facilityExhausted is set and all the partial blocks were read.
               _finished = true;
               break;
            }
         } else {
            //it was a NOOP read, fall thru and exit...
         }
      }

      //Changing the limit to the original limit since this reading was done :)
      bufferToFill.limit(oldLimit);

      return bytesRead == 0 ? -1 : bytesRead;
   }


  
   /**
    * Writes as many whole blocks of sizeOfDataBlock bytes as bufferToWriteFrom holds.  Every block
    * is prefixed with lengthForBlock, except the first one when headerPrefixedAtBeginning is false.
    * If lengthForBlock is null no prefixes are written.
    *
    * @return the number of data bytes written.
    */
   private int putBufferInBlocks(ByteBuffer bufferToWriteFrom, IOFacility outputFacility, int sizeOfDataBlock, byte[] lengthForBlock, boolean headerPrefixedAtBeginning) 
   throws IOException, BufferUnderflowException, OpenPGPException
   {
      assert(bufferToWriteFrom.remaining() >= sizeOfDataBlock) : "putBufferInBlocks requires a source parameter w/ at least " + sizeOfDataBlock +
         " elements.  it has " + (bufferToWriteFrom.capacity() - bufferToWriteFrom.remaining());

      int totalBytesWritten = 0;

      boolean useLengthOnce = headerPrefixedAtBeginning;

      //After the first time, all blocks will be prefixed.
      if(lengthForBlock != null)
      {
         while (bufferToWriteFrom.remaining() >= sizeOfDataBlock) {


            if(useLengthOnce) {
               outputFacility.write(lengthForBlock); 
            } else {
               useLengthOnce = true; //will **always** = true after one pass.
            }
            
            //this will increase the position, so that as long as we only increase the position 
            //and not reset the sourceBuffer outside of this method we are ok.
            outputFacility.write(bufferToWriteFrom, sizeOfDataBlock);

            totalBytesWritten += sizeOfDataBlock;

            ++_numberOfPartialBlocks;
         }
      }
      else
      {
         while (bufferToWriteFrom.remaining() >= sizeOfDataBlock) {

            //this will increase the position, so that as long as we only increase the position and not reset the sourceBuffer outside of this method we are ok.
            outputFacility.write(bufferToWriteFrom, sizeOfDataBlock);

            totalBytesWritten += sizeOfDataBlock;

            ++_numberOfPartialBlocks;
         } 
      }

      return totalBytesWritten;
   }


   
   /**
    *
    * Writes as many whole blocks as possible, first from preSource and then from bufferToWriteFrom.
    * Leftovers that don't make up a whole block are kept in preSource.
    * <p>
    *
    * @param preSource When the partialdataiofacility is full and written to disk, one sometimes has left over data in that buffer
    * so that it is part of the next block.  this parameter allows one to pass another source of partial data
    * that will precede the data that is passed in as bufferToWriteFrom.
    * @param bufferToWriteFrom This is always an incoming buffer from a user.  If it got written to the underlying file 
    * then after this method it will be empty.  If it didn't then it has some data to write next time.
    *
    * @return Returns a boolean.  If false, then the preSource has been completely consumed.
    * If true then the preSource still holds data that has not been written yet.
    */
   private boolean putBufferInBlocks(ByteBuffer preSource, ByteBuffer bufferToWriteFrom, IOFacility outputFacility, int sizeOfDataBlock, byte[] lengthForBlock, boolean headerPrefixedAtBeginning) 
   throws IOException, BufferUnderflowException, OpenPGPException
   {
      //using input.position() as left edge and the input.limit() as right edge.
      // this is always a programmer error and should be flaged ASAP!
      assert((preSource != null ? (bufferToWriteFrom.remaining() + preSource.remaining()) >= sizeOfDataBlock : bufferToWriteFrom.remaining() >= sizeOfDataBlock)) : "putBufferInBlocks requires a source parameter w/ at least " + sizeOfDataBlock +
                                                                      " elements.  it has " + (bufferToWriteFrom.capacity() - bufferToWriteFrom.remaining());
      //If the preSource still holds data set to true...
      boolean safePartialToWrite = false;

      //whether to append the sizePrefix at the beginning
      boolean useLengthOnce = headerPrefixedAtBeginning;

      //How many bytes we must have to write a blocks
      int remainderNeeded = sizeOfDataBlock;
      //how many bytes do we have in our partial block...
      int bytesInPreSource = preSource.remaining() % remainderNeeded;

      //how many (partial length blocks) can be written out using just the preSource bytes
      int firstBlockNumberToWrite = preSource.remaining()/ remainderNeeded;

      for(int i = 0; i < firstBlockNumberToWrite; i++)
      {
         if(useLengthOnce) {
            outputFacility.write(lengthForBlock); 
         } else {
            useLengthOnce = true; //will **always** = true after one pass.
         }

         int limitOfwriteFrom = Math.min(remainderNeeded, preSource.remaining());
         //this will increase the position, so that as long as we only increase the position and not reset the sourceBuffer outside of this method we are ok.
         outputFacility.write(preSource, limitOfwriteFrom);

         if(limitOfwriteFrom == remainderNeeded)
            ++_numberOfPartialBlocks;
      } 

      //should have handled all of the data.
      assert(bytesInPreSource == preSource.remaining()) : "number of bytes in preSource is invalid, it should be less than a block.";
      if(bytesInPreSource > 0)
      {
         if(bytesInPreSource + bufferToWriteFrom.remaining() < sizeOfDataBlock) {
            //not enough data to write out...pick up next time...
            preSource.compact();
            ByteBufferHandling.bulkCopy(bufferToWriteFrom, preSource, Math.min(preSource.remaining(), bufferToWriteFrom.remaining())); //have to save the rest for the next routine
            safePartialToWrite = true;
         } 

         else
         {

            assert(bytesInPreSource + bufferToWriteFrom.remaining() >= sizeOfDataBlock) : "should have at least one block!";
            if(useLengthOnce) {
               outputFacility.write(lengthForBlock); 
            } else {
               useLengthOnce = true; //will **always** = true after one pass.
            }
            int numberOfBytesToSpareToWrite = bytesInPreSource;
            //this will increase the position, so that as long as we only increase the position and not reset the sourceBuffer outside of this method we are ok.
            outputFacility.write(preSource, numberOfBytesToSpareToWrite);
            assert(bufferToWriteFrom.remaining() >= (sizeOfDataBlock - numberOfBytesToSpareToWrite)) : "source doesn't have enough to finish up a block";

            outputFacility.write(bufferToWriteFrom, (sizeOfDataBlock - numberOfBytesToSpareToWrite));

            ++_numberOfPartialBlocks;
         }
      }

      //write remaining bytes out.
      while (bufferToWriteFrom.remaining() >= sizeOfDataBlock) {

         if(useLengthOnce) {
            outputFacility.write(lengthForBlock); 
         } else {
            useLengthOnce = true; //will **always** = true after one pass.
         }

         //this will increase the position, so that as long as we only increase the position and not reset the sourceBuffer outside of this method we are ok.
         outputFacility.write(bufferToWriteFrom, sizeOfDataBlock);

         ++_numberOfPartialBlocks;
      }
      return safePartialToWrite;
   }


   
   /**
    * <p>
    * Copies up to length bytes of the data available next into outputBytes without consuming them.
    * If the internal buffer is exhausted it is refilled from the underlying facility first.
    * </p>
    * @return number of bytes peeked.  It should always be less than or equal to "length",
    * or -1 if no more data is available.
    */
   @Override
   public int peek(byte[] outputBytes, int startIndex, int length) throws IOException, OpenPGPException
   {

      assert(_mode == IOFacilityMode.READ_ONLY) : "Attempting to peek when in write only mode!";
      if(_finished) return -1;
      else {
         //fall through
      }

      if(!_buffer.hasRemaining()) { //buffer exhausted!!!

         ByteBuffer temp = _useDirect ? ByteBuffer.allocateDirect(_buffer.capacity()) : ByteBuffer.allocate(_buffer.capacity());
         if(fillBuffer(temp) == 0 && (_finished || _facilityExhausted)) {
            _finished = true;
            return -1;
         } else {
            temp.flip();
            if(_buffer.hasRemaining()) {
               //keep the rest of the block that did not fit into temp.
               ByteBuffer joined = _useDirect ? ByteBuffer.allocateDirect(temp.remaining() + _buffer.remaining()) : ByteBuffer.allocate(temp.remaining() + _buffer.remaining());
               joined.put(temp);
               joined.put(_buffer);
               joined.flip();
               temp = joined;
            }
            _buffer = temp;
         }
      }

      int assumedToRead;
      assert(length <= getMaxSimulationSize()) : "Attempting to peek more than possible!  In fact, why exactly are we peeking into a PartialDataIOFacility";
      assumedToRead = Math.min(length, _buffer.remaining());
      _buffer.mark();
      _buffer.get(outputBytes, startIndex, assumedToRead);
      _buffer.reset();
      return assumedToRead;
   }


   /**
    * <p>
    * Will return the amount of data in the current partial length block.  This is important to about the
    * size of the data since we have to perform some handling of the body end during reads and writes.
    * </p>
    * @return the number in the _buffer.remaining().
    */
   public int getCurrentDataBlockCounter()
   {
      return _buffer.remaining();
   }
   
   
   /**
    * Called when done with all partial data blocks.  Writes any existing data in the packets header buffer
    * <em>and then resets the header buffer</em>.
    */
   private void partialWritesDone() throws IOException, OpenPGPException
   {
      int headerBuffAmount = _buffer.position();
      byte[] prefix = null;
      if(!_headerWritten) {
         //use simpleBodyLength or partial body length depending on the available data.
         //Rules to figure out which size of partial byte buffer:
         //1.  headerBuffAmount > _partialDataBlockSize then partialBody possible and 
         //write the _partialDataBlockSize of partial data.

         if(headerBuffAmount > _partialDataBlockSize)
         {
            //use partialBody!
            _header.setDataLength(_partialDataBlockSize);
            ((NewFormatPacketHeader)_header).setPartialBodyLength(true);
            
            assert(_header.getSize() == 2L) : "Header calculated the partial body length incorrectly.";
            
            _header.serialize(_facility);
            prefix = _encodedLength;
            int bytesNotWritten = ((putBufferInBlocks(_buffer.rewind(), _facility, _partialDataBlockSize, prefix, false)));

            headerBuffAmount -= bytesNotWritten;

            //the remaining bytes must be written with a non-partial body length.
            if(headerBuffAmount > 0)
            {
               byte[] lenBytes = NewFormatPacketHeader.encodeLength(false, headerBuffAmount);
               //2.  headerBuffAmount < _partialDataBlockSize and the only header necessary is the simple body length
               assert(headerBuffAmount != _buffer.capacity() && headerBuffAmount < _partialDataBlockSize) : 
                  "Something wrong, there are enough bytesAvailable to write an entire partial data block. bytesAvailable=" +
                  headerBuffAmount;
               _facility.write(lenBytes);
            }
            else
            {
               //do nothing if there are no more bytes we must 
               //write to clear the buffer.
            }
         
         } else {
            //2.  headerBuffAmount < _partialDataBlockSize and the only header necessary is the simple body length
            assert(headerBuffAmount != _buffer.capacity() && headerBuffAmount <= _partialDataBlockSize) : 
               "Something wrong, there are enough bytesAvailable to write an entire partial data block. bytesAvailable=" +
               headerBuffAmount;
            ((NewFormatPacketHeader)_header).setPartialBodyLength(false);
            _header.setDataLength(headerBuffAmount); 
            _header.serialize(_facility) ; //writes correctly
            _buffer.rewind(); //everything under buffer is still there!
         }
      } else {
         //write out prefix or not, and see how many bytes are left over to write out!
         assert(headerBuffAmount != _buffer.capacity()) : 
            "Something wrong, there are enough bytesAvailable to write an entire partial data block. bytesAvailable=" +
            headerBuffAmount;
         //1. headerBuffAmount >= _partialDataBlockSize, then there is exactly one whole partial data block.
         if(headerBuffAmount >= _partialDataBlockSize)
         {
            assert(headerBuffAmount / _partialDataBlockSize == 1) : "There shouldn't be more than one partial data block available!";
            prefix = _encodedLength;
            int bytesNotWritten = ((putBufferInBlocks(_buffer.rewind(), _facility, _partialDataBlockSize, prefix, true)));
            headerBuffAmount -= bytesNotWritten;
            if(headerBuffAmount >= 0)
            {
               //2.  headerBuffAmount < _partialDataBlockSize then the rest (possibly empty) is written
               //with a non-partial body length.
               byte[] lenBytes = NewFormatPacketHeader.encodeLength(false, headerBuffAmount);
               assert(headerBuffAmount != _buffer.capacity() && headerBuffAmount < _partialDataBlockSize) : 
                  "Something wrong, there are enough bytesAvailable to write an entire partial data block. bytesAvailable=" +
                  headerBuffAmount;
               _facility.write(lenBytes);
            }
         }
         else
         {
            //2.  headerBuffAmount < _partialDataBlockSize then the header must have a last partial data block
            byte[] lenBytes = NewFormatPacketHeader.encodeLength(false, headerBuffAmount);
            assert(headerBuffAmount != _buffer.capacity() && headerBuffAmount < _partialDataBlockSize) : 
               "Something wrong, there are enough bytesAvailable to write an entire partial data block. bytesAvailable=" +
               headerBuffAmount;
            _facility.write(lenBytes); 
            _buffer.rewind();
         }
      }
      _facility.write(_buffer, headerBuffAmount);

      _buffer.rewind();//buffer is empty
      //new invocation should be called to reset the buffer and header.
      _headerWritten = false;
   }

	/**
	 * Assume that _buffer only has room for partially writing packets of size <strong>bit power of 2 minus 1</strong>
	 * This is so that we can be sure that we always have one extra for the length byte without having to expand the
	 * buffer!
	 * <p><b>Important:</b> The header must be written <em>before</em> any request to the
	 * data blocks are written, therefore the underlying facility must be seeked in the end
	 * position for packet data output.</p>
	 * <p>The _buffer does not get written unless more data than its
	 * capacity is put into it.
	 * </p>
	 * 
	 * This method does the following with the parameters
	 * 1. if the data fits into the local buffer it is simply put there.
	 * 2. otherwise the header is written if necessary, and as many whole partial data blocks as possible
	 * are written from the local buffer and then from buffer.
	 * 3. bytes not yet written out because they aren't yet a full block are put into the _buffer.
	 */
   @Override
   public void write(ByteBuffer buffer, int numberOfBytes) 
   throws IOException, BufferUnderflowException, OpenPGPException
   {
      //the capacity should be a power of 2 minus 1
      assert(_encodedLength.length == 1) : "Encoded length incorrectly or _buffer has invalid capacity";
      assert(_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to write when in read only mode!";
      assert(buffer.remaining() >= numberOfBytes) : "invalid input: input=" + buffer + " numberOfBytes=" + numberOfBytes;
      //here we just have to go ahead and fill up the buffer and be done with it once its full...
      int oldLimit = buffer.limit();
      buffer.limit(buffer.position() + numberOfBytes);


      if(numberOfBytes < _buffer.remaining()) {
         _buffer.put(buffer);
         //faster and prettier :)
      } else {
         //now merge the data already in the buffer with the new data, writing out whole blocks.
         int preSourceRemaining = 0;
         boolean useSizeToSuffix = false;
         //the first block's length is carried by the header itself.
         if(!_headerWritten) {
            //_buffer is blank and waiting...
            _header.setDataLength(_partialDataBlockSize);
            ((NewFormatPacketHeader)_header).setPartialBodyLength(true);
            
            assert (_header.getSize() == 2L) : "Header calculated the partial body length incorrectly." ;

            _header.serialize(_facility);
            _headerWritten = true;
            useSizeToSuffix = false;
         } else {
            useSizeToSuffix = true;
         }
         if(!putBufferInBlocks(_buffer.flip(), buffer, _facility, _partialDataBlockSize, _encodedLength, useSizeToSuffix )) {
            _buffer.clear();
         }

         //now handle by copying into _buffer src.remaining() # of bytes.
         assert(_buffer.remaining() >= buffer.remaining()) : 
            "should have enough space in the buffer to consume what didn't fit in a block";
         _buffer.put(buffer);
      }
      buffer.limit(oldLimit);
   }


   /**
    * Resets the underlying facility and reinitializes the block buffer.
    *
    */
   @Override
   public void reset() throws OpenPGPException
   {
      _facility.reset();
      //allocate as many bytes as the header announces, so buffer is big enough to receive the data.
      _facilityBytesRead = 0;
      int length = (int) _header.getDataLength();
      if(length > _buffer.remaining()) {
        _buffer = _useDirect ? ByteBuffer.allocateDirect(length) : ByteBuffer.allocate(length);
      } else _buffer.limit(length);
      //Will have to call this again.
      _headerWritten = false;
      _numberOfPartialBlocks = 0;
      _facilityExhausted = false;
      _finished = false;
   }



	/**
    * Invokes the superclass implementation and then writes out any data still held in partial blocks.
    * 
    * <b><i>Note:</i> When writing, the underlying facility must be at the position
    * in which the packet content will start being written.</b>
    * 
    * <br>Returns the number of bytes written.
    */
   @Override
   public long consume(Facility consumer, FacilityProcessor compositeProcessor,
                       long maximumNumberOfBytesToConsume) throws OpenPGPException {

      long bytesCompositeProducedAndWritten = super.consume(consumer, compositeProcessor, maximumNumberOfBytesToConsume);

      assert(_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to consume when in read only mode!";

      try {
         //side-effect writes fragmented into as many partial blocks as necessary.
         partialWritesDone();
      } catch(IOException ioe) {
         throw new OpenPGPException(ioe);
      }
      return bytesCompositeProducedAndWritten;

   }
   
   @Override
   public void flush() throws IOException, OpenPGPException
   {
      assert (_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to write when in read only mode!";
      _facility.flush();
   }
   
   @Override
   public void done() throws OpenPGPException
   {
      if(_mode == IOFacilityMode.WRITE_ONLY) {
         try { 
            partialWritesDone(); 
         } catch(IOException e)
         {
            throw new OpenPGPException(e);
         }
      }
   }


   /**
    * Returns the block buffer length (in bytes) because we can only assure this data is in the current buffer.
    * The buffer is buffered from the underlying facility and may have more data but we can then only guarantee
    * that the current buffer has data in it since partial block lengths depend on the power of 2 input.
    */
   @Override
   public int getMaxSimulationSize() 
   {
      return _buffer.remaining();
   }
   
  
   /**
    *
    * The partial blocks themselves determine where the data ends, so the maximum is expected to be -1.
    * The value is passed on to the superclass and to the underlying facility.
    *
    */ 
   @Override
   public void setMaxNumberOfBytesToProduce(long numberOfBytesToConsume) 
   {
      assert(numberOfBytesToConsume == -1) : 
         "PartialFaclity should always have a -1 max as the partial blocks figure out when we are at the end!";
      super.setMaxNumberOfBytesToProduce(numberOfBytesToConsume);
      _facility.setMaxNumberOfBytesToProduce(numberOfBytesToConsume);
   }

}
