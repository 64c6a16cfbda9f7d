package com.ibm.vse.navigator.mainframe.nodes.librarian;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.DownloadStream;
import com.ibm.vse.navigator.common.FileTypeController;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFolder;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobDialog;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJobsFolder;
import com.ibm.vse.navigator.nls.CommonNLS;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 *  Class representing a member in the librarian of the mainframe
 * 
 */

public class VSELibrarianMember extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker
{
	
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	//+++++ Static stuff
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	public static final String copyright_notice2 =
	"Licensed Materials - Property of Example Corp"+
	" (C) Copyright Example Corp. 2004 "+  
	"   All Rights Reserved."+
	" US Government Users Restricted Rights - Use, duplication or disclosure"+
	" restricted by GSA ADP Schedule Contract with Example Corp.";
			
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	//+++++ Static stuff for VSETableModel
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	protected static String[] columnNames = new String []{ "", "Member", "Description", "Path", "Creation", "Update","Used lib blocks","Used records","Log. record len","Extras","LockID"};
    /**
     * Returns the number of table columns
     */
    public static int getColumnCount()
    {
        return columnNames.length;
    }
    
    /**
     * Returns the title of the given column, or null for column 0 and columns out of range
     */
    public static String getColumnTitle(int col)
    {
    	// Column 0 holds the icon (see getValueAt), so it has no title. Out-of-range columns also
    	// return null.
    	if (col>=getColumnCount()) return null;
    	if (col<=0) return null;
    	return columnNames[col];
    }

    /**
     * (non-Javadoc)
     * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
     */
    public Object getValueAt(int col)
    {
    	switch (col)
    	{
    		case 0:return getIcon();
			case 1:return getFullMemberName();
			case 3:return getAbsolutePath();
			case 2:return VSENavigator.getFileTypeController().getDescStringForExtension(type);
			case 4:return getCreateString();
			case 5:return getUpdateString();
			// Numeric columns are shown as strings. Sorting uses getSortValue instead.
			case 6:return Integer.toString(this.numLibBlocks);
			case 7:return Integer.toString(this.numRecords);
			case 8:return Integer.toString(this.logRecLength);
			case 9:return getFlagText();
			case 10:return getLockID();
    		default: return "";
    	}
    }
    
    /**
     * (non-Javadoc)
     * @see com.ibm.vse.utilities.VSETableModelMember#setValueAt(java.lang.Object, int)
     */
    public void setValueAt(Object value, int col)
    {
        // Editing is switched off before the rename, which blocks until the worker has finished.
        if (VSENavigator.getNavFrame().getDetailTable().getModel() instanceof VSETableModel)
            ((VSETableModel)VSENavigator.getNavFrame().getDetailTable().getModel()).setEditingEnabled(false);
        
        if (col==1)
        {
            doRename(value);
        }
    }

    /**
     * (non-Javadoc)
     * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
     */
    public long getSortValue(int col)
    {
    	switch (col)
    	{
    		case 4: return Utilities.getSortValueForDateAndTime(createDate, createTime);
    		case 5: return Utilities.getSortValueForDateAndTime(updateDate, updateTime);
    		case 6: return this.numLibBlocks;
    		case 7: return this.numRecords;
    		case 8: return this.logRecLength;
    		// -1 marks columns that have no numeric sort key.
    		default: return -1;
    	}
    }
    
    /**
     * (non-Javadoc)
     * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
     */
    public boolean isCellEditable(int col)
    {
        if (col==1)
            return true;
        else
            return false;
    }
    
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	//+++++ Instance stuff
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	public String member,type;				// member and type
	public String lib, slib;		// library and sublibrary in which this member is stored
	public VSEDate createDate;				// create date
	public VSETime createTime;  				// create time
	public VSEDate updateDate;				// update date
	public VSETime updateTime;				// update time
	public int numRecords; 					// number records in this member
	public int numLibBlocks;				// number of lib blocks used by the member
	public int logRecLength;				// logical record length
	public int flag;						// extra
	public String lockID;					// who locked...
	
	// Functionality
	public static int MODE_NOMODE = 0;
	public static int MODE_COPYTOLOCAL = 1;
	public static int MODE_COPYTOSUBLIB = 2;
	public static int MODE_COPYTOPOWER = 3;
	public static int MODE_HOSTTOHOST = 4;
	private VSELibraryMember memb = null;				// use to store a reference to the VSELibraryMember instance while working is in progress
	private String newMember="", newType="";
	private int action;									// 0=copy/move, 1=deleting, 2=rename, 3=lock(alter), 4=unlock(alter)
	private volatile boolean requestFailed = false;		// set by run() when the host request threw
	
