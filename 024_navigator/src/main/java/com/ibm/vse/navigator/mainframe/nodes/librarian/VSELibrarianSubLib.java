/*
 * Represents one VSE Librarian sublibrary as a navigator node and as a table row, and lists its
 * members or deletes it through the host's data connection. The table methods map column numbers 0
 * to 8 to the icon, name, creation stamp, counters and reclamation mode. loadChildrenWithFilter
 * and doDeleteReq set the shared action field (0 lists members, 1 deletes) and queue this object
 * as a worker. init then resolves the connector sublibrary, run lists or deletes it, and done or
 * cancel update the status bar. During a listing the connector calls listAdded, which turns member
 * results into child nodes inserted in sorted order.
 */
package com.ibm.vse.navigator.mainframe.nodes.librarian;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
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
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Serves as its own table row, its own communication worker and its own connector listener, so one
 * instance carries the state of both the node and its request in progress.
 */
public class VSELibrarianSubLib extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, VSEResourceListener
{
    public static final String copyright_notice2 = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" +
        "    All Rights Reserved. US Government Users Restricted Rights - Use," +
        " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Shared by all sublibrary nodes: the closed icon is returned by getIcon and so also fills
     * table column 0, while the opened icon is returned for the selected state.
     */
    protected static Icon libOpenedIcon = new ImageIcon(Utilities.getResource("images/librarian/lib_opened_icon.gif"));
    protected static Icon libClosedIcon = new ImageIcon(Utilities.getResource("images/librarian/lib_closed_icon.gif"));

    protected int sortingColumn; // temporarily used when adding new members
    /**
     * Set to true only in done after a member listing, and cleared again by unloadChildren.
     */
    protected boolean completlyLoaded; // is the object completely loaded?

    protected String slibName;
    protected VSEDate createDate;
    protected VSETime createTime;
    protected int members;
    protected int lockedMembers;
    protected int usedBlocks;
    protected int reclBlocks;
    protected int sizeLimit;
    protected int spaceReclamation;
    
    /**
     * Member name and type patterns passed to getMemberList; loadChildrenWithFilter replaces both
     * on every load, and an empty part becomes "*".
     */
    private String memberfilter = "*"; // filter for loading the sublib content
    private String typefilter = "*"; // filter for loading the sublib content
    
    /**
     * Connector handle for the current request: resolved in init, used by run and cancel, and set
     * back to null in done.
     */
    private VSESubLibrary sublib = null;
    
    /**
     * Chooses the request for init, run and done: 0 lists members, 1 deletes the sublibrary; it is
     * set just before the object is queued.
     */
    private int action;

    public static int getColumnCount()
    {
        // Nine columns: column 0 holds the icon and has no title, and columns 1 to 8 match
        // getColumnTitle and getValueAt.
        return 9;
    }

    public static String getColumnTitle(int column)
    {
        switch (column) {
            case 1: return "Name";
            case 2: return "Creation";
            case 3: return "Members";
            case 4: return "Locked members";
            case 5: return "Used blocks";
            case 6: return "Reclaimed blocks";
            case 7: return "Size limit";
            case 8: return "Space reclamation";
            default: return null;
        }
    }

    public Object getValueAt(int column)
    {
        switch (column) {
            case 0: return getIcon();
            case 1: return toString();
            // Date and time are formatted together; both are null when the node was built with the
            // name-only constructor.
            case 2: return Utilities.getStringFromDateAndTime(createDate, createTime);
            case 3: return Integer.toString(members);
            case 4: return Integer.toString(lockedMembers);
            case 5: return Integer.toString(usedBlocks);
            case 6: return Integer.toString(reclBlocks);
            case 7: return Integer.toString(sizeLimit);
            // Any value other than the two connector constants shows an empty cell.
            case 8: if (spaceReclamation == VSESubLibrary.SPACE_RECL_AUTOMATIC) return "automatic";
                    else if (spaceReclamation == VSESubLibrary.SPACE_RECL_IMMEDIATE) return "immediate";
                    else return "";
            default: return null;
        }
    }

    /**
     * Left empty, which matches isCellEditable returning false for every column.
     */
    public void setValueAt(Object value, int column)
    {
        
    }

    /**
     * Counter columns 3 to 7 get numeric sort keys instead of being ordered by their string cells;
     * every other column returns -1 and uses the normal sort.
     */
    public long getSortValue(int column)
    {
        switch (column) {
            case 3: return members;
            case 4: return lockedMembers;
            case 5: return usedBlocks;
            case 6: return reclBlocks;
            case 7: return sizeLimit;
            default: return -1; // normal sorting function is used
        }
    }

    public boolean isCellEditable(int column)
    {
        return false;
    }
    
