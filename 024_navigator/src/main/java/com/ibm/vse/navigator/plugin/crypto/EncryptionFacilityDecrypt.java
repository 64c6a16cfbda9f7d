/*
 * Adds a "Decrypt" popup entry to the navigator for VSAM clusters and for library members whose
 * names contain .GPG or .EFZ. invoke resolves the selected object to a display name and opens a
 * frame holding an EncryptionFacilityPanel in decrypt mode. It then queues background work with
 * the plugin context: each enqueue leads to execute, which runs the step named by the panel's
 * current action. The action must therefore be set on the panel before each enqueue. efp and frame
 * are replaced on every invoke, so execute works on the most recent panel.
 */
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

public class EncryptionFacilityDecrypt implements NavigatorPlugin
{
	public static final String copyright_notice = 
			"Licensed Materials - Property of Acme Vendor " +
			"(C) Copyright Acme Vendor Corp. 2009    All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract " +
			"with Acme Vendor Corp.";

	/**
	 * Set by invoke and read by execute, so execute relies on invoke having run first.
	 */
	private EncryptionFacilityPanel efp;
	private MenuItemWithAccel popUpMenuItem = new MenuItemWithAccel("Decrypt",
			'D', 3);
	private ImageIcon icon = new ImageIcon(Utilities
			.getResource("images/decrypt.gif"));
	private JFrame frame;

	@Override
	public ImageIcon getMenuIcon()
	{
		return icon;
	}

	@Override
	public boolean displayMenuIcon()
	{
		return true;
	}

	@Override
	public boolean displayInToolbar()
	{
		return false;
	}

	@Override
	public boolean displayInMenu()
	{
		return true;
	}

	@Override
	public void invoke(VSESystem system, String[] path, PluginController context)
	{
		// fill name of object to be decrypted
		String name = "";
		try {
			// If translatePath throws or returns another kind of resource, name stays empty; the
			// error is printed and the frame still opens.
			VSEResource res = context.translatePath(system, path);
			if (res instanceof VSEVsamCluster) {
				name = ((VSEVsamCluster) res).getName();
			} else if (res instanceof VSELibraryMember) {
				VSELibraryMember mem = (VSELibraryMember) res;
				// A member MEM of type EFZ in sublibrary SUB of library LIB gives
				// "LIB.SUB(MEM.EFZ)".
				name = mem.getLibrary() + "." + mem.getSubLibrary() + "("
						+ mem.getName() + "." + mem.getType() + ")";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		frame = new JFrame("Decrypt");
		efp = new EncryptionFacilityPanel(this, frame, system, context, name,
				EncryptionFacilityPanel.MODE_DECRYPT);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(efp);
		frame.setTitle("Decrypt with Encryption Facility for z/VSE");
		frame.pack();
		frame.setResizable(false);
		frame.setLocationRelativeTo(context.getNavigatorFrame());

		// check if EF is installed on system asynchronously
		efp.setAction(EncryptionFacilityPanel.ACTION_INIT);
		context.enqueue(this);
		context.waitForCompletion(
				this,
				VSENavigator.getGlobalTimeout(),
				"Checking if Encryption Facility for z/VSE is installed...");

		// read keyrings from VSE system asynchronously
		efp.setAction(EncryptionFacilityPanel.ACTION_REFRESH_LIB);
		// There is no wait here, so the frame becomes visible while the keyrings are still being
		// read.
		context.enqueue(this);

		frame.setVisible(true);
	}

	@Override
	public ToolbarEntry getToolbarEntry()
	{
		return null;
	}

	@Override
	public MenuItemWithAccel[] getStaticMenuPos()
	{
		return null;
	}

	@Override
	public MenuItemWithAccel getDynamicMenu(String[] path)
	{
		// Paths shorter than 4 are rejected before any index is read. A VSAM path of length 4 gets
		// the item unless element 2 starts with "#VSAM.#CICS". A Librarian path of length 5
		// qualifies when element 4 contains ".GPG" or ".EFZ" after at least one character, so
		// "DATA.GPG" matches but ".GPG" does not.
		if (path.length < 4)
			return null;
		if (path[1].equals("VSAM") && path.length == 4) {
			if (path[2].startsWith("#VSAM.#CICS")) {
				// do not show on internal CICS clusters
				return null;
			} else {
				return popUpMenuItem;
			}
		} else if (path[1].equals("Librarian") && path.length == 5
				&& (path[4].indexOf(".GPG") > 0 || path[4].indexOf(".EFZ") > 0)) {
			return popUpMenuItem;
		}

		return null;
	}

	@Override
	public void execute()
	{
		// Any action other than ACTION_INIT, ACTION_REFRESH_LIB and ACTION_DECRYPT does nothing.
		switch (efp.getAction()) {
		case EncryptionFacilityPanel.ACTION_INIT: // check prerequisites
			efp.checkPrereqs();
			break;
		case EncryptionFacilityPanel.ACTION_REFRESH_LIB: // read keyrings
			efp.fillKeyringList();
			break;
		case EncryptionFacilityPanel.ACTION_DECRYPT: // decrypt
			efp.startDecryption();
			break;
		default:
			break;
		}
	}
}
