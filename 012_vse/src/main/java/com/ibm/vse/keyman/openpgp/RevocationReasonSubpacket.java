package com.ibm.vse.keyman.openpgp;

import java.io.IOException;

/**
 * The RevocationReasonSubpacket is present in a revocation signature to indicate the reason revocation
 * occurred.
 */
public class RevocationReasonSubpacket extends V4SignatureSubpacket {
    public static final String JAVA_SOURCE_ID = "@(#)33 1.4.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/RevocationReasonSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:20:18";

    //for logging purposes
    private final String CLASSNAME = getClass().getName();

    private static final long serialVersionUID = 888563145332400602L;

    private RevocationReason _reason;

    private Text _reasonString;

    /**
     * Creates a new RevocationReasonSubpacket with the given description.
     * 
     * @param pReason
     * @param pReasonString
     * @param isCritical whether the subpacket is marked as critical
     * @throws OpenPGPException
     */
    public RevocationReasonSubpacket(RevocationReason pReason, Text pReasonString, boolean isCritical) throws OpenPGPException {
        // The data length is the reason string size plus one octet for the reason code. For
        // example, a 12-octet string gives 13.
        super(isCritical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REVOCATION_REASON_CRITICAL, pReasonString.getSize() +1)
                : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REVOCATION_REASON, pReasonString.getSize() + 1));
        _reason = pReason;
        _reasonString = pReasonString;
    }

    /**
     * Creates a new RevocationReasonSubpacket with the given Header
     * 
     * @param pHeader
     */
    public RevocationReasonSubpacket(SubpacketHeader<SignatureSubpacketType> pHeader) {
        super(pHeader);

        // This runs only with assertions enabled; otherwise any header type passes.
        assert pHeader.getSubpacketType().equals(SignatureSubpacketType.REVOCATION_REASON_CRITICAL) 
        || pHeader.getSubpacketType().equals(SignatureSubpacketType.REVOCATION_REASON) : "Invalid header sent to RevocationReasonSubpacket constructor!";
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
        // The reason code octet comes first and the string follows with no terminator.
        _data.add(_reason.getOctetValue());
        _data.add(_reasonString);
    }

    @Override
    protected void deserializeHelper(IOFacility pIO) throws IOException, OpenPGPException, OpenPGPException {
        Octet lOct = new Octet();
        lOct.deserialize(pIO);
        // The reason is chosen by the octet value alone; NO_REASON only serves as the receiver of
        // the call.
        _reason = RevocationReason.NO_REASON.generateNewFromValue(lOct.getValue());
        if (_reason == null) {
            throw new OpenPGPException(MessageResources.getInstance().getMessage(
                    MessageResourceKey.EXCEPTION_DATAELEMENTCONVERSION_INVALID_REVOCATION_VALUE, lOct));
        }

        // The string takes the rest of the data after the code octet. For example, a data length
        // of 13 gives a 12-octet string.
        _reasonString = new Text((int) _header.getDataLength() - 1);
        _reasonString.deserialize(pIO);
    }

    /**
     * <br>--Hard overrides Object.equals(Object); interface spec
     * Parameters: 
     * pObject = object to be compared
     * 
     * Returns: equality of the compared objects after cast to RevocationReasonSubpacket
     */
    @Override
    public boolean equals(Object pObject) {
        if (!(pObject instanceof RevocationReasonSubpacket)) {
            return false;
        }
        RevocationReasonSubpacket lR = (RevocationReasonSubpacket)pObject;
        // The header is compared too, so criticality affects equality.
        return _header.equals(lR._header) && _reason.equals(lR._reason) && _reasonString.equals(lR._reasonString);
    }

    public RevocationReason getReason() {
        return _reason;
    }

    public Text getReasonString() {
        return _reasonString;
    }

    /**
     * Sets the reason to the given reason.
     * 
     * @param pR
     */
    public void setReason(RevocationReason pR) {
        _reason = pR;
    }

    /**
     * Returns the String value associated with this RevocationReasonSubpacket.
     * 
     * @return
     */
    @Override
    public String toString() {
        return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, 
                new Object[] {getStringName(),  _reason.toString() + " " + _reasonString, isCritical()});
    }
}
