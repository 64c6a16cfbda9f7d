/*
 * Plugin that shows the server SSL certificate of a connected VSEHost, and when called with
 * unknownCA true lets the user decide whether to trust it. go and getDynamicMenu run the same
 * checks: the sender is a VSEHost, it is connected and its data connection has a certificate. The
 * popup item therefore appears only when go will show a dialog. showDialog builds a modal dialog,
 * blocks until it closes, and returns accept as set by actionPerformed: 0 for reject or plain
 * close, 1 for this session, 2 for forever. dlg and accept hold the state of the dialog currently
 * shown.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.connector.VSECertificateEvent;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 *
 * This Navigator plugin is used to show the
 * current server side ssl certificate
 */
public class ShowCertificate implements PlugIn, ActionListener {

	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * Returned by getDynamicMenu; the plugin has no static menu entries.
   */
  protected MenuItemWithAccel   popUpMenuItem;

  protected MenuItemWithAccel   [] defMenuItem;
  protected JDialog             dlg;
  protected JButton             okButton, helpButton;
  protected JRadioButton        rbAccept, rbForever, rbReject;
  /**
   * Set by go and read by showDialog only for the session panel, so a direct showDialog call sees
   * whatever go stored last, or null.
   */
  protected Properties          sslSessionProperties;
  /**
   * Reset to 0 at the start of showDialog, then set to 0, 1 or 2 by the radio buttons.
   */
  protected int                 accept;

  /**
   * Loaded once per instance and returned as the menu icon.
   */
  protected ImageIcon  icon = new ImageIcon(Utilities.getResource("images/cert.gif"));

  public ShowCertificate() {
    popUpMenuItem = new MenuItemWithAccel("Display Server Certificate", 'C', 4);
  }

