/*
 * Opens a separate window holding a SendDumpPanel for the chosen librarian member; the panel does
 * the actual work, and this plugin performs no host communication itself. The popup item appears
 * only for DUMP members other than HSKMEM, while go accepts any librarian member.
 */
package com.ibm.vse.navigator.plugin.dump;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;
import com.ibm.vse.navigator.plugin.librarian.SendDumpPanel;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SendDump implements PlugIn 
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Each go call replaces both fields with a new window and panel; earlier windows stay open on
     * their own.
     */
    private SendDumpPanel lppanel;
    private JFrame f;
    private MenuItemWithAccel dynamicMenuItem=new MenuItemWithAccel("Send dump to IBM ...",'s',10);

    public ImageIcon getMenuIcon() 
    {     
        return null;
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
    
    public void go(Object o) 
    {
        if (o instanceof VSELibrarianMember) 
        {
        	f = new JFrame();
        	// Closing disposes only this window and leaves the navigator running.
        	f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 
			f.setTitle("Send Dump to IBM Testcase Server");		
			lppanel = new SendDumpPanel(f,(VSELibrarianMember)o);
			f.getContentPane().add(lppanel);
			// Packing first gives the frame its preferred size, which centering over the main
			// frame needs.
			f.pack();
			Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
			f.setVisible(true);        
        }
    }

    public ToolbarEntry getToolbarEntry() 
    {
        return null;
    }

    public MenuItemWithAccel[] getStaticMenuPos() 
    {
    	return null;
    }
    
    public MenuItemWithAccel getDynamicMenu(Object o) 
    {
        // This is the same filter as the other dump plugins: type DUMP compared
        // case-insensitively, with the member named HSKMEM excluded.
        if (o instanceof VSELibrarianMember && ((VSELibrarianMember)o).getType().equalsIgnoreCase("DUMP") && !((VSELibrarianMember)o).getName().equalsIgnoreCase("HSKMEM"))
        	return dynamicMenuItem;
    	return null;
    }	
}
