/*
 * Maps a packed decimal field with a sign flag and an optional implied decimal position, where -1
 * means none. Signed fields map to TYPE_PACKED. Unsigned ones map to TYPE_UPACKED only when
 * hasConnector14Types finds all three newer constants, otherwise they get -1. COBOL and PL/I both
 * size the field as 2n-1 digits.
 */
package com.ibm.vse.generictypes;

public class TypePACKED extends AbstractType implements IType {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final boolean isSigned;
	
	// -1 is disabled
	private final int implied_decimal_pos;
	
	public TypePACKED() {
		this(true, -1);
	}
	
	public TypePACKED(boolean isSigned) {
		this(isSigned, -1);
	}
	
	public TypePACKED(int implied_decimal_pos) {
		this(true, implied_decimal_pos);
	}
	
	/**
	 * The other constructors default to signed and -1.
	 */
	public TypePACKED(boolean isSigned, int implied_decimal_pos) {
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
		
		String ret = "PACKED(";
		
		if (isSigned() == true) {
			ret +=	"SIGNED=TRUE";			
		}
		else {
			ret += "SIGNED=FALSE";
		}		
		// Because the test is above -1, a position of 0 is still written out.
		if (getImpliedDecimalPos() > -1) {
			ret += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();
		}
		
		ret += ")";
		
		return ret;		
	}

	public int toConnectorType() {
		
		// Because the sign is tested first, a signed field never triggers the reflection check in
		// hasConnector14Types.
		if (isSigned() == true) {
			return AbstractType.getVsamFieldType("TYPE_PACKED");
		}
		
		// not signed: try Connector 1.4	
		if (AbstractType.hasConnector14Types() == true) {
			return AbstractType.getVsamFieldType("TYPE_UPACKED");
		}
		
		// not supported
		return -1;
	}

	public String toAsmType(int fieldLength) {
		// For example, 3 bytes give "DS  PL3".
		return "DS  PL" + fieldLength;
	}
	
	public String toCobolType(int fieldLength) {

		String ret;
		
		// Two digits per byte, minus one half-byte for the sign, signed or not. So 3 bytes give 5
		// digits.
		int pic9Length = fieldLength * 2 - 1;
		
		int impliedDecimalPos = getImpliedDecimalPos();
		
		if (impliedDecimalPos > 0) {
			// For 3 bytes with position 2, the result is "PIC 9(3)V9(2) COMP-3", and a position of
			// 0 or -1 gives "PIC 9(5) COMP-3".
			ret = "PIC 9(" + (pic9Length - impliedDecimalPos) + ")V9(" + impliedDecimalPos + ") COMP-3";
		}
		else {
			ret = "PIC 9(" + pic9Length + ") COMP-3";
		}

		return ret;
	}
	
	public String toPl1Type(int fieldLength) {
		
		String ret;
		
		// 2n-1 digits whatever isSigned is: 3 bytes give FIXED DECIMAL (5), or (5,2) with an
		// implied position of 2.
		int pic9Length = fieldLength * 2 - 1;
		
		int impliedDecimalPos = getImpliedDecimalPos();
		
		if (impliedDecimalPos > 0) {
			ret = "FIXED DECIMAL (" + pic9Length + "," + impliedDecimalPos + ")";
		}
		else {
			ret = "FIXED DECIMAL (" + pic9Length + ")";
		}

		return ret;
	}
}
