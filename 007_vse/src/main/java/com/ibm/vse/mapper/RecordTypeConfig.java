/*
 * Holds an ordered list of record type value to RecordTypeMap pairs plus an optional default map,
 * and answers lookups by value or by map name. Both lookups fall back to the default map, which
 * may be null.
 */
package com.ibm.vse.mapper;

import java.util.ArrayList;
import java.util.Iterator;

public class RecordTypeConfig implements Cloneable {
	
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * The first matching entry wins in both lookups, so for duplicate values or names the earlier
	 * add counts.
	 */
	private ArrayList configRecordTypeValues = new ArrayList(); // list of RecordTypeConfigValue objects
	private RecordTypeMap defaultRecordTypeMap = null;
	
	public RecordTypeConfig() {
		super();
	}

	/**
	 * find your map inside the config. During life of this
	 * configuration the structure will never change.
	 * @param rtval
	 * @return the matching map, or the default map
	 */
	public RecordTypeMap getMapForRecordTypeValue(Object rtval) {
		if(rtval == null)
			return defaultRecordTypeMap;
		// Values are compared by their toString() forms, so Integer 5 and String "5" pick the same
		// map.
		String obj1Str = rtval.toString();
		Iterator i = configRecordTypeValues.iterator();
		while(i.hasNext()) {
			RecordTypeConfigValue v = (RecordTypeConfigValue) i.next();
			String obj2Str = v.getRecordTypeValue().toString();
			if(obj1Str.equals(obj2Str)) {
				return v.getRecordTypeMap();
			}
		}
		return defaultRecordTypeMap;
	}
	public RecordTypeMap getMapByName(String mapname) {
		// A null name or an unmatched name returns the default map and not null, unless no default
		// is set.
		if(mapname == null)
			return defaultRecordTypeMap;
			
		Iterator i = configRecordTypeValues.iterator();
		while(i.hasNext()) {
			RecordTypeConfigValue v = (RecordTypeConfigValue) i.next();
			if(v.getRecordTypeMap().getMapName().equals(mapname)) {
				return v.getRecordTypeMap();
			}
		}
		return defaultRecordTypeMap;
	}
	public void addRecordTypeValue(Object recTypeValue, RecordTypeMap recTypeMap ) {
		// Entries are appended without any duplicate check.
		configRecordTypeValues.add(new RecordTypeConfigValue(recTypeValue, recTypeMap));
	}
	
	public Iterator getRecordTypeValuesIterator() {
		// The iterator runs over the live list, so entries it returns are the stored pairs
		// themselves.
		return configRecordTypeValues.iterator();
	}

	
	/**
	 * @return Returns the defaultRecordTypeMap.
	 */
	public RecordTypeMap getDefaultRecordTypeMap() {
		return defaultRecordTypeMap;
	}
	/**
	 * @param m The defaultRecordTypeMap to set.
	 */
	public void setDefaultRecordTypeMap(RecordTypeMap m) {
		defaultRecordTypeMap = m;
	}

	protected Object clone() throws CloneNotSupportedException {
		// The entry list is rebuilt with cloned entries, while the default map reference is copied
		// as is by Object.clone and stays shared with the original.
		RecordTypeConfig crt = (RecordTypeConfig)super.clone();
		crt.configRecordTypeValues = deepClone(configRecordTypeValues);
		return crt;
	}

	private ArrayList deepClone(ArrayList l) throws CloneNotSupportedException {
		if(l == null)
			return l;
		ArrayList newl = new ArrayList();
		Iterator i = l.iterator();
		while(i.hasNext()) {
			Object o = i.next();
			Object newo = null;
			if(o instanceof RecordTypeConfigValue ) {
				newo = ((RecordTypeConfigValue)o).clone();	
			}
			else {
				System.out.println("Error on deepClone!");	
			}
			newl.add(newo);
		}
		return newl;
		
	}

}
