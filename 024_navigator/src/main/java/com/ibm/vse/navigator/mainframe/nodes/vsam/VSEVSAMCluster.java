package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSEVSAMCluster
	extends VSEAbstractObject
	implements VSETableModelMember, CommunicationWorker, VSEResourceListener
{
	public static final String copyright_notice =
		"Licensed Materials - "
			+ "Property of Example Corp "
			+ "(C) Copyright Example Corp. "
			+ "2004    "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Example Corp.";

	protected Vector vMapnames = new Vector();
	
	protected static Icon clusterIcon = new ImageIcon(Utilities.getResource("images/vsam/Cluster.gif"));
	protected String fileID;
	protected String ddName;
	protected int VSAMType;
	protected int keyLen;
	protected int keyPos;
	protected int maxRecLen;
	protected String owner;
	protected VSEDate creation;
	protected VSEDate expiration;
	protected int flags;
	protected int sharing;
	protected int numAIX;
	
	//used for cancel
	private VSEVsamCluster clu = null;

/* (non-Javadoc)
 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
 */
public static int getColumnCount() {
	// Column 0 carries the icon and has no title, so the count is one more than the titled columns
	// 1 to 11.
	return 12;
}

/* (non-Javadoc)
 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
 */
public static String getColumnTitle(int columnIndex) {
	switch(columnIndex) {
		case 1: { return "File ID"; }	//$NON-NLS-1$
		case 2: { return "Name"; }	//$NON-NLS-1$
		case 3: { return "Type"; }	//$NON-NLS-1$
		case 4: { return "Key position"; }	//$NON-NLS-1$
		case 5: { return "Key length"; }	//$NON-NLS-1$
		case 6: { return "Max. record length"; }	//$NON-NLS-1$
		case 7: { return "Owner"; }	//$NON-NLS-1$
		case 8: { return "Creation"; }	//$NON-NLS-1$
		case 9: { return "Expiration"; }	//$NON-NLS-1$
		case 10: { return "Sharing"; }	//$NON-NLS-1$
		case 11: { return "Number of AIX'es"; }	//$NON-NLS-1$
	}

	// Column 0 and any index outside 1 to 11 get a null title.
	return null;
}

/* (non-Javadoc)
 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
 */
public Object getValueAt(int columnIndex) {
	switch(columnIndex) {
		// Column order here must match the titles in getColumnTitle.
		case 0: { return getIcon(); }
		case 1: { return toString(); }
		case 2: { return ddName; }
		case 3: { return getVSAMType(VSAMType); }
		case 4: { return Integer.toString(keyPos); }
		case 5: { return Integer.toString(keyLen); }
		case 6: { return Integer.toString(maxRecLen); }
		case 7: { return owner; }
		case 8: { return Utilities.getStringFromDate(creation); }
		// Only the expiration date goes through formatDate; the creation date is shown as
		// returned.
		case 9: { return formatDate(Utilities.getStringFromDate(expiration)); }
		case 10: { return getSharing(sharing); }
		case 11: { return Integer.toString(numAIX); }
	}

	return null;
}

/**
 * Shows "Never" when the formatted date contains "1999", "12" and "31" anywhere as substrings,
 * whatever their order or position; any other string is returned unchanged.
 */
private String formatDate(String date) {
	if (date.indexOf("1999")!=-1 && date.indexOf("12")!=-1 && date.indexOf("31")!=-1) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return "Never"; //$NON-NLS-1$
	return date;
}

/* (non-Javadoc)
 * @see com.ibm.vse.utilities.VSETableModelMember#setValueAt(java.lang.Object, int)
 */
public void setValueAt(Object value, int columnIndex) {
}

/* (non-Javadoc)
 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
 */
public long getSortValue(int column) {
	// Only the numeric columns have a sort value; every other column returns -1, so those rows
	// tie.
	switch(column) {		
		case 4: { return keyPos; }
		case 5: { return keyLen; }
		case 6: { return maxRecLen; }
		case 11: { return numAIX; }
	}
	
	return -1;
}

/* (non-Javadoc)
 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
 */
public boolean isCellEditable(int columnIndex) {
	return false;
}

/**
 * Creates a new VSEVSAMCluster node with default parameter values.
 * @see VSEVSAMCluster#VSEVSAMCluster(VSEVSAMCatalogue, String, String, int, int, int, int, String, VSEDate, VSEDate, int, int, int)
 */
public VSEVSAMCluster(
		VSEVSAMCatalogue parent,
		String fileID,
		String ddName) {
	// Defaults are type TYPE_NOTVSAM, zero key and record sizes, an empty owner, and all-zero
	// creation and expiration dates.
	this(
		parent,
		fileID,
		ddName,
		VSEVsamCluster.TYPE_NOTVSAM,
		0, 0, 0,
		"", //$NON-NLS-1$
		new VSEDate(0, 0, 0),
		new VSEDate(0, 0, 0),
		0, 0, 0);
}

/**
 * Creates a new VSEVSAMCluster node with the given parent.
 */
public VSEVSAMCluster(
		VSEVSAMCatalogue parent,			// parent node
		String fileID,			// VSAM cluster name
		String ddName,			// DD/ASSIGN name
		int VSAMType,			// cluster type
		int keyLen,				// key length
		int keyPos,				// key offset
		int maxRecLen,			// maximum record length
		String owner,			// owner
		VSEDate creation, 		// creation date
		VSEDate expiration,		// expiration date
		int flags,				// flags
		int sharing,			// VSE sharing
		int numAIX)				// number of alternate indexes defined
{

	super(parent);

	this.fileID 	= fileID;
	this.ddName 	= ddName;
	this.VSAMType 	= VSAMType;
	this.keyLen 	= keyLen;
	this.keyPos 	= keyPos;
	this.maxRecLen 	= maxRecLen;
	this.owner 		= owner;
	this.creation 	= creation;
	this.expiration = expiration;
	this.flags 		= flags;
	this.sharing 	= sharing;
	this.numAIX 	= numAIX;
}

/* (non-Javadoc)
 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getChildCost()
 */
public int getChildCost() {
	return 10;
}

/* (non-Javadoc)
 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getIcon()
 */
public Icon getIcon() {
	return clusterIcon;
}

/* (non-Javadoc)
 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#loadChildren()
 */
public boolean loadChildren() {
	
	// An existing model is emptied rather than replaced, so the same model instance is reused on
	// every reload.
	if (tableModel instanceof VSETableModel)
		((VSETableModel) tableModel).clearDataModel();
	else
		tableModel = new VSETableModel(VSEVSAMMap.class, 1, true);
		
	//make sure we are connected to the host
	if (getHost() == null || !getHost().connect())
		return false;		
	
	try {
		// clear the selection in the detail table
		VSENavigator.getNavFrame().getDetailTable().clearSelection();

  	DataConnection mfconn = getHost().getDataConnection();
	// When sending is blocked no worker is queued and false is returned, the same as a failed
	// connect.
	if (mfconn.isSendingBlocked(true))
		return false;

	    // Loading happens later on the communication thread, through init, run and done; true only
	    // means the request was queued.
	    mfconn.addWorker(this);

	    if(VSENavigator.getNavFrame().getStatusPanel() != null) {
			VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
		}			
	    return true;
	} catch (Throwable e) {
		// Any failure while queuing, including a missing navigation frame, is reported as false.
		return false;
	}
}
		
public String toString() {
	return fileID;
}

public int getType() {
	return VSAMType;
}

public String getVSAMType(int type) {
	if (type == VSEVsamCluster.TYPE_NOTVSAM) return "not VSAM"; //$NON-NLS-1$
	if (type == VSEVsamCluster.TYPE_ESDS) return "ESDS"; //$NON-NLS-1$
	if (type == VSEVsamCluster.TYPE_KSDS) return "KSDS"; //$NON-NLS-1$
	if (type == VSEVsamCluster.TYPE_RRDS) return "RRDS"; //$NON-NLS-1$
	if (type == VSEVsamCluster.TYPE_VRDS) return "VRDS"; //$NON-NLS-1$
	if (type == VSEVsamCluster.TYPE_SAM_ESDS) return "SAM ESDS"; //$NON-NLS-1$
	return ""; //$NON-NLS-1$
}

/*
 * Looks up one of the sharing options
 */
public String getSharing(int sharing) {
	if (sharing == VSEVsamCluster.SHARE_READ_OR_1WRITE) return "RD or 1 WR"; //$NON-NLS-1$
	if (sharing == VSEVsamCluster.SHARE_READ_AND_1WRITE) return "RD and 1 WR"; //$NON-NLS-1$
	if (sharing == VSEVsamCluster.SHARE_FULLY_SHARED) return "Fully"; //$NON-NLS-1$
	if (sharing == VSEVsamCluster.SHARE_FULLY_WITH_VSAM) return "Fully with VSAM"; //$NON-NLS-1$
	return ""; //$NON-NLS-1$
}

public int getMaxRecLength() {
	return maxRecLen;
}

public int getNumAIXes() {
	return numAIX;
}

public int getKeyPos() {
	return keyPos;
}

public int getKeyLen() {
	return keyLen;
}

	public void updateStatusBarInfo() {
		statusBarInfo.setCancelButtonVisible(false);
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setProgressBarVisible(false);
		String details = Utilities.appendStatusBarFields(Integer.toString(getChildCount()) + " map(s) loaded", tableModel);
		statusBarInfo.setDetailsText(details);
	}

/**
 * @return the names of the loaded maps
 */
public Vector getMapnames() {
	return vMapnames;
}

	//////////////////////////////////////////////////////////////////////////////
	// CommunicationWorker interface implementation
	//////////////////////////////////////////////////////////////////////////////
/*
 * Initialize the worker: looks up the connector cluster object and
 * prepares the status bar for loading the maps.
 * @param thread
 * The thread of control for this worker.
 */
public void init(com.ibm.vse.navigator.communication.CommunicationThread thread) {

	VSEVsam fh = getHost().getVSESystem().getVSEVsam();

	//get connection to VSEVsamCluster object
	try {
		// If this lookup fails, clu stays null; cancel checks for that before signalling the
		// server.
		clu = fh.getVSEVsamCatalog(((VSEVSAMCatalogue)
			getParent()).toString()).getVSEVsamCluster(fileID);
	} catch(Exception x) {
		System.out.println("Exception in VSEVSAMCluster.init()"); //$NON-NLS-1$

		System.out.println("Cannot getParent()"); //$NON-NLS-1$

		System.out.println("Exception = " + x); //$NON-NLS-1$
		getHost().getDataConnection().displayMsgForException(x);
	}

	statusBarInfo.setDetailsTextVisible(false);
	statusBarInfo.setStatusText("Looking for maps..."); //$NON-NLS-1$
	statusBarInfo.setStatusTextVisible(true);
	statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
	statusBarInfo.setCancelButtonVisible(true);
	statusBarInfo.setProgressTextBegin(""); //$NON-NLS-1$
	// Starts the progress count from the children already present; listAdded updates it after each
	// map is inserted.
	statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
	statusBarInfo.setProgressTextEnd(" map(s) loaded"); //$NON-NLS-1$
	statusBarInfo.setProgressTextVisible(true);
}

/* (non-Javadoc)
 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
 */
public void run(CommunicationThread thread) {
	try {
		if (clu == null)
			return;
 		// The listener is registered before the list request so listStarted and listAdded fire on
 		// this node while the maps arrive.
 		clu.addVSEResourceListener(this);
		// The pattern "*" asks for every map of the cluster.
		try {
			clu.getMapList("*"); //$NON-NLS-1$
		} finally {
			clu.removeVSEResourceListener(this);
		}
	} catch (Throwable x) {
		getHost().getDataConnection().displayMsgForException(x);
	}
}

/* (non-Javadoc)
 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
 */
public void cancel(CommunicationThread thread) {
	// clu is null before init, after a failed lookup and after done, so there may be no server
	// request to cancel.
	if(clu != null) {
		//cancel the request with the server
		clu.setCancel(true);
	}
	statusBarInfo.setDetailsTextVisible(true);
	statusBarInfo.setStatusTextVisible(false);
	statusBarInfo.setProgressTextVisible(false);
	statusBarInfo.setCancelButtonVisible(false);
	statusBarInfo.setDetailsText("Request cancelled"); //$NON-NLS-1$
}
/* (non-Javadoc)
 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
 */
public void done(CommunicationThread thread) {
	// Clearing clu here means a later cancel only resets the status bar and sends nothing to the
	// server.
	clu = null;
	updateStatusBarInfo();
	// update status bar for any objects that are selected
	Object[] objs = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getTree());
	// Restores the status bar of whichever tree object is selected, which may not be this cluster.
	for(int i = 0; i < objs.length; i++) {
		if(objs[i] instanceof VSEAbstractObject) {
			VSENavigator.getNavFrame().setStatusBarInfo(((VSEAbstractObject) objs[i]).getStatusBarInfo());
		}
	}
	VSENavigator.getNavFrame().resizeTableToFit(false);

}

	//////////////////////////////////////////////////////////////////////////////
	// VSEResourceListener interface implementation
	//////////////////////////////////////////////////////////////////////////////
	/* (non-Javadoc)
	 * @see com.ibm.vse.connector.VSEResourceListener#listStarted(com.ibm.vse.connector.VSEResourceEvent)
	 */
	public void listStarted(VSEResourceEvent e) {
		// Replaces the list instead of clearing it, so a vector obtained earlier from getMapnames
		// keeps the old names.
		vMapnames = new Vector();
	}
	/* (non-Javadoc)
	 * @see com.ibm.vse.connector.VSEResourceListener#listAdded(com.ibm.vse.connector.VSEResourceEvent)
	 */
	public void listAdded(VSEResourceEvent e) {
		
		// add a tree node for each map
		if ((e.getData()) instanceof VSEVsamMap) {
			// Events carrying anything other than a VSEVsamMap are ignored.
			VSEVsamMap map = (VSEVsamMap) e.getData();

			try {
				VSEVSAMMap vvMap = new VSEVSAMMap(VSEVSAMCluster.this,map.getName());
				statusBarInfo.setDetailsTextVisible(false);
				// The tree node is inserted before the name is recorded; if insertion throws, the
				// name is not added to vMapnames.
				VSENavigator.getData().insertSortedIntoTree(VSEVSAMCluster.this, vvMap);
				statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
				vMapnames.addElement(map.getName());
			} catch (Throwable x) {
				// A failure on one map is reported and the remaining maps are still processed.
				getHost().getDataConnection().displayMsgForException(x);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.connector.VSEResourceListener#listEnded(com.ibm.vse.connector.VSEResourceEvent)
	 */
	public void listEnded(VSEResourceEvent e) {
	}
	
}
