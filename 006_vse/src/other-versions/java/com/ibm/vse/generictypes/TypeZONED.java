/*
 * Maps a zoned decimal field, one digit per byte, that may be signed and may carry an implied
 * decimal position, where -1 means none. A connector code is returned only when
 * hasConnector14Types is true, and then the sign picks TYPE_ZONED or TYPE_UZONED. The COBOL
 * picture has no usage clause, and PL/I falls back to a character declaration.
 */
package com.ibm.vse.generictypes;

public class TypeZONED extends AbstractType implements IType {

	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final boolean isSigned;
	
	// -1 is disabled
	private final int implied_decimal_pos;
	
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
	
	public boolean isSigned() {
		return this.isSigned;
	}

	public int getImpliedDecimalPos() {
		return this.implied_decimal_pos;
	}

	public String toConverterString() { 
		
		String ret = "ZONED(";
		
		if (isSigned() == true) {
			ret +=	"SIGNED=TRUE";			
		}
		else {
			ret += "SIGNED=FALSE";
		}		
		if (getImpliedDecimalPos() > -1) {
			ret += ",IMPLIED-DECIMAL-POS=" + getImpliedDecimalPos();
		}
		
		ret += ")";
		
		return ret;		
	}


	public int toConnectorType() {
		// only supported for Connector 1.4
		
		if (AbstractType.hasConnector14Types() == false) {
			return -1;
		}
		
		if (isSigned() == true) {
			return AbstractType.getVsamFieldType("TYPE_ZONED");
		}
		return AbstractType.getVsamFieldType("TYPE_UZONED");			
	}
	
	public String toAsmType(int fieldLength) {
		return "DS  ZL" + fieldLength;
	}
	
	public String toCobolType(int fieldLength) {
		
		String ret;
		
		// The digit count equals the byte count, so 5 bytes with position 2 give "PIC 9(3)V9(2)".
		// The sign does not change the picture.
		int pic9Length = fieldLength;
		
		int impliedDecimalPos = getImpliedDecimalPos();
		
		if (impliedDecimalPos > 0) {
			ret = "PIC 9(" + (pic9Length - impliedDecimalPos) + ")V9(" + impliedDecimalPos + ")";
		}
		else {
			ret = "PIC 9(" + pic9Length + ")";
		}

		return ret;
	}
	
	public String toPl1Type(int fieldLength) {
		 // Both the sign and the implied position are ignored here, so 5 bytes always give
		 // "CHAR(5)".
		 return "CHAR(" + fieldLength + ")";
	}
}
