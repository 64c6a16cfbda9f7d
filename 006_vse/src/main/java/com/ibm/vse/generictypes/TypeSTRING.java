/*
 * Maps a character field to a converter string, the TYPE_STRING connector code and declarations
 * that use the byte length as the character count. The optional code page changes only the
 * converter string.
 */
package com.ibm.vse.generictypes;

public class TypeSTRING extends AbstractType implements IType {
	
	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Null means no code page, and it is set only through the constructor.
	 */
	private String codePage;
	
	public TypeSTRING() {
		this.codePage = null;
	}
	
	public TypeSTRING(String codepage) {
		this.codePage = codepage;
	}
	
	public String getCodePage() {
		return this.codePage;
	}

	public String toConverterString() { 
		
		// With code page "cp" the result is "STRING(CODEPAGE=cp)", and without one it is
		// "STRING()".
		String ret = "STRING(";
		
		if (getCodePage() != null) {
			ret += "CODEPAGE=" + getCodePage();
		}
		
		ret += ")";
		
		return ret;		
	}

	public int toConnectorType() {
		return AbstractType.getVsamFieldType("TYPE_STRING");
	}
	
	public String toAsmType(int fieldLength) {
		return "DS  CL" + fieldLength;
	}

	public String toCobolType(int fieldLength) {
		return "PIC X(" + fieldLength + ")";
	}
	
	public String toPl1Type(int fieldLength) {
		return "CHAR(" + fieldLength + ")";
	}
}
