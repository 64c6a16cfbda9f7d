/*
 * Represents one POWER queue of a host as a leaf node whose entries fill a table, and reloads
 * those entries with job, user and class filters. loadChildrenWithFilter clears the old rows,
 * prepares a table model for the entry type of the queue, stores the filters and queues this
 * object as a worker on the host's data connection. init then picks the connector queue for the
 * type, run asks it for the filtered entry list while listening for events, and listAdded turns
 * each reported entry into a child. done drops the queue reference, marks the node loaded and
 * writes the totals to the status bar. run needs init first, since only init sets the queue field
 * and done clears it again.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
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

// Used to browse the entries of a power queue
// (only for one queue at one time)
// When the filters are changed, all entries are removed from the table
// and the matching entries are loaded again
public class VSEPOWERQueue extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, VSEResourceListener
{
	// Provided to satisfy the renderer of the JTable
	public static int getColumnCount()
	{
		// Two columns: column 0 holds the icon and column 1 the queue name, matching
		// getColumnTitle and getValueAt.
		return 2;
	}

	// Provided to satisfy the renderer of the JTable
	public static String getColumnTitle(int column)
	{
		// Column 0 has no title because it only holds the icon; any column other than 0 or 1 also
		// yields null.
		switch (column)
		{
			case 0:
				return null;
			case 1:
				return "Queue";
		}
		return null;
	}

	public Object getValueAt(int column)
	{
		// Any column outside 0 and 1 returns null.
		switch (column)
		{
			case 0:
				return getIcon();
			case 1:
				return this.toString();
		}
		return null;
	}

	public void setValueAt(Object value, int column) {  }

	/**
	 * No column offers a numeric sort key, so -1 is returned for every column.
	 */
	public long getSortValue(int column) { return -1; }

	public boolean isCellEditable(int column) { return false; }

	/**
	 * These icons are shared by all queue nodes, and getIcon picks one by type.
	 */
	protected static Icon xmtIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/power/transmit.gif"));
	protected static Icon rdrIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/power/reader.gif"));
	protected static Icon punIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/power/puncher.gif"));
	protected static Icon lstIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/power/list.gif"));
	protected static Icon creIcon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/power/inCreation.gif"));

	/**
	 * Queue identifier compared against the VSEPOWER.QUEUE_ constants; it selects the table model,
	 * icon, name, connector queue and entry class.
	 */
	protected int type;
	/**
	 * Column that done applies when fewer than 100 rows were loaded; this class never assigns it,
	 * so here it keeps its default of 0.
	 */
	protected int sortCol;
	/**
	 * Set by done and cleared again by unloadChildren; the constructor starts it false.
	 */
	protected boolean completlyLoaded;
	/**
	 * Connector queue for one load: set in init, used by run and cancel, and reset to null in
	 * done.
	 */
	private VSEPowerQueue queue = null;
	/**
	 * Filters handed to getEntryList in run; "*" and '*' are the values loadChildren passes.
	 */
	private String jobfilter = "*";
	private String userfilter = "*";
	private char classfilter = '*';

	public VSEPOWERQueue(VSEAbstractObject parent, int type)
	{
		super(parent);
		this.type = type;
		completlyLoaded = false;
	}

	public int getQueueID()
	{
		return type;
	}

	public boolean loadChildren()
	{
		// Loads with every filter set to "*" and asks for a connection first.
		return loadChildrenWithFilter("*", "*", '*', true);
	}

	public boolean loadChildrenWithFilter(String jf, String uf, char cf, boolean connect)
	{
		// Drops previously loaded entry nodes so a filter change starts from an empty list.
		removeAllChildren();

		// If the table is already a VSETableModel, we just clear the model
		if (tableModel instanceof VSETableModel)
			((VSETableModel)tableModel).clearDataModel();
		else
		if (type == VSEPOWER.QUEUE_RDR)
			// else set a new table model
			tableModel = new VSETableModel(VSEPOWERReaderEntry.class, 1, true);
		else
		if (type == VSEPOWER.QUEUE_LST)
			tableModel = new VSETableModel(VSEPOWERListEntry.class, 1, true);
		else
		if (type == VSEPOWER.QUEUE_XMT)
			tableModel = new VSETableModel(VSEPOWERTransmitEntry.class, 1, true);
		else
		if (type == VSEPOWER.QUEUE_PUN)
			tableModel = new VSETableModel(VSEPOWERPuncherEntry.class, 1, true);
		else if (type == VSEPOWER.QUEUE_CRE)
			tableModel = new VSETableModel(VSEPOWERInCreationEntry.class, 1, true);
		else
			// This should never happen
			return false;

		// When connect is false the host is used as it is; an unconnected host then leads to the
		// "Request cancelled" branch.
		if (connect)
			getHost().connect();
  		if (getHost().isConnected())
		{
  			try
  			{
  				DataConnection dr = getHost().getDataConnection();
  				// When connecting, give up if sending on the data connection is blocked
  				if (connect && dr.isSendingBlocked(true))
  					return false;

  				// Filters are stored only once the connection is usable, so a failed attempt keeps
  				// the filters of the previous load.
  				jobfilter = jf;
  				userfilter = uf;
  				classfilter = cf;

  				// Queues this object on the data connection; entries arrive later through init,
  				// run and listAdded, so true means the request was queued, not that entries are
  				// loaded.
  				dr.addWorker(this);
  				// The status bar is only replaced when the frame has a status panel.
  				if (VSENavigator.getNavFrame().getStatusPanel() != null)
  	  				VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);

  				return true;
  			}
  			catch (Throwable t)
  			{
  				// Any failure while queuing is printed to standard output, and the method then
  				// falls through to return false.
  				System.out.println("--------------------------------------");
  				System.out.println("Exception in class VSEPOWERQueue");
  				System.out.println("Function = loadChildrenWithFilter()");
  				System.out.println("Exception = " + t);
  				System.out.println("--------------------------------------");
  			}
 		}
		else
		{
			// Without a connection the status bar shows only the details text, set to the cancel
			// message.
			statusBarInfo.setDetailsTextVisible(true);
			statusBarInfo.setStatusTextVisible(false);
			statusBarInfo.setProgressTextVisible(false);
			statusBarInfo.setCancelButtonVisible(false);
			statusBarInfo.setDetailsText("Request cancelled");
		}
		return false;
	}

	public void unloadChildren()
	{
		// Besides the inherited unloading, marks the node as not loaded, so isCompletlyLoaded
		// reports false until the next done.
		super.unloadChildren();
		completlyLoaded = false;
	}

	public boolean isCompletlyLoaded()
	{
		return completlyLoaded;
	}

	public boolean isLeaf()
	{
		// Reports a leaf even though listAdded adds entries as children through add.
		return true;
	}

	public int getChildCost()
	{
		return 10;
	}

	public static String getShortNameForQueueID(int queueID)
	{
		// Three-letter label for each queue; an unknown ID gives null.
		if (queueID == VSEPOWER.QUEUE_RDR)
			return "RDR";
		if (queueID == VSEPOWER.QUEUE_LST)
			return "LST";
		if (queueID == VSEPOWER.QUEUE_XMT)
			return "XMT";
		if (queueID == VSEPOWER.QUEUE_PUN)
			return "PUN";
		if (queueID == VSEPOWER.QUEUE_CRE)
			return "CRE";
		return null;
	}

	public Icon getIcon()
	{
		// An unknown type gives a null icon.
		if (type == VSEPOWER.QUEUE_RDR)
			return rdrIcon;
		if (type == VSEPOWER.QUEUE_LST)
			return lstIcon;
		if (type == VSEPOWER.QUEUE_XMT)
			return xmtIcon;
		if (type == VSEPOWER.QUEUE_PUN)
			return punIcon;
		if (type == VSEPOWER.QUEUE_CRE)
			return creIcon;
		return null;
	}

	public String toString()
	{
		// An unknown type gives an empty name, which getValueAt and getPathString pass on.
		if (type == VSEPOWER.QUEUE_RDR)
			return "Reader";
		if (type == VSEPOWER.QUEUE_LST)
			return "List";
		if (type == VSEPOWER.QUEUE_XMT)
			return "Transmit";
		if (type == VSEPOWER.QUEUE_PUN)
			return "Puncher";
		if (type == VSEPOWER.QUEUE_CRE)
			return "In Creation";
		return "";
	}

	public String getPathString()
	{
		// The path segment is just the display name, e.g. "Reader".
		return this.toString();
	}

	public static String getDispositionString(char c)
	{
		// Known disposition letters get a label; any other char is returned alone, e.g. 'X' gives
		// "X".
		switch (c)
		{
			case '*':
				return "* (running)";
			case 'D':
				return "D (delete)";
			case 'H':
				return "H (hold)";
			case 'K':
				return "K (keep)";
			case 'L':
				return "L (leave)";
		}
		return (new Character(c)).toString();
	}

	public void updateStatusBarInfo()
	{
		// Totals come from the rows of the table model, while the entry count in the text comes
		// from getChildCount.
		int numRec = 0;
		int numPagesListQueue = 0;
		int numActive = 0;
		if (tableModel instanceof VSETableModel)
		{
			VSETableModelMember obj;
			for (int i = 0; i < tableModel.getRowCount(); i++)
			{
				obj = ((VSETableModel)tableModel).getRow(i);
				// Rows of other types add nothing to records, pages or active.
				if (obj != null && obj instanceof VSEPOWERQueueEntry)
				{
					numRec += ((VSEPOWERQueueEntry)obj).getNumRecords();
					if (((VSEPOWERQueueEntry)obj).getDisposition() == '*')
						numActive++;
					// Pages are summed only for list queue entries.
					if (((VSEPOWERQueueEntry)obj).getQueueID() == VSEPOWER.QUEUE_LST)
						numPagesListQueue += ((VSEPOWERQueueEntry)obj).getNumPages();
				}
			}
		}

		getStatusBarInfo().setDetailsTextVisible(true);
		getStatusBarInfo().setStatusTextVisible(false);
		getStatusBarInfo().setCancelButtonVisible(false);
		getStatusBarInfo().setProgressTextVisible(false);
		getStatusBarInfo().setProgressBarVisible(false);
		// Example: 3 entries with 10, 20 and 5 records, one with disposition '*', and list pages
		// of 4, 6 and 0 give "3 entries received - 35 records - 10 pages - 1 active" before the
		// table model's fields are appended.
		String text = Integer.toString(this.getChildCount()) + " entries received" +
					  " - " + Integer.toString(numRec) + " records";
		// The pages part is left out when the sum is zero, as when no list queue entries are
		// present.
		if (numPagesListQueue > 0)
			text += " - " + Integer.toString(numPagesListQueue) + " pages";
		text += " - " + Integer.toString(numActive) + " active";
		text = Utilities.appendStatusBarFields(text, tableModel);
		getStatusBarInfo().setDetailsText(text);
	}

	public void init(CommunicationThread ct)
	{
		// Chooses the connector queue that matches type; with an unknown type the field keeps its
		// current value.
		VSEPower power = getHost().getVSESystem().getVSEPower();
		if (type == VSEPOWER.QUEUE_RDR)
			queue = power.getReaderQueue();
		if (type == VSEPOWER.QUEUE_LST)
			queue = power.getListQueue();
		if (type == VSEPOWER.QUEUE_XMT)
			queue = power.getTransmitQueue();
		if (type == VSEPOWER.QUEUE_PUN)
			queue = power.getPunchQueue();
		if (type == VSEPOWER.QUEUE_CRE)
			queue = power.getInCreationQueue();

		// Switches the status bar to progress mode: a status line, a counter starting at "0
		// entries received" that listAdded raises, and a cancel button tied to the host's data
		// connection.
		getStatusBarInfo().setDetailsTextVisible(false);
		getStatusBarInfo().setStatusText("Looking for entries...");
		getStatusBarInfo().setStatusTextVisible(true);
		getStatusBarInfo().setCancelButtonVisible(true);
		getStatusBarInfo().setProgressTextBegin("");
		getStatusBarInfo().setProgressTextMiddle("0");
		getStatusBarInfo().setProgressTextEnd(" entries received");
		getStatusBarInfo().setProgressTextVisible(true);
		getStatusBarInfo().setCancelButtonDataConnection(getHost().getDataConnection());
		VSENavigator.getNavFrame().setStatusBarInfo(getStatusBarInfo());
	}

	public void run(CommunicationThread ct)
	{
		try
		{
			// The listener is registered only for the duration of getEntryList, so listAdded
			// receives each entry as it is reported; the finally block removes it even when the
			// call throws.
			queue.addVSEResourceListener(this);
			try
			{
				queue.getEntryList(jobfilter, userfilter, classfilter);
			}
			finally
			{
				queue.removeVSEResourceListener(this);
			}
		}
		catch (Throwable t)
		{
			// Errors are shown through the data connection instead of propagating to the caller.
			getHost().getDataConnection().displayMsgForException(t);
		}
	}

	public void cancel(CommunicationThread ct)
	{
		// queue is null before init and after done, so the cancel flag is set only while a load
		// holds a queue.
		if (queue != null) {queue.setCancel(true);}
		getStatusBarInfo().setDetailsTextVisible(false);
	    getStatusBarInfo().setStatusText("Request cancelled");
	}

	public void done(CommunicationThread ct)
	{
		// After the queue is dropped, a later cancel no longer reaches it.
		queue = null;
		completlyLoaded = true;
		updateStatusBarInfo();
		// Sorting is applied only to small results: 99 rows are sorted, while 100 or more are left
		// as they are.
		if (tableModel instanceof VSETableModel && ((VSETableModel)tableModel).getRowCount() < 100)
			((VSETableModel)tableModel).setSortingColumn(sortCol);

		VSENavigator.getNavFrame().resizeTableToFit(false);
	}

	/**
	 * Start and end events need no action; only listAdded does work.
	 */
	public void listStarted(VSEResourceEvent ve)
	{

	}

	public void listAdded(VSEResourceEvent ve)
	{
		// Events whose data is not a VSEPowerEntry are ignored.
		if (ve.getData() instanceof VSEPowerEntry)
		{
			VSEPowerEntry entry = (VSEPowerEntry)ve.getData();
			VSEPOWERQueueEntry pe = null;
			try
			{
				// Each branch builds the entry class that matches this queue type; the reader
				// entry gets no record format, and the in-creation entry also takes owning task,
				// owning task type, creator and target queue.
				if (type == VSEPOWER.QUEUE_RDR)
					pe = new VSEPOWERReaderEntry(this,
												 entry.getName(), entry.getNumber(), entry.getSuffix(),
												 entry.getQueueEntryNumber(), entry.getPowerClass(),
												 entry.getPriority(), entry.getDisposition(),
												 Utilities.calendarToVSEDate(entry.getCreation()),
												 Utilities.calendarToVSETime(entry.getStartTime()),
												 Utilities.calendarToVSETime(entry.getStopTime()),
												 entry.getUserInfo(),
												 entry.getNumberOfCopies(),
												 entry.getNumberOfRecordsSpooled(),
												 entry.getNumberOfPagesSpooled(),
												 entry.getNumberOfCardsSpooled(),
												 entry.getTargetNode(), entry.getTargetUser(),
												 entry.getOriginNode(), entry.getOriginUser(),
												 entry.getSystemID(),
												 entry.getCompactionTableName(),
												 entry.getFormularID(),
												 entry.getDistributionCode(),entry.getQueue());
				if (type == VSEPOWER.QUEUE_LST)
					pe = new VSEPOWERListEntry(this,
											   entry.getName(), entry.getNumber(), entry.getSuffix(),
											   entry.getQueueEntryNumber(), entry.getPowerClass(),
											   entry.getPriority(), entry.getDisposition(),
											   Utilities.calendarToVSEDate(entry.getCreation()),
											   Utilities.calendarToVSETime(entry.getStartTime()),
											   Utilities.calendarToVSETime(entry.getStopTime()),
											   entry.getUserInfo(),
											   entry.getNumberOfCopies(),
											   entry.getRecordFormat(),
											   entry.getNumberOfRecordsSpooled(),
											   entry.getNumberOfPagesSpooled(),
											   entry.getNumberOfCardsSpooled(),
											   entry.getTargetNode(), entry.getTargetUser(),
											   entry.getOriginNode(), entry.getOriginUser(),
											   entry.getSystemID(),
											   entry.getCompactionTableName(),
											   entry.getFormularID(),
											   entry.getDistributionCode(),entry.getQueue());
				if (type == VSEPOWER.QUEUE_XMT)
					pe = new VSEPOWERTransmitEntry(this,
						   	   					   entry.getName(), entry.getNumber(), entry.getSuffix(),
						   	   					   entry.getQueueEntryNumber(), entry.getPowerClass(),
						   	   					   entry.getPriority(), entry.getDisposition(),
						   	   					   Utilities.calendarToVSEDate(entry.getCreation()),
						   	   					   Utilities.calendarToVSETime(entry.getStartTime()),
						   	   					   Utilities.calendarToVSETime(entry.getStopTime()),
						   	   					   entry.getUserInfo(),
						   	   					   entry.getNumberOfCopies(),
						   	   					   entry.getRecordFormat(),
												   entry.getNumberOfRecordsSpooled(),
												   entry.getNumberOfPagesSpooled(),
												   entry.getNumberOfCardsSpooled(),
												   entry.getTargetNode(), entry.getTargetUser(),
												   entry.getOriginNode(), entry.getOriginUser(),
												   entry.getSystemID(),
												   entry.getCompactionTableName(),
												   entry.getFormularID(),
												   entry.getDistributionCode(),entry.getQueue());
				if (type == VSEPOWER.QUEUE_PUN)
					pe = new VSEPOWERPuncherEntry(this,
												  entry.getName(), entry.getNumber(), entry.getSuffix(),
												  entry.getQueueEntryNumber(), entry.getPowerClass(),
												  entry.getPriority(), entry.getDisposition(),
												  Utilities.calendarToVSEDate(entry.getCreation()),
												  Utilities.calendarToVSETime(entry.getStartTime()),
												  Utilities.calendarToVSETime(entry.getStopTime()),
												  entry.getUserInfo(),
												  entry.getNumberOfCopies(),
												  entry.getRecordFormat(),
												  entry.getNumberOfRecordsSpooled(),
												  entry.getNumberOfPagesSpooled(),
												  entry.getNumberOfCardsSpooled(),
												  entry.getTargetNode(), entry.getTargetUser(),
												  entry.getOriginNode(), entry.getOriginUser(),
												  entry.getSystemID(),
												  entry.getCompactionTableName(),
												  entry.getFormularID(),
												  entry.getDistributionCode(),entry.getQueue());
				if (type == VSEPOWER.QUEUE_CRE)
					pe = new VSEPOWERInCreationEntry(this,
							entry.getName(), entry.getNumber(), entry.getSuffix(),
							entry.getQueueEntryNumber(), entry.getPowerClass(),
							entry.getPriority(), entry.getDisposition(),
							Utilities.calendarToVSEDate(entry.getCreation()),
							Utilities.calendarToVSETime(entry.getStartTime()),
							Utilities.calendarToVSETime(entry.getStopTime()),
							entry.getUserInfo(),
							entry.getNumberOfCopies(),
							entry.getRecordFormat(),
							entry.getNumberOfRecordsSpooled(),
							entry.getNumberOfPagesSpooled(),
							entry.getNumberOfCardsSpooled(),
							entry.getTargetNode(), entry.getTargetUser(),
							entry.getOriginNode(), entry.getOriginUser(),
							entry.getSystemID(),
							entry.getCompactionTableName(),
							entry.getFormularID(),
							entry.getDistributionCode(),
							entry.getOwningTask(),
							entry.getOwningTaskType(),
							entry.getCreator(),
							entry.getTargetQueue(),
							entry.getQueue());


				// Adds the new node as a child, which raises the getChildCount used for the
				// progress counter below.
				add(pe);

				getStatusBarInfo().setDetailsTextVisible(false);
				getStatusBarInfo().setStatusTextVisible(true);
				getStatusBarInfo().setProgressTextMiddle(Integer.toString(getChildCount()));
				getStatusBarInfo().setProgressTextVisible(true);
		    }
			catch (Throwable t)
			{
				// A failure for one entry is reported without ending the method with an exception.
				getHost().getDataConnection().displayMsgForException(t);
			}
		}
	}

	public void listEnded(VSEResourceEvent ve)
	{

	}

}
