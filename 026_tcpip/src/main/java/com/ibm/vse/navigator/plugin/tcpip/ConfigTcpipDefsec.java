/*
 * Builds a panel for a security driver name, its data string and four security switches, and keeps
 * a shared ConfigTcpipData object in step with what the user types or clicks. Key releases on the
 * two text fields copy their text into the data object and then run checkSyntax, which reports
 * problems on the owning ConfigTcpipPanel's status line. Checkbox actions write "YES" or "NO" into
 * the matching data field. Pressing F1 on a widget shows that widget's help instead of running the
 * checks. refresh pushes data values into the widgets and reset blanks them; refresh never
 * unchecks a box, so calling reset first is what clears boxes left checked by an earlier refresh.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
* <b>Title</b>: ConfigTcpipDefsec.java
* <p>
* <b>Description</b>: Container for the TCPIP security driver and security settings.
* </p>
*/

public class ConfigTcpipDefsec extends JPanel implements ActionListener,
		KeyListener, MouseListener {
	public static final String copyright_notice = "Licensed Materials - Property of Acme Sample (C) Copyright Acme Sample 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Sample.";

	/**
	 * One label reference serves both captions; each new JLabel replaces the reference, and the
	 * earlier label stays in its panel after add.
	 */
	JLabel label;

	JPanel driverPanel;
	JPanel settingsPanel;

	JTextField tfDriver;
	JTextField tfData;

	JCheckBox chkSec;
	JCheckBox chkArp;
	JCheckBox chkIp;
	JCheckBox chkIsol;

	PowerGridLayout pgl;
	PowerGridLayout pgl1;
	PowerGridLayout pgl2;

	/**
	 * Owner panel that receives the modified flag, status messages and help requests from every
	 * listener here.
	 */
	ConfigTcpipPanel panel;
	ConfigTcpipChecker checker;
	/**
	 * Shared data object that the listeners write to directly, so it holds each keystroke's text
	 * at once.
	 */
	ConfigTcpipData data;
	ConfigTcpipNLS lang;

	/**
	 * constructor for ConfigTcpipDefsec
	 */
	public ConfigTcpipDefsec(ConfigTcpipPanel panel, ConfigTcpipData data,
			ConfigTcpipChecker checker, ConfigTcpipNLS lang) {
		super();
		// The title string comes from the NLS object, so lang must not be null.
		setBorder(new TitledBorder(lang.defSecParams()));
		this.data = data;
		this.panel = panel;
		this.lang = lang;
		this.checker = checker;

		pgl = new PowerGridLayout(ConfigTcpipPanel.width,
				ConfigTcpipPanel.height);
		setLayout(pgl);

		final int cx = ConfigTcpipPanel.cx;
		final int cy = ConfigTcpipPanel.cy;

		pgl1 = new PowerGridLayout(cx, 12);

		pgl2 = new PowerGridLayout(cx, 12);

		// Panel1
		driverPanel = new JPanel();
		driverPanel.setBorder(new TitledBorder(lang.secDriver()));
		driverPanel.setLayout(pgl1);
		pgl.setLayoutInfo(driverPanel, 2, 4, cx - 4, 12);

		label = new JLabel(lang.driver());

		pgl1.setLayoutInfo(label, 4, 3, 20, 3);
		driverPanel.add(label);

		tfDriver = new JTextField();
		// The text fields are fed only by key listeners, so text that changes without a key
		// release, such as a mouse paste, does not reach data until the next key.
		tfDriver.addKeyListener(this);

		pgl1.setLayoutInfo(tfDriver, 26, 3, 20, 0);
		driverPanel.add(tfDriver);

		label = new JLabel(lang.data());
		pgl1.setLayoutInfo(label, 4, 7, 20, 0);
		driverPanel.add(label);

		tfData = new JTextField();
		tfData.addKeyListener(this);
		pgl1.setLayoutInfo(tfData, 26, 7, 60, 0);
		driverPanel.add(tfData);

		add(driverPanel);

		// Panel2
		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(lang.secSettings()));
		settingsPanel.setLayout(pgl2);
		pgl.setLayoutInfo(settingsPanel, 2, 17, cx - 4, 12);

		chkSec = new JCheckBox(lang.security());
		// Each box gets three listeners: action to store its value, key for F1 help and syntax
		// checks, and mouse to flag the panel as modified.
		chkSec.addActionListener(this);
		chkSec.addKeyListener(this);
		chkSec.addMouseListener(this);
		pgl2.setLayoutInfo(chkSec, 4, 3, 24, 0);
		settingsPanel.add(chkSec);

		chkArp = new JCheckBox(lang.arpSec());
		chkArp.addActionListener(this);
		chkArp.addKeyListener(this);
		chkArp.addMouseListener(this);
		pgl2.setLayoutInfo(chkArp, 30, 3, 24, 0);
		settingsPanel.add(chkArp);

		chkIp = new JCheckBox(lang.ipSec());
		chkIp.addActionListener(this);
		chkIp.addKeyListener(this);
		chkIp.addMouseListener(this);
		pgl2.setLayoutInfo(chkIp, 56, 3, 30, 0);
		settingsPanel.add(chkIp);

		chkIsol = new JCheckBox(lang.allowFTPs());
		chkIsol.addActionListener(this);
		chkIsol.addKeyListener(this);
		chkIsol.addMouseListener(this);
		pgl2.setLayoutInfo(chkIsol, 4, 7, cx - 6, 0);
		settingsPanel.add(chkIsol);

		add(settingsPanel);
	}

	/**
	 * Only maps box state to data and does not set the modified flag, which mouseReleased and
	 * keyReleased do. For example, ticking the ARP box stores "YES" in secArpsec and unticking it
	 * stores "NO".
	 */
	public void actionPerformed(ActionEvent ae) {
		/* Call-back routine to handle CheckBox selection. */
		if (ae.getSource() == chkSec)
			data.secSecurity = chkSec.isSelected() ? "YES" : "NO";
		else if (ae.getSource() == chkArp)
			data.secArpsec = chkArp.isSelected() ? "YES" : "NO";
		else if (ae.getSource() == chkIp)
			data.secIpsec = chkIp.isSelected() ? "YES" : "NO";
		else if (ae.getSource() == chkIsol)
			data.secIsolation = chkIsol.isSelected() ? "YES" : "NO";
	} /* endActionPerformed */

	public void keyReleased(KeyEvent ke) {

		// Runs for every key released on any listened widget, including checkboxes and F1, so even
		// a help request marks the configuration modified.
		panel.setModified(true);
		panel.setStatus("");

		/* Call-back routine to handle TextWindow Keystroke. */
		if (ke.getSource() == tfDriver)
			data.secDriver = tfDriver.getText();
		else if (ke.getSource() == tfData)
			data.secData = tfData.getText();

		// F1 takes the help branch and skips checkSyntax for that keystroke; the text copy above
		// has already happened.
		if (ke.getKeyCode() == KeyEvent.VK_F1) {
			if (ke.getSource() == tfDriver)
				panel.displayHelp(TcpHelp.HELP_DID_DRIVER);
			else if (ke.getSource() == tfData)
				panel.displayHelp(TcpHelp.HELP_DID_DATA);
			else if (ke.getSource() == chkSec)
				panel.displayHelp(TcpHelp.HELP_DID_SECURITY);
			else if (ke.getSource() == chkArp)
				panel.displayHelp(TcpHelp.HELP_DID_SECURITY_ARP);
			else if (ke.getSource() == chkIp)
				panel.displayHelp(TcpHelp.HELP_DID_SECURITY_IP);
			else if (ke.getSource() == chkIsol)
				panel.displayHelp(TcpHelp.HELP_DID_ISOLATION);
		} else {
			checkSyntax();
		}
	}

	public void keyPressed(KeyEvent ke) {
	}

	public void keyTyped(KeyEvent ke) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
	 */
	public void mouseEntered(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
	 */
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
	 */
	public void mousePressed(MouseEvent event) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
	 */
	public void mouseReleased(MouseEvent event) {

		if ((event.getSource() == chkSec) || (event.getSource() == chkArp)
				|| (event.getSource() == chkIp)
				|| (event.getSource() == chkIsol)) {
			// A mouse release on any of the four boxes marks the configuration changed.
			panel.setModified(true);
		}

	}

	/** ****************** syntax checking ******************** */
	public void checkSyntax() {
		// Clears the status first so that a passing check leaves it empty. Both tests always run,
		// and when both fail, the second message replaces the first.
		panel.setStatus("");

		// if datalink not empty then DRIVER required
		if (tfData.getText().length() > 0 && tfDriver.getText().length() == 0) {
			// Data without a driver is reported, and focus goes to the data field.
			panel.setStatus(lang.ID_MESSAGE048());
			tfData.requestFocus();
		}

		// first character must be ALPHA
		if (checker.strcspn(tfDriver.getText(), "ABCDEFGHIJKLMNOPQRSTUVWXYZ") != 0) {
			// A nonzero result from checker.strcspn against the capital letters sets message 005
			// and moves focus to the driver field. The driver text is not uppercased first, unlike
			// the domain check in ConfigTcpipDns.
			panel.setStatus(lang.ID_MESSAGE005());
			tfDriver.requestFocus();
		}

	}

	/** ***************** reset / refresh ******************* */
	public void reset() {
		// Clears widgets only and leaves data as it is; setText raises no key events, so nothing
		// is copied back.
		tfDriver.setText("");
		tfData.setText("");

		chkSec.setSelected(false);
		chkArp.setSelected(false);
		chkIp.setSelected(false);
		chkIsol.setSelected(false);
	} /* end clear */

	/**
	 * Fills the text fields and check boxes with the values of the
	 * underlying data structure.
	 */
	public void refresh() {
		// Each sec string must be non-null because equals is called on it. "YES" or "ON" checks a
		// box, so secIpsec "ON" checks chkIp, while "NO" or any other value leaves the box as it
		// was.
		tfDriver.setText(data.secDriver);
		tfData.setText(data.secData);

		if (data.secSecurity.equals("YES") || data.secSecurity.equals("ON"))
			chkSec.setSelected(true);
		if (data.secArpsec.equals("YES") || data.secArpsec.equals("ON"))
			chkArp.setSelected(true);
		if (data.secIpsec.equals("YES") || data.secIpsec.equals("ON"))
			chkIp.setSelected(true);
		if (data.secIsolation.equals("YES") || data.secIsolation.equals("ON"))
			chkIsol.setSelected(true);
	}

}
