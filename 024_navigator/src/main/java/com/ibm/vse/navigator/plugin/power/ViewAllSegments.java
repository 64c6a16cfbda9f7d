/*
 * Downloads every segment of a segmented POWER list or punch job into one temporary file and opens
 * it with the command configured for POWER entries. go checks the selected node and, if the host
 * connects, hands this object to the host's data connection as a worker; run then executes on the
 * communication thread. run asks the queue for all entries with the job's name, and the listener
 * callbacks collect the matching ones into list during that call. The segments are sorted by
 * suffix and appended in order, with a notice for each gap. done clears the per-run state.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERListEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERPuncherEntry;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Plugin class for downloading the output of all segments of a VSE POWER job. 
 */
public class ViewAllSegments implements PlugIn, CommunicationWorker, VSEResourceListener 
{
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2015" + "    " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with IBM Corp.";
	
	protected MenuItemWithAccel popUpMenuItem;
	/**
	 * Selected queue node, set in go before the worker is queued and read throughout run.
	 */
	VSEPOWERQueueEntry entry = null;
	/**
	 * Connector entry of the selected segment; listAdded compares against it, so run sets it
	 * before requesting the entry list.
	 */
	VSEPowerEntry ent; 
	/**
	 * Built by listStarted and filled by listAdded while getEntryList runs; done sets it back to
	 * null.
	 */
	Vector<VSEPowerEntry> list = null; 
	
	public ImageIcon getMenuIcon() { return null; }
	public boolean displayMenuIcon() { return true; }
	public boolean displayInToolbar() { return false; }
	public boolean displayInMenu() { return true; }

	public ViewAllSegments() {
		popUpMenuItem = new MenuItemWithAccel("View all segments combined", 'a',-2147483638);
	}
	
