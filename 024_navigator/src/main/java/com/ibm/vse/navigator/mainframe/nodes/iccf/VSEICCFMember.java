package com.ibm.vse.navigator.mainframe.nodes.iccf;

import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.DownloadStream;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobDialog;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJobsFolder;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Each instance is both a tree node and the worker queued on the host's data connection, so the
 * copy target and mode live in fields and a new copy request overwrites the previous one's
 * settings.
 */
public class VSEICCFMember extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker {

	public final static String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	protected static Icon icon = new ImageIcon(Utilities.getResource("images/iccf/iccf_member.gif"));

	/**
	 * Name of member.
	 */
	public String name;

	/**
	 * ICCF user ID.
	 */
	public String userID;

	/**
	 * Date of last update.
	 */
	public VSEDate date;

	/**
	 * Flags.
	 */
	public int flags;

	/**
	 * Archive flags.
	 */
	public char archiveFlag;

	/**
	 * Associated library name.
	 */
	public String strLib;

	protected VSEIccfMember mem = null;

	/**
	 * Actual mode.
	 */
	protected int mode;

	/**
	 * True if the last receive has been cancelled.
	 */
	protected boolean receiveWasCanceled;

	/**
	 * Destination local folder for copy.
	 */
	protected LocalFolder destinationFolder;

	/**
	 * Destination sublibrary (used by copyToLibrarianSubLib()).
	 */
	protected VSELibrarianSubLib destinationSubLib;

	/**
	 * Destination VSE POWER queue.
	 */
	protected VSEPOWERQueue destinationQueue;

	/**
	 * Destination entry created (used by copyToPOWERQueue()).
	 */
	public VSEPowerEntry createdEntry = null;

	/**
	 * File where the member is saved by copyToLocalFolder().
	 */
	protected File saveFile;

	/**
	 * Flag which determines whether overwriting allowed.
	 */
	protected boolean doOverwrite;

	/**
	 * Flag which determines whether completion messages should be queued or not. 
	 */
	protected boolean queueComplMsgs;

	/**
	 * No mode.
	 */
	public static int MODE_NOMODE = 0;

	/**
	 * Mode: copy to local folder.
	 */
	public static int MODE_COPYTOLOCAL = 1;

	/**
	 * Mode: copy to sublibrary.
	 */
	public static int MODE_COPYTOSUBLIB = 2;

	/**
	 * Mode: copy to POWER queue.
	 */
	public static int MODE_COPYTOPOWER = 4;

	/**
	 * Constructor.
	 */
	public VSEICCFMember(VSEICCFLibrary library, String name, String userID, VSEDate date, int flags, char archiveFlag) {

		super(library);
		// The library path is captured once at construction and not re-read later.
		this.strLib = library.getPathString();
		this.name = name;
		this.userID = userID;
		this.date = date;
		this.flags = flags;
		this.archiveFlag = archiveFlag;
	}

	/**
	 * Constructor for just retrieved members.
	 */
	public VSEICCFMember(VSEICCFLibrary library, String name) {

		// Defaults for a member known only by name: user ID and archive flag are a single blank,
		// the date is a fresh VSEDate and no flags are set.
		this(library, name, " ", new VSEDate(), 0, ' ');
	}

	/** Gets the member name. */
	public String getMemberName() {
		return name;
	}

	/** Get cost for child responses. */
	public int getChildCost() {
		// Each child response counts as one unit.
		return 1;
	}

	/** return String representation of member. */
	public String toString() {
		return name;
	}

	/** Get the flags description string of member. */
	public String getFlagsDescription() {

		// Each set flag adds its abbreviation followed by a space, for example compressed plus
		// public gives "CMP PUB ". No flags gives an empty string.
		String s = "";
		if ((flags & VSEIccfMember.FLAG_COMPRESSED) != 0)
			s += "CMP ";
		if ((flags & VSEIccfMember.FLAG_UPDATE) != 0)
			s += "UPD ";
		if ((flags & VSEIccfMember.FLAG_PUBLIC) != 0)
			s += "PUB ";
		if ((flags & VSEIccfMember.FLAG_PRIVATE) != 0)
			s += "PRV ";
		if ((flags & VSEIccfMember.FLAG_COMMON) != 0)
			s += "CMN ";
		if ((flags & VSEIccfMember.FLAG_GROUP) != 0)
			s += "GDG ";
		if ((flags & VSEIccfMember.FLAG_DBCS) != 0)
			s += "DBCS ";
		if ((flags & VSEIccfMember.FLAG_FLAGON) != 0)
			s += "FLG ";
		return s;
	}

