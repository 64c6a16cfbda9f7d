/*
 * Builds and shows a dialog that backs up or restores a VSE library or sublibrary through a job
 * sent to VSE/POWER, using a real tape, a VSAM virtual tape or a remote virtual tape server. The
 * constructor lays out the widgets, then blocks while a console query lists the tape units, and
 * fills the combos from saved settings and the local network interfaces. Pressing start checks the
 * fields, saves them, and queues this panel again as a communication worker; run then fills a job
 * skeleton, submits it, and writes the job output to a temp file that "View output" opens. One run
 * method serves both the tape query and the job, and the queryTapes flag decides which mode runs,
 * so it must be set before each addWorker call.
 */
package com.ibm.vse.navigator.plugin.librarian;

import com.ibm.vse.connector.AlreadyInUseException;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.Configuration;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.JobOutputStream;
import com.ibm.vse.navigator.communication.CommunicationThread;
import com.ibm.vse.navigator.communication.CommunicationWorker;
import com.ibm.vse.navigator.communication.DataConnection;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianLib;
import com.ibm.vse.navigator.mainframe.nodes.librarian.VSELibrarianSubLib;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * VSE library backup/restore
 */
public class SublibBackupRestorePanel extends JPanel implements ActionListener, CommunicationWorker {
    public static final String copyright_notice =
            "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2014" + "    All Rights Reserved." + " US Government Users Restricted Rights - Use, duplication or disclosure" + " restricted by GSA ADP Schedule Contract with IBM Corp.";

    /* Masterframe of this task */
    private JFrame f;

    /* Buttons */
    private JButton okButton, closeButton, browseButton, outputButton;

    /* Our config */
    private Configuration cfg = VSENavigator.getCfg();

    /* Data connection */
    private DataConnection dataConn;

    /* Library / sublibrary name */
    private String libName, sublibName;

    /* Input fields */
    private JComboBox cbServerIP;
    /**
     * Editable combo for the tape unit address; it is filled with three-character units from the
     * console query, and the user may also type a value.
     */
    private JComboBox cbTapeUnit;
    private JTextField tfAwsfile;
    private JTextField tfJobclass;
    private JTextField tfPort;

    /**
     * Joined in one ButtonGroup, so exactly one is selected; the choice decides which fields are
     * enabled and which VTAPESTART and VTAPESTOP text run puts into the skeleton.
     */
    private JRadioButton rbReal, rbVSAM, rbRemote;

    /* Library or sublibrary object */
    private VSEAbstractObject obj;

    /* Status output */
    private JLabel status;

    /* tempfile */
    private File tempfile = null;

    /* Tape unit list */
    private ArrayList<String> tapeUnits = new ArrayList<String>();

    /* Config file settings */
    private static final String cfg_section = "PLUGINS";
    /**
     * Keys under the PLUGINS section; the constructor reads them to preset the fields, and each
     * accepted start press writes them back.
     */
    private static final String cfg_lastip = "SUBLIB.BACKUP.RESTORE.LASTIP";
    private static final String cfg_lastunit = "SUBLIB.BACKUP.RESTORE.LASTUNIT";
    private static final String cfg_lastclass = "SUBLIB.BACKUP.RESTORE.LASTCLASS";
    private static final String cfg_lastport = "SUBLIB.BACKUP.RESTORE.LASTPORT";

    /* Default server port in case user did not supply one */
    private static final int default_server_port = 2386;

    /* Worker mode: query tape units instead of running the job */
    private boolean queryTapes = false;
    /**
     * Console messages from the VOLUME TAPE query, set by run in query mode; it stays null if the
     * query fails or the console is in use, and then getTapeUnits returns an empty list.
     */
    private Vector tapes = null;

    /**
     * Holds ACTION_BACKUP or ACTION_RESTORE; any other value disables the start button in the
     * constructor and makes run return without submitting a job.
     */
    private int action;
    private static final int ACTION_BACKUP = 0;
    private static final int ACTION_RESTORE = 1;

