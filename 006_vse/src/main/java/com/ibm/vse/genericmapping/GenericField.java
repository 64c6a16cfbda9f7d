package com.ibm.vse.genericmapping;

/**
 * generic field definition
 *
 */
public class GenericField {

	public static final String copyright_notice_
		= "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * All five fields may be null; the isType methods below fail on a null type.
	 */
	public String name = null; // meaningful name for the field
	public Integer length = null; // size in bytes
	public Integer offset = null; // offset in bytes within the array of bytes
	public Integer type = null; // type of the field value
	public String desc = null; // description text

	/* Constants */
	
	// values for the type attribute
	
	/**
	 * BINARY type
	 */
	public static final int TYPE_BINARY = 1;

	/**
	 * STRING type
	 */
	public static final int TYPE_STRING = 2;
	
	/**
	 * UNSIGNED type
	 */
	public static final int TYPE_UNSIGNED = 3;

	/**
	 * SIGNED type
	 */
	public static final int TYPE_SIGNED = 4;
	
	/**
	 * PACKED type : packed decimal value
	 */
	public static final int TYPE_PACKED = 5 ;
	
	/**
	 * Constructor
	 */
	public GenericField() {
		// The other constructors call this first, so any field they do not set stays null.
		name = null;
		length = null;
		offset = null;
		type = null;
		desc = null;
	}

	/**
	 * Constructor
	 * @param name
	 * @param offset
	 * @param length
	 * @param type
	 */
	public GenericField(String name, Integer offset, Integer length, Integer type) {
		// The Integer arguments are stored as given, nulls included.
		this() ;
		this.name = name;
		this.length = length;
		this.offset = offset;
		this.type = type;
	}

	/**
	 * Constructor
	 * @param name
	 * @param offset
	 * @param length
	 * @param type
	 */
	public GenericField(String name, int offset, int length, int type) {
		// With int arguments, length, offset and type are never null afterwards.
		this() ;
		this.name = name;
		this.length = new Integer(length);
		this.offset = new Integer(offset);
		this.type = new Integer(type);
	}
	
	/**
	 * Constructor
	 * @param name
	 * @param offset
	 * @param length
	 * @param type
	 * @param desc
	 */
	public GenericField(String name, Integer offset, Integer length, Integer type, String desc) {
		this() ;
		this.name = name;
		this.length = length;
		this.offset = offset;
		this.type = type;
		this.desc = desc;
	}
	/**
	 * Constructor
	 * @param name
	 * @param offset
	 * @param length
	 * @param type
	 * @param desc
	 */
	public GenericField(String name, int offset, int length, int type, String desc) {
		this() ;
		this.name = name;
		this.length = new Integer(length);
		this.offset = new Integer(offset);
		this.type = new Integer(type);
		this.desc = desc;
	}
	
	/**
	 * convert a type name to the corresponding type value.
	 * @param typeName
	 * @return the type value, or null if the name is unknown
	 */
	public static Integer stringToType(String typeName) {
		// Null or empty names give null, as do unknown ones. Matching ignores case, so "packed"
		// gives TYPE_PACKED (5).
		if (typeName == null || typeName.length() == 0)
			return null ;
		if ( typeName.equalsIgnoreCase("STRING") ) {
			return new Integer(TYPE_STRING) ;
		} else if ( typeName.equalsIgnoreCase("PACKED") ) {
			return new Integer(TYPE_PACKED) ;
		} else if ( typeName.equalsIgnoreCase("SIGNED") ) {
			return new Integer(TYPE_SIGNED) ;
		} else if ( typeName.equalsIgnoreCase("UNSIGNED") ) {
			return new Integer(TYPE_UNSIGNED) ;
		} else if ( typeName.equalsIgnoreCase("BINARY") ) {
			return new Integer(TYPE_BINARY) ;
		}
		return null ;
	}
	
	/**
	 * convert a type value to the corresponding type name
	 * @param type
	 * @return the type name, or null if the value is unknown
	 */
	public static String typeToString(Integer type) {
		// Names come back in upper case, so stringToType("string") then typeToString gives
		// "STRING".
		if (type == null)
			return null;
		if (type.intValue() == TYPE_STRING) {
			return "STRING";
		} else if (type.intValue() == TYPE_PACKED) {
			return "PACKED";
		} else if (type.intValue() == TYPE_SIGNED) {
			return "SIGNED";
		} else if (type.intValue() == TYPE_UNSIGNED) {
			return "UNSIGNED";
		} else if (type.intValue() == TYPE_BINARY) {
			return "BINARY";
		}
		return null;
	}
	
	/**
	 * These unbox type, so they throw NullPointerException until a type has been set.
	 */
	public boolean isTypeSTRING() {
		return type.intValue() == TYPE_STRING ;
	}
	public boolean isTypeSIGNED() {
		return type.intValue() == TYPE_SIGNED ;
	}
	public boolean isTypeUNSIGNED() {
		return type.intValue() == TYPE_UNSIGNED ;
	}
	public boolean isTypePACKED() {
		return type.intValue() == TYPE_PACKED ;
	}
	public boolean isTypeBINARY() {
		return type.intValue() == TYPE_BINARY ;
	}
	
}
