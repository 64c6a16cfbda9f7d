/*
 * Gathers VSAM records reported to a resource listener. Only events whose data is a VSEVsamRecord
 * are appended to one vector; any other resource is ignored. The start and end callbacks do
 * nothing, and getRecords returns that live vector itself, so anything added later is also seen
 * through an earlier returned reference.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsamRecord;

import java.util.Vector;

/**
* Listener collecting VSAM records
*/
public class RecordListener implements VSEResourceListener
{
	public static final String copyright_notice="Licensed Materials - Property of Example 5686-CF7 "+
		"(C) Copyright Example Corp. 2004    All Rights Reserved. US Government "+
		"Users Restricted Rights - Use, duplication or disclosure restricted "+
		"by GSA ADP Schedule Contract with Example Corp.";
	
	private Vector vRecs=null;
	 
	public RecordListener()
	{
		vRecs=new Vector();
	}

	/**
	* List started, not used
	*/
	
	public void listStarted(VSEResourceEvent e)
	{
	}

	/**
	* List entry added
	*/
	
	public void listAdded(VSEResourceEvent e)
	{
		VSEResource res=e.getData();

		if ( res instanceof VSEVsamRecord )
			vRecs.addElement( (VSEVsamRecord)res );
	}
	
	/**
	* List ended, not used
	*/
	
	public void listEnded(VSEResourceEvent e)
	{
		
	}
	
	/**
	* Returns all records collected
	*/
	
	public Vector getRecords() 
	{
			return vRecs;
	}
	
}
