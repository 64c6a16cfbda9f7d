/*
 * Asks, in a modal dialog, whether a key entry read from a JKS keystore should be handled as a key
 * pair or as a certificate, and reports the answer through two flags. show builds the radio
 * buttons, an explanation, the alias line and the buttons, then blocks until the dialog is closed.
 * actionPerformed sets the flags according to the button pressed, and the caller reads
 * importAsCert and userHasCancelled once show has returned.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog that asks whether the key entry extracted from a JKS keystore should
 * be imported as a key pair or as a certificate.
 * <p>
 */
public class ImportFromJKSDialog extends KeymanDialog implements ActionListener {

	public final static String COPYRIGHT_notice =
		"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009 " +
		"   All Rights Reserved. US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by GSA ADP Schedule " +
		"Contract with IBM Corp.";

	/**
	 * Only ever set to true, on Import with the certificate option selected; otherwise it stays
	 * false, which means import as a key.
	 */
	private boolean import_as_cert = false;
	/**
	 * Set by Cancel or by the window close box; Import leaves it false.
	 */
	private boolean user_has_cancelled = false;
	private JRadioButton rbImportAsKey, rbImportAsCert;

	/**
	 * Only stores its arguments; the window is built in show.
	 */
	public ImportFromJKSDialog(String alias, KeymanMainWindow parent){
	    this.alias = alias;
	    this.parent = parent;
	}

	public void show() {
		dlg = new JDialog(parent, "Import KeyEntry from JKS Keystore", true);
		addEscapeListener(dlg);

		JPanel outerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(4, 8, 4, 4);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		JPanel ioptions = new JPanel(new BorderLayout());
		ButtonGroup bg = new ButtonGroup();
		rbImportAsKey = new JRadioButton("Import as key");
		rbImportAsCert = new JRadioButton("Import as certificate");
		bg.add(rbImportAsKey);
		bg.add(rbImportAsCert);
		ioptions.add(rbImportAsCert, BorderLayout.NORTH);
		ioptions.add(rbImportAsKey, BorderLayout.SOUTH);
		// doClick selects the certificate option through the button group, so pressing Import
		// without changing anything imports as a certificate.
		rbImportAsCert.doClick();

		InfoPanel info = new InfoPanel();
		info.addRow("This JKS keystore contains a private key wrapped into a certificate. Please choose");
		info.addRow("whether you want to process this key as an RSA key pair for uploading to VSE as PRVK");
		info.addRow("member, or as a private certificate, which can be uploaded to VSE as a ROOT or CERT");
		info.addRow("member. When importing as a key pair, the original Personal Information will be lost.");

		JPanel statusPanel = new JPanel();
		status = new JLabel("This key or certificate was stored with alias: " + alias);
		status.setForeground(Color.red.darker());
		statusPanel.add(status);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Import");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		gbc.gridx = 0;
		gbc.gridy = 0;
		outerPanel.add(ioptions, gbc);
		gbc.gridy = 1;
		outerPanel.add(info, gbc);
		gbc.gridy = 2;
		outerPanel.add(statusPanel, gbc);
		gbc.gridy = 3;
		outerPanel.add(buttonPanel, gbc);

		dlg.getContentPane().add(outerPanel);
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Closing the window with its close box counts as a cancel; DISPOSE_ON_CLOSE then lets the
		// modal show call return.
		dlg.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				user_has_cancelled = true;
			}
		});
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// The key option needs no branch, because import_as_cert starts false.
			if(rbImportAsCert.isSelected()){
				import_as_cert = true;
			}
			dlg.dispose();
			dlg = null;
		} else if (e.getSource() == cancelButton) {
			user_has_cancelled = true;
			// Hiding the dialog ends the modal show call; the caller sees the cancel flag set.
			dlg.setVisible(false);
		} else if (e.getSource() == helpButton) {
			parent.displayHelp("vkeyman.html", HelpConstants.HELP_IMPORT_KEYENTRY);
		}
	}
	/**
	 * Did the user leave the dialog by pressing <e>Cancel</e>?
	 */
	public boolean userHasCancelled(){
		return user_has_cancelled;
	}
	/**
	 * Should the key/certificate be imported as a certificate? If not,
	 * it will be imported as a key.
	 */
	public boolean importAsCert(){
		return import_as_cert;
	}
}
