package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;

/**
 * Contract for data gathered by one command: refresh fills it through the connector, and isFilled
 * reports whether the last refresh finished.
 */
public interface UseableCommandData {
	public static final String copyright_notice = 
	  "Licensed Materials - Property of IBM " +
	  "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or "+ 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	//methods most classes should have
	public void refresh(VSESystem conn) throws Throwable ; //use the connector when issuing a command and refresh your data here
	/**
	 * Should be true only after a refresh has completed without throwing.
	 */
	public boolean isFilled();
	// set methods
	public void setJobClass(String jobClass);
	public void setLstClass(String lstClass);
	public void setWaitTime(long wait);
	public void setPowerPassword(String pword);
	public void setBSMFileName(String fn);
	public void setBSMFileCatalog(String cat);
	public String returnStatusText();
}
// end of interface UseableCommandData
