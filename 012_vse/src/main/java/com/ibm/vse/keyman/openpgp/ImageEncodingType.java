package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

/**
 * Enumeration for the set of image encodings.
 *
 * <p><b>Implementation Description</b></p>
 * <p>The byte value of the encoding is stored as an octet value. The full set of encodings
 * is kept in a Map that allows encoding types to be retrieved from their byte value.</p>
 */
public enum ImageEncodingType implements OpenPGPTypeEnums {
    /**
     * JPEG is the only encoding. Its value 0x01 is what ImageAttributeHeader writes by default.
     */
    JPEG((byte) 0x01);

    public static final String JAVA_SOURCE_ID = "@(#)37 1.4  src/com/ibm/encryptionfacility/openpgp/types/ImageEncodingType.java, OpenPGP, EFOpenPGP 4/28/06 23:06:39";
    private byte _value;
    private Octet _oValue;

    /**
     * Enumeration map
     */
    public static final Map<Byte, ImageEncodingType> BYTE_ID_MAP = new Enum2JavaHashMap<Byte, ImageEncodingType>(
            ImageEncodingType.class, "getValue", new Class[] {}, new Object[] {});

    /**
     * Constructor.
     * 
     * @param value byte value of the image encoding type
     */
    private ImageEncodingType(byte value) {
        _value = value;
        // The Octet is built once, so getOctetValue returns the same instance on every call.
        _oValue = new Octet(value);
    }

    /**
     * Any constant can serve as the receiver, since the lookup ignores it. A byte with no constant
     * yields null, which callers must check.
     */
    public ImageEncodingType generateNewFromValue(byte value) {
        return BYTE_ID_MAP.get(Byte.valueOf(value));
    }

    public byte getValue() {
        return _value;
    }

    public Octet getOctetValue() {
        return _oValue;
    }
}
