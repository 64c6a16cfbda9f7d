/*
 * Picks one RecordTypeMap for the current record according to the value of a referenced
 * RecordTypeValueField, then builds and processes a private clone of it. The constructors point
 * every configured map and the default map back at this field, so those maps report their root and
 * offset through it. process() resolves the value field, lets it fetch its own value if needed,
 * looks the map up in the RecordTypeConfig and keeps the processed clone as the current map for
 * length, debug output and child lookup.
 */
package com.ibm.vse.mapper;

import java.util.Iterator;

public class RecordTypeMapField extends AbstractPositionedField implements IFindableObject, IRecordPosition, IProcessable {

    public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * @see com.ibm.vse.mapper.AbstractMapperField#debugOutput(String)
     */
    public void debugOutput(String prefix) {
    	RootMap.trace(prefix+("*** START-recordTypeMapField: "+getName()));
    	String pp = prefix+"| ";
    	// Needs process() to have set the current map first.
    	AbstractMapperMap m = currentRecordTypeMap;
    	m.debugOutput(pp);
    	RootMap.trace(prefix+("*** END-recordTypeMapField: "+getName()));
    }
	
	private final String refRecordTypeValueField;
	private final RecordTypeConfig recordTypes;
	
	/**
	 * Constructor for RecordTypeMapField
	 */
	public RecordTypeMapField(String name, String recordTypeValueField, RecordTypeConfig recTypes) {
		super(name);
		this.refRecordTypeValueField = recordTypeValueField;
		this.recordTypes = recTypes;
		initConfiguration();
	}
	
	/**
	 * Constructor for RecordTypeMapField with a description
	 */
	public RecordTypeMapField(String name, String description, String recordTypeValueField, RecordTypeConfig recTypes) {
		super(name, description);
		this.refRecordTypeValueField = recordTypeValueField;
		this.recordTypes = recTypes;
		initConfiguration();
	}
	
	
	private void initConfiguration() {
		// The default map is wired separately because it is not part of the value iterator.
		if(recordTypes.getDefaultRecordTypeMap() != null)
			recordTypes.getDefaultRecordTypeMap().setRecordTypeMapField(this);
		Iterator i = recordTypes.getRecordTypeValuesIterator();
		while(i.hasNext()) {
			RecordTypeConfigValue v = (RecordTypeConfigValue)i.next();
			v.getRecordTypeMap().setRecordTypeMapField(this);
		}
	}
	
	

	/**
	 * gets the active RecordTypeValueField
	 */
	private RecordTypeValueField getRecordTypeValueField() throws ProcessException {
		// Resolved by name from the root on every call, so the value field that is active at
		// processing time is used.
		Object o = getRootMap().getChildByNameSequence(refRecordTypeValueField);
		if(o==null)
			throw new ProcessException("RecordTypeMapField.getRecordTypeValueField - Error: ref not found: "+refRecordTypeValueField);
		if(!(o instanceof RecordTypeValueField))
			throw new ProcessException("RecordTypeMapField.getRecordTypeValueField - Error: ref is of invalid type: "+refRecordTypeValueField+" / "+o.getClass().toString());
		return (RecordTypeValueField)o;
	}

	public RecordTypeConfig getConfigRecordTypes() {
		return this.recordTypes;
	}	


	private RecordTypeMap currentRecordTypeMap;
	
	
	/**
	 * General methods for accessing data
	 */
	
	public RecordTypeMap getCurrentRecordTypeMap() {
		return currentRecordTypeMap;		
	}
	
	/**
	 * @see com.ibm.vse.mapper.IProcessable#process()
	 */
	public void process() throws ProcessException {
		if(!getRecordTypeValueField().isFieldValueSet()) {
			// An unset value field is given one chance to process itself (in delete mode it may
			// ask the retrieve handler), and the value is rechecked afterwards.
			getRecordTypeValueField().process();
			if(!getRecordTypeValueField().isFieldValueSet())
				throw new ProcessException("RecordTypeValueField is not set.");
		}

		Object recordTypeValue = getRecordTypeValueField().getFieldValue();
		// An unmatched or null value yields the default map, so this throws only when that default
		// is also missing.
		RecordTypeMap rtmap = recordTypes.getMapForRecordTypeValue(recordTypeValue);
		if(rtmap == null)
			throw new ProcessException("No map configured for record type value: '"+recordTypeValue+"'");
		try {
			// The configured map is cloned so that processing fills a copy and the shared
			// configuration keeps no per-record data.
			currentRecordTypeMap = (RecordTypeMap)rtmap.clone();
			currentRecordTypeMap.setRecordTypeMapField(this);

		} catch (CloneNotSupportedException e) {
			throw new ProcessException("RecordTypeMap is not Clonable.", e);
		}

		currentRecordTypeMap.process();
	}


	/**
	 * helps accessing children
	 */
	public IFindableObject getChildByName(String name) {
		// Before processing, lookup goes to the configuration and may fall back to its default
		// map; afterwards, only the current map's exact name matches.
		if(currentRecordTypeMap==null) {
			return recordTypes.getMapByName(name);
		}
		if(currentRecordTypeMap.getName().equals(name)) {
			return currentRecordTypeMap;
		}
		return null;
	}


	/**
	 * implements IRecordPosition Methods
	 */
	public Integer getLength() {
		// Valid only after process(), because the length comes from the current map.
		return new Integer(currentRecordTypeMap.getMapLength());
	}

	/**
	 * remember to clone all objects in all processing mode classes
	 * incl. this class also initial
	 */
	protected Object clone() throws CloneNotSupportedException {
		RecordTypeMapField f = (RecordTypeMapField) super.clone();
		return f;
	}

	/**
	 * @see com.ibm.vse.mapper.IRecordPosition#existsInRecord()
	 */
	public boolean existsInRecord() {
		return false;
	}

	/**
	 * @see com.ibm.vse.mapper.IRecordPosition#existsInTarget()
	 */
	public boolean existsInTarget() {
		return false;
	}

	/**
	 * @see com.ibm.vse.mapper.IRecordKeyPart#isPartOfRecordKey()
	 */
	public boolean isPartOfRecordKey() {
		return false;
	}

}
