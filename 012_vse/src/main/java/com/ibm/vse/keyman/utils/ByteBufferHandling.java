package com.ibm.vse.keyman.utils;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static class : useful routines to handle list of ByteBuffer
 */
public class ByteBufferHandling
{
	public static final String JAVA_SOURCE_ID =
		"@(#)54 1.9.3.5  src/com/ibm/encryptionfacility/openpgp/util/ByteBufferHandling.java, OpenPGP, EFOpenPGP 1/4/07 14:37:50";

	/**
	 * Maps the identity of each slice made when a buffer is split to the buffer it was first
	 * sliced from. This class only adds entries. ConcurrentHashMap rejects null keys and values,
	 * so neither side of a put may be null.
	 */
	public static final Map<BufferIdentityMapKey, ByteBuffer> SHARED_BUFFERS_MAP = new ConcurrentHashMap<BufferIdentityMapKey, ByteBuffer>();

	// ---------------------------------------------------------
	// ---------- Support for ByteBuffer ---------
	// ---------------------------------------------------------

	// ---------------------------
	// ---- List<ByteBuffer> ----
	// ---------------------------
	/**
	 * Position relative read, through a list of byte buffer. Input and output
	 * buffers are in non-filling mode, while elements of the input list are in
	 * draining mode.
	 * 
	 * @param byteBuffers
	 *            list
	 * @param returnedBytes
	 *            output list
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @return Number of bytes returned
	 */
	public static long retrieveBuffers(List<ByteBuffer> byteBuffers, List<ByteBuffer> returnedBytes, long length)
	{
		// Null identities and a maxIds of 0 turn the identity step into a no-op.
		return retrieveBuffers(byteBuffers, returnedBytes, length, null, 0);
	}

	/**
	 * Position relative read, through a list of byte buffers. Input and output
	 * buffers are in non-filling mode, while elements of the input list are in
	 * draining mode. The list of buffer identities is updated.
	 * 
	 * @param byteBuffers
	 *            list
	 * @param returnedBytes
	 *            output list
	 * @param buffersIdentities
	 *            list of buffer identities
	 * @param maxIds
	 *            buffersIdentities max size
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @return Number of bytes returned
	 */
	public static long retrieveBuffers(List<ByteBuffer> byteBuffers, List<ByteBuffer> returnedBytes, long length,
			List<BufferIdentityMapKey> buffersIdentities, int maxIds)
	{
		return retrieveBuffers(byteBuffers, returnedBytes, length, buffersIdentities, maxIds, -1);
	}

