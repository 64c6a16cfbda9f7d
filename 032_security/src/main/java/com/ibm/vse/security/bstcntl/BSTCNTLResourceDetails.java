package com.ibm.vse.security.bstcntl;

import java.util.ArrayList;

/**
 * 
 * This class stores resource segment details from the BSTCNTL file
 *
 */
public class BSTCNTLResourceDetails {
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Vendor " +
		"(C) Copyright Example Vendor 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Length (in bytes) of this resource entry.
	 */
	protected int RECLEN;
	/**
	 * Version number.
	 */
	protected int VERSION;
	/**
	 * Release number.
	 */
	protected int RELEASE;
	/**
	 * Class name for the entity being profiled.
	 */
	protected String RESOURCE_CLASS_NAME;
	/**
	 * Resource name
	 */
	protected String ENTITY_NAME;
	/**
	 * Length (in bytes) of this resource length.
	 */
	protected int ENTITY_LENGTH;
	/**
	 * Installation data.
	 */
	protected String INSTALLATION_DATA;
	/**
	 * Universal access.
	 */
	protected Byte UNIVERSAL_ACCESS;
	/**
	 * Attempt audit.
	 */
	protected Byte ATTEMPT_AUDIT;
	/**
	 * Number of permit entries.
	 */
	protected Short NUMBER_OF_PERMIT_ENTRIES;
	/**
	 * Variable data part
	 */
	protected byte [] VARIABLE_DATA_PART;
	
	/**
	 * Starts empty and is never reassigned, so getResourceAccessLists never returns null;
	 * PrepareMergedData iterates it without a null check.
	 */
	protected ArrayList resource_Access_Lists = new ArrayList();
	
	//Universal access bits.	
	protected boolean UNIVERSAL_ACCESS_ALTER;
	protected boolean UNIVERSAL_ACCESS_UPDATE;
	protected boolean UNIVERSAL_ACCESS_READ;
	protected boolean UNIVERSAL_ACCESS_EXECUTE;
	
	/**
	 * Attributes
	 */
	protected Byte ATTRIBUTES;
	
	
	/**
	 *
	 * Converts a String to a longer one
	 * @param s : String param
	 * @param len : length of the string
	 * @return String newStr
	 */
	private static String getLongerStr(String s, int len){	
	
		// Pads with blanks up to len, e.g. ("R1", 4) gives "R1  "; a null s throws
		// NullPointerException.
		String newStr= new String(s);
	
		while (newStr.length() < len){
			newStr = newStr.concat(" ");
		}
	
		return newStr;
	}


/**
 * Converts a boolean to string.
 * @param value : boolean value
 * @return String value
 */	
protected static String booleanToString (boolean value){

	if (value)
		return "Yes";
	else
		return "No";
}

/**
 * The method removes the first comma from a String.
 * If more are present, they are ignored
 * @param String s : from this string the character will be removed.
 * @return String
 */
protected String removeCommaFromString(String s){

	// Null or empty input gives "", never null.
	if (s == null || s.length() == 0)
		return "";
	// Only the first comma is removed before trimming, e.g. "A,B,C" gives "AB,C".
	int indexOfCharacter = s.indexOf(",");

	// if this character was shown up
	if (indexOfCharacter > -1){			
		StringBuffer buff = new StringBuffer(s);
		buff.deleteCharAt(indexOfCharacter);
		return buff.toString().trim();
	}else{
		return s.trim();
	}
}


