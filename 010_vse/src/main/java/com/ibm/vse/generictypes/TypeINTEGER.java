/*
 * Describes a binary integer field by its sign flag and an implied decimal position, and renders
 * it as a converter descriptor, a connector type code, or assembler, COBOL and PL/I declarations
 * for a byte length; the COBOL form gets its digit count from computeDigits.
 */
package com.ibm.vse.generictypes;

import java.math.BigInteger;
import java.util.Arrays;

/** 
 *	Class to handle INTEGER, BIN and FIXED BIN types
 */
public class TypeINTEGER extends AbstractType implements IType {
	public static final String copyright_notice = "Licensed Materials - Property of Example Industries 5686-CF8 "
			+ "(C) Copyright Example Industries 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with Example Industries";

	private final boolean isSigned;
	/**
	 * Digits right of an implied decimal point; -1, set by the shorter constructors, means none.
	 */
	private final int implied_decimal_pos;

	public TypeINTEGER() {
		this(true, -1);
	}

	public TypeINTEGER( boolean isSigned ) {
		this(isSigned, -1);
	}

	public TypeINTEGER( int impliedDecimalPos ) {
		this(true, impliedDecimalPos);
	}

	public TypeINTEGER( boolean isSigned, int implied_decimal_pos ) {
		this.isSigned = isSigned;
		this.implied_decimal_pos = implied_decimal_pos;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public int getImpliedDecimalPos() {
		return implied_decimal_pos;
	}

	public String toConverterString() {
		String ret = "INTEGER(";

		if (isSigned()) {
			ret += "SIGNED=TRUE";
		} else {
			ret += "SIGNED=FALSE";
		}

		// Zero passes this check and is written out, while the COBOL form treats zero like -1.
		if (getImpliedDecimalPos() > -1) {
			ret += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();
		}

		ret += ")";
		return ret;
	}

	public int toConnectorType() {
		int ret = -1;

		if (isSigned()) {
			ret = getVsamFieldType("TYPE_SIGNED");
		} else {
			ret = getVsamFieldType("TYPE_UNSIGNED");
		}

		return ret;
	}

	public String toAsmType( int byteLength ) {
		return "DS  XL" + byteLength;
	}

	public String toCobolType( int byteLength ) {
		int computeDigits = computeDigits(byteLength);
		String sign = "";
		String ret = "";
		int impliedDecimalPos = getImpliedDecimalPos();
		if (isSigned()) {
			sign = "S";
		}
		if (impliedDecimalPos > 0) {
			ret = "PIC " + sign + "9(" + (computeDigits - impliedDecimalPos) + ")V9(" + impliedDecimalPos + ") COMP";
		} else {
			ret = "PIC " + sign + "9(" + computeDigits + ") COMP";
		}
		return ret;
	}

	public String toPl1Type( int byteLength ) {
		// One bit is taken off whatever the sign flag, so 4 bytes give FIXED BINARY (31), followed
		// by UNSIGNED when unsigned.
		int nLen = (byteLength * 8) - 1;
		String sign = "";
		if (!isSigned()) {
			sign = " UNSIGNED";
		}

		return "FIXED BINARY (" + nLen + ")" + sign;
	}

	/**
	 * returns max. number of digits, a binary with length byteLength can express
	 */
	protected int computeDigits( int byteLength ) {
		int digits = 0;
		byte[] tmp = new byte[byteLength];
		Arrays.fill(tmp, (byte) -1);

		if (isSigned()) {
			tmp[0] = 127;
		}
		// Counts the decimal digits of the largest value the bytes hold and drops one unless it
		// starts with 9: 2 unsigned bytes give 65535, five characters, so 4 digits.
		String s = new BigInteger(1, tmp).toString(10);
		digits = s.length();
		if (!s.startsWith("9")) {
			digits--;
		}

		// Signed fields also check the most negative value, the bytes with only the top bit set,
		// without its minus sign.
		if (isSigned()) {
			Arrays.fill(tmp, (byte) 0);
			tmp[0] = -128;
			s = new BigInteger(tmp).toString(10);
			if (s.startsWith("-")) {
				s = s.substring(1); // remove sign
			}
			if (s.length() > digits) {
				digits = s.length();
			}
			if (!s.startsWith("9")) {
				digits--;
			}
		}

		return digits;
	}
}
