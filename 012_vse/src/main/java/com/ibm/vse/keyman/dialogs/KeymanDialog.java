/*
 * Shared base for the certificate dialogs: it builds reusable Swing panels for subject name,
 * signature algorithm, validity period and X.509 extensions, and turns the user's choices back
 * into certificate data. Subclasses own the widgets; the inner panel classes create the extension
 * check boxes and the path-length and subject-alternative-name fields as a side effect of their
 * constructors, and collectExtensions later reads those same outer fields. Table lookups go
 * through the parent window's model and report problems through setStatus. Signature algorithm and
 * other defaults persist through props, which is read from and written to the certificate
 * properties file.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.X509RootCertificate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;

/**
 * Abstract base for the dialogs; it holds the widget fields they share, and the inner panels fill
 * some of them.
 */
public abstract class KeymanDialog {

	public static final String COPYRIGHT_notice =
			"Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Corp. 2014" +
			"    All Rights Reserved. US Government Users Restricted Rights" +
			" - Use, duplication or disclosure restricted by GSA ADP" +
			" Schedule Contract with Examplesoft Corp.";
	
	protected JDialog dlg;
	
	protected JTextField tfName, tfUnit, tfOrg, tfLoc, tfState,          // determine subject
	                     tfCountry, tfMail, tfDate;
	protected JComboBox<String> cbCountry, cbPeriod;
	protected JRadioButton rbSHA1, rbSHA256;
	protected JButton okButton, cancelButton, viewButton, helpButton;
	/**
	 * Set by subclasses and exposed through getSuccess so the caller can tell how the dialog
	 * ended.
	 */
	protected boolean success = false;                                  // return value
	protected KeymanMainWindow parent;
	protected JLabel status;
	protected int action;
	protected String alias = "";
	protected Properties props;
	/**
	 * Base date for updateDate; the validity period in cbPeriod is added to it to compute the end
	 * date shown in tfDate.
	 */
	protected GregorianCalendar cal = new GregorianCalendar();
	/**
	 * Created by CertificateExtensionsPanel; collectExtensions reads its selected text to derive
	 * the path length.
	 */
	protected JComboBox<String> cbCertPath;                             // basicConstraints panel
	protected JCheckBox chkIsCA, chkAuthKeyID, chkSubjKeyID;
	protected JCheckBox chkDigitalSignature, chkNonRepudiation,
	                    chkKeyEncipherment, chkDataEncipherment,
	                    chkKeyAgreement, chkKeyCertSign,
	                    chkCRLSign, chkEncipherOnly, chkDecipherOnly;
	protected JCheckBox chkServerAuth, chkClientAuth, chkCodeSigning,
	                    chkEmailProtection, chkTimeStamping,
	                    chkOscpSigning;
	protected JTextField tfSAL;
	protected JTextField tfIAL;

	/**
	 * Status kinds used by setStatus to pick icon and color; MSGTYPE_NONE falls through the switch
	 * and shows plain dark blue text without an icon.
	 */
	public static final int MSGTYPE_OK = 0,
	                        MSGTYPE_INFO = 1,
	                        MSGTYPE_PROCESSING = 2,
	                        MSGTYPE_ATTENTION = 3,
	                        MSGTYPE_FAIL = 4,
	                        MSGTYPE_NONE = 5;
	protected int msgtype;
	protected String msgtext;
	
