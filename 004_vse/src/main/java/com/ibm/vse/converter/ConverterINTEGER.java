/*
 * Converts a big-endian binary integer field of any length to a number and back through
 * BigInteger, reading the bytes either as two's complement or as unsigned, and sizes a DECIMAL
 * column for the field's full range. The sign mode is this class's only state. It is set by a
 * constructor, by setSigned or by the SIGNED option of initialize, and both conversions and
 * getSqlDDL read it, so it has to be settled before converting. Common number options, value
 * adjustment and the DDL text come from the AbstractNumberConverter helpers this class calls.
 */
package com.ibm.vse.converter;

import java.math.BigInteger;

/**
 * <p>Conversion class for integer values in BINARY format.</p>
 *
 * <p>Converter options:</P>
 * <ul>
 * <li>{@link #initialize initialize} Options allowed are: 
 * <ul>
 * <li>SIGNED (NB: UNSIGNED, default for SIGNED=N)
 * </ul>
 * <p>Not valid: SIGNED=Y AND UNSIGNED (default = SIGNED=Y)</p></li>
 * <li>{@link #convertFromBytes convertFromBytes} There is no Format Object specification for this
 * conversion.</li>
 * <li>{@link #convertIntoBytes convertIntoBytes} There is no Format Object specification for this
 * conversion.</li>
 * <li>{@link #getSqlDDL getSqlDDL} The DECIMAL type is used, with enough digits
 * for the full range of the field.</li>
 * </ul>
 */
