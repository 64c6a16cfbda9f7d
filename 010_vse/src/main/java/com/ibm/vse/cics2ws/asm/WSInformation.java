/*
 * Keeps a variable-to-value mapping, set once by a subclass, and an ordered list of distinct
 * parameters, and resolves template terms against them. Both getData overloads look up each term
 * with everything from its first '&' removed, store each hit under the original term and skip
 * terms with no value. The indexed overload checks that parameter before the shared mapping.
 */
package com.ibm.vse.cics2ws.asm;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class  WSInformation {
	
	public final static String copyright_notice_2 = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
	private final ArrayList<WSParameter> parametersList = new ArrayList<WSParameter>();
	private Hashtable<String, String> varMapping = null;
	
	public WSInformation(){
		
	}
	
	/**
	 * Only the first call takes effect, so a mapping set in a subclass constructor cannot later be
	 * replaced.
	 */
	public void setMapping(Hashtable<String, String> var) {
		if(varMapping==null)
			varMapping = var;
	}
	
	public int getParameterCount() {
		return parametersList.size();
	}
	
	public void addParameter(WSParameter param) {
		// List order defines the indexes used by getParameter and getData.
		if(!parametersList.contains(param))
			parametersList.add(param);			
	}
	
	public WSParameter getParameter(int index) {
		if(index < parametersList.size())
			return parametersList.get(index);
		else
			return null;
	}


	public Hashtable<String, String> getData(ArrayList<String> terms)
	{ 		
		Hashtable<String, String> data = new Hashtable<String, String>();
	
		for(int i = 0; i < terms.size(); i++) {
			// For example, "prog-name&x" is looked up as "prog-name" but stored under
			// "prog-name&x"; setMapping must have run first.
			if(varMapping.containsKey(removeTrim(terms.get(i)))) {
				data.put(terms.get(i), 
						varMapping.get(removeTrim(terms.get(i))));	
			}			
		}
		
		return data;
	}
	
	// Cuts the term off at the first '&'
	private String removeTrim(String str) {
		if(str.indexOf("&") > -1)
			str = str.substring(0, str.indexOf("&"));
		return str;
	}
	
	public Hashtable<String, String> getData(ArrayList<String> terms, int parameterIndex)
	{ 		
		Hashtable<String, String> data = new Hashtable<String, String>();
	
		for(int i = 0; i < terms.size(); i++) {
			String var = removeTrim(terms.get(i));
			WSParameter param = getParameter(parameterIndex);
			if(param.hashContainsKey(var)) {
				data.put(terms.get(i), param.getValue(var));						
			} else if(varMapping.containsKey(var)) {
				data.put(terms.get(i), varMapping.get(var));	
			}			
		}
		
		return data;
	}	
	
	public String getOutputFileName() {
		return varMapping.get("prog-name");
	}
}
