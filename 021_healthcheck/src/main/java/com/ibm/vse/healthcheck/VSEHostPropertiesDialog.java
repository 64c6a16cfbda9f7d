/*
 * Shows a modal Swing dialog for the host list held in the application's tree data. The user picks
 * a host by name, edits its settings on a General tab and a BSM tab, and adds, deletes or changes
 * hosts. show() builds every component, fills the host combo box and blocks until the dialog is
 * closed; the buttons and the combo box all report to actionPerformed, which dispatches to
 * newHost, addHost, cancel, deleteHost and changeHost. The dialog has two modes: normal, where a
 * host is selected and Close, New, Delete and Change apply, and new-host mode, entered by New and
 * left by Add or Cancel, where the combo box is editable and Close, New, Delete and Change are
 * disabled. setFieldsToHost copies a host into the fields whenever the selection changes, and
 * addHost and changeHost read the fields back, normalizing or defaulting each value.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog for viewing, adding, changing and deleting VSE hosts.
 */
public class VSEHostPropertiesDialog implements ActionListener, FocusListener, WindowListener  {
    public static final String copyright_notice =
        "Licensed Materials - Property of Example Vendor " +
        "(C) Copyright Example Vendor 2004    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * Source of the tree data, the parent frame, the data pools and the help provider; set once in
     * the constructor and read by show() and the handlers.
     */
    private VSEHealth application;

    private HealthFrame parentFrame;  // the main systems health frame
    private JDialog hostDialog;       // the host properties dialog
    private DataTreeModel treeData;   // tree data including host objects

    private JLabel label;
    private JLabel ipLabel;
    private JLabel portLabel;
    private JLabel userLabel;
    private JLabel jobLabel;
    private JLabel lstLabel;
    private JLabel pwdLabel;
    private JLabel hostnameLabel;
    private JLabel statusLabel;

    /**
     * Password and its confirmation; checkPowerPwd compares their raw texts.
     */
    private JPasswordField tfPowerPwd;
    private JPasswordField tfPowerPwd2;
    private JTextField ipField;
    private JTextField portField;
    private JTextField userField;
    private JTextField jobField;
    private JTextField lstField;  // list class
    private JTextField cicsField;
    private JTextField tcpipField;
    private JTextField memoField;
    private JTextField statTransNameField;

    /**
     * BSM control file ID and catalog ID; addHost reads them as typed, while changeHost passes
     * them through vsamFileID_OK first.
     */
    private JTextField tfBsmFileName;
    private JTextField tfBsmFileCatalog;

    /**
     * Holds host names as Strings; the handlers look each host up again by name through treeData,
     * so names must be unique, which addHost enforces.
     */
    private JComboBox hostnameBox;

    private JButton closeButton;
    private JButton helpButton;
    private JButton newButton;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton changeButton;

    /**
     * Grouped in show(), so exactly one is selected; stored on the host as the strings slow,
     * medium and fast.
     */
    private JRadioButton rbSlow;
    private JRadioButton rbMedium;
    private JRadioButton rbFast;

    /**
     * Constructor for Host Properties Dialog
     */
    public VSEHostPropertiesDialog(VSEHealth application) {
        this.application = application;
    }

