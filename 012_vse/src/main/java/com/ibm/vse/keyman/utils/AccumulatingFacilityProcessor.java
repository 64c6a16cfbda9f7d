package com.ibm.vse.keyman.utils;

import com.ibm.vse.keyman.openpgp.FacilityProcessor;
import com.ibm.vse.keyman.openpgp.Octets;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FacilityProcessor that accumulates all incoming data into a private buffer. When end-of-stream
 * is reached, the caller can get at all the data processed.
 * <p>
 * <b>Warning</b> There is no mechanism here to avoid copying all the data that comes in here.
 * This means that the possibility of an <code>OutOfMemory</code> error exists. Use this
 * with caution, for small amounts of data.
 * </p>
 */
public class AccumulatingFacilityProcessor implements FacilityProcessor {

	/** Java source control string */
	public static final String JAVA_SOURCE_ID = "@(#)92 1.3.1.2  src/com/ibm/encryptionfacility/openpgp/util/AccumulatingFacilityProcessor.java, OpenPGP, EFOpenPGP 6/20/06 15:39:25"; //$NON-NLS-1$

	/** Where the accumulated data goes after output */
	private Octets _accumulatedData = null;

	/** Need to hold on to the incoming data buffers and accumulate them */
	private ArrayList<ByteBuffer> _seenBytes = new ArrayList<ByteBuffer>();
	/**
	 * Sum of every dataLength accepted so far; endProcess sizes the Octets from it, so it must
	 * match the bytes actually stored in _seenBytes.
	 */
	private int _runningByteCount = 0;

	/**
	 * Constructor
	 */
	public AccumulatingFacilityProcessor() {
		super();
	}

	/**
	 * Allocates a buffer of the requested size only if the flag is set, otherwise returns null.
	 */
	@Override
	public java.nio.ByteBuffer startProcess(int requestedMax, boolean doNotRequestCiphertextBuffer) {
		java.nio.ByteBuffer buffer = null;
		// A buffer is handed out only when the flag is true; otherwise the caller gets null and
		// must supply its own input buffers.
		if (doNotRequestCiphertextBuffer == true) {
			buffer = ByteBuffer.allocate(requestedMax);
		}
		return buffer;
	}

	/**
	 * Copies the input data into the accumulator.
	 *
	 * @param ciphertext - the input buffer
	 * @param dataLength - the desired length to process (count from current position)
	 * @param planeID - the plane ID to use for this processing invocation (ignored)
	 * @return always an empty list, since the data is only accumulated
	 */
	@Override
	public List<ByteBuffer> process(ByteBuffer ciphertext, int dataLength, long planeID) {

		// Just copy the data and add the resulting buffer to a list to be
		// consolidated at the end.
		ByteBuffer target = ByteBuffer.allocate(dataLength);

		// target is a freshly allocated buffer, so the list does not share storage with ciphertext
		// and later changes to ciphertext leave the accumulated bytes alone.
		ByteBufferHandling.bulkCopy(ciphertext, target, dataLength);
		_runningByteCount += dataLength;
		_seenBytes.add(target);

		// Not returning any output, accumulating only
		return EMPTY;
	}

	/**
	 * Copies the input data into the accumulator.
	 *
	 * @param ciphertext - the input buffer
	 * @param dataLength - the desired length to process (count from current position)
	 * @return always an empty list, since the data is only accumulated
	 */
	@Override
	public List<ByteBuffer> process(ByteBuffer ciphertext, int dataLength) {
		// Just copy the data and add the resulting buffer to a list to be
		// consolidated at the end.
		ByteBuffer target = ByteBuffer.allocate(dataLength);

		ByteBufferHandling.bulkCopy(ciphertext, target, dataLength);
		_runningByteCount += dataLength;
		_seenBytes.add(target);

		// Not returning any output, accumulating only
		return EMPTY;
	}

	@Override
	public List<ByteBuffer> endProcess(ByteBuffer finalInput, int finalInputLength) {
		// The final chunk is added before assembly so it lands at the end of the accumulated data.
		process(finalInput, finalInputLength);
		return endProcess();
	}

	@Override
	public List<ByteBuffer> endProcess() {
		// Assemble the collected buffers into the Octets buffer.
		if (_runningByteCount > 0) {
			// Only built when at least one byte was seen; with no input, getAccumulatedData stays
			// null rather than returning an empty Octets.
			_accumulatedData = new Octets(_runningByteCount);

			int currentOffset = 0;
			Iterator<ByteBuffer> iter = _seenBytes.iterator();
			while (iter.hasNext()) {
				ByteBuffer nextBuffer = iter.next();
				// flip turns each written buffer around for reading, so remaining is the number of
				// bytes copied in. Chunks are laid out in arrival order: chunks of 3 and 5 bytes
				// fill offsets 0..2 and 3..7.
				int nbufl = nextBuffer.flip().remaining();
				nextBuffer.get(_accumulatedData.getValue(), currentOffset, nbufl);
				currentOffset += nbufl;
			}
		}

		// Not returning any output, accumulating only
		return EMPTY;
	}

	/**
	 * Null until endProcess has run with a nonzero byte count.
	 */
	public Octets getAccumulatedData() {
		return _accumulatedData;
	}
}
