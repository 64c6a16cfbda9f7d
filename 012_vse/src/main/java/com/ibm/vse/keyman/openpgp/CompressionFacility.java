package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.BufferIdentityMapKey;
import com.ibm.vse.keyman.utils.ByteBufferHandling;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides an abstraction of use to compress or decompress data written to or read from a Facility respectively.
 */
public abstract class CompressionFacility extends IOFacility {

	public static final String JAVA_SOURCE_ID =
		"@(#)76 1.57.2.2  src/com/ibm/encryptionfacility/openpgp/facility/compress/CompressionFacility.java, OpenPGP, EFOpenPGP 8/18/06 09:49:03";

	private final String CLASSNAME = this.getClass().getName();

	/**
	 * The input for a read or output for a write.
	 */
	protected Facility _facility;

	/**
	 * Holds the current mode of the de/compressor
	 */
	protected CompressionFacilityMode _compressionMode;

	/**
	 * The compressor/decompressor currently being used
	 */
	protected CompressionFacilityProcessor _facilityProcessor;

	/**
	 * Used as the data source for _facilityProcessor when reading.
	 */
	protected ByteBuffer _facilityProcessorTransferBuffer;

	/**
	 * Holds bytes read during a call to peek. When usePeekedBytes is called this buffer supplies the bytes used.
	 */
	protected ByteBuffer _peekedBytes = null;

	/**
	 * Tells how much data is available from _peekedBytes,
	 */
	protected int _peekedDataAvailable = 0;

	/**
	 * Set when the source returns -1, when _facilityBytesRead reaches _maxNumberOfBytesToProduce,
	 * or when the decompressor finishes. While it is set, read pulls no more source bytes.
	 */
	private boolean _facilityExhausted = false;

	/**
	 * Tells if this facility has completed processing.
	 */
	private boolean _finished = false;

	/**
	 * Holds the final output of the processor that has not yet been returned by read.
	 */
	private ArrayList<ByteBuffer> _unusedFinalBytes = new ArrayList<ByteBuffer>();

	/**
	 * This is the number of bytes added to the input of a _facilityProcess via addInput
	 */
	private int _numberOfBytesAddedToInput = 0;

	/**
	 * signals that the _maxNumberOfBytesToProduce value has changed since the last read call that was called. Used for when
	 * _facilityExhausted is reset.
	 */
	private boolean _maxNumberToProduceUpdatedSinceLastRead = false;

	/**
	 * additional header info with regards to compression facilities. Used to get the partial bit and the data length to terminate an
	 * asymmetric read.
	 */
	private PacketHeader<PacketType> _compressedDataPacketHeader = null;

	/**
	 * This is the maximum size of the bufferPool that is being used.
	 */
	final static int BUFFER_POOL_MAX = 10;

	/**
	 * A pool of buffers to be used by facilities. Once a buffer is no longer needed, it is added to this collection only if the
	 * collection isn't full.
	 */
	protected static final List<ByteBuffer> BUFFER_POOL = new ArrayList<ByteBuffer>();

	/**
	 * stores bufferCandidates to be added to the buffer pool.
	 */
	private List<BufferIdentityMapKey> _poolCandidates = new ArrayList<BufferIdentityMapKey>();

	/**
	 * This reflects the largest number seen in BUFFER_POOL.size()
	 */
	private static int _maxBufferPoolEncountered = 0;

	/**
	 * This reflects the largest number seen in poolCandidates.size()
	 */
	private int _maxPoolCandidatesEncountered = 0;
	/**
	 * This reflects the largest number seen in sharedBuffersMap.size()
	 */
	private static int _maxSharedBuffersEncountered = 0;

	private int _numberOfAllocations = 0;

	/**
	 * Creates an instance with a capacity of blockSize.
	 */
	protected CompressionFacility(int blockSize, // the block size
			Facility facility, // the source or destination
			CompressionFacilityMode mode) // the mode
			throws OpenPGPException {

		// A DECOMPRESS facility can only be read and a COMPRESS facility can only be written.
		// setMode applies the same mapping later.
		super(blockSize, ((mode == CompressionFacilityMode.DECOMPRESS) ? IOFacilityMode.READ_ONLY : IOFacilityMode.WRITE_ONLY), false);

		_facility = facility;
		_compressionMode = mode;

		_facilityProcessor = generateAlgorithmProcessor(_compressionMode);
		// The processor supplies the transfer buffer that holds source bytes read for it. Its
		// capacity is tested in produce to choose the helper path.
		_facilityProcessorTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
	}

	/**
	 * used to set the packetHeader when this facility was created by the parser for a CompressedDataPacket
	 * 
	 * @param header
	 */
	public void setCompressedDataPacketHeader(PacketHeader<PacketType> header) {
		_compressedDataPacketHeader = header;
	}

