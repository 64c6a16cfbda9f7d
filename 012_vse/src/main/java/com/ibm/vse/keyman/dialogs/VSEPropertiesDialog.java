package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.VSEHost;
import com.ibm.vse.keyman.constants.ApplicationConstants;
import com.ibm.vse.keyman.constants.HelpConstants;
import com.ibm.vse.keyman.utils.KeymanUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This dialog hosts the entry fields for VSE-specific parameters.
 * It allows to maintain a database of multiple VSE hosts.
 * The user can choose and manage the list.
 */
public class VSEPropertiesDialog extends KeymanDialog implements ActionListener, WindowListener {

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009 " +
    "   All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
   "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; 
    private JComboBox<String> cbVSEName;
    private JTextField tfIpaddr;
    private JTextField tfPort;
    private JTextField tfUser;
    private JTextField tfJobclass;
    private JTextField tfLib;
    private JTextField tfSublib;
    private JTextField tfMemname;
    private JTextField tfMappingmem;
    private JLabel lblMemname;
    private JTextField tfTcplib;
    private JTextField tfTcpSublib;
    private JTextField tfSysid;
    private JPasswordField tfPassword;
    private JPasswordField tfPassword2;

    private JButton deleteButton;
    private JButton changeButton;
    private JButton addButton;
    private JButton newButton;

    private Vector<VSEHost> vHosts;
    private Vector<VSEHost> vHosts_copy;

    private JCheckBox chkLdapLogon;

    /**
     * the title to be reused for further reuse of the properties
     */
    private String titleText = "VSE Host - Properties";

    private JPanel parmsPanel; 

    /**
     * This constructor will preset the settings to be the same as the current host.
     * @param parent The complete VSE keyman object.
    */
    public VSEPropertiesDialog(KeymanMainWindow parent) {
        this.parent = parent;
        this.vHosts = parent.getHosts();
        // Snapshot taken once, at construction; Close restores the list to this state. The copy
        // holds the same VSEHost objects, so only additions and removals are undone, not field
        // edits made through Change.
        this.vHosts_copy = new Vector<VSEHost>(vHosts);

    }

    /**
     * This method clicks the OK button.
     */
    public void clickOK() { 
        // Goes through actionPerformed exactly like a user click, including pending Change/Add and
        // all validation.
        okButton.doClick();
    }

    public JPanel getPanel() {
        return parmsPanel;
    }

    public String getTitle() {
        return titleText;
    }

    public String getMemberName() {
        return tfMemname.getText();
    }

    public void show() {
        // Builds the dialog and shows it at once, blocking until the user finishes.
        show(false);
    }