	/**
	 * Position relative read, through a list of byte buffers. Input and output
	 * buffers are in non-filling mode, while elements of the input list are in
	 * draining mode. The list of buffer identities is updated.
	 * 
	 * @param byteBuffers
	 *            list
	 * @param returnedBytes
	 *            output list
	 * @param buffersIdentities
	 *            list of buffer identities
	 * @param maxIds
	 *            buffersIdentities max size
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @param bufferSize
	 *            minimum capacity of a buffer for its identity to be recorded,
	 *            or -1 for any capacity
	 * @return Number of bytes returned
	 */
	public static long retrieveBuffers(List<ByteBuffer> byteBuffers, List<ByteBuffer> returnedBytes, long length,
			List<BufferIdentityMapKey> buffersIdentities, int maxIds, int bufferSize)
	{
		// Each input buffer is expected in filling mode, and flip makes its written bytes
		// readable. Whole buffers move to returnedBytes and leave the list, while a buffer holding
		// more than is still needed is split. Example: with buffers of 10 and 10 bytes and a
		// length of 15, the first is returned whole and then bytes 0-4 of the second, a 5-byte
		// slice replaces the second in the list, and the result is 15.
		long publicRemaining = 0;
		for (ListIterator<ByteBuffer> li = byteBuffers.listIterator(); li.hasNext()
				&& (length == -1L || publicRemaining < length);)
		{
			ByteBuffer bb = li.next();
			bb.flip(); // switch to draining mode
			int internalRemaining = bb.remaining();

			int required;
			if (length == -1)
			{
				required = internalRemaining;
			}
			else
			{
				// The shortfall is narrowed to int, so length minus the bytes already returned
				// must fit in an int.
				required = (int) (length - publicRemaining);
			}

			// An exact fit takes the whole buffer, so no slice is made.
			if (internalRemaining <= required) // give up the complete buffer
			{
				// get remaining bytes
				if (internalRemaining != 0)
				{
					bb.position(bb.limit());
					returnedBytes.add(bb); // keeps original semantic
					publicRemaining += internalRemaining;
				}
				// Empty buffers are removed too, but they are never added to returnedBytes.
				li.remove();

				// identities update
				if (buffersIdentities != null && buffersIdentities.size() < maxIds
						&& (bufferSize == -1 || bb.capacity() >= bufferSize))
				{
					// An identity is recorded at most once, only while the list holds fewer than
					// maxIds entries, and only for a capacity of at least bufferSize unless that
					// is -1. Removed empty buffers are recorded as well.
					BufferIdentityMapKey bimk = new BufferIdentityMapKey(bb);
					if (!buffersIdentities.contains(bimk))
					{
						buffersIdentities.add(bimk);
					}
				}
			}
			else
			{
				// extract 'length' bytes and leave remaining in buffer
				bb.position(bb.position() + required);
				publicRemaining += required;

				// 'bb' buffer keeps remaining bytes

				// buffer that keeps the remaining bytes
				ByteBuffer slicedByteBuffer = bb.slice();

				// get identities
				BufferIdentityMapKey bufferIdentity = new BufferIdentityMapKey(bb);
				BufferIdentityMapKey newBufferIdentity = new BufferIdentityMapKey(slicedByteBuffer);

				// keep track of the extracted buffer identity while creating
				// a copy of it to keep the remaining bytes.
				ByteBuffer existingByteBuffer = SHARED_BUFFERS_MAP.get(bufferIdentity);
				// When bb is itself a recorded slice, the new slice maps to bb's origin rather
				// than to bb, so any chain of splits resolves in one lookup.
				if (existingByteBuffer != null)
				{
					SHARED_BUFFERS_MAP.put(newBufferIdentity, existingByteBuffer);
				}
				else
				{
					SHARED_BUFFERS_MAP.put(newBufferIdentity, bb);
				}

				// 'slicedByteBuffer' is in draining mode
				slicedByteBuffer.position(slicedByteBuffer.limit());

				// prepare output buffer and leave remaining bytes
				bb.limit(bb.position());
				// The slice is left with position at limit, the same filling-mode state as the
				// other elements, so the next call's flip reads exactly the remaining bytes. bb
				// now spans only the returned bytes.
				li.set(slicedByteBuffer); // set the remaining bytes in the
				// buffer list
				returnedBytes.add(bb); // add 'length' bytes in output list
				// The request is met, so the rest of the list stays untouched and unflipped.
				break;
			}
		}

		// Fewer than length when the list runs out; 0 for an empty list or a length of 0.
		return publicRemaining;
	}

	/**
	 * Copies length bytes from src, starting at its position, into dst. The
	 * limit of src is restored afterwards.
	 * 
	 * @throws BufferUnderflowException
	 * @throws BufferOverflowException
	 * @param src
	 *            : ByteBuffer where data were read
	 * @param dst
	 *            : ByteBuffer where data must be appended
	 */
	public static void bulkCopy(ByteBuffer src, ByteBuffer dst, int length) throws
			BufferOverflowException, BufferUnderflowException
	{
		// Narrowing the limit to position + length makes put copy exactly length bytes, and both
		// positions advance by length. A negative length or a limit past capacity throws
		// IllegalArgumentException, and too little room in dst throws BufferOverflowException.
		int olimit = src.limit();
		int plimit = src.position() + length;
		src.limit(plimit);
		dst.put(src);
		src.limit(olimit);
	}

	/**
	 * Copies length chars from src, starting at its position, into dst. The
	 * limit of src is restored afterwards.
	 * 
	 * @throws BufferUnderflowException
	 * @throws BufferOverflowException
	 * @param src
	 *            : CharBuffer where data were read
	 * @param dst
	 *            : CharBuffer where data must be appended
	 */
	public static void bulkCopy(CharBuffer src, CharBuffer dst, int length) throws
			BufferOverflowException, BufferUnderflowException
	{
		// Same limit narrowing as the ByteBuffer form, counted in chars.
		int olimit = src.limit();
		int plimit = src.position() + length;
		src.limit(plimit);
		dst.put(src);
		src.limit(olimit);
	}