	/**
	 * Passes numberOfBytesToAdd bytes of buffersToUse to the processor. If there are peeked bytes, they are prepended onto the
	 * returned collection.
	 * 
	 * @param buffersToUse
	 *            the buffers to be used for processing
	 * @param numberOfBytesToAdd
	 *            the number of bytes to be grabbed from buffersToUse to process
	 * @param maxNumberOfBytesToProduce
	 *            the maximum number of output bytes wanted, or -1 for no limit
	 * @param consume
	 *            if true, the resultant output from the compressor/decompressor is consumed by _facility and the buffers are
	 *            returned to the buffer pool.
	 * @return
	 * @throws OpenPGPException
	 */
	private List<ByteBuffer> addInput(ByteBuffer buffersToUse, int numberOfBytesToAdd, long maxNumberOfBytesToProduce, boolean consume)
			throws OpenPGPException {

		List<ByteBuffer> output = null;

		if (numberOfBytesToAdd > 0) {
			int sizeToPass = 0;
			// Peeked bytes are handed out ahead of new output, so they count against the limit.
			// With limit 10 and 2 peeked, 8 is passed. With limit 2 and 3 peeked, 0 is passed. -1
			// passes through as no limit.
			if (maxNumberOfBytesToProduce == -1) {
				sizeToPass = -1;
			} else if (_peekedDataAvailable >= maxNumberOfBytesToProduce) {
				sizeToPass = 0;
			} else {
				sizeToPass = (int) maxNumberOfBytesToProduce - _peekedDataAvailable;
			}
			output = _facilityProcessor.process(buffersToUse, numberOfBytesToAdd, sizeToPass, _poolCandidates, BUFFER_POOL_MAX
					- BUFFER_POOL.size());
			// A finished decompressor needs no more source bytes, so the read loop can stop.
			if (_compressionMode == CompressionFacilityMode.DECOMPRESS && _facilityProcessor.finished()) {
				// set to true so that a call to produce can occur without have to pass through any more processing.
				_facilityExhausted = true;
			}
			_numberOfBytesAddedToInput += numberOfBytesToAdd;
		}
		if (_mode == IOFacilityMode.READ_ONLY && _peekedDataAvailable > 0) {
			// Peeked bytes are placed in front of the processor output so they keep their original
			// order in the stream.
			output = usePeekedBytes(output, (int) Math.min(_peekedDataAvailable, maxNumberOfBytesToProduce));
			assert (output != null) : "There were peeked bytes, yet usePeekedBytes returned null!";
		}

		if (consume && output != null) {
			BufferIdentityMapKey byteBufferKey = new BufferIdentityMapKey();
			for (ByteBuffer buffer : output) {
				// Each output buffer is flipped before it is consumed. Callers of addInput with
				// consume false must flip the buffers themselves.
				buffer.flip();
				_facility.consume(buffer);

				byteBufferKey.setBuffer(buffer);
				// The identity key finds this exact buffer object, not one with equal contents.
				// When a shared buffer is recorded, that buffer is pooled instead of the consumed
				// one.
				ByteBuffer sharedBuffer = ByteBufferHandling.SHARED_BUFFERS_MAP.remove(byteBufferKey);

				// return the consumed buffer to the pool while it has room
				if (BUFFER_POOL.size() < BUFFER_POOL_MAX) {
					if (sharedBuffer != null) {
						BUFFER_POOL.add(sharedBuffer.clear());
					} else {
						BUFFER_POOL.add(buffer.clear());
					}
				}

			}
		}
		return output;
	}

	/**
	 * Calls _facilityProcessor.endProcess(), then if consume is passed in as true, the facility also consumes any final bytes. The
	 * results are returned to the caller.
	 * 
	 * @param consume
	 * @return
	 * @throws OpenPGPException
	 */
	private List<ByteBuffer> getResults(boolean consume) throws OpenPGPException {
		// When reading, any peeked bytes still held go in front of the final output. Afterwards no
		// peeked data remains.
		List<ByteBuffer> output = _facilityProcessor.endProcess();
		if (_mode == IOFacilityMode.READ_ONLY && _peekedDataAvailable > 0) {
			output = usePeekedBytes(output, _peekedDataAvailable);
			assert (output != null) : "There were peeked bytes, yet usePeekedBytes returned null!";
			assert _peekedDataAvailable == 0 : "Should have used all the peeked data!";
		}
		if (consume && output != null) {
			for (ByteBuffer buffer : output) {
				buffer.flip();
				_facility.consume(buffer);

			}
		}
		// Set even when consume is false, so done does not end the processor a second time.
		_finished = true;

		return output;
	}

	/**
	 * Ends this de/compression process. If a write call was performed on this facility, or it is in middle of a read call, you are
	 * required to call this to end the de/compression process.
	 */
	@Override
	public void done() throws OpenPGPException {
		if (!_finished) {
			getResults(true);
		}

	}

	/**
	 * This method is to allow simulations to be performed where previously written to or read data requires peeking. To ensure
	 * consistency, simulations may only be of this size.
	 */
	@Override
	public int getMaxSimulationSize() {
		// Bounds the bytes peek can hold and sets the size of the replacement _peekedBytes buffer.
		return 2;
	}

	/**
	 * Ends this de/compression process. If a write call was performed on this facility, or it is in middle of a read call, you are
	 * required to call this to end the de/compression process.
	 */
	@Override
	public void close() throws OpenPGPException {
		done();
	}

