package com.ibm.vse.keyman.utils;

import java.nio.ByteBuffer;

/**
 * Wraps java.nio.ByteBuffer to be able to replace it in a BlockingQueue&lt;&gt;. See
 * ByteBufferHandling.retrieveBuffers(ByteBufferWrapper ...).
 * 
 */
public class ByteBufferWrapper
{
	public static final String JAVA_SOURCE_ID =
		"@(#)96 1.6.1.2  src/com/ibm/encryptionfacility/openpgp/util/ByteBufferWrapper.java, OpenPGP, EFOpenPGP 8/30/06 16:09:15";

	/**
	 * null marks an empty wrapper, and the queue forms of retrieveBuffers and viewBuffers stop at
	 * it.
	 */
	private ByteBuffer _byteBuffer = null;
	/**
	 * Defaults to true. Only the two-argument constructor sets it, and there is no setter.
	 */
	private boolean _poolable = true;

	/**
	 * Construct wrapper around specified ByteBuffer
	 * 
	 * @param byteBuffer
	 *            to wrap
	 */
	public ByteBufferWrapper(ByteBuffer byteBuffer)
	{
		_byteBuffer = byteBuffer;
	}

	/**
	 * Construct wrapper around specified ByteBuffer and remember whether it is
	 * poolable
	 * 
	 * @param byteBuffer
	 *            to wrap
	 * @param poolable
	 *            true:it is poolable OR false:it not poolable
	 */
	public ByteBufferWrapper(ByteBuffer byteBuffer, boolean poolable)
	{
		_byteBuffer = byteBuffer;
		_poolable = poolable;
	}

	/**
	 * Construct an empty wrapper
	 * 
	 */
	public ByteBufferWrapper()
	{
		_byteBuffer = null;
	}

	/**
	 * Are 2 wrappers equals ? True if both are empty or if the wrapped
	 * ByteBuffer are equal. Note : poolable is not taken into account
	 * 
	 * @param obj
	 *            wrapper to compare with
	 * @return true:both wrapper are identical OR false:not
	 */
	@Override
	public synchronized boolean equals(Object obj)
	{
		// A null or non-wrapper argument throws instead of returning false.
		ByteBufferWrapper thatB = (ByteBufferWrapper) obj;

		if (_byteBuffer == null && thatB._byteBuffer == null)
			return true;

		if (_byteBuffer != null && thatB._byteBuffer != null)
			return _byteBuffer.equals(thatB._byteBuffer);

		// only one wrapper are empty...
		return false;
	}

	/**
	 * Compute hashCode of the object based on the computation of the wrapped
	 * ByteBuffer hashCode()
	 * 
	 * @return calculated hashCode of the wrapped ByteBuffer
	 */
	@Override
	public synchronized int hashCode()
	{
		if (_byteBuffer == null)
			return 0;

		return _byteBuffer.hashCode();
	}

	/**
	 * @return String : the wrapped ByteBuffer.toString
	 */
	@Override
	public synchronized String toString()
	{
		if (_byteBuffer == null)
			return "null";

		return _byteBuffer.toString();
	}

	/**
	 * Return the underlying ByteBuffer from the wrapper
	 * 
	 * @return underlying ByteBuffer
	 */
	public synchronized ByteBuffer getByteBuffer()
	{
		return _byteBuffer;
	}

	/**
	 * Set the underlying ByteBuffer
	 * 
	 * @param byteBuffer
	 *            to be set
	 */
	public synchronized void setByteBuffer(ByteBuffer byteBuffer)
	{
		// Synchronized so that a buffer swapped in by retrieveBuffers is seen by threads reading
		// through getByteBuffer.
		_byteBuffer = byteBuffer;
	}

	/**
	 * Get the poolable flag for the wrapped byteBuffer.
	 */
	public synchronized boolean getPoolable()
	{
		return _poolable;
	}
}
