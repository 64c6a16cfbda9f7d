package com.ibm.vse.mapperconfiggui.dialogs;

/**
 * Holds one converter parameter default: the action code, the parameter name and its value.
 */
public class ConverterDefaultsData {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF8 (C) Copyright Example Corp. 2006  " +
           "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
           "restricted by GSA ADP Schedule Contract with Example Corp.";
   
    /**
     * Codes for the "Remove", "Set All" and "Set Unset" choices. "Keep" has no code because it is
     * never stored.
     */
    public static final int ACTION_REMOVE = 1;
    public static final int ACTION_SET_ALL = 2;
    public static final int ACTION_SET_UNSET = 3;
    

    /**
     * 0 matches none of the action codes.
     */
    private int action = 0;
    private String parameterName = null;
    private String parameterValue = null;

    /**
     * 
     * @param actionCode one of ACTION_REMOVE, ACTION_SET_UNSET or ACTION_SET_ALL
     * @param paramName name of the converter parameter
     * @param paramValue default value of the parameter, may be null
     */
    public ConverterDefaultsData(int actionCode, String paramName, String paramValue) {
        action = actionCode;
        parameterName = paramName;
        parameterValue = paramValue;
    }
    
    public int getAction() {
        return action;
    }
    
    public String getParameterName() {
        return parameterName;
    }
    
    public String getParameterValue() {
        return parameterValue;
    }
}
