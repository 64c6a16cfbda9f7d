package com.ibm.vse.installer.frontend.graphical.panels;

import com.ibm.vse.installer.frontend.LogFile;
import com.ibm.vse.installer.frontend.MiscToolkit;
import com.ibm.vse.installer.frontend.ResultListener;
import com.ibm.vse.installer.frontend.graphical.AbstractStates;
import com.ibm.vse.installer.frontend.graphical.InstallerStates;

import java.io.File;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Creates a panel with a text field, which contains the chosen destination directory and
 * a button for selecting the destination directory for the installation.
 * 
 *
 */
public class InstallDestinationDirectoryPanel extends AbstractPanel implements ResultListener{
	
	/*
	 * license text
	 */
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor of the InstallDestinationDirectoryPanel
	 */
	public InstallDestinationDirectoryPanel(AbstractStates installerStates) {
		super(installerStates);
	}


	/**
	 * Connects the panel to the actual content of the gui
	 */
	void buildContentPanel() {	
		addBackButton();
		addNextButton();		
		addCancelButton();
		// The states field is already set here, because the superclass assigns it before calling
		// buildContentPanel.
		addFileChooserTextfield("TARGETDIR", "Select the destination directory", 's', this, getInstallerStates().getDefaultTargetDirectory());
	}


	/**
	 * Adds the results of the gui-property-fields over the
	 * setResult method of the ResultListener Interface
	 * into the InstallProps Hashmap.
	 */
	public void setResult(String id, Object value) {
		// A null value leaves the stored TARGETDIR unchanged.
		if (value == null)
			return;

		String pathName = value.toString();
		
		// If normalising throws, the exception is logged and the text is stored anyway. For
		// example, the raw input is kept when ensureValidPath fails.
		try {
		  // perform some necessary modifications on the string and create absolute path
		  pathName = MiscToolkit.ensureValidPath(pathName);
		  // Relative input is resolved against the working directory, so "prog" becomes
		  // "<cwd>/prog".
		  pathName = new File(pathName).getAbsolutePath();
		}
		catch (Exception ex) {
		  LogFile.getInstance().log("Exception in InstallDestinationDirectoryPanel.setResult()", ex);
		}
		
		states.getInstallProps().setProperty(id,pathName);

	}

	
	/**
	 * Checks whether the user inputs are valid.
	 * In some cases it is allowed to disable the program
	 * group panel, if this panel is currently displayed.
	 * @see com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel#testInputs()
	 */
	public boolean testInputs()
	{
	   String dirName = states.getInstallProps().getProperty("TARGETDIR");
	   
	   // Empty text counts as no choice.
	   if ((dirName == null) || (dirName.length() == 0)) {
		  showErrorMessage("Please choose a destination directory.");
		  return false;
	   }
	   
	   // enable program group panel again, destination changed	
	   ((InstallerStates)getInstallerStates()).disableProgramGroupPanel(false);

	   // The program group panel was re-enabled just above, so a skip chosen for an earlier
	   // destination never carries over. It is disabled again only when the update check below
	   // succeeds.
	   File destinationDir = new File(dirName);
	   
	   // check if the choosen destination exist and contain files
	   if (destinationDir.isDirectory()) {
		   
		// check for already installed uninstaller directory -> then an update is installed
		String uninstallerDir = states.getInstallProps().getProperty("UNINSTALLERDIR");
		   
	    // An update is detected when the UNINSTALLERDIR subdirectory exists inside the
	    // destination.
	    File destUninstallerDir = new File(destinationDir.getPath()+File.separator+uninstallerDir);
	   	
	    String msg = null;
		boolean updating = false;

	   	if (destUninstallerDir.isDirectory()) {
	   		msg = "";
	        msg += "An existing version of this product was found in the chosen destination directory.\n";
	        msg += "The installer will update the installed version.\n";
	        msg += "\n";
	        msg += "Do you want to proceed?\n";
	        updating = true;
	   	}
	   	else {
	   	    // destination directory exists
	   	  
		   	String[] destDirFiles = destinationDir.list();
		   	
		   	// list() returns null on an I/O error. That case, like an empty directory, continues
		   	// without a warning. A destination that does not exist yet also gets none.
		   	if ( (destDirFiles != null) && (destDirFiles.length > 0) ) {
    	        msg = "";
    	        msg += "The chosen destination directory already exists and contains files.\n";
    	        msg += "\n";
    	        msg += "The installer will install into the existing directory\n";
    	        msg += "and ask before overwriting existing files.\n";
    	        msg += "\n";
    	        msg += "Do you want to proceed?\n";
  	        }
	   	}
		
	  // show the warning message if one was build
	  if (msg != null)
	  {
	      // Only OK continues. Cancel, or closing the window, keeps the user on this panel.
	      int answer = JOptionPane.showConfirmDialog(graphicalPainter.getGraphicalPanel(), msg, "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	       
	      if (answer != JOptionPane.OK_OPTION) {
	         return false;
	      }
	      
	      // ensure updated installation
	      if (updating) {
	    	  boolean skipProgramGroupPanel = false;
		  
	    	  // retrieve uninstaller properties to reuse program group name (if set)
	    	  try {
	    		  // The installed version's properties are read so that the update keeps its
	    		  // earlier shortcut choice.
	    		  Properties uiProps =  getInstallerStates().getEngine().getUninstallProps(destUninstallerDir);
	    		  if (uiProps != null) {
	    			  String sTmp = (String)uiProps.get("CREATESHORTCUT");
	    			  if ( (sTmp != null) && (sTmp.length() > 0)) {
	    			     // Boolean.valueOf is true only for "true", ignoring case; any other
	    			     // non-empty text counts as false.
	    			     boolean oldCreateShortcuts = Boolean.valueOf(sTmp).booleanValue();
	    			     // if shortcuts were created before and a program group name exist, then use this program group name 
	    			     if (oldCreateShortcuts) {
	    			       String oldProgramGroupName = (String)uiProps.get("PROGGRPNAME");
	    			       if ( (oldProgramGroupName != null) && (oldProgramGroupName.length() > 0)) {
	    			          states.getInstallProps().setProperty("PROGGRPNAME", oldProgramGroupName);
	    			          states.getInstallProps().setProperty("CREATESHORTCUT", String.valueOf(oldCreateShortcuts));
	    			          // The earlier group name and shortcut flag are reused, so the group
	    			          // panel is not shown again.
	    			          skipProgramGroupPanel = true; // don't show program group panel
	    			       }
	    			     }
	    			     else {
	    			    	// Without shortcuts no group name is needed, so the panel is skipped
	    			    	// too. If shortcuts were on but no name was stored, the panel stays
	    			    	// shown.
	    			    	states.getInstallProps().setProperty("CREATESHORTCUT", String.valueOf(oldCreateShortcuts));
 			                skipProgramGroupPanel = true; // don't show program group panel
	    			     }
	    			  }
	    		  }
	    	  }
	          catch (Exception ex) {
	             // A failure here leaves the program group panel shown, and installation
	             // continues.
	             LogFile.getInstance().log("Exception in Engine.getUninstallProps()", ex);
          	  }

	    	  if (skipProgramGroupPanel) {
      		     ((InstallerStates)getInstallerStates()).disableProgramGroupPanel(true);
      		  }	  
	      }
	   	}
	  
   	}
	   	
		// This is also reached when the destination does not exist yet.
		return true;
	}
}
