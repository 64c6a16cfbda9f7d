/*
 * Shows a modal dialog that asks for an elliptic curve name and a unique alias, then builds an
 * ECKeyPair on a worker thread and adds it to the main window. show builds the widgets and, unless
 * a wizard drives it, displays the dialog. The Generate button reaches actionPerformed, which
 * checks the input in genKeyLocally and starts a thread. That thread's run calls genKey,
 * re-enables the buttons on the event thread and saves the chosen curve to the certificate
 * properties. The volatile running flag is true from the button press until that thread ends, and
 * running() reports it; getKey returns the last key built.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.ECKeyPair;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This dialog generates a local EC key pair.
 * 
 * The resulting key is stored in an instance of ECKeyPair and made available
 * to the caller by getKey().
 */
public class CreateECKeyPairDialog extends  KeymanDialog implements ActionListener,Runnable {

    public static final String COPYRIGHT_notice = "Licensed Materials - Property of ExampleCo " +
        "(C) Copyright ExampleCo 2015  "+ 
        "  All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
        "Contract with ExampleCo.";

    private JComboBox<String> cbCurveName;
    private JTextField tfAlias;
    private JPanel localPanel;
    private String titleText = "Generate new EC key";
    private String curveName = "";
    /**
     * Volatile because both the event thread and the worker thread write it; it stays true while a
     * generation is pending or in progress.
     */
    private volatile boolean running = false;
    /**
     * When true, show builds the panels but never displays the dialog, so the caller uses
     * getPanel() and starts generation through clickOK.
     */
    private boolean calledFromWizard = false;
    /**
     * Set only when the ECKeyPair constructor returns; null before any key has been built.
     */
    private ECKeyPair eckey;
    private JPanel parmsPanel;
    
    public CreateECKeyPairDialog(KeymanMainWindow parent) {
        this.parent=parent;
    }

    /**
     * Presses the OK button programmatically, e.g. when driven by a wizard.
     */
    public void clickOK() {
        // doClick fires actionPerformed with okButton as the source, so this runs the same checks
        // and starts the same worker thread as a real click; show must have run first, since
        // okButton is created there.
        okButton.doClick();
    }
    
    public JPanel getPanel() {
        // Returns the parameter panel created by show, so it is null until show has run.
        return localPanel;
    }
    
    /**
     * Return the newly-created EC key object.
     * @return ECKeyPair the new key.
     */
    public ECKeyPair getKey() {
        return eckey;
    }
    
    public String getTitle() {
        return titleText;
    }
    
    public void show() {
        show(false);
    }
    
