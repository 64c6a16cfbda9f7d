/*
 * Plugin that opens a restore dialog for a VSAM catalog selected in the navigator tree. invoke
 * builds a RestoreFilePanel around the catalog named by the third argument. execute later
 * dispatches on the panel's action string, either loading tape addresses or submitting the job.
 * The menu entry is offered only for node paths of length three or four whose second element is
 * "VSAM".
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.NavigatorPlugin;
import com.ibm.vse.navigator.plugin.PluginController;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public class RestoreFile implements NavigatorPlugin
{
    /** Contains a copyright statement. */
    public static final String copyright_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2004    "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Acme Systems.";
    
	
	private VSEHost host;
	private VSESystem system;
	private VSEVsamCatalog catalog;
	private RestoreFilePanel rfpanel;
	private JDialog f;
	private MenuItemWithAccel dynamicMenuItem;
	private ImageIcon icon = null;
	

	public ImageIcon getMenuIcon()
	{
		return icon;
	}

	public boolean displayMenuIcon()
	{
		return true;
	}

	public boolean displayInToolbar()
	{
		return false;
	}

	public boolean displayInMenu()
	{
		return true;
	}

	public RestoreFile() {
	    dynamicMenuItem = new MenuItemWithAccel("Restore...",'R',4);
	    f=null;
	    icon=new ImageIcon(Utilities.getResource("images/restore.gif"));
	}

	public void invoke(VSESystem system, String[] arguments, PluginController controller)
	{
		this.system=system;
		// A single argument does nothing. Otherwise arguments[2] is read as the catalog name, so
		// an array of two elements throws ArrayIndexOutOfBoundsException.
		if (arguments.length==1) {
		} else {
			catalog=new VSEVsamCatalog(system, arguments[2]);
			
			f=new JDialog();
			f=new JDialog();
			f.setSize(180,280);
			// The parts are joined without spaces, using the toString of catalog and system.
			String s="Restore data into"+catalog+"on"+system;
			f.setTitle(s);
			rfpanel=new RestoreFilePanel(f, s, catalog, system, controller, this);
			
			f.getContentPane().add(rfpanel);
			f.pack();
			// The window close button does nothing, so closing is left to code holding f, such as
			// the panel it was passed to.
			f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			f.setLocationRelativeTo(VSENavigator.getNavFrame());
			f.show();
			
		}
	} 
	
	public void execute(){
		// The action is read on each call, and the two checks are independent. Any value other
		// than GETTAPES or SUBMIT does nothing.
		String action=rfpanel.getAction();
		if(action.equals("GETTAPES")) {
			rfpanel.initTapeaddresses();
		}
		if(action.equals("SUBMIT"))
			rfpanel.submitJob();
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}
 
	public MenuItemWithAccel getDynamicMenu(String[] nodePath) {
	   // For example, a path of length 3 with "VSAM" at index 1 gets the Restore item, while a
	   // path of length 2 or 5 gets none.
	   if(nodePath.length == 3 || nodePath.length == 4) {
	   	if(nodePath[1].equals("VSAM"))
	   		return dynamicMenuItem;
	   	else
	   		return null;
	   }
	   else
	    	return null;
	} 
}