	/**
	 * Makes sure that the contents of this facility are written to the underlying facility
	 */
	@Override
	public void flush() throws IOException, OpenPGPException {
		assert (_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to write when in read only mode!";
		assert (_compressionMode == CompressionFacilityMode.COMPRESS) : "Attempting to flush when in decompress only mode!";

		if (_facility instanceof IOFacility) {
			((IOFacility) _facility).flush();
		}
	}

	/**
	 * Used by proxies to keep track of encloding and enclosed facilities etc.
	 * 
	 * @return the reference to _facility
	 */
	public Facility getFacility() {
		return _facility;
	}

	/**
	 * Resets, that is prepares this facility to have more data written to it. This facility, should behave as if it had just been
	 * created. Carries with it the implication that any data written to this CompressionFacility prior to this reset call may be lost.
	 */
	@Override
	public void reset() throws OpenPGPException {
		/**
		 * If done is not called before reset, the data in the compressor is thrown away.
		 */
		_facilityProcessor.startProcess(_optimalBlockSize, false);
		_facilityProcessorTransferBuffer.clear();

		_finished = false;
		_facilityExhausted = false;
		_facilityBytesRead = 0;
		if (_peekedBytes != null) {
			_peekedBytes.clear();
		}
		_peekedDataAvailable = 0;
		_facility.reset();
		_unusedFinalBytes.clear();
	}

	public CompressionFacilityMode getCompressMode() {
		return _compressionMode;
	}

	/**
	 * Sets the mode of the facility, if mode is the same as the current, nothing will happen. Otherwise reset is called and the
	 * compression mode and the IO mode are updated.
	 */
	public void setMode(CompressionFacilityMode mode) throws OpenPGPException {
		if (mode == _compressionMode) {
			return;
		}

		// reset runs before the mode changes, so the processor restarts without the old data.
		reset();
		_compressionMode = mode;
		_mode = (_compressionMode == CompressionFacilityMode.COMPRESS) ? IOFacilityMode.WRITE_ONLY : IOFacilityMode.READ_ONLY;
		_facilityProcessor = generateAlgorithmProcessor(_compressionMode);
		_facilityProcessorTransferBuffer = _facilityProcessor.startProcess(_optimalBlockSize, true);
	}

	/**
	 * @param packetHeader
	 *            the header of the compressed data packet.
	 * @param compressionID
	 *            the desired algorithm id.
	 * @param facility
	 *            is the facility to be used as input or output to the returned facility, depending on the mode.
	 * @return result is the desired compression facility as an IOFacility of the right type
	 * @throws OpenPGPException
	 */
	public static IOFacility getFacility(PacketHeader<PacketType> packetHeader, CompressionAlgorithmID compressionID, // the desired algorithm id
			Facility facility, CompressionFacilityMode mode) throws OpenPGPException {
		assert (compressionID != CompressionAlgorithmID.UNCOMPRESSED) : "Why even go through this code if uncompressed!";
		IOFacility result = null;
		/**
		 * It is a proxy for the caller as well, but for adequate encapsulation it is grouped with a Compression Facility subclass
		 */
		CompressionFacility compressionFacility = null;
		AsyncFacilityMode asyncMode = null;
		switch (compressionID) {
		case ZIP:
			result = compressionFacility = new ZIPCompressionFacility(facility, mode);
			break;
		case ZLIB:
			result = compressionFacility = new ZLIBCompressionFacility(facility, mode);
			break;
		default:
			throw new OpenPGPException("Unsupported algorithm: " + compressionID);
		}
		compressionFacility.setCompressedDataPacketHeader(packetHeader);

		// When asynchronous compression is configured, the caller gets the wrapper. The header is
		// still set on the inner compression facility.
		if (OpenPGPSystemEnvironment.getInstance().containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_COMPRESS)) {
			if (mode == CompressionFacilityMode.COMPRESS) {
				asyncMode = AsyncFacilityMode.ASYNC_CONSUME;
				result = new AsynchronousFacility(compressionFacility, asyncMode);

			} else if (mode == CompressionFacilityMode.DECOMPRESS) {
				asyncMode = AsyncFacilityMode.ASYNC_PRODUCE;
				result = new AsynchronousFacility(compressionFacility, asyncMode);
			}
		}
		return result;

	}