	/**
	 *	Computes universal access bits
	 */
	protected void computeSecurityBits(){
    	 
		
	    	 // Single bits, the same layout as BSTCNTLAccessLists: 0x80 alter, 0x40 update, 0x20
	    	 // read, 0x10 execute. A byte of 0x80 unboxes to -128, and the mask still finds bit 7.
	    	 // UNIVERSAL_ACCESS must be non-null.
	    	 if ((UNIVERSAL_ACCESS.intValue() & 0x80) != 0){
	    		 UNIVERSAL_ACCESS_ALTER = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_ALTER = false;
	    	 }
	    	 
	    	 if((UNIVERSAL_ACCESS.intValue() & 0x40) != 0){
	    		 UNIVERSAL_ACCESS_UPDATE = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_UPDATE = false;
	    	 }
	    	 
	    	 if((UNIVERSAL_ACCESS.intValue() & 0x20) != 0){
	    		 UNIVERSAL_ACCESS_READ = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_READ = false;
	    	 }
	    	 
	    	 if((UNIVERSAL_ACCESS.intValue() & 0x10) != 0){
	    		 UNIVERSAL_ACCESS_EXECUTE = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_EXECUTE = false;
	    	 }
	    	 	    
	    }
	

	/**
	 * Get resource access list
	 * @return ArrayList resource_Access_Lists
	 */
	public ArrayList getResourceAccessLists(){
		// Returns the list held by this object, so additions through setResourceAccessListsAdd and
		// changes made by callers are seen by both sides.
		return resource_Access_Lists;
	}
	
	/**
	 * Add to the resource access lists
	 * @param BSTCNTLAccessLists list
	 */
	protected void setResourceAccessListsAdd(BSTCNTLAccessLists list){
		// Entries keep insertion order, and duplicates are not filtered.
		resource_Access_Lists.add(list);
	}
	
	/**
	 * Get the attempt audit
	 * @return 	Byte
	 */
	public Byte getAttemptAudit() {
		return ATTEMPT_AUDIT;
	}

	/**
	 * Get the attributes
	 * @return Byte
	 */
	public Byte getAttributes() {
		return ATTRIBUTES;
	}

	/**
	 * Get the entity length
	 * @return 	int ENTITY_LENGTH
	 */
	public int getEntityLength() {
		return ENTITY_LENGTH;
	}

	/**
	 * Get the entity name
	 * @return String ENTITY_NAME
	 */
	public String getEntityName() {
		return ENTITY_NAME;
	}

	/**
	 * Return the installation data
	 * @return String INSTALLATION_DATA
	 */
	public String getInstallationData() {
		return INSTALLATION_DATA;
	}

	/**
	 * Get the number of permit entries
	 * @return Short NUMBER_OF_PERMIT_ENTRIES
	 */
	public Short getNumberOfPermitEntries() {
		// Nothing here checks this count against the size of resource_Access_Lists. The value may
		// be null.
		return NUMBER_OF_PERMIT_ENTRIES;
	}

	/**
	 * Get the length of the structure 
	 * @return int RECLEN
	 */
	public int getReclen() {
		return RECLEN;
	}

	/**
	 * Get the release number
	 * @return int RELEASE
	 */
	public int getRelease() {
		return RELEASE;
	}

	/**
	 * Get the resource class name
	 * @return String RESOURCE_CLASS_NAME
	 */
	public String getResourceClassName() {
		return RESOURCE_CLASS_NAME;
	}
	
	/**
	 * Get universal access alter 
	 * @return boolean
	 */
	public boolean hasUniversalAccessAlter(){
		// Stays false until computeSecurityBits has run.
		return UNIVERSAL_ACCESS_ALTER;
	}
	
	/**
	 * Get universal access execute 
	 * @return boolean
	 */
	public boolean hasUniversalAccessExceute(){
		return UNIVERSAL_ACCESS_EXECUTE;
	}
	
	/**
	 * Get universal access read 
	 * @return boolean
	 */
	public boolean hasUniversalAccessRead(){
		return UNIVERSAL_ACCESS_READ;
	}
	/**
	 * Get universal access update 
	 * @return boolean
	 */
	public boolean hasUniversalAccessUpdate(){
		return UNIVERSAL_ACCESS_UPDATE;
	}
	
	/**
	 * Get the version number of the segment
	 * @return int VERSION
	 */
	public int getVersion() {
		return VERSION;
	}

	/**
	 * Set the attributes
	 * @param b the attributes
	 */
	public void setAttributes(Byte b) {
		ATTRIBUTES = b;
	}

}