    /* Constructor/Main */
    public SublibBackupRestorePanel(JFrame f, VSEAbstractObject obj, int action) {

        /* remember top frame */
        this.f = f;

        /* remember object */
        this.obj = obj;

        /* Store lib/sublib */
        if (obj instanceof VSELibrarianSubLib) {
            // For a sublibrary the library comes from getLibName and the sublibrary from toString;
            // a null sublibName later selects the LIB= form and the shorter title. If obj is
            // neither type, both names stay null.
            libName = ((VSELibrarianSubLib) obj).getLibName();
            sublibName = ((VSELibrarianSubLib) obj).toString();
        } else if (obj instanceof VSELibrarianLib) {
            libName = ((VSELibrarianLib) obj).toString();
            sublibName = null;
        }

        /* Get data connection */
        dataConn = obj.getHost().getDataConnection();

        /* Layout manager of this panel */
        setLayout(new BorderLayout());

        /* Remember what we do */
        this.action = action;

        /* Constraints for textfiels */
        GridBagConstraints cons = new GridBagConstraints();
        // One constraints object is reused for every panel, so each placement sets gridx and gridy
        // again and resets gridwidth or gridheight after widening them.
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.BOTH;
        cons.weightx = 1.0;
        cons.weighty = 1.0;

        /* Get local IP + hostname */
        String periphery = "127.0.0.1  (Your PC)";
        // Kept outside the try so it can later seed the server combo and keep duplicates out of
        // the interface scan; if the lookup fails it stays null and the hint shows the loopback
        // default.
        InetAddress localhost = null;
        try {
            localhost = InetAddress.getLocalHost();
            String hostname = InetAddress.getLocalHost().getHostName();
            periphery = localhost.getHostAddress() + "  (" + hostname + ")";
        } catch (Exception ex) {
            ;
        }

        // Upper panel holding the parameter panels
        JPanel tmppanel = new JPanel(new GridBagLayout());

        /* Spacer line */
        cons.gridx = 0;
        cons.gridy = 0;
        // Added without constraints, so this spacer uses the layout's defaults.
        tmppanel.add(new JLabel(" "));

        /* local IP for hint only */
        cons.gridx = 0;
        cons.gridy = 1;
        JLabel label = new JLabel("  Your workstation IP:  " + periphery);
        label.setForeground(Color.blue.darker());
        tmppanel.add(label, cons);

        /* Spacer line */
        cons.gridx = 0;
        cons.gridy = 2;
        tmppanel.add(new JLabel(" "), cons);

        JPanel parmpanel = new JPanel(new GridBagLayout());
        parmpanel.setBorder(new TitledBorder("Tape unit and VTAPE infos"));
        
        /* Add tape unit combo */
        JComboBox cbTmp = new JComboBox();
        // addParameter puts the label in column 0 and the combo in column 1 of row 0.
        addParameter("Tape unit", 0, (cbTapeUnit = cbTmp), parmpanel, cons);

        // Panel for tape type
        JPanel tapePanel = new JPanel(new FlowLayout());
        tapePanel.add(rbReal = new JRadioButton("Real tape"), 0);
        tapePanel.add(rbVSAM = new JRadioButton("VSAM VTAPE"), 1);
        tapePanel.add(rbRemote = new JRadioButton("Remove VTAPE"), 2);

        //Group the radio buttons.
        ButtonGroup group = new ButtonGroup();
        group.add(rbReal);
        group.add(rbVSAM);
        group.add(rbRemote);

        rbReal.addActionListener(this);
        rbVSAM.addActionListener(this);
        rbRemote.addActionListener(this);

        // Real tape is the default, which matches the disabled state of the server, port and file
        // fields set below.
        rbReal.setSelected(true);

        cons.gridx = 0;
        cons.gridy = 1;
        // A width of 2 spans the label and field columns; it is set back to 1 at once because the
        // constraints are shared.
        cons.gridwidth = 2;
        parmpanel.add(tapePanel, cons);
        cons.gridwidth = 1;

        /* Add IP combo for remote only*/ 
        cbTmp = new JComboBox();
        // The server IP starts disabled, but parmsOK checks it in every mode, so it is seeded with
        // an address further down.
        addParameter("Server IP or name", 2, (cbServerIP = cbTmp), parmpanel, cons);
        cbServerIP.setEnabled(false);

        /* Add port nr */
        JTextField tf = new JTextField(default_server_port + "");
        // Defaults to 2386; parmsOK requires this text to parse as an int even while the field is
        // disabled.
        addParameter("Port number", 3, (tfPort = tf), parmpanel, cons);
        tfPort.setEnabled(false);

        cons.gridx = 0;
        cons.gridy = 3;
        cons.gridheight = 2;
        // The insets that addParameter set are still on the constraints here and on every later
        // add.
        tmppanel.add(parmpanel, cons);
        cons.gridheight = 1;

        /* Add VTAPE file name */
        JPanel filepanel = new JPanel(new GridBagLayout());
        filepanel.setBorder(new TitledBorder("VTAPE file"));
        // Disabled until VSAM or remote is chosen; real tape mode leaves it empty.
        tfAwsfile = new JTextField("", 30);
        tfAwsfile.setEnabled(false);

        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridheight = 1;
        filepanel.add(tfAwsfile, cons);
        browseButton = new JButton("Browse locally");
        browseButton.setEnabled(false);
        browseButton.addActionListener(this);

        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel9.add(browseButton);

        cons.gridx = 0;
        cons.gridy = 1;
        cons.gridheight = 1;
        filepanel.add(panel9, cons);

        cons.gridx = 0;
        cons.gridy = 5;
        cons.gridheight = 2;
        tmppanel.add(filepanel, cons);

        /* Jobclass */
        JPanel jcPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jcPanel.add(new JLabel("Job class     "));
        // The host's default job class is used first, then replaced by a saved, non-empty value.
        jcPanel.add((tfJobclass = new JTextField(obj.getHost().getDefaultJobClass(), 6)));
        String lastjobclass = cfg.getValue(cfg_section, cfg_lastclass);
        if ((lastjobclass != null) && (lastjobclass.length() > 0))
            tfJobclass.setText(lastjobclass);

        cons.gridx = 0;
        cons.gridy = 7;
        cons.gridheight = 1;
        tmppanel.add(jcPanel, cons);

        /* Add our TempPanel to the main panel */
        add(tmppanel, BorderLayout.NORTH);

        /* Get tape units */
        tapeUnits = getTapeUnits();

        /* Make combo editable */
        cbTapeUnit.setEditable(true);

        /* Put the tape units into combo */
        for (int i = 0; i < tapeUnits.size(); i++)
            cbTapeUnit.addItem("" + tapeUnits.get(i));

        /* Select first entry */
        if (tapeUnits.size() > 0) {
            // The tape query has already run at this point, so with units "280" and "281" found,
            // "280" is preselected.
            cbTapeUnit.setSelectedIndex(0);
        }

        /* Select last used tape unit */
        String s = cfg.getValue(cfg_section, cfg_lastunit);
        // A saved unit is only selected if the query returned it, checked by exact match;
        // otherwise the first queried unit stays selected.
        if (s != null && s.length() > 0 && lastUnitAvail(s)) {
            cbTapeUnit.setSelectedItem(s);
        }

        /* Make combo editable */
        cbServerIP.setEditable(true);

        // The local address is added first and selected; if the local lookup failed, the combo
        // gets values only from the saved IP and the interface scan.
        if (localhost != null) {
            /* Add local IP address */
            cbServerIP.addItem(localhost.getHostAddress());

            /* Select local IP as default */
            cbServerIP.setSelectedItem(localhost.getHostAddress());
        }

        /* Previous host IP ? */
        s = cfg.getValue(cfg_section, cfg_lastip);
        // Also used by the interface scan below to skip the saved address.
        InetAddress vseip = null;
        if (s != null && s.length() > 0) {
            try {
                vseip = InetAddress.getByName(s);
                // If the saved name resolves to the local address, it is not added again; any
                // other address is added and replaces the local default as the selection. Names
                // that cannot be resolved are ignored.
                if (!vseip.equals(localhost)) {
                    String ipname = vseip.getHostAddress();
                    cbServerIP.addItem(ipname);
                    cbServerIP.setSelectedItem(ipname);
                }
            } catch (UnknownHostException e) {
                ;
            }
        }

        /* Add any other IP address too */
        try {
            // Walks every network interface and every address on it.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface ni = (NetworkInterface) en.nextElement();
                for (Enumeration enIP = ni.getInetAddresses(); enIP.hasMoreElements();) {
                    InetAddress ip = (InetAddress) enIP.nextElement();

                    // Skips the saved address, the local address and loopback addresses; when
                    // vseip is null, equals just returns false.
                    if (!ip.equals(vseip) && !ip.equals(localhost) && !ip.isLoopbackAddress()) {
                        String ipname = ip.getHostAddress();
                        cbServerIP.addItem(ipname);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        /* Previous port ? */
        s = cfg.getValue(cfg_section, cfg_lastport);
        // A saved port overrides the 2386 default.
        if (s != null && s.length() > 0) {
            tfPort.setText(s);
        }

        // Information panel
        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Label for ready msg
        status = new JLabel("Make sure the tape is ready");
        status.setForeground(Color.red.darker());
        infoPanel.add(status);

        // Add information panel to class panel
        add(infoPanel, BorderLayout.CENTER);

        // Bottom panel with buttons
        JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Start button
        if (action == ACTION_BACKUP) {
            // The button label follows the action; any unknown action gets the restore label and
            // is disabled below.
            okButton = new JButton("Start Backup");
        } else {
            okButton = new JButton("Start Restore");
        }

        // Add action listener
        okButton.addActionListener(this);

        // Add button to panel
        closePanel.add(okButton);

        // This is the close button
        closeButton = new JButton("Close");

        // Add action listener
        closeButton.addActionListener(this);

        // Add button to panel
        closePanel.add(closeButton);

        // View Output button
        outputButton = new JButton("View output");

        // Add action listener
        outputButton.addActionListener(this);

        // Enabled once a job has run
        outputButton.setEnabled(false);

        // Add button to panel
        closePanel.add(outputButton);

        // Add close panel to class panel
        add(closePanel, BorderLayout.SOUTH);

        // Error: job type unknown
        if (action < ACTION_BACKUP || action > ACTION_RESTORE) {
            // status already exists at this point, so setStatus shows the message.
            setStatus("Error: action is neither backup nor restore.");

            // Disable start button
            okButton.setEnabled(false);
        }

        /* Give frame a correct title */
        f.getContentPane().add(this);
        // Enter in the dialog triggers the start button.
        f.getRootPane().setDefaultButton(okButton);
        if (action == ACTION_BACKUP) {
            if (sublibName != null)
                f.setTitle(libName + "." + sublibName + " - Backup to VTape");
            else
                f.setTitle(libName + " - Backup to VTape");
        } else {
            if (sublibName != null)
                f.setTitle(libName + "." + sublibName + " - Restore from VTape");
            else
                f.setTitle(libName + " - Restore from VTape");
        }

        // Do not allow window resize
        f.pack();
        // The frame is sized before it is placed; setLocationRelativeTo runs after
        // centerFrameInFrame, so its placement is the one that stays.
        f.setResizable(false);
        Utilities.centerFrameInFrame(f, VSENavigator.getNavFrame());
        // Set default close operation (dispose frame)
        f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Center frame
        f.setLocationRelativeTo(VSENavigator.getNavFrame());
        f.setVisible(true);
    }

    /**
     * Linear, case-sensitive exact match against the queried units.
     */
    private boolean lastUnitAvail(String s) {
        for (int i = 0; i < tapeUnits.size(); i++) {
            if (tapeUnits.get(i).equals(s))
                return true;
        }
        return false;
    }

    /**
     * Sets the component name to the label text and leaves the new insets on the shared
     * constraints for later adds.
     */
    private void addParameter(String label, int y, JComponent component, JPanel panel, GridBagConstraints cons) {
        // Label + text field
        JLabel l = new JLabel(label);
        // Constraints for label
        cons.gridx = 0;
        cons.gridy = y;
        cons.insets = new Insets(2, 2, 2, 14);
        panel.add(l, cons);

        component.setName(label);

        // Constraints for text field
        cons.gridx = 1;
        cons.gridy = y;

        panel.add(component, cons);
    }

    /**
     * Set info text
     */
    public void setStatus(String msg) {
        // The tape query in run may call this from the constructor before the status label exists,
        // so a null label is skipped.
        if (status != null) {
            status.setText(" " + msg);
            status.invalidate();
            status.validate();
            status.repaint();
        }
    }

    /**
     * If user presses a button
     */
    public void actionPerformed(ActionEvent evt) {

        // Button is close button
        if (evt.getSource() == closeButton) {
            // Disposing only closes the window; cancel does nothing, so a job already queued is
            // not stopped.
            f.dispose();
        } else if (evt.getSource() == okButton) {
            // Verify parms
            if (!parmsOK()) {
                // The fields stay as entered so the user can correct them.
                setStatus("Incorrect or incomplete parameters, please correct.");
                return;
            }

            // Write last used stuff back to config
            cfg.setValue(cfg_section, cfg_lastip, cbServerIP.getSelectedItem() + "");
            cfg.setValue(cfg_section, cfg_lastunit, cbTapeUnit.getSelectedItem() + "");
            cfg.setValue(cfg_section, cfg_lastclass, tfJobclass.getText() + "");
            cfg.setValue(cfg_section, cfg_lastport, tfPort.getText());

            /* Disable the OK button temporarily */
            okButton.setEnabled(false);

            // Set status msg
            if (action == ACTION_BACKUP) {
                setStatus("Backup running ... ");
            } else {
                setStatus("Restore running ... ");
            }

            /* Disable the OK button temporarily */
            okButton.setEnabled(false);

            // No tape query -> real run
            queryTapes = false;
            // The worker is only queued when isSendingBlocked(true) returns false; otherwise
            // nothing is queued here. queryTapes was just cleared so run submits the job.
            if (!dataConn.isSendingBlocked(true)) {
                dataConn.addWorker(this);
            }

        } else if (evt.getSource() == browseButton) {
            // The pattern is passed as the default file name; the chosen directory and file name
            // are joined into the full path.
            final FileDialog dialog = new FileDialog(f, "Select AWS tape file", FileDialog.LOAD);
            dialog.setFile("*.aws; *.raws");
            dialog.setVisible(true);
            // Returned from dialog, check for file
            if (dialog.getFile() != null) {
                tfAwsfile.setText(dialog.getDirectory() + dialog.getFile());
            }
        } else if (evt.getSource() == outputButton) {
            // Open job output in the configured viewer
            String cmd = VSENavigator.getFileTypeController().getCfg().getValue("VIEWER", "FILE");

            // Only the part of the viewer command before the first blank is used, e.g. "viewer.exe
            // -x" gives "viewer.exe"; the temp file path is passed as one argument, so blanks in
            // the path do not split it.
            int blank = cmd.indexOf(" ");
            String s1 = blank < 0 ? cmd : cmd.substring(0, blank);
            // tempfile is set by createOutputFile after a job, and this button is only enabled
            // after a successful run.
            String s2 = tempfile.getAbsolutePath();

            String[] args = new String[] { s1, s2 };
            try {
                Runtime.getRuntime().exec(args);
            } catch (IOException ioe) {
                setStatus(ioe.getMessage());
            }
        } else if (evt.getSource() == rbReal && rbReal.isSelected()) {
            // Real tape needs no server, port or file, so those fields are disabled and the file
            // name is cleared.
            cbServerIP.setEnabled(false);
            tfPort.setEnabled(false);
            tfAwsfile.setEnabled(false);
            browseButton.setEnabled(false);
            tfAwsfile.setText("");
            status.setText("Make sure the tape is ready");
        } else if (evt.getSource() == rbVSAM && rbVSAM.isSelected()) {
            cbServerIP.setEnabled(false);
            tfPort.setEnabled(false);
            tfAwsfile.setEnabled(true);
            browseButton.setEnabled(false);
            // LIBRBKP has seven characters, the longest VSAM name parmsOK accepts.
            tfAwsfile.setText("LIBRBKP");
            status.setText("Make sure the VTAPE Server is started");
        } else if (evt.getSource() == rbRemote && rbRemote.isSelected()) {
            cbServerIP.setEnabled(true);
            tfPort.setEnabled(true);
            tfAwsfile.setEnabled(true);
            browseButton.setEnabled(true);
            String def;
            // E.g. library PRD2 and sublibrary CONFIG give "Backup_PRD2.CONFIG.aws".
            if (sublibName != null)
                def = "Backup_" + libName + "." + sublibName + ".aws";
            else
                def = "Backup_" + libName + ".aws";
            tfAwsfile.setText(def);
            status.setText("Make sure the VTAPE Server is started");
        }

    }

    /**
     * Check if parms OK
     */
    private boolean parmsOK() {

        /* IP etc ? */
        if (cbServerIP.getSelectedItem() == null || (cbServerIP.getSelectedItem() + "").length() == 0)
            return false;

        /* Tape unit ? */
        if (cbTapeUnit.getSelectedItem() == null || (cbTapeUnit.getSelectedItem() + "").length() < 3)
            return false;

        /* Port filled in ? */
        if (tfPort.getText().length() == 0)
            return false;

        /* Port a number ? */
        try {
            // Reached only when the server IP is not empty, the tape unit has at least three
            // characters and the port is not empty; the port must be an int, with no range check,
            // so "99999" passes.
            Integer.parseInt(tfPort.getText());
        } catch (NumberFormatException e) {
            return false;
        }

        /* Job class ? */
        if (tfJobclass.getText() == null || tfJobclass.getText().length() != 1) {
            // The job class must be exactly one character.
            return false;
        }

        /* File name for VSAM good enough ? */
        if (rbVSAM.isSelected() && (tfAwsfile.getText().length() == 0 || tfAwsfile.getText().length() > 7)) {
            // A VSAM file name needs 1 to 7 characters: "LIBRBKP" passes, "LIBRBKP1" fails.
            return false;
        }

        /* File name for Remote good enough ? */
        if (rbRemote.isSelected() && (tfAwsfile.getText().length() == 0)) {
            // A remote file name only has to be non-empty; its length is handled by buildCommand.
            return false;
        }

        // Everything looks good
        return true;
    }

    // ------------------------------------------------------------------
    // CommunicationWorker interface
    // ------------------------------------------------------------------

    /**
     * Init is called before the worker starts
     */
    public void init(CommunicationThread ct) {

    }

    /**
     * Run: query tape units or run the backup/restore job
     */
    public void run(CommunicationThread ct) {

        // ------ Get connected tape drives ------
        if (queryTapes) {
            // Query mode: the reply to VOLUME TAPE is stored in tapes for getTapeUnits, which
            // waits in waitForWorkerFinished.
            try {
                // Execute query
                tapes = obj.getHost().getVSESystem().getVSEConsole().execute("VOLUME TAPE", "AR", "AR 0015 1I40I", 60);
            } catch (AlreadyInUseException e) {
                // tapes stays null, so the combo starts empty and the user types the unit.
                JOptionPaneInvoker.showMessageDialog(this, "The VSE console is already in use by you (e.g. through II console).\n Because of this the list of tapes CUUs can not be determined.\nYou will need to enter the tape CUU manually in the following dialog.", "VSE Navigator", JOptionPane.INFORMATION_MESSAGE, false);
            } catch (Throwable e) {
                // This runs from the constructor before the buttons exist, so both are checked for
                // null.
                setStatus("Error: " + e.toString());
                if (outputButton != null)
                    outputButton.setEnabled(false);
                if (okButton != null) {
                    okButton.setEnabled(false);
                }
                obj.getHost().getDataConnection().displayMsgForException(e, this);
            }
            // Query mode never goes on to submit a job.
            return;
        }

        // ------ Do backup/restore during actual run ------
        String primarymsg = "";
        try {
            // Determine skeleton name
            String skelName = null;
            // An unknown action returns without a job and leaves the start button as it is.
            switch (action) {
                case ACTION_BACKUP:
                    skelName = "libr_backup.skl";
                    break;
                case ACTION_RESTORE:
                    skelName = "libr_restore.skl";
                    break;
                default:
                    return;
            }

            VSEPower power = obj.getHost().getVSESystem().getVSEPower();

            // The job text is built in memory and later read back as an input stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintWriter pout = new PrintWriter(out);

            // Get skeleton
            SkeletonParser skelParser = new SkeletonParser(SkeletonParser.getSkeleton(skelName));

            // Do variable replacement
            Properties props = new Properties();

            // E.g. "SUBLIB=PRD2.CONFIG" for a sublibrary or "LIB=PRD2" for a whole library.
            if (sublibName != null)
                props.setProperty("OBJ", "SUBLIB=" + libName + "." + sublibName);
            else
                props.setProperty("OBJ", "LIB=" + libName);
            props.setProperty("JOBCLASS", tfJobclass.getText());
            if (rbReal.isSelected()) {
                // For unit 280 the start text is two job lines, "// PAUSE PLEASE MOUNT A TAPE ON
                // UNIT 280" and "MTC REW,280"; the stop text is "MTC RUN,280".
                props.setProperty("VTAPESTART", "// PAUSE PLEASE MOUNT A TAPE ON UNIT " + cbTapeUnit.getSelectedItem()
                        + "\nMTC REW," + cbTapeUnit.getSelectedItem());
                props.setProperty("VTAPESTOP", "MTC RUN," + cbTapeUnit.getSelectedItem());
            }else if(rbVSAM.isSelected()){
                // "VSAM" marks the VSAM location, and the "0" port is ignored by buildCommand in
                // that case.
                props.setProperty("VTAPESTART", buildCommand("" + cbTapeUnit.getSelectedItem(), "VSAM", "0", tfAwsfile.getText(), action == ACTION_RESTORE));
                props.setProperty("VTAPESTOP", "VTAPE STOP,UNIT="+cbTapeUnit.getSelectedItem());
            } else if(rbRemote.isSelected()){
                // The server and port are joined by buildCommand into LOC=server:port.
                props.setProperty("VTAPESTART", buildCommand("" + cbTapeUnit.getSelectedItem(), "" + cbServerIP.getSelectedItem(), tfPort.getText(), tfAwsfile.getText(), action == ACTION_RESTORE));
                props.setProperty("VTAPESTOP", "VTAPE STOP,UNIT="+cbTapeUnit.getSelectedItem());
            }
            // UNIT is set in every mode, even when no tape type matched above.
            props.setProperty("UNIT", "" + cbTapeUnit.getSelectedItem());

            skelParser.setVariables(props);
            skelParser.process(pout);
            // Closing flushes the PrintWriter into the byte buffer; without it, toByteArray could
            // miss the buffered text.
            pout.close();

            // Execute job
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
            JobOutputStream output = new JobOutputStream();

            // Submits the job and collects its output in the JobOutputStream.
            power.executeJob(dis, output);

            // Store job output
            createOutputFile(output);

            // Set returned msg
            setStatus("Job finished, MAX RC = " + output.getMaxRC());

            // Both buttons become usable again after success, so the user can view the output or
            // start another run.
            outputButton.setEnabled(true);
            okButton.setEnabled(true);
        } catch (Throwable ex) {
            setStatus("Error: " + ex.toString());
            // The start button is re-enabled so the user can retry, while output viewing is turned
            // off.
            outputButton.setEnabled(false);
            okButton.setEnabled(true);

            // Shows the connection's message for the failure in addition to the status text.
            obj.getHost().getDataConnection().displayMsgForException(ex, this);
        }

    }

    /**
     * Cancel -- no cancel
     */
    public void cancel(CommunicationThread communicationThread) {
        // cancel not possible
    }

    /**
     * Called when the worker is done
     */
    public void done(CommunicationThread ct) {
    }

    // Build AWS command
    private String buildCommand(String cuu, String remote, String port, String file, boolean restore) {
        // Remote location includes the port
        if (!remote.equalsIgnoreCase("VSAM"))
            remote = remote + ":" + port;

        String tmp = "VTAPE START,UNIT=" + cuu + ",LOC=" + remote;

        // VSAM file names are uppercased and written as one FILE operand.
        if (remote.equalsIgnoreCase("VSAM")) {
            tmp += ",FILE='" + file.toUpperCase() + "'";
        } else {
            // Backslashes are not allowed in command -> switch
            file = file.replace('\\', '/');
            // break into pieces
            while (file.length() > 100) {
                // Long remote paths are split into 100-character FILE operands: a 250-character
                // path gives pieces of 100, 100 and 50.
                tmp += ",FILE='" + file.substring(0, 100) + "'";
                file = file.substring(100);
            }
            // An empty remainder adds no further FILE operand.
            if (file.length() > 0)
                tmp += ",FILE='" + file + "'";
        }

        // READ for restore, SCRATCH for backup.
        if (restore) {
            tmp += ",READ";
        } else {
            tmp += ",SCRATCH";
        }

        // rc collects the finished command lines; pad is empty for the first line and 15 blanks on
        // later lines.
        String rc = "";
        String pad = "";

        // Continuation lines start in column 16
        while (pad.length() + tmp.length() > 71) { // 71 chars minus continuation char C
            // Each line that is too long carries 72 characters of text, padding included, followed
            // by C; a 100-character command gives 72 characters plus C, then 15 blanks and the
            // remaining 28.
            rc += pad + tmp.substring(0, 72 - pad.length()) + "C\n";
            tmp = tmp.substring(72 - pad.length());
            // Pad continuation lines to 15 chars
            while (pad.length() < 15)
                pad += " ";
        }
        // Whatever is left after the loop becomes the last line, without a continuation mark.
        if (tmp.length() > 0)
            rc += pad + tmp;
        return rc;
    }

    /**
     * Create temp file for job output
     */
    private void createOutputFile(JobOutputStream buffer) {
        try {
            // A fresh temp file is created on each run, replacing the reference to any earlier
            // output file.
            tempfile = Utilities.CommonGetTempFile(null);
            FileWriter writer = new FileWriter(tempfile);
            Vector theLines = buffer.getAllLines();
            // Write lines of job output to file
            for (int i = 0; i < theLines.size(); i++) {
                // Each output line is written followed by the platform line separator.
                writer.write((String) theLines.elementAt(i));
                writer.write(System.getProperty("line.separator"));
            }
            writer.close();
        } catch (IOException ioe) {
            // On failure only a stack trace is printed; the status still reports the job's return
            // code.
            ioe.printStackTrace();
        }
    }

    private ArrayList<String> getTapeUnits() {
        ArrayList result = new ArrayList<String>();

        // The flag must be set before queuing, because run reads it to choose the query mode.
        queryTapes = true;
        this.dataConn.addWorker(this);
        // Blocks the constructor until the query worker finishes or the global timeout passes,
        // showing the given text meanwhile.
        this.dataConn.waitForWorkerFinished(this, VSENavigator.getGlobalTimeout(), "Scanning for tapes...");

        // Extract tape unit infos
        if (tapes != null) {
            for (Iterator<VSEConsoleMessage> it = tapes.iterator(); it.hasNext();) {
                VSEConsoleMessage cmsg = it.next();
                // The unit is read from message characters 8 to 10 and trimmed.
                String tapeUnit = cmsg.getMessage().substring(8, 11).trim();
                // Drops entries shorter than two characters and the "CUU" and "1I4" values; a
                // two-character unit such as "80" is padded to "080".
                if (tapeUnit.length() > 1 && !tapeUnit.equals("CUU") && !tapeUnit.equals("1I4")) {
                    // Pad to three chars
                    while (tapeUnit.length() < 3)
                        tapeUnit = "0" + tapeUnit;

                    result.add(tapeUnit);
                }
            }
        }

        return result;
    }

}
