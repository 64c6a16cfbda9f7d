package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * (Abstract) OpenPGP packet that can be used with a signature
 */
public abstract class SignablePacket extends Packet implements SignedMessageElement
{
	/**
	 * Java Source ID
	 */
    public static final String JAVA_SOURCE_ID = "@(#)43 1.5.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/SignablePacket.java, OpenPGP, EFOpenPGP 7/5/06 16:52:52"; //$NON-NLS-1$
    @SuppressWarnings("unused") //$NON-NLS-1$
	private final String CLASSNAME = this.getClass().getName();
    
    /**
     * Constructor without a header
     */
    public SignablePacket() {
    	// Leaves the header unset. It must be set before serialize or deserialize, because both
    	// read it first.
    	super();
    }
    
    /**
     * Constructor
     * @param header PacketHeader PacketHeader object
     */
    public SignablePacket(PacketHeader<PacketType> header)
    {
        super(header);
    }
    
    
    /**
     * Deserialize helper to be implemented by the concrete classes; it is also
     * used with a PartialDataIOFacility to deserialize a packet with partial data
     * @param in IOFacility
     * @param contextFacility ContextBasedFacility 
	 * @throws IOException
	 * @throws OpenPGPException 
     */
    public abstract void deserializeHelper(IOFacility in, ContextBasedFacility contextFacility)
    throws OpenPGPException,IOException, OpenPGPException;
    
    /**
     * Serialize helper to be implemented by the concrete classes; it is also
     * used with a PartialDataIOFacility to serialize a packet with partial data
     * @param out IOFacility
     * @param contextFacility ContextBasedFacility
     * @throws IOException
     * @throws OpenPGPException 
     */
    public abstract void serializeHelper(IOFacility out, ContextBasedFacility contextFacility)
    throws IOException, OpenPGPException;
    
    
    /**
     * Serializes to the IOFacility.  If ContextBasedFacility is not null, it will be
     * given the same data as the writes to the IOFacility.
     * @param out IOFacility output stream
     * @param contextFacility ContextBasedFacility context (can be null)
     * @throws IOException will throw is an IO problem occurs
     * @throws OpenPGPException 
     */
    public void serialize(IOFacility out, ContextBasedFacility contextFacility)throws IOException, OpenPGPException {
    	// With partial body lengths the total size is not known up front, so the body is routed
    	// through a PartialDataIOFacility rather than written after a fixed header.
    	if (_header.isPartialBodyLength()) 
        {
            //this should implement PartialDataComposable and abide by partial data rules but just double checking here to be sure 
            assert((this instanceof PartialDataComposable) && _header.getPacketType() instanceof PacketType) : 
                getClass().getName() + " cannot be composed of partial data packets"; 
            
            //Find a reference to the top most IOFacility (that should be identical to out)
            Facility currentFacility = contextFacility;
            // When contextFacility is non-null it is a chain of context facilities ending
            // at out. Otherwise previousFacility stays null.
            ContextBasedFacility previousFacility = null;
            // Walks down the wrapped facilities until reaching the first one that is not a context
            // facility. previousFacility is left on the innermost context facility.
            while (currentFacility instanceof ContextBasedFacility)
            {
                previousFacility = (ContextBasedFacility)currentFacility;
                currentFacility = previousFacility.getFacility();
            }
            assert(previousFacility == null || currentFacility == out) : "Found a facility from contextFacility chain that doesn't equal output!"; 
            // Built from the header so it can split the body into partial chunks as it writes.
            PartialDataIOFacility  partialDataIOFacility = new  PartialDataIOFacility(out,  _header); //partial data    

            //link partial chunk output thru partialDataIOFacility
            if (previousFacility != null)
                previousFacility.setFacility( partialDataIOFacility);
            // The partial facility is spliced under the innermost context facility. Data written
            // through the context chain is therefore both hashed and chunked.
            this.serializeHelper( partialDataIOFacility, contextFacility);
            // Completes the partial stream. It must follow serializeHelper, after the last body
            // byte.
            partialDataIOFacility.done();
            //get back facility as it was
            if (previousFacility != null)
                previousFacility.setFacility(currentFacility);
        }
        else {        	
            // The definite-length header goes out before the body written by serializeHelper.
            _header.serialize(out);
            this.serializeHelper(out, contextFacility);
        }
    }

    /**
     * Deserializes from an IO stream.  Given data will also be passed
     * to context facility, if it is not null
     * @param in IOFacility input stream for data
     * @param contextFacility ContextBasedFacility facility to set with data (may be null)
     * @throws OpenPGPException if the data cannot be deserialized
     * @throws IOException / EOFException (if couldn't get all the data according to datalength available
     */
    public void deserialize(IOFacility in, ContextBasedFacility contextFacility) throws OpenPGPException,IOException, OpenPGPException {
    	// Header has already been read at this point. The body arrives in partial chunks, so it is
    	// read through a PartialDataIOFacility.
    	if (_header.isPartialBodyLength()) {
            //this should implement PartialDataComposable and abide by partial data rules but just double checking here to be sure 
            assert((this instanceof PartialDataComposable) && _header.getPacketType() instanceof PacketType) : 
                getClass().getName() + " cannot be composed of partial data packets"; 
            
            //Find a reference to the top most IOFacility (that should be identical to in)
            Facility currentFacility = contextFacility;
            // A non-null contextFacility is a chain whose innermost facility is in.
            ContextBasedFacility previousFacility = null;
            while (currentFacility instanceof ContextBasedFacility) {
                previousFacility = (ContextBasedFacility)currentFacility;
                currentFacility = previousFacility.getFacility();
            }
            
            assert(previousFacility == null || currentFacility == in) : "Found a facility from contextFacility chain that does not equal input IOFacility!"; 
            
            // Reads chunk by chunk using the lengths recorded with the header.
            PartialDataIOFacility  partialDataIOFacility = new  PartialDataIOFacility(in,  _header); //partial data                
            //link partial chunk output thru this
            if (previousFacility != null)
                previousFacility.setFacility( partialDataIOFacility);                        
            // Reads through the context chain now reach the partial facility, so the hashed data
            // is the de-chunked body.
            this.deserializeHelper( partialDataIOFacility, contextFacility);
                        
            //get back input IO as it was
            if (previousFacility != null)
                previousFacility.setFacility(currentFacility);
        }
        else {
            //make sure can't read beyond packet's boundaries
            in.setMaxNumberOfBytesToProduce(_header.getDataLength());
            // The byte limit set above stops the helper from reading into the next packet.
            this.deserializeHelper(in, contextFacility);
        }
        
    } 
    
}
