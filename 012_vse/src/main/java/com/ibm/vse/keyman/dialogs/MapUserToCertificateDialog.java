/*
 * Edits the VSE user ID mapped to a user certificate, either as a standalone modal dialog or as a
 * panel that other code shows itself. The constructor takes the current ID, with "-" read as no
 * ID. show(true) builds the dialog without displaying it, so getPanel, getTitle and clickOK can
 * drive it from elsewhere. OK validates the typed ID and stores it, which getUser then returns.
 * Cancel keeps the original value.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;

import java.awt.BorderLayout;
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
import javax.swing.JTextField;

public class MapUserToCertificateDialog extends KeymanDialog implements ActionListener
{
    public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2005    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    private JTextField tfUser;
    private String user;
    private JPanel parmsPanel;
    private String titleText = "Map user certificate to VSE User ID"; //$NON-NLS-1$

    public MapUserToCertificateDialog(KeymanMainWindow parent, String user)
    {
        this.parent = parent;
        this.user = user;
        // The sentinel "-" becomes an empty string so the text field starts blank; a null user
        // throws here.
        if (this.user.equals("-")) this.user = ""; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * doClick fires the same actionPerformed path as a real press, so validation and storing run.
     * It needs show() to have run first, since okButton is created there.
     */
    public void clickOK()
    {
        okButton.doClick();
    }

    /**
     * Null until show() has built the panel.
     */
    public JPanel getPanel()
    {
        return (parmsPanel);
    }

    public String getTitle()
    {
        return (titleText);
    }

    public void show()
    {
        show(false);
    }

    /**
     * With deferShow true, everything is built and laid out but not displayed, so the panel can be
     * hosted by other code.
     */
    public void show(boolean deferShow)
    {
        JPanel dlgpanel = new JPanel(new BorderLayout());
        dlg = new JDialog(parent, titleText, true);
        addEscapeListener(dlg);

        parmsPanel = new JPanel(new GridBagLayout());
        dlgpanel.add(parmsPanel, BorderLayout.NORTH);
        GridBagConstraints parmsConstraints = new GridBagConstraints();
        parmsConstraints.anchor = GridBagConstraints.NORTHWEST;
        parmsConstraints.fill = GridBagConstraints.BOTH;
        parmsConstraints.insets = new Insets(4, 8, 4, 4);
        parmsConstraints.weightx = 1.0;
        parmsConstraints.weighty = 1.0;
        parmsConstraints.gridx = 0;
        parmsConstraints.gridy = 0;

        int my_size = 12;

        addParameter(" ", new JLabel(" "), null, parmsPanel, parmsConstraints); //$NON-NLS-1$
        // The trailing label of spaces fills the extra-component slot next to the field.
        addParameter("User ID", tfUser = new JTextField(user, my_size), new JLabel("                               "), parmsPanel, parmsConstraints); //$NON-NLS-1$ //$NON-NLS-2$
        addParameter(" ", new JLabel(" "), null, parmsPanel, parmsConstraints); //$NON-NLS-1$

        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        status = new JLabel();
        statusPanel.add(status);
        dlgpanel.add(statusPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("OK"); //$NON-NLS-1$
        okButton.addActionListener(this);
        buttonPanel.add(okButton);

        cancelButton = new JButton("Cancel"); //$NON-NLS-1$
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);

        helpButton = new JButton("Help"); //$NON-NLS-1$
        helpButton.addActionListener(this);
        buttonPanel.add(helpButton);

        dlgpanel.add(buttonPanel, BorderLayout.SOUTH);

        dlg.getContentPane().add(dlgpanel);
        dlg.getRootPane().setDefaultButton(okButton);
        dlg.pack();
        dlg.setResizable(false);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        if (!deferShow)
            dlg.setVisible(true);
    }

    public String getUser()
    {
        return user;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // Input is upper-cased and trimmed before checking, so " abc " becomes "ABC".
            String newUser = new String(tfUser.getText().toUpperCase().trim());
            // An empty entry is accepted without calling isValidUserID, so it clears the mapping.
            // Any other value must pass that check, or an attention message appears and the dialog
            // stays open.
            if ((newUser.length() == 0) || isValidUserID(newUser))
            {
                user = newUser;
                dlg.setVisible(false);
            }
            else
                setStatus(MSGTYPE_ATTENTION, "Invalid user name specified."); //$NON-NLS-1$
        }
        else if (e.getSource() == cancelButton)
        {
            // Cancel leaves user at its constructor value, with "-" already turned into an empty
            // string.
            dlg.setVisible(false);
        }
        else if (e.getSource() == helpButton)
        {
            parent.displayHelp("vkeyman.html", HelpConstants.HELP_MAP_TO_VSEUSER); //$NON-NLS-1$
        }
    }
}
