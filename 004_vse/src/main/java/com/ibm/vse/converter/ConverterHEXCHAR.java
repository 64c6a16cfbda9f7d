/*
 * Converts between a binary field in a record and a String holding two hex characters per byte,
 * and names a character column wide enough to hold that String. convertFromBytes copies the field
 * and renders each byte as two uppercase hex digits. convertIntoBytes requires exactly two
 * characters per field byte and parses them pair by pair back into the record. No format object or
 * initialization options are accepted, and no configuration parameters are reported.
 */
package com.ibm.vse.converter;

/**
 * Conversion class for fields containing a hexadecimal charater
 * representation of binary bytes.
 */
public class ConverterHEXCHAR extends com.ibm.vse.converter.AbstractConverter
						 implements com.ibm.vse.converter.Converter,
							    com.ibm.vse.converter.IDatabaseConverter {
	
    public static final String _copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    public Object convertFromBytes ( byte[] record, int offset, int length, Object format )
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
	com.ibm.vse.converter.AbstractConverter.doDefaultChecks("ConverterHEXCHAR", record, offset, length);
	if (format != null) {
	    throw new IllegalArgumentException("ConverterHEXCHAR: A format Object was specified, but not supported by this converter.");
	}
	byte[] dtmp = new byte[length];
	System.arraycopy(record, offset, dtmp, 0, length);
        
	StringBuffer sb = new StringBuffer(dtmp.length * 2);
	// these byte are unsigned
	for (byte element : dtmp) {
	    // Masking makes the byte 0..255, and adding 0x100 forces three hex digits so that
	    // substring(1) keeps a leading zero: 0x0A gives "10a", then "0a"; 0xF3 gives "1f3", then
	    // "f3".
	    sb.append(Integer.toString((element & 0xff) + 0x100, 16).substring(1));
	}
        
	// Integer.toString emits lowercase digits, so the result is uppercased.
	return sb.toString().toUpperCase();
    }


    public void convertIntoBytes ( Object source, byte[] record, int offset, int length, Object format )
	throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
	com.ibm.vse.converter.AbstractConverter.doDefaultChecks("ConverterHEXCHAR", source, record, offset, length);
	if (source == null) {
            // A null source clears the whole field to zero bytes instead of failing.
            java.util.Arrays.fill(record, offset, offset + length, (byte) 0);
	    return;
	}
	if (!(source instanceof String)) {
	    throw new IllegalArgumentException("ConverterHEXCHAR: Source object is not of type String.");
	}
	String src = (String) source;
	if (src.length() % 2 != 0) {
	    throw new IllegalArgumentException("ConverterHEXCHAR: Source object length ("+src.length()+"bytes) is not a multiple of 2.");
	}
	int byteLength = src.length() / 2;
	// Each field byte needs exactly one pair, so "0A1B" fits only a 2-byte field.
	if (byteLength != length) {
	    throw new IllegalArgumentException("ConverterHEXCHAR: Source object length ("+byteLength+"bytes) is different from field length (" + length + " bytes).");
	}
	int bytePos = 0;
	for (int strPos = 0; strPos < src.length() ; strPos += 2) {
	    String hexStr = src.substring(strPos, strPos + 2);
	    // Either letter case parses; "FF" gives 255, which the cast stores as byte -1. A pair that
	    // is not hex throws NumberFormatException after the earlier pairs have already been
	    // written to record.
	    byte hexVal = (byte) Integer.parseInt(hexStr, 16);
	    record[offset + bytePos] = hexVal;
	    bytePos++;
	}
    }


    public java.util.List<ConfigInformationParameter> getConfigInformation() {
	return java.util.Collections.emptyList();
    }


    public void initialize( Object options ) throws NullPointerException, IllegalArgumentException {
	if (options != null) {
	    throw new IllegalArgumentException("ConverterHEXCHAR: Initialization option given, but not supported.");
	}
    }


    public String getSqlDDL ( String dbSystem, int byteLength ) {
	if (dbSystem == null) {
	    return "ERROR: No database system has been specified.";
	}
	// On Informix a LVARCHAR is used for LONG STRINGS (>255 bytes).
	if (dbSystem.equalsIgnoreCase("Informix")) {
	    // Two characters per byte: on Informix a 200-byte field needs 400, which is over 255, so
	    // it gets LVARCHAR(400); a 100-byte field gets VARCHAR(200).
	    if (byteLength* 2 > 255) {
		return "LVARCHAR(" + byteLength*2 + ")";
	    }
	}
	return "VARCHAR(" + byteLength*2 + ")";
    }
}