	// Data used for copy to local folder function
	public boolean deleteAfterCopy; 	 				// are we in cut (move) mode
	protected boolean copyAsText; 						// if copy/move operation: copy as text (EBCDIC<->ASCII conv.)?
	protected int mode; 								// which action (filling of which variables) is done (see MODE_*)?
	protected LocalFolder destinationFolder;			// where should the copied member be stored (if copytolocal)
	protected File saveFile;							// where should the copied member be stored (if copytolocal)
	protected VSELibrarianSubLib destinationSubLib;		// where should the copied member be stored (if copytosublib)
	protected VSEPOWERQueue destinationQueue;			// in which queue should the copied member be stored (if copytopower)
	protected boolean needCompletionMsg;				// when copy to power: complmsg required
	protected boolean doOverwrite;						// if sending host to host, overwrite or not
	protected boolean queueComplMsgs;
	/**
	 * Filled by run() after a successful copy to a POWER queue.
	 */
	public VSEPowerEntry createdEntry = null;
	
	/**
	 * Constructor of VSELibrarianMember
	 */	
	public VSELibrarianMember(VSELibrarianSubLib parentObject, String member, String type)
	{
		this(parentObject, member, type, "", "", new VSEDate(), new VSETime(), new VSEDate(), new VSETime(),0,0,0,0,"");
	}
	
	/**
	 * Constructor of VSELibrarianMember
	 */	
	public VSELibrarianMember(VSELibrarianSubLib parentObject, String member, String type, String lib, String slib, VSEDate createDate, VSETime createTime, VSEDate updateDate, VSETime updateTime, int numRecords, int numLibBlocks, int logRecLength, int flag, String lockID)
	{
		super(parentObject);
		this.member = member;
		this.type = type;
		this.lib = lib;
		this.slib = slib;
		this.createDate = createDate;
		this.createTime = createTime;
		this.updateDate = updateDate;
		this.updateTime = updateTime;
		this.numRecords = numRecords;
		this.numLibBlocks = numLibBlocks;
		this.logRecLength = logRecLength;
		this.flag = flag;
		this.lockID = lockID;
		// A null lock ID is stored as "", so getLockID never returns null.
		if (this.lockID==null) this.lockID="";
		
		// Setup parameters for functionality
		this.destinationFolder = null;
		this.destinationSubLib = null;
		this.destinationQueue = null;
		this.mode = MODE_NOMODE;
		this.deleteAfterCopy = false;
	}
	