    /**
     * Show properties dialog.
     */
    public void show(boolean deferShow) { /* Begin block -------------------------     show    ---- */
        // --------------------- define GUI components -------------------------
        JPanel panel = new JPanel(new BorderLayout());

        // Modal dialog, so setVisible(true) below blocks the caller until the dialog is hidden.
        dlg = new JDialog(parent, titleText , true);
        addEscapeListener(dlg);
        // Closing via the window frame is routed through windowClosing to the Close button, so the
        // host list gets restored.
        dlg.addWindowListener(this);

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
        Vector vseNamesVec = new Vector<String>();
        for (int i = 0; i < vHosts.size(); ++i) {
            vseNamesVec.addElement(vHosts.elementAt(i).getVSEName());
        }
        // Names are listed sorted, not in host-list order.
        cbVSEName = new JComboBox<String>(KeymanUtils.sort(vseNamesVec));

        int w = 10;
        // Blank first row as spacing; the control button panel is later placed from row 1 onward.
        addParameter(" ", new JLabel(" "), null, parmsPanel, c);
        addParameter("Name", cbVSEName, null, parmsPanel, c);
        addParameter("IP Address", tfIpaddr = new JTextField(parent.getCurrentHost().getIPAddr(), w),
                null, parmsPanel, c);
        // Port field is narrower: w - 4 = 6 columns.
        addParameter("Port", tfPort = new JTextField("" + parent.getCurrentHost().getPort(), w - 4),
                null, parmsPanel, c);
        
        addParameter("VSE User", tfUser = new JTextField(parent.getCurrentHost().getUser(), w + 4),
                null, parmsPanel, c);

        // LDAP Logon checkbox:
        // --------------------
        c.gridwidth = 2;        
        // The checkbox goes directly into column 1, spanning two columns. It is added without
        // addParameter, so the row has to be advanced by hand below.
        c.gridx = 1;
        parmsPanel.add(chkLdapLogon = new JCheckBox("LDAP Signon (since z/VSE 5.1)"), c);
        chkLdapLogon.setSelected(parent.getCurrentHost().getLdapLogon());
        // When unavailable, the box is only disabled; it still shows and keeps the host's stored
        // value.
        if (!KeymanUtils.isLdapSignonAvailable()) {
            chkLdapLogon.setEnabled(false); // LDAP signon not available
        }
        
        // Back to single-column cells so later rows are not stretched over two columns.
        c.gridwidth = 1;
        ++c.gridy;
        addParameter("VSE Job Class", tfJobclass = new JTextField(parent.getCurrentHost().getJobclass(), w - 4),
                null, parmsPanel, c);
        // VSE-Password 2 fields
        addParameter("VSE Password", tfPassword = new JPasswordField(parent.getCurrentHost().getPassword(), w),
                tfPassword2 = new JPasswordField(parent.getCurrentHost().getPassword(), w), parmsPanel, c);
        tfPassword.setEchoChar('*');
        tfPassword2.setEchoChar('*');
        // VSE-Crypto Library
        addParameter("VSE Crypto Library", tfLib = new JTextField(parent.getCurrentHost().getCryptoLib(), w),
                tfSublib = new JTextField(parent.getCurrentHost().getCryptoSublib(), w), parmsPanel, c);

        addParameter(lblMemname = new JLabel("Cert. Member Name"), 
                tfMemname = new JTextField(parent.getCurrentHost().getMemberName(), w), 
                new JLabel(". PRVK / CERT / ROOT"), parmsPanel, c);

        addParameter("Cert. Mapping Member", tfMappingmem = new JTextField(parent.getCurrentHost().getMappingMember(), w), 
                new JLabel(". MAPPING"), parmsPanel, c);

        // TCP Lib
        addParameter("TCP/IP Library", tfTcplib = new JTextField(parent.getCurrentHost().getTcpLib(), w),
                tfTcpSublib = new JTextField(parent.getCurrentHost().getTcpSublib(), w), parmsPanel, c);

        // TCP Sysid     
        addParameter("TCP/IP System ID", tfSysid = new JTextField(parent.getCurrentHost().getSysid(), 6), 
        		null, parmsPanel, c);
        if (deferShow) {
            // Only in deferred mode, the member name field gets a distinct background.
            tfMemname.setBackground(Color.getHSBColor(85f / 255f, 255f / 255f, 192f / 255f));
        }

        // Fixes the combo width to that of the 17-character prototype, whatever the longest host
        // name.
        cbVSEName.setPrototypeDisplayValue("xxxxxxxxxxxxxxxxx");
        // The listener is attached before the selection is set, so the selection below also fires
        // actionPerformed and loads the fields from the matching host.
        cbVSEName.addActionListener(this);
        cbVSEName.setSelectedItem(parent.getCurrentHost().getVSEName());
        panel.add(parmsPanel, BorderLayout.NORTH);

        // --------------- control buttons (right)
        JPanel p1 = new JPanel(new GridBagLayout());
        p1.setBorder(new TitledBorder(""));
        GridBagConstraints cb = new GridBagConstraints();
        cb.anchor = GridBagConstraints.NORTHWEST;
        cb.fill = GridBagConstraints.BOTH;
        cb.insets = new Insets(4, 8, 4, 4);
        cb.weightx = 1;
        cb.weighty = 1;
        cb.gridx = 0;
        cb.gridy = 0;

        newButton = new JButton("New");
        newButton.addActionListener(this);
        p1.add(newButton, cb);

        ++cb.gridy;
        addButton = new JButton("Add");
        addButton.addActionListener(this);
        p1.add(addButton, cb);
        cb.gridy++;
        // Add stays disabled until New is pressed.
        addButton.setEnabled(false);

        deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);
        p1.add(deleteButton, cb);

        ++cb.gridy;
        changeButton = new JButton("Change");
        changeButton.addActionListener(this);
        p1.add(changeButton, cb);

        // Buttons sit in column 2, four rows high, starting at row 1 beside the Name field.
        c.gridx = 2; c.gridy = 1; 
        c.gridheight = 4;
        parmsPanel.add(p1, c);

