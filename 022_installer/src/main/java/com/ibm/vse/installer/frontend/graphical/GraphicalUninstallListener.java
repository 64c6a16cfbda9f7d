package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.frontend.AbstractConfirmDialog;
import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.graphical.panels.UninstallProgressPanel;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*
 * Use this listener in graphical uninstall processes.
 * The listener extends the AbstractLoggingInstallListener, so every
 * (error-) message is written to a log file.
 */
public class GraphicalUninstallListener extends AbstractLoggingInstallListener {

	/** The parent of every dialog, which is shown from within this listener */
	private final JFrame parentFrame;

	/** remembers the user's answer in case of a confirmDialog */
	private boolean confirmOverwrite = false;
	/** remembers the user's answer in case of a confirmDialog */
	private boolean confirmDelete = false;
	/**
	 * Once set, confirmOverwrite answers every later overwrite question without a dialog, for as
	 * long as this listener lives.
	 */
	private boolean rememberOverwrite = false;
	/**
	 * Once set, confirmDelete answers every later delete question without a dialog, for as long as
	 * this listener lives.
	 */
	private boolean rememberDelete = false;
	
	/**
	 * Every callback asks this object for the current panel. Log text and progress reach the
	 * screen only while an UninstallProgressPanel is current; otherwise they are dropped.
	 */
	final AbstractStates installerStates;

	/**
	 * @param parent
	 *           The parent frame for all methods which need to have an parent 
	 */
	public GraphicalUninstallListener(JFrame parent, AbstractStates installerStates) {
      this.parentFrame = parent;
      this.installerStates = installerStates;
   }
	

	/** 
	 * @see com.ibm.vse.installer.AbstractLoggingInstallListener#notifyLogEvent(java.lang.String)
	 */	   	
	public void notifyLogEvent(String eventText) {
		
		// if the current panel is an installing panel show the logging in that panel
		if (installerStates.getCurrentPanel() instanceof UninstallProgressPanel) {
			((UninstallProgressPanel)installerStates.getCurrentPanel()).appendLogText(eventText);
		}
	}

	
	/**
	 * Show a confirm dialog.
	 * Detect the parent for positioning the dialog.
	 * @see com.ibm.vse.installer.frontend.AbstractConfirmDialog#show()
	 * 
	 * @param title
	 *           The title of the dialog's window bar
	 * @param message
	 *           The message to display.
	 * @return
	 *           The dialog holding the user's answer
	 */
	private AbstractConfirmDialog showConfirmDialog(String title, String message) {
	  // The dialog is placed relative to parentFrame. show() returns the dialog, which holds both
	  // the answer and the remember flag.
	  GraphicalConfirmDialog dialog = new GraphicalConfirmDialog(title, message, parentFrame);
	  return dialog.show();
	}


	/** 
	 * @see com.ibm.vse.installer.AbstractLoggingInstallListener#errorOccurred(Throwable, int, String[])
	 */ 
	public boolean errorOccurred(Throwable t, int errorId, String[] param) {
		// The error is logged first, so it is recorded before the modal dialog blocks this thread.
		super.errorOccurred(t, errorId, param);
		
		String msg = getConfirmableErrorText(t, errorId, param, true);
		int answer = JOptionPane.showConfirmDialog(parentFrame, msg, "Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
		// Only an explicit Yes returns true. No, or closing the window (CLOSED_OPTION), returns
		// false.
		return (answer == JOptionPane.YES_OPTION);
	}
	

	/** 
	 * @see com.ibm.vse.installer.AbstractLoggingInstallListener#uninstallFinished(boolean)
	 */ 
	public void uninstallFinished(boolean error) {
		// Do logging
	   super.uninstallFinished(error);
		
	   // if the current panel is an installing panel then
		// do notify it about the finished process
		if (installerStates.getCurrentPanel() instanceof UninstallProgressPanel) {
			UninstallProgressPanel progressDialog = (UninstallProgressPanel)installerStates.getCurrentPanel();
			if (!error) {
				// On success the bar is forced to 100 before the finish notice, because the last
				// reported value may be lower. After an error it stays where it stopped.
				progressDialog.notifyProgressUpdate(100);
			}	
			progressDialog.notifyProcessFinished(error);
		}
	}

	/**
	 * See com.ibm.vse.installer.AbstractLoggingInstallListener#confirmOverwrite(File)
	 * @return
	 * true if the file can be overwritten, false otherwise
	 */
	public boolean confirmOverwrite(File file) {
		boolean returnValue = false;
		// A remembered answer skips the dialog entirely.
		if (rememberOverwrite) {
		   returnValue = confirmOverwrite;
		}
		else {			
         AbstractConfirmDialog confirmDialog = showConfirmDialog("Confirm Overwrite", "Do you want to overwrite '"+file.getAbsolutePath() + "'");
         returnValue = confirmDialog.isAgree();
         // store the answer if it is checked to be remembered
         confirmOverwrite = returnValue;
         // The answer is always stored, but it is reused only after rememberAnswer() returned
         // true. Until then every file asks again.
         rememberOverwrite = confirmDialog.rememberAnswer();
		}
		
		// Both branches leave confirmOverwrite equal to returnValue, so the log shows the answer
		// actually returned.
		LogFile.getInstance().log("confirmOverwrite file="+file+"  confirm="+confirmOverwrite);	
		return returnValue;
	}


	/**
	 * See com.ibm.vse.installer.AbstractLoggingInstallListener#confirmDeleteOfModifiedFile(File)
	 * @return
	 * true if the file can be deleted, false otherwise
	 */
	public boolean confirmDeleteOfModifiedFile(File file) {
		boolean returnValue = false;
		// A remembered answer skips the dialog entirely.
		if (rememberDelete) {
			returnValue = confirmDelete;
		}
		else {
		   AbstractConfirmDialog confirmDialog = showConfirmDialog("Confirm Delete", "The file '" + file.getAbsolutePath()+"' was modified since its installation.<br>"+
				                                                                         "Do you want to delete the file?");
		   returnValue = confirmDialog.isAgree();
		   // store the answer if it is checked to be remembered
		   confirmDelete = returnValue;
		   // The answer is stored either way; it is reused only once rememberAnswer() returned
		   // true.
		   rememberDelete = confirmDialog.rememberAnswer();
		}
		
		LogFile.getInstance().log("confirmDelete file="+file+"  confirm="+confirmDelete);	
		return returnValue;
	}


	/* (non-Javadoc)
	 * @see com.ibm.vse.installer.AbstractLoggingInstallListener#installProgress(int)
	 */
	public void installProgress(int progress) {
		// do nothing	
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.vse.installer.AbstractLoggingInstallListener#uninstallProgress(int)
	 */
	public void uninstallProgress(int progress) {
		// if the current panel is an uninstalling panel then
		// do notify it about the currently finished percentage
		if (installerStates.getCurrentPanel() instanceof UninstallProgressPanel) {
			// The percentage is passed on unchanged; no range check happens here.
			UninstallProgressPanel progressDialog = (UninstallProgressPanel)installerStates.getCurrentPanel();
			progressDialog.notifyProgressUpdate(progress);
		}
	}
	
}
