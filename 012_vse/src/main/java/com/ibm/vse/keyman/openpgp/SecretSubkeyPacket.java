package com.ibm.vse.keyman.openpgp;

import java.util.List;

/**
 * OpenPGP Secret Subkey Packet
 */
public class SecretSubkeyPacket extends SecretKeyPacket {
	/**
	 * Java Source ID
	 */
    public static final String JAVA_SOURCE_ID = "@(#)07 1.6  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/SecretSubkeyPacket.java, OpenPGP, EFOpenPGP 4/28/06 23:03:38"; //$NON-NLS-1$
    /**
     * Built from getClass(), so this holds the runtime class name, not always this class's.
     */
    @SuppressWarnings("unused") //$NON-NLS-1$
	private final String CLASSNAME = this.getClass().getName();
	private static final long serialVersionUID = -7612108519799732669L;
    
    /**
     * Used when parsing. The header already read from the stream must carry the secret-subkey
     * type.
     */
    public SecretSubkeyPacket(PacketHeader<PacketType> header)
    {
        super(header);
        // Checked only when assertions are enabled. Otherwise a header of another type is accepted
        // silently.
        assert(header.getPacketType() == PacketType.SECRET_SUBKEY) : "Invalid header sent to SecretSubkeyPacket constructor";
    }
    
    /**
     * This constructor uses a PublicKeyPacket to create and set the properties of the Secret Key packet.
     * It includes a list of the secret key MPI values.
     * @param publicPacket PublicKeyPacket Public Key Packet
     * @param mpis List of the secret key MPIs
     * @throws OpenPGPException 
     */
    public SecretSubkeyPacket(PublicKeyPacket publicPacket, List<MPI> mpis) throws OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket, mpis);
        // The superclass builds a secret-key header. It is replaced by a secret-subkey header that
        // keeps the body length the superclass just computed, so this line must follow super().
        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_SUBKEY,
                                                                                              _header.getDataLength());
    }
    
    /**
     * This constructor creates and sets the properties of the Secret Key packet using a PublicKeyPacket, 
     * the Usage ID, the Symmetric Algorithm ID, the S2K Specifier, the Initialization Vector, and the 
     * list of secret MPIs.
     * @param publicPacket PublicKeyPacket The Public Key Packet
     * @param usage Octet The Usage ID, a set of values for indicating the method to protect this Secret Key.
     * @param algorithmID SymmetricAlgorithmID Symmetric Algorithm ID used
     * @param s2kSpecifier S2KSpecifier The S2K Specifier
     * @param iv Octets Initialization Vector used to encrypt the MPI values
     * @param mpis List List of the secret key MPIs
     * @throws OpenPGPException 
     */
    public SecretSubkeyPacket(PublicKeyPacket publicPacket, Octet usage, SymmetricAlgorithmID algorithmID, S2KSpecifier s2kSpecifier,Octets iv, List<MPI> mpis) throws OpenPGPException, OpenPGPException, OpenPGPException 
    {
        super(publicPacket, usage, algorithmID, s2kSpecifier, iv, mpis);
        // Same header swap as the other constructors: the packet type changes to secret subkey
        // while the data length stays as computed by the superclass.
        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_SUBKEY,
                                                                                              _header.getDataLength());
    }
    
    /**
     * This constructor creates and sets the properties of the Secret Key packet using a PublicKeyPacket, 
     * the Usage ID, the Symmetric Algorithm ID, the S2K Specifier, the Initialization Vector, and the 
     * password.
     * @param publicPacket PublicKeyPacket The Public Key Packet
     * @param usage Octet The Usage ID, a set of values for indicating the method to protect this Secret Key.
     * @param algorithmID SymmetricAlgorithmID Symmetric Algorithm ID used
     * @param s2kSpecifier S2KSpecifier The S2K Specifier
     * @param iv Octets Initialization Vector used to encrypt the MPI values
     * @param password String password
     * @throws OpenPGPException 
     */
    public SecretSubkeyPacket(PublicKeyPacket publicPacket, Octet usage, SymmetricAlgorithmID algorithmID, S2KSpecifier s2kSpecifier,Octets iv, String password) throws OpenPGPException, OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket, usage, algorithmID, s2kSpecifier, iv, password);
        // The length is read from the header the superclass built from the password-based content.
        // That header is then discarded, and only its length carries over.
        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_SUBKEY,
                                                                                              _header.getDataLength());
    }
    
    /**
     * This constructor creates and sets the properties of the Secret Key packet using a PublicKeyPacket and 
     * a password.
     * @param publicPacket PublicKeyPacket The Public Key Packet
     * @param password String password
     * @throws OpenPGPException 
     */
    public SecretSubkeyPacket(PublicKeyPacket publicPacket, String password) throws OpenPGPException, OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket, password);
        // The superclass derives the body from the public packet and password. Only the packet
        // type in the header differs from a secret key packet.
        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_SUBKEY,
                                                                                              _header.getDataLength());
    }
    /**
     * This constructor creates and sets the properties of the Secret Key packet using a PublicKeyPacket, 
     * the Symmetric Algorithm ID, the Initialization Vector, and the list of secret MPIs.
     * @param publicPacket PublicKeyPacket The Public Key Packet
     * @param algorithmID SymmetricAlgorithmID Symmetric Algorithm ID used
     * @param iv Octets Initialization Vector used to encrypt the MPI values
     * @param mpis List List of the secret key MPIs
     * @throws OpenPGPException 
     */
    public SecretSubkeyPacket(PublicKeyPacket publicPacket, SymmetricAlgorithmID algorithmID,Octets iv, List<MPI> mpis) throws OpenPGPException, OpenPGPException, OpenPGPException
    {
        super(publicPacket, algorithmID, iv, mpis);
        // Body content and length come from the superclass. This replaces only the header's packet
        // type.
        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_SUBKEY,
                                                                                              _header.getDataLength());
    }
    
    /**
     * This constructor creates and sets the properties of the Secret Key packet using a PublicKeyPacket, 
     * the Symmetric Algorithm ID, the Initialization Vector, and the password.
     * @param publicPacket PublicKeyPacket The Public Key Packet
     * @param algorithmID SymmetricAlgorithmID Symmetric Algorithm ID used
     * @param iv Octets Initialization Vector used to encrypt the MPI values
     * @param password String password
     * @throws OpenPGPException 
     */
    public SecretSubkeyPacket(PublicKeyPacket publicPacket, SymmetricAlgorithmID algorithmID,Octets iv, String password) throws OpenPGPException, OpenPGPException, OpenPGPException, OpenPGPException {
    	
        super(publicPacket, algorithmID, iv, password);
        // Same as the other constructors. Without this swap the packet would serialize with the
        // secret-key type.
        _header = PacketType.getPacketHeaderFactory().generateHeader(PacketType.SECRET_SUBKEY,
                                                                                              _header.getDataLength());
        
    }
}
