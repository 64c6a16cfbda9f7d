package com.ibm.vse.keyman.openpgp;

import java.util.List;

/**
 * (Abstract) OpenPGP Signature Packet
 * - Inherits SignablePacket so signatures can be over this type of packet
 */
public abstract class SignaturePacket extends SignablePacket
{
	/**
	 * Java Source ID
	 */
    public static final String JAVA_SOURCE_ID = "@(#)45 1.14.1.5  src/com/ibm/encryptionfacility/openpgp/data/message/signed/SignaturePacket.java, OpenPGP, EFOpenPGP 2/22/07 16:21:39"; //$NON-NLS-1$
	@SuppressWarnings("unused") //$NON-NLS-1$
	private final String CLASSNAME = this.getClass().getName();
    /**
     * Only versions 3 and 4 pass the constructor check.
     */
    public static final int VERSION_FOUR = 4;
    public static final int VERSION_THREE = 3;
    /**
     * Positions in the signature MPI list: an RSA signature holds one MPI at 0, and a DSA
     * signature holds r at 0 and s at 1.
     */
    public static final int RSA_VALUE_INDEX = 0;
    public static final int DSA_R_INDEX = 0;
    public static final int DSA_S_INDEX = 1;
    protected static final Octet EIGHT_EIGHT = new Octet((byte)0x88);  
    
    /**
     * Version
     */
    protected Octet _version;

    /**
     * Signature Type
     */
    protected SignatureType _signatureType;
    
    /**
     * Asymmetric Cipher ID
     */
    protected AsymmetricAlgorithmID _asymCipherID;
    
    /** 
     * Hash ID
     */
    protected HashAlgorithmID _hashID;

    /**
     * Left 16-bits of signed hash value
     */
    protected Octets _left16BitsOfSignedHashValue;
    
    /**
     * List of MPIs
     */
    protected List<MPI> _signature;

