/*
 * Represents one library of a VSE librarian as a tree node and a read-only table row, and loads
 * that library's sublibraries as child nodes over the host's data connection.
 * loadChildrenWithFilter clears or creates the child table model, saves the name filter and queues
 * this object as a worker. init, run and done (or cancel) are its worker steps: init saves the
 * table's sorting column and sets a progress status bar, and run lists the sublibraries while this
 * object listens for results. Each listAdded event inserts one child, and done restores sorting
 * and the details status text.
 */
package com.ibm.vse.navigator.mainframe.nodes.librarian;

import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSELibrarianLib extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, VSEResourceListener
{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Vendor " +
		"(C) Copyright Example Vendor 2004 " + 
		"   All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with Example Vendor.";
	
	protected static Icon libOpenedIcon = new ImageIcon(Utilities.getResource("images/librarian/lib_opened_icon.gif"));
	protected static Icon libClosedIcon = new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif"));

	/**
	 * Table sorting column saved by init before rows are added and put back by done.
	 */
	protected int sortingColumn;
	/**
	 * False after construction and after unloadChildren, and set true only in done.
	 */
	protected boolean completlyLoaded;
	
	/**
	 * Name pattern that run passes to getSubLibraryList; it is only replaced once the host has
	 * connected and sending is not blocked.
	 */
	private String filter = "*";
	
	/**
	 * Connector library looked up in init, used by run and cancel, and cleared in done, which is
	 * why cancel checks it for null.
	 */
	VSELibrary lib = null;
		
	public static int getColumnCount()
	{
		// Nine columns: column 0 holds the icon and has no title (getColumnTitle returns null for
		// it), and columns 1 to 8 are titled.
		return 9;
	}
	
	public static String getColumnTitle(int column)
	{
		switch(column)
		{
			case 1:
				return "Name";
			case 2:
				return "Creation";
			case 3:
				return "Sublibs";
			case 4:
				return "Lib blocks";
			case 5:
				return "Used blocks";
			case 6:
				return "Reclaimed blocks";
			case 7:
				return "Free blocks";
			case 8:
				return "Size of block";
			default:
				return null;
		}
	}

	public Object getValueAt(int column)
	{
		switch(column)
		{
			case 0:
				return getIcon();
			case 1:
				return toString();
			case 2:
				return Utilities.getStringFromDateAndTime(createDate, createTime);
			case 3:
				return Integer.toString(subLibs);
			case 4:
				return Integer.toString(numBlocks);
			case 5:
				return Integer.toString(usedBlocks);
			case 6:
				return Integer.toString(reclBlocks);
			case 7:
				return Integer.toString(freeBlocks);
			case 8:
				return Integer.toString(blockSize);
			default:
				return null;
		}
	}

	/**
	 * Rows are read-only (isCellEditable returns false), so edits are ignored.
	 */
	public void setValueAt(Object o, int column)
	{
		
	}

	/**
	 * Gives numeric sort keys only for the count columns 3 to 8; the icon, name and creation
	 * columns and any out-of-range column return -1.
	 */
	public long getSortValue(int column)
	{
		switch(column)
		{
			case 3:
				return subLibs;
			case 4:
				return numBlocks;
			case 5:
				return usedBlocks;
			case 6:
				return reclBlocks;
			case 7:
				return freeBlocks;
			case 8:
				return blockSize;
			default:
				return -1;
		}
	}
	
	public boolean isCellEditable(int column)
	{
		return false;
	}
	
	protected String libName;
	protected VSEDate createDate;
	protected VSETime createTime;
	protected int subLibs;
	protected int numBlocks;
	protected int usedBlocks;
	protected int reclBlocks;
	protected int freeBlocks;
	protected int blockSize;

	public VSELibrarianLib(VSELibrarian librarian, String libName)
	{
		// Name-only node: date and time stay null and every count is 0, so getValueAt shows "0" in
		// columns 3 to 8.
		this(librarian, libName, null, null, 0, 0, 0, 0, 0, 0);
	}
	
	public VSELibrarianLib
		(VSELibrarian librarian,
		 String libName,
		 VSEDate createDate,
		 VSETime createTime,
		 int subLibs,
		 int numBlocks,
		 int usedBlocks,
		 int reclBlocks,
		 int freeBlocks,
		 int blockSize)
	{
		super(librarian);
		this.libName = libName;
		this.createDate = createDate;
		this.createTime = createTime;
		this.subLibs = subLibs;
		this.numBlocks = numBlocks;
		this.usedBlocks = usedBlocks;
		this.reclBlocks = reclBlocks;
		this.freeBlocks = freeBlocks;
		this.blockSize = blockSize;
		 
		completlyLoaded = false;
	}
	
	public int getChildCost()
	{
		return 10;
	}
	
	public Icon getIcon()
	{
		return libClosedIcon;
	}
	
	public Icon getSelectedIcon()
	{
		return libOpenedIcon;
	}
	
	public boolean loadChildren()
	{
		return loadChildrenWithFilter("*");
	}

	public boolean loadChildrenWithFilter(String filter)
	{
		// Reusing the model by clearing it drops the rows of any earlier load; it is created only
		// when no VSETableModel exists yet.
		if(tableModel instanceof VSETableModel)
			((VSETableModel)tableModel).clearDataModel();
		else
			tableModel = new VSETableModel(com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib.class, 1, true);
		
		// The rows are already cleared here, so a failed connect leaves an empty table and nothing
		// queued.
		if(getHost() == null || !getHost().connect())
			return false;

		try
		{
			DataConnection dataConnection = getHost().getDataConnection(); 
			// Returns before the filter is stored, so a refused request does not change the filter
			// used by the previous load.
			if(dataConnection.isSendingBlocked(true))
				return false;
			
			this.filter = filter;

			// Returning true only means the worker was queued, not that the sublibraries have
			// arrived.
			dataConnection.addWorker(this);
			if(VSENavigator.getNavFrame().getStatusPanel() != null)
				VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
			return true;
		}
		catch(Throwable th)
		{
			// Any failure is printed to the console and the method returns false.
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianLib");
			System.out.println("Function = loadChildrenWithFilter()");
			System.out.println("Exception = " + th);
			System.out.println("--------------------------------------");
		}
		
		return false;
	}
	
	public String toString()
	{
		return libName;
	}
	
	public int getSublibs()
	{
		return subLibs;
	}
	
	public int getNumBlocks()
	{
		return numBlocks;
	}
	
	public int getUsedBlocks()
	{
		return usedBlocks;
	}

	public int getReclBlocks()
	{
		return reclBlocks;
	}
	
	public int getFreeBlocks()
	{
		return freeBlocks;
	}
		
	public String getPathString()
	{
		return toString();
	}
	
	public void unloadChildren()
	{
		super.unloadChildren();
		
		completlyLoaded = false;
	}
	
	public boolean isCompletlyLoaded()
	{
		return completlyLoaded;
	}
	
	/**
	 * Totals members, locked members and used blocks over the rows; for example, two sublibrary
	 * rows with 5 and 3 members, 1 and 0 locked, and 20 and 10 used blocks give 8 members, 1
	 * locked and 30 used blocks.
	 */
	public void updateStatusBarInfo()
	{
		int membersNum = 0;
		int membersLockedNum = 0;
		int usedBlocksNum = 0;
		
		if(tableModel instanceof VSETableModel)
		{
			for(int i = 0; i < tableModel.getRowCount(); i++)
			{
				VSETableModelMember member = ((VSETableModel)tableModel).getRow(i);
				// Rows of any other type add nothing to the totals.
				if(member != null && member instanceof VSELibrarianSubLib)
				{
					membersNum += ((VSELibrarianSubLib)member).getNumMembers();
					membersLockedNum += ((VSELibrarianSubLib)member).getLockedMembers();
					usedBlocksNum += ((VSELibrarianSubLib)member).getUsedBlocks();
				}
			}			
		}
		
		// set statusBarInfo

		statusBarInfo.setCancelButtonVisible(false);
		// Switches the bar from the progress view set in init to a details-only view.
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressBarVisible(false);
		
		String statusStr = Integer.toString(getChildCount()) + " sublibraries"
						  + " - " + Integer.toString(membersNum) + " members"
						  + " - " + Integer.toString(membersLockedNum) + " locked"
						  + " - " + Integer.toString(usedBlocksNum) + " used blocks";
		
		statusStr = Utilities.appendStatusBarFields(statusStr, tableModel);
		
		statusBarInfo.setDetailsText(statusStr);
	}
	
	public void init(CommunicationThread thread)
	{
		// The library is looked up again by name on each load; run and cancel use this reference.
		lib = getHost().getVSESystem().getVSELibrarian().getVSELibrary(libName);

		statusBarInfo.setDetailsTextVisible(false);
		statusBarInfo.setStatusText("Looking for sublibraries...");
		statusBarInfo.setStatusTextVisible(true);

		statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
		statusBarInfo.setCancelButtonVisible(true);
		
		statusBarInfo.setProgressTextBegin("");
		// The middle progress text starts at the current child count, and listAdded updates it
		// after each insert.
		statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
		statusBarInfo.setProgressTextEnd(" sublibraries loaded");
		statusBarInfo.setProgressTextVisible(true);
		
		// Disable the sorting while adding elements. 
		// The sorting column is restored in done().

		if(tableModel instanceof VSETableModel)
		{
			sortingColumn = ((VSETableModel)tableModel).getSortingColumn();
			((VSETableModel)tableModel).setSortingColumn(VSETableModel.NO_SORTING);
		}
	}

	public void run(CommunicationThread thread)
	{
		try
		{
			// The listener is attached only for the length of the list request; the finally block
			// removes it even when the request throws, so later events from this library add no
			// children.
			lib.addVSEResourceListener(this);
			try
			{
				lib.getSubLibraryList(filter);
			}
			finally
			{
				lib.removeVSEResourceListener(this);
			}
		}
		catch(Throwable e)
		{
			// Errors from the listing are shown to the user through the data connection and not
			// rethrown.
			getHost().getDataConnection().displayMsgForException(e);
		}
	}

	public void cancel(CommunicationThread thread)
	{
		// Asks the library to stop listing when one is set; the bar then shows "Request cancelled"
		// in the details view.
		if (lib != null) lib.setCancel(true);
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setCancelButtonVisible(false);
		statusBarInfo.setDetailsText("Request cancelled");
	}
	
	public void done(CommunicationThread thread)
	{
		// Dropping the library here means a later cancel no longer reaches it.
		lib = null;
		completlyLoaded = true;
		updateStatusBarInfo();

		// Shows the status bar of the objects now selected in the tree; when several are selected,
		// the last one wins.
		Object selectedObjects[] = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getTree());
					
		for(int i = 0; i < selectedObjects.length; i++)
		{
			if(selectedObjects[i] instanceof VSEAbstractObject)
			{
				VSENavigator.getNavFrame().setStatusBarInfo(((VSEAbstractObject)selectedObjects[i]).getStatusBarInfo());
			}
		}

		// To resize tableModel
		VSENavigator.getNavFrame().resizeTableToFit(false);

		// Sorting saved in init is restored only below 100 rows; with 100 or more rows the table
		// stays at NO_SORTING.
		if(tableModel instanceof VSETableModel && ((VSETableModel)tableModel).getRowCount() < 100)
			((VSETableModel)tableModel).setSortingColumn(sortingColumn);
	}
	
	
	// VSEResourceListener
	
	public void listStarted(VSEResourceEvent event)
	{
		
	}
	
	public void listAdded(VSEResourceEvent event)
	{
		// Events whose data is not a sublibrary are ignored.
		if(event.getData() instanceof VSESubLibrary) 
		{
			VSESubLibrary subLib = (VSESubLibrary)event.getData();
			
			try 
			{
				// The single creation calendar is split into a VSE date and a VSE time for the
				// child row.
				VSELibrarianSubLib vseSubLib = 
				   	new VSELibrarianSubLib
				   		(this,
				   		 subLib.getName(),
						 Utilities.calendarToVSEDate(subLib.getCreation()),
						 Utilities.calendarToVSETime(subLib.getCreation()),
						 subLib.getNumberOfMembers(),
						 subLib.getNumberOfLockedMembers(),
						 subLib.getNumberOfUsedBlocks(),
						 subLib.getNumberOfReclaimedBlocks(),
						 subLib.getSizeLimit(),
						 subLib.getSpaceReclamation());
				// Hides the details text so the progress text shows while rows are arriving.
				statusBarInfo.setDetailsTextVisible(false);
				VSENavigator.getData().insertSortedIntoTree(this, vseSubLib);	
				
				statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
			}
			catch (Throwable e)
			{
				// A failure for one sublibrary is shown to the user and caught here, so it is not
				// thrown back into the listing call.
				getHost().getDataConnection().displayMsgForException(e);
			}
		}
	
	}
	
	public void listEnded(VSEResourceEvent event)
	{
		
	}
}
