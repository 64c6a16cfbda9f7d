package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.BufferIdentityMapKey;
import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Processing facilities for compression (or inflation) of data.
 */
class ZLIBFacilityProcessor implements CompressionFacilityProcessor
{

	/**
	 * static definition
	 * 
	 */
	public static final String JAVA_SOURCE_ID = "@(#)30 1.25.1.17  src/com/ibm/encryptionfacility/openpgp/facility/compress/ZLIBFacilityProcessor.java, OpenPGP, EFOpenPGP 8/30/06 22:38:18";

	/** definition of messageresources */
	private static final MessageResources messageResources = MessageResources.getInstance();

	/**
	 * optimal block size
	 */
	public final static int OPTIMAL_BLOCK_SIZE = 32 * 1024;

	/** CLASSNAME definition */
	private final String CLASSNAME = getClass().getName();

	/** Compression facility mode */
	private CompressionFacilityMode _mode;

	/** Deflater */
	private Deflater _compressor;

	/** Inflater */
	private Inflater _decompresser;

	/** facility optimal size: set by startProcess */
	private int _facilityOptimalSize = 0;

	/** true omits the ZLIB header and checksum (raw deflate), false uses the ZLIB wrapper */
	private boolean _useZIP = true;

	/** unused data */
	private ArrayList<ByteBuffer> _unusedInput = new ArrayList<ByteBuffer>();

	/**
	 * unused output data (in the absence of autoExpand in OutputBuffers, we want to return a list of byte arrays)
	 **/
	private ArrayList<ByteBuffer> _unusedOutput = new ArrayList<ByteBuffer>();

	/** remember how many unused input bytes we have */
	private int _unusedInputNumberOfBytes = 0;

	/** a leastSize of DEFAULT_BUFFER_SIZE to be allocated when we run out of buffer space */
	public static final int DEFAULT_BUFFER_SIZE = 32 * 1024;

	/** Number of allocations we did */
	private int _numberOfAllocations = 0;
	
	private List<ByteBuffer> _bufferPool;

	// remember the last buffer set for input
	private ByteBuffer lastInputSet = null;
	
	/**
	 * Setting this as input leaves the inflater or deflater with no input and no reference to the
	 * previous input array.
	 */
	private static final byte[] EMPTY = new byte[0];

	/**
	 * Constructs a compression facility processor with the specified compression facility mode and buffer pool.
	 * 
	 * @param mode -
	 *          CompressionFacilityMode.COMPRESS or CompressionFacilityMode.DECOMPRESS
	 * @param useZIP -
	 *          true will result in a ZIP compression/decompression
	 * @param bufferPool -
	 *          pool of buffers to reuse
	 * @exception OpenPGPException -
	 *              if a problem occurs during processing
	 */
	public ZLIBFacilityProcessor(CompressionFacilityMode mode, boolean useZIP,
			List<ByteBuffer> bufferPool) throws OpenPGPException
	{

		// 1. Set the internal setting based on parameters given by the user .
		//    Determine the compression level
		_useZIP = useZIP;
		_mode = mode;

		int compressLevel = OpenPGPSystemEnvironment.getInstance().getSetting(
				OpenPGPSystemEnvironmentKey.COMPRESSION, Deflater.BEST_COMPRESSION);
		// Only the four Deflater constants are accepted; levels 2 to 8 are rejected even though
		// Deflater supports them.
		if (compressLevel != Deflater.BEST_COMPRESSION && compressLevel != Deflater.DEFAULT_COMPRESSION
				&& compressLevel != Deflater.BEST_SPEED && compressLevel != Deflater.NO_COMPRESSION)
		{
			throw new OpenPGPException(messageResources.getMessage(
					MessageResourceKey.INVALID_COMPRESS_LEVEL, compressLevel));
		}

		// 2. Create the deflater and inflater; with useZIP the data is stored raw (no ZLIB wrapper).
		try
		{
			_compressor = new Deflater(compressLevel, _useZIP);
			_compressor.setStrategy(Deflater.DEFAULT_STRATEGY);
			_decompresser = new Inflater(_useZIP);
		} catch (Exception e)
		{
			throw new OpenPGPException(e);
		}

		// The pool list is shared with the caller and changed in place: buffers are taken from it
		// and put back.
		_bufferPool = bufferPool;
	}

