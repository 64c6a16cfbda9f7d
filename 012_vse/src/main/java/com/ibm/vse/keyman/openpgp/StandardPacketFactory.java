/*
 * Builds Packet objects from packet headers, either read from an IOFacility or generated for a
 * given packet type. All three generatePacket methods get their header factory from PacketType and
 * send SIGNATURE packets to SignaturePacket's own factory. Every other type goes to resolver,
 * which maps the header's type to a concrete packet class. Only the IOFacility path then
 * deserializes the packet body from the input; the other two return a packet built from a header
 * alone.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * Packet factory which can create standard packet objects. 
 *
 */
public class StandardPacketFactory implements PacketFactory<Packet, PacketType>
{
    public static final String JAVA_SOURCE_ID = "@(#)48 1.25.1.7  src/com/ibm/encryptionfacility/openpgp/data/packet/factories/StandardPacketFactory.java, OpenPGP, EFOpenPGP 8/22/06 10:46:18"; 

    private final String CLASSNAME = getClass().getName();
    
	/**
	 * Determines the packet type and calls the constructor associated with the one which best matches.  
	 * @param header
	 * @param args
	 * @return
	 * @throws OpenPGPException
	 */
	private Packet resolver(PacketHeader<PacketType> header, Object... args) throws OpenPGPException
	{
//		determine what type of packet this is going to be and build an instance of it
		Packet toReturn = null;  
		// Each case builds the packet class for the header's type and passes it the header. Any
		// type without a case, including SIGNATURE, ends in the default and throws
		// INVALID_DATA_FORMAT, so callers must send signatures elsewhere before reaching this
		// switch.
		switch(header.getPacketType())
		{
			case SYM_ENCRYPTED :
				// Exactly one extra argument is cast to EncryptedSessionKey and given to the
				// constructor, and an argument of another class fails that cast. Zero arguments,
				// or two or more, use the header-only constructor, and the same rule applies to
				// the integrity-protected case below.
				if (args.length == 1)
					toReturn = new SymmetricallyEncryptedDataPacket(header, (EncryptedSessionKey)args[0]);
				else
					toReturn = new SymmetricallyEncryptedDataPacket(header); 
				break; 
			
			case SYM_ENCRYPTED_INTEGRITY_PROTECTED : 
				if (args.length == 1)
					toReturn = new SymmetricallyEncryptedIntegrityProtectedDataPacket(header, (EncryptedSessionKey)args[0]);
				else
					toReturn = new SymmetricallyEncryptedIntegrityProtectedDataPacket(header); 
                break; 
			
			case COMPRESSED_DATA : 
				
				toReturn = new CompressedDataPacket(header); 
                break;
			
			case LITERAL : 
			
				toReturn = new LiteralDataPacket(header); 
                break;
			
			case SKESK : 
			
				toReturn = new SymmetricKeyEncryptedSessionKeyPacket(header); 
                break;
			
			case PKESK : 
			
				toReturn = new PublicKeyEncryptedSessionKeyPacket(header); 
                break;
			
			case MODIFICATION_DETECTION_CODE : 
			
				toReturn = new ModificationDetectionCodePacket(header); 
                break; 			
			
			case PUBLIC_KEY : 
			
				toReturn = new PublicKeyPacket(header); 
                break; 
			
			case PUBLIC_SUBKEY : 
			
				toReturn = new PublicSubkeyPacket(header);
                break;
			
			case SECRET_KEY : 
			
				toReturn = new SecretKeyPacket(header); 
                break;
			
			case SECRET_SUBKEY : 
			
				toReturn = new SecretSubkeyPacket(header);
                break;
			
			case MARKER : 
			
				toReturn = new MarkerPacket(header); 
                break;
			
			case USERID : 
			
				toReturn = new UserIDPacket(header);
                break;
            
			case USER_ATTRIBUTE :

				toReturn = new UserAttributePacket(header);
                break;

			case ONEPASS_SIGNATURE :

				toReturn = new OnePassSignaturePacket(header);
				break;

			case TRUST :
				
				toReturn = new TrustPacket(header);
				break;
                
			default : 
			
				throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
		}
		return toReturn; 
	}
	    
    /* (non-Javadoc)
     * @see PacketFactory#generatePacket(IOFacility, java.lang.Object[])
     */
    public Packet generatePacket(IOFacility input, Object... args) throws IOException, OpenPGPException, OpenPGPException
	{
        // Only checked when assertions are enabled; otherwise a write-only facility reaches the
        // reads below.
        assert (input.getMode() != IOFacilityMode.WRITE_ONLY) : "Attempting a read operation on a Write ONLY facility.";     
	    
	    PacketHeaderFactory<PacketType, PacketHeader<PacketType>> factory = PacketType.getPacketHeaderFactory(); 
	    
	    // Get the type so we can search for it in our Enum 
        PacketType packetType = factory.peekNextHeader(input);

        // Null comes back when peek does not return one byte, so the caller sees null as the end
        // of the packet stream rather than as an error.
        if (packetType == null)
            return null; 
        
        // SIGNATURE packets require special handling. 
        if(packetType == PacketType.SIGNATURE)
            return SignaturePacket.getFactory().generatePacket(input, args);
        
        // Generate a header to use to instantiate the packet
        PacketHeader<PacketType> header = factory.generateHeader(input);
        
        // generateHeader consumes the header bytes from the input. A header with no resolvable
        // type cannot be mapped to a class, so it is reported as bad data.
        if (header == null || header.getPacketType() == null)
            throw new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DATA_FORMAT)); 

		Packet toReturn = resolver(header, args); 
		
		// The body is read right after the header, because the header bytes have already been
		// taken from the input.
		toReturn.deserialize(input);

		return toReturn;
	}
    
    /* (non-Javadoc)
     * @see PacketFactory#generatePacket(PacketType, long, java.lang.Object[])
     */
    public Packet generatePacket(PacketType packetType, long bodyLength, Object... args) throws OpenPGPException
	{
        PacketHeaderFactory<PacketType, PacketHeader<PacketType>> factory = PacketType.getPacketHeaderFactory(); 
	    // The header carries the given body length, and no input is read here; the returned packet
	    // holds no body data.
	    PacketHeader<PacketType> header = factory.generateHeader(packetType, bodyLength); 

        if (header == null)
            return null; 

        // SIGNATURE packets require special handling. 
        if(header.getPacketType() == PacketType.SIGNATURE)
            return SignaturePacket.getFactory().generatePacket(packetType,bodyLength,args);

	    return resolver(header, args);
	}

	/* (non-Javadoc)
	 * @see PacketFactory#generatePacket(PacketType, java.lang.Object[])
	 */
	public Packet generatePacket(PacketType packetType, Object... args) throws OpenPGPException
	{
        PacketHeaderFactory<PacketType, PacketHeader<PacketType>> factory = PacketType.getPacketHeaderFactory(); 
	    // The header is built without a body length, from the header factory's defaults for the
	    // chosen old or new packet format.
	    PacketHeader<PacketType> header = factory.generateHeader(packetType); 
        
        if (header == null)
            return null; 
        
        // SIGNATURE packets require special handling. 
        if(header.getPacketType() == PacketType.SIGNATURE)
            return SignaturePacket.getFactory().generatePacket(packetType, args);

        return resolver(header, args);
    }
}
