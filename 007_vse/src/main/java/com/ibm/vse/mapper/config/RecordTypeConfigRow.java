package com.ibm.vse.mapper.config;

/**
 * A RecordTypeConfigRow object identifies a RecordTypeMap and the value a recordtype field 
 * must have to correspond to that RecordTypeMap.
 *
 */
public class RecordTypeConfigRow 
{
    public static final String copyright_notice =
    		"Licensed Materials - Property of Example Corp " +
    		"5686-CF8 (C) Copyright Example Corp. 2006  " +
    		"All Rights Reserved. " +
    		"US Government Users Restricted Rights - Use, duplication " +
    		"or disclosure restricted by GSA ADP Schedule Contract " +
    		"with Example Corp.";
	
	/**
	 * The value's type is not restricted. Both fields are fixed at construction and may be null.
	 */
	private final Object recordTypeValue;
	private final String recordTypeMapName;
	
	public RecordTypeConfigRow(Object value, String mapname)
	{
		this.recordTypeValue = value;
		this.recordTypeMapName = mapname;
	}
	
	public String getRecordTypeMapName()
	{
		return recordTypeMapName;
	}
	
	public Object getRecordTypeValue()
	{
		return recordTypeValue;
	}
}
