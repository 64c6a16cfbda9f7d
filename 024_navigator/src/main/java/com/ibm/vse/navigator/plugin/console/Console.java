package com.ibm.vse.navigator.plugin.console;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Plugin that keeps at most one ConsoleFrame per host in connectedHosts; windowClosed drops the
 * entry again.
 */
public class Console implements PlugIn, WindowListener {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected MenuItemWithAccel			popUpMenuItem;
	protected MenuItemWithAccel[]		defMenuItem;
	protected ToolbarEntry				tbEntry;
	protected Hashtable				 	connectedHosts;
	protected javax.swing.ImageIcon 	icon = null;

	@Override
	public ImageIcon getMenuIcon() {
	    return icon;
	}
	
	@Override
	public boolean displayMenuIcon() {
	    return true;
	}
	
	@Override
	public boolean displayInToolbar() {
	    return true;
	}
	
	@Override
	public boolean displayInMenu() {
	    return true;
	}  
	
	public Console() {
		popUpMenuItem  		= new MenuItemWithAccel("Open Operator Console...", 'n', 0);
		defMenuItem	   		= new MenuItemWithAccel[2];
		defMenuItem[0]  	= new MenuItemWithAccel("Functions", 'u', 0);
		defMenuItem[1]  	= new MenuItemWithAccel("Open Operator Console...", 'n', 0);
		icon				= new javax.swing.ImageIcon(Utilities.getResource("images/consoleButton.gif"));
		tbEntry 	   	    = new ToolbarEntry(icon.getImage(), "Operator Console...", 0, 0);
		connectedHosts = new Hashtable();
	}
	/**
	 * A null argument asks the user to pick a host, and cancelling does nothing. A host that
	 * already has a console gets that window raised instead of a second one.
	 */
	public void go(Object o) {
		
		if ( o == null )
			o = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "VSE Navigator - Console on ");					

		if ( o == null )
			return;

		if ( connectedHosts.containsKey(o)) {
			JFrame cf = (JFrame) connectedHosts.get(o);
			cf.toFront();
			cf.requestFocus();
			return;
		} 		
				
		if ( o instanceof VSEHost ) {
			VSEHost vh = (VSEHost) o;
			// The frame is created and registered only after a successful connect; objects other
			// than VSEHost are ignored.
			if ( vh.connect() == true ) {
				ConsoleFrame cf = new ConsoleFrame(vh, this);
				connectedHosts.put(o, cf);
				int xSize, ySize;
				// A missing or non-numeric XSIZE or YSIZE falls back to 640 by 480.
				try {
					xSize = new Integer(VSENavigator.getCfg().getValue("CONSOLE", "XSIZE")).intValue(); 
					ySize = new Integer(VSENavigator.getCfg().getValue("CONSOLE", "YSIZE")).intValue(); 
					cf.setSize(xSize, ySize);
				} catch (Exception e) {
					cf.setSize(640,480);					
				}
				Utilities.centerFrameInFrame(cf, VSENavigator.getNavFrame());
				cf.setVisible(true);
			}
		}
	}
	public MenuItemWithAccel[] getStaticMenuPos() {
		return defMenuItem;		
	}
	/**
	 * The popup entry appears only for a connected VSEHost; null means no entry.
	 */
	public MenuItemWithAccel getDynamicMenu(Object o) {
		if ( o instanceof VSEHost ) {
			VSEHost vh = (VSEHost) o;
			if ( vh.isConnected() )
				return popUpMenuItem;				
		}
		
		return null;
	}
	public ToolbarEntry getToolbarEntry() {
		return tbEntry;
	}
	
	public boolean isHostConnected(VSEHost host) {
		if ( connectedHosts.containsKey(host)) {
			ConsoleFrame cf = (ConsoleFrame) connectedHosts.get(host);
			return cf.isConnected();
		} else
			return false;
	}
	
	/**
	 * Returns null when no console is open for the host.
	 */
	public ConsoleFrame getConsoleFrame(VSEHost host) {
		return  (ConsoleFrame) connectedHosts.get(host);
	}

	public void windowActivated(WindowEvent e) {
	}
	public void windowClosing(WindowEvent e) {		
	}
	public void windowDeactivated(WindowEvent e) {		
	}
	public void windowDeiconified(WindowEvent e) {		
	}
	public void windowIconified(WindowEvent e) {		
	}
	public void windowOpened(WindowEvent e) {
	}
	/**
	 * Expects a ConsoleFrame as event source. Removing its host lets go() open a new console for
	 * that host later.
	 */
	public void windowClosed(WindowEvent e) {
		ConsoleFrame cf =(ConsoleFrame)e.getSource();
		connectedHosts.remove(cf.getHost());
	}
}
