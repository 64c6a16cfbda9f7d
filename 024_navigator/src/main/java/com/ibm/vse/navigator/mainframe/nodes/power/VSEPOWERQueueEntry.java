/*
 * Represents one POWER spool queue entry as a navigator node and carries out requests on it by
 * acting as a CommunicationWorker on its host's data connection. The public request methods store
 * an action code, a copy mode and destination data in instance fields, queue this object with
 * addWorker, and most then block in waitForWorkerFinished. The communication thread then calls
 * init, which looks up the connector entry and prepares the status bar, and run, which dispatches
 * on action: 0 copy by mode, 1 delete, 2 refresh, 3 cancel. It finishes with done, which drops the
 * connector entry and refreshes the destination. Because run reads its parameters only from these
 * shared fields, they must all be set before addWorker.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.DownloadStream;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;

import javax.swing.JOptionPane;

//	******************************************************************************
// Package       : com.ibm.vse.navigator.mainframe.nodes.power
// Description   : Class for a POWER queue entry
//******************************************************************************
public abstract class VSEPOWERQueueEntry
	extends com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject
	implements com.ibm.vse.navigator.communication.CommunicationWorker
{
	
	/**
	 * Entry attributes shown in the navigator. The constructor fills them, and a refresh request
	 * (action 2) reloads most of them from the connector. jobName, jobNumber, jobSuffix and
	 * queueID stay as constructed, and they are used to find the entry again on the host.
	 */
	public String				jobName;
	public int					numRecSpooled;
	public int					jobNumber;
	public int					numPagesSpooled;
	public int					jobSuffix;
	public int					numCardsSpooled;
	public char					jobClass;
	public String				targetNode;
	public int					priority;
	public String				targetUser;
	public char					disposition;
	public String				originNode;
	public com.ibm.vse.navigator.common.VSEDate				creationDate;
	public String				originUser;
	public com.ibm.vse.navigator.common.VSETime				startTime;
	public char					systemID;
	public com.ibm.vse.navigator.common.VSETime				stopTime;
	public String				compactionTableName;
	public String				userInfo;
	public String				formID;
	public int					numOfCopies;
	public String				distCode;
	public int					queueID;
	public int					recordFormat;
	/**
	 * Handed to the connector entry in init when the server version is high enough. It is also
	 * given to the host-to-host copy plugin as the source entry number.
	 */
	public int					queueEntryNumber;
	
	// POWER Queue Monitor Extensions
	public java.lang.String	owningTask;
	public char					taskType;
	public java.lang.String	creator;
	/**
	 * Used only for entries in the in-creation queue. init and run pass it on as the queue that
	 * such an entry belongs to, in place of queueID.
	 */
	public int					targetQueue;
	
	/**
	 * Read by run to decide whether an exception is shown to the user. Only doDeleteReq and
	 * showErrorMsg store it. The other request methods take their own showMsg parameter without
	 * storing it, so run uses whatever value was stored last.
	 */
	protected boolean 								showMsg = true;
	
	// global data
	protected int                                   mode;

	// global data for mode == MODE_COPYTOLOCAL
	protected boolean						        deleteAfterCopy;			//  Delete after copy?
	/**
	 * Refreshed and then cleared in done once a local download completes.
	 */
	protected com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder destinationFolder;	//	Destination of the downloaded file
    
	// global data for mode == MODE_COPYTOSUBLIB
	protected com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib destinationSubLib = null;
	
	// global data for mode == MODE_HOSTTOHOST
	protected VSEPOWERQueue destinationQueue = null;
	
	// global data for mode == MODE_COPYTOLOCAL
	protected java.io.File								saveFile;					//	File receiving the downloaded data

    // global data for mode == MODE_COPYTOSUBLIB
    protected boolean                               doOverwrite;                //  Overwrite?

    // global data for mode == MODE_COPYTOLOCAL
    protected boolean                               transferASA;                //  ASA?
    protected boolean                               transferMCC;                //  MCC?

	/**
	 * Values compared against mode. MODE_COPYTOLOCAL, MODE_COPYTOSUBLIB and MODE_HOSTTOHOST are
	 * the ones the copy methods assign.
	 */
	public static int                               MODE_NOMODE = 0;
	public static int                               MODE_COPYTOLOCAL = 1;
	public static int                               MODE_COPYTOSUBLIB = 2;
	public static int                               MODE_HOSTTOHOST = 5;

	/**
	 * Request code that every public request method sets before queuing this worker: 0 copy, 1
	 * delete, 2 refresh, 3 cancel on the host. init, run, cancel and done all branch on it.
	 */
	private int										action;
	/**
	 * Connector-side entry. init looks it up fresh for each request and done sets it back to null,
	 * so it is only valid between those two calls.
	 */
	private com.ibm.vse.connector.VSEPowerEntry ent = null;
	/**
	 * Written by run on the communication thread and read by doDeleteReq on the caller's thread
	 * after the wait. volatile makes the write visible across the two threads.
	 */
	private volatile boolean runFailed = false;

	
  	//	******************************************************************************
  	//	Constructor
  	//	******************************************************************************
 	public VSEPOWERQueueEntry(
  		com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject parent,
  		java.lang.String jName, int jNum, int jSuffix, 
  		int queueEntryNumber ,
  		char jClass, int pri,
  		char disp, com.ibm.vse.navigator.common.VSEDate creationDate, com.ibm.vse.navigator.common.VSETime startTime, 
  		com.ibm.vse.navigator.common.VSETime stopTime, java.lang.String userInfo, int numOfCopies,
  		int recfm, int numRecSpooled, int numPagesSpooled, int numCardsSpooled, java.lang.String targetNode,
  		java.lang.String targetUser, java.lang.String originNode, java.lang.String originUser,
  		char systemID, java.lang.String compactionTableName,
  		java.lang.String formID, java.lang.String distCode, int qID)
  	{
  		// Stores every spool attribute as given. No host call happens here.
  		super(parent);
  		jobName = jName;
  		jobNumber = jNum;
  		jobSuffix = jSuffix;
  		this.queueEntryNumber = queueEntryNumber;
  		jobClass = jClass;
  		priority = pri;
  		disposition = disp;
  		this.creationDate = creationDate;
  		this.startTime = startTime;
  		this.stopTime = stopTime;
  		this.userInfo = userInfo;
  		this.numOfCopies = numOfCopies;
  		recordFormat = recfm;
  		this.numRecSpooled = numRecSpooled;
  		this.numPagesSpooled = numPagesSpooled;
  		this.numCardsSpooled = numCardsSpooled;
  		this.targetNode = targetNode;
  		this.targetUser = targetUser;
  		this.originNode = originNode;
  		this.originUser = originUser;
  		this.systemID = systemID;
  		this.formID = formID;
  		this.compactionTableName = compactionTableName;
  		this.distCode = distCode;
  		this.queueID = qID;
  		
  		// POWER Queue Monitor Extensions
  		owningTask = new String("");
  		// The Queue Monitor fields are not constructor parameters, so they start blank, with
  		// targetQueue set to 0.
  		taskType = ' ';
  		creator = new String("");
  		targetQueue = 0;
  		
  		// A new entry has no pending cut and no copy destination.
  		deleteAfterCopy = false;
  		destinationSubLib = null;
  		destinationQueue = null;
  	}

	//	******************************************************************************
	//	getFormatString(int) 
	//	Returns the String for the given recfm
	//	******************************************************************************
	static public String getFormatString(int fmt)
	{
		// The first matching connector record format constant wins. Any code that matches none of
		// them gives an empty label rather than an error.
		if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_SCSPRINT)
		{
			return "SCS Print";
		}
		else if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_BSM_MAPPING)
		{
			return "BSM Mapping";
		}
		else if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_3270)
		{
			return "3270";
		}
		else if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_CPDS_STREAM)
		{
			return "CPDS Stream";
		}
		else if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_ESCAPE_MODE)
		{
			return "Escape Mode";
		}
		else if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_ASA)
		{
			return "ASA";
		}
		else if (fmt == com.ibm.vse.connector.VSEPowerEntry.RECFM_MCC)
		{
			return "MCC";
		}
		else
		{
			return "";
		}
	}
	
  	//	******************************************************************************
  	//	functions to return jobName or jobNumber
  	//	******************************************************************************
 	public java.lang.String getJobName()
  	{
  		return jobName;
  	}
  	public int getJobNumber()
  	{
  		return jobNumber;
  	}
  	public int getJobSuffix()
  	{
  		return jobSuffix;
  	}

	//	******************************************************************************
	//	override function getChildCost
	//	returns the number of subnode to be countet
	//	******************************************************************************
	public int getChildCost()
	{ 
		// Each entry counts as a single node.
		return 1; 
	}  

	//	******************************************************************************
	//	getQueueID() 
	//	returns the queue ID to which this entry belongs 
	//	******************************************************************************
	public int getQueueID()
	{
		// Derives the queue from the parent node, not from the queueID field. An entry that is not
		// under a VSEPOWERQueue reports QUEUE_NOTHING.
		if ( getParentObject() instanceof VSEPOWERQueue )
            return ((VSEPOWERQueue)getParentObject()).getQueueID();
        else
            return VSEPOWER.QUEUE_NOTHING;
	}

	//	******************************************************************************
	//	override function refresh
	//	******************************************************************************
	public void refresh()
	{
	    // Refreshes with messages enabled and drops the boolean result.
	    refresh(true);
	}

	//	******************************************************************************
	//	refresh/cancel
	//	Cancel a POWER queue entry.
	//	******************************************************************************
	public void cancel(boolean showMsg)
	{
        // Asks the host to cancel this POWER entry (action 3) and waits for it. This differs from
        // cancel(CommunicationThread), which aborts a request that is already running.
        DataConnection dc = null;
        try
        {
            dc = getHost().getDataConnection();
            // With showMsg true, a blocked connection ends the call before anything is queued.
            // With showMsg false the blocked check is skipped entirely.
            if ((showMsg) && (dc.isSendingBlocked(true)))
                return;
    
            // action must be set before addWorker, because the communication thread reads it in
            // init and run.
            action = 3;
    		dc.addWorker(this);
        } 
        catch (Throwable exc)
        {
            System.out.println("--------------------------------------");
            System.out.println("Exception in class VSEPOWERQueueEntry");
            System.out.println("Function = refresh()");
            System.out.println("Exception = " + exc);
            System.out.println("--------------------------------------");
            return;
        }
		
        // On a timeout the user is told only when showMsg is true. Either way the method just
        // returns.
        if (!dc.waitForWorkerFinished(this))
        {
            if (showMsg)
            {
    			DataConnection.displayMsgForTimeOut();
            }
			return;
		}
	}

	/**
	 * Returns false when the connection is blocked (checked only if showMsg), when queuing throws,
	 * or when the wait times out. Otherwise it returns true, which means the worker finished
	 * within the wait.
	 */
	public boolean refresh(boolean showMsg) {
		DataConnection dc = null;
		try {
			dc = getHost().getDataConnection();
			if ((showMsg) && (dc.isSendingBlocked(true)))
				return false;
			action = 2;

			dc.addWorker(this);
		} catch (Throwable exc) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function = refresh()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return false;
		}
		if (!dc.waitForWorkerFinished(this)) {
			if (showMsg)
				DataConnection.displayMsgForTimeOut();
			return false;
		} else {
			// The fields that run reloaded are pushed into the detail table row. This happens only
			// when this object is a table model member and the current model is a VSETableModel.
			if (this instanceof VSETableModelMember) {
            	Object mod = VSENavigator.getNavFrame().getDetailTable().getModel();
            	if (mod instanceof VSETableModel) {
            		((VSETableModel)mod).updateRow((VSETableModelMember)this);
            	}
            	return true;
            } else {
            	return true;
            }
		}
	}
   
	//	******************************************************************************
	//	override function doCut
	//	******************************************************************************
	public boolean doCut(com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject destinationObject, boolean checkOnly)
	{
		// Check mode only decides whether a drop is allowed. Null and local folders are always
		// accepted. On another host, the target host must connect, and only a POWER queue is
		// accepted there. On the same host every target passes. The connect attempt happens during
		// this check.
		if (checkOnly)
		{
			if (destinationObject instanceof com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder)
				return true;
			if (destinationObject == null)
				return true;
			// destinationObject is known to be non-null here, because null returned true above.
			if (getHost() != destinationObject.getHost())
			{
				//	Connect to new host
				if (destinationObject.getHost() == null || !destinationObject.getHost().connect())
					//	Not connected -> error
					return false;

				if (destinationObject instanceof VSEPOWERQueue)
					return true;

				return false;
			}
			return true;
		}
		else
		{
			if (!checkOnly)
			{
				// Perform mode dispatches on the destination type. deleteAfterCopy is set before
				// any copy is queued, so run deletes the source entry once the copy succeeds.
				if (destinationObject == null)
					return false;
					
				// Cut is a copy that deletes the source entry afterwards
				deleteAfterCopy = true;
				// Prompts before overwriting and queues the download without waiting. The result
				// of copyToLocalFolder is ignored, so true is returned even when the user declined
				// to overwrite.
				if (destinationObject instanceof LocalFolder)
				{
					copyToLocalFolder((LocalFolder)destinationObject, true, false, false, false);
					return true;
				}
				// A sublibrary must be on the same host. This copy waits for the worker, with no
				// overwrite and messages on.
				if (destinationObject instanceof VSELibrarianSubLib)
				{
					if (getHost() != destinationObject.getHost())
						return false;
					if (!destinationObject.getHost().connect())
						return false;
					copyToLibrarianSubLib((VSELibrarianSubLib)destinationObject, false, true);
					return true;
				}
				// A POWER queue is a valid target only on another host, and a same-host queue
				// returns false. The host-to-host copy is queued without waiting.
				if (destinationObject instanceof VSEPOWERQueue)
				{
					if (getHost() != destinationObject.getHost())
					{
						if (!destinationObject.getHost().connect())
							return false;
						copyHostToHost((VSEPOWERQueue)destinationObject, true);
						return true;
					}
					else 
						return false;
				}
			}
			// Destinations of any other type are left to the superclass.
			return super.doCut(destinationObject, checkOnly);
		}
	}
			

	//	******************************************************************************
	//	override function doCopy
	//	******************************************************************************
	public boolean doCopy(com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject destinationObject, boolean checkOnly)
	{
		// Applies the same acceptance rules as the check mode of doCut.
		if (checkOnly)	
		{
			if (destinationObject == null)
				return true;
			if (destinationObject instanceof LocalFolder)
				return true;
			// On a different host only POWER queues are valid targets
			if (getHost() != destinationObject.getHost())
			{
				//	Connect to new host
				if (destinationObject.getHost() == null || !destinationObject.getHost().connect())
					//	Not connected -> error
					return false;
				if (destinationObject instanceof VSEPOWERQueue)
					return true;		
				return false;
			}
			return true;
		}	
		else
		{
			if (!checkOnly)
			{
				if (destinationObject == null)
					return false;
				
				// Cleared explicitly, because a previous cut on this object may have left it true.
				deleteAfterCopy = false;
				if (destinationObject instanceof LocalFolder)
				{
					copyToLocalFolder((LocalFolder)destinationObject, true, false, false, false);
					return true;
				}
				if (destinationObject instanceof VSELibrarianSubLib)
				{
					if (getHost() != destinationObject.getHost())
						return false;
					if (!destinationObject.getHost().connect())
						return false;
					copyToLibrarianSubLib((VSELibrarianSubLib)destinationObject, false, true);
					return true;
				}
				if (destinationObject instanceof VSEPOWERQueue)
				{
					if (getHost() != destinationObject.getHost())
					{
						if (!destinationObject.getHost().connect())
							return false;
						copyHostToHost((VSEPOWERQueue)destinationObject, true);
						return true;
					}
					else 
						return false;
				}
			}
			return super.doCopy(destinationObject, checkOnly);	
		}
	}

	//	******************************************************************************
	//	override function doDelete
	//	******************************************************************************
	public boolean doDelete(boolean checkOnly)
	{
		// Deletion is always offered. The real delete asks for confirmation first.
		if (checkOnly)
			return true;
		return doDeleteReq(true);
	}

	//	******************************************************************************
	//	override function doDeleteMultiple
	//	******************************************************************************
  	public boolean doDeleteMultiple(boolean checkOnly, Object[] o)
  	{
	  	// Each selected entry is deleted through its own doDeleteReq(false), so there is no second
	  	// confirmation, and a failure reports "Could not delete the entry." for that entry. answer
	  	// becomes 1 after "Yes to all". For example, with entries A, B and C, answering "Yes to
	  	// all" on A deletes A, B and C without further dialogs. "No" skips only the current entry,
	  	// and "No to all" stops the loop.
	  	if (checkOnly)		
	  		return true;
	  	else
	  	{
	  		int answer = 0;
	  		// A null selection counts as nothing to delete and as success.
	  		if (o == null)
	  			return true;
	  		for (int x = 0; x < o.length; ++x)
	  		{
	  			// Objects that are not queue entries are skipped with a console message, and the
	  			// loop carries on with the rest.
	  			if (!(o[x] instanceof VSEPOWERQueueEntry))
	  			{
	  				System.out.println("Internal error in doMultipleDelete(): obj to delete is no VSEPOWERQueueEntry");
	  				continue;
	  			}
	  			VSEPOWERQueueEntry e = (VSEPOWERQueueEntry)o[x];
	  			
	  			if (answer == 1) {
	  			    e.doDeleteReq(false);
	  			} else {
				    String msg = " Do you want to delete this entry?";
				    String title = "POWER entry '" + e.getJobName() + "." + e.getJobNumber() + "'";
				    String opts[] = {"Yes", "No", "Yes to all", "No to all"};
				    String answ = JOptionPaneInvoker.getDefaultInstance().showDynamicDialog(VSENavigator.getNavFrame(), msg, title, opts, opts[0]);
				    
				    if (answ.equals("Yes"))
				        e.doDeleteReq(false);
				    else if (answ.equals("Yes to all")) {
				        e.doDeleteReq(false);
				        answer = 1;
				    } else if (answ.equals("No to all"))
				        break;
				}
	  		}
	  	}
	  	// The method reports true whatever each individual delete returned.
	  	return true;
  	}


	//	******************************************************************************
	//	function doDeleteReq
	//	Delete the entry from the POWER Queue
	//	******************************************************************************
	public boolean doDeleteReq(boolean showMsg)
	{
		// An interactive delete asks first. Any answer other than Yes ends the call without
		// contacting the host.
		if (showMsg)
		{
			String title, msg;
			title = "POWER entry '" + getJobName() + "." + getJobNumber() + "'"; //quoted
			msg = "Do you really want to delete this entry?";
			
			// Only an explicit Yes goes on with the delete.
			int decision = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), msg, title, JOptionPane.YES_NO_OPTION);
            if (decision != JOptionPane.YES_OPTION)
                return false;
		}

			
		DataConnection dc = null;
		try
		{
			//	Put this request in the request list if no other request is running
			dc = getHost().getDataConnection();
			
			// As in the other request methods, the blocked-sending check runs only when messages
			// are allowed.
			if ((showMsg) && (dc.isSendingBlocked(true)))
				return false;
			action = 1;
			// Stored so that exactly one message appears on failure. With showMsg true, run
			// displays the exception itself. With showMsg false, run stays silent and this method
			// shows the generic error below.
			this.showMsg = showMsg;
			dc.addWorker(this);
		} 
		catch (Throwable exc)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function = doDeleteReq()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return false;
		}
       		
       	//	Wait, until the request is done
       	if (!dc.waitForWorkerFinished(this))
       	{
            // A timeout produces the timeout notice in interactive mode, and the generic delete
            // error otherwise.
            if (showMsg)
            {
    			DataConnection.displayMsgForTimeOut();
            }
			else
			{
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not delete the entry.", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		
		// Only valid after the wait succeeded, because run resets it at its start and sets it in
		// its catch block.
		if (runFailed)
		{
			if (!showMsg)
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not delete the entry.", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		//	Delete from nav tree and table
		if ( getParentObject() instanceof VSEPOWERQueue )
        {
            ((VSEPOWERQueue)getParentObject()).removeFromTreeAndTable(this);
            ((VSEPOWERQueue)getParentObject()).updateStatusBarInfo();
        }
		// The entry leaves the tree and the table only after the worker finished within the wait
		// without an error.
		return true;
	}	// doDeleteReq
	
	//	******************************************************************************
	//	override function toString, getPathString
	//	Built String representation of this POWER entry
	//	******************************************************************************
	public String toString()
	{ 	
		// Builds jobName.jobNumber and appends a three-digit bracketed suffix outside the reader
		// queue when the suffix is non-zero. For example, JOBA, 123 and suffix 7 on the list queue
		// give "JOBA.123 [007]", and suffix 45 gives "[045]". Suffix 0, or any entry in the reader
		// queue, gives "JOBA.123".
		return jobName + "." + Integer.toString(jobNumber) +
			(getQueueID() != VSEPOWER.QUEUE_RDR?
				(jobSuffix == 0? 
					""
					: " [" + ((jobSuffix < 10)? "00" : ((jobSuffix < 100)? "0" : "")) + Integer.toString(jobSuffix) + "]") : ""); 
	}
	public String getPathString()
	{
		// Uses the same text as toString.
		return toString();
	}
	//	******************************************************************************
	//	get functions to return numRecSpooled, numPagesSpooled, disposition
	//	******************************************************************************
	public int getNumRecords()
	{
		return numRecSpooled;
	}
	public int getNumPages()
	{
		return numPagesSpooled;
	}
	public char getDisposition()
	{
		return disposition;
	}
	//	******************************************************************************
	//	copyToLocalFolder
	//	******************************************************************************
	public CommunicationWorker copyToLocalFolder(LocalFolder destinationFolder, boolean prompt, boolean doOverwrite, boolean transferASA, boolean transferMCC)
	{
		// Builds the default file name in the folder. Reader entries use name.number, for example
		// JOBA.123. Other queues add the unpadded suffix, for example JOBA.123.7.
		if (getQueueID() == VSEPOWER.QUEUE_RDR)
        {
			return copyToLocalFolder(destinationFolder,
										 new File(destinationFolder.getFolderPath() + File.separator + jobName + "." + Integer.toString(jobNumber)),
										 prompt, doOverwrite, transferASA, transferMCC);
        }
		else
        {
			return copyToLocalFolder(destinationFolder,
										 new File(destinationFolder.getFolderPath() + File.separator + jobName + "." + Integer.toString(jobNumber) + "." + Integer.toString(jobSuffix)),
										 prompt, doOverwrite, transferASA, transferMCC);
		}
	}

  	//	******************************************************************************
  	//	Initiate a copy operation to the local file system
  	//	******************************************************************************
	public CommunicationWorker copyToLocalFolder(LocalFolder folder, File f, boolean prompt, boolean doOverwrite, boolean transferASA, boolean transferMCC)
	{
        //  Check if file exists
        if (!doOverwrite) 
        {
        	// With doOverwrite false, an existing file ends the copy silently when prompt is
        	// false, and asks first when prompt is true; only an explicit Yes overwrites it.
        	if (f.exists())
	   	    {
	   	        if (!prompt)
	   			    return null;
				if (JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Destination exists! Overwrite?", "VSE Navigator", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		            return null;
	   		}
		}

		// The overwrite decision is made before the connection is touched, so a declined overwrite
		// never queues a request.
		DataConnection dc = null;
  		try
  		{
			dc = getHost().getDataConnection();
			
			// The blocked-sending check is tied to prompt here, because this method has no showMsg
			// parameter.
			if ((prompt) && (dc.isSendingBlocked(true)))
				return null;

            // All of these fields must be set before addWorker. deleteAfterCopy is left as last
            // set, which is true after doCut and false after doCopy.
            this.mode = MODE_COPYTOLOCAL;
            this.destinationFolder = folder;
            this.saveFile = f;
            this.action = 0;
            this.transferASA = transferASA;
            this.transferMCC = transferMCC;

  			dc.addWorker((CommunicationWorker)this);
		}
		catch (Throwable exc)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function = startCopy()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return null;
		}
		// Returns the queued worker without waiting, and the download finishes asynchronously.
		// null means nothing was queued.
		return this;
	}


  	//	******************************************************************************
  	//	Initiate a copy operation to the VSE library
  	//	******************************************************************************
    public CommunicationWorker copyToLibrarianSubLib(VSELibrarianSubLib sublib, boolean doOverwrite, boolean showMsg) 
    {
        try
	    {
            
	        // The member takes the job name. Its description is the parent queue's short name
	        // followed by the job number.
	        String memberName = jobName;
	        // The parent must be a VSEPOWERQueue. Otherwise the cast throws, the catch below logs
	        // it, and the method returns null.
	        String srcId = VSEPOWERQueue.getShortNameForQueueID(((VSEPOWERQueue)getParentObject()).getQueueID()) + Integer.toString(jobNumber);
	        
	        return copyToLibrarianSubLib(sublib, memberName, srcId, doOverwrite, showMsg);	        
	    }
	    catch (Throwable exc)
	    {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function (2) = startCopy()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return null;
		}   
    }           
 
   	//	******************************************************************************
  	//	Copy the entry into a VSE Librarian sublibrary and wait for the result
  	//	******************************************************************************
    public CommunicationWorker copyToLibrarianSubLib(VSELibrarianSubLib destinationObject, String name, String description, boolean doOverwrite, boolean showMsg) 
    {
	    //	Do the copy
	    String destSublibName = "";
	    String destLibName = "";
	    String desc = "";	
	    try
	    {
		    // Resolve the destination library and sublibrary names
		    VSELibrarianLib lib = (VSELibrarianLib)destinationObject.getParentObject();
		    destLibName = lib.toString();
		    destSublibName = destinationObject.toString();
		    desc = null;
	    }
	    catch (Throwable exc)
	    {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function (3) = startCopy()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return null;
		}

		DataConnection dc = null;
		try
		{
			//	Put this request in the request list if no other request is running
			dc = getHost().getDataConnection();
			if ((showMsg) && (dc.isSendingBlocked(true)))
				return null;
			// ASA and MCC are cleared, so run applies no transfer format for sublibrary copies.
			// run finds the target sublibrary again by name through destinationSubLib.
			this.mode = MODE_COPYTOSUBLIB;
            this.destinationSubLib = destinationObject;
			this.action = 0;
            this.doOverwrite = doOverwrite;
            this.transferASA = false;
            this.transferMCC = false;
			//  Parameters are passed to global attributes !!!
			dc.addWorker((CommunicationWorker)this);
		}
		catch (Throwable exc)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function (4) = startCopy()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return null;
		}
           	
		//	Wait, until the request is done
		if (!dc.waitForWorkerFinished(this))
		{
            if (showMsg)
            {
			    DataConnection.displayMsgForTimeOut();
            }
			return null;
		}
		
		// Returned whenever the worker finished in time, whether or not run succeeded.
		return this;
	}

	//	******************************************************************************
	//	Initiate a copy operation to a POWER queue on another host
	//	******************************************************************************
	CommunicationWorker copyHostToHost(VSEPOWERQueue dest, boolean showMsg)
	{
		// The request runs on the source host's connection. run reaches the target host through
		// the copy plugin.
		DataConnection dc = null;
		try
		{
			//	Put this request in the request list if no other request is running
			dc = getHost().getDataConnection();
			if ((showMsg) && (dc.isSendingBlocked(true)))
				return null;

			this.mode = MODE_HOSTTOHOST;
			this.destinationQueue = dest;
			this.action = 0;
            this.transferASA = false;
            this.transferMCC = false;
            
			//  Parameters are passed to global attributes !!!
			dc.addWorker((CommunicationWorker)this);
		}
		catch (Throwable exc)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEPOWERQueueEntry");
			System.out.println("Function (2) = startHostToHostCopy()");
			System.out.println("Exception = " + exc);
			System.out.println("--------------------------------------");
			return null;
		}
		
		// Returns right after queuing. done later refreshes the destination queue's node and
		// status bar.
		return this;
	}

    //-----------------------------------------
    // implementation of interface CommunicationWorker
    //-----------------------------------------
    public void showErrorMsg(boolean showMsg) {
        // Lets the caller decide whether run reports exceptions.
        this.showMsg = showMsg;
    }
    
    public void init(com.ibm.vse.navigator.communication.CommunicationThread thread)
    {	
   	    // Runs on the communication thread before run. It looks the entry up on the host by the
   	    // queueID field and the job name, number and suffix.
   	    com.ibm.vse.connector.VSEPower vsePower = getHost().getVSESystem().getVSEPower();
	    com.ibm.vse.connector.VSEPowerQueue vseQueue = null;
	    
	    // queueID must be one of these five queue IDs. Otherwise vseQueue stays null when the
	    // entry lookup uses it.
	    if (queueID == VSEPOWER.QUEUE_RDR)
	        vseQueue = vsePower.getReaderQueue();
	    if (queueID == VSEPOWER.QUEUE_LST)
	        vseQueue = vsePower.getListQueue();
	    if (queueID == VSEPOWER.QUEUE_XMT)
	        vseQueue = vsePower.getTransmitQueue();
	    if (queueID == VSEPOWER.QUEUE_PUN)
	        vseQueue = vsePower.getPunchQueue();
		if (queueID == VSEPOWER.QUEUE_CRE)
	        vseQueue = vsePower.getInCreationQueue();
		ent = vseQueue.getVSEPowerEntry(jobName, jobNumber, jobSuffix);
		
		// POWER Queue Monitor Extensions
		if (getHost().getServerVersion() >= 65538) 
		{
			ent.setQueueEntryNumber(queueEntryNumber);
			if (queueID == VSEPOWER.QUEUE_CRE)
				ent.setTargetQueue(targetQueue);
		}
		
        // Status bar setup applies only to copies. Delete, refresh and host-side cancel leave the
        // status bar unchanged.
        if (action == 0)
        {
			if (mode == MODE_COPYTOSUBLIB)
			{
				if (destinationSubLib != null)
				{
					// Hides the details text in this node's status info and switches the frame to
					// the destination sublibrary's status info, with a cancel button bound to the
					// source connection.
					statusBarInfo.setDetailsTextVisible(false);
                    StatusBarInfo newStatusBarInfo = destinationSubLib.getStatusBarInfo();
                    newStatusBarInfo.setStatusText("Copying member...");
                    newStatusBarInfo.setStatusTextVisible(true);
                    newStatusBarInfo.setCancelButtonDataConnection((getHost()).getDataConnection());
                    newStatusBarInfo.setCancelButtonVisible(true);
                    newStatusBarInfo.setProgressTextBegin("");
                    newStatusBarInfo.setProgressTextMiddle("");
                    newStatusBarInfo.setProgressTextEnd("");
                    newStatusBarInfo.setProgressTextVisible(false);
                    VSENavigator.getNavFrame().setStatusBarInfo(newStatusBarInfo);
				}									   
			}		
			
			if ( mode == MODE_HOSTTOHOST)
			{
				if (this.destinationQueue != null)
				{
					statusBarInfo.setDetailsTextVisible(false);
                    StatusBarInfo newStatusBarInfo = destinationQueue.getStatusBarInfo();
                    newStatusBarInfo.setStatusText("Copying member...");
                    newStatusBarInfo.setStatusTextVisible(true);
                    newStatusBarInfo.setCancelButtonDataConnection((getHost()).getDataConnection());
                    // A host-to-host copy shows no cancel button. The sublibrary and local copies
                    // do show one.
                    newStatusBarInfo.setCancelButtonVisible(false);
                    newStatusBarInfo.setProgressTextBegin("");
                    newStatusBarInfo.setProgressTextMiddle("");
                    newStatusBarInfo.setProgressTextEnd("");
                    newStatusBarInfo.setProgressTextVisible(false);
                    VSENavigator.getNavFrame().setStatusBarInfo(newStatusBarInfo);
				}
			}
            // A local download shows its progress in the parent queue's status info, starting at
            // "0 bytes received". run hands the same status info to the DownloadStream.
            if ( mode == MODE_COPYTOLOCAL)
            {
  			    VSEAbstractObject parentNode = getParentObject();

                if (parentNode instanceof VSEPOWERQueue)
  		        {
                    StatusBarInfo sbi = ((VSEPOWERQueue)parentNode).getStatusBarInfo();
                    if (sbi != null)
                    {
				        sbi.setDetailsTextVisible(false);
				        sbi.setStatusText("Downloading entry...");
				        sbi.setStatusTextVisible(true);
		                sbi.setCancelButtonDataConnection((getHost()).getDataConnection());
                        sbi.setCancelButtonVisible(true);
                        sbi.setProgressTextBegin("");
				        sbi.setProgressTextMiddle("0");
				        sbi.setProgressTextEnd(" bytes received");
				        sbi.setProgressTextVisible(true);
                        // The frame is switched only when a status panel exists.
                        if (VSENavigator.getNavFrame().getStatusPanel() != null)
                            VSENavigator.getNavFrame().setStatusBarInfo(((VSEPOWERQueue)parentNode).getStatusBarInfo());
				    }
                }
  			}
		}
    }
  
    /**
     * Runs the request chosen by action against the connector entry that init looked up. Any
     * exception is caught here, recorded for the caller, and shown only when showMsg is true.
     */
    public void run(com.ibm.vse.navigator.communication.CommunicationThread thread)
    {
        // Cleared first, so a failure from an earlier request cannot be reported for this one.
        runFailed = false;
        try
        {
	        //	Call connector function
	        if (action == 0)
	        {
                //	Copy
                {
                    if ( mode == MODE_COPYTOLOCAL)
                    {
                        // Both checks run, and the MCC call comes after the ASA call.
                        if (transferASA)
                            ent.setTransferFormat(com.ibm.vse.connector.VSEPowerEntry.TRANSFER_ASA);
                        if (transferMCC)
                            ent.setTransferFormat(com.ibm.vse.connector.VSEPowerEntry.TRANSFER_MCC);
                        // The stream is closed in finally even when get throws. The exception
                        // still reaches the outer catch, which skips the delete, so a cut's source
                        // survives a failed download.
                        DownloadStream out = new DownloadStream(saveFile, getParentObject().getStatusBarInfo());
	                 	try
	                 	{
	                 		ent.get(out);
	                 	}
	                 	finally
	                 	{
	                 		out.close();
	                 	}
	                 	if (deleteAfterCopy)
	                 	  ent.delete();
			        }
		 
		            if ( mode == MODE_COPYTOSUBLIB)
		            {
		                // Finds the connector sublibrary by the names of the destination node's
		                // parent library and of the sublibrary itself.
		                com.ibm.vse.connector.VSESubLibrary sublib = getHost().getVSESystem().getVSELibrarian().getVSELibrary(destinationSubLib.getParent().toString()).getVSESubLibrary(destinationSubLib.toString());
                	    if (transferASA)
                	       ent.setTransferFormat(com.ibm.vse.connector.VSEPowerEntry.TRANSFER_ASA);
                    	if (transferMCC)
                    	   ent.setTransferFormat(com.ibm.vse.connector.VSEPowerEntry.TRANSFER_MCC);
                    	    
                	    ent.copy(sublib);
                	    // The source is deleted only after copy returned normally, and only if
                	    // cancel(thread) has not cleared deleteAfterCopy in the meantime.
                	    if (deleteAfterCopy)
                	        ent.delete();
                    }
                    
                    if ( mode == MODE_HOSTTOHOST)
                    {
                        // The plugin is built on the source entry's VSE system and given the
                        // target host's connect data, so the copy runs between the two hosts.
                        VSEHost targetHost = destinationQueue.getHost();
                        PowerToPowerCopyPlugin pCopyPlugin = new PowerToPowerCopyPlugin(ent.getVSESystem());
                        pCopyPlugin.setTargetHost(targetHost, targetHost.getDataConnection().getConnectHostData());
                        //Set the source entry. If the entry comes from a creation queue set queueID to targetQueue .
                        if (queueID == VSEPOWER.QUEUE_CRE ) 
                            pCopyPlugin.setSourceEntry(targetQueue, jobName, (short)jobNumber, (byte)jobSuffix, queueEntryNumber);
                        else
                            pCopyPlugin.setSourceEntry(queueID, jobName, (short)jobNumber, (byte)jobSuffix, queueEntryNumber);
                        // The target entry keeps the job name and passes zero for number, suffix
                        // and entry number.
                        pCopyPlugin.setTargetEntry(destinationQueue.getQueueID(),jobName, (short)0, (byte)0, 0);
                        
                        // The completion and queue-number flags are always sent. ASA and MCC are
                        // false here, because copyHostToHost cleared them. The in-creation flag is
                        // added for entries taken from the in-creation queue.
                        byte flags = (byte)(	  PowerToPowerCopyPlugin.FLAG_COMPLETION |
                        											PowerToPowerCopyPlugin.FLAG_QUEUENUM
                                        );
                       	if (transferASA)
                       	    flags |= PowerToPowerCopyPlugin.FLAG_ASA;
                        if (transferMCC)
                            flags |= PowerToPowerCopyPlugin.FLAG_MCC;
                        if (queueID == VSEPOWER.QUEUE_CRE)
                            flags |= PowerToPowerCopyPlugin.FLAG_INCREATION;    
                        pCopyPlugin.setFlags(flags);
				
                        pCopyPlugin.executeCopy();
               		    if (deleteAfterCopy)
               		       ent.delete();
                    }
                }
            }
        
    	    //	Delete
        	if (action == 1)
       	         ent.delete();
       	         
            //	Refresh
            if (action == 2)
            {
                ent.refresh();
                jobClass = ent.getPowerClass();
		        priority = ent.getPriority();
		        disposition = ent.getDisposition();
		        creationDate = Utilities.calendarToVSEDate(ent.getCreation());
		        startTime = Utilities.calendarToVSETime(ent.getStartTime());
		        stopTime = Utilities.calendarToVSETime(ent.getStopTime());
		        userInfo = ent.getUserInfo();
		        numOfCopies = ent.getNumberOfCopies();
		        recordFormat = ent.getRecordFormat();
		        numRecSpooled = ent.getNumberOfRecordsSpooled();
		        numPagesSpooled = ent.getNumberOfPagesSpooled();
		        numCardsSpooled = ent.getNumberOfCardsSpooled();
		        targetNode = ent.getTargetNode();
		        targetUser = ent.getTargetUser();
		        originNode = ent.getOriginNode();
		        originUser = ent.getOriginUser();
		        systemID = ent.getSystemID();
		        formID = ent.getFormularID();
		        compactionTableName = ent.getCompactionTableName();
		        distCode = ent.getDistributionCode();
            }
        	// Host-side cancel queued by cancel(boolean).
        	if (action == 3)
        	{
				ent.cancel();
            }
				
			}
        
		catch (Throwable exc)
		{
			// Any failure in the request lands here and is recorded for doDeleteReq. The exception
			// is displayed only when the stored showMsg is true.
			runFailed = true;
			if (showMsg)
			{
				getHost().getDataConnection().displayMsgForException(exc);
			}
		}
    }
    
    /**
     * Called when the user aborts a running request. It raises the connector cancel flag if init
     * already looked up the entry.
     */
    public void cancel(com.ibm.vse.navigator.communication.CommunicationThread thread)
    {
        if (ent != null)
            ent.setCancel(true);
            
        if (action == 0)
        {
			// Clearing deleteAfterCopy means a cut that is cancelled before its copy step finishes
			// does not delete the source entry.
			this.deleteAfterCopy = false;
            
	        if ( mode == MODE_COPYTOLOCAL)
            {
  			    VSEAbstractObject parentNode = getParentObject();

                if (parentNode instanceof VSEPOWERQueue)
  		        {
                    ((VSEPOWERQueue)parentNode).getStatusBarInfo().setStatusText("Request cancelled");
                }
  			}

		    if ( mode == MODE_COPYTOSUBLIB)
            {
		    	if (this.destinationSubLib != null)
		    		this.destinationSubLib.getStatusBarInfo().setStatusText("Request cancelled");
            }

			if ( mode == MODE_HOSTTOHOST)
			{
		    	if (this.destinationQueue != null)
		    		this.destinationQueue.getStatusBarInfo().setStatusText("Request cancelled");
            }
        }
    }
    
    /**
     * Runs after the request ends. It drops the connector entry so the next request looks it up
     * again.
     */
    public void done(com.ibm.vse.navigator.communication.CommunicationThread thread)
    {
    	ent = null;
        if (action == 0)
        {
	        if ( mode == MODE_COPYTOSUBLIB)
            {
 				// destinationSubLib is set by copyToLibrarianSubLib before queuing. Here it is
 				// refreshed and then released.
 				destinationSubLib.unloadAndRefreshIfNeeded();
		        destinationSubLib.updateStatusBarInfo();
 				destinationSubLib = null;
 			}
 			
 			if ( mode == MODE_HOSTTOHOST)
            {
 				// The target queue node is refreshed so the copied entry appears, and then the
 				// reference is released.
 				destinationQueue.unloadAndRefreshIfNeeded();
		        destinationQueue.updateStatusBarInfo();
 				destinationQueue = null;
 			}
 			
  	         if ( mode == MODE_COPYTOLOCAL)
            {
  			    VSEAbstractObject parentNode = getParentObject();

                if (parentNode instanceof VSEPOWERQueue)
			    {
                    ((VSEPOWERQueue)parentNode).updateStatusBarInfo();
			    }
                // The destination folder is refreshed so the downloaded file appears in the local
                // tree.
                if (destinationFolder != null)
				    destinationFolder.refresh();
				    
			    destinationFolder = null;
			}
        }
    }

	
}
