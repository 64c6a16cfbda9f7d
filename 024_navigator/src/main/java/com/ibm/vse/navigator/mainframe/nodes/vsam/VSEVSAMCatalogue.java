package com.ibm.vse.navigator.mainframe.nodes.vsam;

import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Represents a VSAM catalogue node. Its children are the clusters of the catalogue.
 */
public class VSEVSAMCatalogue extends VSEAbstractObject implements
		VSETableModelMember, CommunicationWorker, VSEResourceListener
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Loaded once when the class loads and shared by all catalogue nodes.
	 */
	protected static Icon catalogueIcon = new ImageIcon( Utilities.getResource( "images/vsam/Catalogue.gif" ) );
	
	protected String catFileID;
	protected String catDDName;
	
	/**
	 * Set in init, used by run and cancel, and set back to null in done.
	 */
	private VSEVsamCatalog cat = null;

	/**
	 * Get number of columns required by this class.
	 * 
	 * @return number of columns.
	 */
	public static int getColumnCount()
	{
		// Column 0 holds the icon, column 1 the file ID and column 2 the DD name.
		return 3;
	}

	/**
	 * Get the desired caption for the specified column.
	 * The first column shows the icon only and has no title.
	 * 
	 * @param column
	 *            column specifier.
	 * @return caption for specified column.
	 */
	public static String getColumnTitle(int column)
	{
		switch (column)
		{
			case 1:
				return "File ID";
			case 2:
				return "Name";

			default:
				return null;
		}
	}

	/**
	 * Compute the value for one specified column in this row.
	 * 
	 * @param column
	 *            column specifier.
	 * @return value as an Object.
	 */
	public Object getValueAt(int column)
	{
		switch (column)
		{
			case 1:
				return toString();
			case 2:
				return catDDName;
			case 0:
				return getIcon();
			default:
				return null;
		}
	}

	/**
	 * Sets the value of the specified cell. <br>
	 * Does nothing.
	 * 
	 * @param value
	 *            value to be put into specified cell.
	 * @param column
	 *            column specifier.
	 */
	public void setValueAt(Object value, int column)
	{
	}

	/**
	 * Returns the sort value for the specified column.
	 * 
	 * @param column
	 *            column specifier.
	 * @return always -1.
	 */
	public long getSortValue(int column)
	{
		// The same value for every column, so this node provides no numeric sort key.
		return -1;
	}

	/**
	 * Returns true in case the cell is declared editable.
	 * 
	 * @param column
	 *            column specifier.
	 * @return true if the cell is editable.
	 */
	public boolean isCellEditable(int column)
	{
		return false;
	}

	/**
	 * VSEVSAMCatalogue default constructor.
	 * 
	 * @param parent
	 *            VSE VSAM object.
	 * @param o_catFileID
	 *            catalog file id.
	 * @param o_catDDName
	 *            catalog dd name.
	 */
	public VSEVSAMCatalogue(VSEVSAM parent, String o_catFileID,
			String o_catDDName)
	{
		super(parent);
		catFileID = o_catFileID;
		catDDName = o_catDDName;
	}

	/**
	 * Return the relative cost of loading the children in terms of time.
	 * 
	 * @return integer value containing relative time cost.
	 */
	public int getChildCost()
	{
		return 20;
	}

	/**
	 * Returns the image associated with this VSE VSAM object. Image/icon for the catalogue child itself.
	 * 
	 * @return icon for catalogue child.
	 */
	public Icon getIcon()
	{
		return catalogueIcon;
	}

	/**
	 * Prepares to load the children of this VSAM Catalogue. Creates or clears the table model holding the VSAM
	 * cluster objects and, if the host is connected, adds this node as worker to the data connection. <br>
	 * 
	 * @return true if the load process has started, false otherwise.
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#loadChildren()
	 */
	public boolean loadChildren()
	{
		// Reuse the table model if it already exists, otherwise create it.
		if (tableModel instanceof VSETableModel)
			 ((VSETableModel) tableModel).clearDataModel();
		else
			 tableModel = new VSETableModel((clusterClass == null)?(clusterClass = classForName("com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster")):clusterClass,1,true);
		// The table model is already cleared or created before the connection is checked, even
		// when this method returns false.
		if (getHost() != null && getHost().connect() == true)
		{
			try
			{
				// Clear the selection of the detail table.
				 VSENavigator.getNavFrame().getDetailTable().clearSelection();
				 DataConnection dc = getHost().getDataConnection();
				// Do not load the children while sending is blocked.
				if (dc.isSendingBlocked(true))
				{
					// Returning here leaves the cleared table model empty, and no worker is added.
					return false;
				}
				// Add the current node as worker to the data connection.
				 dc.addWorker(this);
				// Show this things in the status bar.
				if( VSENavigator.getNavFrame().getStatusPanel() != null )
					VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
				// True only means this node was queued as a worker. The clusters arrive later
				// through init, run and listAdded.
				return true;
			}
			catch (Throwable t)
			{}
		}
		// Reached when there is no host, the connection fails, or any exception occurs above.
		return false;
	}

	// ///////////////////////////////////////
	// java.lang.Object method override

	/**
	 * Returns a String representation of this object. Returns the catalog file id.
	 * 
	 * @return a String representation of this object.
	 */
	public String toString()
	{
		return catFileID;
	}

	/**
	 * Updates the status bar info text. Counts the RRDS, ESDS and KSDS clusters in the table model and shows
	 * the totals in the details text.
	 * 
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#updateStatusBarInfo()
	 * @see com.ibm.vse.navigator.common.StatusBarInfo
	 */
	public void updateStatusBarInfo()
	{
		// Clusters of any other type are not counted, so these three totals can add up to less
		// than getChildCount().
		int rrds = 0, esds = 0, ksds = 0;

		// Count the cluster types in the table model.
		if( tableModel instanceof VSETableModel )
		{
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				VSETableModelMember obj = 
					((VSETableModel)tableModel).getRow(i);
				if ( obj != null && obj instanceof VSEVSAMCluster)
				{
					if (((VSEVSAMCluster) obj).getType() == VSEVsamCluster.TYPE_ESDS)
					{
						esds++;
					}
					else if (((VSEVSAMCluster) obj).getType() == VSEVsamCluster.TYPE_KSDS)
					{
						ksds++;
					}
					else if (((VSEVSAMCluster) obj).getType() == VSEVsamCluster.TYPE_RRDS)
					{
						rrds++;
					}
				}
			}
		}
		
		// Only the details text stays visible once loading is over.
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setCancelButtonVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setProgressBarVisible(false);
		
		// Example: "5 cluster(s) - 1 RRDS - 2 ESDS - 2 KSDS".
		String msg = Integer.toString(getChildCount()) + " cluster(s)" + " - " + Integer.toString(rrds) + " RRDS" + " - " + Integer.toString(esds) + " ESDS" + " - " + Integer.toString(ksds) + " KSDS";
		msg = Utilities.appendStatusBarFields(msg, tableModel); 
		statusBarInfo.setDetailsText(msg);
		
	}

	// ////////////////////////////////////////
	// CommunicationWorker method implementation

	public void init(CommunicationThread ct)
	{
		// Fetched here so both run and cancel can use the same catalog object.
		cat = getHost().getVSESystem().getVSEVsam().getVSEVsamCatalog(catFileID);
		// first hide details text.
		statusBarInfo.setDetailsTextVisible(false);
		// then show status text.
		statusBarInfo.setStatusText("Looking for clusters...");
		statusBarInfo.setStatusTextVisible(true);
		// The cancel button must be assigned the data connection!
		statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
		statusBarInfo.setCancelButtonVisible(true);
		// and last show progress bar text.
		statusBarInfo.setProgressTextBegin("");
		// The count starts at the current child count and is raised by listAdded as clusters
		// arrive.
		statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
		statusBarInfo.setProgressTextEnd(" cluster(s) loaded");
		statusBarInfo.setProgressTextVisible(true);
	}

	/**
	 * Retrieves the cluster list of the catalogue from the host. Each cluster is reported to listAdded().
	 * 
	 * @param ct
	 *            The calling CommunicationThread.
	 */
	public void run(CommunicationThread ct)
	{
		try
		{
			// The listener is registered only for the duration of the request. getClusterList
			// reports each cluster through listAdded.
			cat.addVSEResourceListener(this);
			cat.getClusterList("*");
		}
		catch (Throwable t)
		{
			// The data connection class displays the error messages.
			getHost().getDataConnection().displayMsgForException(t);
		}
		finally
		{
			cat.removeVSEResourceListener(this);
		}
	}

	/**
	 * Cancels the current request and resets the status bar.
	 * 
	 * @param ct
	 *            The calling CommunicationThread.
	 */
	public void cancel(CommunicationThread ct)
	{
		// cat is null if cancel comes before init or after done, and then only the status bar is
		// reset.
		if (cat != null)
			cat.setCancel(true);
		
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setCancelButtonVisible(false);
		statusBarInfo.setDetailsText("Request cancelled");
	}

	/**
	 * Called when the request has finished. Updates the status bar and resizes the table.
	 * 
	 * @param ct
	 *            The calling CommunicationThread.
	 */
	public void done(CommunicationThread ct)
	{
		// Dropping the catalog reference means a later cancel no longer reaches the host request.
		cat = null;
		updateStatusBarInfo();

		// Show the status bar info of the objects selected in the tree
		Object[] objects = VSENavigator.getNavFrame().getPopupObjects(
				VSENavigator.getNavFrame().getTree());
		// When several objects are selected, the last VSEAbstractObject's status bar info is the
		// one shown.
		for (int i = 0; i < objects.length; i++)
		{
			if (objects[i] instanceof VSEAbstractObject)
			{
				VSENavigator.getNavFrame().setStatusBarInfo(
						((VSEAbstractObject) objects[i]).getStatusBarInfo());
			}
		}
		VSENavigator.getNavFrame().resizeTableToFit(false);
	}

	/**
	 * Called to notify that a list of resource will follow.
	 * 
	 * @param event
	 *            The VSE Resource Event
	 */
	public void listStarted(VSEResourceEvent event)
	{
		// nothing
	}

	/**
	 * Called to notify that an other resource was added to the list
	 * 
	 * @param event
	 *            The VSE Resource Event
	 */
	public void listAdded(VSEResourceEvent event)
	{
		// Event data other than a VSEVsamCluster is ignored.
		if (event.getData() instanceof VSEVsamCluster)
		{
			VSEVsamCluster cluster = (VSEVsamCluster) event.getData();
			VSEVSAMCluster vseVSAMCluster;
			try
			{
				// A failure for one cluster is reported here and does not propagate out of the
				// listener.
				vseVSAMCluster = new VSEVSAMCluster(this, cluster.getFileID(),
						cluster.getName(), cluster.getVSAMType(), cluster
								.getKeyLength(), cluster.getKeyPosition(),
						cluster.getMaximumRecordLength(), cluster.getOwner(),
						Utilities.calendarToVSEDate(cluster.getCreation()),
						Utilities.calendarToVSEDate(cluster.getExpiration()),
						cluster.getFlags(), cluster.getSharing(), cluster
								.getNumberOfAIX());

				statusBarInfo.setDetailsTextVisible(false);
				// insert the new cluster object into the tree.
				VSENavigator.getData().insertSortedIntoTree(this, vseVSAMCluster);
				// Updates the loaded count shown by the progress text set up in init.
				statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
			}
			catch (Throwable t)
			{
				// The data connection class displays the error messages.
				getHost().getDataConnection().displayMsgForException(t);
			}
		}
	}

	/**
	 * Called to notify that the list is done.
	 * 
	 * @param event
	 *            The VSE Resource Event
	 */
	public void listEnded(VSEResourceEvent event)
	{
		// nothing
	}

	
    /**
     * Loaded on first use by loadChildren and cached for later calls.
     */
    static Class clusterClass;
    static Class classForName( String className )
    {
	try
	{
	    return Class.forName( className );
	} catch( ClassNotFoundException e )
	{
	    // Turns the checked ClassNotFoundException into an Error so the call can be used inside an
	    // expression.
	    throw new NoClassDefFoundError( e.getMessage() );
	}
    }
}
