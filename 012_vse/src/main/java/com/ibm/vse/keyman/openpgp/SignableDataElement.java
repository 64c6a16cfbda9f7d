package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Capability interface.  Data Elements that can be hashed for Signatures
 * should implement this
 */
public interface SignableDataElement extends DataElement
{
	/**
	 * Implementations must give any non-null context facility exactly the bytes they write or
	 * read, in the same order. That way a hash over the context matches the encoded form. A null
	 * context facility means no hashing is done.
	 */
	public static final String JAVA_SOURCE_ID = "@(#)40 1.9.1.1  src/com/ibm/encryptionfacility/openpgp/data/SignableDataElement.java, OpenPGP, EFOpenPGP 11/10/06 09:30:35"; //$NON-NLS-1$

	/**
	 * Serializes to the IOFacility.  If ContextBasedFacility is not null, it will be
	 * given the same data as the writes to the IOFacility.
	 * @param out IOFacility that data will be written to
	 * @param hashingFacility ContextBasedFacility to give data to
	 * @throws IOException throws if an IO problem occurs
	 * @throws OpenPGPException 
	 */
	public void serialize(IOFacility out, ContextBasedFacility hashingFacility) throws IOException,
	        OpenPGPException;

	/**
	 * Deserializes from an IO stream.  Given data will also be passed
	 * to context facility, if it is not null
	 * @param in IOFacility input stream for data
	 * @param contextFacility ContextBasedFacility facility to set with data (may be null)
	 * @throws OpenPGPException 
	 * @throws IOException / EOFException (if couldn't get all the data 
	 * according to datalength available from the input stream)
	 */
	public void deserialize(IOFacility in, ContextBasedFacility contextFacility) throws OpenPGPException, IOException,
	        OpenPGPException;

	/**
	 * Asks element to update new hashingFacility with its data
	 * and update length information.  Typically,
	 * this method will call an equivalent update method (maybe not the
	 * exact same method) on this's DataElements and subcomponents
	 * @param contextFacility ContextBasedFacility feeding data to hash
	 * @param incrementDataLengthInContext if true, and this's datalength member has been properly set, increment datalength in context 
	 * @throws IOException 
	 * @throws OpenPGPException 
	 */
	public void updateContext(ContextBasedFacility contextFacility, boolean incrementDataLengthInContext) 
	throws IOException, OpenPGPException;

	/**
	 * @return the dataSize
	 */
	public long getHashDataSize();
}
