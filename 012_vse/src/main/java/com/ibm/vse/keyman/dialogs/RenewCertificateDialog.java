/*
 * Shows a modal dialog that re-issues an existing X.509 certificate with a new expiration date,
 * signature algorithm and basic constraints. show builds the option panels from the resource r,
 * and actionPerformed routes button and combo events; OK leads to actionPerformedOK, which
 * re-signs a self-signed root with its own key, signs a new user certificate with a root chosen
 * from the main window's table, or adds a certificate request for signing elsewhere. When r has no
 * private key, a worker thread (run) lists PRVK members of the host's crypto sublibrary through
 * listAdded, keeps those whose public key matches in mapKeys, and adds their names to the key
 * dropdown on the Swing thread.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.CertificationRequest;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.PKI;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.resource.ResourceException;
import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.bouncycastle.asn1.x509.Extension;

/**
 * Dialog RenewCertificate lets the user renew the specified certificate with
 * new settings.
 */
public class RenewCertificateDialog extends KeymanDialog implements
		ActionListener, Runnable, VSEResourceListener {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of Acme Systems (C) Copyright Acme Systems 2015    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/** Holds the X.509 certificate to be renewed. */
	private KeymanResource r;

	/**
	 * Lists labels of table root certificates that hold a private key, plus the ExternalRootCert
	 * entry when r is not self-signed; the selection picks the signer when OK is pressed.
	 */
	private JComboBox<String> cbRootcerts;
	/**
	 * Created only when r has no private key; entries are either table labels or NAME.TYPE strings
	 * of keys read from the keyring library, and getMatchingPrivateKeyFromBox resolves both kinds.
	 */
	private JComboBox<String> cbPrivkeys;

	/**
	 * Filled by listAdded with PRVK members only while getMemberList lists the sublibrary on the
	 * worker thread; cleared before each listing.
	 */
	private Vector<VSELibraryMember> vMembers;
	/**
	 * Keyed by member name plus "." plus type; entries are never removed, so keys found by an
	 * earlier search still resolve later.
	 */
	private HashMap<String, PrivateKey> mapKeys;
	/**
	 * Selecting this entry means nothing is signed here: actionPerformedOK adds a certificate
	 * request to the table instead.
	 */
	private static final String ExternalRootCert = "External root cert";

	/**
	 * First cbPeriod entry (index 0); while selected, the certificate's original validity array is
	 * reused instead of parsing the date field.
	 */
	private static final String UnchangedValidityPeriod = "Unchanged";
	/**
	 * End date in YYYY-MM-DD form, set by addExtendValidityOption and written back into the date
	 * field when Unchanged is reselected.
	 */
	private String originalEnd = "";

	private JButton addListButton;
	/**
	 * Tells run which work to do; it must be set before the thread is started.
	 */
	private int action;
	private static final int ACTION_GETLIST = 0;

	/**
	 * Constructs a Renew Certificate dialog for the specified X.509
	 * certificate.
	 * 
	 * @param parent
	 *            The tool's main window.
	 * @param r
	 *            The X.509 certificate to be renewed.
	 */
	public RenewCertificateDialog(KeymanMainWindow parent,
			KeymanResource r) {
		// Only the shared collections are created here; the Swing components exist only after show
		// has built them.
		this.parent = parent;
		this.r = r;
		vMembers = new Vector<VSELibraryMember>();
		mapKeys = new HashMap<String, PrivateKey>();
	}

	/**
	 * Displays the dialog on screen. This method does not return until the
	 * dialog has been closed.
	 */
	public void show() {

		// Modal, so setVisible at the end of show blocks until the dialog is disposed.
		dlg = new JDialog( this.parent, "Renew X.509 certificate", true);
		this.addEscapeListener(dlg);

		JPanel content = new JPanel(new BorderLayout());

		JPanel options = makeOptionsPanel();

		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		statusPanel.add(status);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Copy cert with new settings");
		okButton.addActionListener(this);
		buttons.add(okButton);
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		buttons.add(cancelButton);

		content.add(options, BorderLayout.NORTH);
		content.add(statusPanel, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);

		dlg.getContentPane().add(content);
		// Makes Enter trigger the copy action.
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	/**
	 * Creates the panel with the renewal options in a GridBag layout.
	 */
	private JPanel makeOptionsPanel() {

		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(4, 8, 4, 4);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		gbc.gridy = 0;
		// Row 0 is a spacer; each option panel then takes the next row, and the number passed in
		// becomes the prefix of its titled border.
		addSpacer(panel, gbc);

		addExtendValidityOption(1, panel, gbc);
		addChangeSigAlgoOption(2, panel, gbc);
		addChangeBasicConstraintsOption(3, panel, gbc);

		return panel;
	}

	/**
	 * Adds an empty row to the options panel.
	 */
	private void addSpacer(JPanel panel, GridBagConstraints gbc) {
		gbc.gridx = 0;

		JLabel spacer = new JLabel(" ");
		panel.add(spacer, gbc);

		gbc.gridy++;
	}

	private void addExtendValidityOption(int i, JPanel panel, GridBagConstraints gbc) {

	 // Other resource types get no validity panel, so the date field, period box and root box are
	 // not created here and the numbering starts at 2.
	 if (!(r instanceof X509RootCertificate || r instanceof X509UserCertificate)) {
	 return; }

		gbc.gridx = 0;
		JPanel mainframe;
		// Index 1 of the validity array is treated as the end of the validity period throughout
		// this dialog.
		Date[] validity = r.getValidity();

		mainframe = new JPanel(new GridBagLayout());
		mainframe
				.setBorder(new TitledBorder(i + ". Specify new expiration date"));

		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc1.insets = new Insets(4, 8, 4, 4);
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		originalEnd = formatDate(validity[1]);
		addParameter("Current expiration date (YYYY-MM-DD)     ", new JLabel(originalEnd), mainframe,
				gbc1);

		FlowLayout fl = (new FlowLayout(FlowLayout.LEFT));
		fl.setHgap(0);
		fl.setVgap(0);
		JPanel p = new JPanel(fl);

		// The field starts with the Date's default string form; updateDate is then passed the same
		// end date.
		tfDate = new JTextField("" + validity[1], 8);
		this.cbPeriod = new JComboBox<>();
		cbPeriod.setPrototypeDisplayValue("xxxxxxxxxxxxx");
		p.add(tfDate);
		p.add(cbPeriod);
		// The order of these items matters: actionPerformed maps indices 1 to 6 to year offsets,
		// so inserting an item shifts every offset.
		cbPeriod.addItem(UnchangedValidityPeriod);
		cbPeriod.addItem("1 year");
		cbPeriod.addItem("2 years");
		cbPeriod.addItem("3 years");
		cbPeriod.addItem("5 years");
		cbPeriod.addItem("10 years");
		cbPeriod.addItem("20 years");
		cbPeriod.setSelectedItem(UnchangedValidityPeriod);

		// Registered after the items are added and selected, so building the box fires no action
		// events.
		cbPeriod.addActionListener(this);
		updateDate(validity[1]);

		addParameter("New expiration date", p, mainframe, gbc1);

		// With a Vector model the first label is selected initially, so a root or the external
		// entry is chosen even if the user never opens the box.
		addParameter("Root certificate for signing", cbRootcerts = new JComboBox(
				getRootCertsFromTable()), mainframe, gbc1);

		cbRootcerts.setPrototypeDisplayValue("xxxxxxxxxxxxxxxxxxxxx");
		cbRootcerts.addActionListener(this);

		// if no private key, we assume certreq and need to find PRVK in keyring
		// lib
		if (r.getPrivateKey() == null) {
			// Offers table entries holding a private key whose public key equals r's; the button
			// below can add more from the keyring library.
			addParameter("Original private key",
					cbPrivkeys = new JComboBox(getMatchingPrivKeysFromTable()),
					mainframe, gbc1);
			cbPrivkeys.setPrototypeDisplayValue("xxxxxxxxxxxxxxxxxxxxx");

			gbc1.gridx = 0;
			// Pressing it starts the background search through actionPerformed and run.
			addListButton = new JButton(
					"Search keyring lib (requires ZP15F275)");
			addListButton.addActionListener(this);
			mainframe.add(addListButton, gbc1);
			gbc1.gridy++;
		}

		panel.add(mainframe, gbc);
		gbc.gridy++;

	}

	// used for updating and resigning this cert
	private Vector<String> getRootCertsFromTable() {
		// Loops over the main window's rows and keeps labels of root certificates that have a
		// private key; with two roots of which one has a key, the result holds one label, plus
		// ExternalRootCert when r is not self-signed.
		Vector<String> roots = new Vector<String>();
		for (int i = 0; i < parent.table.getRowCount(); i++) {
			KeymanResource r = ((TableEntry) parent.model.getRow(i))
					.getResource();
			if (r instanceof X509RootCertificate) {
				X509RootCertificate rc = (X509RootCertificate) r;
				if (rc.hasPrivateKey()) {
					roots.addElement(rc.getLabel());
				}
			}
		}
		// if this cert is not self-signed, it can also be signed externally
		if (!(KeymanUtils.isSelfSignedCertificate(r.getEncoded())))
			roots.addElement(ExternalRootCert);
		return roots;
	}

	// used for updating and resigning this cert
	private Vector<String> getMatchingPrivKeysFromTable() {
		// Keeps the label of each row that has a private key and a public key equal to r's, so
		// only keys that can sign for r's subject are offered.
		Vector<String> prvks = new Vector<String>();
		for (int i = 0; i < parent.table.getRowCount(); i++) {
			KeymanResource r = ((TableEntry) parent.model.getRow(i))
					.getResource();
			if (r.hasPrivateKey() && (r.getPublicKey() != null)) {
				if (r.getPublicKey().equals(this.r.getPublicKey()))
					prvks.addElement(r.getLabel());
			}
		}
		return prvks;
	}

	private void addChangeSigAlgoOption(int i, JPanel panel,
			GridBagConstraints gbc) {

		gbc.gridx = 0;

		int sigAlgo = r.getSigAlgo();

		JPanel mainframe = new JPanel(new GridBagLayout());
		mainframe.setBorder(new TitledBorder(
				i + ". Specify new signature algorithm"));

		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc1.insets = new Insets(4, 8, 4, 4);
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.gridx = 0;
		gbc1.gridy = 0;

		addParameter("Current signature algorithm    ", new JLabel(KeymanUtils
				.sigAlgoToShortBCString(sigAlgo)), mainframe, gbc1);

		// pre-select current signature algorithm
		JPanel rbpanel = makeSigAlgoPanel();
		// SHA-1 is the default and SHA-256 is chosen only when the current algorithm is SHA-256,
		// so any other current algorithm shows SHA-1 selected.
		rbSHA1.setSelected(true);
		if (sigAlgo == X509RootCertificate.SIGALGO_SHA256)
			rbSHA256.setSelected(true);

		addParameter("New signature algorithm", rbpanel, mainframe, gbc1);

		panel.add(mainframe, gbc);
		gbc.gridy++;

	}

	private void addChangeBasicConstraintsOption(int i, JPanel mainpanel,
			GridBagConstraints gbc) {

		gbc.gridx = 0;
		JPanel panel = new JPanel(new GridBagLayout());

		panel.setBorder(new TitledBorder(
				i + ". Specify new basic constraints"));

		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc1.insets = new Insets(4, 8, 4, 4);
		gbc1.weightx = 1.0;
		gbc1.weighty = 1.0;
		gbc1.gridx = 0;
		gbc1.gridy = 0;

		// X509Certificate.getBasicConstraints returns -1 for a non-CA, Integer.MAX_VALUE for a CA
		// without a path length limit, and the path length otherwise.
		int basicConstraints = r.getX509Certificate()
				.getBasicConstraints();

		KeymanUtils.isCritical(r
				.getX509Certificate(), Extension.basicConstraints.getId());
		boolean isCA = KeymanUtils.isCA(basicConstraints);
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		gbc1.gridx = 0;
		gbc1.gridy = 0;
		chkIsCA = new JCheckBox("Certificate shall be a CA cert", isCA);
		p.add(chkIsCA);
		panel.add(p, gbc1);
		gbc1.gridy++;
		p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(new JLabel("Number of intermediate CAs"));
		p.add((cbCertPath = new JComboBox<>()));
		panel.add(p, gbc);
		// Editable so a number can be typed; updateExtensions parses whatever text is selected.
		cbCertPath.setEditable(true);
		// Fixed choices equal to the current value are skipped so it is not listed twice; it is
		// appended last and selected. For a non-CA (-1) the items are Unlimited, Specify new
		// number, 0, then "-1", which is selected.
		if (basicConstraints != Integer.MAX_VALUE)
			cbCertPath.addItem("Unlimited (CA root cert)");
		cbCertPath.addItem("Specify new number ...");
		if (basicConstraints != 0)
			cbCertPath.addItem("0 (cannot issue other CA certs)");

		// show and select the current setting
		currADDED: {
			if (basicConstraints == Integer.MAX_VALUE) {
				cbCertPath.addItem("Unlimited (CA root cert)");
				cbCertPath.setSelectedItem("Unlimited (CA root cert)");
			} else if (basicConstraints == 0) {
				cbCertPath.addItem("0 (cannot issue other CA certs)");
				cbCertPath.setSelectedItem("0 (cannot issue other CA certs)");
			} else {
				cbCertPath.addItem("" + basicConstraints);
				cbCertPath.setSelectedItem("" + basicConstraints);
			}
		}

		mainpanel.add(panel, gbc);
		gbc.gridy++;
	}

	/**
	 * Calendar months are zero based, so the month is incremented before formatting; March comes
	 * back as 2 and is written as 3.
	 */
	private String formatDate(Date d) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(d);
		int year2 = cal.get(Calendar.YEAR);
		int month2 = cal.get(Calendar.MONTH) + 1;
		int date2 = cal.get(Calendar.DATE);
		return year2 + "-" + twoDigits(month2) + "-" + twoDigits(date2);
	}

	/**
	 * Adds a single parameter definition to the given panel.
	 */
	private void addParameter(String label, JComponent value, JPanel panel,
			GridBagConstraints gbc) {

		// Label goes in column 0 and value in column 1, then the row advances; the caller's
		// constraints also keep the 2-pixel insets set here for later rows.
		JLabel text = new JLabel(label);
		gbc.gridx = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		panel.add(text, gbc);

		gbc.gridx = 1;
		value.setForeground(Color.blue.darker());
		panel.add(value, gbc);

		gbc.gridy++;
	}

	/**
	 * Invoked when the user pressed one of the buttons or changed a selection.
	 * "OK" copies the certificate with the new settings, "Close" closes the
	 * dialog.
	 * 
	 * @param event
	 *            The information about the action event.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// The status line is cleared on every event, so messages only reflect the latest action.
		setStatus("");

		// Any exception from the copy is shown in the status line instead of leaving the dialog.
		if (event.getSource() == okButton) {
			try {
				actionPerformedOK();
			} catch (Exception e) {
				setStatus(MSGTYPE_FAIL, "" + e);
			}
		} else if (event.getSource() == cancelButton) {
			// Disposing ends the modal show call.
			dlg.dispose();
			dlg = null;
			return;
		} else if (event.getSource() == cbPeriod) {
			if (cbPeriod.getSelectedItem().equals(UnchangedValidityPeriod)) {
				tfDate.setText(originalEnd);
				return;
			}
			// Year offsets by index: 1→1, 2→2, 3→3, 4→5, 5→10, 6→20 years; selecting "5 years"
			// (index 4) adds 5 to y. Month and day are added to the text without padding.
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH) + 1;
			int d = cal.get(Calendar.DATE);
			int kind = cbPeriod.getSelectedIndex();
			switch (kind) {
			case 1: {
				y += 1;
				break;
			}
			case 2: {
				y += 2;
				break;
			}
			case 3: {
				y += 3;
				break;
			}
			case 4: {
				y += 5;
				break;
			}
			case 5: {
				y += 10;
				break;
			}
			case 6: {
				y += 20;
				break;
			}
			}
			tfDate.setText(y + "-" + m + "-" + d);
		} else if (event.getSource() == addListButton) {
			// OK stays disabled while the keyring library is searched; run enables it
			// again when the search ends.
			okButton.setEnabled(false);
			// The status is set before the thread starts so the message is visible while the host
			// is queried.
			setStatus(MSGTYPE_PROCESSING, "Getting keys from keyring lib, please wait ...");
			action = ACTION_GETLIST;
			new Thread(this).start();
		} else if (event.getSource() == cbRootcerts) {
			// Only a warning here; the choice takes effect when OK is pressed.
			if (cbRootcerts.getSelectedItem().equals(ExternalRootCert)) {
				if (r.hasPrivateKey())
					setStatus(MSGTYPE_ATTENTION,
							"You will loose private key and serialno.");
				else
					setStatus(MSGTYPE_ATTENTION, "You will loose the serialno.");
			}
		}

	}

	/**
	 * Returns true when a certificate or request was added to the table, false when validation
	 * failed or the resource type is not handled.
	 */
	private boolean actionPerformedOK() throws IOException,
			CertificateException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		int sigAlgo = getSigAlgo();
		String argument = "";

		// The date field is missing when no validity panel was built; the argument then stays
		// empty.
		if (tfDate != null) {
			argument = tfDate.getText();
			if (argument.length() == 0) {
				setStatus(MSGTYPE_ATTENTION, "Date field empty, please correct.");
				return false;
			}
		}

		if (!KeymanUtils.isCertificate((r).getEncoded())) {
			setStatus(MSGTYPE_ATTENTION, "This item is not a certificate.");
			return false;
		}

		// A self-signed certificate with its own key is re-signed with that key, keeping issuer,
		// subject, serial number and label; with an empty date argument it falls through to the
		// request path below.
		if (KeymanUtils.isSelfSignedCertificate((r).getEncoded())
				&& (r.getPrivateKey() != null)) {
			if (argument.length() > 0) // root cert selfsigned
			{
				X509RootCertificate rootCert = (X509RootCertificate) r;
				PrivateKey privKey = rootCert.getPrivateKey();
				PublicKey pubKey = rootCert.getPublicKey();
				X500Principal issuer = rootCert.getIssuer();
				X500Principal subject = rootCert.getSubject();
				BigInteger serialno = rootCert.getSerialno();
				String label = rootCert.getLabel();
				Date[] validity;
				// Unchanged reuses the original validity; otherwise KeymanUtils.getValidity
				// derives it from the typed date.
				if (cbPeriod.getSelectedItem().equals(
						UnchangedValidityPeriod))
					validity = rootCert.getValidity();
				else
					validity = KeymanUtils.getValidity(argument);
				Extensions extens = KeymanUtils.getExtensions(rootCert.getX509Certificate());
				
				// Updates extens in place with the basic-constraints choices before the
				// certificate is built from it.
				updateExtensions(extens);
				
				X509Certificate cert = PKI.x509Cert(privKey, pubKey, issuer,
						subject, sigAlgo, serialno, validity, label, extens);

				X509RootCertificate rootCertNew = new X509RootCertificate(cert,
						privKey, label);
				rootCertNew.setFriendlyName(r.getFriendlyName());
				parent.addAndSelect(rootCertNew);
				setStatus(MSGTYPE_OK, "Certificate renewed.");

				return true; // all done
			} // else: continues to find PRVK and resign
		}

		// if cert not self-signed, we do the same!
		CertificationRequest certReq = null;
		// Both user and root certificates are rebuilt from a new certificate request over the same
		// subject and key.
		if (((r instanceof X509UserCertificate) || (r instanceof X509RootCertificate))) {
			X500Principal subject = null;
			PublicKey pubKey = null;
			String label = null;
			BigInteger serialno = null;
			Date[] validity;
			Extensions extens;
			if (r instanceof X509UserCertificate) {
				X509UserCertificate yourCert = (X509UserCertificate) r;
				subject = yourCert.getSubject();
				pubKey = yourCert.getPublicKey();
				label = yourCert.getLabel();
				serialno = yourCert.getSerialno();
				extens = KeymanUtils.getExtensions(yourCert.getX509Certificate());
				updateExtensions(extens);
				if (cbPeriod.getSelectedItem().equals(
						UnchangedValidityPeriod))
					validity = yourCert.getValidity();
				else
					validity = KeymanUtils.getValidity(argument);

				// With its own key the user certificate is signed directly by the chosen table
				// root, reusing serial number, validity, label and extensions.
				if (yourCert.getPrivateKey() != null) {
					certReq = new CertificationRequest(subject, sigAlgo,
							yourCert.getPrivateKey(), KeymanUtils.getNextAlias("certreq", parent));
					certReq.setFriendlyName(yourCert.getFriendlyName());
					if (!cbRootcerts.getSelectedItem().equals(
							ExternalRootCert)) {
						KeymanResource r = getRootCertFromTable(""
								+ cbRootcerts.getSelectedItem());
						X509UserCertificate userCertNew = new X509UserCertificate(
								certReq, (X509RootCertificate) r, serialno,
								validity, label, extens);

						parent.addAndSelect(userCertNew);
						setStatus(MSGTYPE_OK, "Certificate renewed.");

						return true; // all done
					}
				} else { // no private key: use the one selected in the
							// dropdown box
					PrivateKey privKey = getMatchingPrivateKeyFromBox(pubKey);
					if (privKey == null) {
						setStatus(MSGTYPE_FAIL,
								"Original private key not available. Cannot create a certificate request. ");
						return false;
					}
					certReq = new CertificationRequest(subject, sigAlgo,
							privKey, KeymanUtils.getNextAlias("certreq", parent));
					certReq.setFriendlyName(yourCert.getFriendlyName());
					// The request sheds the borrowed key right after it is built, unlike the
					// branch that uses the certificate's own key.
					certReq.removePrivateKey();
					if (!cbRootcerts.getSelectedItem().equals(
							ExternalRootCert)) {
						KeymanResource r = getRootCertFromTable(""
								+ cbRootcerts.getSelectedItem());
						X509UserCertificate userCertNew = new X509UserCertificate(
								certReq, (X509RootCertificate) r, serialno,
								validity, label, extens);
						parent.addAndSelect(userCertNew);
						setStatus(MSGTYPE_OK, "Certificate renewed.");
						return true; // all done
					}
				}
				// Reached only when ExternalRootCert is selected, so the request is left for
				// signing outside this dialog.
				parent.addAndSelect(certReq);
				setStatus(MSGTYPE_OK,"New certificate request created for signing.");

				return true;
			} else if (r instanceof X509RootCertificate) {
				X509RootCertificate rcert = (X509RootCertificate) r;
				subject = rcert.getSubject();
				pubKey = rcert.getPublicKey();
				label = rcert.getLabel();
				serialno = rcert.getSerialno();
				extens = KeymanUtils.getExtensions(rcert.getX509Certificate());

				updateExtensions(extens);
				if (cbPeriod.getSelectedItem().equals(
						UnchangedValidityPeriod))
					validity = rcert.getValidity();
				else
					validity = KeymanUtils.getValidity(argument);

				// Reached for a root certificate that is not self-signed or has no private key; its own
				// key is used when present, otherwise the key comes from the dropdown.
				PrivateKey privKey = rcert.getPrivateKey() != null ? rcert.getPrivateKey()
						: getMatchingPrivateKeyFromBox(pubKey);
				// A root certificate ends up here when it is not self-signed, lacks its own key,
				// or the date field was empty.
				if (privKey != null) {
					certReq = new CertificationRequest(subject, sigAlgo,
							privKey, KeymanUtils.getNextAlias("certreq", parent));
					certReq.setFriendlyName(rcert.getFriendlyName());
					certReq.removePrivateKey();
					if (!cbRootcerts.getSelectedItem().equals(
							ExternalRootCert)) {
						KeymanResource r = getRootCertFromTable(""
								+ cbRootcerts.getSelectedItem());
						X509UserCertificate userCertNew = new X509UserCertificate(
								certReq, (X509RootCertificate) r, serialno,
								validity, label, extens);
						parent.addAndSelect(userCertNew);
						setStatus(MSGTYPE_OK, "Certificate renewed.");
						return true; // all done
					}
					// External signing chosen: the request goes to the table instead of a signed
					// certificate.
					parent.addAndSelect(certReq);
					setStatus(MSGTYPE_OK, "New certificate request created for signing.");
					return true;
				} else {
					setStatus(MSGTYPE_FAIL,
							"Original private key not available. Cannot create a certificate request. ");
					return false;
				}
			}
		}

		// Reached only for resources that are neither user nor root certificates.
		return false;

	}

	/**
	 * Both the critical flag and the CA flag follow the checkbox. Path length: "Unlimited..."
	 * gives Integer.MAX_VALUE, "0 ..." gives 0, a typed "3" gives 3, and any other text such as
	 * "Specify new number ..." fails to parse and gives 0.
	 */
	private void updateExtensions(Extensions extens) {
		
		extens.setBasicConstraintsCritical(chkIsCA.isSelected());
		extens.setBasicConstraintsCA(chkIsCA.isSelected());
		int len=0; //not a ca
		
			if (((String) cbCertPath.getSelectedItem()).toLowerCase()
					.startsWith("unlimited")){
				len=Integer.MAX_VALUE;
			
			}else{
				if (((String) cbCertPath.getSelectedItem()).toLowerCase()
					.startsWith("0")){
					len=0;
				}else{
				try{
				len = Integer.parseInt((String) cbCertPath.getSelectedItem());
				}catch(NumberFormatException e){ len=0;	}
				}
			}
			extens.setBasicConstraintsPathLen(len);
	}

	/**
	 * Entries containing ".PRVK" after the first character came from the keyring search and
	 * resolve through mapKeys; other entries are table labels, resolved to that row's private key.
	 * Returns null when nothing is selected or no row matches.
	 */
	private PrivateKey getMatchingPrivateKeyFromBox(PublicKey pubKey) {
		// get selected key
		String selprivkey = (String) cbPrivkeys.getSelectedItem();
		if (selprivkey == null) return null;
		// return key
		if (selprivkey.indexOf(".PRVK") > 0) {
			// key read from keyring lib
			return mapKeys.get(selprivkey);
		} else { // get from table
			for (int i = 0; i < parent.model.getRowCount(); i++) {
				KeymanResource r = ((TableEntry) parent.model.getRow(i))
						.getResource();
				if (r.getLabel().equals(selprivkey)) {
					return r.getPrivateKey();
				}
			}

		}
		return null;
	}

	/**
	 * Returns the first root certificate whose label matches, or null if there is none.
	 */
	private KeymanResource getRootCertFromTable(String rootLabel) {
		// get root cert with label from table
		for (int i = 0; i < parent.model.getRowCount(); i++) {
			KeymanResource r = ((TableEntry) parent.model.getRow(i))
					.getResource();
			if (r instanceof X509RootCertificate) {
				if (r.getLabel().equals(rootLabel)) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Used to access host in thread
	 */
	@Override
	public void run() {
		// Runs on the worker thread; failures go to the status line, and the finally block
		// re-enables OK whether the search succeeded or not.
		try {
			switch (action) {
			case ACTION_GETLIST:
				getMemberList(parent.getCurrentHost().getVSESystem());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			setStatus(MSGTYPE_FAIL, e.getMessage());
		} finally {
			okButton.setEnabled(true);
		}
	}

	private boolean getMemberList(VSESystem vsesys)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			ResourceException, IOException {

		// The listener is registered before listing so listAdded can collect PRVK members into
		// vMembers, and it is removed in the finally block whatever happens.
		VSELibrarian vseLib = vsesys.getVSELibrarian();
		VSESubLibrary vseLibx;
		vseLibx = vseLib.getVSESubLibrary(parent.getCurrentHost().getCryptoLib(),
				parent.getCurrentHost().getCryptoSublib());
		vMembers.clear();
		vseLibx.addVSEResourceListener(this);

		try {
			// vMembers is read right after this call returns, so the code relies on listAdded
			// having run for each member by then.
			vseLibx.getMemberList();

			// Swing components are touched only inside invokeLater; removing each name before
			// adding it means a repeated search that finds the same key still leaves one entry.
			final Vector<String> keys = getMatchingPrivKeysFromKeylib();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int i = 0; i < keys.size(); i++) {
						cbPrivkeys.removeItem(keys.elementAt(i));
						cbPrivkeys.addItem(keys.elementAt(i));
					}
				}
			});
			if (keys.size() > 0)
				setStatus(MSGTYPE_INFO, ""
						+ keys.size()
						+ " key(s) inserted into dropdown box.");
			else
				setStatus(MSGTYPE_ATTENTION,
						"No PRVKs with same public key found in keyring lib.");

			parent.setHostStatus();

		} catch (IOException ioe) {
			// An I/O failure marks the host as disconnected and refreshes its status in the main
			// window.
			ioe.printStackTrace();
			setStatus(MSGTYPE_FAIL, ioe.getMessage());
			parent.getCurrentHost().setConnected(false);
			parent.setHostStatus();
			return false;
		} finally {
			vseLibx.removeVSEResourceListener(this);
		}
		return true;

	}

	/**
	 * Reads each listed PRVK member from the host, parses it as an RSA key pair, and keeps those
	 * whose public key equals r's. Member KEY1 of type PRVK becomes "KEY1.PRVK", which
	 * getMatchingPrivateKeyFromBox later recognizes through mapKeys.
	 */
	private Vector<String> getMatchingPrivKeysFromKeylib()
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			ResourceException, IOException {
		Vector<String> prvks = new Vector<String>();
		for (int i = 0; i < vMembers.size(); i++) {
			VSELibraryMember m = vMembers.elementAt(i);
			String prvkcont = KeymanUtils.getPRVKContents(
					parent.getCurrentHost().getVSESystem(), m);
			RSAKeyPair kp = new RSAKeyPair(prvkcont, "");
			if (kp.hasPrivateKey()) {
				if (kp.getPublicKey().equals(r.getPublicKey())) {
					mapKeys.put(m.getName() + "." + m.getType(), kp
							.getPrivateKey());
					prvks.addElement(m.getName() + "." + m.getType());
				}
			}
		}
		return prvks;
	}

	// VSEResourceListener callbacks

	public void listEnded(VSEResourceEvent event) {
	}

	// VSEResourceListener callbacks
	public void listAdded(VSEResourceEvent event) {

		// Called during the sublibrary listing; members of any other type and non-member data are
		// ignored.
		Object o = event.getData();
		if (o instanceof VSELibraryMember) {
			VSELibraryMember m = (VSELibraryMember) o;
			if (m.getType().equals("PRVK") )
				vMembers.addElement(m);
		}
	}

	// VSEResourceListener callbacks
	public void listStarted(VSEResourceEvent event) {
	}

}