	/**
	 * @param packetHeader
	 *            the header of the compressed data packet.
	 * @param aliasSize
	 *            the block size passed to the created facility; a value of 1 disables the asynchronous facility.
	 * @param compressionID
	 *            the desired algorithm id.
	 * @param facility
	 *            is the facility to be used as input or output to the returned facility, depending on the mode.
	 * @return result is the desired compression facility as an IOFacility of the right type
	 * @throws OpenPGPException
	 */
	public static IOFacility getFacility(PacketHeader<PacketType> packetHeader, int aliasSize, CompressionAlgorithmID compressionID, // the desired algorithm id
			Facility facility, CompressionFacilityMode mode) throws OpenPGPException {
		assert (compressionID != CompressionAlgorithmID.UNCOMPRESSED) : "Why even go through this code if uncompressed!";
		IOFacility result = null;
		/**
		 * It is a proxy for the caller as well, but for adequate encapsulation it is grouped with a Compression Facility subclass
		 */
		CompressionFacility compressionFacility = null;
		AsyncFacilityMode asyncMode = null;
		switch (compressionID) {
		case ZIP:
			result = compressionFacility = new ZIPCompressionFacility(aliasSize, facility, mode);
			break;
		case ZLIB:
			result = compressionFacility = new ZLIBCompressionFacility(aliasSize, facility, mode);
			break;
		default:
			throw new OpenPGPException("Unsupported algorithm: " + compressionID);
		}
		compressionFacility.setCompressedDataPacketHeader(packetHeader);

		// Same as the overload above, except that an aliasSize of 1 always returns the plain
		// facility.
		if (OpenPGPSystemEnvironment.getInstance().containsKey(OpenPGPSystemEnvironmentKey.USE_ASYNC_COMPRESS) && (aliasSize != 1)) {
			if (mode == CompressionFacilityMode.COMPRESS) {
				asyncMode = AsyncFacilityMode.ASYNC_CONSUME;
				result = new AsynchronousFacility(compressionFacility, asyncMode);

			} else if (mode == CompressionFacilityMode.DECOMPRESS) {
				asyncMode = AsyncFacilityMode.ASYNC_PRODUCE;
				result = new AsynchronousFacility(compressionFacility, asyncMode);
			}
		}
		return result;

	}

	/**
	 * Called by the constructor so that each subclass can supply its own instance of a processor
	 */
	abstract CompressionFacilityProcessor generateAlgorithmProcessor(CompressionFacilityMode mode) throws OpenPGPException;

	/**
	 * Uses peeked bytes and prepends them onto returnedBuffers if there are bytes available, up to the number requested.
	 * usePeekBytes may only be used in READ_ONLY mode, in WRITE_ONLY mode, peekedDataAvailable must be zero.
	 * 
	 * @return the list in which peeked bytes are prepended.
	 */
	private List<ByteBuffer> usePeekedBytes(List<ByteBuffer> returnedBuffers, int maxNumberToUse) {
		List<ByteBuffer> result = returnedBuffers;
		if (_peekedDataAvailable > 0) {
			if (result == null) {
				result = new ArrayList<ByteBuffer>(1);
			}

			// When every peeked byte is taken, the buffer itself is handed out and a fresh one
			// replaces it, so no two owners share it.
			if (maxNumberToUse == _peekedDataAvailable) {
				result.add(0, _peekedBytes);
				_peekedBytes = ByteBuffer.allocate(getMaxSimulationSize());
				_peekedDataAvailable = 0;
			} else {
				// _peekedBytes is kept with its position equal to the bytes held. flip exposes
				// them, and compact keeps any leftover at the front in that same form.
				_peekedBytes.flip();
				int numberToMove = Math.min(maxNumberToUse, _peekedDataAvailable);
				ByteBuffer peekedBytesCopy = ByteBuffer.allocate(numberToMove);
				ByteBufferHandling.bulkCopy(_peekedBytes, peekedBytesCopy, numberToMove);
				result.add(0, peekedBytesCopy);
				_peekedDataAvailable -= numberToMove;
				if (_peekedDataAvailable == 0) {
					_peekedBytes.clear();
				} else {
					_peekedBytes.compact();
				}
			}

		}
		return result;
	}

	/**
	 * This method is to allow simulations to be performed where previously written to or read data requires peeking.
	 * 
	 * Attempts to peek at length number of bytes currently available in source. Returns the number of bytes peeked, or -1 if
	 * already finished and no more input is available. Peeked bytes are still returned by a subsequent read.
	 */
	@Override
	public int peek(byte[] dest, int offset, int length) throws OpenPGPException, IOException {
		assert (length <= getMaxSimulationSize()) : "Attempting to simulate more than possible!";

		if (_finished && _unusedFinalBytes.size() == 0 && _peekedDataAvailable == 0) {
			return -1;
		} else if (length == 0) {
			return 0;
		} else if (length <= _peekedDataAvailable) {
			// Reading from the start and then restoring the position leaves the peeked bytes in
			// place for the next read.
			_peekedBytes.rewind();
			_peekedBytes.get(dest, offset, length);
			_peekedBytes.position(_peekedDataAvailable);
			return length;
		} else if (_finished) {
			// copy the contents of the unusedFinalBytes, into the dest array based on offset and length.
			int bytesRead = 0;
			ArrayList<ByteBuffer> collectedBytes = new ArrayList<ByteBuffer>();
			if (ByteBufferHandling.viewBuffers(_unusedFinalBytes, collectedBytes, length) > 0) {
				for (ByteBuffer buffer : collectedBytes) {
					buffer.flip();
					int numberOfBytesToGrab = buffer.remaining();

					buffer.get(dest, offset + bytesRead, numberOfBytesToGrab);
					bytesRead += numberOfBytesToGrab;
				}
			}
			return bytesRead;
		} else {
			// The bytes come from read, so read later returns them again through
			// _peekedDataAvailable. The duplicate keeps position equal to the count held, while
			// the original is flipped only to copy into dest.
			ByteBuffer peekedBytes = ByteBuffer.allocate(getMaxSimulationSize());
			_peekedDataAvailable = read(peekedBytes, peekedBytes.remaining());
			// No more data, so the facility is marked finished and nothing is held as peeked.
			if (_peekedDataAvailable == -1) {
				_finished = true;
				_peekedDataAvailable = 0;
				return -1;
			} else {
				_peekedBytes = peekedBytes.duplicate();
				peekedBytes.flip();
				int returnedCopySize = Math.min(length, _peekedDataAvailable);
				peekedBytes.get(dest, offset, returnedCopySize);
				return returnedCopySize;

			}
		}
	}

