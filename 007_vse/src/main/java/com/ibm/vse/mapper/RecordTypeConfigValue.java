package com.ibm.vse.mapper;

/**
 * Pairs one record type value with the RecordTypeMap used for records carrying that value. Cloning
 * keeps the same value object but gives the copy its own cloned map.
 */
class RecordTypeConfigValue implements Cloneable {

	public static final String copyright_notice =
		"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private Object recordTypeValue = null;
	
	private RecordTypeMap recordTypeMap = null;
	
	public RecordTypeConfigValue(Object recTypeValue, RecordTypeMap recTypeMap) {
		super();
		this.recordTypeValue = recTypeValue;
		this.recordTypeMap = recTypeMap;
	}
		
	/**
	 * @return Returns the recordTypeMap.
	 */
	public RecordTypeMap getRecordTypeMap() {
		return recordTypeMap;
	}
	/**
	 * @return Returns the recordTypeValue.
	 */
	public Object getRecordTypeValue() {
		return recordTypeValue;
	}

	protected Object clone() throws CloneNotSupportedException {
		RecordTypeConfigValue crtv = (RecordTypeConfigValue)super.clone();
		// Needs a non-null map; only the map is deep-copied, and the value reference is shared.
		crtv.recordTypeMap = (RecordTypeMap) recordTypeMap.clone();
		return crtv;
	}

}
