/*
 * Adds a file-compare function to the navigator through the PlugIn contract, offering it from a
 * fixed menu position, a toolbar button and a context menu item for some node kinds. The
 * constructor builds all menu, toolbar and icon objects once, and the getters hand those same
 * instances back. Each call to go opens a fresh non-modal dialog holding a CompareFilesPanel built
 * for the chosen target.
 */
package com.ibm.vse.navigator.plugin.compare;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.power.VSEPOWERQueueEntry;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class CompareFiles implements PlugIn {
	
	public static final String copyright_notice = 
    				"Licensed Materials - Property of IBM " +
    				"(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
    				"US Government Users Restricted Rights - Use, duplication " +
    				"or disclosure restricted by GSA ADP Schedule Contract with " +
    				"IBM Corp."; 
    
	protected VSEHost host;
	private CompareFilesPanel comparePanel;
	private JDialog dialog;
	private MenuItemWithAccel dynamicMenuItem;
	protected MenuItemWithAccel[] staticMenuItem;
	protected ToolbarEntry tbEntry;
	protected ImageIcon icon=null;
	
	
	public ImageIcon getMenuIcon(){
		return icon;
	}
	
	public boolean displayMenuIcon(){
		return true;
	}
	
	public boolean displayInToolbar(){
		return true;
	}
	
	public boolean displayInMenu(){
		return true;
	}
	
	public CompareFiles() {
		// Two entries, the "Functions" label followed by the "Compare files..." label, returned
		// together by getStaticMenuPos.
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Functions", 'u', 0);
		staticMenuItem[1] = new MenuItemWithAccel("Compare files...", 'c', 1);
		dynamicMenuItem = new MenuItemWithAccel("Compare to...", 'c', 4);
		icon = new ImageIcon(Utilities.getResource("images/compareButton.gif"));
		// The toolbar button reuses the image of the menu icon, so both show the same picture.
		tbEntry = new ToolbarEntry(icon.getImage(),"Compare files...",0,20);
		// No dialog exists until go runs.
		dialog = null;
	}
	
	public void go(Object target) {
		// show the compare dialog
		dialog = new JDialog(VSENavigator.getNavFrame(), false);
		dialog.setTitle("VSE Navigator - Compare Files");
		dialog.setResizable(false);
		comparePanel = new CompareFilesPanel(dialog,target);
		dialog.getContentPane().add(comparePanel);
		
		// get Insets
		VSENavigator.getNavFrame().getInsets();
				
		// size the dialog
		dialog.pack();
		// Each go call builds a new dialog, so closing one disposes it rather than keeping it
		// hidden for reuse.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setLocationRelativeTo(VSENavigator.getNavFrame());
		dialog.show();
	}
	
	
	public ToolbarEntry getToolbarEntry(){
		return tbEntry;
	}
	
	public MenuItemWithAccel[] getStaticMenuPos(){
		return staticMenuItem;
	}
	
	/**
	 * Only local files, librarian members, POWER queue entries and ICCF members get the "Compare
	 * to..." item; any other node, null included, gets null.
	 */
	public MenuItemWithAccel getDynamicMenu(Object node) {
		if (node instanceof LocalFile || node instanceof VSELibrarianMember 
			|| node instanceof VSEPOWERQueueEntry || node instanceof VSEICCFMember) {
			return dynamicMenuItem;
		}
		return null;
	}
	
	
}
