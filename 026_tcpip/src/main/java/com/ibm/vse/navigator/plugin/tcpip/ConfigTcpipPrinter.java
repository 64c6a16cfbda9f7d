package com.ibm.vse.navigator.plugin.tcpip;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This module contains a ConfigTcpipPrinter class
 * 
 */
public class ConfigTcpipPrinter extends JPanel
{
  public static final String copyright_notice =
    "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004" + "    " +
	"All Rights Reserved." + " " +
	"US Government Users Restricted Rights - Use, duplication or " +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  // Instance definitions
  JTabbedPane   pane = new JTabbedPane();	// a tabbed pane
  
  ConfigTcpipLpds  lpds;	// an LPDsubpanel object
  ConfigTcpipGpss  gpss;	// a GPSsubpanel object
  ConfigTcpipLprs  lprs;	// a LPRsubpanel object
  
  
  BorderLayout    borderLayout;				// layout for panel
  
  /**
   * Panel Constructor.
   */
  public ConfigTcpipPrinter(JFrame frame, ConfigTcpipPanel panel, ConfigTcpipData data, ConfigTcpipNLS lang)
  {
    super();

    //
    // Create the objects
    //
    lpds = new ConfigTcpipLpds(frame, panel, data, lang);
    // All three subpanels receive the same frame, panel, data and language objects, so they edit
    // one shared configuration.
    gpss = new ConfigTcpipGpss(frame, panel, data, lang);
    lprs = new ConfigTcpipLprs(frame, panel, data, lang);
    
    // add the subpanels as tabs
    pane.addTab(lang.TAB_Lpd(), lpds);
    // Tabs appear in the order they are added: lpds, then gpss, then lprs.
    pane.addTab(lang.TAB_GPS(), gpss);
    pane.addTab(lang.TAB_Events(), lprs);

    // add the tabbedpane to the panel
    borderLayout = new BorderLayout();
    setLayout(borderLayout);
    add(pane,BorderLayout.CENTER);
  }
  
   
  /**
   * Reset all subpanels.
   */
  public void reset() {
	// Each subpanel resets itself; this class holds no state of its own beyond the three
	// subpanels.
	lpds.reset();
	gpss.reset();
	lprs.reset();
  }

  
  /**
   * Method: getLpds.
   * Input:
   * Output:      an LPDsubpanel
   */
  public ConfigTcpipLpds getLpds()
  {
    // The getters return the instances built in the constructor, which are never replaced.
    return lpds;
  }
  
  
  /**
   * Method: getGpss.
   * Input:
   * Output:      a GPSsubpanel
   */
  public ConfigTcpipGpss getGpss()
  {
    return gpss;
  }
  
  /**
   * Method: getLprs.
   * Input:
   * Output:      an LPRsubpanel
   */
  public ConfigTcpipLprs getLprs()
  {
    return lprs;
  }
  
} // ConfigTcpipPrinter
