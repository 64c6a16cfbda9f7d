/*
 * Describes a character string field with an optional code page. It renders the field as a
 * converter string, connector code 2, and assembler DS CL n, COBOL PIC X(n) or PL/I CHAR(n)
 * declarations sized by the byte length.
 */
package com.ibm.vse.generictypes;

/**
 * Type for strings, with an implicit length.
 * 
 */
public class TypeSTRING extends AbstractType implements IType {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Members
	private String codePage;

	// ////////////////////////////////////////////////////////////////////////////
	// Constructors
	//

	public TypeSTRING() {
		codePage = null;
	}

	public TypeSTRING(String codePage) {
		this.codePage = codePage;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Object methods
	//

	public String getCodePage() {
		return codePage;
	}

	public String toConverterString() {
		String rc = "STRING(";
		// A null code page, the no-argument default, yields STRING(); otherwise the code page is
		// written, e.g. STRING(CODEPAGE=1047).
		if (getCodePage() != null)
			rc += "CODEPAGE=" + getCodePage();
		rc += ")";
		return rc;
	}

	public int toConnectorType() {
		return 2;
	}

	public String toAsmType(int byteLength) {
		return "DS  CL" + byteLength;
	}

	public String toCobolType(int byteLength) {
		return "PIC X(" + byteLength + ")";
	}
	
	public String toPl1Type(int byteLength) {
		return "CHAR(" + byteLength + ")";
	}

}