	/**
	 * End processing with the specified buffer and length. Does the processing and results are returned.
	 * 
	 * @param input -
	 *          input buffer containing data
	 * @param length -
	 *          number of valid input bytes
	 * @return result of processing
	 * @exception OpenPGPException -
	 *              if a problem occurs during processing
	 */
	public List<ByteBuffer> endProcess(ByteBuffer input, int length) throws OpenPGPException
	{

		// All remaining input is processed with no limit before the flush, so the flushed data
		// follows it in order.
		List<ByteBuffer> result = process(input, length, -1);
		result.addAll(endProcess());
		return result;
	} // end of endProcess(ByteBuffer, int)

	/**
	 * Start the processing using the optimal facility size specified. The optimal size is used to determine the initial
	 * size of the internal buffer. <b>Optimal size is only valid when process is entirely streamed.</b>
	 * 
	 * @param optimalFacilitySize -
	 *          number of bytes for the preferred facility to process on
	 * @param wantOutput -
	 *          true if an output buffer should be allocated
	 * @return a new output ByteBuffer of optimalFacilitySize bytes, or null if wantOutput is false
	 * @exception OpenPGPException -
	 *              if a problem occurs during processing
	 */
	public ByteBuffer startProcess(int optimalFacilitySize, boolean wantOutput)
			throws OpenPGPException
	{
		// store optimal size to use it in endProcess if necessary
		_facilityOptimalSize = optimalFacilitySize;
		// if we are starting streaming, we are starting with a whole new stream ...
		// we just reset the decompresser/compresser.
		_compressor.reset();
		// Both are reset whatever the mode, so a new stream starts with no state left from an
		// earlier one.
		_decompresser.reset();
		// create an output buffer of at least the optimalFacilitySize
		ByteBuffer output = wantOutput ? ByteBuffer.allocate(optimalFacilitySize)
				: null;

		// The output buffer counts as an allocation only when one is created.
		if (wantOutput)
			this._numberOfAllocations+=1;

		return output;
	}

	/**
	 * Process the specified buffer and length. Does the processing and results are returned.
	 * 
	 * @param input -
	 *          input buffer containing data
	 * @param length -
	 *          number of valid input bytes
	 * @return result of processing
	 * @exception OpenPGPException -
	 *              if a problem occurs during processing
	 */
	public List<ByteBuffer> process(ByteBuffer input, int length) throws OpenPGPException
	{

		return process(input, length, -1);
	} // end of process(input, length)
	
	private void setInflaterInputFromUnusedData()
	{
		if (_decompresser.needsInput() && _unusedInputNumberOfBytes != 0)
					{
						// The previous input array goes back to the pool only when the inflater
						// needs input, so it has finished reading it; the pool is held below 10
						// buffers.
						if (lastInputSet != null && _bufferPool.size() < 10)
							_bufferPool.add(
									lastInputSet.clear());
						byte[] array = null;
						// flip turns the filled buffer into a readable one spanning exactly the
						// bytes copied in.
						lastInputSet = _unusedInput.remove(0).flip();

						int size = lastInputSet.remaining();

						array = lastInputSet.array();
						// The counter drops as soon as a buffer is handed to the inflater, so it
						// counts only bytes still queued in _unusedInput.
						_unusedInputNumberOfBytes -= size;

						_decompresser.setInput(array, lastInputSet.arrayOffset(), size);
					}
	}
	
