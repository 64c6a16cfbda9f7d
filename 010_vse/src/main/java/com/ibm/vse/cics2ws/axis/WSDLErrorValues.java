/*
 * Collects diagnostics from a WSDL processing run: an error counter, a text buffer, an error flag,
 * and a warning flag and kind. Reporters such as SchemaRepository call incErrorCounter before
 * addToErrorBuffer, so the header written for the message shows the new number, and then set the
 * error flag.
 */
package com.ibm.vse.cics2ws.axis;

public class WSDLErrorValues {
    
    public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Inc. 2008  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    public StringBuffer errorBuffer = new StringBuffer();

	public boolean errorOccured = false;

	private boolean warningOccured = false;
		
	public int errorCounter = 0;
	
	/**
	 * Starts at 0, the value of WARNING_UNDEFINED.
	 */
	private int warningType = 0;

	public static final int WARNING_UNDEFINED = 0;
	public static final int WARNING_PARAMETERNAME_TO_LONG = 2;
	
	
    public StringBuffer getErrorBuffer() {
        return errorBuffer;
    }

    /**
     * For example, with the counter at 1 and message "X\n" this appends "---> Error Number:
     * 1\nX\n\n"; a message starting with Information gets no header.
     */
    public void addToErrorBuffer(String message) {
        if (!message.startsWith("Information")) {
            errorBuffer.append("---> Error Number: " + errorCounter + "\n");
        }

    	errorBuffer.append(message + "\n");
    }

    public boolean isErrorOccured() {
        return errorOccured;
    }

    public void setErrorOccured(boolean errorOccured) {
        this.errorOccured = errorOccured;
    }
    
    public int getErrorCounter() {
    	return errorCounter;
    }
    
    public void incErrorCounter() {
    	errorCounter++;
    }
    
    public boolean isWarningOccured() {
        return warningOccured;
    }

    public void setWarningOccured(boolean warning) {
    	warningOccured = warning;
    }
    
    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int type) {
    	warningType = type;
    }
    
}
