package com.ibm.vse.keyman.openpgp;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The class is the common interface that will will accept a Facility of OpenPGP
 * data for the purpose of calculating the message digest, and then either compare
 * that digest to one given, or to simply output that digest to its output Facility,
 * as specified in its parameters.
 * 
 * 
 * @see MessageDigestFacilityMode
 * @see HashAlgorithmID
 * 
 */
public class MessageDigestFacility extends ContextBasedFacility {

	/** 
	 * The source string defining the version, module, and date of the origin
	 * of this file for use by java source control tools.
	 */
	public static final String                   JAVA_SOURCE_ID = "@(#)81 1.12.3.1  src/com/ibm/encryptionfacility/openpgp/facility/digsig/MessageDigestFacility.java, OpenPGP, EFOpenPGP 11/10/06 09:22:50";

	/** String name used for exception and print statements */
	private final String                         CLASSNAME      = this.getClass().getName();

	/**
	 * This is the underlying Facility that will receive the data passed through
	 * this object. Note that this can be unassigned.
	 */
	private Facility                             _facility;

	/**
	 * The processor that computes the digest.
	 */
	private MessageDigestFacilityProcessor       _facilityProcessor;

	/**
	 * This is the saved digest once the processor has finished.
	 */
	private byte[]                               _completedDigest = null;

	/**
	 * This is the mode that this facility will operate in.
	 */
	protected MessageDigestFacilityMode          _digestMode;

	/**
	 * This is the algorithm under which the digest is being handled
	 */
	private HashAlgorithmID                     _algorithmID;

	/**
	 * Creates a MessageDigestFacility object with a given underlying facility, and the
	 * specified mode to run.  This also starts the processor,
	 * which does the actual computation.
	 * 
	 * @param underlyingFacility - the facility to pass data to or pull data from. This
	 *            can be left null unless verifying.
	 * @param mode - this is either going to be DIGEST or VERIFY.  DIGEST outputs
	 *            the digest to the underlying facility.  VERIFY compares the digest
	 *            to the one read from the underlying facility.
	 * @param algorithmID - the algorithm with which to perform the digest operation.
	 *  
	 * @throws OpenPGPException if the processor cannot be started.
	 */
	public MessageDigestFacility (
	    Facility underlyingFacility,
	    MessageDigestFacilityMode mode,
	    HashAlgorithmID      algorithmID
	                              )
	throws OpenPGPException
	{
		// With no underlying facility there is no block size to inherit, so 65536 is used.
		super ( (underlyingFacility == null)?
		    65536:underlyingFacility.getOptimalBlockSize());

		this._digestMode = mode;
		this._facility = underlyingFacility;
		if (mode == MessageDigestFacilityMode.VERIFY) {
			// Verify mode reads the expected digest from the facility in done(), so it needs one.
			assert this._facility != null : "Attempting to verify, but no facility source provided!";
		}
		this._algorithmID = algorithmID;

		// Create the digest.
		this._facilityProcessor = new MessageDigestFacilityProcessor(this._algorithmID);
		// The processor must be started before any consume, produce or addData call feeds it data.
		this._facilityProcessor.startProcess(this.getOptimalBlockSize(), false);

	} // constructor(Facility)


	/**
	 * Creates a MessageDigestFacility object without an underlying facility, for
	 * computing digests with the given algorithm.
	 * 
	 * @param algorithmID - the algorithm with which to perform the digest operation.
	 *  
	 * @throws OpenPGPException if the processor cannot be created.
	 */
	public MessageDigestFacility (
	    HashAlgorithmID algorithmID
	                              )
	throws OpenPGPException
	{
		// This constructor does not start the processor. digest(List) does not need it, and
		// reset() starts it.
		super (0);

		this._algorithmID   = algorithmID;

		// Create the digest.
		this._facilityProcessor = new MessageDigestFacilityProcessor(algorithmID);

	} // constructor(HashAlgorithmID)

