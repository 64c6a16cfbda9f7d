package com.ibm.vse.databasecli.request;

/**
 * The constants for the VSE native data types used within the VSE CLI protocol
 */
public interface IVseNativeDatatypes {

	/** VSE native data type: string */
	public static final int TYPE_STRING					= 1;

	/** VSE native data type: signed integer */
	public static final int TYPE_INTEGER_SIGNED			= 2;

	/** VSE native data type: unsigned integer */
	public static final int TYPE_INTEGER_UNSIGNED		= 3;
	
	/** VSE native data type: packed decimal (signed) */
	public static final int TYPE_PACKED_SIGNED			= 4;
	
	/** VSE native data type: packed decimal (unsigned) */
	public static final int TYPE_PACKED_UNSIGNED		= 5;
	
	/** VSE native data type: zoned decimal (signed) */
	public static final int TYPE_ZONED_SIGNED			= 6;
	
	/** VSE native data type: zoned decimal (unsigned) */
	public static final int TYPE_ZONED_UNSIGNED			= 7;
	
	/** VSE native data type: C string */
	public static final int TYPE_CSTRING				= 8;

	/** VSE native data type: Binary Floating Point Format (BFP) */
	public static final int TYPE_FLOAT_BFP				= 9;
	
	/** VSE native data type: Hexadecimal Floating Point Format (HFP) */
	public static final int TYPE_FLOAT_HFP				= 10;
	
	/** VSE native data type: Time of Day (TOD) clock */
	public static final int TYPE_TOD					= 11;
	
	/** VSE native data type: Boolean */
	public static final int TYPE_BOOLEAN				= 12;
	
	/** VSE native data type: Binary data */
	public static final int TYPE_BINARY					= 13;

	
	/** VSE native data type: date as packed decimal */
	public static final int TYPE_DATE_PACKED			= 32;
	
	/** VSE native data type: time as packed decimal */
	public static final int TYPE_TIME_PACKED			= 33;

	/** VSE native data type: timestamp as packed decimal */
	public static final int TYPE_TIMESTAMP_PACKED		= 34;
	
	/** VSE native data type: date as string */
	public static final int TYPE_DATE_STRING			= 35;
	
	/** VSE native data type: time as string */
	public static final int TYPE_TIME_STRING			= 36;

	/** VSE native data type: timestamp as string */
	public static final int TYPE_TIMESTAMP_STRING		= 37;
}