    /**
     * Constructs a partially populated SignaturePacket and generates its PacketHeader.
     * @param version Octet version number
     * @param signatureType SignatureType signature type
     * @param asymCipherID AsymmetricAlgorithmID id of the asymmetric cipher
     * @param hashID HashAlgorithmID id of the hash algorithm
     * @param left16BitsOfSignedHashValue Octets the first 16 bits of the signed hash value
     * @param signature List of signature parameters
     * @param dataLength additional data length added to the length of the fields above
     * @throws OpenPGPException is thrown if the version or the hash value length is invalid
     */
    protected SignaturePacket(Octet version, SignatureType signatureType, AsymmetricAlgorithmID asymCipherID, HashAlgorithmID hashID, Octets left16BitsOfSignedHashValue, List<MPI> signature, long dataLength) throws OpenPGPException
    {
        // Rejects every version other than 3 or 4 before any field is set.
        if (!(version.equals((byte)VERSION_THREE)  || version.equals((byte)VERSION_FOUR))) {
        	String msg = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_UNSUPPORTED_VERSION, version);
            throw new OpenPGPException(msg);
        }
        // The hash prefix must be exactly 2 bytes, since it is counted as 2 bytes of body length.
        if (left16BitsOfSignedHashValue.getSize() != 2) {
        	String msg = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_INSUFFICIENT_BYTES, 2, left16BitsOfSignedHashValue.getSize());
            throw new OpenPGPException(msg);      
        }
        
        //Prepare to update the container dataLength member
        long containerDataLength = dataLength;
        
    	_version = version;
    	// Body length = dataLength + version size + 1 each for type, cipher and hash + 2 + all MPI
    	// sizes. For example, a 1-byte version, dataLength 0 and one 130-byte MPI give 136.
    	containerDataLength += _version.getSize();
        _signatureType = signatureType;
        // Signature type, cipher ID and hash ID are each counted as one byte.
        containerDataLength += 1;
        _asymCipherID = asymCipherID;
        containerDataLength += 1;
        _hashID = hashID;
        containerDataLength += 1;
        _left16BitsOfSignedHashValue = left16BitsOfSignedHashValue;      
        containerDataLength += _left16BitsOfSignedHashValue.getSize();
        _signature = signature; 
        // The signature list must be non-null. An empty list adds nothing.
        for (MPI curMPI : _signature) {
        	containerDataLength += curMPI.getSize();
        }
        
       	// The header is generated only after the full length is summed. Changing any field's size
       	// afterwards needs the length updated too.
       	_header =PacketType.getPacketHeaderFactory().generateHeader(
        		PacketType.SIGNATURE, 
        		containerDataLength);
    }

    /**
     * Constructs a SignaturePacket using a PacketHeader based on the packet of type SIGNATURE that is still awaiting data
     * @param header PacketHeader PacketHeader for type SIGNATURE that is waiting for data
     */
    protected SignaturePacket(PacketHeader<PacketType> header)
    {
        // Parsing path. Fields stay unset until the body is deserialized.
        super(header);
        assert(header.getPacketType() == PacketType.SIGNATURE) : "Invalid header sent to SignaturePacket constructor";
  }
    
    /**
     * Constructs an empty signature packet
     */
    protected SignaturePacket() {
    }
   
    /**
     * Public Key Algorithm Getter
     * @return AsymmetricAlgorithmID Asymmetric Cipher ID
     */
    public AsymmetricAlgorithmID getPublicKeyAlgorithm()
    {
        return _asymCipherID;
    }
   
    /**
     * Public Key Algorithm Setter
     * @param asymCipherID AsymmetricAlgorithmID Asymmetric Cipher ID
     */
    public void setPublicKeyAlgorithm(AsymmetricAlgorithmID asymCipherID)
    {
        _asymCipherID = asymCipherID;
    }

    /**
     * The getter.
     * @return The hashID.
     */
    public HashAlgorithmID getHashID()
    {
        return _hashID;
    }

    /**
     * Setter
     * @param hashID
     */
    public void set_hashID( HashAlgorithmID hashID)
    {
        this._hashID = hashID;
    }
        
    /**
     * First 16 bits of signed hash value getter
     * @return Octets Octets of bytes
     */
    public Octets getLeft16BitsOfSignedHashValue()
    {
        return _left16BitsOfSignedHashValue;
    }
   
    /**
     * First 16 bits of signed hash value setter
     * @param left16BitsOfSignedHashValue Octets First 16 bits of signed hash value
     */
    public void setLeft16BitsOfSignedHashValue(Octets left16BitsOfSignedHashValue)
    {
        _left16BitsOfSignedHashValue = left16BitsOfSignedHashValue;
    }
    
    /**
     * Signature list getter
     * @return List MPI List
     */
    public List<MPI> getSignature() 
    {
        return _signature;
    }
    
    /**
     * Signature list setter; adjusts the header data length to the new MPIs
     * @param signature List MPI List
     */
    public void setSignature(List<MPI> signature) 
    {
        // The old MPI sizes are subtracted and the new ones added. For example, 136 with a
        // 130-byte MPI replaced by a 258-byte one becomes 264.
        long newContainerLength = _header.getDataLength();
        // The previous signature list must be non-null, so this cannot be the first assignment on
        // an empty packet.
        for (MPI curMPI : _signature) {
        	newContainerLength -= curMPI.getSize();
        }
        this._signature = signature;
        for (MPI curMPI : _signature) {
        	newContainerLength += curMPI.getSize();
        }
        
        _header.setDataLength(newContainerLength);
    }
    
    /**
     * Signature Type Getter
     * @return SignatureType Signature Type 
     */
    public SignatureType getSignatureType()
    {
        return _signatureType;
    }
    
    /**
     * Signature Type Setter
     * @param type Signature Type
     */
    public void setSignatureType(SignatureType type)
    {
        _signatureType = type;
    }
    
    /**
     * Version Getter
     * @return Octet Version
     */
    public Octet getVersion()
    {
        return _version;
    }

    /**
     * Version Setter
     * @param version Version
     */
    public void setVrsion(Octet version)
    {
        _version = version;
    }

    /**
     * Returns a SignaturePacketFactory (singleton) to build SignaturePackets.
     * @return SignaturePacketFactory factory (singleton) to build SignaturePackets
     */    
    public static SignaturePacketFactory getFactory(){
    	return SignaturePacketFactory.getInstance();
    }

    /**
     * Returns the ID of the key used by the person signing this message
     * @return KeyID key ID
     */
    public abstract KeyID getSignerKeyID();
    
    /**
     * Returns data that must be hashed but isn't a part of this SignatureElement
     * @return DataElementWrapper holding the data that needs to be hashed
     */
    public abstract DataElementWrapper getAdditionalDataToHash();
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object result) {
        if (!(result instanceof SignaturePacket)) {
            return false;
        }

        SignaturePacket resultPacket = (SignaturePacket) result;
        // Header equality includes the data length, so packets with different lengths never
        // compare equal.
        return _header.equals(resultPacket._header) 
                  && _asymCipherID.equals( resultPacket._asymCipherID)         
                  && _hashID.equals(resultPacket._hashID)
                  && _left16BitsOfSignedHashValue.equals( resultPacket._left16BitsOfSignedHashValue)
                  && _signature.equals( resultPacket._signature)
                  && _signatureType.equals( resultPacket._signatureType)
                  && _version.equals( resultPacket._version);
    }
}
