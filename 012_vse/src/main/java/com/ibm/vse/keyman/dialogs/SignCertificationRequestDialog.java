/*
 * Builds a modal dialog that signs a pasted text certificate request with the ROOT certificate
 * selected in the main window, producing a user certificate that is added to and selected in that
 * window. show() builds the General, Extensions and Key Usage tabs and restores the last expiry
 * date and period from the certificate properties. actionPerformed checks the alias, then starts
 * run() on a new thread, which disables the buttons and calls signCertRequest(). Changing the
 * period recomputes the expiry text, and releasing a key in the text area re-enables the Generate
 * button that run() leaves disabled.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * The SignCertificationRequestDialog brings up a dialog that allows signing a
 * pasted certificate request, creating a user certificate.
 * 
 * Note that this dialog *ASSUMES* that it will be called in response to a
 * selected ROOT certificate and must be created from with the context of a
 * selected ROOT cert.
 * 
 */
public class SignCertificationRequestDialog extends KeymanDialog implements
		ActionListener, Runnable, KeyListener {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Holds the pasted request text; key releases in it re-enable the Generate button.
	 */
	private JTextArea tfArea;

	/**
	 * Alias for the signed certificate; it must be non-empty and unique in the main window's model
	 * before signing starts.
	 */
	private JTextField tfLabel;

	/**
	 * Constructs based off of the main Keyman window from which this dialog
	 * was launched.
	 * 
	 * @param parent
	 *            Parent of the SignCertificationRequestDialog
	 */
	public SignCertificationRequestDialog(KeymanMainWindow parent) {
		this.parent = parent;
	}

	/**
	 * Builds and shows the modal dialog, so the final setVisible(true) blocks until the dialog is
	 * hidden or disposed.
	 */
	public void show() {
		JTabbedPane tpInputOptions;
		JPanel pnColumn1 = new JPanel(new BorderLayout());
		tpInputOptions = new JTabbedPane();
		tpInputOptions.addTab("General", pnColumn1);
		dlg = new JDialog(parent, "Sign Certificate Request", true);
		addEscapeListener(dlg);

		JPanel layoutPanel = new JPanel(new GridBagLayout());
		pnColumn1.add(layoutPanel, BorderLayout.NORTH);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4, 8, 4, 4);
		c.weightx = 1.0;
		c.weighty = 1.0;

		// props must be loaded before the expiry and period fields read their saved values from
		// it.
		props = new Properties();
		loadCertificateProperties();

		// The default expiry is one year after cal. Calendar.MONTH is zero-based, hence the +1,
		// and the parts are joined without padding, so month 3 and day 5 give text ending in -3-5.
		int year = cal.get(Calendar.YEAR) + 1;
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int len = 12;

		JLabel lb = new JLabel(" ");
		addParameter(" ", lb, null, layoutPanel, c);

		tfArea=new JTextArea(8,50);
		tfArea.setFont(new Font("Courier New",Font.PLAIN,14));
		tfArea.addKeyListener(this);
		JScrollPane sp=new JScrollPane(tfArea);
		sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// The request area spans all three grid columns in row 1; gridwidth is reset afterwards so
		// later parameters take single columns.
		c.gridx=0;
		c.gridy=1;
		c.gridwidth=3;
		layoutPanel.add(sp,c);
		c.gridwidth=1;
		
		tfDate = new JTextField(props.getProperty("certreq.exp", "" + year
				+ "-" + month + "-" + day), 8);
		cbPeriod = new JComboBox();
		addParameter("Expires", tfDate, cbPeriod, layoutPanel, c);
		tfLabel = new JTextField("vseCert", len);
		addParameter("Alias", tfLabel, null, layoutPanel, c);
		c.gridwidth=3;
		lb = new JLabel("To be taken from public key of this request");
		addParameter("Key length", lb, null, layoutPanel, c);
		c.gridwidth=1;

		cbPeriod.addItem("1 year");
		cbPeriod.addItem("2 years");
		cbPeriod.addItem("3 years");
		cbPeriod.addItem("5 years");
		cbPeriod.addItem("10 years");
		cbPeriod.addItem("20 years");
		// The saved period is restored before the listener is attached on the next line, so this
		// selection does not overwrite the restored expiry date.
		cbPeriod.setSelectedItem(props.getProperty("certreq.period", "1 year"));
		cbPeriod.addActionListener(this);
		
		InfoPanel pnInfo=new InfoPanel();
		pnInfo.addRow("Paste the text form of your certificate request into the above text");
		pnInfo.addRow("area (Shift+Insert or Ctrl+V). The request will be signed with the");
		pnInfo.addRow("selected ROOT certificate.");
		c.gridx=0;
		c.gridy=5;
		c.gridwidth=3;
		layoutPanel.add(pnInfo,c);
		c.gridwidth=1;

		CertificateExtensionsPanel pnExtensions = new CertificateExtensionsPanel();
		chkIsCA.addActionListener(this);
		// Subject and authority key identifier extensions start selected, with a path length of 0.
		pnExtensions.setSelected(chkSubjKeyID, true);
		pnExtensions.setSelected(chkAuthKeyID, true);
		pnExtensions.setPathlen(0);
		pnExtensions.addSpacers(4);
		tpInputOptions.addTab("Extensions", pnExtensions);

		// key usage tab
		tpInputOptions.addTab("Key Usage", new KeyUsagePanel());

		// status panel (on left of lower panel)
		JPanel pnStatus = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		pnStatus.add(status);
		pnColumn1.add(pnStatus, BorderLayout.CENTER);

		JPanel pnButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Generate cert");
		okButton.addActionListener(this);
		pnButtons.add(okButton);
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		pnButtons.add(cancelButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		pnButtons.add(helpButton);
		pnColumn1.add(pnButtons, BorderLayout.SOUTH);

		JPanel container = new JPanel(new BorderLayout());
		container.add(tpInputOptions, BorderLayout.NORTH);
		// Adding pnStatus and pnButtons here removes them from pnColumn1, because a Swing
		// component has only one parent. They therefore show below the tabs rather than inside
		// General.
		container.add(pnStatus, BorderLayout.CENTER);
		container.add(pnButtons, BorderLayout.SOUTH);

		dlg.getContentPane().add(container);
		tpInputOptions.setSelectedComponent(pnColumn1);
		// Pressing Enter triggers Generate cert.
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		// Focus goes to the request area once the dialog opens, so a paste lands there directly.
		dlg.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				tfArea.requestFocusInWindow();
			}
		});
		dlg.setVisible(true);
	}

	/**
	 * Dispatches on the event source: Generate, Close, Help, or a change of validity period.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			alias = tfLabel.getText();
			// An empty or duplicate alias stops signing, shows an attention message and returns
			// focus to the alias field.
			if (alias.length() > 0
					&& KeymanUtils.isAliasUnique(parent.model, alias)) {
				setStatus(
						MSGTYPE_PROCESSING,
						"Signing certificate request... ");
				// Signing runs on a separate thread. saveProperties then runs on the event thread
				// at the same time, so the expiry and period are stored whether or not signing
				// succeeds.
				new Thread(this).start();
				saveProperties();

			} else {
				setStatus(MSGTYPE_ATTENTION,
						"Please enter a unique alias string.");
				tfLabel.requestFocus();
			}
		} else if (e.getSource() == cancelButton) {
			dlg.setVisible(false);
		} else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_SIGN_REQUEST);
		} else if (e.getSource() == cbPeriod) {
			// Recomputes the expiry from cal for the selected period: indexes 0 to 5 add 1, 2, 3,
			// 5, 10 and 20 years. For example, choosing "5 years" (index 3) adds five to the year
			// and leaves month and day unchanged.
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH) + 1;
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int sel = cbPeriod.getSelectedIndex();
			if (sel == 0)
				year += 1;
			else if (sel == 1)
				year += 2;
			else if (sel == 2)
				year += 3;
			else if (sel == 3)
				year += 5;
			else if (sel == 4)
				year += 10;
			else if (sel == 5)
				year += 20;
			tfDate.setText("" + year + "-" + month + "-" + day);
		}
	}

	/**
	 * Any failure while storing is swallowed, so a save error neither stops signing nor changes
	 * the status line.
	 */
	private void saveProperties() {
		try {
			props.setProperty("certreq.exp", tfDate.getText());
			props.setProperty("certreq.period", ""
					+ cbPeriod.getSelectedItem());
			storeCertificateProperties("VKeyman Properties");
		} catch (Exception e) {
		}
	}

	/**
	 * Runs off the event thread. okButton stays disabled after signing until keyReleased sees a
	 * key in the request area, so the same text cannot be signed again without an edit.
	 */
	public void run() {
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		parent.deleteJobOutputFiles();
		signCertRequest();
		cancelButton.setEnabled(true);
	}

	/**
	 * Signs the pasted PKCS10 request with the selected ROOT certificate and
	 * adds the resulting user certificate to the main window.
	 */
	public void signCertRequest() {

		String request = tfArea.getText();
		// The selected resource is treated as the signing ROOT certificate, as the dialog is
		// opened for a selected ROOT certificate.
		KeymanResource p = parent.getSelectedResource();
		X509RootCertificate cac = (X509RootCertificate) p;
		// Rejects a missing selection, empty text, or text without the CERTIFICATE REQUEST marker
		// of a PEM header, before any parsing.
		if (p == null || request == null || request.length() == 0
				|| request.indexOf("CERTIFICATE REQUEST") < 0) {
			setStatus(
					MSGTYPE_FAIL,
					"Cannot sign request. Input empty or invalid.");
			tfArea.requestFocus();
			success = false;
			return;

		}

		// Validity dates are derived by KeymanUtils from the expiry text as typed.
		Date[] dates = KeymanUtils.getValidity(tfDate.getText());
		try {
			Extensions exts = collectExtensions();
			// An exception while collecting extensions, building the certificate or adding it ends
			// in a FAIL status with the stack trace printed; success records the outcome either
			// way.
			X509UserCertificate userCert = new X509UserCertificate(request, cac,
					dates, alias, exts);
			parent.addAndSelect(userCert);
			setStatus(MSGTYPE_OK,
					"Certificate request signed successfully. User cert created.");
			success = true;

		} catch (Exception e) {
			setStatus(MSGTYPE_FAIL,
					"Could not sign request. See Java console for details.");
			e.printStackTrace();
			success = false;
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Any key release in the request area, including a paste shortcut, re-enables Generate after
	 * run() has disabled it.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getSource() == tfArea) {
			okButton.setEnabled(true);
		}
	}
}
