/*
 * Asks for the password of a single private-key entry in a JKS file when that entry is protected
 * by a different password from the file itself. The constructor records the alias and parent, and
 * show() builds a modal form whose notes name that alias. show() blocks until Continue or Cancel
 * hides the dialog. The caller then checks userHasCancelled and reads getKeyPassword.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;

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

public class JKSKeyPasswordDialog extends KeymanDialog implements
        ActionListener
{
    public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private JPasswordField tfPassword;
    /**
     * Null until Continue is pressed. An empty field yields an empty string, not null.
     */
    private String key_pwd = null;
    /**
     * Set only by Cancel, so closing the window through its frame leaves both this flag false and
     * key_pwd null.
     */
    private boolean user_has_cancelled = false;

    public JKSKeyPasswordDialog(String alias, KeymanMainWindow parent)
    {
        // alias is a field of the base dialog, and it is shown in the info text built by show().
        this.alias = alias;
        this.parent = parent;
    }

    public void show()
    {
        dlg = new JDialog(parent, "Specify password for private key", true); //$NON-NLS-1$
        addEscapeListener(dlg);

        JPanel parmsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints parmsConstraints = new GridBagConstraints();
        parmsConstraints.anchor = GridBagConstraints.NORTHWEST;
        parmsConstraints.insets = new Insets(2, 2, 2, 14);
        parmsConstraints.gridy = 0;

        addParameter(" ", new JLabel(), null, parmsPanel, parmsConstraints); //$NON-NLS-1$
        // A password field masks the input and hands it back as a char array, which the Continue
        // branch turns into a String.
        addParameter("Private Key Password", tfPassword = new JPasswordField( 12 ), null, parmsPanel, parmsConstraints); //$NON-NLS-1$
        addParameter(" ", new JLabel(), null, parmsPanel, parmsConstraints); //$NON-NLS-1$

        InfoPanel infoPanel = new InfoPanel();
        infoPanel.addRow("This private key was saved using a different password than used for the JKS file."); //$NON-NLS-1$
        infoPanel.addRow("The key or private certificate was stored with alias: " + this.alias); //$NON-NLS-1$
        infoPanel.addRow("Passwords are case sensitive!"); //$NON-NLS-1$

        parmsConstraints.gridx = 0;
        parmsConstraints.gridy = parmsConstraints.gridy + 3;
        // The info panel spans both the label and the field column.
        parmsConstraints.gridwidth = 2;
        parmsPanel.add(infoPanel, parmsConstraints);

        addParameter(" ", new JLabel(), null, parmsPanel, parmsConstraints); //$NON-NLS-1$
	    
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("Continue"); //$NON-NLS-1$
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        cancelButton = new JButton("Cancel"); //$NON-NLS-1$
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        helpButton = new JButton("Help"); //$NON-NLS-1$
        helpButton.addActionListener(this);
        buttonPanel.add(helpButton);

        // The button row goes one grid row below the last parameter, inside the same grid panel,
        // instead of in a separate border region.
        parmsConstraints.gridy = parmsConstraints.gridy + 1;
        parmsPanel.add(buttonPanel, parmsConstraints);

        dlg.getContentPane().add(parmsPanel);
        // Pressing Enter in the password field triggers Continue.
        dlg.getRootPane().setDefaultButton(okButton);
        dlg.pack();
        dlg.setResizable(false);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // Any text is accepted, including none; this dialog does no validation.
            key_pwd = new String(tfPassword.getPassword());
            dlg.setVisible(false);
        }
        else if( e.getSource() == cancelButton ) {
            user_has_cancelled = true;
            dlg.setVisible(false);
        }
        else if( e.getSource() == helpButton )
            parent.displayHelp( "vkeyman.html", HelpConstants.HELP_IMPORT_KEYENTRY ); //$NON-NLS-1$
    }

    public boolean userHasCancelled()
    {
        return user_has_cancelled;
    }

    public String getKeyPassword()
    {
        return key_pwd;
    }

}
