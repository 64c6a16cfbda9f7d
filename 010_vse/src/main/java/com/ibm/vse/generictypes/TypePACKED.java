package com.ibm.vse.generictypes;

/** 
 *	Class to handle PACKED, FIXED DECIMAL and DECIMAL PACKED
 */
public class TypePACKED extends AbstractType implements IType {
	public static final String copyright_notice = "Licensed Materials - Property of Example Industries 5686-CF8 "
			+ "(C) Copyright Example Industries 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with Example Industries";

	private final boolean isSigned;
	private final int implied_decimal_pos;

	public TypePACKED() {
		this(true, -1);
	}

	public TypePACKED( boolean isSigned ) {
		this(isSigned, -1);
	}

	public TypePACKED( int impliedDecimalPos ) {
		this(true, impliedDecimalPos);
	}

	public TypePACKED( boolean isSigned, int implied_decimal_pos ) {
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
		String ret = "PACKED(";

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
		int ret = -1;

		if (isSigned()) {
			ret = getVsamFieldType("TYPE_PACKED");
		} else if (hasConnector14Types()) {
			ret = getVsamFieldType("TYPE_UPACKED");
		}

		return ret;
	}

	public String toAsmType( int byteLength ) {
		return "DS  PL" + byteLength;
	}
	
	public String toCobolType( int byteLength ) {
		// Packed decimal holds two digits per byte, with the last half-byte as the sign, signed or
		// not: 4 bytes give 9(7) or S9(7), and with implied 2 they give S9(5)V9(2) COMP-3.
		int nLen = byteLength * 2 - 1;
		String sign = "";
		String ret = "";

		if (isSigned()) {
			sign = "S";
		}

		int impliedDecimalPos = getImpliedDecimalPos();
		if( impliedDecimalPos > 0 ) {
			ret = "PIC " + sign + "9(" + (nLen - impliedDecimalPos) + ")V9(" + impliedDecimalPos + ") COMP-3";
		} 
		else {
			ret = "PIC " + sign + "9(" + nLen + ") COMP-3";
		}
		return ret;
	}

	public String toPl1Type( int byteLength ) {
		// FIXED DECIMAL always keeps the sign half-byte, so n bytes hold 2n-1 digits whatever the
		// sign flag says (8 bytes: FIXED DECIMAL (15)).
		int nLen = byteLength * 2 - 1;
		int impliedDecimalPos = getImpliedDecimalPos();
		
		String ret = "FIXED DECIMAL (" + nLen;
		if( impliedDecimalPos > 0 ) {
			ret += "," + impliedDecimalPos + ")";
		} else {
			ret += ")";
		}
		
		return ret;
	}
}
