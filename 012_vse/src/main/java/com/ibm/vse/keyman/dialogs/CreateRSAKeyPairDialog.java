/*
 * Shows a modal dialog with two tabs that creates an RSA key pair either locally, as an RSAKeyPair
 * added to the main window, or on the VSE host, by submitting a CIALSRVR job that runs GENRSAPK
 * into a library member. show builds both tabs from the stored properties and the current host's
 * settings. The Generate button reaches actionPerformed, which picks the local or mainframe
 * validator from the selected tab; each validator records its choice in action and starts a worker
 * thread. run dispatches on action to genKey1 or genKey2, then re-enables the buttons, saves the
 * local key length and clears the running flag. In wizard mode the dialog is never shown and
 * generation is always local.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.cial.CIALSRVRJob;
import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.RSAKeyPair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * This dialog asks for a key length and generates an RSA key pair, either
 * locally or on the mainframe.
 * 
 * A locally generated key is stored in an instance of RSAKeyPair and made
 * available to the caller by getKey().
 */
public class CreateRSAKeyPairDialog extends KeymanDialog implements ActionListener,Runnable {

    public static final String COPYRIGHT_notice =
        "Licensed Materials - Property of ExampleCo " +
            "(C) Copyright ExampleCo 2009  "+
                "  All Rights Reserved. US Government Users Restricted Rights - " +
                    "Use, duplication or disclosure restricted by GSA ADP Schedule " + 
                        "Contract with ExampleCo.";

    /**
     * Key lengths for the local tab; the first entry is padded and is trimmed before parsing.
     */
    private JComboBox<String> cbKeylen;
    /**
     * Key lengths for the Mainframe tab; the entries are unpadded, so they are parsed without
     * trimming, and this choice is never saved to the properties.
     */
    private JComboBox<String> cbKeylen2;
    private JTextField tfAlias;
    private JTextField tfLib;
    private JTextField tfSublib;
    private JTextField tfName;
    /**
     * Trimmed copies of the three mainframe fields, taken on the event thread before genKey2 reads
     * them on the worker thread.
     */
    private String lib,sublib,name;
    private JPanel localPanel;
    private JPanel hostPanel;
    private JTabbedPane tPane;
    private String titleText = "Generate new RSA key";
    /**
     * Bit length parsed from the combo box of the chosen path, e.g. "2048" gives 2048.
     */
    private int keylen;
    private volatile boolean running = false;
    private boolean calledFromWizard = false;
    /**
     * Stored in the inherited action field so that run knows which generation path the validator
     * chose.
     */
    private final int GENKEY_LOCAL=0;
    private final int GENKEY_MAINFRAME=1;
    /**
     * Set only by genKey1; mainframe generation leaves it unchanged.
     */
    private RSAKeyPair rsakey;
    private JPanel parmsPanel;

    public CreateRSAKeyPairDialog(KeymanMainWindow parent) {
        this.parent=parent;
    }

    /**
     * Presses the OK button programmatically, e.g. when driven by a wizard.
     */
    public void clickOK() {
        // doClick fires actionPerformed with okButton as the source, so this runs the same path as
        // a real click; okButton exists only after show has run.
        okButton.doClick();
    }

    public JPanel getPanel() {
        return localPanel;
    }

