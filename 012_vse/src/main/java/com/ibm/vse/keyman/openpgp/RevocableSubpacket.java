package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * The Revocable Signature Subpacket contains a one-octet integer which is interpreted as a boolean.
 * If this value is 0, then the signature cannot be revoked, even if the flag in the SignatureSubpacket is 1.
 * If the RevocableSubpacket is not present, the signature can be revoked.
 */
public class RevocableSubpacket extends V4SignatureSubpacket {
    public static final String JAVA_SOURCE_ID = "@(#)12 1.6.1.3  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/RevocableSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:20:43";

    //for logging purposes
    private final String CLASSNAME = getClass().getName();

    private static final long serialVersionUID = -7505544086898305433L;

    private boolean _flag;

    /**
     * Creates a RevocableSubpacket of the given value.
     * 
     * @param flag
     * @param isCritical whether the subpacket is marked as critical
     * @throws OpenPGPException
     */
    public RevocableSubpacket(boolean flag, boolean isCritical) throws OpenPGPException {
        // The body is always exactly one octet holding the flag.
        super(isCritical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REVOCABLE_CRITICAL, 1)
                : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REVOCABLE, 1));
        _flag = flag;
    }

    /**
     * Creates a RevocableSubpacket with the header already specified.
     * 
     * @param pHeader
     */
    public RevocableSubpacket(SubpacketHeader<SignatureSubpacketType> pHeader) {
        super(pHeader);

        // This runs only with assertions enabled; otherwise any header type passes.
        assert pHeader.getSubpacketType().equals(SignatureSubpacketType.REVOCABLE_CRITICAL) 
        || pHeader.getSubpacketType().equals(SignatureSubpacketType.REVOCABLE) : "Invalid header sent to RevocableSubpacket constructor!";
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
        // True is written as 1 and false as 0, the only two values deserializeHelper accepts back.
        _data.add(new Octet((byte)(_flag == true ? 1 : 0)));
    }

    /**
     * Exactly one octet is read, matching the fixed length of 1 used when building the header.
     */
    @Override
    protected void deserializeHelper(IOFacility pIO) throws IOException, OpenPGPException, OpenPGPException {
        Octet lOct = new Octet();
        lOct.deserialize(pIO);

        // Only 0 and 1 are valid. Any other octet fails with an exception instead of being read as
        // true.
        if (lOct.getValue() == 0) {
            _flag = false;
        }

        else if (lOct.getValue() == 1) {
            _flag = true;
        }

        else {
            String lMsg = MessageResources.getInstance().getMessage(MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_REVOCATION_VALUE, lOct);
            throw new OpenPGPException(lMsg);
        }
    }

    public boolean getFlag() {
        return _flag;
    }

    public void setFlag(boolean pFlag) {
        _flag = pFlag;
    }

    /**
     * Returns the String value of the RevocableSubpacket associated with this value
     * 
     * @return
     */
    @Override
    public String toString() {
        return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, 
                new Object[] {getStringName(), _flag, isCritical()});
    }

    @Override
    public boolean equals(Object pObject) {
        if (!(pObject instanceof RevocableSubpacket)) {
            return false;
        }
        RevocableSubpacket lS = (RevocableSubpacket)pObject;
        // Headers are compared too, so a critical and a non-critical subpacket with the same flag
        // are unequal.
        return _header.equals(lS._header) && _flag == lS._flag;
    }
}