        // ------------------------------- status line   (center) ---
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        status = new JLabel(" ");
        status.setForeground(Color.red.darker());
        p2.add(status);
        panel.add(p2, BorderLayout.CENTER);

        // --------------- bottom buttons (right-aligned)
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton("OK");
        okButton.addActionListener(this);
        p3.add(okButton);
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        p3.add(cancelButton);
        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        p3.add(helpButton);
        panel.add(p3, BorderLayout.SOUTH);


        // ------------ build the dialog  ----------------------------------------

        dlg.getContentPane().add(panel);
        // Enter triggers OK.
        dlg.getRootPane().setDefaultButton(okButton);

        dlg.pack();
        dlg.setResizable(false);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        // In deferred mode, nothing is shown here; the caller uses getPanel() and getTitle() or
        // shows dlg itself.
        if (!deferShow) { // we're modal anyway
            dlg.setVisible(true); // ... wait for completion by user!

        }
    } /* End block -------------------------     show    ---------*/

    /* ------------------- all actions are here --------------------*/

    /** action handler */
    public void actionPerformed(ActionEvent e) {
        // Every action clears the previous status message first.
        setStatus("");
        if (e.getSource() == okButton) {
            // changes may have been made but not applied before hitting OK
            changeButton.doClick();
            addButton.doClick();

            //check the password contents and if matching
            success = comparePasswords();
            if (!success) {
                setStatus(MSGTYPE_ATTENTION, "Password too short (3...8 chars) or fields not equal, please retype.");
                tfPassword.requestFocus();
                return;
            }

            // An empty name blocks saving.
            if (cbVSEName.getSelectedItem() == null || ((String)cbVSEName.getSelectedItem()).length() == 0) {
                setStatus(MSGTYPE_ATTENTION, "Please enter a name for this host.");
                cbVSEName.requestFocus();
                return;
            }
            if (tfIpaddr.getText().length() == 0 ) {
                setStatus(MSGTYPE_ATTENTION, "Please enter an IP address for this host.");
                tfIpaddr.requestFocus();
                return;
            }

            // finally save the appended array into parent
            parent.setHosts(vHosts);
            parent.setCurrentHost( (String)cbVSEName.getSelectedItem());
            parent.saveOptions();

            dlg.setVisible(false);
            
        } else if (e.getSource() == cancelButton) {
            // we discard any changes now; restore the list 
            parent.setHosts(new Vector<VSEHost>(vHosts_copy));
            dlg.setVisible(false);
            return;
        } else if (e.getSource() == helpButton) {
            parent.displayHelp("vkeyman.html", HelpConstants.HELP_VSEPROPS);
            return;
        }

        else if (e.getSource() == cbVSEName ) {
            // drop down chosen -- update the fields
            setFieldsToHost( (String)cbVSEName.getSelectedItem());
        }

        else if (e.getSource() == newButton ) {
            // new button pressed  -- cleanup fields
            newHost();
            addButton.setEnabled(true);
            // New stays disabled until Add succeeds, which re-enables it.
            newButton.setEnabled(false); // don't allow pressing New a second time

        }

        else if (e.getSource() == addButton  ) {
            success = comparePasswords();
            if (!success) {
                setStatus(MSGTYPE_ATTENTION, "Password too short (3...8 chars) or fields not equal, please retype.");
                return;
            }
            String host2add = (String)cbVSEName.getSelectedItem();
            // An editable combo can return null when nothing has been typed.
            if (host2add == null || host2add.length() <= 0) {
                setStatus(MSGTYPE_ATTENTION, "Please enter a name for this host.");
                return;
            }
            addHost();
            addButton.setEnabled(false);
            newButton.setEnabled(true);
        }

        else if (e.getSource() == deleteButton ) {
            deleteHost();
        }        else if (e.getSource() == changeButton ) {
            success = comparePasswords();
            if (!success) {
                setStatus(MSGTYPE_ATTENTION, "Password too short (3...8 chars) or fields not equal, please retype.");
            } else {
                changeHost();
            }
        }
    }


    /**
     * Updates all fields with the values of the host matching the VSE Host name;
     * clears all fields if no name is given.
     */
    private void setFieldsToHost(String hostname) {
        // Null or empty name clears every field and turns LDAP off.
        if (hostname == null || hostname.length() == 0) { // empty current host, clear the fields
            tfIpaddr.setText(""); 
            tfPort.setText("");
            tfUser.setText("");
            tfJobclass.setText("");
            tfLib.setText("");
            tfSublib.setText("");
            tfMemname.setText("");

            tfMappingmem.setText("");
            tfTcplib.setText("");
            tfTcpSublib.setText("");
            tfSysid.setText("");
            tfPassword.setText("");
            tfPassword2.setText("");
            chkLdapLogon.setSelected(false);
            return;
        }

        // locate host in vector and set the respective values
        for (int j = 0; j < vHosts.size(); ++j) {
            VSEHost host = vHosts.elementAt(j);
            if (host.getVSEName().equals(hostname)) {
                tfIpaddr.setText(host.getIPAddr());
                tfPort.setText("" + host.getPort());
                tfUser.setText(host.getUser());
                tfJobclass.setText(host.getJobclass());
                tfLib.setText(host.getCryptoLib());
                tfSublib.setText(host.getCryptoSublib());
                tfMemname.setText(host.getMemberName());

                tfMappingmem.setText(host.getMappingMember());
                tfTcplib.setText(host.getTcpLib());
                tfTcpSublib.setText(host.getTcpSublib());
                tfSysid.setText(host.getSysid());
                tfPassword.setText(host.getPassword());
                tfPassword2.setText(host.getPassword());
                chkLdapLogon.setSelected(host.getLdapLogon());
                return;
            }
        }
        // Unknown name: the fields keep their current contents.
        return; // host not found
    }

    /** This one clean ups the dialog, preparing for adding some new stuff
     * basically some editable combo box with buttons in the right.
     */
    private void newHost() {
        // Editable only while entering a new name; addHost sets it back to non-editable.
        cbVSEName.setEditable(true);
        cbVSEName.setSelectedItem("");
        tfIpaddr.setText(""); 
        // Defaults for a new host; DEFAULT_VCS_PORT is also the fallback port in addHost and changeHost.
        tfPort.setText("" + ApplicationConstants.DEFAULT_VCS_PORT);
        tfUser.setText("SYSA");
        tfJobclass.setText("A");
        tfLib.setText("CRYPTO");
        tfSublib.setText("KEYRING");
        tfMemname.setText("TEST01");

        tfMappingmem.setText("BSSDCUID");
        tfTcplib.setText("PRD2");
        tfTcpSublib.setText("TCPIPC");
        tfSysid.setText("00");
        tfPassword.setText("");
        tfPassword2.setText("");
        // Disabled during new-host entry so neither acts on the previously selected host; addHost
        // re-enables both.
        changeButton.setEnabled(false);
        deleteButton.setEnabled(false);
        cbVSEName.getEditor().getEditorComponent().requestFocus(); 
        chkLdapLogon.setSelected(false);
    } /* End new host */


    //* add host ; test for duplicates by name  */
    protected void addHost() {
        cbVSEName.setEditable(false);

        // test for duplicates
        boolean found = false;
        // Names are stored uppercase, so typing "vse1" finds an existing "VSE1". If a duplicate is
        // found, nothing is added and the field values are dropped.
        String nam = ((String)cbVSEName.getSelectedItem()).toUpperCase();
        for (int j = 0; j < vHosts.size(); ++j) {
            VSEHost host = vHosts.elementAt(j);
            if (host.getVSEName().equals(nam) ) {
                found = true; break;
            }
        }
        if (!found) {
            VSEHost host = new VSEHost();
            host.setVSEName(nam);
            host.setIPAddr(tfIpaddr.getText());
            try {
                // Non-numeric or empty port falls back to DEFAULT_VCS_PORT.
                host.setPort(new Integer(tfPort.getText()).intValue());
            } catch (NumberFormatException e) {
                host.setPort(ApplicationConstants.DEFAULT_VCS_PORT);   //default now
            }
            // Tha VSE user is converted to uppercase, except when Ldap logon is requested...
            if (chkLdapLogon.isSelected()) {
                host.setUser(tfUser.getText());
            } else {
                host.setUser(tfUser.getText().toUpperCase());
            }
            host.setPassword(new String(tfPassword.getPassword()));
            host.setJobclass(tfJobclass.getText().toUpperCase());
            host.setCryptoLib(tfLib.getText().toUpperCase());
            host.setCryptoSublib(tfSublib.getText().toUpperCase());

            // TCP Lib
            host.setTcpLib(tfTcplib.getText().toUpperCase());
            host.setTcpSublib(tfTcpSublib.getText().toUpperCase());
            // System ID and password are stored as typed, not uppercased.
            host.setSysid(tfSysid.getText());
            host.setMemberName(tfMemname.getText().toUpperCase());
            host.setMappingMember(tfMappingmem.getText().toUpperCase());
            host.setLdapLogon(chkLdapLogon.isSelected());
            // Appended at the end of the combo, not in sorted position.
            cbVSEName.addItem(nam);
            parent.addHostToComboBox(host);
        } // host not found
        changeButton.setEnabled(true);
        deleteButton.setEnabled(true);
    } /* End add host */

    //* change the parameters of the selected host  */
    private void changeHost() {
        // finally change the preferences for the host name found
        String nam = (String)cbVSEName.getSelectedItem();
        // Exact name match, and the name itself cannot be changed here. If no host matches,
        // nothing happens.
        for (int j = 0; j < vHosts.size(); ++j) {
            VSEHost host = vHosts.elementAt(j);
            if (host.getVSEName().equals(nam) ) {
                host.setIPAddr(tfIpaddr.getText());
                try {
                    host.setPort(new Integer(tfPort.getText()).intValue());
                } catch (NumberFormatException e) {
                    host.setPort(ApplicationConstants.DEFAULT_VCS_PORT);   //default now
                }
                // Tha VSE user is converted to uppercase, except when Ldap logon is requested...
                if (chkLdapLogon.isSelected()) {
                    host.setUser(tfUser.getText());
                } else {
                    host.setUser(tfUser.getText().toUpperCase());
                }
                host.setPassword(new String(tfPassword.getPassword()));
                host.setJobclass(tfJobclass.getText().toUpperCase());
                host.setCryptoLib(tfLib.getText().toUpperCase());
                host.setCryptoSublib(tfSublib.getText().toUpperCase());
                // TCP Lib
                host.setTcpLib(tfTcplib.getText().toUpperCase());
                host.setTcpSublib(tfTcpSublib.getText().toUpperCase());
                host.setSysid(tfSysid.getText());
                host.setMemberName(tfMemname.getText().toUpperCase());
                host.setMappingMember(tfMappingmem.getText().toUpperCase());
                host.setLdapLogon(chkLdapLogon.isSelected());
                return;
            }
        } // host not found
    } /* End change host */

    //* delete this host  */
    private void deleteHost() {
        // finally remove from properties the host name found with the current parms
        String nam = (String)cbVSEName.getSelectedItem();
        for (int j = 0; j < vHosts.size(); ++j) {
            VSEHost host = vHosts.elementAt(j);
            if (host.getVSEName().equals(nam) ) {
                // Removes the combo entry by name, since the combo may list names in a different
                // order than vHosts.
                vHosts.removeElementAt(j); // host list
                cbVSEName.removeItem(nam); // combo box entry
                parent.removeHostFromComboBox(host);
                break; 
            }
        } 
        // Once the last host is gone, there is no current host and all fields are blanked.
        if (vHosts.size() == 0) {
            // empty
            parent.setCurrentHost(null);
            setFieldsToHost("");
        }
    } /* End delete host */

 
    //* check if the password fields match */
    private boolean comparePasswords() {
        String pass1 = new String(tfPassword.getPassword());
        String pass2 = new String(tfPassword2.getPassword());
        // Both fields need at least 3 characters; only this lower bound is checked here, no upper
        // limit.
        if (pass1.length() < 3 || pass2.length() < 3)  { 
            // too short at least
            return false;
        } else {
            return pass1.equals(pass2);
        }
    }
    
    /**
     * Empty listener methods reqd by WindowListener:
     */
    @Override
	public void windowActivated(WindowEvent e) { }
    @Override
	public void windowClosed(WindowEvent e) { }
    @Override
	public void windowDeactivated(WindowEvent e) { }
    @Override
	public void windowDeiconified(WindowEvent e) { }
    @Override
	public void windowIconified(WindowEvent e) { }
    @Override
	public void windowOpened(WindowEvent e) { }

    /**
     * Handler for window closing events (clicking closing the dialog).
     */
    @Override
	public void windowClosing(WindowEvent e) { 
        // Closing the window counts as Close: changes are discarded and the list is restored.
        cancelButton.doClick();
    }

}