	public void go(Object object) {
		// Anything other than a list or punch entry on a host that connects is ignored without a
		// message.
		if ((object instanceof VSEPOWERListEntry || object instanceof VSEPOWERPuncherEntry)
				&& ((VSEAbstractObject) object).getHost() != null
				&& ((VSEAbstractObject) object).getHost().connect()) {
			DataConnection dataConnection = ((VSEAbstractObject) object).getHost().getDataConnection();
			// When sending is blocked, no worker is added, so run never executes for this
			// selection.
			if (!dataConnection.isSendingBlocked(true)) {
				this.entry = (VSEPOWERQueueEntry)object; 
			    dataConnection.addWorker(this);
			}
		}
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	public MenuItemWithAccel getDynamicMenu(Object object) {
		// Offered only for entries with a nonzero suffix, i.e. ones that belong to a segmented
		// job.
		if (((object instanceof VSEPOWERListEntry) || (object instanceof VSEPOWERPuncherEntry)) 
				&& (((VSEPOWERQueueEntry) object).jobSuffix!=0)) 
			return popUpMenuItem;
		return null;
	}

	public ToolbarEntry getToolbarEntry() { 
		return null;
	}
	
	public void init(CommunicationThread thread) {
	}

	public void run(CommunicationThread thread) {
		VSEPower power = entry.getHost().getVSESystem().getVSEPower(); 
		VSEPowerQueue queue = null; 
		
		// queue ID 2: list queue
		if (this.entry.queueID == VSEPOWER.QUEUE_LST) {
			queue = power.getListQueue();
		}
		
		// queue ID 3: punch queue
		if (this.entry.queueID == VSEPOWER.QUEUE_PUN) {
			queue = power.getPunchQueue();
		}

		ent = queue.getVSEPowerEntry(entry.jobName, entry.jobNumber, entry.jobSuffix); 
		ent.setQueueEntryNumber(entry.queueEntryNumber); 
		
		try {
			entry.getParentObject().getStatusBarInfo().showDetailText("Looking for all segments of "+ent.getName()+"."+ent.getNumber()+" ...");

			// The listener is attached only for the duration of getEntryList, so the callbacks
			// fill list during that call; finally detaches it even if the listing throws.
			queue.addVSEResourceListener(this);
			try {
				queue.getEntryList(ent.getName());
			} finally {
				queue.removeVSEResourceListener(this);
			}
			
			// Sort the list of entries by their segment number
			Collections.sort (list, new Comparator<VSEPowerEntry>() {
				// Orders segments by ascending suffix, e.g. suffixes 3, 1, 2 become 1, 2, 3.
				public int compare(VSEPowerEntry a, VSEPowerEntry b){  
					return a.getSuffix() - b.getSuffix(); 
				}  
			});  
			
			boolean isASA=false;
			boolean isMCC=false;
			
			// The CC value, compared case-insensitively, selects ASA or MCC transfer; null or any
			// other value leaves each entry's transfer format unchanged.
			String carriageControl = VSENavigator.getFileTypeController().getCfg().getValue("POWERENTRY", "CC");
			// set the transfer format
			if (carriageControl != null && carriageControl.equalsIgnoreCase("ASA"))
				isASA = true;
			if (carriageControl != null && carriageControl.equalsIgnoreCase("MCC"))
				isMCC = true;
			
			File file = Utilities.CommonGetTempFile(ent.getName());
			
			int last_suffix = 0;
			Iterator<VSEPowerEntry> iterator = list.iterator();
			while(iterator.hasNext()) {	
				VSEPowerEntry currentEntry = iterator.next();
				entry.getParentObject().getStatusBarInfo().showDetailText("Downloading "+currentEntry.getName()+"."+currentEntry.getNumber()+"["+currentEntry.getSuffix()+"] ...");
				
				// Append mode lets every segment add to the same temp file; the finally block
				// closes the writer even if a download fails.
				FileWriter fw = new FileWriter(file,true);
				try {

				// Insert a notice if one or more segments are missing between the segments
				for (int j = last_suffix + 1; j < currentEntry.getSuffix(); j++) {
					fw.write("********************** Segment "
							+ j
							+ " is missing *********************"
							+ System.getProperty("line.separator", "\n"));
				}

				// transfer format 1: ASA, 2: MCC
				if (isASA)
					currentEntry.setTransferFormat(VSEPowerEntry.TRANSFER_ASA);
				if (isMCC)
					currentEntry.setTransferFormat(VSEPowerEntry.TRANSFER_MCC);
				
				currentEntry.get(fw);
				last_suffix = currentEntry.getSuffix();
				
				// If this was the last segment, indicate if not all segments are present
				if (!iterator.hasNext() && !currentEntry.isLastSegment()) {
					fw.write("********************** Segment "
							+ (last_suffix + 1)
							+ " is missing *********************"
							+ System.getProperty("line.separator", "\n"));
				}
				} finally {
					fw.close();
				}
			}
			
			// The DBLCLICK value names an action, and the POWERENTRY value under that action is
			// the command line, in which %1 is replaced by the file path.
			String actionString = VSENavigator.getFileTypeController().getCfg().getValue("POWERENTRY", "DBLCLICK");
			String cmdLine = VSENavigator.getFileTypeController().getCfg().getValue("POWERENTRY", actionString);
			if (cmdLine == null) {
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), 
						"Error in definition file \"FileTypes.cfg\". Please check the configuration.",
						"VSE Navigator", 
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			cmdLine = Utilities.replace(cmdLine, "%1", file.getAbsolutePath());
			try {
				Utilities.exec(cmdLine);
			} catch (Exception exc) {
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), 
						"An error occurred while trying to run the associated file. Error code: " + exc,
						"VSE Navigator", 
						JOptionPane.ERROR_MESSAGE);
			}		
		} catch (Throwable t) {
			// Any failure in listing, downloading or launching is printed and reported through the
			// data connection.
			t.printStackTrace(); 
			entry.getHost().getDataConnection().displayMsgForException(t);
		}
		entry.getParentObject().getStatusBarInfo().showDetailText(""); 
	}

	public void cancel(CommunicationThread thread) {
	}

	public void done(CommunicationThread thread) {
		// Dropping the per-run state lets the next selection start with a fresh lookup.
		ent = null;
		list = null; 
	}

	public void listStarted(VSEResourceEvent e) {
		list = new Vector<VSEPowerEntry>(); 
	}

	public void listAdded(VSEResourceEvent e) {
		VSEPowerEntry tmp = (VSEPowerEntry) e.getData();
		// The listing is requested by name only, so the number check keeps just this job's
		// segments and drops other jobs that share the name.
		if (tmp.getName().equals(ent.getName()) && tmp.getNumber() == ent.getNumber()) {
			list.add(tmp);
		}
	}

	public void listEnded(VSEResourceEvent e) {
	}
}