	private void handleInputForInflater(ByteBuffer input, int length)
	{
		assert ! finished() : "Attempting to add input when we are finished!";

		// Zero-length input adds nothing and leaves the byte counter and queue unchanged.
		if (length == 0)
			return;

		// the input is added to the _unusedInput buffers
		this._unusedInputNumberOfBytes += length;

		ByteBuffer byteStore = null;

		// Copy the input into as many pooled buffers as are available
		int remaining = length;
		// Pooled buffers are filled and removed from the pool one by one. Example: length 50000
		// with one 32768-byte pooled buffer puts 32768 bytes there and allocates a 17232-byte
		// buffer for the rest.
		for (Iterator<ByteBuffer> it = _bufferPool.iterator() ; 
			it.hasNext() && remaining > 0 ; )
		{
			byteStore = it.next();
			it.remove();
			int size = Math.min(remaining, byteStore.capacity()); 
			ByteBufferHandling.bulkCopy(input, byteStore, size);
			remaining -= size;
			_unusedInput.add(byteStore);
		}
		// Whatever the pool could not hold goes into one buffer sized exactly to the remainder.
		if (remaining != 0)
		{
			byteStore = ByteBuffer.allocate(remaining);
			ByteBufferHandling.bulkCopy(input, byteStore, remaining);
			_unusedInput.add(byteStore);
			_numberOfAllocations++;
		}

		// If the inflater is idle, it gets the oldest queued buffer right away.
		setInflaterInputFromUnusedData();
	}

	/**
	 * Process the specified buffer and length. Does the processing and results are returned.
	 * 
	 * @param input -
	 *          input buffer containing data
	 * @param length -
	 *          number of valid input bytes
	 * @param limit -
	 *          maximum number of output bytes that are returned when decompressing; <b>Limit is ignored when
	 *          compressing</b>
	 * @return a list of byteBuffers, possibly empty.
	 * @exception OpenPGPException -
	 *              if a problem occurs during processing
	 */
	public List<ByteBuffer> process(ByteBuffer input, int length, long limit)
			throws OpenPGPException
	{
		return process(input, length, limit, null, 0);
	}

	public List<ByteBuffer> process(ByteBuffer input, int length, long limit, 
			List<BufferIdentityMapKey> identitykeys, int startIndex)
			throws OpenPGPException
	{

		// Decompressed data is gathered in _unusedOutput, and at most limit bytes are handed back;
		// anything above the limit stays there for later calls or endProcess.
		if (_mode==CompressionFacilityMode.DECOMPRESS)
		{
			processHelper(input, length, limit, true);

			ArrayList<ByteBuffer> result = new ArrayList<ByteBuffer>();
			// take the buffers direct from "unusedOutput".
			if (_unusedOutput.size() > 0)
			ByteBufferHandling.retrieveBuffers(_unusedOutput, result, limit, identitykeys, startIndex);
			return result;
		}
		else
			return processHelper(input, length, -1, false);
	}

