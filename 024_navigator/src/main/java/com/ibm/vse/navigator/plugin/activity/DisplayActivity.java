package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SelectHostDialog;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.MenuItemWithAccel;
import com.ibm.vse.navigator.plugin.PlugIn;
import com.ibm.vse.navigator.plugin.ToolbarEntry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * This class provides a plug-in to display the system activity of a VSE host.
 */
public class DisplayActivity implements PlugIn {

	/**
	 * Denotes the copyright notice.
	 */
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * 	Holds the host whose activity is displayed.
	 */
	protected VSEHost host;

	private JFrame f;

	private MenuItemWithAccel dynamicMenuItem;

	protected MenuItemWithAccel[] staticMenuItem;

	protected ToolbarEntry tbEntry;

	protected ImageIcon icon = null;

	public ImageIcon getMenuIcon() {
		return icon;
	}

	public boolean displayMenuIcon() {
		return true;
	};

	public boolean displayInToolbar() {
		return true;
	};

	public boolean displayInMenu() {
		return true;
	};
	/**
	 * Corresponds to the menu items available in the main menu.
	 */
	public DisplayActivity() {

		// Menu path: a Functions entry, then the Display System Activity item under it.
		staticMenuItem = new MenuItemWithAccel[2];
		staticMenuItem[0] = new MenuItemWithAccel("Functions", 'f', 0);
		staticMenuItem[1] = new
			MenuItemWithAccel("Display System Activity...", 'a', 1);

		dynamicMenuItem = new
			MenuItemWithAccel("Display System Activity...", 'a', 5);

		icon = new ImageIcon(Utilities.getResource("images/DispAct.gif"));
		tbEntry = new ToolbarEntry(icon.getImage(), "Display system activity...", 0,
						(short)(20));

		f = null;
	}

	/**
	 * Opens the activity display for the given host, or for a host
	 * selected by the user if none is given.
	 */
	public void go(Object _host) {
		if (_host == null) {
			_host = SelectHostDialog.showSelectDialog(VSENavigator.getNavFrame(),
					false, "Display System Activity");
		}

		// A null host opens the host selection dialog. If that returns anything but a VSEHost, no
		// window opens.
		if (_host instanceof VSEHost) {
			host = (VSEHost)_host;

			// Each call builds a new frame and panel and overwrites f and lppanel.
			f = new JFrame();
			f.setResizable(false);
			String title = "Display System Activity - Host "+host.toString();
			f.setTitle(title);

			// build panel and insert into the frame
			lppanel = new DisplayActivityPanel(f, title, (VSEHost)_host);
			f.getContentPane().add(lppanel);

			// fit frame to components
			f.pack(); 
			// The frame does nothing on close by itself. Closing is left to lppanel, which is
			// registered as its window listener.
			f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			f.addWindowListener(lppanel);
			Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
			f.setVisible(true);

		}
	}

	/**
	 *	Holds the panel displaying the activity data.
	 */
	private DisplayActivityPanel lppanel;
	
	/**
	 * Corresponds to the toolbar entry.
	 */
	public ToolbarEntry getToolbarEntry() {
		return tbEntry;
	}
	
	/**
	 * Corresponds to the type of the main menu item.
	 */
	public MenuItemWithAccel[] getStaticMenuPos() {
		return staticMenuItem;
	}

	/**
	 * Corresponds to the context menu.
	 */
	public MenuItemWithAccel getDynamicMenu(Object o) {
		// The context menu item is offered only for VSEHost nodes; any other node gets null.
		if (o instanceof VSEHost) {
			return dynamicMenuItem;
		} else {
			return null;
		}
	}
}
