/*
 * Describes a raw binary field. It renders the converter string BINARY(), connector code 1, and
 * assembler DS XL n, COBOL PIC X(n) and PL/I CHAR(n) declarations, each sized directly from the
 * byte length.
 */
package com.ibm.vse.generictypes;

public class TypeBINARY extends AbstractType implements IType {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public String toConverterString() {
		return "BINARY()";
	}

	public int toConnectorType() {
		return 1;
	}

	public String toAsmType(int byteLength) {
		return "DS  XL" + byteLength;
	}

	public String toCobolType(int byteLength) {
		return "PIC X(" + byteLength + ")";
	}
	
	public String toPl1Type(int byteLength) {
		return "CHAR(" + byteLength + ")";
	}
}
