package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * Each constant's byte is the reason octet written on the wire. BYTE_ID_MAP maps such a byte back
 * to its constant.
 */
public enum RevocationReason implements OpenPGPTypeEnums {
    /**
     * No reason specified (key revocations or cert revocations)
     */
    NO_REASON((byte) 0),
    /**
     * Key is superseded (key revocations)
     */
    KEY_SUPERSEDED((byte)1),
    /**
     * Key is compromised (key revocations)
     */
    KEY_COMPROMISED((byte)2),
    /**
     * Key is retired and no longer used (key revocations)
     */
    KEY_NOT_USED((byte)3),
    /**
     * User ID information is no longer valid (cert revocations)
     */
    USER_ID_INVALID((byte) 0x20);

    /**
     * Returns a version string for this source file from Source Code Control System
     */
    public static final String JAVA_SOURCE_ID =
    "@(#)32 1.5  src/com/ibm/encryptionfacility/openpgp/types/RevocationReason.java, OpenPGP, EFOpenPGP 4/28/06 23:06:45";

    private byte _value;
    private Octet _oValue;

    RevocationReason(byte pValue) {
        _value = pValue;        
        // The Octet is built once per constant, so getOctetValue hands out the same instance on
        // every call.
        _oValue = new Octet(pValue);
    }

    /**
     * @return the _value as an byte
     */
    @Override
    public byte getValue() {
        return _value;
    }

    @Override
    public Octet getOctetValue() {
        return _oValue;
    }

    @Override
    public RevocationReason generateNewFromValue(byte pV){
        // The result depends only on pV, not on the constant this is called on. The lookup goes
        // through BYTE_ID_MAP.
        return BYTE_ID_MAP.get(new Byte(pV));
    }

    /**
     * Automatically generated static map of byte value to RevocationReason
     */
    public static final Map <Byte, RevocationReason> BYTE_ID_MAP =
        new Enum2JavaHashMap<Byte,RevocationReason>(RevocationReason.class, "getValue", new Class[0], new Object[0]);

}
