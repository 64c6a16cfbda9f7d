/*
 * Stores patterns in a two-level table keyed by parameter type, then by parameter id. addPattern
 * creates a type's inner table on first use, getPattern returns null when either key is missing,
 * and contains searches for an id across every type.
 */
package com.ibm.vse.cics2ws.asm;

import java.util.Hashtable;

public class ParameterPatternList {
	
	public final static String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
	private final Hashtable<String, Hashtable<String, String>> patternsByParamType = new Hashtable<String, Hashtable<String,String>>();
	
	public ParameterPatternList() {}
	
	public void addPattern(String paramId, String paramType, String pattern) {
		Hashtable<String, String> patterns = patternsByParamType.get(paramType);
		if(patterns == null) {
			patterns = new Hashtable<String, String>();
			patternsByParamType.put(paramType, patterns);
		}
		// A repeated id and type replaces the earlier pattern, while the same id may sit under
		// several types; Hashtable throws NullPointerException for a null id or pattern.
		patterns.put(paramId, pattern);
	}
	
	public String getPattern(String paramId, String paramType) {
		Hashtable<String, String> patterns = patternsByParamType.get(paramType);
		if(patterns == null)
			return null;
		else
			return patterns.get(paramId);
	}
	
	public boolean contains(String paramId) {
		for(Hashtable<String, String> patterns : patternsByParamType.values())
			if(patterns.containsKey(paramId))
				return true;
		return false;
	}

}
