/*
 * Turns a signature subpacket header into the matching subpacket object. The first generatePacket
 * overload reads a header from an IOFacility, maps its type through resolver and then has the
 * subpacket read its own body from the same facility. The other two overloads build a header from
 * a given type, with or without a length, and return the resolved subpacket without reading
 * anything. Every path that makes a subpacket goes through resolver, so a new subpacket type needs
 * a case there.
 */
package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * 
 * This class is used to create all signature subpackets.
 */
public class SignatureSubpacketFactory implements PacketFactory<Subpacket<SignatureSubpacketType>, SignatureSubpacketType> {
	public static final String JAVA_SOURCE_ID = "@(#)46 1.13.1.5  src/com/ibm/encryptionfacility/openpgp/data/packet/factories/SignatureSubpacketFactory.java, OpenPGP, EFOpenPGP 10/17/06 09:58:36"; //$NON-NLS-1$
	private final String CLASSNAME = getClass().getName();
	
	/**
	 * resolver - resolve correct type
	 * @param signatureSubpacketHeader header
	 * @param parameters parameters
	 * @return Subpacket<SignatureSubpacketType>
	 * @throws OpenPGPException 
	 */
    private Subpacket<SignatureSubpacketType> resolver(SubpacketHeader<SignatureSubpacketType> signatureSubpacketHeader, Object... parameters) throws OpenPGPException {
        // Stays null until a case matches. The switch is the only place where a subpacket type is
        // bound to its class.
        V4SignatureSubpacket subpacket = null;
        // Each type appears as a plain and a _CRITICAL constant, and both go to the same class.
        // The header passed to the constructor keeps the exact type, so the critical flag is not
        // lost.
        switch (signatureSubpacketHeader.getSubpacketType()) {
            // Placeholder types and types not interpreted here still get an object, so parsing
            // can go on past them.
            case BACKWARD_COMPAT_PLACEHOLDER:
            case BACKWARD_COMPAT_PLACEHOLDER_CRITICAL:
            // Issuer fingerprint subpackets are grouped with the placeholders, so their bodies get
            // the unsupported handler rather than a dedicated class.
            case ISSUER_FINGERPRINT:
            case ISSUER_FINGERPRINT_CRITICAL:
                subpacket = new UnsupportedSignatureSubpacket(signatureSubpacketHeader);
                break;
            case EMBEDDED_SIGNATURE:
            case EMBEDDED_SIGNATURE_CRITICAL:
                subpacket = new EmbeddedSignatureSubpacket(signatureSubpacketHeader);
                break;
            case EXPORTABLE_CERTIFICATE:
            case EXPORTABLE_CERTIFICATE_CRITICAL:
                subpacket = new ExportableCertificationSubpacket(signatureSubpacketHeader);
                break;
            case FEATURES:
            case FEATURES_CRITICAL:
                subpacket = new FeaturesSubpacket(signatureSubpacketHeader);
                break;
            case ISSUER_KEY_ID:
            case ISSUER_KEY_ID_CRITICAL:
                subpacket = new IssuerSubpacket(signatureSubpacketHeader);
                break;
            case KEY_EXPIRATION_TIME:
            case KEY_EXPIRATION_TIME_CRITICAL:
                subpacket = new KeyExpirationTimeSubpacket(signatureSubpacketHeader);
                break;
            case KEY_FLAGS:
            case KEY_FLAGS_CRITICAL:
                subpacket = new KeyFlagsSubpacket(signatureSubpacketHeader);
                break;
            case KEY_SERVER_PREFERENCES:
            case KEY_SERVER_PREFERENCES_CRITICAL:
                subpacket = new KeyServerPreferencesSubpacket(signatureSubpacketHeader);
                break;
            case NOTATION_DATA:
            case NOTATION_DATA_CRITICAL:
                subpacket = new NotationDataSubpacket(signatureSubpacketHeader);
                break;
            case POLICY_URI:
            case POLICY_URI_CRITICAL:
                subpacket = new PolicyURISubpacket(signatureSubpacketHeader);
                break;
            case PREFERRED_COMPRESSION_ALGORITHMS:
            case PREFERRED_COMPRESSION_ALGORITHMS_CRITICAL:
                // The three preferred-algorithm types share one generic class. The class token
                // tells it which algorithm enum its entries belong to: compression here, hash at
                // the next case, symmetric further down.
                subpacket = new PreferredAlgorithmsSubpacket<CompressionAlgorithmID>(CompressionAlgorithmID.class, signatureSubpacketHeader);
                break;
            case PREFERRED_HASH_ALGORITHMS:
            case PREFERRED_HASH_ALGORITHMS_CRITICAL:
                subpacket = new PreferredAlgorithmsSubpacket<HashAlgorithmID>(HashAlgorithmID.class, signatureSubpacketHeader);
                break;
            case PREFERRED_KEY_SERVER:
            case PREFERRED_KEY_SERVER_CRITICAL:
                subpacket = new PreferredKeyServerSubpacket(signatureSubpacketHeader);
                break;
            case PREFERRED_SYMMETRIC_ALGORITHMS:
            case PREFERRED_SYMMETRIC_ALGORITHMS_CRITICAL:
                subpacket = new PreferredAlgorithmsSubpacket<SymmetricAlgorithmID>(SymmetricAlgorithmID.class, signatureSubpacketHeader);
                break;
            case PRIMARY_USER_ID:
            case PRIMARY_USER_ID_CRITICAL:
                subpacket = new PrimaryUserIDSubpacket(signatureSubpacketHeader);
                break;
            case REGULAR_EXPRESSION:
            case REGULAR_EXPRESSION_CRITICAL:
                subpacket = new RegularExpressionSubpacket(signatureSubpacketHeader);
                break;
            case REVOCABLE:
            case REVOCABLE_CRITICAL:
                subpacket = new RevocableSubpacket(signatureSubpacketHeader);
                break;
            case REVOCATION_KEY:
            case REVOCATION_KEY_CRITICAL:
                subpacket = new RevocationKeySubpacket(signatureSubpacketHeader);
                break;
            case REVOCATION_REASON:
            case REVOCATION_REASON_CRITICAL:
                subpacket = new RevocationReasonSubpacket(signatureSubpacketHeader);
                break;
            case SIGNATURE_CREATION_TIME:
            case SIGNATURE_CREATION_TIME_CRITICAL:
                subpacket = new SignatureCreationTimeSubpacket(signatureSubpacketHeader);
                break;
            case SIGNATURE_EXPIRATION_TIME:
            case SIGNATURE_EXPIRATION_TIME_CRITICAL:
                subpacket = new SignatureExpirationTimeSubpacket(signatureSubpacketHeader);
                break;
            case SIGNATURE_TARGET:
            case SIGNATURE_TARGET_CRITICAL:
                subpacket = new SignatureTargetSubpacket(signatureSubpacketHeader);
                break;
            case SIGNER_USER_ID:
            case SIGNER_USER_ID_CRITICAL:
                subpacket = new SignerUserIDSubpacket(signatureSubpacketHeader);
                break;
            case TRUST_SIGNATURE:
            case TRUST_SIGNATURE_CRITICAL:
                subpacket = new TrustSignatureSubpacket(signatureSubpacketHeader);
                break;
            default:
                // With assertions enabled, a type with no case fails here. With assertions off,
                // subpacket is still null when the method returns.
                assert false: "Should not get here!!!";//$NON-NLS-1$
        }
        // The object holds only the header at this point; its body is filled only if the caller
        // deserializes it.
        return subpacket;
	}
	