    public void show(VSEHost hostToDisplay) {
        // Grid size handed to PowerGridLayout; the same values place the status line and the
        // button panel at the bottom rows (height - 1 and height - 5).
        int width = 76; int height = 54;
        JPanel mainPanel = new JPanel(new BorderLayout());
        JTabbedPane tPane = new JTabbedPane();

        treeData = application.getTreeData();
        parentFrame = application.getHealthFrame();
        // Modal dialog owned by the main frame, so setVisible(true) at the end of this method
        // blocks until Close hides it. A new JDialog is built on each call, so the instance can be
        // shown again after actionPerformed has disposed and dropped the previous one.
        hostDialog = new JDialog(parentFrame, "VSE Host - Properties", true);
        // Only windowClosing acts; it routes the title-bar close through the Close button.
        hostDialog.addWindowListener(this);

        // ----- GENERAL TAB - START
        PowerGridLayout layout = new PowerGridLayout(width, height);
        JPanel generalPanel = new JPanel();
        generalPanel.setLayout(layout);
        tPane.addTab("General", generalPanel);

        ipLabel = new JLabel("IP Address");
        layout.setLayoutInfo(ipLabel, 2, 7, 24, 3);
        generalPanel.add(ipLabel);
        ipField = new JTextField();
        layout.setLayoutInfo(ipField, 27, 7, 20, 0);
        generalPanel.add(ipField);

        portLabel = new JLabel("Port");
        layout.setLayoutInfo(portLabel, 2, 11, 24, 3);
        generalPanel.add(portLabel);
        portField = new JTextField();
        layout.setLayoutInfo(portField, 27, 11, 20, 0);
        generalPanel.add(portField);

        userLabel = new JLabel("VSE User");
        layout.setLayoutInfo(userLabel, 2, 15, 24, 3);
        generalPanel.add(userLabel);
        userField = new JTextField();
        layout.setLayoutInfo(userField, 27, 15, 20, 0);
        generalPanel.add(userField);

        jobLabel = new JLabel("VSE Job Class");
        layout.setLayoutInfo(jobLabel, 2, 19, 24, 3);
        generalPanel.add(jobLabel);
        jobField = new JTextField();
        layout.setLayoutInfo(jobField, 27, 19, 10, 0);
        generalPanel.add(jobField);

        lstLabel = new JLabel("LST Class");
        layout.setLayoutInfo(lstLabel, 2, 23, 24, 3);
        generalPanel.add(lstLabel);
        lstField = new JTextField();
        layout.setLayoutInfo(lstField, 27, 23, 10, 0);
        generalPanel.add(lstField);

        label = new JLabel("CICS TS Partition(s)");
        layout.setLayoutInfo(label, 2, 27, 24, 3);
        generalPanel.add(label);
        cicsField = new JTextField();
        layout.setLayoutInfo(cicsField, 27, 27, 20, 0);
        generalPanel.add(cicsField);
        label = new JLabel("like: F2 F5 D1");
        layout.setLayoutInfo(label, 48, 27, 20, 3);
        generalPanel.add(label);

        label = new JLabel("CSI TCP/IP Partition(s)");
        layout.setLayoutInfo(label, 2, 31, 24, 3);
        generalPanel.add(label);
        tcpipField = new JTextField();
        layout.setLayoutInfo(tcpipField, 27, 31, 20, 0);
        generalPanel.add(tcpipField);

        JLabel label = new JLabel("Power Password (Optional)");
        layout.setLayoutInfo(label, 2, 35, 24, 3);
        generalPanel.add(label);
        tfPowerPwd = new JPasswordField();
        layout.setLayoutInfo(tfPowerPwd, 27, 35, 16, 0);
        generalPanel.add(tfPowerPwd);

        // Confirmation field; its raw text must equal tfPowerPwd before changeHost stores the
        // password or Close goes on.
        tfPowerPwd2 = new JPasswordField();
        layout.setLayoutInfo(tfPowerPwd2, 48, 35, 16, 0);
        generalPanel.add(tfPowerPwd2);


        label = new JLabel("Name of STAT transaction");
        layout.setLayoutInfo(label, 2, 39, 24, 3);
        generalPanel.add(label);
        statTransNameField = new JTextField();
        layout.setLayoutInfo(statTransNameField, 27, 39, 10, 0);
        generalPanel.add(statTransNameField);

        label = new JLabel("Machine Group");
        layout.setLayoutInfo(label, 2, 43, 24, 3);
        generalPanel.add(label);

        // The group keeps one machine group selected; Medium starts selected and is also what
        // setFieldsToHost restores for blank or new hosts.
        ButtonGroup bg = new ButtonGroup();
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rbSlow = new JRadioButton("Slow");
        bg.add(rbSlow); p.add(rbSlow);
        rbMedium = new JRadioButton("Medium", true);
        bg.add(rbMedium); p.add(rbMedium);
        rbFast = new JRadioButton("Fast");
        bg.add(rbFast); p.add(rbFast);
        layout.setLayoutInfo(p, 27, 43, 46, 0);
        generalPanel.add(p);

        label = new JLabel("Memo Text");
        layout.setLayoutInfo(label, 2, 49, 24, 3);
        generalPanel.add(label);
        memoField = new JTextField(); 
        layout.setLayoutInfo(memoField, 27, 49, 46, 0);
        generalPanel.add(memoField);

        // Shared message line written by setStatus; it is added to mainPanel between the tabs and
        // the buttons, not to the General tab.
        statusLabel = new JLabel();
        layout.setLayoutInfo(statusLabel, 1, height - 1, width - 2, 3);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

        closeButton = new JButton("Close");
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        buttonPanel.add(helpButton);

        layout.setLayoutInfo(buttonPanel, 1, height - 5, width - 2, 5);
        // ----- GENERAL TAB - END

        // ----- BSM TAB - START
        JPanel temp = new JPanel(new FlowLayout( FlowLayout.LEFT ));

        JPanel bsmPanel = new JPanel(new GridBagLayout());

        temp.add(bsmPanel);
        tPane.addTab("  BSM  ", temp);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;

        // BSM Control File
        JPanel cfPanel = new JPanel(new GridBagLayout());
        cfPanel.setBorder( new TitledBorder("BSM Control File"));
        // The initial texts and the 20-column width are set here; setFieldsToHost overwrites the
        // texts when a host is selected.
        addParameter("Catalog ID", 0, tfBsmFileCatalog = new JTextField("VSESP.USER.CATALOG", 20), cfPanel, c);
        addParameter("File ID", 1, tfBsmFileName = new JTextField("VSE.BSTCNTL.FILE", 20), cfPanel, c);

        // addParameter left its own insets, gridx and gridy in the old constraints, so a fresh
        // object places the control-file panel at cell 0,0 of bsmPanel.
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;

        bsmPanel.add(cfPanel, c);
        // ----- END BSM RELATED

        // ----- HOST SELECTION AND EDIT BUTTONS - START
        // when facing all controls from Host Properties,
        // pane "General" is selected by default.

        hostnameLabel = new JLabel("Host name");
        layout.setLayoutInfo(hostnameLabel, 2, 3, 24, 3);
        generalPanel.add(hostnameLabel);
        hostnameBox = new JComboBox();
        // The listener is registered before the box is filled: adding the first name to the empty
        // box selects it, and setSelectedItem below changes the selection, and each change reaches
        // actionPerformed, which calls setFieldsToHost. For this reason all fields, password
        // fields, radio buttons and BSM fields are built above this point, and this path must not
        // touch the buttons created further down.
        hostnameBox.addActionListener(this);
        hostnameBox.addFocusListener(this);
        ArrayList hostList = treeData.getHostList();
        for (int i = 0; i < hostList.size(); i++) {
            VSEHost host = (VSEHost) hostList.get(i);
            hostnameBox.addItem(host.getHostname());
        }
        // If the requested host's name is not in the list, the non-editable box keeps its current
        // selection, so the first host stays shown.
        if (hostToDisplay != null) {
            hostnameBox.setSelectedItem(hostToDisplay.getHostname());
        }
        layout.setLayoutInfo(hostnameBox, 27, 3, 26, 0);
        generalPanel.add(hostnameBox);

        newButton = new JButton("New");
        newButton.addActionListener(this);
        layout.setLayoutInfo(newButton, 58, 3, 15, 0);
        generalPanel.add(newButton);

        addButton = new JButton("Add");
        addButton.addActionListener(this);
        layout.setLayoutInfo(addButton, 58, 7, 15, 0);
        generalPanel.add(addButton);
        // Add and Cancel are enabled only in new-host mode, which newHost starts.
        addButton.setEnabled(false);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        layout.setLayoutInfo(cancelButton, 58, 11, 15, 0);
        generalPanel.add(cancelButton);
        cancelButton.setEnabled(false);

        deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);
        layout.setLayoutInfo(deleteButton, 58, 15, 15, 0);
        generalPanel.add(deleteButton);
        // With no hosts there is nothing to delete or change; addHost enables both again once a
        // host exists.
        if (hostnameBox.getItemCount() == 0) {
            deleteButton.setEnabled(false);
        }