	/**
	 * Position relative read, through a list of byte buffers. Input and output
	 * buffers are both in non-filling mode.
	 * 
	 * @param byteBuffers
	 *            list
	 * @param returnedBytes
	 *            view list
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @return Number of bytes returned
	 */
	public static long viewBuffers(List<ByteBuffer> byteBuffers, List<ByteBuffer> returnedBytes, long length)
	{
		// Unlike retrieveBuffers, the list itself is not changed. Every visited buffer stays in
		// place, is flipped, and ends with position and limit both at the end of its data,
		// including the one only partly returned.
		long publicRemaining = 0;
		for (ListIterator<ByteBuffer> li = byteBuffers.listIterator(); li.hasNext()
				&& (length == -1 || publicRemaining < length);)
		{
			ByteBuffer bb = li.next();

			bb.flip();
			int internalRemaining = bb.remaining();

			int required;
			if (length == -1)
			{
				required = internalRemaining;
			}
			else
			{
				required = (int) (length - publicRemaining);
			}

			if (internalRemaining <= required)
			{
				// get remaining bytes
				bb.position(bb.limit());
				returnedBytes.add(bb); // keeps original semantic
				publicRemaining += internalRemaining;
			}
			else
			{
				// view on the buffer
				ByteBuffer mirror = bb.duplicate();

				// get required bytes
				mirror.limit(mirror.position() + required);
				// The duplicate shares content with bb but has its own position and limit, so only
				// the first required bytes are exposed. Example: with 8 bytes left and 3 required,
				// the view holds 3 bytes.
				publicRemaining += mirror.remaining();

				// Views are returned with position at limit, the same state as whole buffers in
				// the other branch.
				returnedBytes.add(mirror.position(mirror.limit()));
				// No break is needed here, because publicRemaining now equals length and that ends
				// the loop.
				bb.position(bb.limit());
			}
		}

		return publicRemaining;
	}

	// -----------------------------------------
	// ---- BlockingQueue<ByteBufferWrapper> ----
	// -----------------------------------------
	/**
	 * Position relative read, through a list of byte buffer. Input and output
	 * buffers are in non-filling mode, while elements of the input list are in
	 * draining mode.
	 * 
	 * @param byteBufferWrapperQueue
	 *            queue of input ByteBuffer wrapped in a ByteBufferWrapper
	 *            buffers
	 * @param returnedBytes
	 *            output list
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @return Number of bytes returned
	 * @throws InterruptedException
	 */
	public static long retrieveBuffers(BlockingQueue<ByteBufferWrapper> byteBufferWrapperQueue,
			List<ByteBuffer> returnedBytes, long length) throws InterruptedException
	{
		return retrieveBuffers(byteBufferWrapperQueue, returnedBytes, length, null, 0);
	}

	/**
	 * Position relative read, through a list of byte buffers. Input and output
	 * buffers are in non-filling mode, while elements of the input list are in
	 * draining mode. The list of buffer identities is updated.
	 * 
	 * @param byteBufferWrapperQueue
	 *            queue of buffers wrapped in a ByteBufferWrapper
	 * @param returnedBytes
	 *            output list
	 * @param buffersIdentities
	 *            list of buffer identities
	 * @param maxIds
	 *            buffersIdentities max size
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @return Number of bytes returned
	 * @throws InterruptedException
	 */
	public static long retrieveBuffers(BlockingQueue<ByteBufferWrapper> byteBufferWrapperQueue,
			List<ByteBuffer> returnedBytes, long length, List<BufferIdentityMapKey> buffersIdentities, int maxIds)
			throws InterruptedException
	{

		// A wrapper is only peeked until its buffer is fully consumed, and only then taken. A
		// partly read buffer stays at the head with its remainder swapped in. A wrapper holding
		// null stops the loop and stays in the queue. No bufferSize filter applies here.
		long publicRemaining = 0;
		ByteBuffer previousByteBuffer = null;
		ByteBufferWrapper previousByteBufferWrapper = null;

		while ((previousByteBufferWrapper = byteBufferWrapperQueue.peek()) != null
				&& (previousByteBuffer = previousByteBufferWrapper.getByteBuffer()) != null
				&& (length == -1L || publicRemaining < length))
		{
			previousByteBuffer.flip(); // switch to draining mode
			int internalRemaining = previousByteBuffer.remaining();

			int required;
			if (length == -1)
			{
				required = internalRemaining;
			}
			else
			{
				required = (int) (length - publicRemaining);
			}

			if (internalRemaining <= required) // give up the complete buffer
			{
				// get remaining bytes
				if (internalRemaining > 0)
				{
					previousByteBuffer.position(previousByteBuffer.limit());
					returnedBytes.add(previousByteBuffer); // keeps original
					// semantic
					publicRemaining += internalRemaining;
				}
				ByteBufferWrapper previousByteBufferWrapper2 = byteBufferWrapperQueue.take();
				// take returns the peeked wrapper unless another consumer removed it meanwhile;
				// the assert checks this, but only when run with -ea.
				assert (previousByteBufferWrapper2 == previousByteBufferWrapper) : "What I "
						+ "just peeked should be taken, but its not!";

				// identities update
				if (buffersIdentities != null && buffersIdentities.size() < maxIds)
				{
					BufferIdentityMapKey bimk = new BufferIdentityMapKey(previousByteBuffer);
					// check that the buffer identity is not a copy of an
					// existing one
					ByteBuffer existingBuffer = SHARED_BUFFERS_MAP.get(bimk);
					// A buffer produced by an earlier split is recorded under the buffer it came
					// from, so all pieces of one original count as one identity.
					if (existingBuffer != null)
					{
						bimk.setBuffer(existingBuffer);
					}

					if (!buffersIdentities.contains(bimk))
					{
						buffersIdentities.add(bimk);
					}
				}
			}
			else
			{
				// extract 'length' bytes and leave remaining in buffer
				previousByteBuffer.position(previousByteBuffer.position() + required);
				publicRemaining += required;

				// 'previousByteBuffer' keeps remaining bytes

				// buffer that keeps the remaining bytes
				ByteBuffer slicedByteBuffer = previousByteBuffer.slice();

				// get identities
				BufferIdentityMapKey bufferIdentity = new BufferIdentityMapKey(previousByteBuffer);
				BufferIdentityMapKey newBufferIdentity = new BufferIdentityMapKey(slicedByteBuffer);

				// keep track of the extracted buffer identity while creating
				// a copy of it to keep the remaining bytes.
				ByteBuffer existingByteBuffer = SHARED_BUFFERS_MAP.get(bufferIdentity);
				if (existingByteBuffer != null)
				{
					SHARED_BUFFERS_MAP.put(newBufferIdentity, existingByteBuffer);
				}
				else
				{
					SHARED_BUFFERS_MAP.put(newBufferIdentity, previousByteBuffer);
				}

				// 'slicedByteBuffer' is in draining mode
				slicedByteBuffer.position(slicedByteBuffer.limit());

				// prepare output buffer and leave remaining bytes
				previousByteBuffer.limit(previousByteBuffer.position());

				// set the remaining bytes in the previous byte buffer
				previousByteBufferWrapper.setByteBuffer(slicedByteBuffer);
				returnedBytes.add(previousByteBuffer); // add 'length' bytes in
				// output list
				break;
			}
		}

		// -1 reports that nothing was read because the head wrapper is empty. This also applies to
		// a length of -1, but never to a length of 0.
		if (length != 0 && publicRemaining == 0 && previousByteBufferWrapper != null
				&& previousByteBuffer == null)
		{
			publicRemaining = -1;
		}

		return publicRemaining;
	}

