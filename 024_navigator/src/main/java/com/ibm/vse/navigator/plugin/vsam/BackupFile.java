/*
 * Adds a VSAM backup dialog to the navigator. It offers a "Backup..." menu entry only for VSAM
 * selections and, when invoked, opens a dialog holding a BackupFilePanel. invoke builds the
 * cluster and catalog objects from the selection data and creates the panel. execute reads that
 * panel, so invoke must have run first. execute then runs whichever step the panel's action string
 * names: it hands the work to the chooser, the excluder or the panel itself.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class BackupFile implements NavigatorPlugin {
	public static final String		copyright_notice="Licensed Materials - Property of Example Vendor " + //$NON-NLS-1$
														"(C) Copyright Example Vendor 2004    " + //$NON-NLS-1$
														"All Rights Reserved. "+ //$NON-NLS-1$
														"US Government Users Restricted Rights - "+ //$NON-NLS-1$
														"Use, duplication or disclosure restricted "+ //$NON-NLS-1$
														"by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private VSEHost							host;
	private VSESystem						system;
	private VSEVsamCluster					file;
	private VSEVsamCatalog					catalog;
	private BackupFilePanel					bfpanel;
	private JDialog							dialog;
	private MenuItemWithAccel 				dynamicMenuItem;
	BackupFileChooser 						chooser;
	BackupFileExcluder 						excluder;
	private ImageIcon						icon=null;
	public ImageIcon getMenuIcon() {
		return icon;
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
	 
	public BackupFile() {
		
	dynamicMenuItem = new MenuItemWithAccel(
		"Backup...", 'B', 4);//$NON-NLS-1$
		dialog=null;
		icon=new ImageIcon(Utilities.getResource("images/backup.gif"));
		
	}

	/**
	 * A data array of length one opens nothing. With four entries, data[2] names the catalog and
	 * data[3] is passed on as the cluster. Any other length builds the cluster from the system
	 * alone and still takes the catalog from data[2].
	 */
	public void invoke(VSESystem _system, String[] data, PluginController _controller) {
		system = _system;
		if (data.length!=1) {
			if (data.length==4) {
				file=new VSEVsamCluster(system, data[2], data[3]);
				catalog=new VSEVsamCatalog(system, data[2]);
			} else {
				file=new VSEVsamCluster(system);
				catalog=new VSEVsamCatalog(system, data[2]);
			}
			dialog=new JDialog();
			String title = "Backup data from system " + system; //$NON-NLS-1$
			dialog.setTitle(title);
			bfpanel=new BackupFilePanel(dialog, title, file, catalog, system, _controller, this);
			dialog.getContentPane().add(bfpanel);
			dialog.pack();
			
			// The window's close control does nothing here; the dialog reference is handed to the
			// panel above.
			dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
			dialog.show();
		}
	}
	
	/**
	 * The action, chooser and excluder are fetched from the panel again on each call. An action
	 * string that matches none of the four names does nothing.
	 */
	public void execute() {
		String action = bfpanel.getAction();
		chooser=bfpanel.getChooser();
		excluder=bfpanel.getExcluder();
		if (action.equals("CHOOSE")) {
				chooser.getClusters();
		} else if (action.equals("EXCLUDE")) {
				excluder.getClusters();
		} else if (action.equals("GETTAPES")) {
			bfpanel.initTapeaddresses();
		} else if (action.equals("SUBMIT")) {
			bfpanel.submitJob();
		}

	}
	
	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}
	
	/**
	 * The entry appears only for data of length three or four whose second element is "VSAM". The
	 * same item instance is returned every time.
	 */
	public MenuItemWithAccel getDynamicMenu(String[] data) {
		if (((data.length!=4) && (data.length!=3)) || !data[1].equals("VSAM")) { //$NON-NLS-1$
			return null;
		}
		return dynamicMenuItem;
	}
}