	/**
	 * Reads the number of bytes specified from the underlying facility and places them in dest. Make sure you put enough bytes into the
	 * underlying facility you are about to read from, if you want any meaningful data returned.
	 */
	@Override
	public int read(ByteBuffer dest, int numberOfBytesToRetrieve) throws OpenPGPException {
		assert (_mode == IOFacilityMode.READ_ONLY) : "Attempting to read when in write only mode!";
		assert (_compressionMode == CompressionFacilityMode.DECOMPRESS) : "Attempting to read when in compress mode!";
		assert (_compressedDataPacketHeader.getPacketType() == PacketType.COMPRESSED_DATA) : "CompressionFacility should only have a compressed data packet header.  It has: "
				+ _compressedDataPacketHeader.getPacketType();

		long compressedDataPacketLength = _compressedDataPacketHeader.getDataLength();
		// In order to handle reading from obligatory streamed compressed data packets, we must be able to detect that the end of a
		// packet has been reached
		if (!_compressedDataPacketHeader.isPartialBodyLength() && compressedDataPacketLength != -1) {
			// For a fixed-length packet the limit is set from the header on every read. A data
			// length of 100 sets it to 99.
			_maxNumberOfBytesToProduce = compressedDataPacketLength - 1; // the count starts at zero.
		}

		// A new, smaller limit can still allow more source bytes, so exhaustion is cleared once.
		// The flag is then cleared so the same change is not acted on again.
		if (!_finished && _facilityExhausted && _maxNumberToProduceUpdatedSinceLastRead) {
			// the next possible packetHeader may have a smaller data length, that is
			// _maxNumberToProduceUpdated stores the fact that the next packet was smaller then previous.
			_facilityExhausted = false;
		}

		if (_maxNumberToProduceUpdatedSinceLastRead) {
			// the number has been used, don't allow stale values
			_maxNumberToProduceUpdatedSinceLastRead = false;
		}

		// Returns -1 only when the processor is done and no final or peeked bytes are left to
		// return.
		if (_finished && _unusedFinalBytes.size() == 0 && _peekedDataAvailable == 0) {
			return -1;
		}

		int bytesRead = 0;

		if (_peekedDataAvailable > 0) {
			List<ByteBuffer> returnedBuffers = usePeekedBytes(null, (numberOfBytesToRetrieve - bytesRead));
			ByteBuffer buffer;
			Iterator<ByteBuffer> itor = returnedBuffers.iterator();
			int bytesToAdd;
			while (itor.hasNext()) {
				buffer = itor.next();
				buffer.flip();
				bytesToAdd = buffer.remaining();
				ByteBufferHandling.bulkCopy(buffer, dest, bytesToAdd);
				bytesRead += bytesToAdd;
			}
		}

		// Output the processor made in an earlier call is returned before any new source bytes are
		// read.
		if (bytesRead < numberOfBytesToRetrieve && _facilityProcessor.getUnusedOutput().size() > 0) {
			ArrayList<ByteBuffer> collectedBytes = new ArrayList<ByteBuffer>();
			BufferIdentityMapKey byteBufferKey = new BufferIdentityMapKey();

			long numberOfBytesConsumed;
			if ((numberOfBytesConsumed = ByteBufferHandling.retrieveBuffers(_facilityProcessor.getUnusedOutput(), collectedBytes,
					numberOfBytesToRetrieve - bytesRead, _poolCandidates, BUFFER_POOL_MAX - BUFFER_POOL.size())) > 0) {
				// copy these to dest
				for (ByteBuffer buffer : collectedBytes) {
					buffer.flip();
					ByteBufferHandling.bulkCopy(buffer, dest, buffer.remaining());

					// drop the buffer from the shared buffers map
					byteBufferKey.setBuffer(buffer);
					ByteBufferHandling.SHARED_BUFFERS_MAP.remove(byteBufferKey);
				}

				bytesRead += numberOfBytesConsumed;
			}
		}

		BufferIdentityMapKey byteBufferKey = new BufferIdentityMapKey();

		if (!_finished && bytesRead < numberOfBytesToRetrieve) {
			List<ByteBuffer> extraInput = null;
			if (extraInput != null) {
				// process extra before from source
				Iterator<ByteBuffer> itor = extraInput.iterator();
				ByteBuffer extraInputBuffer;
				int bytesProcessed;
				while (itor.hasNext()) {
					extraInputBuffer = itor.next();
					extraInputBuffer.flip();

					bytesProcessed = extraInputBuffer.remaining();
					ByteBufferHandling.bulkCopy(extraInputBuffer, dest, bytesProcessed);
					bytesRead += bytesProcessed;

					byteBufferKey.setBuffer(extraInputBuffer);
					ByteBufferHandling.SHARED_BUFFERS_MAP.remove(byteBufferKey);
				}
			}

			// Each pass reads at most one transfer buffer of source bytes and returns whatever
			// output the processor makes from it.
			while (bytesRead < numberOfBytesToRetrieve && !_facilityExhausted && !_finished) {
				// Handle getting the exact amount of data to process from source

				if (!_facilityProcessorTransferBuffer.hasRemaining()) {
					// clear because data was previously read from it
					_facilityProcessorTransferBuffer.clear();
				}

				int numberOfBytesActuallyRead = 0;

				// Source bytes are never read past the limit. With limit 100, 60 already read and
				// 4096 free in the transfer buffer, 40 are requested.
				int sizeOfSource = (int) ((_maxNumberOfBytesToProduce == -1) ? _facilityProcessorTransferBuffer.remaining() : Math
						.min(_maxNumberOfBytesToProduce - _facilityBytesRead, _facilityProcessorTransferBuffer.remaining()));

				// The buffer is flipped so the processor reads the bytes just produced.
				if (!_facilityExhausted && (numberOfBytesActuallyRead = _facility.produce(_facilityProcessorTransferBuffer, sizeOfSource)) != -1) {
					_facilityProcessorTransferBuffer.flip();
					_facilityBytesRead += numberOfBytesActuallyRead;
					if (_facilityBytesRead == _maxNumberOfBytesToProduce) {
						_facilityExhausted = true;
					}
				} else {
					// a signal was received - all data in facility has been exhausted
					_facilityExhausted = true;
					// When the source is exhausted, addInput still runs with zero bytes, so any
					// peeked bytes are still handed out.
					numberOfBytesActuallyRead = 0;
				}

				List<ByteBuffer> extraInput2 = addInput(_facilityProcessorTransferBuffer, numberOfBytesActuallyRead,
						numberOfBytesToRetrieve - bytesRead, false);

				// Cleared only after bytes were read. An empty pass leaves the buffer as it was.
				if (numberOfBytesActuallyRead > 0) {
					_facilityProcessorTransferBuffer.clear();
				}

				if (extraInput2 != null) {
					Iterator<ByteBuffer> itor = extraInput2.iterator();
					ByteBuffer extraInput2Buffer;
					int bytesProcessed;
					while (itor.hasNext()) {
						extraInput2Buffer = itor.next();
						extraInput2Buffer.flip();

						bytesProcessed = extraInput2Buffer.remaining();
						ByteBufferHandling.bulkCopy(extraInput2Buffer, dest, bytesProcessed);
						bytesRead += bytesProcessed;

						byteBufferKey.setBuffer(extraInput2Buffer);
						ByteBufferHandling.SHARED_BUFFERS_MAP.remove(byteBufferKey);
					}
				}

			}
		}

		// The processor is ended only when the source cannot produce even one more byte. A lowered
		// limit alone does not end it.
		if (bytesRead < numberOfBytesToRetrieve && (_finished || _facilityExhausted)
				&& _facility.simulateProduction(ByteBuffer.allocate(1), 1) == -1) {
			if (!_finished) {
				// Final output is kept in _unusedFinalBytes so that later reads and peeks can
				// return it in parts.
				_unusedFinalBytes.addAll(getResults(false));
				assert _finished : "Should be finished now!";
			}
			// hand out any remaining peeked data first
			if (_peekedDataAvailable > 0) {
				List<ByteBuffer> returnedBuffers = usePeekedBytes(null, Math.min(_peekedDataAvailable, (numberOfBytesToRetrieve - bytesRead)));
				ByteBuffer buffer;
				for (Iterator<ByteBuffer> itor = returnedBuffers.iterator(); itor.hasNext();) {
					buffer = itor.next();
					buffer.flip();
					int bytesToCopy = buffer.remaining();

					ByteBufferHandling.bulkCopy(buffer, dest, bytesToCopy);
					bytesRead += bytesToCopy;
				}
			}

			int remainingBytesNeeded = numberOfBytesToRetrieve - bytesRead;
			if (remainingBytesNeeded > 0) {
				List<ByteBuffer> collectedBytes = new ArrayList<ByteBuffer>();
				if (ByteBufferHandling.retrieveBuffers(_unusedFinalBytes, collectedBytes, remainingBytesNeeded, _poolCandidates,
						BUFFER_POOL_MAX - BUFFER_POOL.size()) > 0) {
					// copy these to dest
					for (ByteBuffer buffer : collectedBytes) {
						buffer.flip();
						int bytesToCopy = buffer.remaining();
						ByteBufferHandling.bulkCopy(buffer, dest, bytesToCopy);
						bytesRead += bytesToCopy;

						// drop the buffer from the shared buffers map
						byteBufferKey.setBuffer(buffer);
						ByteBufferHandling.SHARED_BUFFERS_MAP.remove(byteBufferKey);
					}
				}
			}

			// Reaching the end with nothing copied reports end of data rather than 0.
			if (bytesRead == 0) {
				return -1;
			}
		}
		updateBufferPool();
		return bytesRead;
	}