	/**
	 * Position relative read, through a list of byte buffer. Input and output
	 * buffers are in non-filling mode, while elements of the input list are in
	 * draining mode.
	 * 
	 * @param byteBufferWrapperQueue
	 *            queue of input ByteBuffer wrapped in a ByteBufferWrapper
	 *            buffers
	 * @param views
	 *            view list
	 * @param length
	 *            number of byte to be returned or -1 for all
	 * @return Number of bytes returned
	 * @throws InterruptedException
	 */
	public static long viewBuffers(BlockingQueue<ByteBufferWrapper> byteBufferWrapperQueue, List<ByteBuffer> views,
			long length) throws InterruptedException
	{
		// Wrappers are visited in queue order, never taken, and their buffers are never replaced.
		long publicRemaining = 0;
		ByteBuffer previousByteBuffer = null;
		ByteBufferWrapper previousByteBufferWrapper = null;
		Iterator<ByteBufferWrapper> wrappers = byteBufferWrapperQueue.iterator();

		while ((previousByteBufferWrapper = wrappers.hasNext() ? wrappers.next() : null) != null
				&& (previousByteBuffer = previousByteBufferWrapper.getByteBuffer()) != null
				&& (length == -1 || publicRemaining < length))
		{
			previousByteBuffer.flip(); // switch to draining mode
			int internalRemaining = previousByteBuffer.remaining();

			int required;
			if (length == -1)
			{
				required = internalRemaining;
			}
			else
			{
				required = (int) (length - publicRemaining);
			}

			if (internalRemaining <= required) // give up the complete buffer
			{
				// get remaining bytes
				previousByteBuffer.position(previousByteBuffer.limit());
				views.add(previousByteBuffer); // return the wrapped buffer
				publicRemaining += internalRemaining;
			}
			else
			{
				// view on the buffer
				ByteBuffer mirror = previousByteBuffer.duplicate();

				// get required bytes
				mirror.limit(mirror.position() + required);
				// The duplicate exposes only the first required bytes, and the wrapped buffer is
				// then marked as fully read.
				publicRemaining += mirror.remaining();

				views.add(mirror.position(mirror.limit()));

				previousByteBuffer.position(previousByteBuffer.limit());
			}
		}

		// Unlike the queue form of retrieveBuffers, -1 is returned only for a positive length.
		if (length > 0 && publicRemaining == 0 && previousByteBufferWrapper != null
				&& previousByteBuffer == null)
		{
			publicRemaining = -1;
		}

		return publicRemaining;
	}

}
