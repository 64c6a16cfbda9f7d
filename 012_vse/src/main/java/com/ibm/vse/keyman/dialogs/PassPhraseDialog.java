package com.ibm.vse.keyman.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

/**
 * Class for displaying a simple dialog prompting for a passphrase
 * 
 * 
 */
public class PassPhraseDialog extends KeymanDialog implements ActionListener {
	

	private JDialog parent;

	private String passPhrase;
	
	private JPasswordField tfPassphrase;

	/**
	 * This flag is never reset, so each instance serves a single prompt.
	 */
	private boolean user_has_cancelled = false;
	
	
	public PassPhraseDialog(JDialog parent) {
		super();
		this.parent = parent;
	}

	/**
	 * Retrieves the entered passphrase
	 * @return String
	 */
	public String getPassPhrase() {
		return passPhrase;
	}

	/**
	 * Returns true if the user has cancelled the action through this dialog
	 * @return boolean
	 */
	public boolean userHasCancelled() {
		return user_has_cancelled;
	}
	
    
	/**
	 * Lays out and displays the "Enter passphrase" dialog.
	 */
	public void show() { 

		// The dialog is modal, so setVisible blocks until OK or Cancel hides it. The caller can
		// then read getPassPhrase and userHasCancelled.
		// Any way of closing the dialog other than OK counts as cancelling it.
		user_has_cancelled = true;
		dlg = new JDialog(parent, "Private key passphrase needed", true);
		addEscapeListener(dlg);

		// create panel to hold components of this panel
		JPanel top =  new JPanel(new BorderLayout());
	
		JPanel sourcePanel =  new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 14);
		sourcePanel.setBorder(new TitledBorder("Specify Passphrase for CIALSRVR"));
		gbc.gridx = 0;
		gbc.gridy = 0;						
		tfPassphrase = new JPasswordField(20);
		sourcePanel.add(tfPassphrase, gbc);	
		
		gbc.gridx = 0;
		gbc.gridy = 1;	
		JLabel infoLabel = new JLabel("A CIALEXIT phase is cataloged on the VSE side specifying the");		
		infoLabel.setForeground(Color.blue.darker());
		sourcePanel.add(infoLabel, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 2;	
		infoLabel = new JLabel("private key password. The same password must be specified");		
		infoLabel.setForeground(Color.blue.darker());
		sourcePanel.add(infoLabel, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;		
		infoLabel = new JLabel("here and is used by CIALSRVR when cataloging the private key.");		
		infoLabel.setForeground(Color.blue.darker());
		sourcePanel.add(infoLabel, gbc);
		
		top.add(sourcePanel, BorderLayout.CENTER);
		
		// button subpanel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);					
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		top.add(buttonPanel, BorderLayout.SOUTH);		
		dlg.getContentPane().add(top);
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);

	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			passPhrase = new String(tfPassphrase.getPassword());
			user_has_cancelled = false;
			dlg.setVisible(false);
		} else if (e.getSource() == cancelButton) {
			// Cancel is signalled by the flag, not by the passphrase, because OK can also return
			// an empty string. Closing the window through its frame leaves passPhrase null and the
			// flag true.
			passPhrase = "";
			user_has_cancelled = true;
			dlg.setVisible(false);
		}
	}
	
}