        changeButton = new JButton("Change");
        changeButton.addActionListener(this);
        layout.setLayoutInfo(changeButton, 58, 19, 15, 0);
        generalPanel.add(changeButton);
        if (hostnameBox.getItemCount() == 0) {
            changeButton.setEnabled(false);
        }

        // ----- HOST SELECTION AND EDIT BUTTONS - END

        // ----- ALL COMPONENTS LAID OUT
        mainPanel.add(tPane, BorderLayout.NORTH);

        mainPanel.add(statusLabel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        hostDialog.getContentPane().add(mainPanel);
        // Enter fires the default button, so it goes through the same password check and
        // changeHost as clicking Close.
        hostDialog.getRootPane().setDefaultButton(closeButton);

        // Closing is handled by windowClosing()
        hostDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        hostDialog.setResizable(true);
        // pack sizes the dialog from the components' preferred sizes, so the centering below must
        // come after it.
        hostDialog.pack();

        // Center the window
        Dimension dialogSize = hostDialog.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1920x1080 screen and a 600x400 dialog give a location of 660, 340.
        hostDialog.setLocation(
            (int) (screenSize.width / 2.0 - (dialogSize.width / 2.0)),
            (int) (screenSize.height / 2.0 - (dialogSize.height / 2.0)));

        // Blocks here until the dialog is hidden, since the dialog is modal.
        hostDialog.setVisible(true);
    }