	/** Gets path string. */
	public String getPathString() {
		// The path string is only the member name; the library path is held separately in strLib.
		return toString();
	}

	/** methods specific to implementation of VSETableModelMember */

	/**
	 * ColumnCount.
	 * @return count of all columns in JTable
	 */
	public static int getColumnCount() {
		return 7;
	}

	/**
	 * ColumnTitle.
	 * @return String representation of column title for column col
	 */
	public static String getColumnTitle(int col) {
    // Column 0 is the icon column and has no title, so it returns null like any out-of-range
    // column.
    switch (col) {

      case 1 : return " Name ";
      case 2 : return " Library ";
      case 3 : return " User ID ";
      case 4 : return " Date ";
      case 5 : return " Flags ";
      case 6 : return " Archive ";
    }
    return null;
	}

	/**
	 * Returns value of the object at the specified column.
	 * @return Object representing specified column of ICCF member
	 */
	public Object getValueAt(int col) {

    switch (col) {

      case 0 : return getIcon();
      case 1 : return name; // Name
      case 2 : return strLib; // Library
      case 3 : return userID; // User ID
      case 4 : return Utilities.getStringFromDate(date); // Date
      case 5 : return getFlagsDescription(); // Flags
      case 6 : return new Character(archiveFlag).toString(); // Archive Flag
    }
    return null;
	}

	/**
	 * @see VSETableModelMember
	 */
	public void setValueAt(Object value, int col) {
	}

	/**
	 * @see VSETableModelMember
	 */
	public long getSortValue(int col) {

		switch (col) {
			// Only the date column has a numeric sort key; -1 marks the others.
			case 4 : return Utilities.getSortValueForDate(date);
			default : return -1;
		}
	}

	/**
	 * @see VSETableModelMember
	 */
	public boolean isCellEditable(int col) {
		return false;
	}

	/**
	 * @see VSETableModelMember
	 */
	public Icon getIcon() {
		return VSEICCFMember.icon;
	}

	/**
	 * @see VSETableModelMember
	 */
	public String getLibrary() {
		return strLib;
	}

	/**
	 * Get ICON.
	 * @return Icon
	 */
	public static Icon getStaticIcon() {
		return VSEICCFMember.icon;
	}

	/**
	 * Copy this member to another VSENavigator node.
	 * @param o VSENavigator object to be copied to
	 * @param validOnlyTest if true only test if accepted
	 * @return true, if accepted; false, if not accepted
	 */
	public boolean doCopy(VSEAbstractObject o, boolean validOnlyTest) {

		// Test-only pass: a local folder or a null target is always accepted, and any other target
		// must be on the same host (compared by reference) with a working connection.
		if (validOnlyTest) {
			if (o instanceof LocalFolder) {
				return true;
			}
			else if (o == null) {
				return true;
			}
			else if (this.getHost() != o.getHost()) {
				return false;
			}
			else {
				if (!o.getHost().connect())
					return false;
				return true;
			}
		}

		// Real drop: a null target is refused here even though the test pass accepted it. Targets
		// not handled below fall through to the superclass.
		if (!validOnlyTest) {
			if (o == null) {
				return false;
			}
			if (o instanceof LocalFolder) {
				copyToLocalFolder((LocalFolder) o, true, false);
				return true;
			}
			else {
				if (o instanceof VSELibrarianSubLib) {
					if (this.getHost() != o.getHost()) {
						return false;
					}
					else {
						if (!o.getHost().connect())
							return false;
						copyToLibrarianSubLib((VSELibrarianSubLib) o, false, true);
						return true;
					}
				}
				else if (o instanceof VSEPOWERQueue) {
					if (this.getHost() != o.getHost()) {
						return false;
					}
					else {
						if (!o.getHost().connect())
							return false;
						copyToPOWERQueue((VSEPOWERQueue) o, this.name, true);
						return true;
					}
				}
				else if (o instanceof SubmittedJobsFolder) {
					if (this.getHost() != o.getHost()) {
						return false;
					}
					else {
						if (!o.getHost().connect())
							return false;
						 // A member dropped on the submitted-jobs folder is not copied; this opens
						 // the submit dialog for its path on that host.
						 new SubmitJobDialog(this.getPathName(), ((SubmittedJobsFolder)o).getHost());
						return true;
					}
				}
			}
		}
		return super.doCopy(o, validOnlyTest);
	}

