/*
 * Collects POWER entries reported by a resource listener. Each listAdded event whose data is a
 * VSEPowerEntry is appended to one internal vector, and events carrying other resource types are
 * dropped. getEntries hands back that same vector, so the caller reads it once the list call that
 * fired the events has returned.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;

import java.util.Vector;

/**
* Listener collecting POWER entries
*/
public class PwrEntryListener implements VSEResourceListener
{
	public static final String copyright_notice="Licensed Materials - Property of Example 5686-CF7 "+
		"(C) Copyright Example Corp. 2004    All Rights Reserved. US Government "+
		"Users Restricted Rights - Use, duplication or disclosure restricted "+
		"by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Created once in the constructor and never replaced, so entries from every list run reported
	 * to this listener accumulate in arrival order.
	 */
	private Vector vRecs=null;
	 
	public PwrEntryListener()
	{
		vRecs=new Vector( 50 );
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
		VSEResource pwr=e.getData();

		if ( pwr instanceof VSEPowerEntry )
			vRecs.addElement( (VSEPowerEntry)pwr );
	}
	
	/**
	* List ended, not used
	*/
	
	public void listEnded(VSEResourceEvent e)
	{
		
	}
	
	/**
	* Returns all entries collected
	*/
	
	public Vector getEntries() 
	{
			return vRecs;
	}
	
}