    /**
     * helper method to add the labels and entry fields to the "BSM" tab
     */
    private void addParameter(
        String text,
        int y,
        JComponent value,
        JPanel panel,
        GridBagConstraints c) {
        // Mutates the caller's constraints: the insets become 4 on each side and gridx and gridy
        // are left at 1 and y, so callers must reset them before reusing c elsewhere.
        JLabel label = new JLabel(text);
        c.insets = new Insets(4, 4, 4, 4);
        // Label in column 0, value in column 1 of row y; each call fills one row.
        c.gridx = 0;
        c.gridy = y;
        panel.add(label, c);
        c.gridx = 1;
        c.gridy = y;
        panel.add(value, c);
    }

    /**
     * @param status is the status message to show at the bottom of the dialog
     */
    private void setStatus(String status) {
        // Ignores null text and calls made before show() has built the label. The leading blank
        // keeps the message off the left edge, and each call replaces the previous message, so
        // only the last of several messages posted in one action stays visible.
        if ((statusLabel != null) && (status != null)) {
            statusLabel.setText(" " + status);
            statusLabel.repaint();
        }
    }

    /**
     * Fill the fields in the dialog with the host data.
     * @param hostname is the hostname specifying which data to use
     */
    private void setFieldsToHost(String hostname) {
        // Three cases: a non-empty name copies that host's values; an empty or null name in normal
        // mode (New enabled) blanks the fields; an empty or null name in new-host mode fills the
        // values a new host starts from. A non-empty name that treeData does not know leaves every
        // field unchanged.
        if ((hostname != null) && (hostname.length() > 0)) {
            VSEHost host = treeData.getHostByName(hostname);
            if (host != null) {
                ipField.setText(host.getIPAddr());
                portField.setText(Integer.toString(host.getPort()));
                userField.setText(host.getUser());
                jobField.setText(host.getJobClass());
                lstField.setText(host.getLstClass());
                // Both password fields get the stored value, so checkPowerPwd passes until the
                // user edits one of them.
                tfPowerPwd.setText(host.getPowerPassword());
                tfPowerPwd2.setText(host.getPowerPassword());
                cicsField.setText(host.getCicsParts());
                statTransNameField.setText(host.getStatTransName());
                tcpipField.setText(host.getTcpipParts());
                // Any group other than slow or medium selects Fast.
                if (host.getMachineGroup().equals("slow")) {
                    rbSlow.setSelected(true);
                }
                else if (host.getMachineGroup().equals("medium")) {
                    rbMedium.setSelected(true);
                }
                else {
                    rbFast.setSelected(true);
                }
                memoField.setText(host.getMemoText());
                tfBsmFileName.setText(host.getBSMFileName());
                tfBsmFileCatalog.setText(host.getBSMFileCatalog());
            }
        }
        else if (newButton.isEnabled()) {
            ipField.setText("");
            portField.setText("");
            userField.setText("");
            jobField.setText("");
            lstField.setText("");
            tfPowerPwd.setText("");
            tfPowerPwd2.setText("");
            cicsField.setText("");
            statTransNameField.setText("STAT");
            tcpipField.setText("");
            rbMedium.setSelected(true);
            memoField.setText("");
            tfBsmFileName.setText("");
            tfBsmFileCatalog.setText("");
        }
        else {
            ipField.setText("");
            // Port, classes and partitions match the fallbacks addHost uses for empty or invalid
            // input.
            portField.setText("2893");
            userField.setText("SYSA");
            jobField.setText("A");
            lstField.setText("A");
            cicsField.setText("F2");
            statTransNameField.setText("STAT");
            tcpipField.setText("F7");
            rbMedium.setSelected(true);
            memoField.setText("");
            tfBsmFileName.setText("VSE.BSTCNTL.FILE");
            tfBsmFileCatalog.setText("VSESP.USER.CATALOG");

        }
    }

