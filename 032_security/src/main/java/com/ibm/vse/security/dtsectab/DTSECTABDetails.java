package com.ibm.vse.security.dtsectab;

/**
 * DTSECTABDetails represents a single resource defined
 * in the section of DTSECTAB called the SECURITY list
 */
public class DTSECTABDetails {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each field holds the raw text after "=" for its keyword, cut at EJECT or the parameter's end
	 * and not trimmed; it stays null when the keyword is absent.
	 */
	protected String TYPE;
	protected String NAME;
	protected String UACC;
	protected String ACC;
	protected String SUBTYPE;
	protected String LOG;

	/**
	 * 
	 * @return Access levels
	 */
	public String getACC() {
		return ACC;
	}
	
	/**
	 * 
	 * @return Violation logging options
	 */
	public String getLOG() {
		return LOG;
	}
	
	/**
	 * 
	 * @return Resource name
	 */
	public String getNAME() {
		return NAME;
	}
	
	/**
	 * 
	 * @return resource subtype
	 */
	public String getSUBTYPE() {
		return SUBTYPE;
	}
	
	/**
	 * 
	 * @return Resource type
	 */
	public String getTYPE() {
		return TYPE;
	}
	
	/** Universal access level
	 * 
	 * @return UACC
	 */
	public String getUACC() {
		return UACC;
	}
	
}
