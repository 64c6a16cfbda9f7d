package com.ibm.vse.converter;

import java.util.List;

/**
 * Information about implemented parameter set later on within the converter creation
 * call. This information is used for retrieving information about the converter.
 * The starting point is <code>ConverterFactory.getConfigInformationForConverter(String convname)</code>
 * 
 */
public class ConfigInformationParameter {

    /**
     * Copyright notice.
     */
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /* used to set the parameter type */
    public static final int TYPE_STRING = 1;
    
    /**
     * buildOptionString decides quoting by this type; only TYPE_STRING values are written in
     * double quotes.
     */
    public static final int TYPE_NUMBER = 2;
    
    public static final int TYPE_BOOLEAN = 3;
    
    public static final int TYPE_STRINGLIST = 4;
    
    /* global variables */
    private final String parameterName;
    
    private final String parameterDescription;
    
    private final int parameterType;
    
    private boolean isOptional = false;
    
    // this list is only filled with a value if the parameter type is TYPE_STRINGLIST
    private List<String> parameterValueList = null;
   
    /**
     * Create a ConfigInformationParameter.
     * @param name Technical parameter name.
     * @param desc The description of the parameter.
     * @param type The parameter type. One of TYPE_STRING, TYPE_NUMBER, TYPE_BOOLEAN or TYPE_STRINGLIST. 
     * @param isOptional true if this parameter need not be set, false if it must be set.
     */
    public ConfigInformationParameter(String name, String desc, int type, boolean isOptional) {
    	// parameterValueList stays null for objects built here, even when TYPE_STRINGLIST is
    	// passed as type.
    	this.parameterName = name;
    	this.parameterDescription = desc;
    	this.parameterType = type;
    	this.isOptional = isOptional;
    }
    
    /**
     * Create a ConfigInformationParameter of the type TYPE_STRINGLIST.
     * @param name Technical parameter name.
     * @param desc The description of the parameter.
     * @param values String values for the list.
     * @param isOptional true if this parameter need not be set, false if it must be set.
     */
    public ConfigInformationParameter(String name, String desc, List<String> values, boolean isOptional) {
    	this.parameterName = name;
    	this.parameterDescription = desc;
    	this.parameterType = TYPE_STRINGLIST;
    	// The list is stored as given, not copied, so later changes to it show through
    	// getParameterValueList.
    	this.parameterValueList = values;
    	this.isOptional = isOptional;
    }
    
    /**
     * Return the description of the parameter.
     * @return String that can be displayed as information about this parameter.
     */
    public String getParameterDescription() {
    	return this.parameterDescription;
    }
    
    /**
     * Return the name of the parameter that can be used by the Converter.
     * @return String with the name of the parameter.
     */
    public String getParameterName() {
    	// This name is the key used in option maps and configuration lines.
    	return this.parameterName;
    }
    
    /**
     * Return the parameter type.
     * @return Integer that specifies the type. @see ConfigInformationParameter.TYPE_*.
     */
    public int getParameterType() {
    	return this.parameterType;
    }
    
    /**
     * Return a list of values for the parameter if the type is TYPE_STRINGLIST.
     * @return List of String values for this parameter.
     */
    public List<String> getParameterValueList() {
    	// Null unless the list constructor was used.
    	return parameterValueList;
    }
    
    /**
     * Return if this parameter is optional.
     * @return true if this parameter need not be specified (is optional), false if it must be specified.
     */
    public boolean isOptional() {
    	return isOptional;
    }
}
