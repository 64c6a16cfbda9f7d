package com.ibm.vse.navigator.plugin.taskstatus;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;

/**
 * TaskStatus.java Displays the system tasks of a VSE host.
 */

public class TaskStatus implements PlugIn {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

    // a sample MenuItem for the DynamicMenu
	protected MenuItemWithAccel popUpMenuItem;
	protected MenuItemWithAccel[] defMenuItem;
    
    // the tasks informations for a VSE host
    TaskStatusOnePartition[] MyDatas;

    // the dialog showing the tasks of a VSE host
    TaskStatusDialog MyDialog;
	
	// the entry for the Toolbar
	protected ToolbarEntry tbEntry;
	
	// the icon for the Menu
	protected javax.swing.ImageIcon icon = null;
	
	/**
	 * returns an Icon that can be used inside the Menu
	 * @return ImageIcon
	 */
	public javax.swing.ImageIcon getMenuIcon() {
		return (icon);
	}
	
	/**
	 * indicates, if the the defined Icon should be displayed within the Menu
	 * @return true, if Icon should be displayed
	 */
	public boolean displayMenuIcon() {
		return (true);
	}
	
	/**
	 * indicates, if there is an entry in the Toolbar
	 * @return true, if there should be an entry
	 */
	public boolean displayInToolbar() {
		return (true);
	}

	/**
	 * indicates, if there should be an entry in the main menu
	 * @return true, if there should be an entry
	 */

	public boolean displayInMenu() {
		return (true);
	}
	
	
	/**
	 * returns an entry for the Toolbar
	 * @return ToolbarEntry object containing the informations
	 */
	public ToolbarEntry getToolbarEntry() {
		return (tbEntry);
	}
	
	
	/**
	 * returns a dynamic menu entry (calculation bases on the resource selected @ NavigatorFrame)
	 * @param selectedResource the current selected resource
	 * @return null if the menu should not be displayed, otherwise MenuItemWithAccel
	 */
	public MenuItemWithAccel getDynamicMenu(Object selectedResource) {
		// Only host nodes get the pop-up entry; any other selection, including null, returns null
		// so no entry is shown.
		if (selectedResource instanceof com.ibm.vse.navigator.mainframe.nodes.VSEHost)
			return popUpMenuItem;
		else
			return null;
	}
	
	/**
	 * returns an static menu entry (content does not depend on the selected resource)
	 * @return null if there should be no static entry, otherwise MenuItemWithAccel with information
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return (defMenuItem);
	}
	
	
	public TaskStatus() {
		popUpMenuItem = new MenuItemWithAccel("Display System Tasks...",'t',5);
		defMenuItem = new MenuItemWithAccel[2];
		defMenuItem[0] = new MenuItemWithAccel("Functions",'u',20);
		defMenuItem[1] = new MenuItemWithAccel("Display System Tasks...",'t',0);;		
		icon = new ImageIcon(
				Utilities.getResource("images/TaskStatus.gif"));
		
		tbEntry = new ToolbarEntry(icon.getImage(),"Display System Tasks...",20,3);
		// Twelve slots match the fixed 12-partition loop in TaskStatusDialog.createNodes. go()
		// replaces this array with the reader's result before any dialog uses it.
		MyDatas = new TaskStatusOnePartition[12] ;
	}
	
	/**
	 * call the plugin-functionality
	 * @param selectedResource current resource selected in the tree
	 */
	public void go(Object selectedResource) {
	
		// remove the old Dialog if open
		if (MyDialog != null)
			MyDialog.dispose();	
		
		// Only one task dialog is kept open: any earlier one was disposed above before a host is
		// chosen.
		VSEHost myHost=null;

		//check the selected host and read its tasks. If not connected, connect first.
		if (selectedResource == null) {
			// With no selection, for example when started from the menu or toolbar, the user picks
			// a host. If the picker returns null, nothing further happens.
			selectedResource =
				SelectHostDialog.showSelectDialog(
					VSENavigator.getNavFrame(),
					false,
					"Display System Tasks...");
		}
		
		if (selectedResource != null) {
			if (selectedResource instanceof com.ibm.vse.navigator.mainframe.nodes.VSEHost) {
				myHost = (VSEHost) selectedResource;
				// If the connection fails, nothing is read and no dialog appears.
				if (myHost.connect()) {
					TaskStatusProgressDialog theDialog = null;
					// get the data
					theDialog=new TaskStatusProgressDialog(VSENavigator.getNavFrame(), 0, 14, "VSE Navigator", "Receiving task state...",myHost);
				    MyDatas = theDialog.getDatas();			
					// show the Dialog if read properly 
					if (MyDatas != null) {				
						MyDialog = new TaskStatusDialog(VSENavigator.getNavFrame(), myHost,MyDatas);
					}
				}
			}
		}

	}
	
	
}
