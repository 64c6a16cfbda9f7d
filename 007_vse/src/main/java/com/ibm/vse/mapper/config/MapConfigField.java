/*
 * Holds one field's configuration as named string parameters collected from config rows, plus an
 * optional store order. Parameter names are upper-cased on the way in and on every lookup, so they
 * match case-insensitively. Null or empty values are treated the same as absent. The typed getters
 * read a parameter, throw MapConfigException when it is absent, and convert it to int or boolean.
 */
package com.ibm.vse.mapper.config;

import java.util.LinkedHashMap;

public class MapConfigField 
{
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems 5686-CF8 " +
			"(C) Copyright Acme Systems 2006  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Acme Systems.";
	
	
	String name;
	
	/**
	 * The value -1 means no store order was given; MapConfigMap's comparator treats any negative
	 * value as unordered.
	 */
	int storeOrder = -1;
	
	LinkedHashMap parameters = new LinkedHashMap();
	
	public MapConfigField(String fieldName)
	{
		name = fieldName;
	}
	/**
	 * Null or empty values are skipped, so an existing value for the same name is kept rather than
	 * cleared; otherwise a repeated name overwrites the earlier value.
	 */
	public void addParameter(String n, String v)
	{
		if(v==null || v.length()==0)
		{
			return;
		}
		parameters.put(n.toUpperCase(), v);
	}
	
	public String getParameterValueByName(String paramname)
	{
		String v = (String)parameters.get(paramname.toUpperCase());
		if(v==null || v.length()==0)
		{
			return null;
		}
		return v;
	}
	/**
	 * Gives the same result as getParameterValueByName: an upper-cased lookup, with an empty value
	 * reported as null.
	 */
	public String removeParameter(String n)
	{
		String v = (String)parameters.get(n.toUpperCase());
		if(v==null || v.length()==0)
		{
			return null;
		}
		return v;
	}
	
	public void checkUnusedParameters() throws MapConfigException
	{
	}
	
	/**
	 * For example '12' gives 12, while '12a' or ' 12' throw, because Integer.parseInt accepts no
	 * surrounding spaces.
	 */
	public int getIntParameter(String paramName) throws MapConfigException
	{
		String v = removeParameter(paramName);
		if(v==null)
		{
			throw new MapConfigException("Parameter not set for field '"+getName()+"': "+paramName);
		}
		try
		{
			int iv = Integer.parseInt(v);
			return(iv);
		}
		catch(NumberFormatException e)
		{
			throw new MapConfigException("Parameter "+paramName+" for field '"+getName()+"' is not an Integer: "+v);
		}
	}
	
	
	public String getStringParameter(String paramName) throws MapConfigException
	{
		String v = removeParameter(paramName);
		if(v==null)
		{
			throw new MapConfigException("Parameter not set for field '"+getName()+"': "+paramName);
		}
		return v;
	}
	
	/**
	 * Accepts TRUE, YES, FALSE or NO in any case; anything else throws, so 'Y' or '1' are
	 * rejected.
	 */
	public boolean getBooleanParameter(String paramName) throws MapConfigException
	{
		String v = removeParameter(paramName);
		if(v==null)
		{
			throw new MapConfigException("Parameter not set for field '"+getName()+"': "+paramName);
		}
		boolean z;
		if(v.equalsIgnoreCase("TRUE") || v.equalsIgnoreCase("YES"))
		{
			z = true;
		}
		else if(v.equalsIgnoreCase("FALSE") || v.equalsIgnoreCase("NO"))
		{
			z = false;
		}
		else
		{
			throw new MapConfigException("Parameter "+paramName+" for field '"+getName()+"' is not an boolean: "+v);
		}
		return(z);
	}
	
	public LinkedHashMap getParameters()
	{
		return parameters;
	}
	
	public String getName()
	{
		return name;
	}
	public int getStoreOrder() {
		return storeOrder;
	}
	public void setStoreOrder(int storeOrder) {
		this.storeOrder = storeOrder;
	}
}