  public ImageIcon getMenuIcon() {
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

  /**
   * Returns without any message when the sender is not a connected VSEHost or its connection has
   * no server certificate.
   */
  public void go (Object sender) {
    if (!(sender instanceof VSEHost))
        return;

    VSEHost host = (VSEHost) sender;
    if (host.isConnected() == false)
        return;
      VSECertificateEvent cert = host.getDataConnection().getServerCertificate();

  	if (cert == null) {
  		// host has no certificate
  		return;
  	}
    sslSessionProperties = host.getDataConnection().getSSLSessionProperties();
  	// go ignores the returned choice; with unknownCA false no radio buttons exist, so the dialog
  	// only shows information.
  	showDialog(VSENavigator.getNavFrame(), cert, 
      host, false);
  }

  /**
   * This method pops up the dialog window.
   */
  public int showDialog(JFrame parent, VSECertificateEvent cert, VSEHost host, boolean unknownCA) {

    String               s;

    accept = 0;

    // true makes the dialog modal, so setVisible further down blocks until the dialog is disposed.
    dlg = new JDialog(parent, true);

    JPanel panel = new JPanel(new BorderLayout());
    dlg.getContentPane().add(panel);
    JPanel panel_1, panel_2;
    JLabel label;


    panel_1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    s = "";
    // The html wrapper makes the JLabel honour the br tags as line breaks.
    s += "<html>";
    if (unknownCA) {
      s += "VSE Navigator cannot decide whether to trust the received server certificate,";
      s += "<br>because there is no copy of the server certificate in the local keyring file.";
      s += "<br>The server certificate provides the following information:";
    } else {
      s += "You are currently connected to " + host.toString() + " via SSL.";
    } 
    s += "</html>";
    label = new JLabel(s);
    label.setForeground(Color.blue.darker());
    panel_1.add(label);
    panel.add(panel_1, BorderLayout.NORTH);

    panel_2 = new JPanel(new BorderLayout());

    JPanel parameterPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0d;
    c.weighty = 1.0d;

    parameterPanel.setBorder(new TitledBorder("VSE Server Certificate Information"));

    JLabel label_1;

    // Fields are joined with ", " by string concatenation, so a null field appears as "null".
    s = cert.getCommonName() + ", " + cert.getOrganization() + ", " + 
                   cert.getOrganizationUnit() ;
    label_1 = new JLabel(s);
    addParameter("Subject Name", 0, label_1, parameterPanel, c);

    s = "" + cert.getValidFrom();
    label_1 = new JLabel(s);
    addParameter("Valid from", 1, label_1, parameterPanel, c);

    s = "" + cert.getValidTo();
    label_1 = new JLabel(s);
    addParameter("Valid to", 2, label_1, parameterPanel, c);

    s = cert.getIssuerCommonName() + ", " + cert.getIssuerOrganization() + ", " + 
                   cert.getIssuerOrganizationUnit();
    label_1 = new JLabel(s);
    addParameter("Issued by", 3, label_1, parameterPanel, c);

    // The hex form with its "0x" prefix is also the input that Utilities.convertStringToLong
    // parses, and both forms are shown.
    String serNumberHex = "0x" + Utilities.convertByteArrayToHexString(cert.getSerialNumber(),
      0, cert.getSerialNumber().length, 1 << 2);
    Long serNumber = Utilities.convertStringToLong(serNumberHex);
    s = "Hex: " + serNumberHex + ",  Decimal: " + serNumber;
    label_1 = new JLabel(s);
    addParameter("Serial No.", 4, label_1, parameterPanel, c);

    panel_2.add(parameterPanel, BorderLayout.CENTER);
    panel.add(panel_2, BorderLayout.CENTER);

    // Session details appear only when the dialog reports an established connection; for an
    // unknown CA only the certificate fields are listed.
    if (!unknownCA) {
      JPanel sslPanel = new JPanel(new GridBagLayout());
      c = new GridBagConstraints();
      c.anchor = GridBagConstraints.NORTHWEST;
      c.weightx = 1.0d;
      c.weighty = 1.0d;

      sslPanel.setBorder(new TitledBorder("Current SSL Session Properties"));

      // Every value shows "-" when no session properties were stored.
      String cipherSuite = "-";
      String sslProtocol = "-";
      String clientAuthent = "-";
      String sessionTimeout= "-";
      String rsaKeyLength= "-";
      String remoteSocket= "-";

      if (sslSessionProperties != null) {
        cipherSuite = sslSessionProperties.getProperty("cipher.suite");
        sslProtocol = sslSessionProperties.getProperty("ssl.protocol");
        // Only the exact value "false" is shown as server authentication; any other value is shown
        // as client authentication.
        if (sslSessionProperties.getProperty("client.auth").equals("false"))
          clientAuthent = "Server";
        else clientAuthent = "Client";

        sessionTimeout = sslSessionProperties.getProperty("session.timeout");
        // A missing property falls back to "-", so a missing timeout reads "- seconds".
        if (sessionTimeout == null) sessionTimeout = "-";

        rsaKeyLength = sslSessionProperties.getProperty("rsa.keylen");
        if (rsaKeyLength == null) rsaKeyLength = "-";

        remoteSocket = sslSessionProperties.getProperty("socket.addr");
        if (remoteSocket == null) remoteSocket = "-";
      }

      JLabel sslpLabel;

      sslpLabel = new JLabel(cipherSuite);
      addParameter("Used Cipher Suite", 0, sslpLabel, sslPanel, c);

      sslpLabel = new JLabel(rsaKeyLength + " bits");
      addParameter("RSA Key Length", 1, sslpLabel, sslPanel, c);

      sslpLabel = new JLabel(sslProtocol);
      addParameter("SSL Protocol", 2, sslpLabel, sslPanel, c);

      sslpLabel = new JLabel(sessionTimeout + " seconds");
      addParameter("Session Timeout", 3, sslpLabel, sslPanel, c);

      sslpLabel = new JLabel(remoteSocket);
      addParameter("Remote Socket Addr", 4, sslpLabel, sslPanel, c);

      panel_2.add(sslPanel, BorderLayout.SOUTH);
    }


    JPanel buttonPanel = new JPanel(new GridBagLayout());
    c = new GridBagConstraints();
    c.anchor = GridBagConstraints.NORTHWEST;
    c.weightx = 1.0d;
    c.weighty = 1.0d;
    // The three radio buttons share one ButtonGroup, and Continue stays disabled until one is
    // chosen, so accept holds a chosen value whenever the dialog is left through Continue.
    if (unknownCA) {
      label_1 = new JLabel("You can now decide whether to");
      c.gridx = 0;
      c.gridy = 0;
      c.insets = new Insets(2, 2, 2, 14);
      buttonPanel.add(label_1, c);

      ButtonGroup group = new ButtonGroup();
      rbAccept = new JRadioButton("Accept this certificate for this session");
      rbAccept.addActionListener(this);
      c.gridy = 1;
      buttonPanel.add(rbAccept, c);
      group.add(rbAccept);

      rbForever = new JRadioButton("Accept this certificate forever, until it expires");
      rbForever.addActionListener(this);
      c.gridy = 2;
      // The forever option is disabled unless the java.vendor property contains one particular
      // vendor string, so on other runtimes only session accept or reject can be chosen.
      if (System.getProperty("java.vendor").indexOf("IBM") < 0) {
        rbForever.setEnabled(false);
      }
      buttonPanel.add(rbForever, c);
      group.add(rbForever);

      rbReject = new JRadioButton("Reject this certificate and don't connect");
      rbReject.addActionListener(this);
      c.gridy = 3;
      buttonPanel.add(rbReject, c);
      group.add(rbReject);

      okButton = new JButton("Continue");
      okButton.setEnabled(false);

      helpButton = new HelpButton("sslcert.html");
    } else {
      okButton = new JButton("Close");
      helpButton = new HelpButton("sslprops.html");
    }

    JPanel buttonPanel_2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Continue and Close share this listener; in both cases actionPerformed clears dlg before
    // disposing.
    okButton.addActionListener(this);
    buttonPanel_2.add(okButton);
    buttonPanel_2.add(helpButton);

    // The button row goes to row 4, below the radio buttons; in the Close case c is freshly
    // created, so gridx keeps its default.
    c.gridy = 4;
    buttonPanel.add(buttonPanel_2, c);
    panel.add(buttonPanel, BorderLayout.SOUTH);


    dlg.setTitle("VSE Server Certificate from " + host.toString());

    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    dlg.pack();
    dlg.setResizable(false);

    //  the following code causes this to be centered on the naviFrame
    dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
    dlg.setVisible(true);
    // Trace: choosing rbForever sets accept to 2, Continue nulls dlg and disposes, setVisible
    // returns, this test fails and 2 is returned; closing through the window frame leaves dlg set,
    // so 0 is returned even after a button was chosen.
    if (dlg != null) accept = 0;   // closed without Continue

    return accept;
  }

  /**
   * Adds one row to a GridBagLayout panel, with the name in column 0 and the dark blue value in
   * column 1. It overwrites gridx, gridy and insets on the passed constraints, which the caller
   * keeps reusing.
   */
  private void addParameter(String paramName, int yposition, JLabel value, JPanel panel,
                            GridBagConstraints gridbag) {
    JLabel label = new JLabel(paramName);

    gridbag.gridx = 0;
    gridbag.gridy = yposition;
    gridbag.insets = new Insets(2, 2, 2, 14);
    panel.add(label, gridbag);

    value.setForeground(Color.blue.darker());
    gridbag.gridx = 1;
    gridbag.gridy = yposition;
    gridbag.insets = new Insets(2, 2, 2, 14);
    panel.add(value, gridbag);
  }

  public ToolbarEntry getToolbarEntry() {
    return null;
  }

  /**
   * Provide this plugins implementation of a popup menu
   */
  public MenuItemWithAccel getDynamicMenu(Object sender) {
    // Returning null leaves this item out of the host's popup menu.
    if (!(sender instanceof VSEHost))
        return null;

    VSEHost host = (VSEHost) sender;
    if (host.isConnected() == false)
        return null;

    VSECertificateEvent cert = host.getDataConnection().getServerCertificate();
    if (cert == null)
      return null;

    return popUpMenuItem;
  }


  public MenuItemWithAccel[] getStaticMenuPos() {
    return null;
  }


  /**
   * The radio buttons only record the choice and enable the button; the dialog closes only through
   * okButton or the window frame.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == rbAccept) {
      okButton.setEnabled(true);
      accept = 1;
    } else if (event.getSource() == rbForever) {
      okButton.setEnabled(true);
      accept = 2;
    } else if (event.getSource() == rbReject) {
      okButton.setEnabled(true);
      accept = 0;
    } else if (event.getSource() == okButton) {
      JDialog d = dlg;
      dlg = null;   // cleared first, so showDialog sees that Continue was pressed
      d.dispose();
    }
  }


}
