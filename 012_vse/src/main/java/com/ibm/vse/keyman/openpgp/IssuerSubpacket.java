package com.ibm.vse.keyman.openpgp;

/**
 * Format for the issuer information subpacket.<br>
 * <br>
 * <tt>
 *    bytes  length<br>
 *    00     1 octet  type<br>
 *    01-08  8 octets Issuer Key ID<br>
 * </tt>
 *
 */
public class IssuerSubpacket extends V4SignatureSubpacket {
    public static final String JAVA_SOURCE_ID = "@(#)03 1.5.1.2  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/IssuerSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:18:48";
    private final String CLASSNAME = this.getClass().getName();
    
    private static final long serialVersionUID = 8015334195815914869L;

    /**
     * Subpacket data elements
     */
    private KeyID _keyID;

    /**
     * Constructor used to generate a new IssuerSubpacket.
     * 
     * @param keyID keyID of the content signer
     * @param critical boolean specifying whether this subpacket is critical or not
     * @throws OpenPGPException
     */
    public IssuerSubpacket(KeyID keyID, boolean critical) throws OpenPGPException {
        // The data length is fixed at 8 octets, the size of a key ID. The critical flag only
        // chooses between the two header types, which share this layout.
        super(critical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(
                                SignatureSubpacketType.ISSUER_KEY_ID_CRITICAL, 8L)
                        : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(
                                SignatureSubpacketType.ISSUER_KEY_ID, 8L));
        _keyID = keyID;
    }

    /**
     * Constructor used for packets that have already been deserialized.
     * The subpacket header must be of type ISSUER_KEY_ID or ISSUER_KEY_ID_CRITICAL
     * 
     * @param header subpacket header
     */
    public IssuerSubpacket(SubpacketHeader<SignatureSubpacketType> header) {
        super(header);
        // This check runs only when assertions are enabled.
        assert (header.getSubpacketType().equals(SignatureSubpacketType.ISSUER_KEY_ID) || header.getSubpacketType().equals(
                SignatureSubpacketType.ISSUER_KEY_ID_CRITICAL)) : "Invalid header sent to Issuer constructor!";
        // The subpacket starts with an empty KeyID so that setDataList always has an element to
        // register.
        _keyID = new KeyID();
    }

    /**
     * The key ID is the only data element. Its 8 octets must match the header length.
     */
    public void setDataList() {
        _data.clear();
        _data.add(_keyID);
    }

    /**
     * Returns the KeyID.
     * 
     * @return KeyID
     */
    public KeyID getKeyID() {
        return _keyID;
    }

    /**
     * Set the KeyID
     * 
     * @param keyID the KeyID for the issuer
     */
    public void setKeyID(KeyID keyID) {
        // Replacing the key ID leaves the header length at 8.
        _keyID = keyID;
    }

    @Override
    public String toString() {
        MessageResources resources = MessageResources.getInstance();
        return resources.getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, getStringName(), _keyID.toString(), Boolean
                .valueOf(isCritical()));
    }

    @Override
    public boolean equals(Object rhs) {
        // The header comparison includes its type, so critical and non-critical subpackets with
        // the same key ID are not equal.
        if (!(rhs instanceof IssuerSubpacket)) {
            return false;
        }
        IssuerSubpacket rh = (IssuerSubpacket) rhs;
        return (_header.equals(rh._header) && _keyID.equals(rh._keyID));
    }
}