	/**
	 * This will run the digest method over the given data with the algorithm
	 * of this facility.  This method can be run without running any setup.
	 * 
	 * @param data - this is the array of byte array values in appended order that will 
	 *               be hashed.
	 * @return the digest of the given message.
	 * @throws OpenPGPException if the digest algorithm is not available.
	 */
	public byte[] digest(List<byte[]> data ) throws OpenPGPException {
		MessageDigest driver;

		try {
			// Each call uses a fresh MessageDigest, so it neither affects nor uses the running
			// processor state.
			driver = MessageDigestFactory.getInstance().generateDigest(this._algorithmID);

			for (byte[] header: data) {
				driver.update(header);
			}

			return driver.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new OpenPGPException(e);
		}
	}


	@Override
	public void reset() throws OpenPGPException {
		// Create the digest.
		this._completedDigest = null;
		this._facilityProcessor.startProcess(this.getOptimalBlockSize(), false);
	}

	public void close() throws OpenPGPException  {
	}

	/**
	 * Consumes the data given to it and hands it to the processor.  If there is an underlying
	 * facility, the data is passed on to it and its result is returned; otherwise the change
	 * in position of the input buffer is used as the return value.
	 *
	 * @param in - the data to consume.
	 * 
	 * @return the number of bytes that were consumed.
	 * 
	 * @see Facility
	 * @throws OpenPGPException - if the attempt to consume the data throws an exception.
	 */
	public int consume ( ByteBuffer in ) throws OpenPGPException {
		int bytesRead = in.position();
		int dataLimit = in.remaining();

		if (this._facility != null) {
			// The processor gets a duplicate, so its reads do not move in's position before the
			// underlying facility consumes the buffer. All remaining bytes are digested, even if
			// the facility consumes fewer.
			this._facilityProcessor.process(in.duplicate(), dataLimit);

			return this._facility.consume(in);
		}
		this._facilityProcessor.process(in, dataLimit);

		// With no underlying facility, the bytes consumed are those the processor advanced the
		// buffer by.
		return in.position() - bytesRead;
	} // consume(ByteBuffer)


	/**
	 * Produces data from the underlying facility and digests what was produced.
	 * 
	 * @param out - the data buffer that the caller wants the data to be put into.
	 * @param numberOfBytes - the number of bytes that the caller wants to move into the app buffer
	 * 
	 * @return number of bytes actually produced, or <tt>-1</tt> as returned by the underlying facility.
	 * 
	 * @throws OpenPGPException
	 *             - if we attempt to read past the end of the facility.
	 */
	@Override
	public int produce ( ByteBuffer out, int numberOfBytes ) throws OpenPGPException {

		// The underlying facility is required here. A null _facility throws NullPointerException.
		int ret = this._facility.produce(out, numberOfBytes);

		if (ret != -1) {
			this._facilityBytesRead += ret;
			ByteBuffer produced = out.duplicate();
			// The produced bytes end at out's current position. The duplicate is wound back by ret
			// so exactly those bytes are digested. For example, at position 10 after 4 bytes,
			// bytes 6 to 9 are digested.
			produced.position(produced.position() - ret);
			this._facilityProcessor.process(produced, ret);
		}

		return ret;
	} // produce(ByteBuffer, int)


	/**
	 * This is a quick method of adding data to the processor directly.
	 * 
	 * @param buffer - this is the data that is going to be requested to be digested.
	 * @throws OpenPGPException if the processor fails to process the data.
	 */
	public void addData( ByteBuffer buffer ) throws OpenPGPException {
		this._facilityProcessor.process(buffer, buffer.remaining());
	}

	/**
	 * This allows the addition of a data element to the processor without passing
	 * it on to the underlying facility.
	 * 
	 * @param elem - this is the data element that should be processed
	 * @throws OpenPGPException if processing the element returns an OpenPGPException 
	 * @throws IOException if processing the element returns an IOException
	 */
	public void addDataElement( DataElement elem ) throws OpenPGPException, IOException {

		Facility oldFacility = this._facility;
		// While _facility is null, consume only digests. The serialized bytes are therefore not
		// forwarded to the underlying facility.
		this._facility = null; // make sure we are in control of when this receives data.

		try {
		if ( elem instanceof SignableDataElement ) {
			// The element is something that has its own method to prepare the data correctly.  Use it.
			( (SignableDataElement) elem ).updateContext(this, this._digestMode == MessageDigestFacilityMode.VERIFY);
		} else {
			// The adapter routes the element's serialized bytes back into this object's consume.
			IOFacility ioFac = new FacilityToIOFacilityAdapter(this._optimalBlockSize, IOFacilityMode.WRITE_ONLY, this);
			elem.serialize(ioFac);
		}
		} finally {
		// The underlying facility is restored so later consume and produce calls forward again.
		this._facility = oldFacility;  // reset the underlying facility
		}
	}

