/*
 * Describes a binary integer field that may be signed and may carry an implied decimal position.
 * It renders the field as a converter string, a connector code, and assembler, COBOL and PL/I
 * declarations. Both settings are fixed at construction, and the shorter constructors default to
 * signed and to -1, which means no implied decimal. The COBOL picture relies on computeDigits to
 * turn the byte length into a digit count.
 */
package com.ibm.vse.generictypes;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Type for integers, with an implicit length.
 * 
 * Supports both signed and unsigned values.
 */
public class TypeINTEGER extends AbstractType implements IType {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Members
	private final boolean isSigned;

	/**
	 * Count of digits after the implied decimal point; -1 means none.
	 */
	private final int implied_decimal_pos;

	// ////////////////////////////////////////////////////////////////////////////
	// Constructors
	//

	public TypeINTEGER() {
		this(true, -1);
	}

	public TypeINTEGER(boolean isSigned) {
		this(isSigned, -1);
	}

	public TypeINTEGER(int implied_decimal_pos) {
		this(true, implied_decimal_pos);
	}

	public TypeINTEGER(boolean isSigned, int implied_decimal_pos) {
		this.isSigned = isSigned;
		this.implied_decimal_pos = implied_decimal_pos;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Object methods
	//

	public boolean isSigned() {
		return isSigned;
	}

	public int getImpliedDecimalPos() {
		return implied_decimal_pos;
	}

	public String toConverterString() {
		String prefix = "INTEGER(";
		String rc;

		if (isSigned())
			rc = prefix + "SIGNED=TRUE";
		else
			rc = prefix + "SIGNED=FALSE";

		// Only values of -1 and below are left out, so 0 is still written; signed with position 2
		// gives INTEGER(SIGNED=TRUE,IMPLIED-DECIMAL-POS=2).
		if (getImpliedDecimalPos() > -1)
			rc += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();

		rc += ")";
		return rc;
	}

	public int toConnectorType() {
		if (isSigned()) {
			return 4;
		} else {
			return 3;
		}
	}

	public String toAsmType(int byteLength) {
		return "DS  XL" + byteLength;
	}

	public String toCobolType(int byteLength) {
		int decimals = computeDigits(byteLength);
		int decPos = getImpliedDecimalPos();
		String rc;
		// Only a positive position splits the picture: 2 signed bytes give 4 digits, so position 1
		// yields PIC 9(3)V9(1) COMP, and 0 or -1 yield PIC 9(4) COMP.
		if (decPos > 0) {
			rc = "PIC 9(" + (decimals - decPos) + ")V9(" + decPos + ") COMP";
		} else {
			rc = "PIC 9(" + decimals + ") COMP";
		}
		return rc;
	}


	public String toPl1Type(int byteLength) {
		// Precision is every bit but one, whatever isSigned is, so 2 bytes give FIXED BINARY (15).
		return "FIXED BINARY (" + (byteLength*8-1) + ")";
	}



	/**
	 * Computes the number of decimal digits that fit completely into an
	 * integer of the given byte length.
	 */
	protected int computeDigits(int byteLength) {
		int decimals = 0;
		// With isSigned a byteLength of 0 throws when maxValue[0] is written; unsigned, it yields
		// 0 digits.
		byte[] maxValue = new byte[byteLength];
		Arrays.fill(maxValue, (byte) -1);

		if (isSigned()) {
			maxValue[0] = (byte) 127; // 0x7F
		}

		// maxValue is the largest value, all one bits with the top bit cleared when signed. Its
		// digit count, less one unless it starts with 9, gives the digits that always fit:
		// unsigned 2 bytes give 65535, so 4.
		String maxVal = (new BigInteger(1, maxValue)).toString(10);

		decimals = maxVal.length();
		if (!maxVal.startsWith("9"))
			decimals--;

		// The signed minimum is checked too: for 2 bytes, 32767 gives 4, then -32768 has 5 digits,
		// which raises the count to 5 and cuts it back to 4.
		if (isSigned()) {
			Arrays.fill(maxValue, (byte) 0);
			maxValue[0] = (byte) -128;
			maxVal = (new BigInteger(maxValue)).toString(10);
			if (maxVal.startsWith("-")) {
				maxVal = maxVal.substring(1);
			}

			if (maxVal.length() > decimals)
				decimals = maxVal.length();
			if (!maxVal.startsWith("9"))
				decimals--;
		}

		return decimals;
	}

}
