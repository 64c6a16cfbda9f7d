/*
 * Collects column names in two ordered lists, one for ordinary fields and one for key fields, and
 * indexes both in a single map keyed by the upper-cased name. Lookups therefore ignore case across
 * both lists. When two names differ only in case, the one added last wins in the map, while both
 * stay in their lists.
 */
package com.ibm.vse.dbhandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This helper class stores a list of names of all database columns.
 */

public class MappingTarget {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private final List targetFields = new ArrayList();
	private final List targetKeyFields = new ArrayList();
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

	public String getTargetFieldByName(String name) {
		// Returns null for an unregistered name; a null name throws.
		return (String)hashedFields.get(name.toUpperCase());
	}

	/**
	 * Returns the live map itself, so changes made by the caller affect later lookups.
	 */
	public HashMap getHashedFields() {
		return hashedFields;
	}
}
