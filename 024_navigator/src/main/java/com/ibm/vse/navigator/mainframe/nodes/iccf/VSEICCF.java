/*
 * Represents the ICCF entry below a host in the navigator tree and supplies its table row: its
 * icon, the text "ICCF" and an empty description. loadChildren rebuilds the library children from
 * configuration entries for the parent host. getNumLibraries connects the host, queues this object
 * as a worker on the host's data connection and waits for it to finish. run stores the host's ICCF
 * library count in numICCFLibs, the field that getNumLibraries then returns.
 */
package com.ibm.vse.navigator.mainframe.nodes.iccf;

import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/*
 * Class:   VSEICCF
 *  
 * This is the representation object of the ICCF directory
 * in the tree relative to a host
 *  
 */

public class VSEICCF extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	protected static Icon iccfIcon;
	protected VSEHost host;
	/**
	 * Written only by run. It keeps its previous value (0 at first) when the host does not connect
	 * or when run fails.
	 */
	protected int numICCFLibs = 0;

	static {
		iccfIcon = new ImageIcon(Utilities.getResource("images/iccf/iccf.gif"));
	}

	public static int getColumnCount() {
		return 3;
	}
	
	public static String getColumnTitle(int col) {
		switch(col) {
			// Column 0 has no title because getValueAt fills it with the icon rather than text.
			case 0: return null;
			case 1: return "Name";
			case 2: return "Description";
				
			default: return null;
		}
	}
	
	public Object getValueAt(int col) {
		switch(col) {
			case 0: return getIcon();
			case 1: return toString();
			case 2: return "";

			default: return null;
		}
	}

	public void setValueAt(Object value, int col) {
	}
	
	public long getSortValue(int columnIndex) {
		return -1;
	}

	public boolean isCellEditable(int columnIndex) {
		return false;
	}


	public VSEICCF(VSEAbstractObject parent) {
		super(parent);
		// The cast requires the parent to be a VSEHost; any other parent throws ClassCastException
		// here.
		host = (VSEHost)parent;
	}
	
	public Icon getIcon() {
		return iccfIcon;
	}
		
	public int getNumLibraries() {
		getHost().connect();
		if (getHost().isConnected()) {
			try {
				DataConnection connection = getHost().getDataConnection();
	            // When sending is blocked, 0 is returned without queueing the worker, even if an
	            // earlier count is stored.
	            if (connection.isSendingBlocked(true)) 
	            		return 0;
	            connection.addWorker(this);
	            // Blocks until this worker is finished, so the numICCFLibs returned below is read
	            // after run has had its turn.
	            connection.waitForWorkerFinished(this);
			} catch (Throwable e) {
				System.out.println("--------------------------------------");
				System.out.println("Exception in class VSEICCFLibrary");
				System.out.println("Function = loadChildrenWithFilter()");
				System.out.println("Exception = " + e);
				System.out.println("--------------------------------------");
			}
		}
		return numICCFLibs;
	}

	public boolean loadChildren() {
		
		// An existing model is cleared instead of replaced, and a new one is typed with
		// VSEICCFLibrary rows.
		if (tableModel instanceof VSETableModel) 
			((VSETableModel)tableModel).clearDataModel();
		else
			tableModel = new VSETableModel(VSEICCFLibrary.class);
		
		VSEHost host = getHost();
		if (host == null)
			return false;
		
		int hostNo = host.getCfgNo();
		
		Configuration config = VSENavigator.getCfg();
		String num, desc;
		
		int idx=1;
		// For host config number 2, the keys are HOST2:LIB1 and HOST2:LIB1DESC, then HOST2:LIB2,
		// and so on. If LIB1 and LIB2 both have values but LIB3 lacks one, two libraries are added
		// and the loop ends, so a gap ends the list. A value for LIBn that is not a number makes
		// parseInt throw.
		do {
			num = config.getValue("ICCF", "HOST"+Integer.toString(hostNo)+":LIB"+Integer.toString(idx));     			
			desc = config.getValue("ICCF", "HOST"+Integer.toString(hostNo)+":LIB"+Integer.toString(idx)+"DESC");     			
			if ((num != null) && (desc != null))
				insert(new VSEICCFLibrary(this, Integer.parseInt(num), desc), getChildCount());
			idx++;
		} while ((num != null) && (desc != null));
		// Tells the tree data that this node's children changed, so the display picks up the new
		// libraries.
		VSENavigator.getData().nodeStructureChanged(this);
		
		updateStatusBarInfo();
		return true;
	}
	
	public String toString() {
		return "ICCF";
	}
	
	public String getPathString() {
		return toString();
	}
			
	public void updateStatusBarInfo() {
		statusBarInfo.showDetailText("VSE/ICCF Libraries of " + host.toString());
	}
							
	/************************************************************************************************/
	
	public void init(CommunicationThread thread) {
	}
		
	public void run(CommunicationThread thread) {
		try {
	        VSEIccf iccf = this.getHost().getVSESystem().getVSEIccf();
            numICCFLibs = iccf.getNumberOfLibraries();
		} catch (Throwable e) {
			// Failures are shown through the data connection and are not rethrown, so numICCFLibs
			// keeps its old value.
			getHost().getDataConnection().displayMsgForException(e);
		} 
	}

	public void cancel(CommunicationThread thread) {
	}
	
	public void done(CommunicationThread thread) {
	}
	
}
