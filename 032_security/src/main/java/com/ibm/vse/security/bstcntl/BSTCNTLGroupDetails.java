package com.ibm.vse.security.bstcntl;

/**
 * This sub-record is a group segment keept in BSTCNTL datastream
 * 
 * @see com.ibm.vse.security.bstcntl.BSTCNTLDetails
 *  
 */
public class BSTCNTLGroupDetails{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Vendor " +
		"(C) Copyright Example Vendor 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Length (in bytes) of this Group Detail entry.
	 */
	protected Short RECLEN;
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
	protected String CLASSNAME;
	/**
	 * Name of the group.
	 */
	protected String GROUPNAME;
	/**
	 * Reserved
	 */
	protected Byte RESERVED_1;
	/**
	 * User ID associated with the group profile.
	 */
	protected String USERID;
	/**
	 * Reserved
	 */
	protected Byte RESERVED_2;
	/**
	 * Reserved
	 */
	protected Byte RESERVED_214B_3;
	/**
	 * ATTRIBUTE_PART
	 */
	protected String ATTRIBUTE_PART;
	/**
	 * Length (in bytes) of the entity.
	 */
	protected int LENGTH_OF_ENTITY;
	/**
	 * Installation data associated with the group profile.
	 */
	protected String INSTALLATION_DATA;
	
	/**
	 *
	 * Converts a String to a longer one
	 * @param s the String to be converted
	 * @param len  the length of the final String
	 * @return  String newStr 
	 */
	private static String getLongerStr(String s, int len){	
	
		// Pads with blanks up to len, e.g. ("GRP", 5) gives "GRP  "; a null s throws
		// NullPointerException.
		String newStr= new String(s);
	
		while (newStr.length() < len){
			newStr = newStr.concat(" ");
		}
	
		return newStr;
	}


/**
 *	Converts a boolean value to a String
 *	@param value 
 *	@return "Yes" or "No" 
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
 */
protected String removeCommaFromString(String s){

	// Null or empty input gives "", never null.
	if (s == null || s.length() == 0)
		return "";
	// Only the first comma is removed before trimming, e.g. " X,Y,Z" gives "XY,Z".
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
	 * Get the attribute type part
	 * @return String ATTRIBUTE_PART
	 */
	public String getAttributePart() {
		return ATTRIBUTE_PART;
	}

	/**
	 * Get the classname
	 * @return String CLASSNAME
	 */
	public String getClassname() {
		return CLASSNAME;
	}


	/**
	 * Get the group name
	 * @return String GROUPNAME
	 */
	public String getGroupname() {
		// PrepareMergedData.groupUserEntries returns this value, and resourceGroupAccess matches
		// it, after trimming, against access list IDs.
		return GROUPNAME;
	}

	/**
	 * Get the installation data
	 * @return String INSTALLATION_DATA
	 */
	public String getInstallationData() {
		return INSTALLATION_DATA;
	}

	/**
	 * Get the length of the entity
	 * @return int LENGTH_OF_ENTITY
	 */
	public int getLengthOfEntity() {
		return LENGTH_OF_ENTITY;
	}

	/**
	 * Get the length of the structure
	 * @return Short RECLEN
	 */
	public Short getReclen() {
		// A Short object that stays null until set; unboxing it then throws NullPointerException.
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
	 * Get the user id
	 * @return String USERID 
	 */
	public String getUserid() {
		// May be null; PrepareMergedData.groupUserEntries skips groups where it is.
		return USERID;
	}
	
	/**
	 * Get the version number of the structure
	 * @return int VERSION
	 */
	public int getVersion() {
		return VERSION;
	}

}