	/**
	 * Writes length number of bytes from source to the compression code until all data sent. Reset must be called on this
	 * CompressionFacility to prepare it for a new start.
	 */
	@Override
	public void write(ByteBuffer source, int length) throws OpenPGPException {
		assert (_mode == IOFacilityMode.WRITE_ONLY) : "Attempting to write when in read only mode!";
		assert (_compressionMode == CompressionFacilityMode.COMPRESS) : "Attempting to write when in decompress only mode!";

		addInput(source, length, -1, true);
		updateBufferPool();

	}

	/**
	 * Provides a suggested determination of the number of bytes to consume for a call to produce. If the length is less then 512, a
	 * threshold of 1 byte is used. If length is not more than the source bytes still unread, length is used. Otherwise, if the source
	 * file length is known, the larger of 500 and the unread source length divided by 1.01 is used, else LENGTH - LENGTH * 2 / 5.
	 */
	private long determineBytesToReadThreshold(long length) {
		long fileLengthSource = OpenPGPSystemEnvironment.getInstance().getSourceFileLength();
		long fileLengthSourceMinusBytesRead = fileLengthSource - _facilityBytesRead;
		long lengthToUse = (length - length * 2 / 5);
		long maxRequested = (long) Math.max(500f, (float) fileLengthSourceMinusBytesRead / (float) 1.01);

		long bytesToConsumeThreshold =
		// requesting one consume at a time
		((length < 512) ? 1

		// if length is less then the fileLengthSourceMinusBytesRead, consume the rest
				: (length <= fileLengthSourceMinusBytesRead) ? length

						// if the source length is known, use maxRequested
						: (maxRequested >= 1 && fileLengthSource != -1) ? maxRequested
								: lengthToUse);

		assert (bytesToConsumeThreshold > 0) : "bytesToConsumeThreshold=" + bytesToConsumeThreshold + " should be greater than 0";

		return bytesToConsumeThreshold;
	}

