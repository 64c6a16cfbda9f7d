/*
 * Maps a raw binary field to a fixed converter string, the TYPE_BINARY connector code and
 * per-language declarations sized directly by the byte count.
 */
package com.ibm.vse.generictypes;

public class TypeBINARY extends AbstractType implements IType {
	
	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public String toConverterString() { 
		return "BINARY()";
	}

	public int toConnectorType() {
		return AbstractType.getVsamFieldType("TYPE_BINARY");
	}
	
	public String toAsmType(int fieldLength) {
		// For example, a length of 4 gives "DS  XL4", while COBOL gives "PIC X(4)" and PL/I gives
		// "CHAR(4)".
		return "DS  XL" + fieldLength;
	}
	
	public String toCobolType(int fieldLength) {
		return "PIC X(" + fieldLength + ")";
	}
	
	public String toPl1Type(int fieldLength) {
		return "CHAR(" + fieldLength + ")";
	}

}