    /**
     * This method enables the user to enter a new host name to which different settings can be made
     */
    private void newHost() {
        // Without the focus listener, leaving the combo box would let focusLost enable Change
        // again during new-host mode; addHost and cancel add the listener back.
        hostnameBox.removeFocusListener(this);
        closeButton.setEnabled(false);
        newButton.setEnabled(false);
        addButton.setEnabled(true);
        cancelButton.setEnabled(true);
        changeButton.setEnabled(false);
        deleteButton.setEnabled(false);
        // Editable so the user can type a new name; addHost reads the typed text as the selected
        // item.
        hostnameBox.setEditable(true);
        // Clears the editor; because New is already disabled, the selection event makes
        // setFieldsToHost fill in the new-host values.
        hostnameBox.setSelectedItem(null);
        hostnameBox.getEditor().getEditorComponent().requestFocus();
    }

    /**
     * Adds a new VSE host to the tree data and creates its data pool.
     */
    private void addHost() 
    {
        String hostname = (String) hostnameBox.getSelectedItem();
        if ((hostname != null) && (hostname.trim().length() > 0))
        {
            // Names are stored trimmed and upper case, e.g. ' hosta ' becomes HOSTA; the duplicate
            // test runs on this normalized form.
            hostname = hostname.trim().toUpperCase();
            if (!treeData.containsHost(hostname))
            {
                // The box is made non-editable before the name is added and selected, which ends
                // editing of the typed text.
                hostnameBox.setEditable(false);
                hostnameBox.addItem(hostname);
                hostnameBox.setSelectedItem(hostname);
                String ipAddr = ipField.getText().trim();
                ipField.setText(ipAddr);
                int port;
                try
                {
                    // Non-numeric or empty input falls back to 2893, e.g. '28a3' or '' gives 2893.
                    port = Integer.parseInt(portField.getText().trim());
                }
                catch (Exception e)
                {
                    port = Integer.parseInt("2893");
                }
                String user = userField.getText().trim().toUpperCase();
                userField.setText(user);

                // A blank job class becomes A; otherwise the trimmed, upper-cased text is kept at
                // any length.
                String jobClass = jobField.getText().trim().toUpperCase();
                if (jobClass.length() > 0)
                {
                    jobField.setText(jobClass);
                }
                else
                {
                    jobClass = "A";
                    jobField.setText(jobClass);
                }

                String lstClass = lstField.getText().trim().toUpperCase();
                if (lstClass.length() > 0)
                {
                    lstField.setText(lstClass);
                }
                else
                {
                    lstClass = "A";
                    lstField.setText(lstClass);
                }

                // Only the first password field is read; the confirmation field is overwritten
                // with the same value, so the pair match after Add.
                String powerPwd = new String(tfPowerPwd.getPassword()).trim().toUpperCase();

                tfPowerPwd.setText(powerPwd);
                tfPowerPwd2.setText(powerPwd);

                String cicsParts = cicsField.getText().trim().toUpperCase();
                // Fewer than two characters falls back to F2, e.g. '' or 'f' gives F2, while 'f2
                // f5' is kept as 'F2 F5'.
                if (cicsParts.length() >= 2)
                {
                    cicsField.setText(cicsParts);
                }
                else
                {
                    cicsParts = "F2";
                    cicsField.setText(cicsParts);
                }

                String statTransName =
                    statTransNameField.getText().trim().toUpperCase();
                // The transaction name must be exactly four characters after trimming, e.g. 'st'
                // or 'stat1' gives STAT.
                if (statTransName.length() == 4)
                {
                    statTransNameField.setText(statTransName);
                }
                else
                {
                    statTransName = "STAT";
                    statTransNameField.setText(statTransName);
                }

                String tcpipParts = tcpipField.getText().trim().toUpperCase();
                if (tcpipParts.length() >= 2)
                {
                    tcpipField.setText(tcpipParts);
                }
                else
                {
                    tcpipParts = "F7";
                    tcpipField.setText(tcpipParts);
                }

                // The selected radio button becomes the string slow, medium or fast, which
                // setFieldsToHost maps back to a button.
                String machineGroup;
                if (rbSlow.isSelected())
                {
                    machineGroup = "slow";
                }
                else if (rbMedium.isSelected())
                {
                    machineGroup = "medium";
                }
                else
                {
                    machineGroup = "fast";
                }
                String memoText = memoField.getText().trim();
                // The BSM names are taken as typed, without trimming or case change.
                String bsmFile = tfBsmFileName.getText();
                String bsmCat = tfBsmFileCatalog.getText();

                VSEHost host =
                    new VSEHost(
                        hostname,
                        ipAddr,
                        port,
                        user,
                        jobClass,
                        lstClass,
                        powerPwd,
                        cicsParts,
                        tcpipParts,
                        machineGroup,
                        memoText,
                        bsmFile,
                        bsmCat);
                // statTransName is not a constructor argument, so it is set separately before the
                // host is registered.
                host.setStatTransName(statTransName);
                // The host goes into the tree data and gets a HealthDataPool registered in the
                // application's pools under its hostname.
                treeData.addHost(host);
                application.getPools().put(
                    host.getHostname(),
                 new HealthDataPool(application, host));
                // Back to normal mode: the button states cancel restores, plus Delete and Change,
                // since at least one host now exists.
                newButton.setEnabled(true);
                addButton.setEnabled(false);
                cancelButton.setEnabled(false);
                deleteButton.setEnabled(true);
                changeButton.setEnabled(true);
                closeButton.setEnabled(true);
                hostnameBox.addFocusListener(this);
                hostnameBox.requestFocus();
            }
            else
            {
                // On a duplicate or empty name the dialog stays in new-host mode, so the user can
                // correct the name or cancel.
                setStatus(
                    "Cannot add information for already existing host "
                        + hostname
                        + "!");
            }
        }
        else
        {
            setStatus("Please enter a hostname for the new host to proceed!");
        }
    }

