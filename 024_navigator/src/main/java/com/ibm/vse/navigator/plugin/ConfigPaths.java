/*
 * Plug-in that places a "Configuration", "Paths..." entry in the navigator menu, not in the
 * toolbar. When invoked, it opens a non-resizable dialog holding a ConfigPathsPanel, placed
 * relative to the navigator frame. The constructor builds the static menu position and loads the
 * menu icon. go builds a new dialog on every call, and the dynamic menu and toolbar entry are both
 * null.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;

import javax.swing.ImageIcon;
import javax.swing.JDialog;

/**
 * This class is for the plug in interface.
 */
public class ConfigPaths implements PlugIn
{
    // Constants
    public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    // instance variables
    private JDialog f;
    private ConfigPathsPanel lppanel;
    protected MenuItemWithAccel[] staticMenuItem;
    
    private ImageIcon icon = null;
    
  
    /**
     * @see com.ibm.vse.navigator.plugin.PlugIn#getMenuIcon()
     */
    public ImageIcon getMenuIcon() 
    {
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
    
    
    public ConfigPaths()
    {
        // The array order gives the menu path: element 0 is the "Configuration" level and element
        // 1 the "Paths..." item under it.
        staticMenuItem = new MenuItemWithAccel[2];
        staticMenuItem[0] = new MenuItemWithAccel("Configuration",'c',0);
        staticMenuItem[1] = new MenuItemWithAccel("Paths...",'p',1);
        f = null;
        icon = new ImageIcon(Utilities.getResource("images/ConfigPaths.gif"));
    }
    
    
    public void go(Object object)
    {
        // Each call creates a new dialog and panel, so f only refers to the most recent one.
        f = new JDialog();
        f.setResizable(false);
        
        f.setTitle("VSE Navigator - Configure Paths");
        
        lppanel = new ConfigPathsPanel(f);
        f.getContentPane().add(lppanel);

        VSENavigator.getNavFrame().getInsets();
        
			
        // pack runs before setLocationRelativeTo so that the dialog's size is known when it is
        // positioned.
        f.pack();
       
        // Closing the window through its frame disposes the dialog instead of only hiding it.
        f.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
			   
        f.setLocationRelativeTo(VSENavigator.getNavFrame());
        
        
        f.show();
    }
		

    /**
     * Returns null for every object; this plug-in contributes only its static menu entry.
     */
    public MenuItemWithAccel getDynamicMenu(Object object)
	{ 
		 return null;
	}

    public MenuItemWithAccel[] getStaticMenuPos()
    {
        return staticMenuItem;
    }
    
    public ToolbarEntry getToolbarEntry() {
        return null;
    }
}