	private List<ByteBuffer> processHelper(ByteBuffer input, int length, long limit, 
			boolean outputPool)
			throws OpenPGPException
	{

		ArrayList<ByteBuffer> result = new ArrayList<ByteBuffer>();

		if (_mode == CompressionFacilityMode.COMPRESS)
		{
			// we actually have some input to process
			if (input.hasArray())
			{
				assert _compressor.needsInput() : "Attempting to set Input when _compressor doesn't need any!";
				// The backing array is passed without a copy, so the deflater reads the caller's
				// bytes in place; the position is moved past them at once, so the caller sees them
				// as consumed.
				_compressor.setInput(input.array(), input.arrayOffset() + 
						input.position(), length);
				input.position(input.position() + length);
			}
			else
			{
				if (lastInputSet != null && _bufferPool.size() < 10)
					_bufferPool.add(lastInputSet.clear());
				// Input with no backing array is copied into a pooled or new array, which is kept
				// in lastInputSet so the next call can return it to the pool.
				byte[] inputArray = getMemory(length);
				
				lastInputSet = ByteBuffer.wrap(inputArray);
				
				input.get(inputArray, 0, length);
				assert _compressor.needsInput() : "Attempting to set Input when _compressor doesn't need any!";
				_compressor.setInput(inputArray, 0, length);
			}
			
			// process passes -1 when compressing, so the size is always _facilityOptimalSize here.
			// Example: limit 100000 would give min(100000, 32768) = 32768.
			int bufferSize = limit == -1 ? _facilityOptimalSize : (int) Math.min( limit, DEFAULT_BUFFER_SIZE );
			long deliveredSize = 0;
			
			// deflate until the compressor needs more input (or the limit is reached)
			while ( ! _compressor.needsInput() && ( limit == -1 || deliveredSize < limit ))
			{
				// take an output array from the pool or allocate a new one
				byte[] outputArray = getMemory(bufferSize);
				
				// deflate fills up to the whole array length, so a pooled array larger than
				// bufferSize can yield a larger chunk.
				int deliveredNumenterOfBytes = _compressor.deflate(outputArray);
				deliveredSize += deliveredNumenterOfBytes;
				
				if (deliveredNumenterOfBytes > 0)
				{
					ByteBuffer t = ByteBuffer.wrap(outputArray, 0, deliveredNumenterOfBytes);
					// position at the end of the written data
					t.position(deliveredNumenterOfBytes);
					result.add(t);
				}
			} // end of deflate the data
		} // end of processDeflate
		else
		{ // Decompress
			// we are working on a stream using the ZLIB zstream model: input is reset
			// when data expected has been reached,
			// but we are in a case of reading a given number of bytes from a filled
			// buffer, which could contain more bytes in addition

			// Assertions
			assert ( ! finished() ) : "Attempting to process when decompresser is finished!";
			
			int totalNumberOfBytesDelivered = 0;
			int numberOfCalls = 0;
			boolean inputCopied = false;
			// With limit -1 the loop runs until the inflater finishes or runs dry; otherwise it
			// stops once the limit is reached.
			while (( limit == -1 ) || ( totalNumberOfBytesDelivered < limit ))
			{
				// If we're finished we want to return, even if we aren't called
				// with end of input, because we might not be wanting to consume
				// any more data anyway - we leave this decision to the caller.
				if ( finished() )
					return result;			
				
				numberOfCalls++;
				
				// the output array for the call to inflate(byte[] dest, offset, length)
				byte[] resultOfInflate = null;
				int inputArrayOffset = 0;
				int numBytesWeGotThisRun = 0;
				// The chunk is capped by what the limit still allows. Example: limit 40000 with
				// 30000 delivered gives min(32768, 10000) = 10000.
				int bufferLengthRemaining = limit == -1 ? DEFAULT_BUFFER_SIZE : (int) Math.min( DEFAULT_BUFFER_SIZE, limit - totalNumberOfBytesDelivered );
				
				// this value will always point to the buffer we are adding data on. If not null
				// and not full, then we have one that we can add on. Otherwise a new buffer
				// is added to the _unusedOutput list
				ByteBuffer partialOutputBuffer = null;
				
				// need to create some output memory. If this is being used to be 
				// put into the unused output list, then first try to get it from
				// the unused output buffer list
				
				if (outputPool)
				{
					// The newest buffer in _unusedOutput is reused while it has room; the
					// assignment inside the condition picks it.
					if (_unusedOutput.isEmpty() || 
						(partialOutputBuffer = _unusedOutput.get(_unusedOutput.size() - 1)).position() 
						>= partialOutputBuffer.capacity()) 
					{
						// there are no unused buffers OR the existing buffer is full, so check the buffer
						// pool. if this is also null, then make one.
						partialOutputBuffer = _bufferPool.isEmpty() ? null : _bufferPool.remove(0);
						if (partialOutputBuffer != null)
							_unusedOutput.add(partialOutputBuffer);
						if (partialOutputBuffer == null)
						{
							// A fresh buffer is only as large as the room the limit leaves, so
							// near the limit it can be smaller than DEFAULT_BUFFER_SIZE.
							_unusedOutput.add(partialOutputBuffer = ByteBuffer.allocate(bufferLengthRemaining));
							_numberOfAllocations++;
						}
					}
						
					resultOfInflate = partialOutputBuffer.array();
					inputArrayOffset = partialOutputBuffer.arrayOffset() + partialOutputBuffer.position();
					bufferLengthRemaining = partialOutputBuffer.capacity() - partialOutputBuffer.position();
					partialOutputBuffer.limit(partialOutputBuffer.capacity());
				}
				else
				{
					// no need to worry about unused buffers. Just add the buffers 
					// straight to the output ArrayList. Take an array from the pool
					// or make a new array of bytes.
					ByteBuffer output = _bufferPool.isEmpty() ? null : _bufferPool.remove(0);
					if (output != null)
					{
						if (output.hasArray())
						{
							resultOfInflate = output.array();
							bufferLengthRemaining = output.capacity();		
						}
						else
						{
							// A pooled buffer with no backing array cannot be inflated into, so it
							// goes back to the pool, but only while the pool has fewer than 10
							// buffers.
							if (_bufferPool.size() < 10)
								_bufferPool.add(output);
						}
					}

					if (resultOfInflate == null)
					{
						this._numberOfAllocations++;
						resultOfInflate = new byte[bufferLengthRemaining];
						bufferLengthRemaining = resultOfInflate.length;
					}				
				}
				
				try
				{
					// Set up the inflater.
					if ( _decompresser.needsInput() )
					{
						if ( _unusedInput.size() > 0 ) 
						{
							setInflaterInputFromUnusedData();
						}
						else
						{
							// inputCopied makes sure the caller's input is queued only once per
							// call, wherever in the loop that happens.
							if ( length != 0 && ! inputCopied )
							{
								handleInputForInflater(input, length);
								inputCopied = true;
							}
						}
					}
					
					// We now inflate directly into the output.
					if (( numBytesWeGotThisRun = _decompresser.inflate(resultOfInflate, 
							inputArrayOffset, bufferLengthRemaining )) != 0 )
					{
						totalNumberOfBytesDelivered += numBytesWeGotThisRun;
						if (outputPool)
							partialOutputBuffer.position(partialOutputBuffer.position() + numBytesWeGotThisRun);
						else
						{
							// Each output chunk has its position at the end of its data, like the
							// other outputs here, so readers must flip it first.
							ByteBuffer t = ByteBuffer.wrap(resultOfInflate, 0, numBytesWeGotThisRun);
							t.position(numBytesWeGotThisRun);
							result.add(t);
						}
						// we could get more ...
						// now there is more bytes to be ADDED to the output buffer
						// buffer, so we just loop back and keep trying ...
						if ( length != 0 && ! inputCopied )
						{
							handleInputForInflater(input, length);
							inputCopied = true;
						}
						continue;
					}
					// otherwise, we didn't return any data. If we need some
					// input then we need to keep looping to extract more data.
					
					// If we're finished, we're done, so return.
					if ( finished() )
						return result;

					// Otherwise the decompresser should need more input and no dictionary.
					// Whenever we return because no data could be extracted, the input of
					// the decompresser is set to an empty byte array.
					assert _decompresser.needsInput() : "Decompresser didn't return the bytes needed, then it should need bytes.";
					assert ! _decompresser.needsDictionary() : "Decompresser should not need a dictionary!";
					
					// If the given input has not been handed over yet, do it now and
					// try to inflate again; inputCopied ensures this happens only once.
					if ( length != 0 && ! inputCopied )
					{
						handleInputForInflater(input, length);
						inputCopied = true;
						
						if ( (numBytesWeGotThisRun = _decompresser.inflate(resultOfInflate, inputArrayOffset, bufferLengthRemaining )) != 0 )
						{
							totalNumberOfBytesDelivered += numBytesWeGotThisRun;
							
							if (outputPool)
								partialOutputBuffer.position(partialOutputBuffer.position() + numBytesWeGotThisRun);
							else
							{
								ByteBuffer t = ByteBuffer.wrap(resultOfInflate, 0, numBytesWeGotThisRun);
								t.position(numBytesWeGotThisRun);
								result.add(t);
							}
							
							continue;
						}
						else
						{
							if ( _decompresser.needsInput() && ! _decompresser.finished())
								_decompresser.setInput(EMPTY);
							return result;
						}							
					}
				
					// Now we check the case where we didn't have any input passed in,
					// but there is some unused input that we haven't used. In this
					// case we set the input to be the unusued input and try to inflate.
					// This is useful for the case where we are not calling end.					
					if ( length == 0 && _unusedInput.size() > 0 )
					{
						assert ( ! inputCopied ) : "Since number of input bytes =0, input should not be handled";
						
						setInflaterInputFromUnusedData();
						if ( (numBytesWeGotThisRun = _decompresser.inflate(resultOfInflate, inputArrayOffset, bufferLengthRemaining )) != 0 )
						{
							totalNumberOfBytesDelivered += numBytesWeGotThisRun;
							
							if (outputPool)
								partialOutputBuffer.position(partialOutputBuffer.position() + numBytesWeGotThisRun);
							else
							{
								ByteBuffer t = ByteBuffer.wrap(resultOfInflate, 0, numBytesWeGotThisRun);
								t.position(numBytesWeGotThisRun);
								result.add(t);
							}
							
							continue;
						}
						else
						{
							if (_decompresser.needsInput() && ! _decompresser.finished())
								_decompresser.setInput(EMPTY);
							return result;
						}							
					}

					// if the decompresser needs input, its input is set to an empty array
					if (_decompresser.needsInput() && ! _decompresser.finished())
						_decompresser.setInput(EMPTY);
					
					return result;
				}
				catch (DataFormatException dfe)
				{
					throw new OpenPGPException(dfe);
				}	
			}
			// the output limit has been reached: keep the given input for the next call
			if ( length != 0 && ! inputCopied && ! finished() )
			{
				handleInputForInflater(input, length);
				inputCopied = true;
			}
			return result;
		}
		// clear the input of the inflater/deflater while it is not finished and still needs input
		if ((_decompresser != null && ! _decompresser.finished() && _decompresser.needsInput()))
			_decompresser.setInput(EMPTY);
		// Compress mode only gets here, since decompress returns earlier; the input is reset when
		// the deflater has used it all.
		if ((_compressor != null && !_compressor.finished() 
				&& _compressor.needsInput()))
			_compressor.setInput(EMPTY);
			
			return result;

	} // end of processHelper