    /**
     * Return the newly-created RSA key object.
     * @return RSAKeyPair the new key.
     */
    public RSAKeyPair getKey() {
        return rsakey;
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
        // The Local and Mainframe tabs share one Generate button; actionPerformed checks which tab
        // is selected.
        tPane = new JTabbedPane();
        
        parmsPanel = new JPanel(new GridBagLayout());
        myPanel.add(parmsPanel,BorderLayout.NORTH);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.insets=new Insets(4, 8, 4, 4);
        gbc.weightx=1.0;
        gbc.weighty=1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        props=new Properties();
        loadCertificateProperties();
        
        localPanel = new JPanel(new GridBagLayout());
        tPane.addTab("Local", localPanel);
        int tflen = 8;
        addParameter(" ", new JLabel(" "), null, localPanel, gbc);
        addParameter("Key length", cbKeylen = new JComboBox(), null, localPanel, gbc);
        addParameter("Alias", tfAlias = new JTextField(
                        KeymanUtils.getNextAlias("vseKey",parent), tflen), null, localPanel, gbc);
        String padding = "         ";
        // The prototype value sets the combo box width from this sample string instead of from its
        // items.
        cbKeylen.setPrototypeDisplayValue("xxxxxxxxxx");
        cbKeylen.addItem("512"+padding);
        cbKeylen.addItem("1024");
        cbKeylen.addItem("2048");
        cbKeylen.addItem("4096");
        // The saved value is the untrimmed item, so a saved padded "512" still matches; a value
        // not in the list leaves the first entry selected.
        cbKeylen.setSelectedItem(props.getProperty("rsakey.keylen","2048"));

        InfoPanel ip = new InfoPanel();
        ip.addRow("This function creates a new local RSA key in Keyman/VSE. ");
        ip.addRow("This key must then be uploaded to VSE and cataloged in a PRVK member.");
        ip.addRow("Key lengths greater than 1024 require cryptographic");
        ip.addRow("hardware on the mainframe for using such keys later.");
        gbc.gridx = 0;
        gbc.gridy = 3;
        // The info panel spans both columns; gridwidth goes back to 1 below for the spacer rows.
        gbc.gridwidth = 2;
        localPanel.add(ip, gbc);

        gbc.gridwidth = 1;
        addParameter(" ", new JLabel(" "), null, localPanel, gbc);
        addParameter(" ", new JLabel(" "), null, localPanel, gbc);

        // Panel 2 - generate on mainframe using crypto card
        hostPanel = new JPanel(new GridBagLayout());
        tPane.addTab("Mainframe", hostPanel);
        JPanel namePanel,namePanel2;
        FlowLayout fl= new FlowLayout(FlowLayout.LEFT); fl.setHgap(0); fl.setVgap(0);
        // The constraints object carries over from the local tab, so its width, column and row are
        // reset before the host panel is filled.
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        addParameter(" ", new JLabel(" "), null, hostPanel, gbc);
        addParameter("Keyring library", namePanel = new JPanel(fl), null, hostPanel, gbc);
        addParameter("VSE Library Member", namePanel2 = new JPanel(fl), null, hostPanel, gbc);
        addParameter("Key length", cbKeylen2 = new JComboBox(), null, hostPanel, gbc);
        // Library, sublibrary and member name are prefilled from the current host's crypto
        // settings.
        tfLib = new JTextField(parent.getCurrentHost().getCryptoLib(), tflen);
        tfLib.setForeground(Color.blue.darker());
        namePanel.add(tfLib);
        namePanel.add(new JLabel("  .  "));
        tfSublib = new JTextField(parent.getCurrentHost().getCryptoSublib(), tflen);
        tfSublib.setForeground(Color.blue.darker());
        namePanel.add(tfSublib);
        tfName = new JTextField(parent.getCurrentHost().getMemberName(), tflen);
        tfName.setForeground(Color.blue.darker());
        namePanel2.add(tfName);
        // The member type is fixed, so only the member name is editable.
        namePanel2.add(new JLabel("  .  PRVK"));
        cbKeylen2.setPrototypeDisplayValue("xxxxxxxxxx");
        cbKeylen2.addItem("512");
        cbKeylen2.addItem("1024");
        cbKeylen2.addItem("2048");
        cbKeylen2.addItem("4096");
        // Unlike the local tab, this default is always 2048 and is not read from the properties.
        cbKeylen2.setSelectedItem("2048");

        InfoPanel ip2 = new InfoPanel();
        ip2.addRow("This function generates a new RSA key directly on the mainframe");
        ip2.addRow("using a Crypto Express CCA coprocessor card. Crypto Express2 cards");
        ip2.addRow("can create keys up to 2048 bits, Crypto Express3 and later can create");
        ip2.addRow("keys up to 4096 bits. This function requires ZP15F411 up to ZP15F419.");
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        hostPanel.add(ip2, gbc);

        // Button for job output....
        viewButton=new JButton("View job output");
        // Starts disabled; run enables it after each generation, and genKey2 also enables it once
        // the job has been sent.
        viewButton.setEnabled(false);
        viewButton.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        hostPanel.add(viewButton, gbc);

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
        allPanel.add(tPane, BorderLayout.NORTH);
        tPane.setSelectedComponent(localPanel);
        allPanel.add(statPanel, BorderLayout.CENTER);
        allPanel.add(okPanel, BorderLayout.SOUTH);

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
            running = true;
            // In wizard mode only the local panel is used, so generation is always local whatever
            // the hidden tab state is.
            if (calledFromWizard || tPane.getSelectedComponent().equals(localPanel)) {
                genKeyLocally();
            } else {
                genKeyOnMainframe();
            }
        } else if (e.getSource() == cancelButton) {
            dlg.setVisible(false);
        } else if (e.getSource() == viewButton) {
            parent.viewJobOutput(0);
        } else if (e.getSource() == helpButton) {
            parent.displayHelp("vkeyman.html", HelpConstants.HELP_GEN_KEY);
        }
    }

    private void genKeyLocally() {
        // Trims the padding off the first entry before parsing, so "512" followed by spaces gives
        // 512; the other entries are plain numbers.
        keylen    = new Integer(((String)cbKeylen.getSelectedItem())
                .trim()).intValue();
        alias     = tfAlias.getText();
        // An empty alias, or one already in the model, rejects the request with a status message
        // and starts no thread.
        if (alias.length() > 0 && KeymanUtils.isAliasUnique(parent.model, alias)) {
            action = GENKEY_LOCAL;
            // Only Generate is disabled here; run disables Close and View once the thread starts.
            okButton.setEnabled(false);
            Thread t = new Thread(this);
            t.start();
        } else {
            setStatus(MSGTYPE_ATTENTION, "Please enter a unique alias string.");
            running = false;
        }
    }

    private void genKeyOnMainframe() {
        // This status shows even when the check below fails, and the attention message then
        // replaces it.
        setStatus(MSGTYPE_PROCESSING, "Submitting CIALSRVR job ...");
        keylen    = new Integer((String)cbKeylen2.getSelectedItem()).intValue();
        lib    = tfLib.getText().trim();
        sublib = tfSublib.getText().trim();
        name   = tfName.getText().trim();
        // All three names must be non-empty after trimming; otherwise no job is submitted.
        if (lib.length() > 0 && sublib.length() > 0 && name.length() > 0) {
            action = GENKEY_MAINFRAME;
            okButton.setEnabled(false);
            Thread t = new Thread(this);
            t.start();
        } else {
            setStatus(MSGTYPE_ATTENTION, "Please enter a lib, sublib, and member name.");
        }
    }

    private void saveProperties() {
        // Only the local tab's key length is saved, whichever path ran; failures to store are
        // ignored.
        props.setProperty("rsakey.keylen", ""+cbKeylen.getSelectedItem());
        try {
            storeCertificateProperties("VKeyman properties");
        } catch (Exception e) {}
    }

    /**
     * Implementation of Runnable - run the methods that do the generation.
     */
    public void run() {
        cancelButton.setEnabled(false);
        viewButton.setEnabled(false);
        // Wizard mode forces the local path regardless of action.
        if (calledFromWizard || action==GENKEY_LOCAL) { 
            genKey1();
        } else if (action==GENKEY_MAINFRAME) { 
            genKey2();
        }
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
        viewButton.setEnabled(true);
        // Properties are saved after every run, whether or not generation succeeded.
        saveProperties();
        // Cleared last, so running() turns false only after generation and saving have finished.
        running=false;
    }
    
    /**
     * Generate the new key locally and add it to the main window.
     */
    private void genKey1() {
        // Generates the pair with the parsed bit length and the alias, then adds it to the main
        // window and selects it there.
        rsakey = new RSAKeyPair(keylen,alias);
        parent.addAndSelect(rsakey);
        setStatus(MSGTYPE_OK, "New " + rsakey.getKeyLength() + 
                "-bit Key generated, elapsed time : " + rsakey.getElapsedTime() + " second(s).");
        success=true;
        // When the first prime is smaller than the second, a warning replaces the success message,
        // but success stays true and the key has already been added.
        if (rsakey.getPrime1().compareTo(rsakey.getPrime2()) < 0) {
            setStatus(MSGTYPE_FAIL, "*** Warning: New " + rsakey.getKeyLength() + 
                    "-bit Key generated, but p < q.");
        }
    }

    /**
     * Generate the new key on the mainframe using CIALSRVR and the "GENRSAPK" command.
     */
    private void genKey2() {
        // Library and sublibrary are joined with a dot, e.g. lib CRYPTO and sublib KEYS give
        // CRYPTO.KEYS.
        String lname = lib + "." + sublib;

        // The job uses the current host's job class, system id and TCP/IP library, together with
        // the target library, member name and the default CIALSRVR port.
        CIALSRVRJob job =
            new CIALSRVRJob(
                    parent.getCurrentHost().getJobclass(),
                    parent.getCurrentHost().getSysid(),
                    parent.getCurrentHost().getTcpipLibrary(),
                    lname,
                    name,
                    CIALSRVRJob.DEFAULT_PORT_NUMBER);
        job.setCIALTrace(parent.getCIALTrace());
        // The command is GENRSAPK followed by the bit length, e.g. "GENRSAPK 2048".
        job.setCommand("GENRSAPK " + keylen);
        try {
            // Job output goes to jobout.txt in the JVM temp directory; FileWriter replaces any
            // earlier file of that name.
            PrintWriter writer = new PrintWriter(
                    new BufferedWriter(
                            new FileWriter(System.getProperty("java.io.tmpdir")+ 
                                    File.separator + "jobout.txt")));
            job.setConnectionManager(parent.getConnectionMgr());
            // Sends the job to the host's VSE system through the main window's connection manager
            // and writes its output through writer; an exception here skips the success status.
            job.sendToVSE(parent.getCurrentHost().getVSESystem(), writer);
            viewButton.setEnabled(true);
            setStatus(MSGTYPE_OK, "New " + keylen + "-bit RSA key written into " + lname + 
                    "(" + name + ")");
        } catch (Exception e) {
            // On any failure the exception message is shown, the current host is marked
            // disconnected and the host status display is refreshed.
            setStatus(MSGTYPE_FAIL, e.getMessage());
            parent.getCurrentHost().setConnected(false);
            parent.setHostStatus();
        }
    }

    /**
     * Reports whether a generation is pending or in progress.
     */
    public synchronized boolean running() {
        return running;
    }
}
