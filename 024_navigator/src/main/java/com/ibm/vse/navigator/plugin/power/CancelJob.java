/*
 * Cancels a POWER job from a context-menu item on reader entries whose disposition is '*', running
 * the cancel as a worker on the host's data connection. The go method stores the selected entry
 * and queues this object as a worker. The worker callbacks then use that shared state in order:
 * init resolves the matching connector entry into ent, run cancels it, cancel flags it to stop,
 * and done clears ent.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERReaderEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

public class CancelJob implements PlugIn, CommunicationWorker {
	
	public static final String copyright_notice = 
	  "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    " +
	  "All Rights Reserved. US Government Users Restricted Rights -" +
	  " Use, duplication or disclosure restricted by GSA ADP Schedule" +
	  " Contract with IBM Corp.";
	
	protected MenuItemWithAccel popUpMenuItem;
	 public ImageIcon getMenuIcon()
	    {
	    	return null;
	    }
	 public boolean displayMenuIcon(){return true;}
	 public boolean displayInToolbar(){return false;}
	 public boolean displayInMenu(){return true;}

	/**
	 * Selected node; go sets it before the worker is queued, and init and run read it later.
	 */
	VSEPOWERReaderEntry entry=null;
	

	public CancelJob()
	{
		popUpMenuItem=new MenuItemWithAccel("Cancel", 'c', -2147483638);
	}

	public void go(Object o)
	{
		if (o instanceof VSEPOWERReaderEntry) 
		{
			
		    // Nothing happens if there is no host or the connection cannot be opened.
		    if(((VSEPOWERReaderEntry)o).getHost()!=null && ((VSEPOWERReaderEntry)o).getHost().connect())
		    {
		    	DataConnection con=((VSEPOWERReaderEntry)o).getHost().getDataConnection();
		    	// When sending is blocked, the worker is never queued and no cancel takes place.
		    	if(!con.isSendingBlocked(true))
		    	{
		    		entry=(VSEPOWERReaderEntry)o;
		    		con.addWorker(this);
		    		// Queues this worker, then waits on the connection until it has finished.
		    		con.waitForWorkerFinished(this);		    		
		    	}
		    }
		}
	}


	
	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	public MenuItemWithAccel getDynamicMenu(Object o) {
		// The item is offered only for reader entries whose disposition is '*'; every other object
		// gets no menu item.
		if (o instanceof VSEPOWERReaderEntry)
			if(((VSEPOWERQueueEntry)o).disposition=='*')
		return popUpMenuItem;
		else
			return null;
		else
		return null;
	}

	
	public ToolbarEntry getToolbarEntry()
	{
		return null;
	}

	
	/**
	 * Connector-side entry that init looks up and run cancels; done sets it back to null.
	 */
	VSEPowerEntry ent;

	public void init(CommunicationThread t) 
	{
		VSEPower power=entry.getHost().getVSESystem().getVSEPower();
	    VSEPowerQueue queue=null;
	    // Picks the connector queue matching the node's queue ID; the checks are independent, so
	    // the last match wins.
	    if(entry.queueID==VSEPOWER.QUEUE_RDR)
	    	queue=power.getReaderQueue();
	    if(entry.queueID==VSEPOWER.QUEUE_LST)
	    	queue=power.getListQueue();
	    if(entry.queueID==VSEPOWER.QUEUE_XMT)
	    	queue=power.getTransmitQueue();
	    if(entry.queueID==VSEPOWER.QUEUE_PUN)
	    	queue=power.getPunchQueue();
	    if(entry.queueID==VSEPOWER.QUEUE_CRE)
	    	queue=power.getInCreationQueue();
	    // The job is found by its name, number and suffix.
	    ent=queue.getVSEPowerEntry(entry.jobName, entry.jobNumber, entry.jobSuffix);
	}

	public void run(CommunicationThread t) 
	{
		try
		{
			ent.cancel();
		}
		catch(Throwable e)
		{
			// Any failure from the cancel is shown through the connection's message display rather
			// than thrown to the communication thread.
			entry.getHost().getDataConnection().displayMsgForException(e);
		}
	}

	public void cancel(CommunicationThread t) 
	{
		// The guard matters because ent is null before init runs and after done.
		if(ent!=null)
			ent.setCancel(true);
	}

	public void done(CommunicationThread t) 
	{
		ent=null;
	}


	

}
