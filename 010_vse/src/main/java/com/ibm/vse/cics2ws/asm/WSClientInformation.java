package com.ibm.vse.cics2ws.asm;

import java.util.Hashtable;

public class WSClientInformation extends WSInformation{
	
	public final static String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Corp. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
	/**
	 * This class holds the information for a Webservice Client
	 * @param cicsProgram
	 * @param method
	 * @param url
	 * @param urn
	 * @param namespace the namespace; the urn is used if none is given
	 * @param progName
	 * @param soapAction the soapAction; a single blank is used if empty
	 * @param bufferLength the length of the buffer
	 * @param authType the authType that is used to access the Web Service
	 * @param authUser the authUser that is used to access the Web Service
	 * @param authPwd the password matching the authUser
	 * @param useCc
	 */
	public WSClientInformation(String cicsProgram, String method, String url, String urn, String namespace, String progName, String soapAction, int bufferLength, String authType, String authUser, String authPwd, boolean useCc)
	{		
		// Falls back to the urn before the namespace length is taken below. A null urn therefore
		// throws at urn.length().
		if (namespace==null)
			namespace = urn;
		if (url==null)
			url = "";
			
		// Hashtable rejects null values, so cicsProgram, progName, method and authType must not be
		// null.
		Hashtable<String, String> mapping = new Hashtable<String, String>();
		
		mapping.put("cics-p", cicsProgram);
		mapping.put("prog-name", progName);
		mapping.put("webservice-method", method);
		mapping.put("webservice-url", url);		
		mapping.put("ws-url-length", Integer.toString(url.length()));
		mapping.put("webservice-urn", urn);
		mapping.put("ws-urn-length", Integer.toString(urn.length()));
		mapping.put("namespace", namespace);
		mapping.put("ns-length", Integer.toString(namespace.length()));
		// An empty soapAction becomes one blank with length 1, so neither value is ever empty or
		// zero. For example, "" maps to " " and "1", and "abc" maps to "abc" and "3".
		if(soapAction.length() > 0) {
			mapping.put("soap-action-length", Integer.toString(soapAction.length()));
			mapping.put("soap-action", soapAction);
		} else {
			mapping.put("soap-action-length", "1");
			mapping.put("soap-action", " ");
		}
		
		mapping.put("tsq-name", "(SINQUNM) ");
		mapping.put("bufferLength", String.valueOf(bufferLength));
		mapping.put("using-prog-name", progName);
		mapping.put("auth-type", authType);
		// User and password follow the same rule: empty becomes a single blank of length 1. A null
		// value throws at length().
		if(authUser.length() > 0) {
			mapping.put("auth-user", authUser);
			mapping.put("auth-user-length", Integer.toString(authUser.length()));			
		} else {
			mapping.put("auth-user", " ");
			mapping.put("auth-user-length", "1");
		}
		if(authPwd.length() > 0) {
			mapping.put("auth-pwd", authPwd);
			mapping.put("auth-pwd-length", Integer.toString(authPwd.length()));
		} else {
			mapping.put("auth-pwd", " ");
			mapping.put("auth-pwd-length", "1");
		}
		mapping.put("use-cc", Boolean.toString(useCc));
		
		// Only the first mapping is kept, so it must be set here.
		setMapping(mapping);
	}

}
