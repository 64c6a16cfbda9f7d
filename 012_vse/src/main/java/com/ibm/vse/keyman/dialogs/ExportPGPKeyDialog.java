package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

import javax.security.auth.x500.X500Principal;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that asks for the personal information used for a PGP public key.
 * <p>
 */
public class ExportPGPKeyDialog extends KeymanDialog implements ActionListener {

	public final static String COPYRIGHT_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009 " +
		"   All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	private JTextField tfName;
	private JTextField tfMail;
	private JTextField tfComment;
	private JTextField tfDate;
	private boolean user_has_cancelled = false;
	private Properties props;
	private X500Principal name;

	public ExportPGPKeyDialog(KeymanMainWindow parent){
		this.parent = parent;
	}

	public void show(){
		
		JPanel outerPanel = new JPanel(new BorderLayout());
		dlg = new JDialog(parent, "Personal Information for PGP Public Key", true);
		addEscapeListener(dlg);

		JPanel pInfo = new JPanel(new GridBagLayout());
		outerPanel.add(pInfo, BorderLayout.NORTH);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor  = GridBagConstraints.NORTHWEST;
		gbc.fill    = GridBagConstraints.BOTH;
		gbc.insets  = new Insets(4, 8, 4, 4);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx   = 0;
		gbc.gridy   = 0;

		props = new Properties();
		// A missing or unreadable properties file is ignored, leaving props empty so every
		// field below falls back to its built-in default.
		try (FileInputStream in = new FileInputStream(KeymanMainWindow.getPropertiesFileName(ApplicationConstants.CERTIFICATE_PROPERTIES_FILE))) {
			props.load(in);
		}
		catch (Exception e){}

		// The default expiry is today one year ahead. Calendar.MONTH is 0-based, hence the +1.
		// Parts are not zero-padded, so month index 2 and day 7 give "-3-7".
		int jahr = cal.get(cal.YEAR);
		jahr++;
		int monat = (1 + cal.get(cal.MONTH));
		int tag = cal.get(cal.DAY_OF_MONTH);

		int tf_size = 26;
		addParameter(" ", new JLabel(" "), null, pInfo, gbc);
		addParameter("Your name (Issuer)", tfName = new JTextField(props.getProperty("pgp.name", ""), tf_size), null, pInfo, gbc);
		addParameter("Comment", tfComment = new JTextField(props.getProperty("pgp.comment", ""), tf_size), null, pInfo, gbc);
		addParameter("e-mail", tfMail = new JTextField(props.getProperty("pgp.email", ""), tf_size), null, pInfo, gbc);
		addParameter("Expires", tfDate = new JTextField(props.getProperty("pgp.expires", jahr+"-"+monat+"-"+tag), 8), cbPeriod = new JComboBox(), pInfo, gbc);
		cbPeriod.addItem("1 year");
		cbPeriod.addItem("2 years");
		cbPeriod.addItem("3 years");
		cbPeriod.addItem("5 years");
		cbPeriod.addItem("10 years");
		cbPeriod.addItem("20 years");
		// A saved label that is not in the list leaves the first item, "1 year", selected. The
		// saved text must match an item label exactly.
		cbPeriod.setSelectedItem(props.getProperty("pgp.period", "1 year"));
		// The listener is added only after the saved period is restored, so restoring does not
		// recompute and overwrite the saved expiry text.
		cbPeriod.addActionListener(this);

		InfoPanel info = new InfoPanel();
		info.addRow("You must at least provide a name, because an empty issuer");
		info.addRow("name is not allowed in a certificate.");
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		pInfo.add(info, gbc);
		gbc.gridwidth = 1;

		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		statusPanel.add(status);
		outerPanel.add(statusPanel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		
		outerPanel.add(buttonPanel, BorderLayout.SOUTH);

		dlg.getContentPane().add(outerPanel);
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		setStatus("");
		if (e.getSource() == okButton) {
			// Only the name is required. createX500Name adds "cn=" only for a non-empty name, so
			// this check must come first.
			if (inputOK()) {
				name = createX500Name();
				// If the DN cannot be parsed, the X500Principal constructor throws before this
				// line, so nothing is saved and the dialog stays open.
				saveProperties();
				dlg.dispose();
				dlg = null;
			}
		} else if (e.getSource() == cancelButton) {
			// After Cancel, name stays null, so getName returns null.
			user_has_cancelled = true;
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", 4090);

		} else if (e.getSource() == cbPeriod) {
			int year = cal.get(cal.YEAR);
			int month = (1 + cal.get(cal.MONTH));
			int day = cal.get(cal.DAY_OF_MONTH);
			// The index order must match the items added in show(). The date is counted from the
			// calendar, not from the field, so any hand-edited expiry is replaced.
			int xp = cbPeriod.getSelectedIndex();
			if (xp == 0)
				year++;
			else if (xp == 1)
				year += 2;
			else if (xp == 2)
				year += 3;
			else if (xp == 3)
				year += 5;
			else if (xp == 4)
				year += 10;
			else if (xp == 5)
				year += 20;
			tfDate.setText(year + "-" + month + "-" + day);
		}
	}

	private boolean inputOK() {
		if (tfName.getText().length() == 0) {
			setStatus(MSGTYPE_ATTENTION, "You must provide an issuer name.");
			return false;
		}
		return true;
	}
	
	/**
	 * Get name of cert's subject
	 */
	public X500Principal getName() {
		return name;
	}
	
	/**
	 * This parses whatever text is in tfDate, including manual edits, in the unpadded
	 * year-month-day form.
	 */
	public Date[] getValidityPeriod(){
		return KeymanUtils.getValidity(tfDate.getText());
	}
	
	/**
	 * Did the user leave the dialog by pressing <e>Cancel</e>?
	 */
	public boolean userHasCancelled(){
		return user_has_cancelled;
	}

	/**
	 * Convert text fields to an X500Principal and set 
	 * the class' member variable for this.
	 */
	@Override
	public X500Principal createX500Name(){
		String dn = "";
		if (tfName.getText().length() > 0)
			dn = "cn=" + tfName.getText();
		if (tfMail.getText().length() > 0)
			dn += ", email=" + tfMail.getText();

		name = new X500Principal(dn);
		return name;
	}

	private void saveProperties(){
		try {
			props.setProperty("pgp.name", tfName.getText());
			props.setProperty("pgp.comment", tfComment.getText());
			props.setProperty("pgp.email", tfMail.getText());
			// The period is stored as its display text so that setSelectedItem can restore it.
			props.setProperty("pgp.period", cbPeriod.getSelectedItem()+"");
			props.setProperty("pgp.expires", tfDate.getText());
			// This writes to the same file as GetPersonalInfoDialog. The "pgp." key prefix keeps
			// these values apart from the "prvkcert." ones.
			try (FileOutputStream out = new FileOutputStream(KeymanMainWindow.getPropertiesFileName(ApplicationConstants.CERTIFICATE_PROPERTIES_FILE))) {
				props.store(out, "VKeyman properties");
			}
		}
		catch (Exception e){}
	}

}
