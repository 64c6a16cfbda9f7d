/*
 * Plugin that offers a "Display Server Certificate" popup item for connected hosts that hold a
 * server certificate; go() then opens a modal dialog with the certificate fields and the current
 * SSL session properties. showDialog also serves as a trust prompt when missingCertInKeyring is
 * true: the session panel is replaced by three radio choices and a Continue button. The radio
 * buttons record their choice in accept through actionPerformed, and Continue clears dlg before
 * disposing, so showDialog can tell Continue from a plain window close. It returns 0 for reject or
 * close, 1 to accept for this session, 2 to accept until expiry.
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
import java.math.BigInteger;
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

public class ShowCertificate implements PlugIn, ActionListener {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	protected MenuItemWithAccel	popUpMenuItem = new MenuItemWithAccel("Display Server Certificate", 'C', 4);
	protected MenuItemWithAccel defMenuItem[];
	protected JDialog			dlg;
	protected JButton			okButton, helpButton;
	protected JRadioButton		rbAccept, rbForever, rbReject;
	protected Properties		sslSessionProperties;
	protected ImageIcon 		icon = new ImageIcon(Utilities.getResource("images/cert.gif"));
	/**
	 * Result codes of showDialog: 0 reject or closed, 1 accept for the session, 2 accept forever.
	 */
	protected int				accept;
	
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
	 * Acts only on a connected VSEHost with a server certificate; the session properties are
	 * fetched first, because showDialog's SSL panel reads them from the field.
	 */
	public void go(Object passedin) {
		Object o = null;
		if (passedin instanceof VSEHost) {
			o = passedin;
		} else {
			return;
		}
		VSEHost host = (VSEHost)o;
		if (!host.isConnected()) return;
		
		VSECertificateEvent cert = host.getDataConnection().getServerCertificate();
		if (cert == null) return;
		sslSessionProperties = host.getDataConnection().getSSLSessionProperties(); 
		showDialog(VSENavigator.getNavFrame(), cert, host, false);
	}

	public int showDialog(JFrame parent, VSECertificateEvent cert, VSEHost host, boolean missingCertInKeyring) {
		// Cleared so a result from an earlier call cannot leak into this one.
		accept = 0;
		dlg = new JDialog(parent, true);
		JPanel pnl = new JPanel(new BorderLayout());
		dlg.getContentPane().add(pnl);
		
		// Header
		JPanel pTitle = new JPanel(new FlowLayout(FlowLayout.LEFT));
		String text;
		text = "<html>";
		if (missingCertInKeyring) {
			text += "VSE Navigator cannot decide whether to trust the received server certificate,<br>"; 
			text += "because there is no copy of the server certificate in the local keyring file.<br>";
			text += "The server certificate provides the following information:";
		} else {
			text += "You are currently connected to " + host.toString() + " via SSL.";
		}
		text += "</html>";
		JLabel lbl = new JLabel(text);
		lbl.setForeground(Color.blue.darker());
		pTitle.add(lbl);
		pnl.add(pTitle, BorderLayout.NORTH);

		// Center shows cert info and (optionally) SSL session properties
		JPanel p = new JPanel(new BorderLayout());

		JPanel pCert = new JPanel(new GridBagLayout());
        GridBagConstraints cGrid = new GridBagConstraints();
        cGrid.anchor = GridBagConstraints.NORTHWEST;
        cGrid.weightx = 1.0;
        cGrid.weighty = 1.0;
		pCert.setBorder(new TitledBorder("VSE Server Certificate Information"));
		
		// Joins common name, organization and organizational unit with ", ".
		addParameter("Subject Name", 0, new JLabel(cert.getCommonName()+", "+cert.getOrganization()+", "+cert.getOrganizationUnit()), pCert, cGrid);
		addParameter("Valid from",   1, new JLabel(cert.getValidFrom() + ""), pCert, cGrid);
		addParameter("Valid to",	 2, new JLabel(cert.getValidTo() + ""), pCert, cGrid);
		addParameter("Issued by", 	 3, new JLabel(cert.getIssuerCommonName()+", "+cert.getIssuerOrganization()+", "+cert.getIssuerOrganizationUnit()), pCert, cGrid);
		
		String sno_hex = "0x" + Utilities.convertByteArrayToHexString(cert.getSerialNumber(), 0, cert.getSerialNumber().length, 4);
		// Signum 1 reads the bytes as unsigned, so a single byte 0xFF gives 255 rather than -1.
		BigInteger sno = new BigInteger(1, cert.getSerialNumber());
		String sno_dec = sno + "";
		addParameter("Serial No.",   4, new JLabel("Hex: " + sno_hex + ",  Decimal: " + sno_dec), pCert, cGrid);		
		
		p.add(pCert, BorderLayout.CENTER);
		pnl.add(p, BorderLayout.CENTER);

		// The session panel appears only in the informational mode, not in the trust prompt.
		if (!missingCertInKeyring) {
			JPanel pSSL = new JPanel(new GridBagLayout());
	        GridBagConstraints cSSLGrid = new GridBagConstraints();
	        cSSLGrid.anchor = GridBagConstraints.NORTHWEST;
	        cSSLGrid.weightx = 1.0;
	        cSSLGrid.weighty = 1.0;
			pSSL.setBorder(new TitledBorder("Current SSL Session Properties"));

			String cipherSuiteS = "-";
			String protocolS = "-";
			String roleS = "-";
			String timeout = "-";
			String keylen = "-";
			String sockadr = "-";
			if (this.sslSessionProperties != null) {
				cipherSuiteS = sslSessionProperties.getProperty("cipher.suite");
				protocolS = sslSessionProperties.getProperty("ssl.protocol");
				// Only the exact value "false" gives "Server"; any other value, or none, gives
				// "Client".
				roleS = "false".equals(sslSessionProperties.getProperty("client.auth")) ? "Server" : "Client";
				timeout = sslSessionProperties.getProperty("session.timeout");
				if (timeout == null) timeout = "-";
				keylen = sslSessionProperties.getProperty("rsa.keylen");
				if (keylen == null) keylen = "-";
				sockadr = sslSessionProperties.getProperty("socket.addr");
				if (sockadr == null) sockadr = "-";
			}

			addParameter("Used Cipher Suite", 0, new JLabel(cipherSuiteS), pSSL, cSSLGrid);
			addParameter("RSA Key Length", 1, new JLabel(keylen + " bits"), pSSL, cSSLGrid);
			addParameter("SSL Protocol", 2, new JLabel(protocolS), pSSL, cSSLGrid);
			JLabel jlTimeout;
			// "-" is shown as is, "0" is marked infinite, any other value gets a unit, e.g. "300"
			// gives "300 seconds".
			if (!timeout.equals("-")) {
				if (timeout.equals("0")) {
					jlTimeout = new JLabel(timeout + " (infinite timeout)");	// differentiate between "0" and "no value" 
				} else {	
					jlTimeout = new JLabel(timeout + " seconds");
				}
			} else {
				jlTimeout = new JLabel(timeout);
			}
			addParameter("Session Timeout", 3, jlTimeout, pSSL, cSSLGrid);		
			addParameter("Remote Socket Addr", 4, new JLabel(sockadr), pSSL, cSSLGrid);		
			
			p.add(pSSL, BorderLayout.SOUTH);
		}
		
		// Bottom
		JPanel pBot = new JPanel(new GridBagLayout());
        GridBagConstraints cBotGrid = new GridBagConstraints();
        cBotGrid.anchor = GridBagConstraints.NORTHWEST;
        cBotGrid.weightx = 1.0;
        cBotGrid.weighty = 1.0;
		
		// Trust-prompt mode: the three radio buttons share a ButtonGroup, so only one choice can
		// be active.
		if (missingCertInKeyring) {
			JLabel lbl2 = new JLabel("You can now decide whether to");
			cBotGrid.gridx = 0;
			cBotGrid.gridy = 0;
	        cBotGrid.insets = new Insets(2,2,2,14);
	        pBot.add(lbl2, cBotGrid);
			
			ButtonGroup bg = new ButtonGroup();
			rbAccept = new JRadioButton("Accept this certificate for this session");
			rbAccept.addActionListener(this);
			cBotGrid.gridy = 1;
	        pBot.add(rbAccept, cBotGrid);
			bg.add(rbAccept);
			
			rbForever = new JRadioButton("Accept this certificate forever, until it expires");
			rbForever.addActionListener(this);
			cBotGrid.gridy = 2;
			// The forever option can only be chosen if the java.vendor system property contains
			// the vendor string checked here.
			if (System.getProperty("java.vendor").indexOf("IBM") < 0) rbForever.setEnabled(false);
	        pBot.add(rbForever, cBotGrid);
			bg.add(rbForever);

			rbReject = new JRadioButton("Reject this certificate and don't connect");
			rbReject.addActionListener(this);
			cBotGrid.gridy = 3;
	        pBot.add(rbReject, cBotGrid);
			bg.add(rbReject);

			okButton = new JButton("Continue");
			okButton.setEnabled(false);   // cannot proceed if nothing selected
			helpButton = new HelpButton("sslcert.html");
		} else {
			// Informational mode: Close has no radio choice, and pressing it goes through the same
			// okButton branch as Continue.
			okButton = new JButton("Close");
			helpButton = new HelpButton("sslprops.html");
		}
		
		JPanel pButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		okButton.addActionListener(this);
		pButtons.add(okButton);
		pButtons.add(helpButton);
		
		// Row 4 places the buttons below the label and the three radio rows (0 to 3).
		cBotGrid.gridy = 4;
        pBot.add(pButtons, cBotGrid);
		pnl.add(pBot, BorderLayout.SOUTH);
		
		dlg.setTitle("VSE Server Certificate from " + host.toString());
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setLocationRelativeTo(VSENavigator.getNavFrame());
		// Modal, so this call blocks until actionPerformed or the window close disposes the
		// dialog.
		dlg.setVisible(true);
		if (dlg != null) accept = 0;   // closed without Continue
		
		return accept;
	}

	/**
	 * Puts the name in column 0 and the blue value in column 1 of the given row; it overwrites
	 * gridx, gridy and insets of the shared constraints object.
	 */
	private void addParameter(String name, int row, JLabel jlabel, JPanel p, GridBagConstraints cGrid) {
		JLabel jlName = new JLabel(name);
		cGrid.gridx = 0;
		cGrid.gridy = row;
	     cGrid.insets = new Insets(2,2,2,14);
	     p.add(jlName, cGrid);
		jlabel.setForeground(Color.blue.darker());
		cGrid.gridx = 1;
		cGrid.gridy = row;
        cGrid.insets = new Insets(2,2,2,14);
        p.add(jlabel, cGrid);
	}

	public ToolbarEntry getToolbarEntry() {
		return null;
	}

	public MenuItemWithAccel[] getStaticMenuPos() {
		return null;
	}

	/**
	 * Uses the same checks as go, so the item appears only when go would show a dialog; the same
	 * item instance is returned each time.
	 */
	public MenuItemWithAccel getDynamicMenu(Object passedin) {
		Object o = null;
		if (passedin instanceof VSEHost) {
			o = passedin;
		} else {
			return null;
		}
		VSEHost host = (VSEHost)o;
		if (!host.isConnected()) return null;
		if (host.getDataConnection().getServerCertificate() == null) 
			return null;
		else 
			return popUpMenuItem;
	}

	public void actionPerformed(ActionEvent e) {
		// Any radio choice enables Continue; Reject stores 0, the same code as a plain close.
		if (e.getSource() == rbAccept) {
			okButton.setEnabled(true);
			accept = 1;
		} else if (e.getSource() == rbForever) {
			okButton.setEnabled(true);
			accept = 2;
		} else if (e.getSource() == rbReject) {
			okButton.setEnabled(true);
			accept = 0;			
		} else if (e.getSource() == okButton) {
			// Disposing ends the modal block in showDialog, which then returns the last radio
			// choice; dlg is cleared first, so showDialog sees that Continue was pressed.
			JDialog d = dlg;
			dlg = null;
			d.dispose();
		}		
	}

}
