package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;

/**
 * A group of data objects, one per item of the host. setHost supplies what to collect and must be
 * called before refresh.
 */
public interface UseableDataCollection extends UseableCommandData {
	public static final String copyright_notice = 
	  "Licensed Materials - Property of IBM " +
	  "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or "+ 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	//methods for data collections
	public void refresh(VSESystem conn) throws Throwable;
	public ArrayList returnAllData();
	public void setHost(VSEHost host);
	/**
	 * getDataClass names the type addData expects. The shown collection ignores other objects.
	 */
	public void addData(Object obj);
	public void clearData();
	public Class getDataClass();
	
	public Class[] hasPrerequisites();  //this returns an array of all the classes that this depends on - return new Class[0] for nothing
}
// end of interface UseableDataCollection
