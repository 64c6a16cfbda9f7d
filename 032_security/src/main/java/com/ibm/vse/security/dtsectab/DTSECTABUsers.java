package com.ibm.vse.security.dtsectab;

/**
 * DTSECTABUsers represents a single row of USER records
 * defined in the DTSECTAB.
 */
public class DTSECTABUsers {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each field holds the text from "=" after its keyword to the next comma or the record's end,
	 * not trimmed; it stays null when the keyword does not occur in the record.
	 */
	protected String TYPE;
	protected String NAME;
	protected String PASSWORD;          /* PASSWRD parameter */
	protected String AUTH;
	protected String SUBTYPE;
	protected String READ_DIR;          /* READDIR parameter */
	protected String MCONS;
	protected String RIGHT;

	/**
	 * 
	 * @return AUTH parameter
	 */
	public String getAUTH() {
		return AUTH;
	}
	
	/**
	 * 
	 * @return MCONS parameter
	 */
	public String getMCONS() {
		return MCONS;
	}
	
	/**
	 * 
	 * @return NAME parameter
	 */
	public String getNAME() {
		return NAME;
	}
	
	/**
	 * 
	 * @return User password
	 */
	public String getPASSWORD() {
		return PASSWORD;
	}
	
	/**
	 * 
	 * @return READDIR parameter
	 */
	public String getREAD_DIR() {
		return READ_DIR;
	}
	
	/**
	 * 
	 * @return RIGHT parameter
	 */
	public String getRIGHT() {
		return RIGHT;
	}
		
	/**
	 * 
	 * @return SUBTYPE parameter
	 */
	public String getSUBTYPE() {
		return SUBTYPE;
	}
	
	/**
	 * 
	 * @return Type
	 */
	public String getTYPE() {
		return TYPE;
	}
	
}
