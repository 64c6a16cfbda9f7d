/*
 * Asks how to open a keyring file of a given type, with an optional password and an append choice.
 * The upper-cased type from the constructor decides the layout. PEM shows no password field, so
 * tfPassword stays null, while every other type gets one. show() blocks in a modal dialog until
 * Open succeeds, Cancel is pressed or the window is closed. The caller then reads
 * userHasCancelled, getPassword and getAppend.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class KeyringFilePasswordDialog extends KeymanDialog implements ActionListener
{
	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private JPasswordField tfPassword;
	/**
	 * Null when cancelled, when the window is closed, or for PEM, where no field exists to read.
	 */
	private String password;
	private String fileext;
	private JCheckBox chkAppend;
	private boolean userHasCancelled = false;

	public KeyringFilePasswordDialog(KeymanMainWindow parent, String fileType)
	{
		this.parent = parent;
		// Upper-casing makes the PEM, JKS and PFX checks independent of how the caller spells the
		// type; a null type throws here.
		this.fileext = fileType.toUpperCase();
	}

	public void show()
	{
		// The dialog has no owner, and setModal(true) further down is what makes setVisible block.
		dlg = new JDialog();   
		addEscapeListener(dlg);

		String titleText;
		titleText = "Open keyring file"; //$NON-NLS-1$

		JPanel msgPanel = new JPanel(new GridBagLayout());
        GridBagConstraints msgConstraints = new GridBagConstraints();
        msgConstraints.anchor = GridBagConstraints.NORTHWEST;
        msgConstraints.fill = GridBagConstraints.BOTH;
        msgConstraints.insets = new Insets(4, 8, 4, 4);
        msgConstraints.weightx = 1.0;
        msgConstraints.weighty = 1.0;
        msgConstraints.gridx = 0;
        msgConstraints.gridy = 0;
        msgPanel.add(new JLabel(" "), msgConstraints); //$NON-NLS-1$
    
        // For a PEM file, no password field is created; actionPerformed relies on tfPassword being
        // null to skip reading a password.
        if (!fileext.equals("PEM")) { //$NON-NLS-1$
	        JLabel pwLbl2 = new JLabel("Input File Password"); //$NON-NLS-1$
	        msgConstraints.gridx = 0;
	        msgConstraints.gridy = msgConstraints.gridy + 1;
	        msgPanel.add(pwLbl2, msgConstraints);
	        
	        JPanel pwdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	        tfPassword = new JPasswordField(14);
	        pwdPanel.add(tfPassword);
	        
	        msgConstraints.gridx = 1;
	        msgPanel.add(pwdPanel, msgConstraints);
	        
	        JLabel caseLabel = new JLabel("Passwords are case sensitive!"); //$NON-NLS-1$
	        caseLabel.setForeground(Color.blue.darker());
	        msgConstraints.gridx = 0;
	        msgConstraints.gridy =  msgConstraints.gridy + 1;
	        msgConstraints.gridwidth = 2;
	        msgPanel.add( caseLabel, msgConstraints);

        }
        else {
	        // The PEM branch advances two rows, just like the other branch, so the checkbox,
	        // status and buttons land at the same rows either way.
	        msgConstraints.gridy = msgConstraints.gridy + 1;
	        msgPanel.add( new BlueLabel( "(No password required for PEM)"), msgConstraints); //$NON-NLS-1$
	        msgConstraints.gridy = msgConstraints.gridy + 1;
	        msgPanel.add(new JLabel(" "), msgConstraints); //$NON-NLS-1$
        }
        chkAppend = new JCheckBox( "Append contained items to existing items      "); //$NON-NLS-1$
        msgConstraints.gridx = 0;
        msgConstraints.gridy = msgConstraints.gridy + 1;
        msgConstraints.gridwidth = 2;
        msgPanel.add(chkAppend, msgConstraints);

        msgConstraints.gridx = 0;
        msgConstraints.gridy = msgConstraints.gridy + 1;
        msgPanel.add(status = new JLabel(" "), msgConstraints); //$NON-NLS-1$
        status.setForeground(Color.red.darker());
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("Open"); //$NON-NLS-1$
        okButton.addActionListener(this);
        okButton.requestFocus();
        buttonPanel.add(okButton);
        
        cancelButton = new JButton("Cancel"); //$NON-NLS-1$
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        msgConstraints.gridx = 0;
        msgConstraints.gridy = msgConstraints.gridy + 1;
        msgPanel.add(buttonPanel, msgConstraints);

        dlg.getContentPane().add( msgPanel );
        dlg.getRootPane().setDefaultButton(okButton);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Closing through the window frame counts as a cancel, matching the Cancel button.
        dlg.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                password = null;
                userHasCancelled = true;
            }
        });
        dlg.setTitle(titleText);
        dlg.setResizable(false);
        dlg.setModal(true);
        dlg.pack();
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
	}

    public String getPassword()
    {
        return password;
    }

    /**
     * Reads the checkbox directly, so it reflects the last state even after the dialog is hidden;
     * calling it before show() fails because chkAppend does not exist yet.
     */
    public boolean getAppend()
    {
        return( chkAppend.isSelected());
    }

    public boolean userHasCancelled()
    {
        return userHasCancelled;
    }

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if( e.getSource() == okButton ) 
		{
			// PEM case: Open just hides the dialog, leaving password null and the cancel flag
			// unchanged.
			if( tfPassword == null ) {
				dlg.setVisible(false);
				return;
			}
			password = new String( tfPassword.getPassword());
			// Only JKS and PFX demand a password. For example, type "pfx" with an empty field
			// shows "Password required for PFX" and keeps the dialog open, while a type such as
			// "P12" with an empty field accepts the empty string.
			if( password.length() == 0 && ( fileext.equals( "JKS" ) || fileext.equals( "PFX" )))
			{
			    setStatus( MSGTYPE_ATTENTION, "Password required for " + fileext ); //$NON-NLS-1$
			}
			else dlg.setVisible(false);
			// Reset even when the status message keeps the dialog open, so a later valid Open
			// always ends with the flag false.
			userHasCancelled = false;
		}
		else if( e.getSource() == cancelButton ) 
		{
			password = null;
			userHasCancelled = true;
			dlg.setVisible(false);
		}
	}
}