	/**
	 * define helper function for gpg to call
	 */
	private long produceGpgHelper(Facility target, FacilityProcessor targetProcessor, long length) throws OpenPGPException {
		assert (length != -1) : "in order to be in this method, you muse know exactly how many bytes to consume";
		long numberOfBytesRead = 0;

		/**
		 * The number of bytes to take from the source before the limit on read is narrowed.
		 */
		long bytesToConsumeThreshold = determineBytesToReadThreshold(length);

		// set _maxNumberToProduce so that read doesn't produce more than requested.
		setMaxNumberOfBytesToProduceLocal(bytesToConsumeThreshold);
		// The working buffer is never larger than the threshold, so the first read cannot pass it.
		int bufferCapacity = (int) Math.min(getOptimalBlockSize(), bytesToConsumeThreshold);

		ByteBuffer buffer = (targetProcessor == null) ? ByteBuffer.allocate(bufferCapacity)
				: targetProcessor.startProcess(bufferCapacity, true);
		List<ByteBuffer> collectedBytes = new ArrayList<ByteBuffer>();
		int bytesRead = 0;
		// The consume loop. Reads one buffer's worth of data and hands it to the target
		long bytesToProcess = (length == -1) ? Long.MAX_VALUE : length;
		boolean thresholdApplied = false;
		// Each read is capped by the bytes still wanted and by the buffer limit. The loop ends at
		// the requested length or when read returns -1.
		while (bytesToProcess != 0
				&& ((bytesToProcess != 0 && (bytesRead = read(buffer, (int) Math.min(bytesToProcess, buffer.limit()))) != -1))) {

			if (targetProcessor != null) {
				buffer.flip();
				collectedBytes.addAll(targetProcessor.process(buffer, bytesRead));
				// Each processed buffer is flipped and consumed, then removed, so collectedBytes
				// is empty before the next pass.
				for (Iterator<ByteBuffer> i = collectedBytes.iterator(); i.hasNext();) {
					ByteBuffer collectedByteBuffer = i.next();
					collectedByteBuffer.flip();
					target.consume(collectedByteBuffer);
					i.remove();
				}
			} else {
				buffer.flip();
				target.consume(buffer);
			}

			// The buffer is rewound once it has been fully consumed, ready for the next read.
			if (!buffer.hasRemaining()) {
				// used source buffer, make ready for more reading
				buffer.rewind();
			}

			numberOfBytesRead += bytesRead;
			bytesToProcess -= bytesRead;

			// Once the source read passes the threshold, the limit is narrowed once. For example,
			// threshold 600 with 550 read gives 50, and a negative value becomes 1. The buffer
			// limit is clamped to match.
			long transferBufferTheoreticalConsumeLevel = bytesToConsumeThreshold - _facilityBytesRead;

			if ((transferBufferTheoreticalConsumeLevel < buffer.remaining()) && !thresholdApplied) {
				// not gonna take any more this round, or set read to consume this much only
				if (transferBufferTheoreticalConsumeLevel < 0) {
					transferBufferTheoreticalConsumeLevel = 1;
				}

				setMaxNumberOfBytesToProduceLocal(transferBufferTheoreticalConsumeLevel);

				// this is reset so that a call to read may be performed
				_facilityExhausted = false;

				buffer.limit(buffer.position() + (int) transferBufferTheoreticalConsumeLevel);
				thresholdApplied = true;

			} else if (thresholdApplied && !_facilityProcessor.finished()) {
				setMaxNumberOfBytesToProduceLocal(1);

				// this is reset so that a call to read may be performed
				_facilityExhausted = false;

				buffer.limit(buffer.position() + 1);
				assert (buffer.hasRemaining()) : "transferBuffer should never have no capacity";
			} else if (_facilityProcessor.finished()) {
				buffer.clear();
			}

		}

		if (targetProcessor != null) {
			List<ByteBuffer> output = targetProcessor.endProcess();
			if (output != null) {
				for (ByteBuffer buffer1 : output) {
					buffer1.flip();
					target.consume(buffer1);
				}
			}
		}

		// When no signature is needed, the rest of the source is fed to the processor one byte at
		// a time. Its output is discarded so the processor can reach its finished state.
		if (!(OpenPGPSystemEnvironment.getInstance().getNeedSignature()) && !_facilityProcessor.finished()) {
			// When no signature is needed, feed the rest of the source to the processor until it is finished.
			buffer.clear();
			while (!_facilityProcessor.finished() && _facility.produce(buffer, 1) != -1) {// EOS not yet reached,
				buffer.flip();
				_facilityProcessor.process(buffer, buffer.remaining());// throw away result
				buffer.clear();
			}
		}
		return numberOfBytesRead;
	}

