/*
 * Collects the template variables for a generated server-side assembler program into one mapping
 * and hands it to the base class through setMapping.
 */
package com.ibm.vse.cics2ws.asm;

import java.util.Hashtable;

/**
 * This class contains information about a webservice which is required for generating a 
 * assembler program.
 */
public class WSServerInformation extends WSInformation {
	
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";	
	
	/**
	 * tsq-name is always (SOUTQUNM); the tsQName argument fills prog-name and using-prog-name. A
	 * null or empty urn becomes a single space with length 1, while "urn:a" gives ws-urn-length 5.
	 */
	public WSServerInformation(String cicsProgram, String wsMethod, String tsQName, int bufferLength, String urn, boolean useCC) {
		Hashtable<String,String> newMapping = new Hashtable<String,String>();
		newMapping.put("cics-p", cicsProgram);
		newMapping.put("webservice-method", wsMethod);
		newMapping.put("tsq-name", "(SOUTQUNM)");
		newMapping.put("prog-name", tsQName);
		newMapping.put("using-prog-name", tsQName);
		try {
			newMapping.put("bufferLength", String.valueOf(bufferLength));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if ((urn!=null) && (urn.length()>0)) {
			newMapping.put("ws-urn-length", String.valueOf(urn.length()));
			newMapping.put("webservice-urn", urn);
		} else {
			newMapping.put("ws-urn-length", String.valueOf(1));
			newMapping.put("webservice-urn", " ");
		}
		newMapping.put("use-cc", Boolean.toString(useCC));
		setMapping(newMapping);
	}

}
