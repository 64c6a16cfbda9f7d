package com.ibm.vse.installer.frontend.graphical;

import com.ibm.vse.installer.AbstractLoggingInstallListener;
import com.ibm.vse.installer.Engine;
import com.ibm.vse.installer.IInstallStarter;
import com.ibm.vse.installer.frontend.graphical.panels.AbstractPanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallDestinationDirectoryPanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallFinishedPanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallLicensePanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallProgramGroupPanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallProgressPanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallSummaryPanel;
import com.ibm.vse.installer.frontend.graphical.panels.InstallWelcomePanel;

import javax.swing.JOptionPane;

/**
 * This class extends the AbstractStates class
 * It provides functions, which are necessary for all 
 * necessary panels to prevent from 
 * duplicating  the same  function in all panels inside one
 * image ( installer or uninstaller).
 */
public class InstallerStates extends AbstractStates 
{

	/*
	 * license text
	 */
	public static final String copyright_notice4 = "Licensed Materials - Property of Example Corp 5686-CF9 (C) Copyright Example Corp. 2008    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** the interface that performs the actual installation or copy */
	protected final AbstractLoggingInstallListener installListener;
	
	/** the program group panel, which can be enabled / disabled */
	protected AbstractPanel programGroupPanel = null;

	
	/**
	 * creates ordered arraylist of AbstractPanels
	 * @param mySetup
	 * @param engine
	 */
	public InstallerStates(IInstallStarter mySetup, Engine engine, String productName, String productVersion, String defaultTargetDirectory, String defaultProgramGroupName, String uninstallerDirectory) 	
	{
		super(mySetup, engine, true, productName, productVersion, defaultTargetDirectory, defaultProgramGroupName, uninstallerDirectory);

		// create install listener class
		installListener = new GraphicalInstallListener(graphicalMainFrame, this);
		
		// init() runs after super() and after the listener is assigned. Panels built there can
		// therefore read the product name, default directory and program group name from this
		// object.
		init();
	}
	
	/**
	 * Initialize all panels. 
	 */
	public void init()
	{
		  // create panels
			states.add( new InstallWelcomePanel(this));           // 1. welcome panel
			states.add( new InstallLicensePanel(this));           // 2. license agreement panel
			states.add( new InstallDestinationDirectoryPanel(this));   // 3. change target directory panel
			// 4. program group name panel (excluded if no default program group name is given)
			if (getDefaultProgramGroupName() != null) {
				// Without a default program group name this panel is never created,
				// programGroupPanel stays null, and the list holds six panels instead of seven.
				programGroupPanel = new InstallProgramGroupPanel(this);
				states.add(programGroupPanel);	
			}
			// Panels are added in the order in which they appear, as numbered in the comments.
			states.add( new InstallSummaryPanel(this));           // 5. summary panel
			states.add( new InstallProgressPanel(this));          // 6. installation progress panel
			// Each panel's init() runs only after every panel is in the list.
			states.add( new InstallFinishedPanel(this));          // 7. finished installation panel

			// initialize and repaint all components of all panels
			for (int i = 0; i < states.size(); i++)
				 ((AbstractPanel) states.get(i)).init();
	}

	/**
	 * Returns the install listener class.
	 * 
	 * @see com.ibm.vse.installer.frontend.graphical.AbstractStates#getInstallListener()
	 */
	public AbstractLoggingInstallListener getInstallListener() {
		return installListener;
	}

	/**
	 * Shows an error dialog
	 * 
	 * @param title
	 *           The name of dialog title
	 * @param text
	 *           The message text
	 */
	public static void showErrorDialog(String title, String text) {
		// A null parent means the dialog is not tied to any frame, so this also works before the
		// main frame exists.
		JOptionPane.showMessageDialog(null, text, title, JOptionPane.ERROR_MESSAGE);
	}

	
	/**
	 * Shows a warning dialog
	 * 
	 * @param title
	 *           The name of dialog title
	 * @param text
	 *           The message text
	 */
	public static void showWarningDialog(String title, String text) {
		// A null parent, as in showErrorDialog.
		JOptionPane.showMessageDialog(null, text, title, JOptionPane.WARNING_MESSAGE);
	}




	/**
	 * Enables or disables the program group panel
	 * @param disabled
	 * true for disabled, false otherwise
	 */
	public void disableProgramGroupPanel(boolean disabled) {
		// the panel only exists if a default program group name is given
		if (programGroupPanel != null) {
			// Only the flag changes; the panel stays in the states list.
			programGroupPanel.setDisabled(disabled);
		}
	}


}
