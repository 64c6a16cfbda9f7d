/*
 * Describes a zoned decimal field by its sign flag and an optional implied decimal position,
 * rendering it as a converter descriptor, a connector type code, or assembler, COBOL and PL/I
 * declarations for a byte length; instances are immutable.
 */
package com.ibm.vse.generictypes;

/** 
 *	Class to manage Zoned type handling
 */
public class TypeZONED  extends AbstractType implements IType {
	public static final String copyright_notice = "Licensed Materials - Property of Example Industries 5686-CF8 "
			+ "(C) Copyright Example Industries 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with Example Industries";

	private final boolean isSigned;
	/**
	 * -1, set by the shorter constructors, means no implied decimal position.
	 */
	private final int implied_decimal_pos;

	public TypeZONED() {
		this(true, -1);
	}

	public TypeZONED( boolean isSigned ) {
		this(isSigned, -1);
	}

	public TypeZONED( int impliedDecimalPos ) {
		this(true, impliedDecimalPos);
	}

	public TypeZONED( boolean isSigned, int implied_decimal_pos ) {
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
		String ret = "ZONED(";

		if (isSigned()) {
			ret += "SIGNED=TRUE";
		} else {
			ret += "SIGNED=FALSE";
		}

		if (getImpliedDecimalPos() > -1) {
			ret += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();
		}

		ret += ")";
		return ret;
	}

	public int toConnectorType() {
		// When no connector-14 types are reported, neither zoned code is looked up and the result
		// is -1.
		if (!hasConnector14Types()) {
			return -1;
		}

		int ret = -1;
		if (isSigned()) {
			ret = getVsamFieldType("TYPE_ZONED");
		} else {
			ret = getVsamFieldType("TYPE_UZONED");
		}
		return ret;

	}

	public String toAsmType( int byteLength ) {
		return "DS  ZL" + byteLength;
	}

	public String toCobolType( int byteLength ) {
		// Zoned decimal holds one digit per byte, so 5 signed bytes with an implied position of 2
		// give PIC S9(3)V9(2); a position of 0 or -1 gives the plain form.
		int nLen = byteLength;
		int impliedDecimalPos = getImpliedDecimalPos();
		String sign = "";
		String ret = "";

		if (isSigned()) {
			sign = "S";
		}

		if( impliedDecimalPos > 0 ) {
			ret = "PIC " + sign + "9(" + (nLen - impliedDecimalPos) + ")V9(" + impliedDecimalPos + ")";
		}
		else {
			ret = "PIC " + sign + "9(" + nLen + ")";
		}

		return ret;
	}

	public String toPl1Type( int byteLength ) {
		return "CHAR(" + byteLength + ")";
	}
}
