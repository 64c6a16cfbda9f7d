package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * The RevocationKeySubpacket is used to signify keys that are allowed to revoke the signature.
 */
public class RevocationKeySubpacket extends V4SignatureSubpacket {
    public static final String JAVA_SOURCE_ID = "@(#)16 1.5.1.4  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/RevocationKeySubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:47:43";

    //for logging purposes
    private final String CLASSNAME = getClass().getName();

    private static final long serialVersionUID = 5472552389723747159L;

    private Octet _keyClass;

    private AsymmetricAlgorithmID _cipherID;

    private Octets _fingerprint;

    /**
     * Creates a new RevocationKeySubpacket with the given pieces of data.
     * 
     * @param pKeyClass The class of the key that can be used.
     * @param pID the AsymmetricAlgorithmID of the key that can be used.
     * @param pFP The fingerprint of the key that can be used.
     * @param isCritical whether the subpacket is marked as critical
     * @throws OpenPGPException if the class bit of the key class is not set
     */
    public RevocationKeySubpacket(Octet pKeyClass, AsymmetricAlgorithmID pID, Octets pFP, boolean isCritical) throws OpenPGPException {
        // 22 octets are one key class octet, one algorithm octet and a 20-octet fingerprint. This
        // matches setDataList and deserializeHelper.
        super(isCritical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REVOCATION_KEY_CRITICAL, 22)
                : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REVOCATION_KEY, 22));
        // The mask keeps all but the low seven bits. For a sign-extended octet this equals -128
        // exactly when the 0x80 bit is set, so 0x80 or 0xC0 pass and 0x40 fails.
        if ((pKeyClass.getValue() & ~0x7F) != -128) {
            String lMsg = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_MALFORMEDPACKET_CLASS_BIT_NOT_SET);
            throw new OpenPGPException(lMsg);
        }
        _keyClass = pKeyClass;
        _cipherID = pID;
        _fingerprint = pFP;
    }

    /**
     * Creates a new RevocationKeySubpacket with the given Header.
     * 
     * @param pHeader
     */
    public RevocationKeySubpacket(SubpacketHeader<SignatureSubpacketType> pHeader) {
        super(pHeader);

        // This runs only with assertions enabled; otherwise any header type passes.
        assert pHeader.getSubpacketType().equals(SignatureSubpacketType.REVOCATION_KEY_CRITICAL) 
        || pHeader.getSubpacketType().equals(SignatureSubpacketType.REVOCATION_KEY) : "Invalid header sent to RevocationKeySubpacket constructor!";
    }

    /**
     * Sets the data list.
     * <br>--Soft overrides Packet.setDataList(); interface spec
     * Parameters: none
     * Returns: none, but initializes and fills _data from instance values
     */
    @Override
    public void setDataList() {
        _data.clear();
        _data.add(_keyClass);
        // The algorithm is written as its single octet value.
        _data.add(_cipherID.getOctetValue());
        _data.add(_fingerprint);
    }

    @Override
    protected void deserializeHelper(IOFacility lIOFacility) throws IOException, OpenPGPException, OpenPGPException {
        // The read order must match setDataList: key class, then algorithm octet, then
        // fingerprint.
        _keyClass = new Octet();
        _keyClass.deserialize(lIOFacility);

        Octet lOct = new Octet();
        lOct.deserialize(lIOFacility);
        // The algorithm is looked up from the octet just read.
        _cipherID = AsymmetricAlgorithmID.DSA.generateNewFromValue(lOct.getValue());

        // The fingerprint is always read as 20 octets, consistent with the 22-octet length used
        // when building.
        _fingerprint = new Octets(20);
        _fingerprint.deserialize(lIOFacility);
    }

    /**
     * <br>--Hard overrides Object.equals(Object); interface spec
     * Parameters: 
     * pObject = object to be compared
     * 
     * Returns: equality of the compared objects after cast to RevocationKeySubpacket
     */
    @Override
    public boolean equals(Object pObject) {
        if (!(pObject instanceof RevocationKeySubpacket)) return false;
        RevocationKeySubpacket lR = (RevocationKeySubpacket)pObject;
        // Header, key class, algorithm and fingerprint must all match, so criticality also affects
        // equality.
        return _header.equals(lR._header) && _keyClass.equals(lR._keyClass) && _cipherID.equals(lR._cipherID) && _fingerprint.equals(lR._fingerprint);
    }

    public AsymmetricAlgorithmID getCipherID() {
        return _cipherID;
    }

    /**
     * Sets the cipher ID.
     * 
     * @param pID the new ID associated with this Revocation Key.
     */
    public void setCipherID(AsymmetricAlgorithmID pID) {
        _cipherID = pID;
    }

    public Octet getKeyClass() {
        return _keyClass;
    }

    public void setKeyclass(Octet pKC) {
        _keyClass = pKC;
    }

    public Octets getFingerprint() {
        return _fingerprint;
    }

    public void setFingerprint(Octets pFP) {
        _fingerprint = pFP;
    }

    /**
     * Checks that the class bit in the key class octet is set to 1 to signify that
     * the matching of the revocation key to the message for which it is issued is sensitive.
     * @return
     */
    public boolean isSensitive() {
        // This tests the 0x40 bit of the key class. For example, 0xC0 is sensitive and 0x80 is
        // not.
        return ((_keyClass.getValue() & 0x40) == 0x40);
    }

    /**
     * Returns the String value associated with this RevocationKeySubpacket.
     * 
     * @return
     */
    @Override
    public String toString() {
        return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, 
                new Object[] {getStringName(), _keyClass + " " + _cipherID + " " + _fingerprint, isCritical()});
    }
}
