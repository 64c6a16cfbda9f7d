package com.ibm.vse.navigator.plugin.crypto;

import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Menu plugin that opens the encrypt window for the selected VSAM cluster or library member; the
 * panel's work runs through the controller queue and execute().
 */
public class EncryptionFacilityEncrypt implements NavigatorPlugin  {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2009    " //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	// actions handled by execute()
	private static final int PRIVATE_PREREQS = 0;
	private static final int PRIVATE_LIST_KEYRINGS = 1;
	private static final int PRIVATE_LIST_ALGOS = 2;
	private static final int PRIVATE_ENCRYPT = 3;

	public int action;
	
	private MenuItemWithAccel popUpMenuItem = new MenuItemWithAccel("Encrypt", 'E', 3);
	
	private ImageIcon icon = new ImageIcon(Utilities.getResource("images/encrypt.gif")); //$NON-NLS-1$

	private EncryptionFacilityPanel efp;
	
	private JFrame frame;
	
	/**
	 * Default Constructor (does nothing)
	 */
	public EncryptionFacilityEncrypt()
	{
		// nothing
	}

	public ImageIcon getMenuIcon() {
		return this.icon;
	}

	public boolean displayMenuIcon() {
		return true;
	}

	public boolean displayInToolbar() {
		return false;
	}

	public boolean displayInMenu() {
		return true;
	}

	public void invoke(VSESystem system, String[] path,
			PluginController controller) {

		// Stays empty if the selection is neither a cluster nor a member, or if path translation
		// throws; the window is still opened with it.
		String itemname = ""; //$NON-NLS-1$
		// Get the name of the item to encrypt
		try {
			VSEResource item =  controller.translatePath(system, path);

			if ( item instanceof VSEVsamCluster) {
				VSEVsamCluster vsam = (VSEVsamCluster) item;
				itemname = vsam.getName();

			} else if ( item instanceof VSELibraryMember) {

				VSELibraryMember member = (VSELibraryMember) item;
				// Gives LIBRARY.SUBLIB(NAME.TYPE), e.g. PRD2.CONFIG(MYFILE.Z).
				itemname = (member.getLibrary() + "." + member.getSubLibrary() + "(" + member.getName() + "." + member.getType() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}


		} catch ( Exception e ) {
			e.printStackTrace();
		}

		// create the frame and set it up

		this.frame = new JFrame("Encrypt");

		this.efp = new EncryptionFacilityPanel ( this , this.frame , system, controller, itemname, EncryptionFacilityPanel.MODE_ENCRYPT);

		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.getContentPane().add(efp);

		this.frame.setTitle("Encrypt with Encryption Facility for z/VSE");
		this.frame.pack();
		this.frame.setResizable(false);
		this.frame.setLocationRelativeTo(controller.getNavigatorFrame());

		// start asynchronous prerequisite check
		this.efp.setAction(PRIVATE_PREREQS);
		// Runs on the controller queue; execute() reads the panel's action when it runs, not when
		// it was queued.
		controller.enqueue(this);

		// wait for completion 
		controller.waitForCompletion(this, VSENavigator.getGlobalTimeout(), "Checking if Encryption Facility for z/VSE is installed...");

		// load the keyring list and show the frame
		this.efp.setAction(PRIVATE_LIST_KEYRINGS);
		// The action may only change after the wait above returns; changing it earlier would
		// replace the pending prerequisite check.
		controller.enqueue(this);

		// Shown while the keyring list may still be loading.
		this.frame.setVisible(true);

	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	/* 
	 ***** This Menu Item is enabled if the following objects are selected:
	 * 
	 *  Path[1] = "VSAM";
	 *  Path.length == 4; // not a cluster group
	 *  !Path[2].startsWith("#VSAM.#CICS") // i.e. emergency restart files etc are to be ignored
	 * 
	 * or 
	 * 
	 *  Path[1].equals("Librarian");
	 *  Path.length == 5; // is a member only
	 *  Path[4].indexOf(".GPG") <0 // i.e. a pgp or gpg file is encrypted and not to be encrypted again.
	 *  Path[4].indexOf(".EFZ") <0  // i.e. this is a check to avoid that .EFZ files can be encrypted.
	 */

	public MenuItemWithAccel getDynamicMenu(String[] path) {

		// check if less than 4 elements in path

		if (path.length < 4) return null;

		// Only a 4-element VSAM path qualifies; CICS files under #VSAM.#CICS are left out.
		if (path[1].equals("VSAM") && path.length == 4) {
			if (! path[2].startsWith("#VSAM.#CICS")) return this.popUpMenuItem;
		} else

			// check for librarian and if it is a member
			if (path[1].equals("Librarian") && path.length == 5) {
				// Name must not contain ".GPG" or ".EFZ" anywhere (case-sensitive).
				if (path[4].indexOf(".GPG") < 0 && path[4].indexOf(".EFZ") < 0 ) {
					return this.popUpMenuItem;
				}

			}
		return null;

	}

	public void execute() {

		// Any other action value does nothing.
		switch ( this.efp.getAction() ) {

		case PRIVATE_PREREQS: this.efp.checkPrereqs(); break;
		case PRIVATE_LIST_KEYRINGS: this.efp.fillKeyringList(); break;
		case PRIVATE_LIST_ALGOS: this.efp.listAlgos(); break;
		case PRIVATE_ENCRYPT: this.efp.startEncryption(); break;

		}

	} 

}
