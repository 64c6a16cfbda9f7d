package com.ibm.vse.converter;

import java.util.List;

/**
 * <code>ConfigInformationParameter</code> is a helper class which cotains
 * the configuration information parameters.  
 * <br><br>
 *
 */public class ConfigInformationParameter
{
	public static final String copyright_notice =
			"Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * buildOptionString uses the type to decide how a value is written: only TYPE_STRING values
	 * are quoted. A code outside these four can be stored through the first constructor, and
	 * buildOptionString then leaves that parameter out.
	 */
	public static final int TYPE_STRING = 1;
	public static final int TYPE_NUMBER = 2;
	public static final int TYPE_BOOLEAN = 3;
	public static final int TYPE_STRINGLIST = 4;
	
	private final String parameterName;  // name of the parameter
	private final String parameterDescription;
	private final int parameterType;
	private boolean isOptional = false;
	
	// list used in case the parameter type is "TYPE_STRINGLIST"
	private List parameterValueList = null;	
			
	/**
	 * Contructor for a normal parameter
	 * @param name	parameter name
	 * @param desc	description of the parameter
	 * @param type	type of the value (how to display it)
	 * @param isOpt	is the parameter optional?
	 */
	public ConfigInformationParameter(String name, String desc, int type, boolean isOpt)
	{
		// With this constructor the value list stays null, even when type is TYPE_STRINGLIST.
		this.parameterName = name;
		this.parameterDescription = desc;
		this.parameterType = type;
		this.isOptional = isOpt;
	}
	
	
	/**
	 * Constructor used in case parameterType equals TYPE_STRINGLIST.
	 * @param name	parameter name
	 * @param desc	description of the parameter
	 * @param values	ArrayList with parameter values
	 * @param isOpt	is the parameter optional?
	 */
	public ConfigInformationParameter(String name, String desc, List values, boolean isOpt)
	{
		this.parameterName = name;
		this.parameterDescription = desc;
		this.parameterType = ConfigInformationParameter.TYPE_STRINGLIST;
		// The list is kept by reference, so later changes to it show through
		// getParameterValueList.
		this.parameterValueList = values;
		this.isOptional = isOpt;
	}
	
	/**
	 * @return Returns the parameter description.
	 */
	public String getParameterDescription()
	{
		return parameterDescription;
	}
	
	
	/**
	 * @return Returns the parameter name.
	 */
	public String getParameterName()
	{
		return parameterName;
	}
	
	
	/**
	 * Returns the type of the parameter (defines the type of value).
	 * @return	the type as integer value (see class constants)
	 */
	public int getParameterType()
	{
		return parameterType;
	}
	
	
	/**
	 * @return Returns the parameterValueList.
	 */
	public List getParameterValueList()
	{
		return parameterValueList;
	}
	
	
	/**
	 * @return Returns true if the parameter is optional.
	 */
	public boolean isOptional()
	{
		return this.isOptional;
	}
	
}