	/**
	 * This will process the data element wrapper directly, by adding each of the data elements
	 * embedded within it.
	 * 
	 * @param wrapper the data element wrapper to be parsed and sent.
	 * @throws OpenPGPException if processing an element returns an OpenPGPException
	 * @throws IOException if processing an element returns an IOException
	 */
	public void addDataElementWrapper(DataElementWrapper wrapper) throws OpenPGPException, IOException {

		for (DataElement elem: wrapper.getElements()) {
			
			this.addDataElement(elem);
			
		}  // loop over all elements in the wrapper
	}

	/**
	 * This subroutine will end the digest execution. The actual behavior of
	 * this depends on the mode that this facility was configured under.
	 * 
	 * @throws OpenPGPException if the digests do not match or the processor throws an exception
	 */
	public void done ( ) throws OpenPGPException {

		int digestLength = this._algorithmID.getDigestLength();

		if (this._digestMode == MessageDigestFacilityMode.DIGEST) {
			// Write the digest to the underlying facility, if there is one.

			if (this._facility != null) {
				// Calling getCompletedResults ends the processor on first use, so no more data can
				// be added afterwards.
				this._facility.consume(ByteBuffer.wrap(this.getCompletedResults()));
			}
		} else {
			// Read the expected digest from the underlying facility.

			ByteBuffer digest = ByteBuffer.allocate(digestLength);
			// Exactly digestLength bytes are requested. flip makes what was read available for the
			// comparison.
			this._facility.produce(digest, digestLength);
			digest.flip();

			// ByteBuffer.equals compares only the remaining bytes. A short read therefore gives a
			// mismatch.
			if (digest.equals(ByteBuffer.wrap(this.getCompletedResults()))) {
				// great we're done here.

			} else {
				throw new OpenPGPException(MessageResources.getInstance().getMessage(
				    MessageResourceKey.MESSAGE_DIGEST_DONT_MATCH));
			}

		}  // Verify mode
	}

	/**
	 * This gets the results of the digest operation, ending the processor on the first call.
	 * The array given back is of length = digest length for the algorithm id.
	 * 
	 * @return the byte array containing the result of the operation.
	 * @throws OpenPGPException if the processor fails to end the operation.
	 */
	public byte[] getCompletedResults ( ) throws OpenPGPException {

		if ( this._completedDigest == null ) {
			// We need to take this from the facility processor

			int expectedLength = this._algorithmID.getDigestLength();

			// Ending the processor yields its single result buffer. This happens only once,
			// because the digest is cached below.
			List resultsList  = this._facilityProcessor.endProcess();
			assert resultsList.size() == 1 : "The digest facility processor did not function as designed! We" +
			" should have got 1 result only.  Instead we got: " + resultsList.size();

			ByteBuffer temp = (ByteBuffer) resultsList.get(0);
			// The first flip exposes the written digest bytes for reading. The second restores the
			// buffer's limit and position afterwards.
			temp.flip();

			this._completedDigest = new byte[expectedLength];
			// This copies exactly the algorithm's digest length. A shorter result throws
			// BufferUnderflowException.
			temp.get(this._completedDigest);
			temp.flip();
		}  // NULL check on _completedDigest

		return this._completedDigest;
	}


	public int getDigestLength ( ) {
		return this._algorithmID.getDigestLength();
	}


	public int simulateProduction ( ByteBuffer out, int numberOfBytes ) throws OpenPGPException {
		return this._facility.simulateProduction(out, numberOfBytes);
	}


	@Override
	public Facility getFacility() {
		return this._facility;
	}


	@Override
	public void setFacility(Facility facility) {
		this._facility = facility;
	}

	@Override
	public void setMaxNumberOfBytesToProduce(long num) {
		super.setMaxNumberOfBytesToProduce(num);
		this._facility.setMaxNumberOfBytesToProduce(num);
	}

}
