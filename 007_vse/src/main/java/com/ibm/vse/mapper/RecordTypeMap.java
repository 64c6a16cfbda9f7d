/*
 * Layout of one record type whose root, parent map and start offset all come from the
 * RecordTypeMapField that owns it. setRecordTypeMapField must be called before any of those three
 * methods.
 */
package com.ibm.vse.mapper;

public class RecordTypeMap extends AbstractMapperMap {

	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	RecordTypeMapField recordTypeMapField;
	
	
	
	
	/**
	 * @param name
	 * @param targetname
	 */
	public RecordTypeMap(String name, String targetname) {
		super(name, targetname);

	}

	
	

	protected void setRecordTypeMapField(RecordTypeMapField m) {
		this.recordTypeMapField = m;
	}

	/**
	 * returns ultimate Root
	 */
	public RootMap getRootMap() {
		return recordTypeMapField.getRootMap();
	}

	/**
	 * @return direct parent of RecordTypeMapField
	 */
	public AbstractMapperMap getParentMap() {
		return recordTypeMapField.getParentMap();
	}

	public int getMapStartOffset() {
		// The map starts where its owning field starts, so its offset follows that field's
		// position.
		return recordTypeMapField.getOffset();
	}
}
