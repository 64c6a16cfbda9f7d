/*
 * Plugin that opens a window listing the alternate indexes built over a VSAM cluster node.
 * getDynamicMenu offers its menu item only for a cluster with at least one alternate index on a
 * host that supports VSAM paths. go builds a frame around a ShowAlternateIndexesPanel, which
 * fetches and shows the data itself.
 */
package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCluster;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * For a KSDS with AIX  show  information about AIXes related to this KSDS  
 */
public class ShowAlternateIndexes implements PlugIn {
    
    /** Contains a copyright statement. */
    public static final String copyright_notice = "Licensed Materials - "
            + "Property of Acme Systems (C) Copyright Acme Systems 2004    All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
	private ShowAlternateIndexesPanel panel;
	private JFrame f;
	/**
	 * Created once per plugin instance and returned for every eligible node.
	 */
	private MenuItemWithAccel dynamicMenuItem = new MenuItemWithAccel("Show alternate indexes", 'a', 10);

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
	
	public boolean displayInMenu() {
		return true;
	}
	
	public void go(Object node) {
	    // Other node types are ignored. Each call creates a new frame and panel and overwrites the
	    // fields, so several windows can be open at once.
	    if( node instanceof VSEVSAMCluster ) {
		f = new JFrame();
		f.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

		f.setTitle( "Show Alternate Indexes" );
		panel = new ShowAlternateIndexesPanel( f, (VSEVSAMCluster)node );
		f.getContentPane().add( panel );
		Insets insets = VSENavigator.getNavFrame().getInsets();
		// Uses the navigator frame's insets as the border size around a 530 by 240 content area.
		// For example, insets of 4 on each side and 23 at the top give 538 by 267.
		f.setSize( insets.left + insets.right + 530, insets.top + insets.bottom + 240 );
		Utilities.centerFrameInFrame( f, VSENavigator.getNavFrame());
		f.setResizable( false );
		f.setVisible( true );
	    }
	}
	
	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	
	public MenuItemWithAccel getDynamicMenu(Object off) {
	    if (off instanceof VSEVSAMCluster) {
		VSEVSAMCluster cluster = (VSEVSAMCluster)off;
		// Both conditions must hold. A cluster with no alternate indexes, or one on a host without
		// path support, gets no menu item.
		if (cluster.getNumAIXes() > 0 
			&& cluster.getHost().supportsVSAMPath()){
		    return dynamicMenuItem;
		}
		else {
		    return null;
		}
	    }
	    return null;
	}
}
