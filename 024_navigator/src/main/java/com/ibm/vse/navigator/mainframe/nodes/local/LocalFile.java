/*
 * Represents one file of the local file system both as a node in the navigator's local tree and as
 * a row of the detail table, and copies or moves it to local folders or to the mainframe. Copies
 * to a Librarian sublibrary, POWER queue or ICCF library only store the destination in instance
 * fields and set mode, then queue this object itself as a worker on the host's data connection.
 * The communication thread later calls init, run and then done (or cancel), using the connector
 * handles that init looks up. Cut sets deleteAfterCopy so that run deletes the local file once the
 * upload returns. Copies between local folders run at once through Utilities.copyFile. Each new
 * request overwrites the destination fields of the previous one on the same object.
 */
package com.ibm.vse.navigator.mainframe.nodes.local;

import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.FileTypeController;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.StatusBarInfo;
import com.ibm.vse.navigator.common.UploadStream;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFLibrary;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWER;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueue;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobDialog;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmittedJobsFolder;
import com.ibm.vse.navigator.nls.CommonNLS;
import com.ibm.vse.utilities.VSETableModel;
import com.ibm.vse.utilities.VSETableModelMember;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Contains the java object for displaying in the local tree This object is for
 * files on the local system.
 *  
 */
public class LocalFile extends VSEAbstractObject implements VSETableModelMember, CommunicationWorker, DeleteInterface
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The wrapped local file; the constructor sets it to null when given a directory, and toString
	 * and getPathName then return an empty string.
	 */
	protected File file;
	/**
	 * Set by doCut and read by run to delete the source after a successful upload; doCopy, cancel,
	 * done and a refused Librarian cut reset it.
	 */
	protected boolean deleteAfterCopy;
	/**
	 * Destination nodes and names, filled by the copyTo methods and read by init, run, cancel and
	 * done according to mode.
	 */
	protected VSELibrarianSubLib destinationLib;
	protected VSEPOWERQueue destinationQueue;
	protected VSEICCFLibrary destinationIccfLib;
	protected String destLibrary;
	protected String destSubLibrary;
	protected String destMember;
	protected String destType;
	protected String destJob;
	protected boolean wasCanceled;
	protected static int MODE_UPLOADLIBRARIAN = 1;
	protected static int MODE_UPLOADPOWER = 2;
	protected static int MODE_UPLOADICCF = 3;
	/**
	 * Selects which destination fields the worker methods use; the default 0 matches no mode, so
	 * those methods do nothing for a worker that was queued without a copyTo call.
	 */
	protected int mode;//MODE_UPLOADLIBRARIAN, MODE_UPLOADPOWER or MODE_UPLOADICCF
	/**
	 * False makes run set the binary flag on the Librarian member or the POWER entry; the ICCF
	 * path does not read it.
	 */
	protected boolean copyAsText;
	protected boolean queueComlMsgs=false;//default false, so that no messages are created automatically at powerqueue upload

	/**
	 * Connector handles that init looks up, run uses, cancel signals and done clears.
	 */
	private VSELibraryMember memb=null;
	private VSEPowerEntry ent=null;
	private VSEIccfMember iccfMemb=null;
	/**
	 * Set only after a POWER put (and any delete after it) has succeeded, so callers can read the
	 * created entry; done does not clear it.
	 */
	public VSEPowerEntry createdEntry=null;

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount()
	{
		// Columns 0 to 4 are icon, name, size, description and modification date, matching
		// getValueAt.
		return 5;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int col)
	{
		// Column 0 holds the icon and so gets no title.
		switch (col) {
		case 1 :
			return "File";
		case 2 :
			return "Size";
		case 3 :
			return "Description";
		case 4 :
			return "Date Modified";
		default :
			return null;
		}
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
	 */
	public Object getValueAt(int col)
	{
		switch (col) {
		case 0 :
			return getIcon();
		case 1 :
			return toString();
		case 2 :
			{
				// Values under 1024 are shown in bytes, larger ones in whole kilobytes by integer
				// division, e.g. 1023 gives "1023 Bytes" and 1536 gives "1 KB".
				long len = file.length();
				if (len < 1024)
					return new StringBuffer().append(Long.toString(len)).append(" Bytes").toString();
				return new StringBuffer().append(Long.toString(len / 1024)).append(" KB").toString();
			}
		case 3 :
			// The description and the icon are both looked up by the file extension in the shared
			// file type controller.
			return VSENavigator.getFileTypeController().getDescStringForExtension(Utilities.getFileExtension(file.getName()));
		case 4 :
			return getLastModified();
		default :
			return null;
		}
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#setValueAt(Object, int)
	 */
	public void setValueAt(Object obj, int col)
	{
		//disable editing again when a change takes place.
		//It must be enabled again to edit once more.
		if(VSENavigator.getNavFrame().getDetailTable().getModel() instanceof VSETableModel)
		{
			// Editing is turned off before the rename, so every further rename needs editing to be
			// enabled again.
			VSETableModel tableModel = (VSETableModel)VSENavigator.getNavFrame().getDetailTable().getModel();
			tableModel.setEditingEnabled(false);
		}

		// Only the name column is editable (see isCellEditable); values for other columns are
		// ignored.
		if (col == 1) {
			boolean errorOccured = false;
			if (file.getParent() != null) { // possible when user tries to rename c:/
				// The new path is the parent directory, the separator and the typed name, e.g.
				// "/home/u" and "b.txt" give "/home/u/b.txt"; on success the field is replaced,
				// since renameTo leaves this File object pointing at the old path.
				if(file.renameTo(new File(new StringBuffer().append(file.getParent()).append(File.separator).append(obj.toString()).toString())))
					file = new File(new StringBuffer().append(file.getParent()).append(File.separator).append(obj.toString()).toString());
				else
					errorOccured = true;
			} else {
				// A root with no parent directory cannot be renamed.
				errorOccured = true;
			}
			
			if(errorOccured)
			{
				// On failure only the message is shown; the node keeps its old file and name.
				JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not rename.", "VSE Navigator", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
	 */
	public long getSortValue(int col)
	{
		// The size column sorts by the raw byte count rather than by the displayed text; every
		// other column gets -1.
		if (col == 2)
			return file.length();
		return -1L;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
	 */
	public boolean isCellEditable(int col)
	{
		return (col == 1);
	}

	public LocalFile(LocalFolder parent, String fileName)
	{
		// The string is taken as a path for a new File.
		this(parent, new File(fileName));
	}

	public LocalFile(LocalFolder folder, File f)
	{
		super(folder);

		file = f;
		deleteAfterCopy = false;
		wasCanceled = false;
		destinationLib = null;
		destLibrary = "";
		destSubLibrary = "";
		destMember = "";
		destType = "";
		// Directories are not wrapped, so this node then has no file.
		if (file != null && file.isDirectory())
			file = null;

	}
	public boolean isPopUpChangeAble(){
	  return true; 
	} 
	
	public long getFileSize()
	{
		return file.length();
	}

	public String getLastModified()
	{
		// The pattern gives a four-digit year, month and day separated by slashes, three spaces,
		// and the time on a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
		long dateTime = file.lastModified();
		Date date = new Date(dateTime);
		return formatter.format(date);
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.VSENode.VSENodeMember.VSENodeObject#getIcon()
	 */
	public Icon getIcon()
	{
		return VSENavigator.getFileTypeController().getIconForExtension(Utilities.getFileExtension(file.getName()));
	}
	public String getExtension(){
	  return Utilities.getFileExtension(file.getName());
	} 
	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.VSENode.VSENodeMember.VSENodeObject#toString()
	 */
	public String toString()
	{
		return (file == null ? "" : file.getName());
	}

	/**
	 * Returns the file.
	 * 
	 * @return the local file
	 */
	public File getFile()
	{
		return file;
	}

	public String getPathName()
	{
		if (file != null)
			return file.getAbsolutePath();
		return "";

	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.VSENode.VSENodeMember.VSENodeObject#doCut(com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject)
	 */
	public boolean doCut(VSEAbstractObject h, boolean check)
	{
		// In check mode the method only answers whether the target may receive the cut: a null
		// target, a local file or folder, or a node whose host can connect.
		if (check) {
			if (h == null)
				return true;
			// A target without a host is on the local side, and only local files and folders are
			// accepted there.
			if (h.getHost() == null) {
				if (h instanceof LocalFolder || h instanceof LocalFile)
					return true;
				else
					return false;
			}
			if (!h.getHost().connect())
				return false;

			return true;
		}

		if (!check) {
			if (h == null)
				return false;

			// Set before the upload is queued so that run deletes the source afterwards.
			deleteAfterCopy = true;
			if (h instanceof VSELibrarianSubLib) {
				// 0 means text, 1 means binary; any other value, including a closed dialog, is
				// handled as cancel below.
				int textflag = isFileText();
				if (textflag == 0) {
					// Member name and type come from the file name split at its extension; a null
					// result (sending blocked or an error) is turned into the cancel value.
					if (copyToLibrarianSublib(Utilities.getFileNameWithoutExtension(file.getName()), Utilities.getFileExtension(file.getName()), (VSELibrarianSubLib) h, true, false, true) == null)
						textflag = 2;
				}
				if (textflag == 1) {
					if (copyToLibrarianSublib(Utilities.getFileNameWithoutExtension(file.getName()), Utilities.getFileExtension(file.getName()), (VSELibrarianSubLib) h, false, false, true) == null)
						textflag = 2;
				}
				// CLOSED_OPTION is returned when the format dialog is closed; clearing the flag
				// keeps the file from being deleted.
				if (textflag == 2 || textflag == JOptionPane.CLOSED_OPTION) {
					deleteAfterCopy = false;
					return false;
				}

				if (!h.getHost().connect())
					return false;

				return true;
			} else if (h instanceof VSEPOWERQueue) {
				if (!h.getHost().connect())
					return false;
				// The job name is the file name without extension; a null result means nothing was
				// queued, so the source must not be deleted.
				if (copyToPOWERQueue(((VSEPOWERQueue) h), Utilities.getFileNameWithoutExtension(getFile().getName()), true) == null) {
					deleteAfterCopy = false;
					return false;
				}
				return true;
			} else if( h instanceof LocalFolder){
			  // A move between local folders is a synchronous copy followed by a delete without
			  // confirmation, done only if the copy succeeded.
			  if( doCopy(h, false) )
			    return doDeleteReq(false); 
			  return false; 
			}
		}

		// Targets not handled here fall back to the superclass.
		return super.doCut(h, check);
	}

	/**
	 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.VSENode.VSENodeMember.VSENodeObject#doCopy(com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject)
	 */
	public boolean doCopy(VSEAbstractObject h, boolean check)
	{
		if (check) {
			if (h == null)
				return true;
			if (h.getHost() == null) {
				if (h instanceof LocalFolder || h instanceof LocalFile)
					return true;
				else
					return false;
			}
			if (!h.getHost().connect())
				return false;
			
			return true;
		}
		
		if ( !check ) {
			if ( h == null ) {
				return false;
			}
			// A plain copy never deletes the source, so a flag left from an earlier cut is
			// cleared.
			deleteAfterCopy = false;
      if (h instanceof SubmittedJobsFolder) {
        if (!h.getHost().connect())
          return false;

        // For the submitted jobs folder the file path and host go to the submit dialog; no upload
        // worker is queued here.
        new SubmitJobDialog(file.getAbsolutePath(), ((SubmittedJobsFolder) h).getHost());
        return true;
      } else if (h instanceof VSELibrarianSubLib) {
        // 0 uploads as text, 1 as binary, and 2 cancels the copy.
        int textflag = isFileText();
        if (textflag == 0) {
          if (copyToLibrarianSublib(
            Utilities.getFileNameWithoutExtension(file.getName()),
            Utilities.getFileExtension(file.getName()),
            (VSELibrarianSubLib) h,
            true,
            false,
            true) == null)
            return false;
        } else if (textflag == 1) {
          if (copyToLibrarianSublib(
            Utilities.getFileNameWithoutExtension(file.getName()),
            Utilities.getFileExtension(file.getName()),
            (VSELibrarianSubLib) h,
            false,
            false,
            true) == null)
            return false;
        } else if (textflag == 2) {
          // cancel
          return false;
        }
        if (!h.getHost().connect())
          return false;

        return true;
      } else if (h instanceof VSEPOWERQueue) {
				if (!h.getHost().connect())
					return false;
				// The three-argument form queues a text upload with completion messages off and
				// error suppression on.
				copyToPOWERQueue(((VSEPOWERQueue) h), Utilities.getFileNameWithoutExtension(getFile().getName()), true);
				return true;
			} else {

			 // Dropping onto a file targets the folder that contains it.
			 if(h instanceof LocalFile) {
					h = h.getParentObject();
			 }

				if (h instanceof LocalFolder) {

					File fileFrom = null;
					File fileTo = null;
					
					// A target folder without a parent object is refused.
					if (((LocalFolder) h).getParentObject() != null && file.getName()!=null) {
						fileFrom = file;
						// The target keeps the source name inside the folder, e.g. folder "/tmp/x"
						// and "a.txt" give "/tmp/x/a.txt".
						fileTo = new File(((LocalFolder) h).getFolderPath() + File.separator + fileFrom.getName());
						// A file copied onto itself would be emptied.
						if (fileTo.getAbsoluteFile().equals(fileFrom.getAbsoluteFile()))
							return false;
						
						// The prompt appears only when the target already exists.
						if (fileTo.exists()) {
							int ret = JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Destination exists! Overwrite?", "VSE Navigator", JOptionPane.YES_NO_OPTION);

							// Only an explicit Yes allows the overwrite.
							if (ret != JOptionPane.YES_OPTION)
								return false;
						}
						// The copy runs synchronously on the calling thread, unlike the mainframe
						// uploads.
						Utilities.copyFile(fileFrom, fileTo);

						// Pick up current selection, so that the copied file will be selected again.
						TreePath path = VSENavigator.getNavFrame().getTree().getSelectionPath();
						
						((LocalFolder) h).unloadAndRefreshIfNeeded();
						// The source folder is refreshed too, since it may be the target or show
						// changed data.
						if (getParentObject() != null)
							getParentObject().refresh();
						
            // Select again the file
        		VSENavigator.getNavFrame().getTree().expandPath(path);
        		// The selection captured before the refresh is restored so that the same node
        		// stays selected.
        		VSENavigator.getNavFrame().getTree().setSelectionPath(path);

						return true;
					}
					return false;
				}
			}
		}

		return super.doCopy(h, check);
	}

	/**
 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.VSENode.VSENodeMember.VSENodeObject#doDelete(boolean)
 */
public boolean doDelete(boolean check)
{
	// Check mode always allows deleting; the actual delete asks for confirmation first.
	if (check)
		return true;

	return doDeleteReq(true);
}

/**
 * @see com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject.
                                       VSENode.VSENodeMember.
                                       VSENodeObject
 					#doDeleteMultiple(boolean, Object[])

 */
public boolean doDeleteMultiple(boolean check, Object[] params)
{
  if (check) { return true; }
  // A null list deletes nothing and still reports success.
  if (params == null) { return true; } 		
  int answer = 0; // set to 1 once "Yes to all" was chosen
  /* loop over all selected Objects */
  for (int i = 0; i< params.length; i++) {
    // Entries that are not DeleteInterface are skipped with a console message and the loop goes
    // on.
    if (!(params[i] instanceof DeleteInterface)) {
      // it's an internal error: params[i] is no DeleteInterface !!!
      System.out.println("Internal error in " +
                             "doMultipleDelete(): obj to delete is no LocalFile/LocalFolder" ); 
    }
    else {
      DeleteInterface o = (DeleteInterface)params[i];
      if ( answer == 1 ) {
        // After "Yes to all" every remaining entry is deleted without a prompt.
        o.doDeleteReq(false); 
      }
      else {
        // The button labels are also the return values compared below.
        String[] iconNames = { "Yes", "No", "Yes to all", "No to all" }; 
         
        String prompt = " Do you want to delete this file?"; 
        String title   = "Local file \'"
                           + o.toString() + "\'"; 
        String resStr =
          JOptionPaneInvoker.getDefaultInstance().showDynamicDialog(
                VSENavigator.getNavFrame(),
                prompt,
                title,
                iconNames,
                iconNames[0]);
        // "No" skips only this entry; "No to all" ends the loop, leaving entries already deleted
        // removed.
        if( resStr.equals( iconNames[0] ) ) {
          o.doDeleteReq(false); 
        }
        else if( resStr.equals( iconNames[2] ) ) {
          o.doDeleteReq(false); 
          answer = 1;
        }
        else if( resStr.equals( iconNames[3] ) )
            break;
      }  //else
    }    // else


  } //for

  // Only the folder of the object this action was invoked on is refreshed; each deleted entry
  // removes its own node in doDeleteReq.
  VSEAbstractObject parent = getParentObject();
  if (parent instanceof LocalFolder) {    
    ((LocalFolder)parent).refresh();
  }
  return true;
}
public boolean doDeleteReq(boolean confirm)
{
	// With confirm set, only an explicit Yes goes on; doDeleteMultiple and uploads call it with
	// false after their own prompts.
	if (confirm) {
		String title = "Local file '" + toString() + "'";
		// Only an explicit Yes proceeds.
		if (JOptionPaneInvoker.showConfirmDialog(VSENavigator.getNavFrame(), "Do you really want to delete this file?", title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
	}

	// A node without a file, such as one built from a directory, deletes nothing and returns
	// false.
	if (file != null) {
		// When the delete fails, the node stays in the tree and the table.
		if (!file.delete()) {
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not delete.", "VSE Navigator - " + toString(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// update TreeModel, remove this Node from treeNode
		getParentObject().removeFromTreeAndTable(this);
		return true;
	}

	return false;
}

	/**
	 * @return Returns an integer for the binary, text, or cancel opstions.
	 */
	protected int isFileText()
	{
		// Transfer type TYPE_BINARY maps to 1 (binary) and TYPE_TEXT maps to 0 (text);
		// any other type asks the user, and the chosen option index is returned. Callers treat 2 as cancel.
		int transferType = VSENavigator.getFileTypeController().getTransferType(Utilities.getFileExtension(file.getName()));
		if (transferType == FileTypeController.TYPE_BINARY) {
			return 1;
		}
		if (transferType == FileTypeController.TYPE_TEXT) {
			return 0;
		}
		//Look it up in the file type controller.  If it's unknown, then ask.
		String[] opts = CommonNLS.askForASCIIOptions;
		String msg =
			"Please specify the format of this file.\n\nIf format is text, characters will be converted ASCII<->EBCDIC;\notherwise this file will be transferred in binary!\n\n";
		String title = "VSE Navigator - Local file '" + file.getName() + "'";
		// The index of the chosen option is returned, or CLOSED_OPTION when the dialog is closed;
		// the first option is the default.
		return JOptionPaneInvoker.showOptionDialog(VSENavigator.getNavFrame(), msg, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, opts, opts[0]);
	}

	/**
	 * Don't call copyToLibrarianSublib in the nTarget to set some parameter.
	 * Instead, this src object is called to set it's destination parameter and
	 * it is worked off in the memory model thread
	 * 
	 * @param newName
	 * @param destExtension
	 * @param obj
	 * @param copyAsText
	 * @param copyInBranchedRecfm
	 *                   (Not Used)
	 * @param errorsuppression
	 *                   if set, nothing is queued while sending is blocked
	 */
	public CommunicationWorker copyToLibrarianSublib(String newName, String destExtension, VSELibrarianSubLib obj, boolean copyAsText, boolean copyInBranchedRecfm, boolean errorsuppression)
	{
		
		// Returns this object when the upload was queued, or null when sending is blocked or any
		// error occurred.
		CommunicationWorker ret = null;
		try {
			// Any failure here, from host lookup to queueing, is caught below and shown in a
			// dialog.
			DataConnection dataConnection = obj.getHost().getDataConnection();
			//have to split parent sublib
			VSELibrarianLib lib = (VSELibrarianLib) obj.getParentObject();
			destLibrary = lib.toString();
			destSubLibrary = obj.toString();
			destMember = newName;
			destType = destExtension;
			this.copyAsText = copyAsText;
			this.mode = MODE_UPLOADLIBRARIAN;
			this.destinationLib = obj;

			// The destination fields have already been overwritten even when nothing is queued.
			if (errorsuppression && dataConnection.isSendingBlocked(true) )
				return null;

			// The queued worker is this object; its init, run and done methods run later on the
			// communication thread.
			dataConnection.addWorker(this);
			ret = this;

		} catch (Throwable e) {
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(), "Could not upload: " + e.getMessage(), "VSE Navigator - " + toString(), JOptionPane.ERROR_MESSAGE);
			ret = null;
		}
		return ret;
	}

	/**
	 * Same as the 6-argument form; the three options between copyInBranchedRecfm and
	 * errorsuppression are not used.
	 */
	public CommunicationWorker copyToLibrarianSublib(String newName, String destExtension, VSELibrarianSubLib obj, boolean copyAsText, boolean copyInBranchedRecfm, boolean unused1, boolean unused2, boolean unused3, boolean errorsuppression)
	{
		// The three extra flags are dropped before delegating.
		return copyToLibrarianSublib(newName, destExtension, obj, copyAsText, copyInBranchedRecfm, errorsuppression);
	}

	public CommunicationWorker copyToPOWERQueue(VSEPOWERQueue obj, String jobname, boolean errorsuppression)
	{
		// Completion messages stay off in this form.
		return copyToPOWERQueue(obj, jobname, false, errorsuppression);
	}


	
	public CommunicationWorker copyToPOWERQueue(VSEPOWERQueue obj, String jobname, boolean queueComlmsgs, boolean errorsuppression)
	{
		// This form transfers as text.
		return copyToPOWERQueue(obj, jobname, queueComlmsgs, errorsuppression, true);
	}

	/** As above; copyAsText false sends the file's bytes unchanged (binary job submission). */
	public CommunicationWorker copyToPOWERQueue(VSEPOWERQueue obj, String jobname, boolean queueComlmsgs, boolean errorsuppression, boolean copyAsText)
	{
		
		//Only the destination parameters are set here;
		//the upload itself is worked off in the communication thread
		this.copyAsText = copyAsText;
		// The fields are set before the try block, so they change even when queueing fails.
		this.destinationQueue = obj;
		this.queueComlMsgs = queueComlmsgs;
		this.mode = MODE_UPLOADPOWER;
		this.destJob = jobname;
		try {
			DataConnection dataConnection = obj.getHost().getDataConnection();

			if (errorsuppression && dataConnection.isSendingBlocked(true) )
				return null;

			dataConnection.addWorker(this);

		} catch (Throwable e) {
			// Unlike the Librarian path, failures here return null without a dialog.
			return null;

		}
		return this;

	}

	/**
	 * Uploads this file as text into the member of the ICCF library; like the other uploads it
	 * is worked off in the communication thread.
	 */
	public CommunicationWorker copyToICCFLibrary(VSEICCFLibrary lib, String member, boolean errorsuppression)
	{
		// copyAsText is not set here because the ICCF path in run does not read it.
		this.destinationIccfLib = lib;
		this.destMember = member;
		this.mode = MODE_UPLOADICCF;
		try {
			DataConnection dataConnection = lib.getHost().getDataConnection();

			if (errorsuppression && dataConnection.isSendingBlocked(true) )
				return null;

			dataConnection.addWorker(this);

		} catch (Throwable e) {
			return null;
		}
		return this;
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#init(CommunicationThread )
	 */
	public void init(CommunicationThread thread)
	{
		//reset connector
		memb=null;
		ent=null;
		iccfMemb=null;
		// The ICCF member handle is looked up through the library number and the member name
		// stored by copyToICCFLibrary.
		if (mode == MODE_UPLOADICCF) {
			iccfMemb = destinationIccfLib.getHost().getVSESystem().getVSEIccf()
				.getVSEIccfLibrary(destinationIccfLib.getLibraryNumber()).getVSEIccfMember(destMember);
			StatusBarInfo info = destinationIccfLib.getStatusBarInfo();
			info.setDetailsTextVisible(false); //turn off popup
			info.setStatusText("Uploading file...");
			info.setStatusTextVisible(true);
			VSENavigator.getNavFrame().setStatusBarInfo(info);
		}
		if (mode == MODE_UPLOADLIBRARIAN) {
			// The Librarian member handle is looked up from the library, sublibrary, member and
			// type names stored by copyToLibrarianSublib.
			memb =
				destinationLib.getHost().getVSESystem().getVSELibrarian().getVSELibrary(destLibrary)
					.getVSESubLibrary(
					destSubLibrary)
					.getVSELibraryMember(
					destMember,
					destType);
			StatusBarInfo info = destinationLib.getStatusBarInfo();
			info.setDetailsTextVisible(false); //turn off popup
			info.setStatusText("Uploading file...");
			info.setStatusTextVisible(true);
			// The cancel button is tied to the host's data connection so the user can stop the
			// transfer; progress starts at "0".
			info.setCancelButtonVisible(true);
			info.setProgressTextBegin("");
			info.setProgressTextMiddle("0");
			info.setProgressTextEnd(" bytes transferred");
			info.setProgressTextVisible(true);
			destinationLib.getStatusBarInfo().setCancelButtonDataConnection(destinationLib.getHost().getDataConnection());
			VSENavigator.getNavFrame().setStatusBarInfo(info);
		}
		if (mode == MODE_UPLOADPOWER) {
			VSEPower power = destinationQueue.getHost().getVSESystem().getVSEPower();
			VSEPowerQueue queue = null;
			// The node's queue ID picks the matching connector queue; an unmatched ID leaves queue
			// null.
			if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_RDR)
				queue = power.getReaderQueue();
			if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_LST)
				queue = power.getListQueue();
			if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_XMT)
				queue = power.getTransmitQueue();
			if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_PUN)
				queue = power.getPunchQueue();
			if (destinationQueue.getQueueID() == VSEPOWER.QUEUE_CRE)
				queue = power.getInCreationQueue();
			// The POWER entry handle is looked up in that queue by the stored job name.
			ent = queue.getVSEPowerEntry(destJob, 0, 0);
			StatusBarInfo info = destinationQueue.getStatusBarInfo();
			info.setDetailsTextVisible(false); //turn off popup
			info.setStatusText("Uploading entry...");
			info.setStatusTextVisible(true);
			info.setCancelButtonDataConnection(destinationQueue.getHost().getDataConnection());
			info.setCancelButtonVisible(true);
			info.setProgressTextBegin("");
			info.setProgressTextMiddle(Integer.toString(getChildCount()));
			info.setProgressTextEnd(" bytes sent");
			info.setProgressTextVisible(true);
			info.setCancelButtonDataConnection(destinationQueue.getHost().getDataConnection());
			VSENavigator.getNavFrame().setStatusBarInfo(info);
		}
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#run(CommunicationThread)
	 */
	public void run(CommunicationThread thread)
	{
		try {
			if (mode == MODE_UPLOADICCF) {
				// The ICCF upload sets no binary flag.
				UploadStream uploadStream = new UploadStream(file, destinationIccfLib.getStatusBarInfo());
				try {
					iccfMemb.upload(uploadStream);
				} finally {
					// The stream is closed in finally, so it is closed even when the upload
					// throws.
					uploadStream.close();
				}
			}
			if (mode == MODE_UPLOADLIBRARIAN) {
				// The binary flag is the inverse of copyAsText, e.g. a cut chosen as text
				// (copyAsText true) uploads with binary false.
				memb.setBinary(!copyAsText);
				UploadStream uploadStream = new UploadStream(file, destinationLib.getStatusBarInfo());
				try {
					memb.upload(uploadStream);
				} finally {
					uploadStream.close();
				}
				
				// The source is deleted only after the upload returned without an exception, on
				// the communication thread and without confirmation.
				if (deleteAfterCopy)
					doDeleteReq(false);
			}
			if (mode == MODE_UPLOADPOWER) {

				if (queueComlMsgs)//if messages is not switched on, do not try to switch off
					ent.setQueueCompletionMsgs(true);

				//an Uploadstream is made and handed to the external layer ...
				ent.setTransferBinary(!copyAsText);
				UploadStream uploadStream = new UploadStream(file, destinationQueue.getStatusBarInfo());
				//Everythings settled. get OutputStream and start copying from the file to OutputStream
				try {
					ent.put(uploadStream);
				} finally {
					uploadStream.close();
				}

				if (deleteAfterCopy)
					doDeleteReq(false);

				// Reached only after the put succeeded, so callers see an entry only for a
				// completed upload.
				createdEntry =  ent;
				
			}

		} catch (Throwable e) {
			// Any failure is reported through the destination's data connection; the delete step
			// is skipped, so the source file stays.
			if (mode == MODE_UPLOADLIBRARIAN) {
				destinationLib.getHost().getDataConnection().displayMsgForException(e);
			}
			if (mode == MODE_UPLOADPOWER) {
				destinationQueue.getHost().getDataConnection().displayMsgForException(e);
			}
			if (mode == MODE_UPLOADICCF) {
				destinationIccfLib.getHost().getDataConnection().displayMsgForException(e);
			}

		}
	}
	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#cancel(CommunicationThread)
	 */
	public void cancel(CommunicationThread thread)
	{
		// The handles can be null when init has not run yet or done has already cleared them.
		if(memb != null)
			memb.setCancel(true);
		if(ent != null)
			ent.setCancel(true);			
		// Clearing the flag keeps a cancelled cut from deleting the source.
		deleteAfterCopy =false;
		if (mode == MODE_UPLOADPOWER) {
			destinationQueue.getStatusBarInfo().setStatusText("Request cancelled");
		}
		if (mode == MODE_UPLOADLIBRARIAN) {
			destinationLib.getStatusBarInfo().setStatusText("Request cancelled");
		}
	}

	/**
	 * @see com.ibm.vse.navigator.communication.CommunicationWorker#done(CommunicationThread)
	 */
	public void done(CommunicationThread thread)
	{
		// The destination node is refreshed so that the new member or entry appears.
		if (mode == MODE_UPLOADLIBRARIAN) {
			destinationLib.updateStatusBarInfo();
			destinationLib.unloadAndRefreshIfNeeded();
		}
		if (mode == MODE_UPLOADICCF) {
			destinationIccfLib.updateStatusBarInfo();
			destinationIccfLib.unloadAndRefreshIfNeeded();
		}
		if (mode == MODE_UPLOADPOWER) {
			destinationQueue.updateStatusBarInfo();
			destinationQueue.unloadAndRefreshIfNeeded();
			StatusBarInfo info=new StatusBarInfo();
			// The entry name and number are joined with a dot, e.g. name JOB1 and number 123 give
			// "Entry name:JOB1.123".
			info.setStatusText("Entry name:"+ ent.getName()+ "." + Integer.toString(ent.getNumber()));
			VSENavigator.getNavFrame().setStatusBarInfo(info);
		}
		// The flag is reset so that a later copy of this object cannot delete the file.
		deleteAfterCopy = false;
		// The status bar then shows the information of the currently selected node again.
		VSENavigator.getNavFrame().setStatusBarInfoToSelected();
		// Clearing the handles keeps a later cancel from signalling a finished member or entry.
		memb=null;//reset connector
		ent=null;
		iccfMemb=null;
	}

	///end of worker routines
}
