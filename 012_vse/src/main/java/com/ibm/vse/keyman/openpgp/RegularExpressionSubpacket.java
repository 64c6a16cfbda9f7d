package com.ibm.vse.keyman.openpgp;

/**
 * The RegularExpressionSubpacket is a Signature Subpacket that modifies which user IDs have a self-signature.
 * For each User ID packet that contains one of these signatures, the User ID is considered to have a self-signature
 * if and only if the User ID's full string matches the regular expression contained within the RegularExpressionSubpacket.
 */
public class RegularExpressionSubpacket extends V4SignatureSubpacket {
    public static final String JAVA_SOURCE_ID = "@(#)14 1.5.1.1  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/RegularExpressionSubpacket.java, OpenPGP, EFOpenPGP 7/12/06 16:21:05";

    //for logging purposes
    private final String CLASSNAME = getClass().getName();

    private static final long serialVersionUID = 3671101186512195091L;

    private Text _regex;

    private static final Octet NULL_TERMINATOR = new Octet((byte) 0);

    /**
     * Creates a RegularExpressionSubpacket with the given regular expression.
     * 
     * @param regex
     * @param isCritical whether the subpacket is marked as critical
     * @throws OpenPGPException
     */
    public RegularExpressionSubpacket(Text regex, boolean isCritical) throws OpenPGPException {
        // The data length is the regex size plus one octet for the zero terminator that
        // setDataList appends after it. For example, a 10-octet regex gives a length of 11.
        super(isCritical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REGULAR_EXPRESSION_CRITICAL, regex.getSize() +1)
                : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(SignatureSubpacketType.REGULAR_EXPRESSION, regex.getSize() +1));
        _regex = regex;
    }

    /**
     * Creates a RegularExpressionSubpacket with the header already specified.
     * 
     * @param pHeader
     */
    public RegularExpressionSubpacket(SubpacketHeader<SignatureSubpacketType> pHeader) {
        super(pHeader);

        // This check runs only when assertions are enabled. Without them, a header of any
        // subpacket type is accepted here.
        assert pHeader.getSubpacketType().equals(SignatureSubpacketType.REGULAR_EXPRESSION_CRITICAL) 
        || pHeader.getSubpacketType().equals(SignatureSubpacketType.REGULAR_EXPRESSION) : 
        "Invalid header sent to RegularExpressionSubpacket constructor!";

        // This reverses the length rule above: the trailing terminator octet is left out, so a
        // data length of 11 yields a 10-octet Text.
        _regex = new Text((int) _header.getDataLength() - 1);
    }

    /**
     * Sets the data list.
     * <br>--Soft overrides Packet.setDataList(); interface spec
     * Parameters: none
     * Returns: none, but initializes and fills _data from instance values
     */
    @Override
    public void setDataList() {
        // Clearing first keeps repeated calls from appending the fields a second time.
        _data.clear();
        _data.add(_regex);
        // The terminator must follow the regex, since the header length already counts that one
        // octet.
        _data.add(NULL_TERMINATOR);
    }

    /**
     * Returns the regular expression in this subpacket.
     * 
     * @return
     */
    public Text getRegex() {
        return _regex;
    }

    /**
     * Sets the regex field
     * 
     * @param regex
     */
    public void setRegex(Text regex) {
        _regex = regex;
    }

    /**
     * <br>--Hard overrides Object.equals(Object); interface spec
     * Parameters: 
     * pObject = object to be compared
     * 
     * Returns: equality of the compared objects after cast to RegularExpressionSubpacket
     */
    @Override
    public boolean equals(Object pObject) {
        if (!(pObject instanceof RegularExpressionSubpacket)) {
            return false;
        }
        RegularExpressionSubpacket lS = (RegularExpressionSubpacket)pObject;
        return _header.equals(lS._header) && _regex.equals(lS._regex);
    }

    /**
     * Returns the RegularExpressionSubpacket in a human readable format.
     * 
     * @return
     */
    @Override
    public String toString() {
        return MessageResources.getInstance().getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, 
                new Object[] {getStringName(), _regex.toString(), isCritical()});
    }
}
