/*
 * Lists the four OpenPGP compression algorithms with byte identifiers 0 to 3. Each constant also
 * holds its identifier as an Octet for serialization, and BYTE_ID_MAP maps a byte back to its
 * constant.
 */
package com.ibm.vse.keyman.openpgp;

import com.ibm.vse.keyman.utils.Enum2JavaHashMap;

import java.util.Map;

public enum CompressionAlgorithmID implements OpenPGPTypeEnums {
	
    UNCOMPRESSED((byte)0, "UNCOMPRESSED"), ZIP((byte)1, "ZIP"), ZLIB((byte)2, "ZLIB"), BZIP2((byte)3, "BZIP2");

	public static final String JAVA_SOURCE_ID = "@(#)92 1.6  src/com/ibm/encryptionfacility/openpgp/types/CompressionAlgorithmID.java, OpenPGP, EFOpenPGP 4/28/06 23:06:33";
    
	private Octet _oValue;
	private byte _value;
    private String text;

    CompressionAlgorithmID(byte value, String text) { 
        this._value = value;
        // Built once per constant, so getOctetValue returns the same Octet on every call.
        this._oValue = new Octet(value);
        this.text = text;
        
    }

	public byte getValue() {
		return _value;
	}
		
	public String text() { return text; }
    
    // maps each byte value (read via getValue) to its algorithm ID
    public static final Map<Byte, CompressionAlgorithmID> BYTE_ID_MAP = 
    	new Enum2JavaHashMap<>(CompressionAlgorithmID.class, "getValue", 
    		new Class[] {}, new Object[] {} );

	/**
	 * Does not use the receiver, so every constant gives the same result; a byte with no constant,
	 * such as 7, yields null.
	 */
	public CompressionAlgorithmID generateNewFromValue(byte value) { 
        return BYTE_ID_MAP.get(new Byte(value));
    }
 
	public Octet getOctetValue() { return _oValue; }

}
