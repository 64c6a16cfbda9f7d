package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.x509.X509RootCertificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

/** 
 * Allows the user to specify whether the new pgp key shall be signed
 * using the private key from selected certificate or alternatively whether
 * a new private key shall be generated for that purpose
 */
 
public class SelectPrivateKeyDialog extends KeymanDialog implements ActionListener 
{

	public static final String
		COPYRIGHT_notice =  
			"Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
			
	private boolean use_pk_from_cert = false;
	
	public SelectPrivateKeyDialog(KeymanMainWindow parent)
	{
		this.parent = parent;
	}
	
	private boolean user_has_cancelled = false;
	
	private JRadioButton rbUsePKFromCert;
	private JRadioButton rbUseNewPK;
	
	/**
	 * Builds the dialog and blocks until it is hidden, because the dialog is modal; callers read
	 * userHasCancelled() and usePKFromCert() only after this returns.
	 */
	public void show()
	{
		int row;
		// Any way of closing the dialog other than Continue counts as cancelling it.
		user_has_cancelled = true;
			
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		dlg = new JDialog(parent,
		      "Import PGP public key: select private key for signature",
				true);
		
		addEscapeListener(dlg);
				
		JPanel centerPanel = new JPanel(new GridBagLayout());
		mainPanel.add(centerPanel,BorderLayout.NORTH);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4,8,4,4);
		c.weightx = 1;
		c.weighty = 1;
		
		// if there is no root certificate selected in the main table
		// then the use_pk_from_cert field will simply keep FALSE, as it
		// also is its default value
		X509RootCertificate selected = getRootCertFromTable();
		
		ButtonGroup group = new ButtonGroup();
		
		rbUsePKFromCert = new JRadioButton("Use existing root certificate for signature");
		rbUseNewPK = new JRadioButton("Create new private key for signature");
		
		// the radio button shall only  be selected if there actually 
		// is a certificate contained in the main dialog and selected
		if(selected == null)
		{
			rbUseNewPK.setSelected(true);
			// With no selected root certificate the certificate option cannot be chosen, so
			// Continue can only leave use_pk_from_cert false.
			rbUsePKFromCert.setEnabled(false);
		} else
		{
			rbUsePKFromCert.setSelected(true);
		}
		
		// Radio clicks also reach actionPerformed but match no branch there; the choice is read
		// only when Continue is pressed.
		rbUsePKFromCert.addActionListener(this);
		rbUseNewPK.addActionListener(this);
		
		group.add(rbUsePKFromCert);
		group.add(rbUseNewPK);
		
		row = 0;
		c.gridx = 0; c.gridy = row;
		// An empty label gives a blank first row as spacing above the options.
		centerPanel.add(new JLabel(" "),c);
		
		row = 1;
		c.gridx = 0; c.gridy = row;
		centerPanel.add(rbUsePKFromCert,c);
		
		row = 2;
		c.gridx = 0; c.gridy = row;
		centerPanel.add(rbUseNewPK,c);
		
		row = 3;
		KeymanDialog.InfoPanel info = new KeymanDialog.InfoPanel();
		info.addRow("Please choose whether you want to use an existing root certificate for");
		info.addRow("signing the new certificate containing the PGP public key, or whether Keyman");
		info.addRow("shall create a new private key for this purpose. If you want to use a root");
		info.addRow("certificate, it must be contained and selected in the Keyman GUI.");
		c.gridx = 0; c.gridy = row;
		c.gridwidth = 3;
		centerPanel.add(info,c);
		// GridBagConstraints are copied on add, so the shared object is reset to single width for
		// any later cells.
		c.gridwidth = 1;
		
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		status = new JLabel();
		statusPanel.add(status);
		mainPanel.add(statusPanel,BorderLayout.CENTER);
		
		// now add some buttons to the bottom
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("Continue ... ");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);
		
		mainPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		dlg.getContentPane().add(mainPanel);
		
		// Pressing Enter acts as Continue.
		dlg.getRootPane().setDefaultButton(okButton);
		
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source == okButton)
		{
			// Only the Continue path records the choice; Cancel leaves use_pk_from_cert at its
			// prior value.
			if(rbUsePKFromCert.isSelected())
				use_pk_from_cert = true;
			// in case of the other radio button (use new private key)
			// this variable must be initialized, and that is done
			// by the field initializer, so no need to do it here
			user_has_cancelled = false;
			
			dlg.setVisible(false);
		} else if(source == cancelButton)
		{
			// Both Continue and Cancel only hide the dialog, which lets the modal show() call
			// return to its caller.
			user_has_cancelled = true;
			dlg.setVisible(false);
		} else if(source == helpButton)
		{
            parent.displayHelp("vkeyman.html", 4080);
		}
	}
	
	public boolean userHasCancelled()
	{
		return user_has_cancelled;
	}
	
	public boolean usePKFromCert()
	{
		return use_pk_from_cert;
	}
}