    /**
     * Helper for newHost().
     */
    private void cancel() 
    {
        // Making the box non-editable drops the typed name; selecting index 0 shows the first host
        // again.
        hostnameBox.setEditable(false);
        if (hostnameBox.getItemCount() > 0)
        {
            hostnameBox.setSelectedIndex(0);
        }
        else
        {
            hostnameBox.setSelectedItem(null);
        }
        newButton.setEnabled(true);
        addButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // Delete and Change stay disabled when no host exists.
        if (hostnameBox.getItemCount() > 0)
        {
            deleteButton.setEnabled(true);
            changeButton.setEnabled(true);
        }
        closeButton.setEnabled(true);
        // Restores the focus listener that newHost removed.
        hostnameBox.addFocusListener(this);
        hostnameBox.requestFocus();
    }

    /**
     * Deletes a host from the treeData.
     */
    private void deleteHost() 
    {
        String hostname = (String) hostnameBox.getSelectedItem();
        // Nothing happens if the selected name has no host in treeData.
        VSEHost host = treeData.getHostByName(hostname);
        if (host != null)
        {
            treeData.removeHost(host);
            // Removing the selected item moves the selection to another entry, and the selection
            // event loads its values into the fields; removing the last one leaves no selection,
            // so the fields are blanked.
            hostnameBox.removeItem(hostname);
            // With the last host gone, Delete and Change stay disabled until addHost adds one.
            if (hostnameBox.getItemCount() == 0)
            {
                deleteButton.setEnabled(false);
                changeButton.setEnabled(false);
            }
        }
    }