	/**
	 * collectExtensions tests the selected text by prefix, so CERTPATH_UNLIMITED must start with
	 * "unlimited" (any case) and CERTPATH_ZERO with "0" to keep their meanings.
	 */
	public static final String CERTPATH_UNLIMITED = "Unlimited (CA root cert)",
            CERTPATH_ZERO = "0 (cannot issue other CA certs)",
            CERTPATH_SPECIFY = "Specify number ...";
	
		
	/**
	 * Escape only hides the dialog and does not dispose it. WHEN_IN_FOCUSED_WINDOW makes the key
	 * work whichever child component has focus.
	 */
	protected static void addEscapeListener(final JDialog dialog) {
		ActionListener escapeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		};
		dialog.getRootPane().registerKeyboardAction(escapeListener,
				                 KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				                 JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Loads CERTIFICATE_PROPERTIES_FILE into props, which the caller has already created. A
	 * missing or unreadable file is ignored.
	 */
	protected void loadCertificateProperties() {
		try (FileInputStream in = new FileInputStream(KeymanMainWindow.getPropertiesFileName(
				ApplicationConstants.CERTIFICATE_PROPERTIES_FILE))) {
			props.load(in);
		} catch (Exception e) {
		}
	}

	/**
	 * Writes props to CERTIFICATE_PROPERTIES_FILE with the given comment. Failures are left to
	 * the caller.
	 */
	protected void storeCertificateProperties(String comment) throws IOException {
		try (FileOutputStream out = new FileOutputStream(KeymanMainWindow.getPropertiesFileName(
				ApplicationConstants.CERTIFICATE_PROPERTIES_FILE))) {
			props.store(out, comment);
		}
	}

	protected void addParameter(JLabel label, JComponent jc1, JComponent jc2,
                                JPanel panel, GridBagConstraints constraints) {
		addParameter(label.getText(), jc1, jc2, panel, constraints);
	}
	
	/**
	 * Lays out one form row: label in column 0, one or two components in column 1, then moves to
	 * the next row. Callers set gridy to the starting row, and the shared constraints carry the
	 * row counter between calls.
	 */
	protected void addParameter(String label, JComponent jc1, JComponent jc2, JPanel panel,
			                    GridBagConstraints constraints) {
		JLabel l = new JLabel(label);
		constraints.gridx = 0;
		panel.add(l, constraints);
		constraints.gridx = 1;
		if (jc2 == null) {
			jc1.setForeground(Color.blue.darker());
			panel.add(jc1, constraints);
		} else {
			// With a second component, both go into a zero-gap left-aligned helper panel with a
			// two-space label between them, so they take up a single grid cell.
			FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
			fl.setHgap(0);
			fl.setVgap(0);
			JPanel helper = new JPanel(fl);
			helper.add(jc1);
			helper.add(new JLabel("  "));
			helper.add(jc2);
			jc1.setForeground(Color.blue.darker());
			jc2.setForeground(Color.blue.darker());
			panel.add(helper, constraints);
		}
		constraints.gridx = 0;
		constraints.gridy++;
	}

	/**
	 * Returns s unless it is null, in which case v is the fallback.
	 */
	protected String setString(String s, String v) {
		if (s != null)
			return s;
		else
			return v;
	}

	protected void updateDate(Date d) {
		cal.setTime(d);
		updateDate();
	}
	
	/**
	 * Adds the period chosen in cbPeriod to the year of cal and writes the result as year-MM-DD
	 * into tfDate. Indexes 0 to 5 add 1, 2, 3, 5, 10 and 20 years; any other index, such as -1
	 * when nothing is selected, adds none. cal itself is not changed.
	 */
	protected void updateDate() {
		int year = cal.get(Calendar.YEAR),
			month = cal.get(Calendar.MONTH) + 1,
			day = cal.get(Calendar.DATE);
		int valY;
		if ((valY = cbPeriod.getSelectedIndex()) == 0)
			year++;
		else if (valY == 1)
			year += 2;
		else if (valY == 2)
			year += 3;
		else if (valY == 3)
			year += 5;
		else if (valY == 4)
			year += 10;
		else if (valY == 5)
			year += 20;
		tfDate.setText(year + "-" + twoDigits(month) + "-" + twoDigits(day));
	}
	
	/**
	 * Pads only single-digit values; 7 becomes "07" and 12 stays "12".
	 */
	protected String twoDigits(int i) {
		if (i < 10) {
			return "0" + i;
		} else
			return i + "";
	}
	
	/**
	 * Takes the two characters after the first "(", so "Germany (DE)" yields "DE". Without a "("
	 * the index is -1 and the first two characters are taken.
	 */
	protected void setShortCountry(String selected) {
		int idx = selected.indexOf("(");
		String c = selected.substring(idx + 1, idx + 3);
		tfCountry.setText(c);
	}

	// fill selection box with some useful choices for country/state
	protected void fillCountryBox(JComboBox<String> g) {

		g.addItem("Australia (AU)");
		g.addItem("Austria (AT)");
		g.addItem("Belgium (BE)");
		g.addItem("Brazil (BR)");
		g.addItem("Canada (CA)");
		g.addItem("China (CN)");
		g.addItem("Denmark (DK)");
		g.addItem("Finland (FI)");
		g.addItem("France (FR)");
		g.addItem("Germany (DE)");
		g.addItem("India (IN)");
		g.addItem("Israel (IL)");
		g.addItem("Italy (IT)");
		g.addItem("Japan (JP)");
		g.addItem("Mexico (MX)");
		g.addItem("Netherlands (NL)");
		g.addItem("Norway (NO)");
		g.addItem("South Africa (ZA)");
		g.addItem("Spain (ES)");
		g.addItem("Sweden (SE)");
		g.addItem("Switzerland (CH)");
		g.addItem("United Kingdom (GB)");
		g.addItem("United States (US)");
		g.addItem("Other countries (UU)");
		g.setSelectedItem("Germany (DE)");
	}
	
	/**
	 * The button group makes SHA-256 and SHA-1 exclusive. Neither is selected here; selectSigAlgo
	 * picks one from props.
	 */
	protected JPanel makeSigAlgoPanel() {
		FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
		fl.setVgap(0);
		fl.setHgap(0);
		JPanel p = new JPanel(fl);
		ButtonGroup buttonGroup = new ButtonGroup();
		rbSHA256 = new JRadioButton("SHA-256");
		rbSHA1 = new JRadioButton("SHA-1");
		p.add(rbSHA256);
		p.add(rbSHA1);
		buttonGroup.add(rbSHA256);
		buttonGroup.add(rbSHA1);
		return p;
	}

	/**
	 * Only a stored "0" selects SHA-1; a missing key or any other value selects SHA-256. This
	 * matches the values getSigAlgoString produces, so a stored choice is restored.
	 */
	protected void selectSigAlgo(String name) {
		if ((props.getProperty(name, "1")).equals("0"))
			rbSHA1.setSelected(true);
		else
			rbSHA256.setSelected(true);
	}
	
	protected int getSigAlgo() {
		if (rbSHA1.isSelected()) {
			return X509RootCertificate.SIGALGO_SHA1;
		} else {
			return X509RootCertificate.SIGALGO_SHA256;
		}
	}

    protected String getSigAlgoString() {
        if (rbSHA1.isSelected()) {
            return "0";
        } else {
            return "1";
        }
    }
	
	// tries to extract the only RSAKeyPair from the table
    // returns null, if more or less than just one RSAKeyPair is
    // in the table, or if there is only a X509RootCertificate entry
	protected RSAKeyPair getUniqueKeyFromTable() {
		RSAKeyPair key = null;
		int count = 0;
		for ( int i=0; i<parent.model.getRowCount(); i++ ) {
			TableEntry entry = (TableEntry)parent.model.getRow(i);
			if ( entry.getResource() instanceof RSAKeyPair ) {
				key = (RSAKeyPair)entry.getResource();
				count++;
			}
		}
		if ( count == 1 ) {
			return key;
		} else {
			return null;
		}
	}

	/**
	 * Returns the root certificate only if the table holds exactly one and it has a private key.
	 * In every other case it sets a status message and returns null, so callers only need to check
	 * for null.
	 */
	protected X509RootCertificate getRootCertFromTable() {
		X509RootCertificate rootCert = null;
		int count = 0;
		for ( int i=0; i<parent.table.getRowCount(); i++ ) {
			TableEntry entry = (TableEntry)parent.model.getRow(i);
			KeymanResource res = entry.getResource();
			if ( res instanceof X509RootCertificate ) {
				rootCert = (X509RootCertificate)res;
				count++;
			}
		}
		if ( count > 1 ) {
			setStatus(MSGTYPE_ATTENTION, "Need exactly one root certificate for this action.");
			return null;
		}
		if ( rootCert == null || count == 0 ) {
			setStatus(MSGTYPE_ATTENTION, "Need one root certificate in table for this action.");
			return null;
		}
		if ( !rootCert.hasPrivateKey() ) {
			setStatus(MSGTYPE_FAIL, "Cannot sign user certs, because private key missing.");
			return null;
		}
		return rootCert;
	}

	/**
	 * Builds the subject only when name, unit, organization, locality, state and country are all
	 * non-empty; email is optional. For example, with fields A, B, C, D, E and DE it gives "cn=A,
	 * ou=B, o=C, l=D, st=E, c=DE", and a filled mail field appends ", email=...". The
	 * X500Principal constructor throws IllegalArgumentException for text it cannot parse.
	 */
	protected X500Principal createX500Name() {
		String ret = "";
		if (tfName.getText().length() != 0 &&
				tfUnit.getText().length() != 0 &&
				tfOrg.getText().length() != 0 &&
				tfLoc.getText().length() != 0 &&
				tfState.getText().length() != 0 &&
				tfCountry.getText().length() != 0) {
			if (tfName.getText().length() > 0) {
				ret = "cn=" + tfName.getText();
			}
			if (tfUnit.getText().length() > 0) {
				ret = ret + ", ou=" + tfUnit.getText();
			}
			if (tfOrg.getText().length() > 0) {
				ret = ret + ", o=" + tfOrg.getText();
			}
			if (tfLoc.getText().length() > 0) {
				ret = ret + ", l=" + tfLoc.getText();
			}
			if (tfState.getText().length() > 0) {
				ret = ret + ", st=" + tfState.getText();
			}
			if (tfCountry.getText().length() > 0) {
				ret = ret + ", c=" + tfCountry.getText();
			}
			if (tfMail.getText().length() > 0) {
				ret = ret + ", email=" + tfMail.getText();
			}
			return new X500Principal(ret);
		} else {
			return null;
		}
	}
		
	// set empty status (NONE message)
	protected void setStatus(String status) {
		setStatus(MSGTYPE_NONE, "");
	}
	
	/**
	 * Does nothing, not even recording msgtype, when the dialog has no status label.
	 */
	protected void setStatus(int messagetype, String text) {
		if (status == null) {
			return;
		}
		msgtype = messagetype;
		// The color and icon are reset first, so a type not listed in the switch shows plain dark
		// blue text without an icon.
		status.setForeground(Color.blue.darker());
		status.setIcon(ImagesConstants.getMenuImage(ImagesConstants.nullIcon));
		switch (messagetype) {
		case MSGTYPE_OK:
			status.setIcon(ImagesConstants.getMenuImage(ImagesConstants.doneIcon));
			status.setForeground(Color.green.darker().darker().darker());
			break;
		case MSGTYPE_FAIL:
			status.setIcon(ImagesConstants.getMenuImage(ImagesConstants.failedIcon));
			status.setForeground(Color.red.darker());
			break;
		case MSGTYPE_INFO:
			status.setIcon(ImagesConstants.getMenuImage(ImagesConstants.infoIcon));
			status.setForeground(Color.green.darker().darker());
			break;
		case MSGTYPE_PROCESSING:            // blue
			status.setIcon(ImagesConstants.getMenuImage(ImagesConstants.processingIcon));
			status.setForeground(Color.blue);
			break;
		case MSGTYPE_ATTENTION:
			status.setIcon(ImagesConstants.getMenuImage(ImagesConstants.attentionIcon));
			status.setForeground(Color.red.darker().darker());
			break;
		}
		status.setText(text);
		// Invalidate, validate and repaint make the label re-layout and redraw at once for the new
		// text and icon.
		status.invalidate();
		status.validate();
		status.repaint();
	}
	
	protected String getStatus() {
		if (status != null) {
			return status.getText();
		} else {
			return "";
		}
	}
	
	protected int getMsgType() {
		return msgtype;
	}

	public boolean getSuccess() {
		return success;
	}

	// 4 to 8 characters, only letters, digits, @, # and $
	protected boolean isValidUserID(String candidate) {
		// Example: "AB#1" passes, "abc" is too short and "user.x" fails on the dot.
		if (candidate.length() < 4 || candidate.length() > 8) {
			return false;
		}
		if (!onlyAllowedCharacters(candidate)) {
			return false;
		}
		return true;
	}
	
	protected boolean onlyAllowedCharacters(String candidate) {
		// permitted: [abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$]
		return candidate.matches("[a-zA-Z0-9@#$]+");
	}
	
    protected boolean isValidSubjAltNameEmail(String candidate) {
        if (tfSAL.getText().length() > 0) {
            if (tfSAL.getText().indexOf("@") < 0)
                return false;
            String local = tfSAL.getText().substring(0, tfSAL.getText().indexOf("@"));
            String domain = tfSAL.getText().substring(tfSAL.getText().indexOf("@") + 1);
            if (local.length() == 0 || domain.length() == 0)
                return false;
        }
        return true;
    }

	// returns an Extensions object built from the selections made in the UI
	protected Extensions collectExtensions() {
		Extensions exts = new Extensions();
		// basicConstraints is marked critical exactly when the certificate is a CA.
		exts.setBasicConstraintsCritical(chkIsCA.isSelected());
		exts.setBasicConstraintsCA(chkIsCA.isSelected());
		int pathlen = 0;
		if (((String)cbCertPath.getSelectedItem()).toLowerCase().startsWith("unlimited")) {
			pathlen = Integer.MAX_VALUE;
		} else if (((String)cbCertPath.getSelectedItem()).toLowerCase().startsWith("0")) {
			pathlen = 0;
		} else {
			try {
				pathlen = Integer.parseInt((String)cbCertPath.getSelectedItem());
			} catch (NumberFormatException nfe) {
				pathlen = 0;
			}
		}
		exts.setBasicConstraintsPathLen(pathlen);
		exts.setAuthorityKeyIdentifierFlag(chkAuthKeyID.isSelected());
		exts.setSubjectKeyIdentifierFlag(chkSubjKeyID.isSelected());
		// Each selected box contributes its KeyUsage bit; for example digitalSignature plus
		// keyEncipherment gives the two bits together in one mask.
		int keyUsage = (chkDigitalSignature.isSelected() ? KeyUsage.digitalSignature : 0) |
		(chkNonRepudiation.isSelected() ? KeyUsage.nonRepudiation : 0) |
		(chkKeyEncipherment.isSelected() ? KeyUsage.keyEncipherment : 0) |
		(chkDataEncipherment.isSelected() ? KeyUsage.dataEncipherment : 0) |
		(chkKeyAgreement.isSelected() ? KeyUsage.keyAgreement : 0) |
		(chkKeyCertSign.isSelected() ? KeyUsage.keyCertSign : 0) |
		(chkCRLSign.isSelected() ? KeyUsage.cRLSign : 0) |
		(chkEncipherOnly.isSelected() ? KeyUsage.encipherOnly : 0) |
		(chkDecipherOnly.isSelected() ? KeyUsage.decipherOnly : 0);
		// With no box selected, no KeyUsage extension is added at all.
		if (keyUsage != 0) {
			exts.setKeyUsage(new KeyUsage(keyUsage));
		}
		ArrayList<KeyPurposeId> extKeyUsageList = new ArrayList<KeyPurposeId>();
		if (chkServerAuth.isSelected())
			extKeyUsageList.add(KeyPurposeId.id_kp_serverAuth);
		if (chkClientAuth.isSelected())
			extKeyUsageList.add(KeyPurposeId.id_kp_clientAuth);
		if (chkCodeSigning.isSelected())
			extKeyUsageList.add(KeyPurposeId.id_kp_codeSigning);
		if (chkEmailProtection.isSelected())
			extKeyUsageList.add(KeyPurposeId.id_kp_emailProtection);
		if (chkTimeStamping.isSelected())
			extKeyUsageList.add(KeyPurposeId.id_kp_timeStamping);
		if (chkOscpSigning.isSelected())
			extKeyUsageList.add(KeyPurposeId.id_kp_OCSPSigning);
		// The extendedKeyUsage extension is only added when at least one purpose is selected.
		if (extKeyUsageList.size() > 0) {
			KeyPurposeId[] kpids = new KeyPurposeId[extKeyUsageList.size()];
			kpids = extKeyUsageList.toArray(kpids);
			exts.setExtendedKeyUsage(new ExtendedKeyUsage(kpids));
		}
		// If the name cannot be built, the message is printed to standard output and the
		// certificate is issued without a subject alternative name.
		try {
			if (tfSAL.getText().length() > 0) {
				GeneralNames gn = new GeneralNames(new GeneralName(GeneralName.rfc822Name, tfSAL.getText()));
				exts.setSubjAltNames(gn);
			}
		} catch (Exception e) {
			System.out.println("Cannot create subjAltName.");
		    System.out.println(e.getMessage());
		}
		return exts;
	} 
		
	/**
	 * Non-static inner class: building it assigns the outer key usage and extended key usage check
	 * boxes.
	 */
	protected class KeyUsagePanel extends JPanel {
		
		GridBagConstraints constraints;
		JPanel temp;
		

		public KeyUsagePanel() {
			temp = new JPanel(new GridBagLayout());
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.BOTH;
			String blank = "          ";
			
			// Both inner panels share one constraints object, so gridx and gridy are reset before
			// each one is filled.
			JPanel kup = new JPanel(new GridBagLayout());
			kup.setBorder(new TitledBorder("Key Usage"));
			constraints.gridx = 0;
			constraints.gridy = 0;
			kup.add(chkDigitalSignature = new JCheckBox("digitalSignature"), constraints);
			constraints.gridy++;
			kup.add(chkNonRepudiation = new JCheckBox("nonRepudiation"), constraints);
			constraints.gridy++;
			kup.add(chkKeyEncipherment = new JCheckBox("keyEncipherment"), constraints);
			constraints.gridy++;
			kup.add(chkDataEncipherment = new JCheckBox("dataEncipherment" + blank), constraints);
			constraints.gridy++;
			kup.add(chkKeyAgreement = new JCheckBox("keyAgreement"), constraints);
			constraints.gridy++;
			kup.add(chkKeyCertSign = new JCheckBox("keyCertSign"), constraints);
			constraints.gridy++;
			kup.add(chkCRLSign = new JCheckBox("cRLSign"), constraints);
			constraints.gridy++;
			kup.add(chkEncipherOnly = new JCheckBox("encipherOnly"), constraints);
			constraints.gridy++;
			kup.add(chkDecipherOnly = new JCheckBox("decipherOnly"), constraints);
			
			JPanel excp = new JPanel(new GridBagLayout());
			excp.setBorder(new TitledBorder("Extended Key Usage"));
			constraints.gridx = 0;
			constraints.gridy = 0;
			excp.add(chkServerAuth = new JCheckBox("serverAuth"), constraints);
			constraints.gridy++;
			excp.add(chkClientAuth = new JCheckBox("clientAuth"), constraints);
			constraints.gridy++;
			excp.add(chkCodeSigning = new JCheckBox("codeSigning"), constraints);
			constraints.gridy++;
			excp.add(chkEmailProtection = new JCheckBox("emailProtection" + blank), constraints);
			constraints.gridy++;
			excp.add(chkOscpSigning = new JCheckBox("ocspSigning"), constraints);
			constraints.gridy++;
			excp.add(chkTimeStamping = new JCheckBox("timeStamping"), constraints);
			
			// Blank rows pad the extended key usage column toward the height of the key usage
			// column.
			constraints.gridy++;
			excp.add(new JLabel(" "), constraints);
			constraints.gridy++;
			excp.add(new JLabel(" "), constraints);
			constraints.gridy++;
			excp.add(new JLabel(" "), constraints);
			
			
			this.add(temp);
			constraints.gridx = 0;
			constraints.gridy = 0;
			// Takes grid row 0 of temp with a blank row; addParameter advances gridy to 1 for the
			// two side-by-side panels below.
			addParameter(" ", new JLabel(" "), null, temp, constraints);
			// gridheight stays at 8 for excp as well, so both panels span the same eight rows
			// starting at row 1.
			constraints.gridheight = 8;
			constraints.gridwidth = 1;
			temp.add(kup, constraints);
			constraints.gridx = 1;
			constraints.gridy = 1;
			temp.add(excp, constraints);
			constraints.gridx = 2;
			constraints.gridy = 1;
			temp.add(new JLabel("                         "));
		}
		
		/**
		 * Appends n blank rows to temp, continuing from the current state of the shared
		 * constraints.
		 */
		public void addSpacers(int n) {
			for ( int i=0; i<n; i++ ) {
				addParameter(" ", new JLabel(" "), null, temp, constraints);
			}
		}
		
		public void setSelected(JCheckBox cb, boolean state) {
			cb.setSelected(state);
		}
	}
	
	/**
	 * Non-static inner class: building it assigns chkIsCA, cbCertPath, both key identifier boxes
	 * and tfSAL in the outer dialog.
	 */
	protected class CertificateExtensionsPanel extends JPanel {
		
		GridBagConstraints constraints;
		JPanel temp;
		

		public CertificateExtensionsPanel() {
			
			this.setLayout(new FlowLayout(FlowLayout.LEFT));
			temp = new JPanel(new GridBagLayout());
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.fill = GridBagConstraints.BOTH;

			JPanel basicConstraintsPanel = new JPanel(new BorderLayout());
			basicConstraintsPanel.setBorder(new TitledBorder("Basic Constraints"));
			chkIsCA = new JCheckBox("Certificate shall be a CA cert");
			basicConstraintsPanel.add(chkIsCA, BorderLayout.NORTH);
			JPanel pathLenPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			pathLenPanel.add(new JLabel("Number of intermediate CAs"));
			pathLenPanel.add(cbCertPath = new JComboBox<String>());
			basicConstraintsPanel.add(pathLenPanel, BorderLayout.SOUTH);
			
			// Editable so the user can type a path length, which collectExtensions then parses.
			cbCertPath.setEditable(true);
			cbCertPath.addItem(CERTPATH_UNLIMITED);
			cbCertPath.addItem(CERTPATH_SPECIFY);
			cbCertPath.addItem(CERTPATH_ZERO);
			cbCertPath.setSelectedItem(CERTPATH_ZERO);
			
			JPanel keyIdentifierPanel = new JPanel(new BorderLayout());
			keyIdentifierPanel.setBorder(new TitledBorder("Add key identifiers to certificate extensions"));
			chkSubjKeyID = new JCheckBox("Add SubjectKeyIdentifier");
			keyIdentifierPanel.add(chkSubjKeyID, BorderLayout.NORTH);
			chkAuthKeyID = new JCheckBox("Add AuthorityKeyIdentifier");
			keyIdentifierPanel.add(chkAuthKeyID, BorderLayout.SOUTH);

			JPanel subjAltNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			subjAltNamePanel.setBorder(new TitledBorder("Subject Alternative Name"));
			tfSAL = new JTextField(20);
			subjAltNamePanel.add(new JLabel("e-mail: "));
			subjAltNamePanel.add(tfSAL);
			
			this.add(temp);
			constraints.gridx = 0;
			constraints.gridy = 0;
			addParameter(" ", new JLabel(" "), null, temp, constraints);
			constraints.gridy++;
			temp.add(basicConstraintsPanel, constraints);
			constraints.gridy++;
			temp.add(keyIdentifierPanel, constraints);
			constraints.gridy++;
			temp.add(subjAltNamePanel, constraints);
			constraints.gridy++;
			temp.add(new BlueLabel("Refer to RFC 5280 for details about certificate extensions."), constraints);

		}
		public void addSpacers(int n) {
			for ( int i=0; i<n; i++ ) {
				addParameter(" ", new JLabel(" "), null, temp, constraints);
			}
		}
		
		public void setSelected(JCheckBox cb, boolean state) {
			cb.setSelected(state);
		}
		
		/**
		 * Maps a stored path length back to the combo box. Negative values and values other than 0
		 * or Integer.MAX_VALUE are added as new entries and then selected.
		 */
		public void setPathlen(int pathlen) {
			if (pathlen < 0) {
				cbCertPath.addItem("-1 (not defined)");
				cbCertPath.setSelectedItem("-1 (not defined)");
			} else if (pathlen == 0) {
				cbCertPath.setSelectedItem(CERTPATH_ZERO);
			} else if (pathlen == Integer.MAX_VALUE) {
				cbCertPath.setSelectedItem(CERTPATH_UNLIMITED);
			} else {
				cbCertPath.addItem(pathlen + "");
				cbCertPath.setSelectedItem(pathlen + "");
			}
		}
	}
	
	/**
	 * Shows notes as an HTML bullet list inside one label, with a fixed table width of 300 pixels.
	 */
	protected class InfoPanel2 extends JPanel {

	    String header = "<html><body>"
	            + "<table border=\"0\" width=\"300px\"><tr><td>"
	            + "<ul>";
	    String footer = "</ul></td></tr></table></body></html>";
	    ArrayList<String> rows = new ArrayList<String>();
	    JLabel label;

	    public InfoPanel2(String text) {
	        super(new FlowLayout(FlowLayout.LEFT));
	        TitledBorder tb = new TitledBorder(text);
	        tb.setTitleColor(Color.red.darker());
	        this.setBorder(tb);
	        label = new JLabel();
	        this.add(label);
	    }

	    public InfoPanel2() {
	        this("Notes: ");
	    }

	    /**
	     * Every call rebuilds the whole HTML from all collected rows, so earlier rows stay
	     * visible.
	     */
	    public void addRow(String text) {
	        String toAdd = header;
	        rows.add(text);
	        for (int i = 0; i < rows.size(); i++) {
	            toAdd += "<li>" + rows.get(i);
	        }
	        toAdd += footer;
	        label.setText(toAdd);
	    }
	}
	
	/**
	 * Shows notes as one BlueLabel per grid row.
	 */
	protected class InfoPanel extends JPanel {

		private GridBagConstraints constraints;
		private int row = 0;

		public InfoPanel(String text) {
			super(new GridBagLayout());
			TitledBorder tb = new TitledBorder(text);
			tb.setTitleColor(Color.red.darker());
			this.setBorder(tb);
			constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.NORTHWEST;
			constraints.insets = new Insets(4, 8, 4, 4);
			constraints.weightx = 1;
			constraints.weighty = 1;
			constraints.gridx = 0;
			constraints.gridy = 0;
		}

		public InfoPanel() {
			this("Notes: ");
		}

		/**
		 * Moves gridy to the next row after each label so notes stack in the order they are added.
		 */
		public void addRow(String text) {
			add(new BlueLabel(text), constraints);
			row++;
			constraints.gridy = row;
		}
	}

	protected class BlueLabel extends JLabel {
		public BlueLabel() {
			setForeground(Color.blue.darker());
		}

		public BlueLabel(String label) {
			super(label);
			setForeground(Color.blue.darker());
		}
	}

	
}
