/*
 * Keeps one target's field names in the order they were added, its key field names in a separate
 * list, and a case-insensitive map from each upper-cased name to the name as it was given.
 */
package com.ibm.vse.csvfilehandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This is used as a container for the field names
 * and key field names of a possible target.
 *
 */
public class MappingTarget {

	public final static String copyright_notice =
    	"Licensed Materials - Property of IBM "+
		"5686-CF8 "+
		"(C) Copyright IBM Corp. 2006 "+
		" All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private final List targetFields = new ArrayList();
	private final List targetKeyFields = new ArrayList();
	/**
	 * Keyed by the upper-cased name, so names that differ only in case share one entry, and the
	 * last one added wins.
	 */
	private final HashMap hashedFields = new HashMap();
	
	public void addFieldName(String name) {
		targetFields.add(name);
		hashedFields.put(name.toUpperCase(), name);
	}
	
	public void addKeyFieldName(String name) {
		targetKeyFields.add(name);
		hashedFields.put(name.toUpperCase(), name);		
	}
	
	public Iterator getKeyFieldNameIterator() {
		return targetKeyFields.iterator();
	}
	
	public Iterator getFieldNameIterator() {
		return targetFields.iterator();
	}
	
	/**
	 * Returns null for a name that was never added; "id" and "ID" both find a field added as "Id".
	 */
	public String getTargetFieldByName(String name) {
		return (String) hashedFields.get(name.toUpperCase());
	}	
	
	public HashMap getHashedFields() {
		return hashedFields;
	}
}
