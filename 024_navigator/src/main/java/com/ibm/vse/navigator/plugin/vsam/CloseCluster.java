/*
 * Offers a "Close" context-menu entry for VSAM cluster nodes and closes the chosen cluster on the
 * host. go stores the selected node in a field, queues this object as a worker on the host's data
 * connection and waits, up to the global timeout, for it to finish. run then reads that field,
 * finds the cluster through the connector's VSAM interface and closes it, reporting any failure in
 * an error dialog.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class CloseCluster implements PlugIn, CommunicationWorker {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) "
			+ "Copyright IBM Corp. 2013    All Rights Reserved. US Government Users Restricted "
			+ "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with IBM Corp.";
	
	/**
	 * Written by go before the worker is queued and read later by run; while it is still null, run
	 * returns without doing anything.
	 */
	private VSEVSAMCluster cluster = null;
	private MenuItemWithAccel dynamicMenuItem;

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

	public CloseCluster() {
		dynamicMenuItem = new MenuItemWithAccel("Close", 'c',
				10);
	}

	/**
	 * Any selection that is not a cluster node is ignored, so nothing is queued.
	 */
	public void go(Object selectedObject) {
		if (selectedObject instanceof VSEVSAMCluster) {
			cluster = (VSEVSAMCluster) selectedObject;

			DataConnection connection = ((VSEVSAMCluster) selectedObject)
					.getHost().getDataConnection();

			connection.addWorker(this);
			connection.waitForWorkerFinished(this, VSENavigator
					.getGlobalTimeout());
		}
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	/**
	 * The same menu item instance is returned for every cluster node, and null for other
	 * selections.
	 */
	public MenuItemWithAccel getDynamicMenu(Object selectedObject) {

		if (selectedObject instanceof VSEVSAMCluster) {
			return dynamicMenuItem;
		}

		return null;
	}

	public void init(CommunicationThread thread) {

	}

	public void run(CommunicationThread thread) {
		if (cluster == null)
			return;

		VSESystem system = cluster.getHost().getVSESystem();
		// The catalog name is the parent node's text and the cluster name is the node's own text.
		String catalogName = cluster.getParentObject().toString();
		String clusterName = cluster.toString();
		VSEVsam vsam = system.getVSEVsam();

		VSEVsamCluster vCluster = vsam.getVSEVsamCluster(catalogName,
				clusterName);

		try {
			vCluster.close();
		} catch (Throwable t) {
			JOptionPaneInvoker.showMessageDialog(VSENavigator.getNavFrame(),
					"Failed to close the cluster. Error: " + t.toString(),
					"VSE Navigator", JOptionPane.ERROR_MESSAGE);
		}
	}

	public void cancel(CommunicationThread thread) {

	}

	public void done(CommunicationThread thread) {

	}

}