    /**
     * Builds a node known only by its name: no creation stamp, with all counters and the
     * reclamation mode set to zero.
     */
    public VSELibrarianSubLib(VSELibrarianLib lib, String name)
    {
        this(lib, name, null, null, 0, 0, 0, 0, 0, 0);
    }

    public VSELibrarianSubLib(VSELibrarianLib lib, String slibName, VSEDate createDate, VSETime createTime, int members, int lockedMembers,
            int usedBlocks, int reclBlocks, int sizeLimit, int spaceReclamation)
    {
        super(lib);
        this.slibName = slibName;
        this.createDate = createDate;
        this.createTime = createTime;
        this.members = members;
        this.lockedMembers = lockedMembers;
        this.usedBlocks = usedBlocks;
        this.reclBlocks = reclBlocks;
        this.sizeLimit = sizeLimit;
        this.spaceReclamation = spaceReclamation;
        completlyLoaded = false;
    }
    
    public int getChildCost()
    {
        return 1;
    }
    
    /**
     * Joins the parent's path and this sublibrary name with a dot, for example parent path LIB1
     * and name SUB give LIB1.SUB; a node without a parent yields an empty string.
     */
    public String getPathName()
    {
        if (getParentObject() != null) {
            return getParentObject().getPathName() + "." +getPathString();
        }
        else {
            return "";
        }
    }
    
    // asks for confirmation before deleting, unless already deleted
    public boolean doDelete(boolean alreadyDeleted)
    {
        if (alreadyDeleted) return true;
        // From here both confirmation questions are always asked and messages are always shown.
        return doDeleteReq(true, true);
    }
    