	/**
	 * Call when no more input will be supplied and all data should be processed. This method typically "flushes" the
	 * facility.
	 * 
	 * @return the result of finishing the c/d ...
	 * @exception OpenPGPException -
	 *              if a problem occurs during processing
	 */
	public List<ByteBuffer> endProcess() throws OpenPGPException
	{

		ArrayList<ByteBuffer> result = new ArrayList<ByteBuffer>();
		
		if (_mode == CompressionFacilityMode.COMPRESS)
		{
			// this is very important, otherwise the deflater never reaches the finished state; we
			// say to the _compressor "that I don't want to fill more input buffer, and now, you should do something"

			_compressor.finish();

			// compress data until they reach the end-of-file;
			while (_compressor.finished() == false)
			{
				// setting a well-suited processing memory
				byte[] deflateArray = new byte[_facilityOptimalSize / 2];
				_numberOfAllocations+=1;

				int deliveredNumberOfBytes = _compressor.deflate(deflateArray);

				// return deflated data (just deflated)
				if (deliveredNumberOfBytes > 0)
				{
					ByteBuffer t = ByteBuffer.wrap(deflateArray, 0, deliveredNumberOfBytes);
					t.position(deliveredNumberOfBytes);
					result.add(t);
				}
			} // end of while
			// After end() the deflater cannot be used again, so this instance cannot start a new
			// stream.
			_compressor.end();
			_decompresser.end();
		} // end of processDeflate
		else
		{ // else of if, works for decompress only.

			
			try
			{
				// first return the output that is still pending
				ByteBufferHandling.retrieveBuffers(_unusedOutput, result, -1);
				while (!finished())
				{
					byte[] resultOfInflate = new byte[ DEFAULT_BUFFER_SIZE ];
					_numberOfAllocations+=1;
					int numBytesWeGotThisRun;

					// Set up the inflater.
					if ( _decompresser.needsInput() )
					{
						if ( _unusedInput.size() > 0 )
						{
							setInflaterInputFromUnusedData();
						}
					}
					
					// We now inflate directly into the output.
					if (( numBytesWeGotThisRun = _decompresser.inflate(resultOfInflate) ) != 0 )
					{
						// now there is more bytes to be ADDED to the output buffer
						// buffer, so we just loop back and keep trying ...

						ByteBuffer t = ByteBuffer.wrap(resultOfInflate, 0, numBytesWeGotThisRun);
						t.position(numBytesWeGotThisRun);
						result.add(t);
						
						continue;
					}
					else
					{
						// Inflate gave nothing, the stream is not finished and no queued input is
						// left, so the compressed data ends too early and an error is raised.
						if (!finished() && _unusedInput.size() == 0)
							throw new DataFormatException("compressed data ends before its end marker");
					}
				} // end of while
				// When the loop ends, every queued input buffer should have been handed to the
				// inflater.
				assert _unusedInput.size() == 0 : "Oh boy, unusedInput, but we are finished! Something is wrong, "+_unusedInput.size();
			} // end of try inflate	 
			catch (DataFormatException dfe)
			{
				_decompresser.end();
				_compressor.end();
				throw new OpenPGPException(dfe);
			}
			// After end() the inflater cannot be used again either.
			_decompresser.end();
			_compressor.end();
		} // end of processInflate

		return result;
	} // end of endProcess()