public class ConverterINTEGER extends AbstractNumberConverter
						  implements Converter,
							    IDatabaseConverter {
	
    public static final String copyright_notice_ = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


    /**
     * When true, the top bit of the first field byte is a two's-complement sign bit; when false,
     * all bits are magnitude.
     */
    private boolean isSigned = true;


    /**
     * Constructor.
     * Default: SIGNED.
     */
    public ConverterINTEGER () {
        this.setSigned(true);
    }


    /**
     * Constructor.
     * @param isSigned true if SIGNED, false if UNSIGNED
     */
    public ConverterINTEGER ( boolean isSigned ) {
        this.setSigned(isSigned);
    }


    public Object convertFromBytes ( byte[] record, int offset, int length, Object format )
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        com.ibm.vse.converter.AbstractConverter.doDefaultChecks("ConverterINTEGER", record, offset, length);
        if (format != null) {
            throw new IllegalArgumentException("ConverterINTEGER: Format object was specified, but not supported by this converter.");
        }

        BigInteger bi;
        byte[] dtmp = new byte[length];
        // Copying isolates the field so that BigInteger receives a whole array holding only these
        // bytes.
        System.arraycopy(record, offset, dtmp, 0, length);
        if (this.isSigned()) {
            // Two's complement: bytes FF FE give -2.
            bi = new BigInteger(dtmp);
        } else {
            // Signum 1 reads the bytes as a magnitude, so FF FE give 65534.
            bi = new BigInteger(1, dtmp);   // always positiv
        }
	return this.commonConvertFromBytes(new java.math.BigDecimal(bi));
    }


    public void convertIntoBytes ( Object source, byte[] record, int offset, int length, Object format )
	throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        com.ibm.vse.converter.AbstractConverter.doDefaultChecks("ConverterINTEGER", source, record, offset, length);
        if (format != null) {
            throw new IllegalArgumentException("ConverterINTEGER: Format object was specified, but not supported by this converter.");
        }
	if (!(source instanceof java.lang.Number)) {
	    throw new IllegalArgumentException("ConverterINTEGER: Source value is not valid. Must be of Class Number.");
	}
	// From here on, the value returned by the shared number handling replaces the caller's source.
	source = this.commonConvertIntoBytes("ConverterINTEGER", (java.lang.Number) source);
	
	String val = ((java.lang.Number) source).toString();
	val = com.ibm.vse.converter.AbstractNumberConverter.checkAndRemoveDecimalPoint("ConverterINTEGER", val);
	boolean isNegativ = false;
	if (val.startsWith("-")) {
	    if (isSigned() == false) {
		throw new IllegalArgumentException("ConverterINTEGER: Source value is negative, but format is UNSIGNED.");
	    }
	    isNegativ = true;
	}
	
	BigInteger bi = new BigInteger(val);
	// toByteArray returns the shortest big-endian two's-complement form, which always includes
	// room for a sign bit: 255 becomes 00 FF and -2 becomes FE.
	byte[] bibytes = bi.toByteArray();
	// unsigned values need no sign byte
	if (!this.isSigned() && bibytes.length == length + 1 && bibytes[0] == 0) {
	    // Unsigned 255 into a 1-byte field: 00 FF has length 2 and a zero first byte, so it
	    // shrinks to FF and fits.
	    bibytes = java.util.Arrays.copyOfRange(bibytes, 1, bibytes.length);
	}
        // Signed 255 keeps 00 FF and is rejected for a 1-byte field, so a signed byte holds
        // -128..127 and an unsigned one holds 0..255.
        if (bibytes.length > length) {
            throw new IllegalArgumentException("ConverterINTEGER: Source value does not fit into field.");
        }
	// The value is right-aligned: 2 bytes in a 4-byte field start at offset + 2.
	int targetoffset = offset + length - bibytes.length;
	System.arraycopy(bibytes, 0, record, targetoffset, bibytes.length); 
	// Fill the leading (unused) bytes: 0xFF extends the sign of negative values,
	// 0x00 pads positive values.
	if (isNegativ) {
	    // Example: -2 into 4 bytes puts FE in the last byte and fills the first three, giving FF
	    // FF FF FE.
	    java.util.Arrays.fill(record, offset, targetoffset, (byte) 0xFF);
	} else {
	    java.util.Arrays.fill(record, offset, targetoffset, (byte) 0x00);
	}
    }


    public java.util.List<com.ibm.vse.converter.ConfigInformationParameter> getConfigInformation() {
        java.util.ArrayList<com.ibm.vse.converter.ConfigInformationParameter> l
            = new java.util.ArrayList<com.ibm.vse.converter.ConfigInformationParameter>();
        com.ibm.vse.converter.ConfigInformationParameter p;
	String name = "SIGNED";
	String desc = "If true the value is treated as a signed value.";
	p = new com.ibm.vse.converter.ConfigInformationParameter(name,
								 desc,
								 3,
								 false);
	l.add(p);

	// Only SIGNED is listed here; the helper adds the common number parameters to the same list.
	return this.addCommonConfigInformation(l);
    }


    public void initialize( Object options ) throws NullPointerException, IllegalArgumentException {
	if (options == null) {
	    return;
	}
	java.util.HashMap<String, String> hm = null;
	if (options instanceof String) {
	    // Both forms end up as a key/value map; a HashMap is used as given, without checking its
	    // element types.
	    hm = com.ibm.vse.converter.AbstractConverter.parseOptionString((String) options);
	} else if (options instanceof java.util.HashMap) {
	    hm = (java.util.HashMap<String, String>) options;
	} else {
	    throw new IllegalArgumentException("ConverterINTEGER: Given initialization option is not of type String.");
	}

	hm = this.readCommonOptions("ConverterINTEGER", hm); 
	if (hm == null) { // everything consumed.
	    return;
	}

	final String SIGNED    = "SIGNED";

	java.util.Iterator<String> i = hm.keySet().iterator();
        // These flags record which value SIGNED had; unsigned stands for SIGNED=false.
        boolean signed = false;    // no default
        boolean unsigned = false;  //  do calculate/check this
        while (i.hasNext()) {
            String key = i.next();
            String value = hm.get(key);

	    if (key.equals(SIGNED)) {
                if (com.ibm.vse.converter.AbstractConverter.isTrue(value)) {
                    signed = true;
		} else if (com.ibm.vse.converter.AbstractConverter.isFalse(value)) {
                    unsigned = true;
                } else {
                    throw new IllegalArgumentException("ConverterINTEGER: Unknown SIGNED setting: " + value);
                }
	    } else {
	        // Any key other than SIGNED that is left after the common options is rejected.
	        throw new IllegalArgumentException("ConverterINTEGER: Unknown option specified: " + key);
            }
        }
        if (signed && unsigned) {
            throw new IllegalArgumentException("ConverterINTEGER: Invalid option specified: 'SIGNED' and 'UNSIGNED' together.");
        }
        if (!signed && !unsigned) {
            // Options without SIGNED reset the mode to signed, overriding a false passed to the
            // constructor. Only null options, or options fully consumed by readCommonOptions, keep
            // the earlier mode.
            signed = true;      // default
        }
        this.setSigned(signed);
    }


    /**
     * 
     * @return true if SIGNED, false if UNSIGNED
     */
    public boolean isSigned() {
        return isSigned;
    }


    /**
     * 
     * @param b true if SIGNED, false if UNSIGNED
     */
    public void setSigned( boolean b ) {
        isSigned = b;
    }


    public String getSqlDDL ( String dbSystem, int byteLength ) {
	int digits = 0;
	if (dbSystem == null) {
	    return "ERROR: No database system has been specified.";
	}
	byte[] dtmp = new byte[byteLength];
	// Builds the largest field value from all-FF bytes, with the first byte set to 7F when signed;
	// 2 bytes give 65535 unsigned or 32767 signed, both 5 digits.
	java.util.Arrays.fill(dtmp, (byte) 0xff);
	if (this.isSigned()) {
	    dtmp[0] = 0x7f;
	}
	BigInteger bi = new BigInteger(1, dtmp);
	String s = bi.toString(10);
	digits = s.length();
	if (this.isSigned()) {
	    java.util.Arrays.fill(dtmp, (byte) 0x00);
	    // Signed fields also count the most negative value, 80 followed by zeros: 2 bytes give
	    // -32768, whose 5 digits exclude the minus sign.
	    dtmp[0] = (byte) 0x80;
	    bi = new BigInteger(dtmp);
	    s = bi.toString(10);
	    if (s.length()-1 > digits) {
		digits = s.length()-1;
	    }
	}

	return this.getSqlDDLDecimal(digits, dbSystem);
    }
}
