/*
 * Checked exception used throughout configuration loading and map building to report missing,
 * malformed or unresolved settings; the two-argument constructor keeps the underlying cause, as
 * when converter creation fails.
 */
package com.ibm.vse.mapper.config;

public class MapConfigException extends Exception 
{
	
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 " +
			"(C) Copyright Acme Systems 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Acme Systems.";
	
	public MapConfigException(String s)
	{
		super(s);
	}
	public MapConfigException(String s, Throwable t)
	{
		super(s,t);
	}
}