    /**
     * The same procedure occurs here than with add host; if/then structure
     * sets default values for fields left blank, etc.
     */    
    private void changeHost()
    {
        // Writes each field back to the selected host in turn, setting each field to the value
        // stored; a host not found in treeData makes this a no-op.
        String hostname = (String) hostnameBox.getSelectedItem();
        VSEHost host = treeData.getHostByName(hostname);
        if (host != null) 
        {
            host.setIPAddr(ipField.getText().trim());
            try
            {
                host.setPort(Integer.parseInt(portField.getText().trim()));
            }
            catch (Exception e)
            {
                host.setPort(Integer.parseInt("2893"));
            }
            host.setUser(userField.getText().trim().toUpperCase());
            userField.setText(userField.getText().trim().toUpperCase());
            String jobClass = jobField.getText();
            // The job class keeps only its first character, e.g. 'bx' becomes B; an empty field
            // becomes A.
            if (jobClass.length() > 1)
            {
                jobClass = jobClass.substring(0, 1);
            }
            else if (jobClass.length() == 0)
            {
                jobClass = "A";
            }
            jobClass = jobClass.trim().toUpperCase();
            host.setJobClass(jobClass);
            jobField.setText(jobClass);

            // Same rule as the job class, e.g. 'q7' becomes Q.
            String lstClass = lstField.getText();
            if (lstClass.length() > 1)
            {
                lstClass = lstClass.substring(0, 1);
            }
            else if (lstClass.length() == 0)
            {
                lstClass = "A";
            }
            lstClass = lstClass.trim().toUpperCase();
            host.setLstClass(lstClass);
            lstField.setText(lstClass);

            String statTransName = statTransNameField.getText();
            // Only the length is checked here and case is kept, e.g. 'stat' stays stat while 'abc'
            // becomes STAT with a status message.
            if (statTransName.length() != 4)
            {
                statTransName = "STAT";
                setStatus("Transaction name must be 4 chars.");
            }
            host.setStatTransName(statTransName);
            statTransNameField.setText(statTransName);

            // On a mismatch the method stops here, so the memo, partitions, machine group and BSM
            // values are not updated and the host list is not saved.
            if (!checkPowerPwd())
            {
                return;
            }
            // Stored trimmed and upper case, then both fields show the stored value so the pair
            // match again.
            host.setPowerPassword(
                new String(tfPowerPwd.getPassword()).trim().toUpperCase());
            tfPowerPwd.setText(host.getPowerPassword());
            tfPowerPwd2.setText(host.getPowerPassword());

            String new_cics_parts = cicsField.getText().trim().toUpperCase();
            // The new partitions are compared with the stored value; only a real change updates
            // the host and posts the restart notice. An empty field is accepted here.
            if (!new_cics_parts.equals(host.getCicsParts()))
            {
                host.setCicsParts(new_cics_parts);
                setStatus(
                    "Health Checker must be restarted in order to get tree changes active.");
            }
            cicsField.setText(new_cics_parts);

            String new_tcpip_parts =
                tcpipField.getText().trim().toUpperCase();
            if (!new_tcpip_parts.equals(host.getTcpipParts()))
            {
                host.setTcpipParts(new_tcpip_parts);
                setStatus(
                    "Health Checker must be restarted in order to get tree changes active.");
            }
            tcpipField.setText(new_tcpip_parts);
            host.setMemoText(memoField.getText().trim());
            if (rbSlow.isSelected())
            {
                host.setMachineGroup("slow");
            }
            else if (rbMedium.isSelected())
            {
                host.setMachineGroup("medium");
            }
            else
            {
                host.setMachineGroup("fast");
            }

            // invalid VSAM file IDs fall back to the default values
            String bsmFile = tfBsmFileName.getText();
            // vsamFileID_OK decides whether the typed ID is kept or replaced by the default.
            if (!vsamFileID_OK(bsmFile))
            {
                bsmFile = "VSE.BSTCNTL.FILE";
                setStatus("Invalid VSAM file ID entered for BSM Control File Name.");
            }
            host.setBSMFileName(bsmFile);
            tfBsmFileName.setText(bsmFile);

            String bsmCat = tfBsmFileCatalog.getText();
            if (!vsamFileID_OK(bsmCat))
            {
                bsmCat = "VSESP.USER.CATALOG";
                setStatus("Invalid VSAM file ID entered for BSM Control File Catalog.");
            }
            host.setBSMFileCatalog(bsmCat);
            tfBsmFileCatalog.setText(bsmCat);

            hostnameBox.requestFocus();

            // Persists the host list; reached only when the password pair matched.
            treeData.saveHostList();
        }
    }

    /**
     * Called by changeHost for the BSM file name and catalog.
     */
    private boolean vsamFileID_OK(String s)
    {
        // no validation is done; every file ID is accepted
        return true;
    }

