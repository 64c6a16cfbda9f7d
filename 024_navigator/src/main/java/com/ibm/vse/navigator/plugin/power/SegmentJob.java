/*
 * Adds a "Segment" pop-up menu item for POWER in-creation entries and, when it is chosen, runs a
 * segment request through the host's data connection. go checks and connects the host, stores the
 * selected entry, adds this object as a worker, waits for it and then reloads the parent's
 * children. The worker callbacks share the stored entry: init finds the matching connector entry,
 * run calls its segment method by reflection, cancel flags it and done clears it.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERInCreationEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

public class SegmentJob implements PlugIn, CommunicationWorker
{
	static final public String copyright_notice = "" +
		"Licensed Materials - Property of Acme (C) Copyright Acme Corp. " +
		"2004    All Rights Reserved. US Government Users Restricted " +
		"Rights - Use, duplication or disclosure restricted by GSA ADP " +
		"Schedule Contract with Acme Corp.";

	protected MenuItemWithAccel popUpMenuItem;

	public ImageIcon getMenuIcon() {
		return null;
	}

	public boolean displayMenuIcon() {
		return true;
	}

	public boolean displayInToolbar() {
		return false;
	}
	
	public boolean displayInMenu() {
		return true;
	}
	
	public SegmentJob() {
		popUpMenuItem = new MenuItemWithAccel ("Segment", 's', -2147483638);
	}
		
	public void go(Object object) {

		// Any object other than an in-creation entry returns without doing anything.
		if (!(object instanceof VSEPOWERInCreationEntry)) {
			return;
		}
        
        // A missing host, a host without POWER segment support or a failed connect each ends the
        // action silently.
        if (((VSEPOWERInCreationEntry)object).getHost() != null) {
			if (!((VSEPOWERInCreationEntry)object).getHost().supportsPOWERSegment()) {	
				return;	
			}
			if (!((VSEPOWERInCreationEntry)object).getHost().connect()) {	
				return;
			}
        } 			
        else {
			return;
        }

		DataConnection dataConnection = ((VSEPOWERInCreationEntry)object).getHost().getDataConnection();
        // When sending is blocked, the method returns before entry is set and before the worker is
        // added.
        if (dataConnection.isSendingBlocked(true)) {
            return;
        } else {
            // entry must be set before addWorker, because init reads it.
            entry 	= (VSEPOWERInCreationEntry) object;
            dataConnection.addWorker(this);
        }

        // Waiting here lets the reload below show the state after the segment request.
        dataConnection.waitForWorkerFinished(this);
	((VSEPOWERInCreationEntry)object).getParentObject().loadChildren();			
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	public MenuItemWithAccel getDynamicMenu(Object object) {
		
		// The menu item is offered only for in-creation entries whose host supports segmenting.
		if (object instanceof VSEPOWERInCreationEntry)
			if (((VSEPOWERInCreationEntry)object).getHost().supportsPOWERSegment())
				return popUpMenuItem;
		return null;
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	/**
	 * entry holds the selected node between go and the worker callbacks.
	 */
	VSEPOWERInCreationEntry	entry  = null;
	/**
	 * ent is the connector entry found in init and cleared in done.
	 */
	VSEPowerEntry ent;
	/* (non-Javadoc)
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void init(CommunicationThread thread) {
		
		VSEPower vsePower = entry.getHost().getVSESystem().getVSEPower();
		VSEPowerQueue queue = null;
		
		// queueID selects which of the five POWER queues is searched for the job.
		if (entry.queueID == VSEPOWER.QUEUE_RDR)
			queue = vsePower.getReaderQueue();
		if (entry.queueID == VSEPOWER.QUEUE_LST)
			queue = vsePower.getListQueue();
		if (entry.queueID == VSEPOWER.QUEUE_XMT)
			queue = vsePower.getTransmitQueue();
		if (entry.queueID == VSEPOWER.QUEUE_PUN)
			queue = vsePower.getPunchQueue();
		if (entry.queueID == VSEPOWER.QUEUE_CRE)
			queue = vsePower.getInCreationQueue();
		
		// The job is looked up by name, number and suffix.
		ent = queue.getVSEPowerEntry(entry.jobName, entry.jobNumber, entry.jobSuffix);
		// Copying the node's queue entry number makes the request target that exact queue entry.
		ent.setQueueEntryNumber(entry.queueEntryNumber);
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void run(CommunicationThread thread) {
	
		try {
			
			Class c = ent.getClass();
			// getMethod throws rather than returning null when segment does not exist, and that
			// exception is caught below.
			java.lang.reflect.Method m = c.getMethod("segment", (Class[]) null);
			if (m != null){
				m.invoke(ent, (Object[]) null);
			}

			}
			
			catch (Throwable t) {
				// Every failure, including reflection errors, is shown as a message instead of
				// being thrown to the caller.
				entry.getHost().getDataConnection().displayMsgForException(t);
			}
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void cancel(CommunicationThread thread) {
		// ent is null before init and after done, so cancel then does nothing.
		if (ent != null)
			ent.setCancel(true);
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
	 */
	public void done(CommunicationThread thread) {
		// Clearing ent turns later cancel calls into no-ops.
		ent = null;
	}
}
