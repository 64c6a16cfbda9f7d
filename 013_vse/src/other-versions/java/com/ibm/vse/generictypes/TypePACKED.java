/*
 * Describes a packed decimal field with a sign flag and an optional implied decimal position. Both
 * are fixed at construction, with signed and -1 (no implied decimal) as the defaults. It renders
 * the field as a converter string, a connector code, and assembler, COBOL and PL/I declarations.
 * The COBOL and PL/I forms derive their digit count from the byte length.
 */
package com.ibm.vse.generictypes;

/**
 * Type for packed decimal numbers, with an implicit length.
 * 
 */
public class TypePACKED extends AbstractType implements IType {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Members
	private final boolean isSigned;

	/**
	 * Digits after the implied decimal point; -1 means none.
	 */
	private final int implied_decimal_pos;

	//////////////////////////////////////////////////////////////////////////////
	// Constructors
	//

	public TypePACKED() {
		this(true, -1);
	}

	public TypePACKED(boolean isSigned) {
		this(isSigned, -1);
	}

	public TypePACKED(int implied_decimal_pos) {
		this(true, implied_decimal_pos);
	}

	public TypePACKED(boolean isSigned, int implied_decimal_pos) {
		this.isSigned = isSigned;
		this.implied_decimal_pos = implied_decimal_pos;
	}

	//////////////////////////////////////////////////////////////////////////////
	// Object methods
	//

	public boolean isSigned() {
		return isSigned;
	}

	public int getImpliedDecimalPos() {
		return implied_decimal_pos;
	}

	public String toConverterString() {
		String prefix = "PACKED(";
		String rc;

		if (isSigned())
			rc = prefix + "SIGNED=TRUE";
		else
			rc = prefix + "SIGNED=FALSE";

		// Positions of 0 or more are written, for example
		// PACKED(SIGNED=FALSE,IMPLIED-DECIMAL-POS=2).
		if (getImpliedDecimalPos() > -1)
			rc += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();

		rc += ")";
		return rc;
	}

	public int toConnectorType() {
		// Signed gives 5. Unsigned gives 7 only when AbstractType.hasConnector14Types() is true,
		// and -1 otherwise.
		if (isSigned()) {
			return 5;
		} else if (AbstractType.hasConnector14Types()) {
			return 7;
		}
		return -1;
	}

	public String toAsmType(int byteLength) {
		// The byte length becomes the assembler length, so 3 gives DS  PL3.
		return "DS  PL" + byteLength;
	}

	public String toCobolType(int byteLength) {
		// Two digits per byte, one fewer for the sign, signed or not: 3 bytes give 5 digits.
		int decimals = byteLength * 2 - 1;

		int decPos = getImpliedDecimalPos();
		String rc;
		// Only a positive position adds the V split: 3 bytes with position 2 give PIC 9(3)V9(2)
		// COMP-3.
		if (decPos > 0) {
			rc = "PIC 9(" + (decimals - decPos) + ")V9(" + decPos + ") COMP-3";
		} else {
			rc = "PIC 9(" + decimals + ") COMP-3";
		}
		return rc;
	}

	public String toPl1Type(int byteLength) {
		// Precision is byteLength*2-1 whatever isSigned is: 3 bytes give FIXED DECIMAL (5), or
		// (5,2) with decPos 2.
		int decimals = byteLength * 2 - 1;

		int decPos = getImpliedDecimalPos();
		String rc;
		if (decPos > 0) {
			rc = "FIXED DECIMAL (" + decimals + "," + decPos + ")";
		} else {
			rc = "FIXED DECIMAL (" + decimals + ")";
		}
		return rc;
	}

}
