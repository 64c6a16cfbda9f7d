package com.ibm.vse.keyman.openpgp;

/**
 * Format for the key expiration time subpacket.<br>
 * <br>
 * <tt>
 *    bytes  length<br>
 *    0-3    4 octets Number of seconds after key creation when this key expires<br>
 * </tt>
 */
public class KeyExpirationTimeSubpacket extends V4SignatureSubpacket {
    public static final String JAVA_SOURCE_ID = "@(#)02 1.7.1.6  src/com/ibm/encryptionfacility/openpgp/data/packet/impls/subpackets/KeyExpirationTimeSubpacket.java, OpenPGP, EFOpenPGP 7/13/06 16:46:17";
    private final String CLASSNAME = this.getClass().getName();

    private static final long  serialVersionUID = -1221375153321655636L;

    /**
     * Subpacket data elements.
     */
    private ScalarNumber _expirationSecondsAfterCreation;

    /**
     * Constructor to generate a new KeyExpirationTimeSubpacket.
     * 
     * @param retentionSeconds the number of seconds after key creation that this key 
     * expires.
     * @param critical determines whether this subpacket should be critical or not
     * @throws OpenPGPException
     */
    public KeyExpirationTimeSubpacket(ScalarNumber retentionSeconds, boolean critical) throws OpenPGPException {
        // The data length is fixed at 4 octets. The critical flag only chooses between the two
        // header types.
        super(critical ? SignatureSubpacketType.getPacketHeaderFactory().generateHeader(
                                SignatureSubpacketType.KEY_EXPIRATION_TIME_CRITICAL, 4L)
                        : SignatureSubpacketType.getPacketHeaderFactory().generateHeader(
                                SignatureSubpacketType.KEY_EXPIRATION_TIME, 4L));
        _expirationSecondsAfterCreation = retentionSeconds;
    }

    /**
     * Constructor for header only.<br>
     * The subpacket header should be of type KEY_EXPIRATION_TIME or
     * KEY_EXPIRATION_TIME_CRITICAL
     * 
     * @param header
     * @throws OpenPGPException
     */
    public KeyExpirationTimeSubpacket(SubpacketHeader<SignatureSubpacketType> header)
            throws OpenPGPException {
        super(header);
        assert (header.getSubpacketType().equals(SignatureSubpacketType.KEY_EXPIRATION_TIME_CRITICAL) || header
                .getSubpacketType().equals(SignatureSubpacketType.KEY_EXPIRATION_TIME)) : "Invalid header sent to KeyExpirationTimeSubpacket constructor!";
        // An empty 4-octet number is created to match the fixed data length.
        _expirationSecondsAfterCreation = new ScalarNumber(4);
    }

    public void setDataList() {
        _data.clear();
        _data.add(_expirationSecondsAfterCreation);
    }

    /**
     * Gets the number of seconds after key creation which this key expires.
     * 
     * @return ScalarNumber
     */
    public ScalarNumber getExpirationSecondsAfterCreation() {
        return _expirationSecondsAfterCreation;
    }

    /**
     * Sets the number of seconds after key creation which this key expires.
     * 
     * @param retentionSeconds
     */
    public void setExpirationSecondsAfterCreation(ScalarNumber retentionSeconds) {
        // Replacing the value leaves the header length at 4.
        _expirationSecondsAfterCreation = retentionSeconds;
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof KeyExpirationTimeSubpacket)) {
            return false;
        }
        KeyExpirationTimeSubpacket rh = (KeyExpirationTimeSubpacket) rhs;
        // The header comparison includes its type, so the critical and non-critical forms differ
        // even with the same time.
        return _header.equals(rh._header)
                && _expirationSecondsAfterCreation.equals(rh._expirationSecondsAfterCreation);
    }

    public String toString() {
    	long value = _expirationSecondsAfterCreation.getValue();
    	// Years count as 365 days with no leap days, and seconds under a minute are dropped. For
    	// example, 31626061 gives 1y1d1h1m. In OpenPGP, 0 means the key never expires; this
    	// renders it as 0y0d0h0m.
    	long year = value / (24*3600*365);
    	long secondsInYear = value % (24*3600*365);
    	long day = secondsInYear / (24*3600);
    	long secondsInDay = secondsInYear % (24*3600);
    	long hour = secondsInDay / 3600;
    	long minute = (secondsInDay % 3600)/60;
    	String expirationData = year+"y"+day+"d"+hour+"h"+minute+"m";
    	MessageResources resources = MessageResources.getInstance();
        return resources.getMessage(MessageResourceKey.TOSTRING_V4SIGNATURESUBPACKET, 
        		getStringName(), expirationData, Boolean.valueOf(isCritical()));
    }

}