	/**
	 * Whether the decompresser has finished (or needs a dictionary)
	 * 
	 * @return true is the processor is finished, false otherwise
	 */
	public boolean finished()
	{
		assert _mode == CompressionFacilityMode.DECOMPRESS : "Finished method only applicable to decompress mode.";
		// A pending preset dictionary also counts as finished, so the decompress loops stop
		// instead of waiting for input that could never satisfy the inflater.
		return (_mode == CompressionFacilityMode.DECOMPRESS) ? (_decompresser
				.finished() || _decompresser.needsDictionary()) : false;
	}

	/**
	 * If data is still buffered internal
	 * 
	 * @return the number of bytes that are currently still buffered
	 */
	public int getUnusedInputNumberOfBytes()
	{
		return _unusedInputNumberOfBytes;
	}

	/**
	 * Gets the unused internal output list after the finished state has been reached. This can be useful when the stream
	 * being decoded is nested inside other data.
	 * 
	 * @return the output buffer containing unused data
	 */
	public List<ByteBuffer> getUnusedOutput()
	{
		return _unusedOutput;
	}
	
	/**
	 * Takes the first pooled buffer with a backing array of at least size bytes and removes it
	 * from the pool; the array returned may be longer than size.
	 */
	private byte[] getMemory(int size)
	{
		byte[] ret = null;
		for (Iterator<ByteBuffer> it = _bufferPool.iterator();
			it.hasNext(); )
		{
			ByteBuffer next = it.next();
			
			if (next.capacity() >= size && next.hasArray())
			{
				ret = next.array();
				it.remove();
				break;
			}
		}

		// Nothing in the pool fits, so a new array of exactly size bytes is made and counted.
		if (ret == null)
		{
			ret = new byte[size];
			_numberOfAllocations++;
		}
		return ret;
	}
}
