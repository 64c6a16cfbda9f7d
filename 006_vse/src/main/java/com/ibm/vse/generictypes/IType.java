package com.ibm.vse.generictypes;

/**
 * One generic field type, mapped to a connector constant and to ASM, COBOL and PL/I declarations.
 */
public interface IType {
	
	public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Returns the name of the type for info purpose. This value has no functional
	 * side affect.
	 * 
	 * @return name
	 */
	public String getTypeName();
	
	/**
	 * Return the converter type string. For info only (fx BINARY())
	 * @return string
	 */
	public String toConverterString();
	
	/**
	 * try to find type in class: com.ibm.vse.connector.VSEVsamField
	 * @return type or -1 if not available in the current connector version.
	 */
	public int toConnectorType();
	
	/**
	 * fieldLength is the size of the field in bytes.
	 */
	public String toAsmType(int fieldLength);
	
	// including the COMP(-3) if applicable
	public String toCobolType(int fieldLength);
	
	public String toPl1Type(int fieldLength);
	
}
