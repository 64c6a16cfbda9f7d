package com.ibm.vse.security.bstcntl;

/**
 * 
 * This class stores details about BSTCNTL file
 *
 */
class BSTCNTLDetails {

	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Vendor " +
		"(C) Copyright Example Vendor 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Fields are public and are set directly.
	 */
	public int RECLEN;
	public int VERSION;
	public int RELEASE;
	public String CLASSNAME;
	public String GROUPNAME;
	public Byte RESERVED_1;

	public String USERID;
	public Byte RESERVED_2;
	public Byte RESERVED_214B_3;
	public Byte ATTRIBUTE_PART;
	public int LENGHT_OF_ENTITY;
	public String INSTALLAATION_DATA;
	public String RESOURCE_CLASS_NAME;
	public String ENTITY_NAME;
	public Byte ATTRIBUTES;
	public int ENTITY_LENGHT;
	public String INSTALLATION_DATA;
	public Byte UNIVERSAL_ACCESS;
	public Byte ATTEMPT_AUDIT;
	public Byte AUDIT_ALL;
	public Byte AUDIT_SUCCESS;
	public Byte AUDIT_FAILURE;
	public Byte AUDIT_NONE;
	public Byte NUMBER_OF_PERMIT_ENTRIES;
	public Byte VARIABLE_DATA_PART;
	
	//Universal access bits.	
	public boolean UNIVERSAL_ACCESS_ALTER;
	public boolean UNIVERSAL_ACCESS_UPDATE;
	public boolean UNIVERSAL_ACCESS_READ;
	public boolean UNIVERSAL_ACCESS_EXECUTE;
	
	//Attempt audit bits
	public boolean ATTEMPT_AUDIT_ALTER;
	public boolean ATTEMPT_AUDIT_UPDATE;
	public boolean ATTEMPT_AUDIT_READ;
	public boolean ATTEMPT_AUDIT_EXECUTE;
	
	//Audit all bits
	public boolean AUDIT_ALL_ALTER;
	public boolean AUDIT_ALL_UPDATE;
	public boolean AUDIT_ALL_READ;
	public boolean AUDIT_ALL_EXECUTE;
	
	
	//Audit success bits
	public boolean AUDIT_SUCCESS_ALTER;
	public boolean AUDIT_SUCCESS_UPDATE;
	public boolean AUDIT_SUCCESS_READ;
	public boolean AUDIT_SUCCESS_EXECUTE;
	
	//Audit failure bits
	public boolean AUDIT_FAILURE_ALTER;
	public boolean AUDIT_FAILURE_UPDATE;
	public boolean AUDIT_FAILURE_READ;
	public boolean AUDIT_FAILURE_EXECUTE;
	
	//Audit none bits
	public boolean AUDIT_NONE_ALTER;
	public boolean AUDIT_NONE_UPDATE	;
	public boolean AUDIT_NONE_READ;
	public boolean AUDIT_NONE_EXECUTE;

	
	
		/**
		 *
		 * Converts a String to a longer one
		 * @param s the String to be converted
		 * @param len  the length of the final String
		 * @return  String newStr 
		 */
		private static String getLongerStr(String s, int len){	
		
			// Pads with blanks up to len, e.g. ("AB", 4) gives "AB  "; a string already len or
			// longer comes back unchanged in content. A null s throws NullPointerException.
			String newStr= new String(s);
		
			while (newStr.length() < len){
				newStr = newStr.concat(" ");
			}
		
			return newStr;
		}


		/**
		 *	Converts a boolean value to a String
		 * @param value 
		 * @return "Yes" or "No" 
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
		 * @return String : the trimmed string with removed character
		 */
		protected String removeCommaFromString(String s){
		
			// Null or empty input gives "", never null.
			if (s == null || s.length() == 0)
				return "";
			// Only the first comma is removed before trimming, e.g. "A, B,C " gives "A B,C".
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
		 * Compute the security bits for object
		 */
		public void computeSecurityBits(){
	    	 
			// compute the Universal Access bits
			if ((UNIVERSAL_ACCESS.intValue() & 0x08) != 0){
	    		 // UNIVERSAL_ACCESS must be set before this runs; a null value throws
	    		 // NullPointerException when it is unboxed.
	    		 UNIVERSAL_ACCESS_ALTER = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_ALTER = false;
	    	 }
	    	 
	    	 // These masks overlap: 0x02 sets UPDATE and READ but not EXECUTE, while 0x01 sets
	    	 // UPDATE and EXECUTE but not READ. Only 0x08 sets ALTER.
	    	 if((UNIVERSAL_ACCESS.intValue() & 0x07) != 0){
	    		 UNIVERSAL_ACCESS_UPDATE = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_UPDATE = false;
	    	 }
	    	 
	    	 if((UNIVERSAL_ACCESS.intValue() & 0x06) != 0){
	    		 UNIVERSAL_ACCESS_READ = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_READ = false;
	    	 }
	    	 
	    	 if((UNIVERSAL_ACCESS.intValue() & 0x05) != 0){
	    		 UNIVERSAL_ACCESS_EXECUTE = true;
	    	 }else{
	    		 UNIVERSAL_ACCESS_EXECUTE = false;
	    	 }
	    	 	    
		}
	

}
