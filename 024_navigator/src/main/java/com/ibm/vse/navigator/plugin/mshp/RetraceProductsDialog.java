package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * This class is the plugin class for the retrace of products and ptf's.
 */

public class RetraceProductsDialog implements PlugIn {
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor "
		+ "(C) Copyright Example Vendor 2004    All Rights Reserved. US Government "
		+ "Users Restricted Rights - Use, duplication or disclosure restricted "
		+ "by GSA ADP Schedule Contract with Example Vendor.";

	protected JFrame f;
	protected VSEHost host;
	protected RetraceProductsPanel retraceProd = null;
	protected MenuItemWithAccel staticMenuItem[];
	protected MenuItemWithAccel dynamicMenuItem;
	protected ToolbarEntry tbEntry;

	protected ImageIcon icon = null;

	public RetraceProductsDialog() {
		// Menu path: entry 0 is the "Functions" menu, entry 1 the item placed in it, with
		// accelerator Ctrl+R.
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Functions" ,'u', 0 );
		staticMenuItem[1] = new MenuItemWithAccel("Retrace Products ...", 'r', KeyEvent.CTRL_MASK);
		// The context-menu item uses Ctrl+Meta with R, so its key differs from the main-menu item.
		dynamicMenuItem = new MenuItemWithAccel("Retrace Products ...", 'r', KeyEvent.CTRL_MASK | KeyEvent.META_MASK);
		icon =
				new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/retrProdToolbar.gif"));
		// Uses the same icon image as the menu.
		tbEntry = new ToolbarEntry(icon.getImage(), "Retrace Products ...", 0, 20);
		f = null;
	}

	public ImageIcon getMenuIcon() {
		return icon;
	}

	/**
	 * Specifies if the icon should be displayed in the main menu
	 */
	public boolean displayMenuIcon() {
		return true;
	}

	/**
	 * Specifies if an entry in toolbar is needed
	 */
	public boolean displayInToolbar() {
		return true;
	}

	/**
	 * Specifies if an entry in the main menu is needed It may be
	 * that you want only an entry in the context menu
	 */
	public boolean displayInMenu() {
		return true;
	}

	/**
	* Opens the retrace frame for the given host. If no host is
	* given, the user is asked to select one.
	*/

	public void go(Object o) {
		if (o == null) {
			o = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(), false, "Retrace Products and PTFs - Host ");
		}
		// A cancelled selection, or one that is not a host, ends here and no frame is opened.
		if (!(o instanceof VSEHost))
			return;
		
		this.host = (VSEHost) o;
		// Each call makes a new frame and panel and replaces the fields; earlier frames stay open.
		f = new JFrame();
		retraceProd = new RetraceProductsPanel(f, this.host);
		// If the panel could not be built, the new frame is never filled or shown.
		if (!retraceProd.isPanelCreated())
			return;
		f.setResizable(false);
		this.f.setTitle("Retrace Products and PTFs - Host " + this.host.toString());
		this.f.getContentPane().add(retraceProd);
		this.f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.f.pack();
		// Centering comes after pack so the frame's final size is known.
		Utilities.centerFrameInFrame(this.f, VSENavigator.getNavFrame());
		this.f.show();
	}

	public ToolbarEntry getToolbarEntry(){
		return tbEntry;
	};

	/**
	 * Returns the elements of the menu and submenu where the item
	 * is positioned.
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {  
		return staticMenuItem;
	}

	/**
	 * Returns the context menu item if the selection is a host,
	 * otherwise null.
	 */
	public MenuItemWithAccel getDynamicMenu(Object selected) {
		// The context menu offers this item only when a host is selected.
		if (selected instanceof VSEHost) {
			return dynamicMenuItem;
		}
		return null;
	}
}