	/**
	 * Copy member to local file.
	 * The file name which is to be saved is determined from the Member name.
	 * If the file exists and overwriting is not requested, the user is asked in interactive mode.
	 * @param destinationFolder target folder
	 */
	public CommunicationWorker copyToLocalFolder(LocalFolder destinationFolder, boolean interactive, boolean doOverwrite) {

		return copyToLocalFolder(
			destinationFolder,
			new File(destinationFolder.getFolderPath() + File.separator + this.name),
			interactive,
			doOverwrite);
	}

	/**
	 * Copy member to local file.
	 * @param destinationFolder target folder
	 * @param saveFile file name which should be saved to
	 */
	public CommunicationWorker copyToLocalFolder(
		LocalFolder destinationFolder,
		File saveFile,
		boolean interactive,
		boolean doOverwrite) {

		// The dialog is shown only in interactive mode; a non-interactive copy onto an existing
		// file returns null without asking.
		if (!doOverwrite && saveFile.exists()) {
			if (!interactive)
				return null;

			int res =
				JOptionPaneInvoker.showConfirmDialog(
					VSENavigator.getNavFrame(),
					"Destination exists! Overwrite?",
					"VSE Navigator",
					JOptionPane.YES_NO_OPTION);
			if (res != JOptionPane.YES_OPTION)
				return null;
		}

		try {
			DataConnection dataConnection = getHost().getDataConnection();
			// Returning null here or after a declined overwrite means no worker was queued.
			if (interactive && dataConnection.isSendingBlocked(true))
				return null;

			// The mode and target must be set before addWorker, because init and run read them on
			// the communication thread.
			this.mode = VSEICCFMember.MODE_COPYTOLOCAL;
			this.destinationFolder = destinationFolder;
			this.saveFile = saveFile;
			dataConnection.addWorker((CommunicationWorker) this);
			return this;

		}
		catch (Throwable e) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEICCFMember");
			System.out.println("Function (1) = startCopy()");
			System.out.println("Exception = " + e);
			System.out.println("--------------------------------------");
			return null;
		}
	}

	/**
	 * Copy member to VSE sublibrary.
	 */
	public CommunicationWorker copyToLibrarianSubLib(
		VSELibrarianSubLib destinationSubLib,
		boolean doOverwrite,
		boolean checkBlocked) {

		try {
			// Wrapped in its own catch, so any failure is logged and reported to the caller as
			// null.
			return copyToLibrarianSubLib(destinationSubLib, name, "ICCF", doOverwrite, checkBlocked);

		}
		catch (Throwable e) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEICCFMember");
			System.out.println("Function (2) = startCopy()");
			System.out.println("Exception = " + e);
			System.out.println("--------------------------------------");
			return null;
		}
	}

	/**
	 * Copy member to VSE sublibrary.
	 */
	public CommunicationWorker copyToLibrarianSubLib(
		VSELibrarianSubLib destinationSubLib,
		String memberName,
		String sourceType,
		boolean doOverwrite,
		boolean checkBlocked) {

		try {
			DataConnection dataConnection = getHost().getDataConnection();
			if (checkBlocked && dataConnection.isSendingBlocked(true))
				return null;

			// mode holds exactly one MODE_* value, and init, run, cancel and done compare it by
			// equality.
			this.mode = VSEICCFMember.MODE_COPYTOSUBLIB;
			this.destinationSubLib = destinationSubLib;
			this.doOverwrite = doOverwrite;
			dataConnection.addWorker((CommunicationWorker) this);
			return this;

		}
		catch (Throwable e) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEICCFMember");
			System.out.println("Function (4) = startCopy()");
			System.out.println("Exception = " + e);
			System.out.println("--------------------------------------");
			return null;
		}
	}

	/**
	 * Copy member to a queue on VSE POWER.
	 */
	public CommunicationWorker copyToPOWERQueue(
		VSEPOWERQueue destinationQueue,
		String entryName,
		boolean checkBlocked) {

		// Completion messages are not queued by default.
		return copyToPOWERQueue(destinationQueue, entryName, false, checkBlocked);
	}

	/**
	 * Copy member to a queue on VSE POWER.
	 */
	public CommunicationWorker copyToPOWERQueue(
		VSEPOWERQueue destinationQueue,
		String entryName,
		boolean queueComplMsgs,
		boolean checkBlocked) {

		try {
			DataConnection dataConnection = getHost().getDataConnection();
			if (checkBlocked && dataConnection.isSendingBlocked(true))
				return null;

			this.mode = VSEICCFMember.MODE_COPYTOPOWER;
			this.destinationQueue = destinationQueue;
			this.queueComplMsgs = queueComplMsgs;
			dataConnection.addWorker((CommunicationWorker) this);
			return this;

		}
		catch (Throwable e) {
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSEICCFMember");
			System.out.println("Function (6) = startCopy()");
			System.out.println("Exception = " + e);
			System.out.println("--------------------------------------");
			return null;
		}
	}

	/** Initialize. */
	public void init(CommunicationThread communicationThread) {

		// The connector member is looked up on the communication thread at init time. This cast
		// requires the parent node to be a VSEICCFLibrary.
		mem = getHost().getVSESystem().getVSEIccf().getVSEIccfLibrary(((VSEICCFLibrary)this.getParentObject()).iccflibNum).getVSEIccfMember(name);

		// "Copy member to sublibrary"
		if (mode == VSEICCFMember.MODE_COPYTOSUBLIB && destinationSubLib != null) {

			// For sublibrary and POWER copies, progress is shown in the destination node's status
			// bar, not in the source library's.
			this.statusBarInfo.setDetailsTextVisible(false);

			StatusBarInfo statusBarInfo = destinationSubLib.getStatusBarInfo();
			statusBarInfo.setStatusText("Copying member...");
			statusBarInfo.setStatusTextVisible(true);

			statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
			statusBarInfo.setCancelButtonVisible(true);

			statusBarInfo.setProgressTextBegin("");
			statusBarInfo.setProgressTextMiddle("");
			statusBarInfo.setProgressTextEnd("");
			statusBarInfo.setProgressTextVisible(false);

			VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);

		}

		// "Copy member to POWER queue"
		if (mode == VSEICCFMember.MODE_COPYTOPOWER && destinationQueue != null) {

			this.statusBarInfo.setDetailsTextVisible(false);

			StatusBarInfo statusBarInfo = destinationQueue.getStatusBarInfo();
			statusBarInfo.setStatusText("Copying member...");
			statusBarInfo.setStatusTextVisible(true);

			statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
			statusBarInfo.setCancelButtonVisible(true);

			statusBarInfo.setProgressTextBegin("");
			statusBarInfo.setProgressTextMiddle("");
			statusBarInfo.setProgressTextEnd("");
			statusBarInfo.setProgressTextVisible(false);

			VSENavigator.getNavFrame().setStatusBarInfo(statusBarInfo);
		}

		// "Download file"
		if (mode == VSEICCFMember.MODE_COPYTOLOCAL) {
			
			VSEAbstractObject parentObject = this.getParentObject();
			if (parentObject instanceof VSEICCFLibrary) {
				
				StatusBarInfo statusBarInfo = ((VSEICCFLibrary) parentObject).getStatusBarInfo();
				if (statusBarInfo != null) {
				
					statusBarInfo.setDetailsTextVisible(false);
	
					statusBarInfo.setStatusText("Downloading file...");
					statusBarInfo.setStatusTextVisible(true);
	
					statusBarInfo.setCancelButtonDataConnection(getHost().getDataConnection());
					statusBarInfo.setCancelButtonVisible(true);
	
					statusBarInfo.setProgressTextBegin("");
					// The byte counter starts at "0" and is shown, unlike the other modes, where
					// the progress text is hidden.
					statusBarInfo.setProgressTextMiddle("0");
					statusBarInfo.setProgressTextEnd(" bytes transferred");
					statusBarInfo.setProgressTextVisible(true);
	
					// The status bar is switched only when the frame has a status panel.
					if (VSENavigator.getNavFrame().getStatusPanel() != null) {
						VSENavigator.getNavFrame().setStatusBarInfo(((VSEICCFLibrary) parentObject).getStatusBarInfo());
					}
				}
			}
		}
	}

	/** Run. */
	public void run(CommunicationThread communicationThread) {

		try {
			if (mode == VSEICCFMember.MODE_COPYTOLOCAL) {
				// The download stream is handed the parent's status bar info.
				DownloadStream stream = new DownloadStream(saveFile, this.getParentObject().getStatusBarInfo());
				try {
					mem.download(stream);
				}
				finally {
					stream.close();
				}
			}

			if (mode == VSEICCFMember.MODE_COPYTOSUBLIB) {
				// The target sublibrary is resolved by name: the node's parent name is the library
				// and the node's own name is the sublibrary.
				VSESubLibrary subLibrary = getHost().getVSESystem().getVSELibrarian().getVSELibrary(destinationSubLib.getParent().toString()).getVSESubLibrary(destinationSubLib.toString());
				mem.copy(subLibrary);				
			} 
			

			// Copy to POWER
			if (mode == VSEICCFMember.MODE_COPYTOPOWER) {
				
				VSEPower vsePower = getHost().getVSESystem().getVSEPower();
				VSEPowerQueue queue = null;
				// The navigator queue ID is mapped to the matching connector queue; at most one
				// branch applies.
				if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_RDR) queue = vsePower.getReaderQueue();
				if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_LST) queue = vsePower.getListQueue();
				if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_XMT) queue = vsePower.getTransmitQueue();
				if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_PUN) queue = vsePower.getPunchQueue();
				if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_CRE) queue = vsePower.getInCreationQueue();
				// The POWER entry is named after the member with number 0.
				VSEPowerEntry entry = queue.getVSEPowerEntry(this.name, 0);
				if (queueComplMsgs) entry.setQueueCompletionMsgs(true);
				
				mem.copy(entry);				
				// createdEntry is set only after mem.copy returns without throwing, so it stays
				// null when the copy fails.
				createdEntry = entry;
			}
			
		}
		
		catch (Throwable e) {
			getHost().getDataConnection().displayMsgForException(e);
		}
	}

	/**
	 * Cancel the current request and show it in the status bar.
	 */
	public void cancel(CommunicationThread communicationThread) {
		// mem is null before init has run and after done, so cancel then only updates the status
		// text.
		if (mem != null) {
			mem.setCancel(true);
		}
		if (mode == VSEICCFMember.MODE_COPYTOLOCAL) {
			VSEAbstractObject parentObject = this.getParentObject();
			if (parentObject instanceof VSEICCFLibrary) {
			   ((VSEICCFLibrary) parentObject).getStatusBarInfo().setStatusText("Request cancelled");
			}
		}
		if (mode == VSEICCFMember.MODE_COPYTOSUBLIB && destinationSubLib != null) {
			destinationSubLib.getStatusBarInfo().setStatusText("Request cancelled");
		}
		if (mode == VSEICCFMember.MODE_COPYTOPOWER && destinationQueue != null) {
			destinationQueue.getStatusBarInfo().setStatusText("Request cancelled");
		}
	}

	/** Done. */
	public void done(CommunicationThread communicationThread) {

		// Clearing mem stops a later cancel from flagging a finished transfer.
		this.mem = null;

		// Copy to subLibrary
		if (mode == VSEICCFMember.MODE_COPYTOSUBLIB) {
  
		   // Unload and refresh destination sublibrary if needed
		   destinationSubLib.unloadAndRefreshIfNeeded();

		   // Update status bar info
		   destinationSubLib.updateStatusBarInfo();
		
		   this.destinationSubLib = null;
		}
		 
		// Download file
		if (mode == VSEICCFMember.MODE_COPYTOLOCAL) {
			
			VSEAbstractObject parentObject = this.getParentObject();
			if (parentObject instanceof VSEICCFLibrary) {
			   ((VSEICCFLibrary) parentObject).updateStatusBarInfo();
			}
			if (destinationFolder != null) {
			   destinationFolder.refresh();
			}

			this.destinationFolder = null;
		}

		// Copy to POWER
		if (mode == VSEICCFMember.MODE_COPYTOPOWER) {
			destinationQueue.updateStatusBarInfo();
			destinationQueue.unloadAndRefreshIfNeeded();
		}

		// Whatever the mode, the status bar goes back to the currently selected node.
		VSENavigator.getNavFrame().setStatusBarInfoToSelected();
	}
}
