/*
 * Provides the "Delete Cluster..." plug-in: it describes a static menu entry under "Functions" and
 * a context-menu entry, and opens a window for deleting a VSAM cluster. go() turns its target
 * (nothing, a host, a catalogue or a cluster) into a host, an optional catalogue and an optional
 * cluster name. It then fetches the host's VSESystem and shows a DeleteClusterPanel with those
 * values in a non-resizable frame. The context-menu entry is not offered for catalogues whose name
 * contains "#VSAM.#CICS", nor for clusters inside them.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The class is used to delete the whole cluster.
 * 
 */
public class DeleteCluster implements PlugIn {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
			+ "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure"
			+ " restricted by GSA ADP Schedule Contract with IBM Corp.";

	private VSEHost host = null;

	private VSESystem system = null;

	private VSEConsole console = null;

	private VSEVSAMCatalogue cat;

	private VSEVSAMCluster cluster;

	private DeleteClusterPanel ccpanel;

	private JFrame f;

	private MenuItemWithAccel dynamicMenuItem;

	private MenuItemWithAccel[] staticMenuItem;

	/**
	 * Passed to the panel; go() resets it to null unless the target is a cluster.
	 */
	private String cluName = "";

	public ImageIcon getMenuIcon() {
		return null;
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

	public DeleteCluster() {
		// Two-level static menu path, "Functions" followed by "Delete Cluster...", each with its
		// own mnemonic.
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
		staticMenuItem[1] = new MenuItemWithAccel("Delete Cluster...", 'n', 1);
		dynamicMenuItem = new MenuItemWithAccel("Delete Cluster...", 'n', 4);
		f = null;
	}

	public void go(Object target) {

		// A null target means the static menu was used, so the user picks a host first; if the
		// dialog's result is not a host, catalogue or cluster (null included), go() returns at the
		// final else.
		if (target == null) { // starts from menu
			target = SelectHostDialog.showSelectDialog(
					VSENavigator.getNavFrame(), false, "Delete Cluster");
		}

		if (target instanceof VSEHost) {

			host = (VSEHost) target;
			// Starting from a bare host clears any catalogue and cluster name left over from an
			// earlier call.
			cat = null;
			cluName = null;

			System.out.println("-----------------------------------------");
			System.out.println("Class " + "DeleteCluster");
			System.out.println("Function  = " + "go()");
			System.out.println("VSEHost = " + host.toString());
			System.out.println("-----------------------------------------");

		}

		else if (target instanceof VSEVSAMCatalogue) {

			cat = (VSEVSAMCatalogue) target;
			cluName = null;
			host = cat.getHost();

			System.out.println("-----------------------------------------");
			System.out.println("Class " + "DeleteCluster");
			System.out.println("Function  = " + "go()");
			System.out.println("VSEHost = " + host.toString());
			System.out.println("VSEVSAMCatalog = " + cat.toString());
			System.out.println("-----------------------------------------");

		}

		else if (target instanceof VSEVSAMCluster) {
			cluster = (VSEVSAMCluster) target;
			cluName = cluster.toString();
			// The catalogue is taken from the cluster's parent node, and the cast requires that
			// parent to be a catalogue.
			cat = (VSEVSAMCatalogue) cluster.getParent();
			host = cluster.getHost();

			System.out.println("-----------------------------------------");
			System.out.println("Class " + "DeleteCluster");
			System.out.println("Function  = " + "go()");
			System.out.println("VSEHost = " + host.toString());
			System.out.println("VSEVSAMCatalog = " + cat.toString());
			System.out.println("Cluster name: cluName  = " + cluName);
			System.out.println("-----------------------------------------");

		}

		else
			return;

		// connect

		try {
			system = host.getVSESystem();
			// A missing system is thrown as an exception so that the catch below reports it
			// through the host's data connection, the same way as any other failure.
			if (system == null) {
				throw new Exception("Error no SYSTEM given from commThread");
			}
		} catch (Throwable t) {
			host.getDataConnection().displayMsgForException(t);
			return;
		}

		// Create the frame.
		f = new JFrame();
		String title = "Delete Cluster - Host " + host.toString();
		f.setTitle(title);

		try {
			// If the panel throws NullPointerException, go() returns quietly and the new frame is
			// never shown.
			ccpanel = new DeleteClusterPanel(f, title, host, cat, cluName);
		} catch (NullPointerException e) {
			return;
		}

		// Add the panel to the content pane
		f.getContentPane().add(ccpanel);
		f.pack();

		// Set the default closing operation
		f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		f.setLocationRelativeTo(VSENavigator.getNavFrame());
		f.setResizable(false);

		f.setVisible(true);

	}

	public ToolbarEntry getToolbarEntry() {

		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {

		return staticMenuItem;
	}

	public MenuItemWithAccel getDynamicMenu(Object target) {
		
		if (target instanceof VSEVSAMCatalogue) {
			// For example, a catalogue named "X.#VSAM.#CICS.Y" gives indexOf >= 0, so no item is
			// offered for it.
			if (((VSEVSAMCatalogue) target).toString().indexOf("#VSAM.#CICS") < 0)
				return dynamicMenuItem;
		}
		
		else if (target instanceof VSEVSAMCluster) {
			// For a cluster, the name checked is that of its parent catalogue.
			if (((VSEVSAMCluster) target).getParent().toString().indexOf("#VSAM.#CICS") < 0)
				return dynamicMenuItem;
		}

		// Any other target, or an excluded catalogue, gets no context-menu item.
		return null;
	}

}