    public void show(boolean calledFromWizard) {
        this.calledFromWizard = calledFromWizard;
        JPanel myPanel = new JPanel(new BorderLayout());

        // Modal, so when the dialog is shown, setVisible blocks the caller until the dialog is
        // hidden or disposed.
        dlg=new JDialog(parent, titleText, true);
        addEscapeListener(dlg);
  
        parmsPanel = new JPanel(new GridBagLayout());
        myPanel.add(parmsPanel,BorderLayout.NORTH);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.insets=new Insets(4, 8, 4, 4);
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // A fresh Properties object is filled from the stored certificate properties, so the last
        // chosen curve can be preselected below.
        props=new Properties();
        loadCertificateProperties();
        
        localPanel = new JPanel(new GridBagLayout());
        int tflen = 8;
        addParameter(" ", new JLabel(" "), null, localPanel, gbc);
        addParameter("Curve Name", cbCurveName = new JComboBox(), null, localPanel, gbc);
        addParameter("Alias", tfAlias = new JTextField(
                        KeymanUtils.getNextAlias("ecKey",parent), tflen), null, localPanel, gbc);
        String padding = "                    ";
        // The trailing spaces widen this first entry and with it the combo box; genKeyLocally
        // trims the selected text before using it as a curve name.
        cbCurveName.addItem("secp192r1"+padding);
        
        cbCurveName.addItem("secp224r1");
        cbCurveName.addItem("secp256r1");
        cbCurveName.addItem("secp384r1");
        cbCurveName.addItem("secp521r1");
        
        cbCurveName.addItem("brainpoolP160r1");
        cbCurveName.addItem("brainpoolP192r1");
        cbCurveName.addItem("brainpoolP224r1");
        cbCurveName.addItem("brainpoolP256r1");
        cbCurveName.addItem("brainpoolP320r1");
        cbCurveName.addItem("brainpoolP384r1");
        cbCurveName.addItem("brainpoolP512r1");
        
        // saveProperties stores the untrimmed item, so a saved padded first entry still matches
        // here; a value not in the list leaves the first entry selected, because a non-editable
        // JComboBox ignores items it does not contain.
        cbCurveName.setSelectedItem(props.getProperty("ec.curvename","secp256r1"));

        InfoPanel ip = new InfoPanel();
        ip.addRow("This function creates a new local Elliptic Curve key in Keyman/VSE. ");
        ip.addRow("You must upload it to VSE as lib member ECDHKEY.PEM for use by OpenSSL.");
        ip.addRow("Together with DH parameters, this enables the ECDHE-RSA cipher suites.");
        gbc.gridx = 0;
        gbc.gridy = 3;
        // The info panel spans both grid columns; gridwidth goes back to 1 afterwards so the
        // spacer rows take one column each.
        gbc.gridwidth = 2;
        localPanel.add(ip, gbc);
       
        gbc.gridwidth = 1;
        addParameter(" ", new JLabel(" "), null, localPanel, gbc);
        addParameter(" ", new JLabel(" "), null, localPanel, gbc);

        JPanel statPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        status=new JLabel();
        statPanel.add(status);
        myPanel.add(statPanel, BorderLayout.SOUTH);
        
        JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton=new JButton("Generate key");
        okButton.addActionListener(this);
        okPanel.add(okButton);
        cancelButton=new JButton("Close");
        cancelButton.addActionListener(this);
        okPanel.add(cancelButton);
        helpButton=new JButton("Help");
        helpButton.addActionListener(this);
        okPanel.add(helpButton);
        
        JPanel allPanel = new JPanel(new BorderLayout());
        allPanel.add(localPanel, BorderLayout.NORTH);
        // Adding statPanel here moves it out of myPanel, since a Swing component has only one
        // parent; allPanel is the layout that is actually displayed.
        allPanel.add(statPanel, BorderLayout.CENTER);
        allPanel.add(okPanel, BorderLayout.SOUTH);

        // In wizard mode the dialog is never packed or shown; only the panels and buttons exist.
        if (!calledFromWizard) {
            dlg.getContentPane().add(allPanel);
            dlg.getRootPane().setDefaultButton(okButton);
            dlg.pack();
            dlg.setResizable(false);
            dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            dlg.setLocationRelativeTo(parent);
            dlg.setVisible(true);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // Set before validation so running() reports true at once; genKeyLocally clears it
            // again if the alias is rejected.
            running = true;
            genKeyLocally();
        } else if (e.getSource() == cancelButton) {
            dlg.setVisible(false);
        } else if (e.getSource() == helpButton) {
            parent.displayHelp("vkeyman.html", 4000);
        }
    }
    
    private void genKeyLocally() {
        // trim strips the padding from the first list entry, so "secp192r1" followed by spaces
        // becomes "secp192r1".
        curveName = ((String)cbCurveName.getSelectedItem()).trim();
        alias     = tfAlias.getText();
        // An empty alias, or one already in the model, rejects the request with a status message
        // and starts no thread.
        if (alias.length() > 0 && KeymanUtils.isAliasUnique(parent.model, alias)) {
            // Generation runs off the event thread so the dialog stays responsive while the key is
            // built.
            // Disabling Generate and Close keeps a second generation from starting, and the dialog
            // from closing, while this one runs.
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            Thread t = new Thread(this);
            t.start();
        } else {
            setStatus(MSGTYPE_ATTENTION, "Please enter a unique alias string.");
            running = false;
        }
    }

    private void saveProperties() {
        try {
            // The untrimmed item is stored so it matches a combo entry when show reads it back;
            // any failure to store is ignored.
            props.setProperty("ec.curvename", ""+cbCurveName.getSelectedItem());
            storeCertificateProperties("VKeyman properties");
        } catch (Exception e) {}
    }

    /**
     * Implementation of Runnable - run the methods that do the generation.
     */
    public void run() {
        // Generate and Close were disabled before this thread started. They are enabled again on
        // the event thread once generation ends.
        genKey();
        
        // Swing components are updated on the event dispatch thread, so the buttons are re-enabled
        // through invokeLater and not from this worker thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                okButton.setEnabled(true);
                cancelButton.setEnabled(true);
            }
        });
        
        saveProperties();
        // Cleared last, so running() turns false only after genKey and saveProperties have
        // finished.
        running=false;
    }
    
    /**
     * Generate the new key locally and add it to the main window.
     */
    private void genKey() {
        try {
            // Builds the key pair for the trimmed curve name and the alias; its bit length and
            // elapsed time are then read back for the status line.
            eckey = new ECKeyPair(curveName,alias);
            parent.addAndSelect(eckey);
            setStatus(MSGTYPE_OK, "New " + eckey.getKeyLength() + 
                    "-bit EC Key generated, elapsed time : " + eckey.getElapsedTime() + " second(s).");
            success=true;
        } catch (Exception e) {
            // An exception from building or adding the key only sets success to false; the status
            // line is not changed.
            success=false;
        }
    }
    
    /**
     * Reports whether a generation is pending or in progress.
     */
    public synchronized boolean running() {
        return running;
    }
}