	/**
	 * Generate a packet (reading from buffer)
     * this is the only method where the body receives data
     * @param ioFacility IOFacility
	 * @param parameters parameters
     * @return Subpacket<SignatureSubpacketType>
     * @throws IOException
     * @throws OpenPGPException 
     * @throws OpenPGPException 
     */
    public Subpacket<SignatureSubpacketType> generatePacket(IOFacility ioFacility, Object... parameters) throws IOException, OpenPGPException, OpenPGPException {
        /*
         * Peek for the header, so you can resolve
         */
        final SubpacketHeader<SignatureSubpacketType> header = 
            SignatureSubpacketType.getPacketHeaderFactory().generateHeader(ioFacility);
        // A missing header, or a header whose type could not be mapped to a
        // SignatureSubpacketType, is rejected here as invalid data. This means resolver never
        // switches on a null type.
        if (header == null || header.getSubpacketType() == null) {
            final OpenPGPException e = new OpenPGPException(
                    MessageResources.getInstance().getMessage(MessageResourceKey.INVALID_DATA_FORMAT));
            throw e;
        }
        // The parameters are forwarded, but resolver's code does not read them; the choice depends
        // only on the header type.
        Subpacket<SignatureSubpacketType> subpacket = resolver(header, parameters);
        // The header has already been consumed from ioFacility, so the subpacket reads only its
        // body. The facility ends up positioned just after this subpacket, ready for the next one.
        subpacket.deserialize(ioFacility); // must deserialize if factory is used to make it
        return subpacket;
    }
	
	
	/**
	 * generatePacket
	 * @param type type
	 * @param length length
	 * @param parameters parameters
	 * @return Subpacket<SignatureSubpacketType>
	 * @throws OpenPGPException 
	 */
	public Subpacket<SignatureSubpacketType> generatePacket(SignatureSubpacketType type, long length, Object... parameters) throws OpenPGPException {
    	// The length given becomes the header's length, for building a subpacket that will be
    	// filled in by code rather than read from a stream.
    	final SubpacketHeader<SignatureSubpacketType> header = SignatureSubpacketType.getPacketHeaderFactory().generateHeader(type, length);
    	resolver(header,parameters);
    	Subpacket<SignatureSubpacketType> subpacket = resolver(header, parameters); // do not deserialize, because the hashing of this data will not happen
        return subpacket;
	}
	
	/**
	 * overload
	 * @param type type
	 * @param parameters parameters
	 * @return Subpacket<SignatureSubpacketType>
	 * @throws OpenPGPException 
	 */
	public Subpacket<SignatureSubpacketType> generatePacket(SignatureSubpacketType type, Object... parameters) throws OpenPGPException {
        // Same as the overload above but without a length; the header factory builds the header
        // from the type alone.
        final SubpacketHeader<SignatureSubpacketType> header = SignatureSubpacketType.getPacketHeaderFactory().generateHeader(type);
        Subpacket<SignatureSubpacketType> subpacket = resolver(header, parameters); // do not deserialize, because the hashing of this data will not happen
        return subpacket;
	}
}
