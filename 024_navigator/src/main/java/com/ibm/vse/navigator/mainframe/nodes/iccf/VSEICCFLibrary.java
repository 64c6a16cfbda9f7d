/*
 * Lists the members of one ICCF library from the host and keeps them as child nodes, while also
 * supplying this library's own row for a parent table. loadChildrenWithFilter clears the children
 * and the table model, connects if asked, stores the name and user filters and queues this object
 * as a worker on the host's data connection. init resolves the connector library into lib, sets up
 * the status bar and switches table sorting off; run must follow init because it uses lib. run
 * registers as resource listener and requests the filtered list, and each listAdded event becomes
 * a VSEICCFMember child. cancel flags the connector request, and done clears lib, marks the load
 * complete and restores sorting.
 */
package com.ibm.vse.navigator.mainframe.nodes.iccf;

import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class represents an VSEICCFLibrary object.
 * Its members will be displayed under this object.
 * 
 */
public class VSEICCFLibrary extends VSEAbstractObject
								implements VSETableModelMember,
										   com.ibm.vse.navigator.communication.CommunicationWorker,
										   com.ibm.vse.connector.VSEResourceListener
{
	/** COPYRIGHT STATEMENT */
	public static final String copyright_notice = 
		"Licensed Materials - Property of IBM " +
		"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted " +
		"by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Icons are loaded once per class and shared by every instance; getIcon always returns the
	 * closed icon and getSelectedIcon the opened one.
	 */
	protected static Icon iccflibIconOpened   = new ImageIcon(Utilities.getResource("images/iccf/iccf_opened_icon.gif"));
	protected static Icon iccflibIconClosed   = new ImageIcon(Utilities.getResource("images/iccf/iccf_closed_icon.gif"));

	protected int    iccflibNum;
	protected String iccflibDesc;
	/**
	 * Both filters start as "*" and are overwritten by loadChildrenWithFilter before run reads
	 * them.
	 */
	private String   namefilter = "*";
	private String   userfilter = "*";
	/**
	 * Set by init, used by run and cancel, and cleared by done; cancel checks it for null before
	 * signalling.
	 */
	private com.ibm.vse.connector.VSEIccfLibrary lib = null;
	/**
	 * Holds the table's sorting column from init until done restores it.
	 */
	protected int sortCol;	
	/**
	 * True only between a finished listing (done) and the next unloadChildren.
	 */
	protected boolean completlyLoaded;

	/**
	 * <code>getColumnCount</code> returns max. number of columns
	 * 
	 * @return (int)
	 * 
	 */
	public static int getColumnCount()
	{
		// Columns are 0 for the icon, 1 for the library number and 2 for the description.
		return 3;
	}

	/**
	 * <code>getColumnTitle</code> returns the title of the column.
	 *
	 * @param column (int)
	 * @return (String)
	 * 
	 */
	public static String getColumnTitle(int column)
	{
		switch(column)
		{
			case 1:
				return "Library";		
			case 2:
				return "Description";
		}

		// Column 0, the icon column, and any other index have no title.
		return null;
	}
	
	/**
	 * <code>getValueAt</code> returns the value at position column 
	 *
	 * @param column (int)
	 * @return (Object)
	 * 
	 */
	public Object getValueAt(int column)
	{
		switch(column)
		{
			case 0:
				return getIcon();
			case 1:
				// The number is shown as text, while getSortValue returns the raw number for
				// column 1.
				return Integer.toString(iccflibNum);		
			case 2:
				return iccflibDesc;
		}

		return null;
	}

	/**
	 * <code>setValueAt</code> does nothing
	 *
	 * @param value (Object)
	 * @param column (int)
	 * 
	 */
	public void setValueAt(Object value, int column)
	{
	}

	/**
	 * <code>getSortValue</code> returns the sort value of the requested column 
	 *
	 * @param column (int)
	 * @return (long)
	 * 
	 */
	public long getSortValue(int column)
	{
		switch (column)
		{
			case 1:
				return iccflibNum;
				
			default:
				// Every column except the number, including the description, gives the same sort
				// value of -1.
				return -1;
			
		}
	}

	/**
	 * @see VSETableModelMember#isCellEditable
	 * 
	 * @param column (int)
	 * @return (false)
	 * 
	 */
	public boolean isCellEditable(int column)
	{
		return false;
	}

	/**
	 * Constructor of VSEICCFLibrary
	 * 
	 * @param parent (VSEAbstractObject)
	 * @param lib_number (int)
	 * @param lib_desc (String)
	 * 
	 */
	public VSEICCFLibrary(VSEAbstractObject parent, int lib_number, String lib_desc)
	{
		super(parent);
		iccflibNum  = lib_number;
		iccflibDesc = lib_desc;
		completlyLoaded = false;
	}

	/**
	 * returns the libraries number.
	 *
	 * @return (int)
	 * 
	 */
	public int getLibraryNumber()
	{
		return iccflibNum;
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#loadChildren()
	 * 
	 * @return (boolean)
	 * 
	 */	
	public boolean loadChildren()
	{
		// "*" for both name and user requests the unfiltered list, with blocking on.
		return loadChildrenWithFilter("*", "*", true);
	}
	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#loadChildrenWithFilter(java.lang.String, java.lang.String, boolean)
	 *
	 * @param name (String)
	 * @param user (String)
	 * 
	 */	 
	public boolean loadChildrenWithFilter(String name, String user, boolean block)
	{
		// Unload old children and create own tableModel
		removeAllChildren();
		
		// An existing VSETableModel is emptied and reused; otherwise a model for VSEICCFMember
		// rows is created, with the class looked up once and cached in the static field.
		if(tableModel instanceof VSETableModel)
		   ((VSETableModel) tableModel).clearDataModel();
		else
		   tableModel = new VSETableModel(vseICCFMemberClass == null ?
										  vseICCFMemberClass = loadClass("com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember"):
										  vseICCFMemberClass, 1, true);
		// connect, if necessary
		if (block) getHost().connect();
		
		// if connected, then start list member operation
		if (getHost().isConnected())
		{
			try {
			   DataConnection dataConnection = getHost().getDataConnection();
			   // When blocking and sending is blocked, the method returns false without queuing a
			   // worker, and the previous filters stay in place.
			   if (block && dataConnection.isSendingBlocked(true))
				  return false;

			   // Filters are stored before addWorker so the worker's run sees the values for this
			   // request.
			   namefilter = name;
			   userfilter = user;
			   dataConnection.addWorker(this);
			   
			   // The status bar is only handed to the frame when a status panel exists.
			   if(com.ibm.vse.navigator.VSENavigator.getNavFrame().getStatusPanel() != null)
			   {
			   	com.ibm.vse.navigator.VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
			   }

			   return true;
			}
			catch (Throwable e)
			{
				// Any failure while queuing is printed to standard output and reported as false.
				System.out.println("--------------------------------------");
				System.out.println("Exception in class VSEICCFLibrary");
				System.out.println("Function = loadChildrenWithFilter()");
				System.out.println("Exception = " + e);
				System.out.println("--------------------------------------");
				
				return false;
			}
		}
		
		// Reached when the host is not connected, for example with block false and no existing
		// connection; the bar then shows "Request cancelled".
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setCancelButtonVisible(false);
		
		statusBarInfo.setDetailsText("Request cancelled");
		
		return false;
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#unloadChildren()
	 *
	 * set completlyLoaded to false  
	 * 
	 */
	public void unloadChildren()
	{
		super.unloadChildren();
		// Resetting the flag makes isCompletlyLoaded report false after the children are dropped.
		completlyLoaded = false;
	}

	public boolean isCompletlyLoaded()
	{
		return completlyLoaded;
	}
	
	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#isLeaf()
	 *
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#isLeaf()
	 *
	 * @return true 
	 * 
	 */
	public boolean isLeaf()
	{
		// The node is always a leaf, however many members were added as children.
		return true;
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getChildCost()
	 *
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getChildCost()
	 *
	 * @return 10
	 * 
	 */	
	public int getChildCost()
	{
		return 10;
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getIcon()
	 *
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getIcon()
	 *
	 * @return  iccflibIconClosed
	 * 
	 */	
	public Icon getIcon()
	{
		return iccflibIconClosed;
	}
	
	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getSelectedIcon()
	 *
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getSelectedIcon()
	 *
	 * @return iccflibIconOpened  
	 * 
	 */
	public Icon getSelectedIcon()
	{
		return iccflibIconOpened;
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#toString()
	 *
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#toString()
	 *
	 * @return Integer.toString(iccflibNum) + " (" + iccflibDesc + ")"
	 * 
	 */
	public String toString()
	{
		// Library 7 with description "Work" gives "7 (Work)".
		return Integer.toString(iccflibNum) + " (" + iccflibDesc + ")";
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getPathString()
	 *
	 * @return Integer.toString(iccflibNum)
	 * 
	 */	 
	public String getPathString()
	{
		// Only the number forms this node's path segment.
		return Integer.toString(iccflibNum);
	}
	
	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.updateStatusBarInfo()
	 *
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.updateStatusBarInfo()
	 * 
	 */
	public void updateStatusBarInfo()
	{
        getStatusBarInfo().setDetailsTextVisible(true);
        getStatusBarInfo().setStatusTextVisible(false);
        getStatusBarInfo().setCancelButtonVisible(false);
        getStatusBarInfo().setProgressTextVisible(false);
        getStatusBarInfo().setProgressBarVisible(false);

        // With 42 children the text starts "42 member(s) loaded", followed by fields appended from
        // the table model.
        String text = Utilities.appendStatusBarFields(
			Integer.toString(getChildCount()) + " member(s) loaded",
			tableModel);
    	  
        getStatusBarInfo().setDetailsText(text);		
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
	 *
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
	 * 
	 */
	public void init(com.ibm.vse.navigator.communication.CommunicationThread cm )
	{
		// lib must be resolved here, because run and cancel both depend on it.
		lib = getHost().getVSESystem().getVSEIccf().getVSEIccfLibrary(iccflibNum);
		
		statusBarInfo.setDetailsTextVisible(false);
		statusBarInfo.setStatusText("Looking for members...");		
		statusBarInfo.setStatusTextVisible(true);
		// The cancel button is tied to the host's data connection, so pressing it targets this
		// request's connection.
		statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
		statusBarInfo.setCancelButtonVisible(true);
		
		statusBarInfo.setProgressTextBegin("");
		// The counter starts at the current child count, which is 0 after loadChildrenWithFilter
		// removed the children; listAdded advances it.
		statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
		statusBarInfo.setProgressTextEnd(" member(s) loaded");
		statusBarInfo.setProgressTextVisible(true);		

		if(tableModel instanceof VSETableModel)
		{
			  // Sorting is switched off while members arrive, and the previous column is kept in
			  // sortCol for done.
			  sortCol = ((VSETableModel) tableModel).getSortingColumn();
			  ((VSETableModel) tableModel).setSortingColumn(VSETableModel.NO_SORTING);			
		}		
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
	 *
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
	 * 
	 */
	public void run(com.ibm.vse.navigator.communication.CommunicationThread cm)
	{
		try
		{
			// The listener is registered only for this request; the finally block removes it even
			// when getMemberList throws.
			lib.addVSEResourceListener(this);
			try
			{
				// Members are delivered through the listener callbacks, chiefly listAdded.
				lib.getMemberList(namefilter, userfilter);
			}
			finally
			{
				lib.removeVSEResourceListener(this);
			}
			
		}
		catch (Throwable e)
		{
			// Any failure of the listing is shown as a message through the data connection.
			getHost().getDataConnection().displayMsgForException(e);
		}
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
	 *
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
	 * 
	 */	
	public void cancel(com.ibm.vse.navigator.communication.CommunicationThread cm)
	{
		// lib is null before init resolves it and after done clears it, so nothing is signalled
		// then.
		if (lib != null)
			lib.setCancel(true);
			
		statusBarInfo.setDetailsTextVisible(true);
		statusBarInfo.setStatusTextVisible(false);
		statusBarInfo.setProgressTextVisible(false);
		statusBarInfo.setCancelButtonVisible(false);
	
		statusBarInfo.setDetailsText("Request cancelled");
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
	 * 
	 *
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
	 *
	 * set completlyLoaded to true
	 * Set all Nodes to correct status
	 * Update the view
	 * 
	 */
	public void done(com.ibm.vse.navigator.communication.CommunicationThread cm)
	{
		// Clearing lib means a later cancel only updates the status bar.
		lib = null;
		completlyLoaded = true;
		updateStatusBarInfo();

		// reset all status bar information
		Object[] popupObjects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getTree());

		// The frame's status bar is set in turn to each selected object's info, so the last
		// VSEAbstractObject in the array wins.
		for(int i = 0; i < popupObjects.length; i++)
		{
			if(popupObjects[i] instanceof VSEAbstractObject)
				 VSENavigator.getNavFrame().setStatusBarInfo(((VSEAbstractObject)popupObjects[i]).getStatusBarInfo());
		}
		
		VSENavigator.getNavFrame().resizeTableToFit(false);
		
		// Sorting comes back only for fewer than 100 rows; larger lists stay at NO_SORTING.
		if(tableModel instanceof VSETableModel && ((VSETableModel) tableModel).getRowCount() < 100)
			  ((VSETableModel) tableModel).setSortingColumn(sortCol);
	}

	/**
	 * @see com.ibm.vse.connector.VSEResourceListener#listStarted(com.ibm.vse.connector.VSEResourceEvent)
	 *
	 * @see com.ibm.vse.connector.VSEResourceListener#listStarted(com.ibm.vse.connector.VSEResourceEvent)
	 * 
	 */
	public void listStarted(com.ibm.vse.connector.VSEResourceEvent e)
	{
	}

	/**
	 * @see com.ibm.vse.connector.VSEResourceListener#listAdded(com.ibm.vse.connector.VSEResourceEvent)
	 *
	 * @see com.ibm.vse.connector.VSEResourceListener#listAdded(com.ibm.vse.connector.VSEResourceEvent)
	 * 
	 */
	public void listAdded(com.ibm.vse.connector.VSEResourceEvent e)
	{
		// Events carrying any other data type are ignored.
		if (e.getData() instanceof VSEIccfMember)
		{
			VSEIccfMember libmember = (VSEIccfMember) e.getData();

			try
			{
				// The member's calendar date is converted with Utilities.calendarToVSEDate before
				// the child node is built.
				add(new VSEICCFMember(this,
									  libmember.getName(),
									  libmember.getUser(),
									  Utilities.calendarToVSEDate(libmember.getDate()),
									  libmember.getFlags(),
									  libmember.getArchiveFlag()));
				
				
				statusBarInfo.setDetailsTextVisible(false);
				// After each add the counter shows the new child count, for example "3" after the
				// third member.
				statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
			}
			catch (Throwable ex)
			{
				// A failure for one member is reported, and later events still add their members.
				getHost().getDataConnection().displayMsgForException(ex);
			}
		}
	}

	/**
	 * @see com.ibm.vse.connector.VSEResourceListener#listEnded(com.ibm.vse.connector.VSEResourceEvent)
	 *
	 * @see com.ibm.vse.connector.VSEResourceListener#listEnded(com.ibm.vse.connector.VSEResourceEvent)
	 * 
	 */
	public void listEnded(com.ibm.vse.connector.VSEResourceEvent e)
	{
	}


	/**
	 * used to define the corresponding member class.
	 *
	 * 
	 */
	static Class vseICCFMemberClass;
	
	/**
	 * Helper method to load a class and handle any exceptions.
	 *
	 * @param className (String)
	 * @return (Class)
	 * 
	 */
	static Class loadClass(String className)
	{
		Class cl;

		try
		{
			// A checked ClassNotFoundException is turned into NoClassDefFoundError, an unchecked
			// error, so the conditional expression in loadChildrenWithFilter needs no try block.
			cl = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}

		return cl;
	}
}
