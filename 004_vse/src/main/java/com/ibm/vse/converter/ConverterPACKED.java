package com.ibm.vse.converter;

import java.math.BigDecimal;

/**
 * Conversion class for packed decimal values.
 *
 * <p>Converter options:</P>
 * <ul>
 * <li>{@link #initialize initialize} Options allowed: SIGNED, ONERROR and the common number options</li>
 * <li>{@link #convertFromBytes convertFromBytes} There is no Format Object specification for this
 * conversion.</li>
 * <li>{@link #convertIntoBytes convertIntoBytes} There is no Format Object specification for this
 * conversion.</li>
 * <li>{@link #getSqlDDL getSqlDDL} The DECIMAL type is used, with a precision that
 * can hold the full range of values defined.</li>
 * </ul>
 */
public class ConverterPACKED extends AbstractNumberConverter
						 implements Converter,
							    IDatabaseConverter {
	
    public static final String copyright_notice_ = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";




    /**
     * When both error flags are set, TO-NULL wins, because it is tested first in convertFromBytes.
     */
    private boolean isSigned = true;	// default is SIGNED
    private boolean errorToNULL = false;       // default is no error correction
    private boolean errorToZERO = false;

    /**  
     * Constructor.
     * Default: ONERROR=TERMINATE, SIGNED
     */
    public ConverterPACKED () {
        this.setSigned(true);    // default
        this.setFormatErrorToNULL(false);
    }


    /** 
     * Constructor.
     * Default: ONERROR=TERMINATE
     * @param isSigned true if SIGNED, false if UNSIGNED
     */
    public ConverterPACKED ( boolean isSigned ) {
        this.setSigned(isSigned);
        this.setFormatErrorToNULL(false);
    }


    /**  
     * Constructor.
     * @param isSigned true if SIGNED, false if UNSIGNED
     * @param errroToNULL true if errors are converted to SQL NULL, false if an exception is thrown
     */
    public ConverterPACKED ( boolean isSigned, boolean errroToNULL ) {
        this.setSigned(isSigned);
        this.setFormatErrorToNULL(errroToNULL);
    }


    public Object convertFromBytes ( byte[] record, int offset, int length, Object format )
        throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        com.ibm.vse.converter.AbstractConverter.doDefaultChecks("ConverterPACKED", record, offset, length);
        if (format != null) {
            throw new IllegalArgumentException("ConverterPACKED: A format Object was specified, but not supported by this converter.");
        }

        // Each byte holds two nibbles, and the last nibble is the sign. So the loop below reads
        // digits - 1 decimal digits: 3 bytes give 5 digits.
        int digits = length * 2;
        boolean isNegativ = false;

	if (isSigned()) {
            // The sign is the low nibble of the last byte. Only 1..9 are rejected, so 0 and A..F
            // are accepted, and only B and D mean negative. An unsigned field skips this check,
            // and its last nibble is never read.
            byte sign = (byte) (record[offset + length - 1] & 0x0F);
	    if ((sign > 0) && (sign < 10)) {   // digits 1..9 are no valid sign
		if (this.isFormatErrorToNULL()) {
		    return null;
		}
		if (isFormatErrorToZERO()) {
		    return new java.math.BigDecimal(0);
		}
		throw new IllegalArgumentException("ConverterPACKED: Sign digit is invalid.\n" +
						   "Data:\n" + com.ibm.vse.converter.AbstractConverter.toHexDump(record, offset, length, true));
	    }
	    if ((sign == 0x0B) || (sign == 0x0D)) {
		isNegativ = true;
	    }
	}
	
 	StringBuffer result = new StringBuffer(digits);
 	for (int i = 1; i < digits; i++) {
 	    // The loop walks from the right. i=1 is the high nibble of the last byte, i=2 the low
 	    // nibble of the byte before it, i=3 that byte's high nibble, and so on.
 	    byte val = record[(offset + length - 1) - (i / 2)];
 	    if ( (i % 2) != 0) {
 		// The mask is applied before the shift, so the sign-extended byte still gives 0..15.
 		val = (byte) ((val & 0xF0) >> 4);
 	    } else {
 		val = (byte) (val & 0x0F);
 	    } 
 	    // fill into string, check valid digit
 	    if ((val >= 0) && (val <= 9)) {
 		result.append((char) ('0' + val));
 	    } else {
 		if (this.isFormatErrorToNULL()) {
 		    return null;
 		}
                if (isFormatErrorToZERO()) {
                    return new java.math.BigDecimal(0);
                }
 		throw new IllegalArgumentException("ConverterPACKED: Digit " + (i + 1) + " is invalid.\n" +
 						   "Data:\n" + com.ibm.vse.converter.AbstractConverter.toHexDump(record, offset, length, true));
 	    }
 	}
	
 	if (isNegativ) {
 	    result.append('-');
 	}
 	// The digits were gathered least significant first, with the sign appended last, so reversing
 	// gives normal order. For bytes 12 3D the buffer holds "321-", which becomes "-123".
 	result.reverse();
        
        BigDecimal bd = new java.math.BigDecimal(result.toString());
        return this.commonConvertFromBytes(bd);
    }


    public void convertIntoBytes ( Object source, byte[] record, int offset, int length, Object format )
	throws NullPointerException, ArrayIndexOutOfBoundsException, IllegalArgumentException {
        com.ibm.vse.converter.AbstractConverter.doDefaultChecks("ConverterPACKED", source, record, offset, length);
        if (format != null) {
            throw new IllegalArgumentException("ConverterPACKED: A format Object was specified, but not supported by this converter.");
        }
	// With TO-NULL set, a null source is written as zero. Otherwise null fails the Number check
	// below.
	if ((source == null) && this.isFormatErrorToNULL()) {
	    source = new Integer(0);
	}
	if (!(source instanceof java.lang.Number)) {
	    throw new IllegalArgumentException("ConverterPACKED: Source value is not valid. Must be of Class Number.");
	}
	source = this.commonConvertIntoBytes("ConverterPACKED", (java.lang.Number) source);

	String val = ((java.lang.Number) source).toString();
	val = com.ibm.vse.converter.AbstractNumberConverter.checkAndRemoveDecimalPoint("ConverterPACKED", val);
	boolean isNegativ = false;
	if (val.startsWith("-")) {
	    if (this.isSigned() == false) {
		throw new IllegalArgumentException("ConverterPACKED: Source value is negative, but format is UNSIGNED.");
	    }
	    isNegativ = true;
	    val = val.substring(1);
	}

	int digits = length * 2;	// maximum digits for this type
	// Three bytes hold 6 nibbles but only 5 digits, so "123456" is rejected.
	int freeDigits = digits - 1;	// the last nibble always holds the sign

	if (val.length() > freeDigits) {
	    throw new IllegalArgumentException("ConverterPACKED: Source value does not fit into the target field.");
	}

	// initialize with zero
	java.util.Arrays.fill(record, offset, offset + length, (byte) 0x00);

	// convert string by taking last characters
	int strIx = val.length() - 1;
	// This mirrors the read loop: digits are placed right to left, starting at the high nibble of
	// the last byte.
	for (int i = 1; i < digits; i++) {
	    byte nibble = (byte) (val.charAt(strIx) - '0');
	    if ((i % 2) != 0) {
		nibble = (byte) (nibble << 4);
	    }
	    record[((offset + length) - 1) - (i / 2)] |= nibble;
	    // Stops once the most significant source digit is written. For "7" in 2 bytes the result
	    // is 00 7C.
	    if (strIx == 0) {
		break;
	    }
	    strIx--;
	}
	
	// sign last nibble (LSN of last byte)
// X'0A', X'0C', X'0E' or X'0F' = positive (+) sign
// X'0B' or X'0D' = negative (-) sign
	if (isNegativ) {
	    // The sign codes are D for negative, C for signed positive, and F for unsigned.
	    // convertFromBytes reads C and F as positive.
	    record[(offset + length) - 1] |= 0x0D;	// 1101
	} else {
	    if (this.isSigned()) {
		record[(offset + length) - 1] |= 0x0C;	// 1100
	    } else {
		record[(offset + length) - 1] |= 0x0F;	// 1111
	    }
	}
    }


    public java.util.List<com.ibm.vse.converter.ConfigInformationParameter> getConfigInformation() {
        java.util.ArrayList<com.ibm.vse.converter.ConfigInformationParameter> l
            = new java.util.ArrayList<com.ibm.vse.converter.ConfigInformationParameter>();
        com.ibm.vse.converter.ConfigInformationParameter p;
	String name;
	String desc;

	name = "SIGNED";
	desc = "If true the value is treated as a signed value.";
	p = new com.ibm.vse.converter.ConfigInformationParameter(name,
								 desc,
								 3,
								 false);
	l.add(p);

	// Index 0 is the option name, index 1 its description, and indexes 2..4 the allowed values.
	String[] optErrors = { "ONERROR",
	                       "<html>Select what to do if an error occurs during conversion.<br>Default is to terminate and show the error, but if you redefined fields and errors are expected,<br>the Converter can return a zero or a SQL NULL value when an error occurs.</html>",
	                       "TERMINATE",
	                       "TO-NULL",
	                       "TO-ZERO"};

	p = new com.ibm.vse.converter.ConfigInformationParameter(optErrors[0],
								 optErrors[1],
								 new java.util.ArrayList<String>(java.util.Arrays.asList(new String[] { optErrors[2], optErrors[3], optErrors[4] })),
								 true);
	l.add(p);
	
	return this.addCommonConfigInformation(l);
    }


    public void initialize( Object options ) throws IllegalArgumentException {
	if (options == null) {
	    return;
	}
	java.util.HashMap<String, String> hm = null;
	if (options instanceof String) {
	    hm = com.ibm.vse.converter.AbstractConverter.parseOptionString((String) options);
	} else if (options instanceof java.util.HashMap) {
	    hm = (java.util.HashMap<String, String>) options;
	} else {
	    throw new IllegalArgumentException("ConverterPACKED: Given initialization option is not of type String.");
	}

	hm = this.readCommonOptions("ConverterPACKED", hm); 
	if (hm == null) { // everything consumed.
	    return;
	}

	final String SIGNED    = "SIGNED";
	final String ONERROR   = "ONERROR";

	java.util.Iterator<String> i = hm.keySet().iterator();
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
                    throw new IllegalArgumentException("ConverterPACKED: Unknown SIGNED setting: " + value);
                }
	    } else if (key.equals(ONERROR)) {
		if (value.equalsIgnoreCase("TERMINATE")) {
		    // default ...
		} else if (value.equalsIgnoreCase("TO-NULL")) {
		    // TO-NULL and TO-ZERO do not clear each other. If both end up set, convertFromBytes
		    // returns null.
		    this.setFormatErrorToNULL(true);
		} else if (value.equalsIgnoreCase("TO-ZERO")) {
                    this.setFormatErrorToZERO(true);
                } else {
		    throw new IllegalArgumentException("ConverterFIXEDTEXTNUMBER: Unknown ONERROR setting: " + value);
		}
	    } else {
	        throw new IllegalArgumentException("ConverterPACKED: Unknown option specified: " + key);
            }
        }
        if (signed && unsigned) {
            throw new IllegalArgumentException("ConverterPACKED: Invalid option specified: 'SIGNED' and 'UNSIGNED' together.");
        }
        if (!signed && !unsigned) {
            signed = true;      // default
        }
        this.setSigned(signed);
    }


    /**
     * Get Sign mode.
     * @return true if SIGNED, false if UNSIGNED
     */
    public boolean isSigned() {
        return isSigned;
    }


    /**
     * Set SIGNED or UNSIGNED.
     *
     * @param b true if SIGNED, false if UNSIGNED
     */
    public void setSigned( boolean b ) {
        isSigned = b;
    }


    /**
     * Check if on an format error we return an SQL NULL value (instead of
     * throwing an exception).
     *
     * @return true if errors are ignored (SQL NULL is returned), false otherwise
     */
    public boolean isFormatErrorToNULL() {
        return errorToNULL;
    }


    /**
     * Set handling of format errors when converting fields.
     * If true no exception is thrown but an NULL SQL value is returned.
     *
     * @param b true if errors are ignored (SQL NULL is returned), false otherwise
     */
    public void setFormatErrorToNULL( boolean b ) {
        errorToNULL = b;
    }


    public boolean isFormatErrorToZERO() {
        return errorToZERO;
    }


    public void setFormatErrorToZERO( boolean b ) {
        errorToZERO = b;
    }


    public String getSqlDDL ( String dbSystem, int byteLength ) {
	if (dbSystem == null) {
	    return "ERROR: No database system has been specified.";
	}

	// Every nibble but one holds a digit. Signed and unsigned both give one digit fewer than two
	// per byte: 3 bytes give 5 digits.
	int digits = byteLength * 2;
	digits--;	// the last nibble always holds the sign
	
	return this.getSqlDDLDecimal(digits, dbSystem);
    }
}
