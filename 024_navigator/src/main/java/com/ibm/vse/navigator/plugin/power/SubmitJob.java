/*
 * Provides a job-submission plug-in that adds a menu path, a context-menu item and a toolbar
 * button. All of these are built once in the constructor, and the getters hand back those same
 * objects. When the plug-in is invoked, go takes a file name and a target host from the selected
 * element and opens the submission dialog. The host comes from the element itself, or from a
 * host-selection dialog when the element cannot supply one.
 */
package com.ibm.vse.navigator.plugin.power;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.iccf.VSEICCFMember;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianMember;
import com.ibm.vse.navigator.mainframe.nodes.local.LocalFile;
import com.ibm.vse.navigator.mainframe.nodes.submittedjobs.SubmitJobDialog;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

/**
 *	Implementation of the job submission plug-in.
 */

public class SubmitJob implements PlugIn
{
    public static final String copyright_notice =
      "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    protected MenuItemWithAccel[] staticMenuItem;
    protected MenuItemWithAccel dynamicMenuItem;
    protected ToolbarEntry tbEntry;
    private ImageIcon icon = null;

    public ImageIcon getMenuIcon()
    {
        return(icon);
    }

    public boolean displayMenuIcon()
    {
        return(true);
    }

    public boolean displayInToolbar()
    {
        return(true);
    }

    public boolean displayInMenu()
    {
        return(true);
    }

    public SubmitJob()
    {
        // getStaticMenuPos returns this array itself, not a copy, so later changes to it are
        // visible to callers.
        staticMenuItem = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Functions",'u',KeyEvent.VK_UNDEFINED);
        staticMenuItem[1] = new MenuItemWithAccel("Job submission",'j',KeyEvent.VK_UNDEFINED);
        
        dynamicMenuItem = new MenuItemWithAccel("Submit...",'u',KeyEvent.VK_UNDEFINED);

        // The icon is loaded once and shared by getMenuIcon and the toolbar entry.
        icon = new ImageIcon(Utilities.getResource("images/jobSubmissionToolbar.gif"));

        tbEntry = new ToolbarEntry(icon.getImage(),"Job submission",0,20);
    }

    /**
     *	Open the job submission dialog.
     */
    public void go(Object element)
    {
    	// The name stays empty for any element that is not one of the three file types, and the
    	// dialog then opens without a file name.
    	String fileName = "";
    	
    	if (element instanceof LocalFile) fileName = ((LocalFile)element).getPathName();
        else if (element instanceof VSELibrarianMember) fileName = ((VSELibrarianMember)element).getPathName();
        else if (element instanceof VSEICCFMember) fileName = ((VSEICCFMember)element).getPathName();
        VSEHost host = null;
        // Local files, and elements that are not VSEAbstractObject, make the user choose a host
        // instead of taking one from the element.
        if ((element instanceof VSEAbstractObject) && (!(element instanceof LocalFile))) {
        	host = ((VSEAbstractObject)element).getHost();
        } else {
	        host = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),false,"Job submission");
        }
        // When no host is obtained, no dialog is created and go returns silently.
        if (host != null) new SubmitJobDialog(fileName, host); 
    }

    public ToolbarEntry getToolbarEntry()
    {
        return(tbEntry);
    }

    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return(staticMenuItem);
    }

    /**
     *	Get the menu item to be inserted into the context menu if the user right-clicks on the
     *	selected object. The submit menu item will be inserted into the context menu only for
     *	librarian and ICCF members and for local files.
     * @param element
     * @return MenuItemWithAccel
     */
    public MenuItemWithAccel getDynamicMenu(Object element)
    {
        // These are the same three types that go reads a path name from, so the context item
        // appears only where a file name can be resolved.
        if ((element instanceof VSELibrarianMember) || (element instanceof VSEICCFMember) || (element instanceof LocalFile))
        {
            return(dynamicMenuItem);
        }
        else return(null);
    }
}
