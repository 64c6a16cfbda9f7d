/*
 * Describes a zoned decimal field with a sign flag and an optional implied decimal position, fixed
 * at construction with signed and -1 (none) as the defaults. It renders the field as a converter
 * string, a connector code, and assembler, COBOL and PL/I declarations, counting one digit per
 * byte.
 */
package com.ibm.vse.generictypes;

/**
 * Type for zoned numbers, with an implicit length.
 * 
 */
public class TypeZONED extends AbstractType implements IType {
	 
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Members
	private final boolean isSigned;

	private final int implied_decimal_pos;

	//////////////////////////////////////////////////////////////////////////////
	// Constructors
	//

	public TypeZONED() {
		this(true, -1);
	}

	public TypeZONED(boolean isSigned) {
		this(isSigned, -1);
	}

	public TypeZONED(int implied_decimal_pos) {
		this(true, implied_decimal_pos);
	}

	public TypeZONED(boolean isSigned, int implied_decimal_pos) {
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
		String prefix = "ZONED(";
		String rc;

		if (isSigned())
			rc = prefix + "SIGNED=TRUE";
		else
			rc = prefix + "SIGNED=FALSE";

		// Only values of -1 and below are left out, so a position of 0 is still written as
		// IMPLIED-DECIMAL-POS=0.
		if (getImpliedDecimalPos() > -1)
			rc += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();

		rc += ")";
		return rc;
	}

	public int toConnectorType() {
		// Without AbstractType.hasConnector14Types() every zoned field gives -1; with it, signed
		// gives 6 and unsigned gives 8.
		if (!AbstractType.hasConnector14Types()) {
			return -1;
		} else if (isSigned()) {
			return 6;
		} else {
			return 8;
		}
	}

	public String toAsmType(int byteLength) {
		return "DS  ZL" + byteLength;
	}

	public String toCobolType(int byteLength) {
		// One digit per byte, and the picture has no sign whatever isSigned is: 5 bytes with
		// position 2 give PIC 9(3)V9(2), while 0 or -1 give PIC 9(5).
		int decimals = byteLength;

		int decPos = getImpliedDecimalPos();
		String rc;
		if (decPos > 0) {
			rc = "PIC 9(" + (decimals - decPos) + ")V9(" + decPos + ")";
		} else {
			rc = "PIC 9(" + decimals + ")";
		}
		return rc;
	}
	
	public String toPl1Type(int byteLength) {
		// PL/I gets a plain character field of the byte length, not a numeric one.
		return "CHAR(" + byteLength + ")";
	}

}
