/*
 * Maps a binary integer field that may be signed and may carry an implied decimal position, where
 * -1 means none. Both settings shape the converter string. The sign alone picks the connector
 * code. The COBOL picture takes its digit count from computeDigits, which derives it from the byte
 * length.
 */
package com.ibm.vse.generictypes;

public class TypeINTEGER extends AbstractType implements IType {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final boolean isSigned;
	
	// -1 is disabled
	private final int implied_decimal_pos;
	
	public TypeINTEGER() {
		this(true, -1);
	}
	
	public TypeINTEGER(boolean isSigned) {
		this(isSigned, -1);
	}
	
	public TypeINTEGER(int implied_decimal_pos) {
		this(true, implied_decimal_pos);
	}
	
	/**
	 * The other constructors default to signed and -1.
	 */
	public TypeINTEGER(boolean isSigned, int implied_decimal_pos) {
		this.isSigned = isSigned;
		this.implied_decimal_pos = implied_decimal_pos;
	}
	
	public boolean isSigned() {
		return this.isSigned;
	}

	public int getImpliedDecimalPos() {
		return this.implied_decimal_pos;
	}

	public String toConverterString() { 
		
		String ret = "INTEGER(";
		
		if (isSigned() == true) {
			ret +=	"SIGNED=TRUE";			
		}
		else {
			ret += "SIGNED=FALSE";
		}		
		// A position of 0 still appears here as IMPLIED-DECIMAL-POS=0, but toCobolType treats only
		// values above 0 as a split.
		if (getImpliedDecimalPos() > -1) {
			ret += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();
		}
		
		ret += ")";
		
		return ret;		
	}


	public int toConnectorType() {
		if (isSigned() == true) {
			return AbstractType.getVsamFieldType("TYPE_SIGNED");
		}
		return AbstractType.getVsamFieldType("TYPE_UNSIGNED");		
	}
	
	public String toAsmType(int fieldLength) {
		return "DS  XL" + fieldLength;
	}
	
	public String toCobolType(int fieldLength) {

		String ret;
		
		int pic9Length = computeDigits(fieldLength);
		
		
		int impliedDecimalPos = getImpliedDecimalPos();
		
		if (impliedDecimalPos > 0) {
			// For 2 signed bytes with position 2, computeDigits gives 4, so the result is "PIC
			// 9(2)V9(2) COMP".
			ret = "PIC 9(" + (pic9Length - impliedDecimalPos) + ")V9(" + impliedDecimalPos + ") COMP";
		}
		else {
			ret = "PIC 9(" + pic9Length + ") COMP";
		}

		return ret;
	}
	
	public String toPl1Type(int fieldLength) {
		
		// Bits minus one whatever the sign, so 2 bytes give "FIXED BINARY (15)".
		int pic9Length = fieldLength * 8;
		String ret = "FIXED BINARY (" + (pic9Length-1) + ")";
		
		return ret;
	}

	
	/**
	 * Returns how many decimal digits any value of that many digits fits in the bytes. It counts
	 * the digits of the extreme value and drops one unless that value begins with 9.
	 */
	protected int computeDigits(int bytes) {
		int size = 0;

		byte data[] = new byte[bytes];
		java.util.Arrays.fill(data, (byte) -1);
		
		if (isSigned() == true) {
			data[0] = 0x7F;
		}
		
		// Signum 1 reads the bytes as a magnitude, so all-0xFF stays positive; 2 unsigned bytes
		// give 65535, which counts as 4 digits.
		java.math.BigInteger bi = new java.math.BigInteger(1, data);
		String sMax = bi.toString(10);
		size = sMax.length();

		if (sMax.startsWith("9") == false) {
			size--;
		}

		// is signed?
		if (isSigned() == true) {
			java.util.Arrays.fill(data, (byte) 0);
			data[0] = (byte) 0x80;

			// The two's-complement constructor yields the most negative value, for example -32768
			// for 2 bytes.
			bi = new java.math.BigInteger(data);
			java.lang.String sMin = bi.toString(10);
			if (sMin.startsWith("-")) {
				sMin = sMin.substring(1);
			}

			// For 2 signed bytes, 32768 has 5 digits, more than the 4 left from 32767, so size
			// becomes 5 and then drops back to 4.
			if (sMin.length() > size) {
				size = sMin.length();
			}
			
			if (sMin.startsWith("9") == false) {
				size--;
			}

		}
		return size;
	}
}