     // returns if the sublibrary was successfully deleted
    private boolean doDeleteReq(boolean showMessages, boolean confirm)
    {
        if (confirm) {
            int userSelection = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Do you really want to delete this sublibrary? All " +
                    "members within this sublibrary will be lost, too!", "VSE Navigator", JOptionPane.YES_NO_OPTION);
            // Only a Yes answer goes on to the second question or the delete; any other dialog
            // result returns false here.
            if (userSelection != JOptionPane.YES_OPTION) return false;
            userSelection = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Are you absolutely sure that you "+
                    "want to delete this sublibrary?", "VSE Navigator", JOptionPane.YES_NO_OPTION);
            if (userSelection != JOptionPane.YES_OPTION) return false;
        }
        DataConnection dataConnection;
        try {
            dataConnection = getHost().getDataConnection();
            // With showMessages false the blocked check is skipped and the worker is queued
            // directly.
            if (showMessages && dataConnection.isSendingBlocked(true)) return false;
            // Must be set before the worker is queued, because init and run read it to take the
            // delete path.
            action = 1;
            dataConnection.addWorker(this);
        }
        catch (Throwable e) {
            // A failure while getting the connection or queuing the worker is only printed to
            // standard output and reported as a failed delete.
            System.out.println("--------------------------------------");
            System.out.println("Exception in class VSELibrarianSubLib");
            System.out.println("Function = doDeleteReq()");
            System.out.println("Exception = " + e);
            System.out.println("--------------------------------------");
            return false;
        }
        if (dataConnection != null) {
            // Blocks until the worker finishes; a false result is treated as a timeout, and the
            // node is left in the tree.
            if (!dataConnection.waitForWorkerFinished(this)) {
                if (showMessages) DataConnection.displayMsgForTimeOut();
                return false;
            }
        }
        // If the deleted node is the selected tree node, the selection moves to its parent and the
        // status bar follows the new selection.
        if (VSENavigator.getNavFrame().getTree().getLastSelectedPathComponent() == this) {
            VSENavigator.getNavFrame().getTree().setSelectionPath(new TreePath(getParentObject().getPath()));
            VSENavigator.getNavFrame().setStatusBarInfoToSelected();
        }
        // The parent is asked to unload and refresh so the deleted sublibrary drops out of its
        // list.
        getParentObject().unloadAndRefreshIfNeeded();
        return true;
    }
    
    public boolean loadChildren()
    {
        // Loads all members with the pattern *.*, which loadChildrenWithFilter splits into name
        // and type parts.
        return loadChildrenWithFilter("*.*");
    }
    
    public boolean loadChildrenWithFilter(String filter)
    {
        // Old rows are dropped first, so the table is empty even when there is no host or connect
        // fails and false is returned.
        if (tableModel instanceof VSETableModel) ((VSETableModel)tableModel).clearDataModel();
        else tableModel = new VSETableModel(VSELibrarianMember.class, 1, true);
        if (getHost() != null) {
            if (getHost().connect()) {
                DataConnection dataConnection = null;
                try {
                    dataConnection = getHost().getDataConnection();
                    if (dataConnection.isSendingBlocked(true)) return false;
                    // The filter is split into a member pattern and a type pattern by name and
                    // extension; an empty part falls back to "*", meaning match all.
                    memberfilter = Utilities.getFileNameWithoutExtension(filter);
                    typefilter = Utilities.getFileExtension(filter);
                    if (memberfilter.equals("")) memberfilter = "*";
                    if (typefilter.equals("")) typefilter = "*";
                    action = 0;
                    dataConnection.addWorker(this);
                    if (VSENavigator.getNavFrame().getStatusPanel() != null) VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
                    // True only means the listing was queued; members arrive later through
                    // listAdded, and completlyLoaded is set in done.
                    return true;
                }
                catch (Throwable e) {
                    System.out.println("--------------------------------------");
                    System.out.println("Exception in class VSELibrarianSubLib");
                    System.out.println("Function = loadChildrenWithFilter()");
                    System.out.println("Exception = " + e);
                    System.out.println("--------------------------------------");
                    return false;
                }
            }
        }
        return false;
    }
    
    public String getLibName()
    {
        // Returns the parent library's name, or an empty string when the parent is not a
        // VSELibrarianLib.
        if (getParentObject() instanceof VSELibrarianLib) return ((VSELibrarianLib)getParentObject()).toString();
        else return "";
    }
    
    public boolean isLeaf()
    {
        // Reported as a leaf even after members have been loaded as children.
        return true;
    }
    
    public void unloadChildren()
    {
        // After the reset, isCompletlyLoaded returns false until the next listing reaches done.
        super.unloadChildren();
        completlyLoaded = false;
    }
    
    public boolean isCompletlyLoaded()
    {
        return completlyLoaded;
    }
    
    public Icon getIcon()
    {
        return libClosedIcon;
    }

    public Icon getSelectedIcon()
    {
        return libOpenedIcon;
    }

    public String toString()
    {
        return slibName;
    }
    
    public int getNumMembers()
    {
        return members;
    }

    public int getLockedMembers()
    {
        return lockedMembers;
    }

    public int getUsedBlocks()
    {
        return usedBlocks;
    }

    public String getPathString()
    {
        return toString(); 
    }
    
    /**
     * Adds up records and library blocks over the member rows and counts rows with a non-empty
     * lock ID; the member count comes from getChildCount. For example, two members with 10 and 5
     * records, 2 and 1 blocks and one lock give "2 member(s) - 15 record(s) - 3 block(s) used - 1
     * locked".
     */
    public synchronized void updateStatusBarInfo()
    {
        int numRecords = 0;
        int numBlocks = 0;
        int numLocked = 0;
        if (tableModel instanceof VSETableModel) {
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                VSETableModelMember row = ((VSETableModel)tableModel).getRow(i);
                // Rows of any other type add nothing to the sums.
                if (row != null && row instanceof VSELibrarianMember) {
                    numRecords += ((VSELibrarianMember)row).getNumRecords();
                    numBlocks += ((VSELibrarianMember)row).getNumLibBlocks();
                    if (!((VSELibrarianMember)row).getLockID().equals("")) numLocked++;
                }
            }
        }
        // Hides the cancel button, progress text and bar and shows the details text again, undoing
        // the layout init set up for a listing.
        statusBarInfo.setCancelButtonVisible(false);
        statusBarInfo.setDetailsTextVisible(true);
        statusBarInfo.setStatusTextVisible(false);
        statusBarInfo.setProgressTextVisible(false);
        statusBarInfo.setProgressBarVisible(false);
        String text = Integer.toString(getChildCount()) + " member(s)" + " - " + Integer.toString(numRecords) + " record(s)" + " - " +
                Integer.toString(numBlocks) + " block(s) used" + " - " + Integer.toString(numLocked) + " locked";
        // Further fields taken from the table model are appended to the summary by the utility.
        text = Utilities.appendStatusBarFields(text, tableModel);
        statusBarInfo.setDetailsText(text);
    }

    public void init(CommunicationThread thread)
    {
        // Looks up the connector sublibrary by the parent library's libName and this node's name;
        // the parent must be a VSELibrarianLib, or the cast fails.
        sublib = getHost().getVSESystem().getVSELibrarian().getVSELibrary(((VSELibrarianLib)getParent()).libName).getVSESubLibrary(this.slibName);
        // For a listing the status bar switches to progress mode with a cancel button, and the
        // counter starts at the current child count.
        if (action == 0) {
            statusBarInfo.setDetailsTextVisible(false);
            statusBarInfo.setStatusText("Looking for members...");
            statusBarInfo.setStatusTextVisible(true);
            statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
            statusBarInfo.setCancelButtonVisible(true);
            statusBarInfo.setProgressTextBegin("");
            statusBarInfo.setProgressTextMiddle(Integer.toString(getChildCount()));
            statusBarInfo.setProgressTextEnd(" member(s) loaded");
            statusBarInfo.setProgressTextVisible(true);    
            if (tableModel instanceof VSETableModel) {
                // The current sort column is saved and sorting is switched off while rows are
                // inserted; done may restore it.
                sortingColumn = ((VSETableModel)tableModel).getSortingColumn();
                ((VSETableModel)tableModel).setSortingColumn(VSETableModel.NO_SORTING);
            }
        }
    }

    public void run(CommunicationThread thread)
    {
        try {
            // Action 0 lists members with the saved patterns, action 1 deletes the sublibrary on
            // the host, and any other value does nothing.
            if (action == 0) {
                // The listener is registered only while getMemberList runs and is removed in
                // finally, even when the listing throws, so later connector events do not reach
                // this node.
                sublib.addVSEResourceListener(this);
                try {
                    sublib.getMemberList(memberfilter, typefilter);
                } finally {
                    sublib.removeVSEResourceListener(this);
                }
            }
            else if (action == 1)
                sublib.delete();
        }
        catch (Throwable e) {
            // Errors from either request are shown through the data connection's message display
            // rather than passed to the caller.
            getHost().getDataConnection().displayMsgForException(e);
        }
    }
    
    public void cancel(CommunicationThread thread)
    {
        // sublib is null if cancel comes before init or after done, and then only the status bar
        // is reset.
        if (sublib != null) sublib.setCancel(true);
        statusBarInfo.setDetailsTextVisible(true);
        statusBarInfo.setStatusTextVisible(false);
        statusBarInfo.setProgressTextVisible(false);
        statusBarInfo.setCancelButtonVisible(false);
        statusBarInfo.setDetailsText("Request cancelled");
    }
    
    public void done(CommunicationThread thread)
    {
        // The connector handle is dropped for both actions; the rest applies only to a listing.
        sublib = null;
        if (action == 0) {
            completlyLoaded = true;
            // Counted on the event thread after the members queued there by listAdded.
            VSENavigator.getData().enqueueUpdateStatusBar(this);
            // The status bar is switched to the info of each node returned by getPopupObjects for
            // the tree in turn, so with several nodes the last one's info stays shown.
            Object [] popupObjects = VSENavigator.getNavFrame().getPopupObjects(VSENavigator.getNavFrame().getTree());
            for (int i = 0; i < popupObjects.length; i++) {
                if (popupObjects[i] instanceof VSEAbstractObject) VSENavigator.getNavFrame().setStatusBarInfo(((VSEAbstractObject)popupObjects[i]).getStatusBarInfo());
            }
            VSENavigator.getNavFrame().resizeTableToFit(false);
            // The saved sort column comes back only when fewer than 100 rows were loaded; with 150
            // rows, for example, the table stays unsorted as init left it.
            if ((tableModel instanceof VSETableModel) && ((VSETableModel)tableModel).getRowCount() < 100) ((VSETableModel)tableModel).setSortingColumn(sortingColumn);
        }
    }

    // the following functions are called by the connector

    public void listStarted(VSEResourceEvent event)
    {
    }

    public void listAdded(VSEResourceEvent event)
    {
        Object data = event.getData();
        // Event data of any other type is ignored.
        if (data instanceof VSELibraryMember) {
            VSELibraryMember librMem = (VSELibraryMember) data;
            try {
                // The creation and last-update calendars are each split into a VSE date and a VSE
                // time for the member node.
                VSELibrarianMember libMem = new VSELibrarianMember(this,
                        librMem.getName(), 
                        librMem.getType(), 
                        librMem.getLibrary(), 
                        librMem.getSubLibrary(), 
                        Utilities.calendarToVSEDate(librMem.getCreation()),
                        Utilities.calendarToVSETime(librMem.getCreation()),
                        Utilities.calendarToVSEDate(librMem.getLastUpdate()),
                        Utilities.calendarToVSETime(librMem.getLastUpdate()),
                        librMem.getNumberOfRecords(),
                        librMem.getNumberOfLibraryBlocks(),
                        librMem.getLogicalRecordLength(),
                        librMem.getFlags(),
                        librMem.getLockID());  
                statusBarInfo.setDetailsTextVisible(false);
                // The member is inserted in sorted position through the navigator data, then the
                // progress counter is set from getChildCount.
                VSENavigator.getData().insertSortedIntoTree(this, libMem);
                statusBarInfo.setProgressTextMiddle(Integer.toString(this.getChildCount()));
            }
            catch (Throwable e) {
                // A failure while building or inserting one member is shown as a message and not
                // passed back to the connector.
                getHost().getDataConnection().displayMsgForException(e);
            }
        }
    }

    public void listEnded(VSEResourceEvent event)
    {
    }
}
