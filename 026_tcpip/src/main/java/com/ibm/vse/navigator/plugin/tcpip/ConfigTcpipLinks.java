/*
 * Builds a tabbed panel that holds the link, adapter and routing sub-panels. All three are built
 * from the same panel, frame, data and NLS objects, and only the first two also get the checker.
 * Only the routing tab shows an icon. reset passes on to each sub-panel, and the getters return
 * them to callers.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

/**
 * Panel grouping the links, adapter and routing tabs together
 */
public class ConfigTcpipLinks extends JPanel	{

                   public static final String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems.";

	// TabbedPane
	JTabbedPane pane;

	// The panels
	ConfigTcpipLinkdef links;
	ConfigTcpipAdapters adapters;
	ConfigTcpipRoutedefs routes;

	// misc.
	BorderLayout bl;

	public ConfigTcpipLinks(ConfigTcpipPanel panel,
                           JFrame frame,
                           ConfigTcpipData data,
                           ConfigTcpipChecker checker,
                           ConfigTcpipNLS lang)	{

		// The tab colour of the owning panel sets the lowered bevel, with a darker shade of it for
		// the shadow edge.
		BevelBorder bb = new BevelBorder(BevelBorder.LOWERED,
													panel.getTabColor(),
													panel.getTabColor().darker());
		pane = new JTabbedPane();
		pane.setBorder(bb);

		// Create the panels
		links = new ConfigTcpipLinkdef(panel, frame, data, checker, lang);
		adapters = new ConfigTcpipAdapters(panel, frame, data, checker, lang);
		routes = new ConfigTcpipRoutedefs(panel, frame, data, lang);

		// Add links tab
		pane.addTab(lang.TAB_Links(), links);

		// Add the adapter tab
		pane.addTab(lang.TAB_Adapter(), adapters);

		// Add routing tab
		ImageIcon imRoutes = new ImageIcon(getClass().getClassLoader().getResource("images/tcproute.gif"));
		// The icon is looked up through the class loader, so the image must be on the class path.
		pane.addTab(lang.TAB_Routing(), imRoutes, routes);

		// The grid
		bl = new BorderLayout();
		this.setLayout(bl);
		// With BorderLayout.CENTER the tabbed pane fills all of this panel.
		this.add(pane, BorderLayout.CENTER);
	}

	/**
	 * Resets this object.
	 *
	 */
	public void reset() {
		links.reset();
		adapters.reset();
		routes.reset();
	}

	/**
	 * The getters return the same instances that sit in the tabs, so any change made through them
	 * shows on screen.
	 */
	public ConfigTcpipLinkdef getLinkdefs() {	return links; }
	public ConfigTcpipAdapters getAdapters() {return adapters; }
	public ConfigTcpipRoutedefs getRoutes() {	return routes; }
}
