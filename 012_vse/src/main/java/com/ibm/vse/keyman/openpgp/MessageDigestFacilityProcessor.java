package com.ibm.vse.keyman.openpgp;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains a MessageDigest which is used to generate a digest based
 * on the input.
 * 
 */
public class MessageDigestFacilityProcessor implements FacilityProcessor {
	/**
	 * SCCS Info
	 */
	static public final String JAVA_SOURCE_ID = "@(#)45 1.8.1.3  src/com/ibm/encryptionfacility/openpgp/facility/digsig/"
			+ "MessageDigestFacilityProcessor.java, OpenPGP, EFOpenPGP 8/18/06 09:55:57"; //$NON-NLS-1$
	/**
	 * Classname
	 */
	private final String CLASSNAME = getClass().getName();
	/**
	 * MessageDigest that is created and stored
	 */
	private MessageDigest _digest;

	// Empty list returned by process
	private final ArrayList<ByteBuffer> EMPTY = new ArrayList<ByteBuffer>(0);

	/**
	 * Constructor that sets a MessageDigest according to the HashAlgorithmID
	 * 
	 * @param digestID
	 *            ID for type of MessageDigest to set to
	 * 
	 * @throws OpenPGPException
	 *             when MessageDigest can't be retrieved
	 */
	public MessageDigestFacilityProcessor(HashAlgorithmID digestID)
			throws OpenPGPException {
		// The factory's NoSuchAlgorithmException is wrapped below, so this constructor only ever
		// throws OpenPGPException.
		try {
			_digest = MessageDigestFactory.getInstance().generateDigest(
					digestID);
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);
		}
	}

	/**
	 * Resets the state of the digest - does not save the digest produced at
	 * last stage.
	 * 
	 * @param size
	 *            of the buffer to allocate
	 * @param doesEndProcessRequireUpdate
	 *            if the last update will need data inside the ByteBuffer
	 *            returned from this method
	 * 
	 * @return a new buffer of the given size if doesEndProcessRequireUpdate is
	 *         set, otherwise null
	 */
	public ByteBuffer startProcess(int size, boolean doesEndProcessRequireUpdate)
			throws OpenPGPException {
		// Discards any partly hashed data from an earlier run, so one instance can hash several
		// messages in turn.
		_digest.reset();

		// The buffer is only handed back to the caller; the digest does not read it unless it is
		// later passed to process or endProcess.
		return doesEndProcessRequireUpdate ? ByteBuffer.allocate(size) : null;
	}
	
	/**
	 * lastLocation is not used, so the hash does not depend on where the data sits in the stream.
	 */
	public List<ByteBuffer> process(ByteBuffer input, int size, long lastLocation)
			throws OpenPGPException {
		return process(input, size);
	}

	/**
	 * Updates the message digests states with the given number of bytes from
	 * the buffer, starting at its current position
	 * 
	 * @param input
	 *            incoming byte buffer with position set to beginning of data
	 * @param length
	 *            of the incoming buffer
	 * 
	 * @return empty ArrayList
	 * 
	 * @throws OpenPGPException
	 *             if exceptions are thrown from MessageDigest
	 */
	public List<ByteBuffer> process(ByteBuffer input, int length) throws OpenPGPException {

		// Holds the caller's limit, which is restored after the narrowed update.
		int oldPosition = input.limit();
		// Narrows the view to exactly length bytes. ByteBuffer.limit throws
		// IllegalArgumentException if position plus length exceeds the capacity.
		input.limit(input.position() + length);

		_digest.update(input);

		// The position stays after the hashed bytes, so the next call continues where this one
		// stopped.
		input.limit(oldPosition);

		// The same empty list is returned on every call, so callers must not add to it.
		return EMPTY;
	}

	/**
	 * Updates the incoming buffer to rest of the process and retrieves rest of the
	 * hash digest.
	 * 
	 * @param input the incoming to be hashed before final hash is computed
	 * @param size the length of the final data to be hashed
	 * 
	 * @return a list with the ByteBuffer containing the digest inside, position set to end
	 * 
	 * @throws OpenPGPException if the finished digest can't be created from
	 *             MessageDigest
	 */
	public List<ByteBuffer> endProcess(ByteBuffer input, int size) throws OpenPGPException {
		process(input, size);
		
		return endProcess();
	}
	
	/**
	 * Finishes the digest process and retrieves the digest produced.
	 * 
	 * @return a list with the ByteBuffer containing the digest inside, position set to end
	 * 
	 * @throws OpenPGPException if the finished digest can't be created from
	 *             MessageDigest
	 */
	public List<ByteBuffer> endProcess() throws OpenPGPException {
		// MessageDigest.digest() also resets the digest, so the next message can start without
		// calling startProcess.
		ArrayList<ByteBuffer> output = new ArrayList<ByteBuffer>(1);
		
		// Set position to end so it is ready to be read from
		ByteBuffer buffer = ByteBuffer.wrap(_digest.digest());
		buffer.position(buffer.limit());
		
		// The position is at the end, so readers must flip or rewind the buffer before reading the
		// digest.
		output.add(buffer);
		
		return output;
	}
	
	/**
	 * Gets the current digest.
	 * 
	 * @return Current MessageDigest
	 */
	public MessageDigest getDigest() {
		// This is the live digest. Updating or resetting it changes this processor's running
		// state.
		return _digest;
	}
}
