package com.ibm.vse.keyman.openpgp;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.vse.keyman.utils.ArrayHandling;
import com.ibm.vse.keyman.utils.KeyHandling;

import java.io.IOException;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * This factory creates a signature packet
 */
public class SignaturePacketFactory implements PacketFactory<Packet, PacketType> {
	public static final String JAVA_SOURCE_ID = "@(#)85 1.13.3.12  src/com/ibm/encryptionfacility/openpgp/data/message/signed/SignaturePacketFactory.java, OpenPGP, EFOpenPGP 11/10/06 09:31:55"; //$NON-NLS-1$
	private final String CLASSNAME = getClass().getName();

	/**
	 * Single shared instance. The constructor is private and the class keeps no per-call state, so
	 * every getInstance call returns this same object.
	 */
	private static final SignaturePacketFactory _singleton = new SignaturePacketFactory();
	
	private static final byte VERSION_THREE = 3;
	private static final byte VERSION_FOUR = 4;
	
	/**
	 * factory method
	 * @return instance of this factory
	 */
	public static SignaturePacketFactory getInstance() {
		return _singleton;
	}
	
	/**
	 * Constructor
	 */
	private SignaturePacketFactory() {
	}
	
	/**
	 * generatePacket
	 * @param ioFacility IOFacility
	 * @param parameters parameters
	 * @return SignaturePacket
	 * @throws IOException
	 * @throws OpenPGPException 
	 * @throws OpenPGPException 
	 */
    public SignaturePacket generatePacket(IOFacility ioFacility, Object... parameters) throws IOException, OpenPGPException, OpenPGPException {
    	
    	final V4SignatureSubpacket dontCache = null;
    	
        /**
         * A signature packet will have a version byte followed by one of two different packet structures.
         * Therefore, the version byte should be peeked to be sure we instantiate the correct packet body
         * type.
         */
        final PacketHeader signatureHeader = (PacketHeader) PacketType.getPacketHeaderFactory().generateHeader(ioFacility);
        // A missing header, or one whose type could not be resolved, means the stream does not
        // start with a packet this factory can read. Reading stops here rather than guessing a
        // body type.
        if (signatureHeader == null || signatureHeader.getPacketType() == null) {
            final OpenPGPException e = new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
            throw e;
        }
        final byte[] versionPeek = new byte[1];
        // Only one byte is peeked, just enough to choose the body class. The byte is left for the
        // chosen packet's deserialize to read.
        ioFacility.peek(versionPeek);
        SignaturePacket instance = null;
        if (versionPeek[0] == VERSION_THREE) {
            instance = new V3SignaturePacket(signatureHeader);
        } else if (versionPeek[0] == VERSION_FOUR) {
            instance = new V4SignaturePacket(signatureHeader);
        } else {
            /*
             * Signature packets are packet type 2.  If the version byte is anything other than 3 or 4 then
             * this is an unsupported signature packet.
             */
            final OpenPGPException e = new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_SIGNATURE_PACKET_VERSION, versionPeek[0]));
            throw e;
        }
        // Packets from this overload are returned fully read. The other generatePacket overloads
        // return bodies for the caller to fill.
        instance.deserialize(ioFacility); // by returning this, we must deserialize it
        return instance;
    }
	
    /**
     * Creates a signature packet of the version given as first parameter, without reading any data.
     * @param packetType type
     * @param bodyLength body length
     * @param parameters parameters
     * @return SignaturePacket
     * @throws OpenPGPException 
     */
    public SignaturePacket generatePacket(PacketType packetType, long bodyLength, Object... parameters) throws OpenPGPException {
        assert parameters != null && !(parameters[0] instanceof Octet): "Cannot generate a SignaturePacket packet without a version parameter";//$NON-NLS-1$
        // This overload builds a header with a known body length and reads nothing from a
        // facility.
        final PacketHeader header = (PacketHeader)PacketType.getPacketHeaderFactory().generateHeader(packetType, bodyLength);
        SignaturePacket instance = null;
        // VERSION_THREE boxes to a Byte, and Byte.equals matches only another Byte. Callers must
        // pass (byte) 3 or (byte) 4; an Integer 3 falls through to the exception.
        if (parameters[0].equals(VERSION_THREE)) {
            instance = new V3SignaturePacket(header);
        } else if (parameters[0].equals(VERSION_FOUR)) {
            instance = new V4SignaturePacket(header);
        } else {
        	/*
        	 * Signature packets are packet type 2.  If the version byte is anything other than 3 or 4 then
        	 * this is an unsupported signature packet.
        	 */
            final OpenPGPException e = new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_SIGNATURE_PACKET_VERSION, parameters[0]));
            throw e;
        }
        return instance;
    }
    
    /**
     * generatePacket
     * @param packetType type
     * @param parameters parameters
     * @return SignaturePacket
     * @throws OpenPGPException
     */
    public SignaturePacket generatePacket(PacketType packetType, Object... parameters) throws OpenPGPException {
        assert parameters != null: "Cannot generate a SignaturePacket packet without a version parameter";//$NON-NLS-1$
        final PacketHeader header = (PacketHeader)PacketType.getPacketHeaderFactory().generateHeader(packetType);
        SignaturePacket instance = null;
        // This overload uses the same Byte-only match. An empty parameters array throws
        // ArrayIndexOutOfBoundsException before any packet is made.
        if (parameters[0].equals(VERSION_THREE)) {
            instance = new V3SignaturePacket(header);
        } else if (parameters[0].equals(VERSION_FOUR)) {
            instance = new V4SignaturePacket(header);
        } else {
        	/*
        	 * Signature packets are packet type 2.  If the version byte is anything other than 3 or 4 then
        	 * this is an unsupported signature packet.
        	 */
            final OpenPGPException e = new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_SIGNATURE_PACKET_VERSION, parameters[0]));
            throw e;
        }
        return instance;
    }
	
    /**
     * overload
     * @param header header
     * @param parameters parameters
     * @return SignaturePacket
     * @throws OpenPGPException
     */
    public SignaturePacket generatePacket(PacketHeader<PacketType> header, Object... parameters) throws OpenPGPException {
        SignaturePacket instance = null;
        // There is no check on parameters here. An empty array throws
        // ArrayIndexOutOfBoundsException, and a non-Byte version ends in the exception below.
        if (parameters[0].equals(VERSION_THREE)) {
            instance = new V3SignaturePacket(header);
        } else if (parameters[0].equals(VERSION_FOUR)) {
            instance = new V4SignaturePacket(header);
        } else {
        	/*
        	 * Signature packets are packet type 2.  If the version byte is anything other than 3 or 4 then
        	 * this is an unsupported signature packet.
        	 */
            final OpenPGPException e = new OpenPGPException(MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_SIGNATURE_PACKET_VERSION, parameters[0]));
            throw e;
        }
        return instance;
    }
    
    /**
     * Generate and serialize a signature packet from a data element
     * @param ioFacility facility
     * @param asymmetricAlgoID - the cipher ID
     * @param hashAlgoID - the hash ID
     * @param dataElement - data element which needs signing
     * @param signatureType - the signature type
     * @param keyID - the ID of the signing key
     * 
     * @return SignaturePacket - the serialized signature packet
     * @throws IOException
     * @throws OpenPGPException 
     * @throws OpenPGPException 
     */
	public SignaturePacket generatePacketAndSerialize(IOFacility ioFacility, AsymmetricAlgorithmID asymmetricAlgoID, HashAlgorithmID hashAlgoID, 
		DataElement dataElement, SignatureType signatureType, KeyID keyID) throws IOException, OpenPGPException, OpenPGPException{
        
        /*
         * Retrieve the private key for the key ID
         */
        PrivateKey privateKey = KeyHandling.getInstance().retrieveJavaPrivateKey(keyID);
        
        // This delegates with the key that was looked up. The key ID is still passed along so the
        // issuer subpacket names it.
        return generatePacketAndSerialize(ioFacility, asymmetricAlgoID, hashAlgoID, dataElement,
               signatureType, privateKey, keyID);
	}
	
    /**
     * Generate a signature packet from a data element without writing it to a facility.
     * @param asymmetricAlgoID - the cipher ID
     * @param hashAlgoID - the hash ID
     * @param dataElement - data element which needs signing
     * @param signatureType - the signature type
     * @param keyID - the ID of the signing key
     * @return - the signature packet
     * @throws IOException
     * @throws OpenPGPException 
     * @throws OpenPGPException 
     */
    public SignaturePacket generatePacket(AsymmetricAlgorithmID asymmetricAlgoID, HashAlgorithmID hashAlgoID, 
    		DataElement dataElement, SignatureType signatureType, KeyID keyID) throws IOException, OpenPGPException, OpenPGPException {
        
        /*
         * Retrieve the private key for the key ID
         */
        PrivateKey privateKey = KeyHandling.getInstance().retrieveJavaPrivateKey(keyID);
        
        // This takes the same path as generatePacketAndSerialize, with a null IOFacility in place
        // of an output.
        return generatePacketAndSerialize(null, asymmetricAlgoID, hashAlgoID, dataElement,
        		signatureType, privateKey, keyID);
	}
	
	
	/**
	 * @return short - the total size of all of the hashed subpackets
	 * @throws OpenPGPException
	 * @throws OpenPGPException
	 */
    private short generateHashedSubpackets(final List<V4SignatureSubpacket> hashedSubpackets, final SignatureType signatureType, 
            final PublicKeyPacket publicKey, final long secondsTillKeyExpires) throws OpenPGPException, OpenPGPException {
        

        // This is set only by the signature-type switch below. It stays false when publicKey is
        // null, so plain data signatures carry no preference subpackets.
        boolean includePreferredAlgorithms = false;
        
        //Create signature creation time subpacket
        Time time = new Time();
        // The creation time is taken now, while the subpackets are built and before the trailer is
        // hashed.
        V4SignatureSubpacket signatureCreation = new SignatureCreationTimeSubpacket(time, false);
		// Sizes are summed as short. A total above 32767 wraps to a negative value.
		short totalSubpacketSize = (short)signatureCreation.getSize();
        hashedSubpackets.add(signatureCreation);
        
        //Create the Features subpacket
    	V4SignatureSubpacket features = new FeaturesSubpacket(false);
    	short size = (short) features.getSize();
    	totalSubpacketSize += size;
        hashedSubpackets.add(features);
        
        // The block is labelled so the default case can leave it without adding a Key Flags
        // subpacket.
        keyFlagsBlock:
        if (null != publicKey){
        	
            /*
             * A Key Flags subpacket is created from the cipher of the public key.  The preferred
             * algorithm subpackets are only included for certification and direct key signatures,
             * not for subkey bindings.
             */
            EnumSet<FirstOctetKeyFlag> expiresAndKeyFlags = EnumSet.noneOf(FirstOctetKeyFlag.class);
            
            switch(signatureType){
                case GENERIC_CERTIFICATION_USERID_AND_PUBLIC_KEY:
                case PERSONA_CERTIFICATION_USERID_AND_PUBLIC_KEY:
                case CASUAL_CERTIFICATION_USERID_AND_PUBLIC_KEY:
                case POSITIVE_CERTIFICATION_USERID_AND_PUBLIC_KEY:
                case SIGNATURE_DIRECTLY_ON_KEY:
                    includePreferredAlgorithms = true;
                    break;
                case SUBKEY_BINDING:
                    break;    
                default: 
                    // With assertions disabled, an unexpected type adds no Key Flags subpacket and
                    // leaves includePreferredAlgorithms false.
                    assert false : "PublicKeys should have certain signature types and " + signatureType + " is not one of them!";//$NON-NLS-1$ //$NON-NLS-2$
                    // no key flags for any other signature type
                    break keyFlagsBlock;
            }

            // The flags follow the key's algorithm, not the signature type. An algorithm not
            // listed here gets an empty flag set, and the Key Flags subpacket is still added.
            switch(publicKey.getCipherID()){
                    //these all just need to encrypt data
                case ECDSA:
                case DIFFIE_HELLMAN:
                case ELLIPTIC_CURVE:
                case ELGAMAL_ENCRYPT:
                case RSA_ENCRYPT:
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.COM_ENCRYTPION_KEY);
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.STORAGE_ENCRYTPION_KEY);
                    break;
                    //these all just need to sign data
                case DSA:
                case RSA_SIGN:
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.SIGNATURE_KEY);
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.CERTIFICATION_KEY);
                    break;
                    //these all need to sign and encrypt
                case ELGAMAL_ENCRYPT_SIGN:
                case RSA_ENCRYPT_SIGN:
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.COM_ENCRYTPION_KEY);
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.STORAGE_ENCRYTPION_KEY);
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.SIGNATURE_KEY);
                    expiresAndKeyFlags.add(FirstOctetKeyFlag.CERTIFICATION_KEY);
                    break;
                default:
                        break;
            } 
            V4SignatureSubpacket keyFlags = new KeyFlagsSubpacket(expiresAndKeyFlags,
            		false);
            totalSubpacketSize += (short)keyFlags.getSize();
        	hashedSubpackets.add(keyFlags);
        }
        
        if (includePreferredAlgorithms){
            List<SymmetricAlgorithmID> algorithms = new ArrayList<SymmetricAlgorithmID>();
            // The list keeps the order given. In OpenPGP preference subpackets, earlier entries
            // are preferred.
            algorithms.add(SymmetricAlgorithmID.TRIPLE_DES);
        	algorithms.add(SymmetricAlgorithmID.AES_256);
        	algorithms.add(SymmetricAlgorithmID.AES_192);
        	algorithms.add(SymmetricAlgorithmID.AES_128);
        	V4SignatureSubpacket preferredSymmetricAlgorithms = new PreferredAlgorithmsSubpacket<SymmetricAlgorithmID>(
        			SymmetricAlgorithmID.class, algorithms, SignatureSubpacketType.PREFERRED_SYMMETRIC_ALGORITHMS);
        	totalSubpacketSize += (short)preferredSymmetricAlgorithms.getSize();
        	hashedSubpackets.add(preferredSymmetricAlgorithms);
        	
        	/*
        	 * HashAlgorithms
        	 */
        	List<HashAlgorithmID> hash = new ArrayList<HashAlgorithmID>();
        	hash.add(HashAlgorithmID.SHA_1);
        	hash.add(HashAlgorithmID.SHA512);
        	hash.add(HashAlgorithmID.SHA384);
        	hash.add(HashAlgorithmID.SHA256);
        	V4SignatureSubpacket preferredHashAlgorithms = new PreferredAlgorithmsSubpacket<HashAlgorithmID>(
        			HashAlgorithmID.class, hash, SignatureSubpacketType.PREFERRED_HASH_ALGORITHMS);
        	totalSubpacketSize += (short)preferredHashAlgorithms.getSize();
        	hashedSubpackets.add(preferredHashAlgorithms);
        	
        	/*
        	 * Compression algorithms
        	 */
        	List<CompressionAlgorithmID> compression = new ArrayList<CompressionAlgorithmID>();
        	compression.add(CompressionAlgorithmID.ZIP);
        	compression.add(CompressionAlgorithmID.ZLIB);
        	V4SignatureSubpacket preferredCompressionAlgorithms = new PreferredAlgorithmsSubpacket<CompressionAlgorithmID>(
        			CompressionAlgorithmID.class, compression, SignatureSubpacketType.PREFERRED_COMPRESSION_ALGORITHMS);
        	totalSubpacketSize += (short)preferredCompressionAlgorithms.getSize();
        	hashedSubpackets.add(preferredCompressionAlgorithms);
        	
        	/*
        	 * Key Server Preferences
        	 */
        	V4SignatureSubpacket keyServer = new KeyServerPreferencesSubpacket(false);
        	totalSubpacketSize += (short)keyServer.getSize();
        	hashedSubpackets.add(keyServer);
        } 
        /*
         * 0 seconds is used to indicate the key won't expire 
         */
        if (secondsTillKeyExpires != 0L) {
            V4SignatureSubpacket dontCache = new KeyExpirationTimeSubpacket(
            		new ScalarNumber(secondsTillKeyExpires, 4),false);
        	totalSubpacketSize += (short)dontCache.getSize();
        	hashedSubpackets.add(dontCache);
        } 
        return totalSubpacketSize;
	}
    
	/*
	 * Used to return two values from @see generateUnhashedSubpackets
	 */
	class GenerateUnhashedSubpacketsFctval {
	    short unhashedSubpacketSize;
	    IssuerSubpacket issuer;
	    GenerateUnhashedSubpacketsFctval(IssuerSubpacket isSubpacket, short size){
	        unhashedSubpacketSize = size;
	        issuer = isSubpacket;
	    }
	    
	};
	
  
    /**
	 * 
	 * @param keyID - the key ID for the issuer subpacket
	 * @param unhashedSubpackets
	 * @return the issuer subpacket and the total size of all of the unhashed subpackets
	 * @throws OpenPGPException
	 */
    private GenerateUnhashedSubpacketsFctval generateUnhashedSubpackets(final KeyID keyID, final List<V4SignatureSubpacket> unhashedSubpackets) throws OpenPGPException {
        
    	// The issuer is the only unhashed subpacket. It is also returned on its own because the
    	// V4SignaturePacket constructor takes it as a separate argument.
    	IssuerSubpacket issuer = new IssuerSubpacket(keyID, false);
        GenerateUnhashedSubpacketsFctval retval = 
        	this.new GenerateUnhashedSubpacketsFctval(
        			issuer,(short)issuer.getSize());
    	unhashedSubpackets.add(issuer);
		return retval;
    }
    
	/**
     * Generate a signature packet from a signable data element
     * @param asymmetricAlgoID - the cipher ID
     * @param hashAlgoID - the hash ID
     * @param dataElement - data element which needs signing
     * @param signatureType - the signature type
     * @param privateKey - the signing key
     * @param keyID - the ID of the signing key
     * 
     * @return SignaturePacket - the signature packet
	 * @throws OpenPGPException 
	 * @throws OpenPGPException 
	 * @throws IOException 
     */
    public SignaturePacket generatePacket(AsymmetricAlgorithmID asymmetricAlgoID, HashAlgorithmID hashAlgoID, SignableDataElement dataElement, 
    		SignatureType signatureType, PrivateKey privateKey, KeyID keyID) throws IOException, OpenPGPException, OpenPGPException {
        
        /*
         * Create the message digest and signature facilities.
         */
        final MessageDigestFacility messageDigestFacility =
        	new MessageDigestFacility(null, MessageDigestFacilityMode.DIGEST, hashAlgoID);
        final DigitalSignatureFacility signatureFacility = new DigitalSignatureFacility(messageDigestFacility, 
        MessageDigestFacilityMode.DIGEST, asymmetricAlgoID, hashAlgoID, signatureType, privateKey);
        
        /*
         * Set a key ID on the facility
         */
        signatureFacility.setKeyID(keyID);
            
    	/*
    	 * Add the hash of the plaintext to the outputFacility.
    	 */
        dataElement.updateContext(signatureFacility, false);

    	// With 0L and the null public key of the overload below, only the creation time and
    	// Features subpackets are hashed. There are no key flags, preferences or expiration.
    	return generatePacket(messageDigestFacility, signatureFacility, 0L);
    	
    }
    
    /**
     * Generate signature from a data element that has finished updating
     * @param messageDigestFacility - message digest facility containing completed updates with data
     * @param signatureFacility DigitalSignatureFacility containing completed updates with data
     * @param secondsTillKeyExpires - seconds until the key expires
     * 
     * @return SignaturePacket v4 signature packet
     * @throws IOException 
     * @throws OpenPGPException 
     * @throws OpenPGPException 
     */
    public SignaturePacket generatePacket(MessageDigestFacility messageDigestFacility,
            DigitalSignatureFacility signatureFacility, long secondsTillKeyExpires)throws IOException,OpenPGPException,OpenPGPException
    {	
       // A null public key skips the Key Flags and preference subpackets.
       return generatePacket(messageDigestFacility, signatureFacility, null, secondsTillKeyExpires);
    }
    
    /**
     * Generate signature from a data element that has finished updating
     * @param messageDigestFacility - message digest facility containing completed updates with data
     * @param signatureFacility DigitalSignatureFacility containing completed updates with data
     * @param publicKey - the public key the signature is about, or null
     * @param secondsTillKeyExpires - seconds until the key expires
     * 
     * @return SignaturePacket v4 signature packet
     * @throws IOException 
     * @throws OpenPGPException 
     * @throws OpenPGPException 
     */
    public SignaturePacket generatePacket(MessageDigestFacility messageDigestFacility,
    	    DigitalSignatureFacility signatureFacility, final PublicKeyPacket publicKey, long secondsTillKeyExpires)
    		throws IOException,OpenPGPException,OpenPGPException
    {
    	final V4SignatureSubpacket dontCache = null;
        /*
         * The first two octets are effectively a checksum for the packet, and if not correct
         * then the packet is invalid.
         */
        final Octets signatureFirstTwoOctets = new Octets(2);
        
        /*
         * Two vectors of signatureSubpacket must be created: the hashed and unhashed.  The vector of
         * hashed subpackets will then need to be used to create the signatureAdditionalData.
         */
        ArrayList<V4SignatureSubpacket> hashedSubpackets = new ArrayList<V4SignatureSubpacket>();
        ArrayList<V4SignatureSubpacket> unhashedSubpackets = new ArrayList<V4SignatureSubpacket>();

        /*
         * Retrieve the header data from the signature facility.
         */
        KeyID keyID = signatureFacility.getKeyID();
        // Type, algorithms and key ID are all read from the facility, so the packet header matches
        // what the facility signs with.
        SignatureType signatureType = signatureFacility.getSignatureType();
        AsymmetricAlgorithmID asymmetricAlgoID = signatureFacility.getCipherID();
        HashAlgorithmID hashAlgoID = signatureFacility.getHashID();
        // The hashed subpackets must be complete before the packet is built, because the trailer
        // that gets hashed is derived from them.
        short hashedSubpacketSize = generateHashedSubpackets(hashedSubpackets,signatureType, publicKey, secondsTillKeyExpires);
        
        GenerateUnhashedSubpacketsFctval issuerAndSize = generateUnhashedSubpackets(keyID,unhashedSubpackets);
        /*
         * Create the packet and set the signature additional data
         */
        final V4SignaturePacket signaturePacket = new V4SignaturePacket(signatureType, asymmetricAlgoID,
        		hashAlgoID, signatureFirstTwoOctets, hashedSubpacketSize, hashedSubpackets, issuerAndSize.unhashedSubpacketSize,unhashedSubpackets,
        		issuerAndSize.issuer,new ArrayList<MPI>());
        
        /*
         * Add the additional data to the signature and message digest facility and then finalize
         * hashes.
         */
        final DataElementWrapper wrapper = signaturePacket.getAdditionalDataToHash();
        // The trailer is added to both facilities before either result is read. Reading a result
        // first would sign and hash the data without it.
        signatureFacility.addDataElementWrapper(wrapper);
        messageDigestFacility.addDataElementWrapper(wrapper);

        /*
         * Retrieve the signature and set it in the packet
         */
        List<MPI> signatureMPIs = new ArrayList<MPI>();
        // DSA requires decoding into R & S
        if (asymmetricAlgoID == AsymmetricAlgorithmID.DSA) {
            // A Java DSA signature comes back DER-encoded as a SEQUENCE of two INTEGERs, r then s.
            // OpenPGP stores them as two separate MPIs.
            final byte[] encodedSignature = signatureFacility.getCompletedResults();
            final DerInputStream derInputStream = new DerInputStream(encodedSignature);
            final DerValue[] rAndSDervalues = derInputStream.getSequence(2);
            final BigInteger r = rAndSDervalues[0].getBigInteger();
            final BigInteger s = rAndSDervalues[1].getBigInteger();
            signatureMPIs.add(new MPI(r));
            signatureMPIs.add(new MPI(s));            
        // RSA can just use as is
        } else { 
            // Every other algorithm is treated as RSA, whose raw signature bytes form a single
            // MPI. The assertion is the only check on that.
            assert asymmetricAlgoID == AsymmetricAlgorithmID.RSA_SIGN || 
                   asymmetricAlgoID == AsymmetricAlgorithmID.RSA_ENCRYPT_SIGN :
                   "Invalid cipher ID for signature: " + asymmetricAlgoID;//$NON-NLS-1$
            signatureMPIs.add(new MPI(signatureFacility.getCompletedResults()));
        }
        // The check octets set next are the first two bytes of the digest facility's hash. They
        // come from the digest facility because the signature facility yields the signature, not
        // the hash.
        signaturePacket.setSignature(signatureMPIs);
        
        /*
         * finalize message digest for hash value.  Add the first two octet check value to the packet
         */
        signatureFirstTwoOctets.setValue(ArrayHandling.subArray(messageDigestFacility.getCompletedResults(), 0, 2));

         
        /*
         * return the packet
         */
        return signaturePacket;
    	
    }

    /**
     * Generate signature and serialize to a facility with a data element
     * @param ioFacility
     * @param asymmetricAlgoID
     * @param hashAlgoID
     * @param dataElement
     * @param signatureType
     * @param privateKey
     * @param keyID
     * 
     * @return SignaturePacket
     * @throws IOException 
     * @throws OpenPGPException 
     * @throws OpenPGPException 
     */
    public SignaturePacket generatePacketAndSerialize(IOFacility ioFacility, AsymmetricAlgorithmID asymmetricAlgoID, HashAlgorithmID hashAlgoID, 
        		DataElement dataElement, SignatureType signatureType, PrivateKey privateKey, KeyID keyID) throws IOException, OpenPGPException, OpenPGPException {
            
            /*
             * Create the message digest and signature facilities.
             */
            final MessageDigestFacility messageDigestFacility = new MessageDigestFacility(ioFacility, MessageDigestFacilityMode.DIGEST, hashAlgoID);
            final DigitalSignatureFacility signatureFacility = new DigitalSignatureFacility(messageDigestFacility, 
            MessageDigestFacilityMode.DIGEST, asymmetricAlgoID, hashAlgoID, signatureType, privateKey);
            
            /*
             * Set a key ID on the facility
             */
            signatureFacility.setKeyID(keyID);
            
            
        	
        	/*
        	 * Spool the plaintext through the signature and write facilities.
        	 */
    		final FacilityToIOFacilityAdapter facilityToIOFacilityAdapter = new FacilityToIOFacilityAdapter(signatureFacility.getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY, signatureFacility);
        	// An OpenPGPMessage is unwrapped so that the delegate's own type decides which
        	// serialize path is used.
        	if (dataElement instanceof OpenPGPMessage) {
        		OpenPGPMessageElement openPGPMessageElement = ((OpenPGPMessage)dataElement).getDelegate();
        		if (openPGPMessageElement instanceof SignableDataElement) {

        			/*
        			 * Public key packets are wrappers with special signature types
        			 */
        			((SignableDataElement)openPGPMessageElement).serialize(ioFacility, signatureFacility);
        		} else {
        			// Other elements write through the adapter, so every byte they emit reaches
        			// the signature facility.
        			openPGPMessageElement.serialize(facilityToIOFacilityAdapter);
        		}
        	} else if (dataElement instanceof SignableDataElement) {
        		((SignableDataElement)dataElement).serialize(ioFacility, signatureFacility);
        	} else {
        	
        		dataElement.serialize(facilityToIOFacilityAdapter);
        	}
        	
        	/*
        	 * Clear the hash facility from the message facility in the signature facility.  The generate
        	 * packet method will properly complete the hash update, and the facility should be cleared so
        	 * the inner facility isn't reused.
        	 */
        	messageDigestFacility.setFacility(null);
            
        	// 0L adds no Key Expiration subpacket to a data signature.
        	return generatePacket(messageDigestFacility, signatureFacility, 0L);
        	
        }
    
    
	/**
	 * Generate the signatures for a message, one for each one pass signature packet, and return them on a stack
	 * @param onePassSignaturePacketMap - packets / private keys
	 * @param dataElement - message or other element which needs signing (may be an inherited from DataElementWrapper)
	 * @return Stack<SignaturePacket> signature stack
	 * @throws IOException 
	 * @throws OpenPGPException 
	 * @throws OpenPGPException 
	 */
	public Stack<SignaturePacket> generatePackets(Map<OnePassSignaturePacket,PrivateKey> onePassSignaturePacketMap,
			DataElement dataElement) throws IOException, OpenPGPException, OpenPGPException {
		// This is the same as the serializing version, with a null IOFacility.
		return generatePacketsAndSerialize(null, onePassSignaturePacketMap, dataElement);
	}

	/**
	 * Same as above, but this will also serialize the one pass signature packets, the data and the
	 * signature packets to the facility
	 * @param ioFacility IOFacility
	 * @param onePassSignaturePacketMap - packets / private keys
	 * @param dataElement - message or other element which needs signing (may be an inherited from DataElementWrapper)
	 * @return Stack<SignaturePacket> signature stack
	 * @throws IOException 
	 * @throws OpenPGPException 
	 * @throws OpenPGPException 
	 */
	public Stack<SignaturePacket> generatePacketsAndSerialize(IOFacility ioFacility,
			Map<OnePassSignaturePacket,PrivateKey> onePassSignaturePacketMap,
			DataElement dataElement) throws IOException, OpenPGPException, OpenPGPException {

    	// The map must not be empty. An empty map leaves messageDigestFacility null, and the later
    	// setFacility call throws NullPointerException.
    	Stack<SignaturePacket> retVal = new Stack<SignaturePacket>();
    	// The two stacks are pushed in step, so each pair of pops gives a signature facility and
    	// the digest facility it was built on.
    	Stack<DigitalSignatureFacility> facilityStack = new Stack<DigitalSignatureFacility>();
    	Stack<MessageDigestFacility> digestFacilityStack = new Stack<MessageDigestFacility>();
    	
    	//Define nested
    	Facility nested = ioFacility;
    	// the outermost message digest facility
    	MessageDigestFacility messageDigestFacility = null;
    	SignatureType signatureType = null;
    	/*
    	 * Build up the nested digital/messsage digest facilities for the one pass packets.  Added
    	 * IOFacility to the front because the DigitalSignature and messageDigest facilities assume
    	 * responsibility for the one pass signature header packet, below.
    	 */
    	Iterator<Map.Entry<OnePassSignaturePacket,PrivateKey>> iterator = onePassSignaturePacketMap.entrySet().iterator();
    	// The map's iteration order sets the nesting. The first entry's digest facility wraps
    	// ioFacility, and each later digest facility wraps the signature facility before it.
    	while (iterator.hasNext()) {
    		Map.Entry<OnePassSignaturePacket,PrivateKey> pair = iterator.next();
    		OnePassSignaturePacket onePassSignaturePacket = pair.getKey();
    		PrivateKey privateKey = pair.getValue();
    		HashAlgorithmID hashAlgoID = onePassSignaturePacket.getHashID();
    		// signatureType is used only by this assertion. Each facility below takes its own
    		// packet's type.
    		assert signatureType == null || signatureType.equals(onePassSignaturePacket.getType()):"SignaturePacket types must be the same for all one pass signature packets.";//$NON-NLS-1$
    		
    		/*
    		 * Use the last signature type, for the signing
    		 */
    		signatureType = onePassSignaturePacket.getType();
        	/*
        	 * Create the message digest and signature facilities.
        	 */
        	KeyID keyID = onePassSignaturePacket.getKeyID();
        
        	MessageDigestFacility digestFacility = new MessageDigestFacility(nested, MessageDigestFacilityMode.DIGEST, hashAlgoID);
        	// Only the first digest facility wraps ioFacility. It is kept so it can be detached
        	// once the data is written.
        	if (messageDigestFacility == null) {
        		messageDigestFacility = digestFacility;
        	}
            DigitalSignatureFacility signatureFacility = new DigitalSignatureFacility(digestFacility, 
                    MessageDigestFacilityMode.DIGEST, onePassSignaturePacket.getCipherID(), 
                    hashAlgoID, onePassSignaturePacket.getType(), privateKey);
            signatureFacility.setKeyID(keyID);
            
            //Push all facilities onto a stack for popping in reverse order (first in last out)
            facilityStack.push(signatureFacility);
            digestFacilityStack.push(digestFacility);
            nested=(Facility)signatureFacility;
    		
    		/*
    		 * Serialize the one pass signature packet; all but the last one are nested.
    		 */
    		onePassSignaturePacket.setIsNested(iterator.hasNext());
    		// One-pass packets are written before the data, flagged nested for all but the last.
    		// With entries A then B the output is one-pass A, one-pass B, data, signature B,
    		// signature A.
    		onePassSignaturePacket.serialize(ioFacility);
    	}
    	
    	
    	// Data goes into the innermost facility, the last signature facility created, so it passes
    	// through every signer.
    	FacilityToIOFacilityAdapter facilityToIOFacilityAdapter = new FacilityToIOFacilityAdapter(
    			nested.getOptimalBlockSize(), IOFacilityMode.WRITE_ONLY, nested); 
    	
    	/*
    	 * Spool the plaintext through the signature and write facilities.  This updates everything pushed
    	 * onto the stack with the proper data.
    	 */
    	if (dataElement instanceof OpenPGPMessage) {
    		OpenPGPMessageElement delegate = ((OpenPGPMessage)dataElement).getDelegate();
    		// The cast of nested to DigitalSignatureFacility holds only when the map had at least
    		// one entry.
    		if (delegate instanceof SignableDataElement) {	
    			/*
    			 * Public key packets are wrappers with special signature types
    			 */
    			((SignableDataElement)delegate).serialize(ioFacility, (DigitalSignatureFacility)nested);
    		} else {
    			delegate.serialize(facilityToIOFacilityAdapter);
    		}
    	} else if (dataElement instanceof SignableDataElement) {
    		((SignableDataElement)dataElement).serialize(ioFacility, (DigitalSignatureFacility)nested);
    	} else {
    		dataElement.serialize(facilityToIOFacilityAdapter);
    	} 


    	/*
    	 * Clear the inner facility from the outermost message digest facility.
    	 */
    	messageDigestFacility.setFacility(null);
        
    	/*
    	 * pop all facilities off the stack to generate all signatures in order (last facility in first
    	 * out)
    	 */
    	while (!facilityStack.isEmpty()) {
        	DigitalSignatureFacility signatureFacility = facilityStack.pop();
 
        	// Each signature packet is written as soon as it is made, innermost signer first,
        	// which mirrors the order of the one-pass packets.
        	SignaturePacket signaturePacket = generatePacket(digestFacilityStack.pop(), signatureFacility, 0L);
			signaturePacket.serialize(ioFacility);
        	// retVal is filled in pop order, so its top holds the first map entry's signature.
        	retVal.push(signaturePacket);
    	}
    	
    	return retVal;
	}

}