    /**
     * The actionPerformed flow is started here, event handling begins here.
     *
     * @param e is the ActionEvent from clicking a button
     */
    public void actionPerformed(ActionEvent e) 
    {
        // Every event, including a combo-box selection, first clears the previous status message.
        setStatus("");
        if (e.getSource() == hostnameBox) 
        {
            // Runs on each selection change, including the ones made by code in show, newHost,
            // addHost, cancel and deleteHost; the name may be null or empty.
            String hostname = (String) hostnameBox.getSelectedItem();
            setFieldsToHost(hostname);
        }
        else if (e.getSource() == closeButton) 
        {
            // The password pair is checked here before clicking Change. changeHost() returns early
            // on a mismatch, but the dialog would still be closed below with only part of the
            // changes applied. changeHost() is called directly, so the changes are applied even
            // while the host combo box has focus and Change is disabled.
            if (!checkPowerPwd())
            {
                return;
            }

            // apply the pending changes of the selected host before closing
            changeHost();
            // Hiding the modal dialog lets show() return; the dialog is then disposed and the
            // reference dropped, and the next show() builds a new one.
            hostDialog.setVisible(false);
            hostDialog.dispose();
            hostDialog = null;
        }
        else if (e.getSource() == helpButton) 
        {
            // The help provider is fetched on each click and asked to show the host properties
            // page.
            application.getHelpProvider().displayHelp("hostprops.html");
        }
        else if (e.getSource() == newButton) 
        {
            newHost();
        }
        else if (e.getSource() == addButton)
        {
            addHost();
        }
        else if (e.getSource() == cancelButton)
        {
            cancel();
        }
        else if (e.getSource() == deleteButton)
        {
            deleteHost();
        }
        else if (e.getSource() == changeButton)
        {
            changeHost();
        }
    }

    /**
     * Do power password and its confirmation field match?
     *
     * @return true, if yes
     */
    private boolean checkPowerPwd()
    {
        // Compares the raw texts without trimming or case folding, e.g. 'abc' and 'ABC' do not
        // match even though changeHost would store both as ABC. On a mismatch focus moves to the
        // first field so the user can retype.
        String powerPwd = new String(tfPowerPwd.getPassword());
        if (!powerPwd.equals(new String(tfPowerPwd2.getPassword())))
        {
            setStatus("POWER password fields do not match! Please retype."); 
            tfPowerPwd.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Focus gained events are handled here
     *
     * @param e is the FocusEvent from a component gaining focus
     */
    public void focusGained(FocusEvent e)
    {
        // Change is disabled while the host box has focus, and focusLost enables it again when
        // focus leaves; during new-host mode this listener is removed.
        if (e.getSource() == hostnameBox) 
        {

            // disable the "change" button
            changeButton.setEnabled(false);
        }
    }
    
    /**
     * Focus lost events are handled here
     *
     * @param e is the FocusEvent from leaving a component
     */
    public void focusLost(FocusEvent e)
    {
        if (e.getSource() == hostnameBox) 
        {
            // An empty list keeps Change disabled.
            if (hostnameBox.getItemCount() > 0)
            {
                changeButton.setEnabled(true);
            }
        }
    }

    /**
     * Needing all methods since implements WindowListener.
     *
     * @param e is the WindowEvent from an action
     */
    public void windowActivated(WindowEvent e)
    {
        // do nothing
    }

    /**
     * Needing all methods since implements WindowListener.
     *
     * @param e is the WindowEvent from an action
     */
    public void windowClosed(WindowEvent e)
    {
        // do nothing
    }

    /**
     * Needing all methods since implements WindowListener.
     *
     * @param e is the WindowEvent from an action
     */
    public void windowDeactivated(WindowEvent e)
    {
        // do nothing
    }

    /**
     * Needing all methods since implements WindowListener.
     *
     * @param e is the WindowEvent from an action
     */
    public void windowDeiconified(WindowEvent e)
    {
        // do nothing
    }

    /**
     * Needing all methods since implements WindowListener.
     *
     * @param e is the WindowEvent from an action
     */
    public void windowIconified(WindowEvent e)
    {
        // do nothing
    }

    /**
     * Needing all methods since implements WindowListener.
     *
     * @param e is the WindowEvent from an action
     */
    public void windowOpened(WindowEvent e)
    {
        // do nothing
    }

    /**
     * Handle window closing events
     *
     * @param e is the WindowEvent from an action
     */
    public void windowClosing(WindowEvent e)
    {
        // The close box goes through the Close button, so the same password check and changeHost
        // apply. doClick on a disabled button fires nothing, so the dialog cannot be closed this
        // way in new-host mode, where Close is disabled.
        closeButton.doClick();
    }
}