	/**
	 * Every buffer is flipped when consumed, including one going to target.
	 */
	@Override
	public long produce(Facility target, FacilityProcessor targetProcessor, long length) throws OpenPGPException {
		long numberOfBytesRead = 0;

		// A one-byte transfer buffer with a known length is replaced by a 32768-byte buffer of the
		// same kind, direct or heap, and the bounded helper is used.
		if (_facilityProcessorTransferBuffer.capacity() == 1 && length != -1l) {

			_optimalBlockSize = 32768;
			if (_facilityProcessorTransferBuffer.isDirect()) {
				_facilityProcessorTransferBuffer = ByteBuffer.allocateDirect(_optimalBlockSize);
			} else {
				_facilityProcessorTransferBuffer = ByteBuffer.allocate(_optimalBlockSize);
			}
			numberOfBytesRead = produceGpgHelper(target, targetProcessor, length);
		} else {
			numberOfBytesRead += super.produce(target, targetProcessor, length);
		}
		return numberOfBytesRead;
	}

	/**
	 * Sets the maximum number of bytes to produce for this facility only, and records whether the value changed.
	 */
	public void setMaxNumberOfBytesToProduceLocal(long length) {
		long oldMax = _maxNumberOfBytesToProduce;
		// The super setter is called directly, because this class overrides
		// setMaxNumberOfBytesToProduce to always store -1.
		super.setMaxNumberOfBytesToProduce(length);
		// The OR keeps the flag set until read acts on it. A repeated value does not clear it.
		_maxNumberToProduceUpdatedSinceLastRead = _maxNumberToProduceUpdatedSinceLastRead || (oldMax != _maxNumberOfBytesToProduce);
	}

	/**
	 * Ignores the requested length and sets the maximum to -1, that is, you can't set the length of internal data to be other then
	 * available.
	 */
	@Override
	public void setMaxNumberOfBytesToProduce(long length) {
		// Outside callers cannot cap output. Only setMaxNumberOfBytesToProduceLocal changes the
		// limit.
		_maxNumberOfBytesToProduce = -1;
	}

	/**
	 * Records the largest sizes seen for the shared buffers map, the pool candidates and the buffer pool, and moves pool candidates
	 * into the buffer pool while it has room.
	 */
	private void updateBufferPool() {
		int sizeOfBufferShared = 0;
		if ((sizeOfBufferShared = ByteBufferHandling.SHARED_BUFFERS_MAP.size()) > _maxSharedBuffersEncountered) {
			_maxSharedBuffersEncountered = sizeOfBufferShared;

		}
		int sizeOfPoolCandidates = 0;
		if ((sizeOfPoolCandidates = _poolCandidates.size()) > _maxPoolCandidatesEncountered) {
			_maxPoolCandidatesEncountered = sizeOfPoolCandidates;

		}

		// Candidates are moved into the pool only while it has room. The rest stay listed for a
		// later call.
		Iterator<BufferIdentityMapKey> itor = _poolCandidates.iterator();
		while (itor.hasNext() && BUFFER_POOL.size() < BUFFER_POOL_MAX) {
			BufferIdentityMapKey rem = itor.next();
			itor.remove();
			ByteBuffer buffer = (ByteBuffer) rem.getBuffer();
			if (BUFFER_POOL.size() < BUFFER_POOL_MAX && BUFFER_POOL.add(buffer.clear())) {
			} else {
				// the buffer was not added to the pool
			}
		}
		int sizeOfBufferPool = 0;
		// The largest-seen counters for the pool and the shared map are static, so they cover all
		// instances.
		if ((sizeOfBufferPool = BUFFER_POOL.size()) > _maxBufferPoolEncountered) {
			_maxBufferPoolEncountered = sizeOfBufferPool;

		}

	}

}
