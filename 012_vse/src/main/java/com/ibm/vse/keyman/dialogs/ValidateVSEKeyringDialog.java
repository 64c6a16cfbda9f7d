/*
 * Validates a keyring on the current VSE host: the dialog shows that host's name and IP address
 * and pre-fills the crypto library, sublibrary and member name from it. Validate copies the
 * uppercased field values into fields and starts a worker thread. run() disables the buttons,
 * calls sendJob, and re-enables them. sendJob builds a CIALSIGVJob from the host's job class,
 * system ID and TCP/IP library plus the entered keyring, and sends it with a writer on jobout.txt
 * in the temporary directory. It then records the outcome in the status line, the host's connected
 * flag and success, after which View output asks the parent to display the job output.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.cial.CIALSIGVJob;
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
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Display a window prompting for Crypto- and Keyring Library Name and keyring member name.
 * Compile parameters and call job sending service on the selected VSE.
 * The job output is written to "jobout.txt" in the temporary directory.
 */
public class ValidateVSEKeyringDialog extends KeymanDialog
        implements ActionListener, Runnable {

    public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009 "
            + "   All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
            + "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    private JTextField tfLib;
    private JTextField tfSublib;
    private JTextField tfMemname;
    /**
     * lib, sublib and memname are written on the event thread when Validate is clicked and read by
     * the worker thread in sendJob, so later edits to the text fields do not change a job that is
     * already running.
     */
    private String lib;
    private String sublib;
    private String memname;
    /**
     * Only a file name; sendJob joins it to java.io.tmpdir, and because FileWriter is opened
     * without append, each run replaces the previous output.
     */
    private String outfile = "jobout.txt";
    private JPanel parmsPanel;

    public ValidateVSEKeyringDialog(KeymanMainWindow parent) {
        /* Begin block ------ ValidateVSEKeyringDialog ---- */
        this.parent = parent;
    } /* End -------------- ValidateVSEKeyringDialog ---- */

    /**
     * Show the ValidateVSEKeyring dialog.
     */
    public void show() { /* Begin block -------------------------     show    ---- */
        // --------------------- define GUI components -------------------------
        JPanel panel = new JPanel(new BorderLayout());

        // Modal dialog, so setVisible(true) at the end of show blocks until the dialog is hidden.
        dlg = new JDialog(parent, "Validate VSE Keyring  (CIALSIGV)", true);
        addEscapeListener(dlg);

        //   parms
        // constraints
        parmsPanel = new JPanel(new GridBagLayout());
        panel.add(parmsPanel, BorderLayout.NORTH);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(4, 8, 4, 4);
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy = 0;
        // ----------- VSE name field
        int w = 8;
        addParameter(" ", new JLabel(" "), null, parmsPanel, c);
        addParameter("VSE host", new BlueLabel(parent.getCurrentHost().getVSEName() + " : "
                + parent.getCurrentHost().getIPAddr()), null, parmsPanel, c);
        // Crypto Library Name - refer to options for default
        // ---------------------------------------------------
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        layout.setHgap(0);
        layout.setVgap(0);
        // Zero gaps keep the library field, the dot label and the sublibrary field together, so
        // they read as one LIB . SUBLIB entry in a single parameter row.
        JPanel pan = new JPanel(layout);

        pan.add(tfLib = new JTextField(parent.getCurrentHost().getCryptoLib(), w));
        pan.add(new BlueLabel("  .  "));
        pan.add(tfSublib = new JTextField(parent.getCurrentHost().getCryptoSublib(), w));
        tfLib.setForeground(Color.blue.darker());
        tfSublib.setForeground(Color.blue.darker());
        addParameter("Crypto library", pan, null, parmsPanel, c);

        // Certificate member name - refer to options for default
        // ------------------------------------------------------
        addParameter("Member name",
                tfMemname = new JTextField(parent.getCurrentHost().getMemberName(), w),
                null, parmsPanel, c);

        // Blank spacer row below the entry fields.
        addParameter(" ", new JLabel(" "), null, parmsPanel, c);

        // ------------------------------- status line   (center) ---
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        status = new JLabel();
        p2.add(status);
        panel.add(p2, BorderLayout.CENTER);

        // --------------- bottom buttons (right-aligned)
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("Validate");
        okButton.addActionListener(this);
        p3.add(okButton);
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        p3.add(cancelButton);
        viewButton = new JButton("View output");
        // Stays disabled until run() finishes a call to sendJob, so there is no output to view
        // before the first validation.
        viewButton.setEnabled(false);
        viewButton.addActionListener(this);
        p3.add(viewButton);
        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        p3.add(helpButton);
        panel.add(p3, BorderLayout.SOUTH);


        // ------------ build the dialog  ----------------------------------------

        if (parent.getCurrentHost().getVSEName() == null
                || parent.getCurrentHost().getVSEName().length() == 0
                || parent.getCurrentHost().getIPAddr().length() == 0) {
            // Without a host name or IP address there is nothing to send to, so Validate is
            // disabled and the status line tells the user where to set the host.
            okButton.setEnabled(false);
            setStatus(MSGTYPE_ATTENTION, "VSE Host not specified so far. (Options->VSE Host properties)");
        } else {
            setStatus(MSGTYPE_INFO, "Make sure that the VSE Connector Server is started in non-SSL mode.");
        }

        dlg.getContentPane().add(panel);
        dlg.getRootPane().setDefaultButton(okButton);


        dlg.pack();
        dlg.setResizable(false);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true); // ... wait for completion by user!

    } /* End block -------------------------     show    ---------*/

    /* ------------------- all actions are here --------------------*/
    /**
     * Action handler.
     */
    @Override
    public void actionPerformed(ActionEvent e) { /* Begin block -----   action performed    ------- */
        if (e.getSource() == okButton) {
            lib = tfLib.getText().toUpperCase();
            sublib = tfSublib.getText().toUpperCase();
            memname = tfMemname.getText().toUpperCase();
            // The job runs off the event thread so the dialog stays responsive while it is sent;
            // the new thread enters run().
            new Thread(this).start(); // go to run()
        } else if (e.getSource() == cancelButton) {
            dlg.setVisible(false);
        } else if (e.getSource() == viewButton) {
            parent.viewJobOutput(0);
        } else if (e.getSource() == helpButton) {
            parent.displayHelp("vkeyman.html", HelpConstants.HELP_VALIDATE_KEYRING);
        }
    } /* End block -----   ValidateVSEKeyringDialog -- action performed    ------- */

    /**
     * Re-entry point after receiving the Ok to go...
     */
    @Override
    public void run() { /* Begin block -----   re-entry for validate VSE Keyring dialog    ------- */
        try {
            // Validate and Close are disabled while the job is sent, so the Validate button cannot
            // start a second job from this dialog during the send.
            okButton.setEnabled(false);
            cancelButton.setEnabled(false);
            sendJob();
            // Buttons are re-enabled only when sendJob returns normally; if an exception escapes
            // it, the catch below prints the stack trace and the buttons keep their disabled
            // state.
            okButton.setEnabled(true);
            viewButton.setEnabled(true);
            cancelButton.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } /* End block -----   ValidateVSEKeyringDialog -- run    ------- */

    /**
     * Send the job to VSE and write the job output to a file in the temporary directory.
     */
    private void sendJob() {
        // The keyring is passed as one dotted name built from the snapshot values, for example
        // library CRYPTO and sublibrary KEYRING give CRYPTO.KEYRING.
        CIALSIGVJob job = new CIALSIGVJob(
                parent.getCurrentHost().getJobclass(), parent.getCurrentHost().getSysid(),
                parent.getCurrentHost().getTcpipLibrary(),
                lib + "." + sublib, memname);

        // The trace setting is taken from the main window at send time, so each run uses its
        // current value.
        job.setCIALTrace(parent.getCIALTrace());
        // try-with-resources closes the writer, flushing its buffer to the file, whether sendToVSE
        // succeeds or throws.
        try (PrintWriter maxwr = new PrintWriter(new BufferedWriter(
                    new FileWriter(System.getProperty("java.io.tmpdir")
                    + File.separator + outfile)))) {
            job.sendToVSE(parent.getCurrentHost().getVSESystem(), maxwr);
            setStatus(MSGTYPE_OK, "VSE Keyring " + memname + " verified successfully.");
            // The connected flag on the current host is set true here and false in the catch, so
            // it reflects the result of the latest validation.
            parent.getCurrentHost().setConnected(true);
            success = true;
        } catch (Exception e) {
            // Any failure while opening the file or sending the job ends up here, and its
            // exception message becomes the status text.
            setStatus(MSGTYPE_FAIL, e.getMessage());
            parent.getCurrentHost().setConnected(false);
            success = false;
        }
    } /* End block -----   ValidateVSEKeyringDialog -- sendJob    ------- */
}