	/**
	 * Returns the name of the member (including typ)
	 * @return			the name of the member
	 */
	public String getFullMemberName()
	{
		return member+"."+type;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getName()
	 */
	public String getName()
	{
		return member;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#getType()
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * Returns the library in which this member is stored
	 */
	public String getLibraryName()
	{
		return lib;
	}

	/**
	 * Returns the sublibrary in which this member is stored
	 */
	public String getSubLibraryName()
	{
		return slib;
	}
	
	/**
	 * Returns the path of this object
	 * @return
	 */
	public String getAbsolutePath()
	{
		return "Librarian/"+this.lib+"."+this.slib;
	}

	/** 
	 * Returns the create date and time as string
	 */
	public String getCreateString()
	{
		return Utilities.getStringFromDateAndTime(createDate, createTime);
	}

	/**
	 * Returns the update date and time as string
	 */
	public String getUpdateString()
	{
		return Utilities.getStringFromDateAndTime(updateDate, updateTime);
	}

	/**
	 * Returns a text, which is representing the flags of this library member
	 */	
	public String getFlagText()
	{
		String result = "";
		if ((flag & VSELibraryMember.FLAG_370PRT_CTRL) != 0) result+="370 Print Control ";
		if ((flag & VSELibraryMember.FLAG_ASA_CHAR) != 0) result+="ASA Print Control ";
		if ((flag & VSELibraryMember.FLAG_LRL_FIXED) != 0) result+="Fixed ";
		if ((flag & VSELibraryMember.FLAG_LRL_STRING) != 0) result+="String ";
		if ((flag & VSELibraryMember.FLAG_LRL_VARIABLE) != 0) result+="Variable ";
		if ((flag & VSELibraryMember.FLAG_MSHP_BYPASS) != 0) result+="MSHP bypassed ";
		if ((flag & VSELibraryMember.FLAG_MSHP_CTRL) != 0) result+="MSHP controlled ";
		if ((flag & VSELibraryMember.FLAG_SYSIPT) != 0) result+="SYSIPT ";
		return result;
	}
	
	/**
	 * Method which is called if member should be cut 
	 * The member is moved from the source to the destination
	 * @return 			true, if successful
	 */
	public boolean doCut(VSEAbstractObject destinationObject, boolean doOnlyTest)
	{
		if (doOnlyTest)
		{
			// Handle the test...
			if (destinationObject==null) return true;
			if (destinationObject instanceof LocalFolder) return true;  // Target=local directory is ok
			// Hosts are compared by reference. In test mode a drop onto another host connects to
			// it, and a failed connect rejects the drop.
			if (this.getHost()!=destinationObject.getHost())
			{
				if (destinationObject.getHost()==null || destinationObject.getHost().connect()==false) return false;
				if (destinationObject instanceof VSELibrarianSubLib) return true;
				// Across hosts, only a sublibrary can receive the member.
				return false;  // We cannot cut from host to host...
			}
			return true;	
		}
		else
		{
			// Do the real job...
			if (destinationObject==null) return false;
			deleteAfterCopy = true;
			
			// a) Do we have to copy to a local folder (download file)?
			if (destinationObject instanceof LocalFolder)
			{
				int ftc = isFileText();
				if (ftc==0) copyToLocalFolder((LocalFolder)destinationObject,true,false,true);
				if (ftc==1) copyToLocalFolder((LocalFolder)destinationObject,false,false,true);
				// An abort in the format dialog (2) cancels the operation without starting a
				// transfer.
				if (ftc==2) return false;
			}
			
			// b) Or do we have to copy to a POWER queue?
			if (destinationObject instanceof VSEPOWERQueue)
			{
				if (this.getHost()!=destinationObject.getHost()) return false;
				if (destinationObject.getHost().connect()==false) return false;
				this.copyToPOWERQueue((VSEPOWERQueue)destinationObject, this.member, false, true);
			}
			
			// c) Or do we have to copy to a library sublibrary?
			if (destinationObject instanceof VSELibrarianSubLib)
			{
				// destinationSubLib is set before dispatch. Both copy paths also set it
				// themselves.
				destinationSubLib = (VSELibrarianSubLib)destinationObject;
				if (this.getHost()!=destinationObject.getHost())
				{
					if (destinationObject.getHost().connect()==false) return false;
					int ftc = isFileText();
					if (ftc==0) copyHostToHost((VSELibrarianSubLib)destinationObject, true, false, true);
					if (ftc==1) copyHostToHost((VSELibrarianSubLib)destinationObject, false, false, true);
					if (ftc==2) return false;
				}
				else
					copyToLibrarianSubLib((VSELibrarianSubLib)destinationObject, false,true);
			}
			
			return true;			// job done ok
		}
	}
	
	/**
	 * Method which is called if member should be copied
	 * @return 			true, if successful
	 */
	public boolean doCopy(VSEAbstractObject destinationObject, boolean doOnlyTest)
	{
		if (doOnlyTest)
		{
			// Handle the test...
			if (destinationObject==null) return true;
			if (destinationObject instanceof LocalFolder) return true;  // Target=local directory is ok
			if (this.getHost()!=destinationObject.getHost())
			{
				if (destinationObject.getHost()==null || destinationObject.getHost().connect()==false) return false;
				if (destinationObject instanceof VSELibrarianSubLib) return true;
				return false;  // We cannot copy from host to host...
			}
			return true;	
		}
		else
		{
			// Do the real job...
			if (destinationObject==null) return false;
			deleteAfterCopy = false;
			
			// a) Do we have to copy to a local folder (download file)?
			if (destinationObject instanceof LocalFolder)
			{
				int ftc = isFileText();
				if (ftc==0) copyToLocalFolder((LocalFolder)destinationObject,true,false,true);
				if (ftc==1) copyToLocalFolder((LocalFolder)destinationObject,false,false,true);
				if (ftc==2) return false;
			}
			
			// b) Or do we have to copy to a POWER queue?
			if (destinationObject instanceof VSEPOWERQueue)
			{
				if (this.getHost()!=destinationObject.getHost()) return false;
				if (destinationObject.getHost().connect()==false) return false;
				this.copyToPOWERQueue((VSEPOWERQueue)destinationObject, this.member, false, true);
			}
			
			// d) Job add (for entry in pending queue)
			if (destinationObject instanceof SubmittedJobsFolder)
			{
				if (this.getHost()!=destinationObject.getHost()) return false;
				if (destinationObject.getHost().connect()==false) return false;
				// A drop on the submitted jobs folder opens the submit dialog for this member. No
				// copy worker is started.
				new SubmitJobDialog(this.getPathName(),((SubmittedJobsFolder) destinationObject).getHost());
				return true;
			}
			
			// c) Or do we have to copy to a library sublibrary?
			if (destinationObject instanceof VSELibrarianSubLib)
			{
				if (this.getHost()!=destinationObject.getHost())
				{
					if (destinationObject.getHost().connect()==false) return false;
					int ftc = isFileText();
					if (ftc==0) copyHostToHost((VSELibrarianSubLib)destinationObject, true, false, true);
					if (ftc==1) copyHostToHost((VSELibrarianSubLib)destinationObject, false, false, true);
					if (ftc==2) return false;
				}
				else
					{
						copyToLibrarianSubLib((VSELibrarianSubLib)destinationObject, false,true);					
					}
			}
			return true;			// job done ok
		}
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject#doDelete(boolean)
	 */
	public boolean doDelete(boolean doOnlyTest)
	{
		if (doOnlyTest)
			return true;
		else
			return doDeleteReq(true,true);
	}
	/**
	 * Deletes several members, prompting once per member until "Yes to all" is chosen. After that
	 * the rest are deleted without prompting, and "No to all" stops the loop. Entries that are not
	 * librarian members are skipped. Each delete runs with failIfBlocked and needConfirm both
	 * false.
	 */
	public boolean doDeleteMultiple(boolean doOnlyTest, Object[] children) 
	{
		if (doOnlyTest) return true;
		if (children==null) return true;
		int all = 0;
		for (int i=0;i<children.length;++i)
		{
			if (!(children[i] instanceof VSELibrarianMember))
			{
				System.out.println("Internal error in doMultipleDelete(): obj to delete is no VSELibrarianMember");
				continue;
			}
			VSELibrarianMember vlf = (VSELibrarianMember)children[i];
			
			if (all==1)
				vlf.doDeleteReq(false,false);
			else
			{
				String strMember ="LIBR member '"+vlf.getFullMemberName()+"'";
				String buttons[] = {"Yes","No","Yes to all","No to all"};
				String answerS; 
				answerS = JOptionPaneInvoker.getDefaultInstance().showDynamicDialog(VSENavigator.getNavFrame(), " Do you want to delete this member?",strMember,buttons, buttons[0]);
				// The answer is compared with the button labels, so these strings must match the
				// buttons array exactly.
				if (answerS.equals("Yes"))
					vlf.doDeleteReq(false,false);
				else if (answerS.equals("Yes to all"))
				{
					vlf.doDeleteReq(false,false);
					all = 1;
				}
				else if (answerS.equals("No to all"))
					return true;
			}
		}
		return true;
	}

	/**
	 * Starts the lock request and waits until it is finished
	 */
	public boolean doLockReq(boolean failIfBlocked)
	{
		DataConnection dc;
		try
		{
			dc = getHost().getDataConnection();
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return false;
			// action is set before addWorker because init() and run() read it on the communication
			// thread. It must not change until that worker has finished.
			action = 3;
			dc.addWorker(this);
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function = doLockReq()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return false;
		}
		// The wait happens outside the try, so it is reached only when the worker was actually
		// added.
		if (!dc.waitForWorkerFinished(this))
		{
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not lock the member.","VSE Navigator",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Starts the unlock request and waits until it is finished
	 */
	public boolean doUnlockReq(boolean failIfBlocked)
	{
		DataConnection dc;
		try
		{
			dc = getHost().getDataConnection();
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return false;
			action = 4;
			dc.addWorker(this);
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function = doUnlockReq()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return false;
		}
		if (!dc.waitForWorkerFinished(this))
		{
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not unlock the member.","VSE Navigator",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	

	/**
	 * Starts the delete request (do not forget to perform a refresh)
	 */	
	private boolean doDeleteReq(boolean failIfBlocked, boolean needConfirm)
	{
		if (needConfirm)
		{
			int answer = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Do you really want to delete member \""+member+"."+this.type+"\" ?", "VSE Navigator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			// Any answer other than the Yes button stops the delete.
			if (answer!=JOptionPane.YES_OPTION) return false;
		}
		DataConnection dc;
		try
		{
			dc = getHost().getDataConnection();
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return false;
			action = 1;
			requestFailed = false;
			dc.addWorker(this);
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function = doDeleteReq()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return false;
		}
		if (!dc.waitForWorkerFinished(this))
		{
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not delete the member.","VSE Navigator",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (requestFailed) return false;
		// The node leaves the tree and table only after the worker has finished.
		VSEAbstractObject parent = this.getParentObject();
		if (parent instanceof VSELibrarianSubLib)
		{
			((VSELibrarianSubLib)parent).removeFromTreeAndTable(this);
		}
		return true;
	}

	/**
	 * Returns an icon object for this librarian member
	 * @return  icon object
	 */	
	public Icon getIcon()
	{
		return VSENavigator.getFileTypeController().getIconForExtension(type);
	}

	/**
	 * Returns the full member name
	 */
	public String toString()
	{
		return getFullMemberName();
	}

	/**
	 * Returns the number of records in the member
	 * @return
	 */
	public int getNumRecords()
	{
		return this.numRecords;
	}
	
	/**
	 * Number of lib blocks used by this member
	 * @return
	 */
	public int getNumLibBlocks()
	{
		return this.numLibBlocks;
	}
	
	/**
	 * Returns the ID of the lock owner
	 */ 
	public String getLockID()
	{
		return this.lockID;
	}

	/**
	 * Returns the path string of this member
	 * @return					the full member name
	 */
	public String getPathString()
	{
		return getFullMemberName();
	}

	public boolean doRename(Object obj) 
	{
		boolean didSucceed = true;
		DataConnection dc=null;
		try
		{
			newMember = Utilities.getFileNameWithoutExtension(obj.toString()).toUpperCase();
			newType = Utilities.getFileExtension(obj.toString()).toUpperCase();
			// VSE member names and types are upper-cased and cut to 8 characters each. For
			// example, "longmembername.proc" becomes member "LONGMEMB" and type "PROC".
			if (newMember.length()>8) newMember = newMember.substring(0,8);
			if (newType.length()>8) newType = newType.substring(0,8);
			
		    // If only the case differs, the name is unchanged and no request is sent.
		    if ((newMember.equalsIgnoreCase(member)) && (newType.equalsIgnoreCase(type)))
		        return true;
		        
			dc = getHost().getDataConnection();
			if (!dc.isSendingBlocked(true))
			{
				action = 2;
				requestFailed = false;
				dc.addWorker(this);
			}
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function = doRename()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			didSucceed = false;
		}
		if (didSucceed)
		{
			if (!dc.waitForWorkerFinished(this))
			{
				DataConnection.displayMsgForTimeOut();
				didSucceed = false;
			}
			else if (requestFailed)
				didSucceed = false;
		}
		// The names change only after the wait, because init() looks up the mainframe member by
		// the old member and type. These fields take the new values only when the request
		// succeeded.
		if (didSucceed)
		{
			member = newMember;
			type = newType;
		}
		if (!didSucceed) JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not rename.","VSE Navigator",JOptionPane.ERROR_MESSAGE);
		return didSucceed;
    }
	
    /**
     * Returns true, if the "change" header should be drawn for th element
     * @return
     */
    public boolean isPopUpChangeAble()
    {
        return true;
    }
    
	/**
	 * Check, whether file should be transferred in ASCII or in binary
	 * return value is ASCII=0, BINARY=1, ABORT=2
	 */
	protected int isFileText()
	{
		int transferType = VSENavigator.getFileTypeController().getTransferType(type);
		// A configured transfer type of TYPE_BINARY forces binary and TYPE_TEXT forces text.
		// Any other value asks the user.
		if (transferType==FileTypeController.TYPE_BINARY)
            return 1;
		if (transferType==FileTypeController.TYPE_TEXT)
            return 0;
		int answer;
		String strMember = "VSE Navigator - Member '"+this.getFullMemberName()+ "'";
		String buttons[] = CommonNLS.askForASCIIOptions;
		answer = JOptionPaneInvoker.showOptionDialog(VSENavigator.getNavFrame(),
				"Please specify the format of this file.\n\n"+
				"If format is text, characters will be converted ASCII<->EBCDIC;\n" +
				"otherwise this file will be transferred in binary!\n\n",
				strMember ,JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,buttons,buttons[0]);
		// The result is the index of the button chosen from CommonNLS.askForASCIIOptions. Index 0
		// means text, 1 binary and 2 abort, so that array must keep this order.
		return answer;
	}
	
	/**
	 * Starts the copy request to a local folder (download of the member).
	 */	
	public CommunicationWorker copyToLocalFolder(LocalFolder destinationFolder, boolean copyAsText, boolean doOverwrite, boolean failIfBlocked)
	{
		// The file is named member.type in the folder. For example, member ABC of type JCL in
		// folder /tmp is saved as /tmp/ABC.JCL.
		return copyToLocalFolder(destinationFolder, new File(destinationFolder.getFolderPath()+File.separator+member+"."+type),copyAsText,doOverwrite,failIfBlocked);
	}
	public CommunicationWorker copyToLocalFolder(LocalFolder destinationFolder, File saveFile, boolean copyAsText, boolean doOverwrite, boolean failIfBlocked)
	{
		// The overwrite prompt appears only for interactive calls (failIfBlocked true) that did
		// not already ask for an overwrite. Any answer other than Yes (0) cancels the download.
		if (saveFile.exists() && (failIfBlocked) && (!doOverwrite))
		{
			int answer = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Destination exists! Overwrite?", "VSE Navigator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (answer!=JOptionPane.YES_OPTION) return null;
		}
		
		try
		{
			DataConnection dc = getHost().getDataConnection();
			// When the connection is busy and failIfBlocked is set, the request is dropped and
			// null is returned. Otherwise the returned worker is this member itself.
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return null;
			
			this.mode = MODE_COPYTOLOCAL;
			this.destinationFolder = destinationFolder;
			this.saveFile = saveFile;
			this.copyAsText = copyAsText;
			this.action = 0;
			dc.addWorker(this);
			return this;
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function (1) = startCopy()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return null;
		}
	}
	

	/**
	 * Starts the copy request to a sublibrary on the same host.
	 */	
	public CommunicationWorker copyToLibrarianSubLib(VSELibrarianSubLib destinationSubLib, boolean doOverwrite,boolean failIfBlocked)
	{
		try
		{
			DataConnection dc = getHost().getDataConnection();
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return null;
			// A copy within one host always transfers the member in binary, with no ASCII/EBCDIC
			// conversion.
			copyAsText = false;
			this.mode = MODE_COPYTOSUBLIB;
			this.destinationSubLib = destinationSubLib;
			this.action = 0;
			dc.addWorker(this);
			return this;
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function (2) = startCopy()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return null;
		}
	}
	
	/**
	 * Starts the copy request to a POWER queue.
	 */	
	public CommunicationWorker copyToPOWERQueue(VSEPOWERQueue destinationQueue, String newMemberName, boolean doCompletionMsgNeeded,boolean failIfBlocked)
	{
		return copyToPOWERQueue(destinationQueue, newMemberName, doCompletionMsgNeeded,false,failIfBlocked);
	}
	public CommunicationWorker copyToPOWERQueue(VSEPOWERQueue destinationQueue, String newMemberName, boolean doCompletionMsgNeeded,boolean queueComplMsgs,boolean failIfBlocked)
	{
		try
		{
			DataConnection dc = destinationQueue.getHost().getDataConnection(); // connection of the destination queue's host
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return null;
			this.copyAsText = true;
			this.queueComplMsgs = queueComplMsgs;
			this.destinationQueue = destinationQueue;
			this.mode = MODE_COPYTOPOWER;
			this.needCompletionMsg = doCompletionMsgNeeded;
			this.action = 0;
			dc.addWorker(this);
			return this;
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function (3) = startCopy()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return null;
		}
	}

	/**
	 * Starts the copy request to a sublibrary on another host.
	 */	
	public CommunicationWorker copyHostToHost(VSELibrarianSubLib destinationSubLib, boolean copyAsText, boolean doOverwrite,boolean failIfBlocked)
	{
		try
		{
			// A host-to-host copy is queued on the source host's connection, because the plugin
			// runs on the source system.
			DataConnection dc = this.getHost().getDataConnection();
			if ((failIfBlocked) && (dc.isSendingBlocked(true))) return null;
			this.copyAsText = copyAsText;
			this.doOverwrite = doOverwrite;
			this.mode = MODE_HOSTTOHOST;
			this.destinationSubLib = destinationSubLib;
			this.action = 0;
			dc.addWorker(this);
			return this;
		}
		catch(Throwable ex)
		{
			System.out.println("--------------------------------------");
			System.out.println("Exception in class VSELibrarianMember");
			System.out.println("Function (2) = startHostToHostCopy()");
			System.out.println("Exception = "+ex);
			System.out.println("--------------------------------------");
			return null;
		}
	}



	
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++
	//+++++ Communication worker stuff (for copy and other task in separate threads/context)
	//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++

    /**
     * (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void init(CommunicationThread comThread)
    {
		// Runs on the communication thread before run(). The member is looked up by the current
		// lib, slib, member and type, so action, mode and the destination fields must all be set
		// before the worker is added to the connection.
		memb = this.getHost().getVSESystem().getVSELibrarian().getVSELibrary(lib).getVSESubLibrary(slib).getVSELibraryMember(member, type);
		if (action==0)
		{
			if ((mode==MODE_COPYTOPOWER) && (destinationQueue!=null))
			{ 
				StatusBarInfo sbi = destinationQueue.getStatusBarInfo();
				sbi.setStatusText("Uploading entry...");
				sbi.setDetailsTextVisible(false);
				sbi.setStatusTextVisible(true);
				sbi.setCancelButtonDataConnection(getHost().getDataConnection());
				sbi.setCancelButtonVisible(true);
				sbi.setProgressTextBegin("");
				sbi.setProgressTextMiddle(Integer.toString(this.getChildCount()));
				sbi.setProgressTextEnd(" bytes sent");
				sbi.setProgressTextVisible(true);
				sbi.setCancelButtonDataConnection(getHost().getDataConnection());
				VSENavigator.getNavFrame().setStatusBarInfo(sbi);
			}
			if ((mode==MODE_COPYTOSUBLIB) )
			{  
				StatusBarInfo sbi = destinationSubLib.getStatusBarInfo();
				sbi.setStatusText("Copying member...");
				sbi.setStatusTextVisible(true);
				sbi.setDetailsTextVisible(false);
				sbi.setCancelButtonDataConnection(getHost().getDataConnection());
				sbi.setCancelButtonVisible(true);
				sbi.setProgressTextBegin("");
				sbi.setProgressTextMiddle("");
				sbi.setProgressTextEnd("");
				sbi.setProgressTextVisible(false);
				VSENavigator.getNavFrame().setStatusBarInfo(sbi);
			}
			if ((mode==MODE_HOSTTOHOST) )
			{  
				StatusBarInfo sbi = destinationSubLib.getStatusBarInfo();
				sbi.setStatusText("Copying member...");
				sbi.setStatusTextVisible(true);
				sbi.setDetailsTextVisible(false);
				sbi.setCancelButtonDataConnection(getHost().getDataConnection());
				sbi.setCancelButtonVisible(false);
				sbi.setProgressTextBegin("");
				sbi.setProgressTextMiddle("");
				sbi.setProgressTextEnd("");
				sbi.setProgressTextVisible(false);
				VSENavigator.getNavFrame().setStatusBarInfo(sbi);
			}
			if ((mode==MODE_COPYTOLOCAL))
			{
				VSEAbstractObject parent = this.getParentObject();
				if (parent instanceof VSELibrarianSubLib)
				{
					StatusBarInfo sbi = ((VSELibrarianSubLib)parent).getStatusBarInfo();
					// If the parent has no status bar info, the status bar is left unchanged.
					if (sbi!=null)
					{
						sbi.setStatusText("Downloading file...");
						sbi.setStatusTextVisible(true);
						sbi.setDetailsTextVisible(false);
						sbi.setCancelButtonDataConnection(getHost().getDataConnection());
						sbi.setCancelButtonVisible(true);
						sbi.setProgressTextBegin("");
						sbi.setProgressTextMiddle("0");
						sbi.setProgressTextEnd(" bytes transferred");
						sbi.setProgressTextVisible(true);
						if (VSENavigator.getNavFrame().getStatusPanel()!=null)
							VSENavigator.getNavFrame().setStatusBarInfo(((VSELibrarianSubLib)parent).getStatusBarInfo());
					}
				}
			}
		}
    }


    /**
     * (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void run(CommunicationThread comThread)
    {
    	try
    	{
    		if (this.action==0)
    		{
		    	if (mode==MODE_COPYTOLOCAL)
		    	{
					memb.setBinary(!copyAsText);
					DownloadStream dls = new DownloadStream(saveFile,getParentObject().getStatusBarInfo());
					try
					{
						memb.download(dls);
					}
					finally
					{
						dls.close();
					}
					// The source is deleted only after download() has returned, so a failed
					// transfer never removes it. cancel() clears deleteAfterCopy to stop the
					// delete after a cancelled transfer.
					if (deleteAfterCopy) memb.delete();
		    	}
		    	
		    	if (mode==MODE_COPYTOSUBLIB)
				{
		    		// The destination is resolved by name: the parent node's text is the library,
		    		// and the node's own text is the sublibrary.
		    		VSESubLibrary csl = this.getHost().getVSESystem().getVSELibrarian().getVSELibrary(destinationSubLib.getParent().toString()).getVSESubLibrary(destinationSubLib.toString());
					memb.setBinary(!copyAsText);
					memb.copy(csl);
					if (deleteAfterCopy) memb.delete();
		    	}
		    	
		    	if (mode==MODE_COPYTOPOWER)
				{
					// Walk to dest. queue
		    		VSEPower power = this.getHost().getVSESystem().getVSEPower();
		    		VSEPowerQueue destQueue = null;
		    		// The node's queue ID is mapped to the matching queue of the VSEPower
		    		// connector object. Any other ID leaves destQueue null.
		    		if (destinationQueue.getQueueID()==VSEPOWER.QUEUE_RDR) destQueue = power.getReaderQueue();
		    		if (destinationQueue.getQueueID()==VSEPOWER.QUEUE_LST) destQueue = power.getListQueue();
		    		if (destinationQueue.getQueueID()==VSEPOWER.QUEUE_XMT) destQueue = power.getTransmitQueue();
		    		if (destinationQueue.getQueueID()==VSEPOWER.QUEUE_PUN) destQueue = power.getPunchQueue();
		    		if (destinationQueue.getQueueID()==VSEPOWER.QUEUE_CRE) destQueue = power.getInCreationQueue();
		    		// The new entry takes this member's name with entry number 0, not the name
		    		// passed to copyToPOWERQueue.
		    		VSEPowerEntry newEntry = destQueue.getVSEPowerEntry(this.member, 0); 
	            	// Extras for copy
		    		if (queueComplMsgs) newEntry.setQueueCompletionMsgs(true);
		    		// Entries in a POWER queue are always written as text, whatever
		    		// copyToPOWERQueue stored in copyAsText.
		    		memb.setBinary(false);
	            	memb.copy(newEntry);
	            	if (deleteAfterCopy) memb.delete();
	            	// createdEntry is set only after the copy returns without an exception, so
	            	// callers can read it once the worker has finished.
	            	createdEntry = newEntry;
				}
		    	
		    	if (mode==MODE_HOSTTOHOST)
				{
					// Copy via plugin to the destination host
		    		VSEHost dest = destinationSubLib.getHost();
		    		// The plugin runs on the source system. It reaches the target through the
		    		// connect data of the destination host's connection.
		    		LibToLibCopyPlugin plugin = new LibToLibCopyPlugin(memb.getVSESystem());
		    		plugin.setTargetHost(dest.getDataConnection().getConnectHostData());
		    		plugin.setSourceMember(lib,slib,member,type);
					plugin.setTargetMember(destinationSubLib.getParent().toString(),destinationSubLib.toString(),member,type);
					// text or binary, always overwrite
					if (copyAsText)
						plugin.setFlags((byte)(LibToLibCopyPlugin.FLAG_OVERWRITE| LibToLibCopyPlugin.FLAG_TEXT));
					else
						plugin.setFlags(LibToLibCopyPlugin.FLAG_OVERWRITE);
					
					plugin.executeCopy();
					if (deleteAfterCopy) memb.delete();
				}
			}
			if (action==1) memb.delete();
			if (action==2) memb.rename(newMember,newType);
			if (action==3)   //Alter lock
			{
				Method lock = memb.getClass().getMethod("lock",null);
				if (lock == null) throw new Exception("lock not supported");
				try
				{
					lock.invoke(memb, null);
				}
				catch (InvocationTargetException ite)
				{
					// The reflective call is unwrapped so that the exception reported is the one
					// thrown by lock itself.
					throw ite.getTargetException();
				}
			}
			if (action==4) //Alter unlock
			{
				Method unlock = memb.getClass().getMethod("unlock",null);
				if (unlock == null) throw new Exception("unlock not supported");
				try
				{
					unlock.invoke(memb, null);
				}
				catch (InvocationTargetException ite)
				{
					// As with lock, the exception thrown by unlock itself is passed on to the
					// handler below.
					throw ite.getTargetException();
				}
			}
    	}
    	catch(Throwable ex)
    	{
    		// Every failure, including user cancel errors from the connector, ends here. It is
    		// printed and shown through the host's data connection, not rethrown.
    		requestFailed = true;
    		ex.printStackTrace();
    		getHost().getDataConnection().displayMsgForException(ex);
    	}

    }

    /**
     * (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void cancel(CommunicationThread comThread)
    {
    	// Stop the running request on the mainframe side
    	if (memb!=null) memb.setCancel(true);
    	if (action==0)
    	{
    		// Never delete the source after a cancelled copy
    		deleteAfterCopy = false;
			if (mode==MODE_COPYTOLOCAL)
			{
				VSEAbstractObject parent = this.getParentObject();
				if (parent instanceof VSELibrarianSubLib)
				{
					((VSELibrarianSubLib)parent).getStatusBarInfo().setStatusText("Request cancelled");
				}
			}
	    	if ((mode==MODE_COPYTOSUBLIB) && (destinationSubLib!=null))
	    	{
	    		destinationSubLib.getStatusBarInfo().setStatusText("Request cancelled");
	    	}
	    	if ((mode==MODE_HOSTTOHOST) && (destinationSubLib!=null))
	    	{
	    		destinationSubLib.getStatusBarInfo().setStatusText("Request cancelled");
	    	}
	    	if ((mode==MODE_COPYTOPOWER) && (destinationQueue!=null))
	    	{
	    		destinationQueue.getStatusBarInfo().setStatusText("Request cancelled");
	    	}
    	}
    }

    /**
     * (non-Javadoc)
     * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(com.ibm.vse.navigator.communication.CommunicationThread)
     */
    public void done(CommunicationThread comThread)
    {
    	// The reference to the mainframe member is dropped here. The next request looks it up
    	// again in init().
    	memb=null;
    	if (action==0)
    	{
    		if (mode==MODE_COPYTOSUBLIB)
    		{
    			destinationSubLib.updateStatusBarInfo();
    			destinationSubLib.unloadAndRefreshIfNeeded();
    		}
    		if (mode==MODE_HOSTTOHOST)
    		{
    			destinationSubLib.updateStatusBarInfo();
    			destinationSubLib.unloadAndRefreshIfNeeded();
    		}
    		if (mode==MODE_COPYTOPOWER) 
    		{
    			destinationQueue.updateStatusBarInfo();
    			destinationQueue.unloadAndRefreshIfNeeded();
    		}
			if (mode==MODE_COPYTOLOCAL)
			{
				VSEAbstractObject parent = this.getParentObject();
				if (parent instanceof VSELibrarianSubLib)
				{
					((VSELibrarianSubLib)parent).updateStatusBarInfo();
				}
				// destinationFolder is cleared after the refresh, so a later done() does not
				// refresh the same folder again.
				if (destinationFolder!=null) destinationFolder.unloadAndRefreshIfNeeded();
				destinationFolder = null;
			}
			// Once the copy finishes, the status bar shows the selected node again.
			VSENavigator.getNavFrame().setStatusBarInfoToSelected();
    	}
    }
}
