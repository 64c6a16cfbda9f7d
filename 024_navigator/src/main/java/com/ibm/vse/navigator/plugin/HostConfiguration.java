/*
 * Shows a modal dialog for editing the connection settings of configured hosts and stores them as
 * numbered keys in the "HOSTS" section of the shared configuration. It also keeps each host's
 * numbered "ICCF" library entries in step with the host list. go builds the dialog with a host
 * combo box, New and Delete buttons, a global timeout field, and a nested HostConfigPanel that
 * edits whichever host is selected. Events from these controls arrive in actionPerformed.
 * Switching hosts or closing compares the panel and timeout with stored data and offers to save.
 * Save copies the fields into the host's ConnectHostData and writes keys suffixed with the host's
 * config number. The dialog field is non-null only while the dialog is open, which stops go from
 * building a second one.
 */
package com.ibm.vse.navigator.plugin;

import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.common.Constants;
import com.ibm.vse.navigator.common.JOptionPaneInvoker;
import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class HostConfiguration
    implements PlugIn, ActionListener, WindowListener, FocusListener {

  public static final String copyright_notice =
      "Licensed Materials - Property of Acme Systems "
      + "(C) Copyright Acme Systems 2004    All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication "
      + "or disclosure restricted by GSA ADP Schedule Contract with "
      + "Acme Systems.";

  protected JButton newButton;
  protected JButton deleteButton;
  protected JButton defaultButton;
  protected JButton saveButton;
  protected JButton closeButton;
  protected JButton helpButton;
  /**
   * Holds VSEHost objects; its selection decides which host hcPanel edits, and every selection
   * change comes back through actionPerformed.
   */
  protected JComboBox hosts;
  protected JTextField timeOutField;
  protected HostConfigPanel hcPanel; // inner class defined below
  protected ToolbarEntry tbEntry;
  protected MenuItemWithAccel popUpMenuItem;
  protected MenuItemWithAccel staticMenuItem[];
  /**
   * Last accepted timeout value. focusLost restores it when the field holds invalid input; go,
   * focusLost and the Default button update it.
   */
  protected int oldTimeOut;
  protected ImageIcon icon = null;
  /**
   * Non-null from go until the dialog is disposed; go uses it as a guard, so the dialog cannot be
   * opened twice.
   */
  private JDialog dialog;

  public ImageIcon getMenuIcon() {
    return icon;
  }

  public boolean displayMenuIcon() {
    return true;
  }

  public boolean displayInToolbar() {
    return true;
  }

  public boolean displayInMenu() {
    return true;
  }

  /**
   * Builds the toolbar and menu descriptors once, with the shared toolbar icon; the dialog itself
   * is built lazily on each go.
   */
  public HostConfiguration() {
    icon = new ImageIcon(Utilities.getResource(
        "images/HostConfigurationToolbar.gif"));
    tbEntry = new ToolbarEntry(icon.getImage(), "Configure hosts",
        10, 0);
    popUpMenuItem = new MenuItemWithAccel("Configure Host...", 'o',
        4);
    staticMenuItem = new MenuItemWithAccel[2];
    staticMenuItem[0] = new MenuItemWithAccel("Configuration", 'c',
        0);
    staticMenuItem[1] = new MenuItemWithAccel("Hosts...", 'h',
        1);
    this.dialog = null;
  }

  public void go(Object dataObject) {

    // A dialog is already open, so the call is ignored instead of stacking a second modal window.
    if (dialog != null) {
      return;
    }

    JPanel panel = new JPanel();
    PowerGridLayout layout = new PowerGridLayout(80, 48);
    dialog = new JDialog(VSENavigator.getNavFrame(), true);
    dialog.setResizable(false);

    JLabel label = new JLabel("Host");
    layout.setLayoutInfo(label, 2, 2, 14, 3);
    panel.add(label);
    hosts = new JComboBox();
    // Hosts are added in array order, so with no preselection the first array element is the
    // initially selected host.
    VSEHost[] hostsArray = VSENavigator.getData().getHosts(true);
    for (int i = 0; i < hostsArray.length; ++i) {
      hosts.addItem(hostsArray[i]);
    }
    hosts.addActionListener(this);
    layout.setLayoutInfo(hosts, 15, 2, 26, 0);
    panel.add(hosts);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    newButton = new JButton("New...");
    newButton.addActionListener(this);
    buttons.add(newButton);
    deleteButton = new JButton("Delete...");
    deleteButton.addActionListener(this);
    buttons.add(deleteButton);
    layout.setLayoutInfo(buttons, 42, 1, 38, 5);
    panel.add(buttons);

    label = new JLabel("Global timeout (in sec.)");
    layout.setLayoutInfo(label, 2, 39, 24, 3);
    panel.add(label);

    int to;
    // A missing or non-numeric stored timeout makes the Integer constructor throw; the default is
    // then used and written back, so timeOutHasChanged finds a stored value to compare against.
    try {
      to = new Integer(VSENavigator.getCfg().getValue("HOSTS", "TIMEOUT"));
    }
    catch (Throwable e) {
      to = Constants.defaultTimeOut;
      VSENavigator.getCfg().setValue("HOSTS", "TIMEOUT",
          Integer.toString(to));
    }

    // Seeds the revert value that focusLost falls back to when the user types an invalid timeout.
    oldTimeOut = to;
    timeOutField = new JTextField(Integer.toString(to));
    timeOutField.addFocusListener(this);
    layout.setLayoutInfo(timeOutField, 27, 39, 10, 0);
    panel.add(timeOutField);

    JPanel defPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    defaultButton = new JButton("Default");
    defaultButton.addActionListener(this);
    layout.setLayoutInfo(defPanel, 38, 38, 20, 0);
    defPanel.add(defaultButton);
    panel.add(defPanel);

    JPanel bottomButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    saveButton = new JButton("Save");
    saveButton.addActionListener(this);
    bottomButtons.add(saveButton);

    closeButton = new JButton("Close");
    closeButton.addActionListener(this);
    bottomButtons.add(closeButton);

    helpButton = new HelpButton("cfghosts.html"); //$NON-NLS-1$
    bottomButtons.add(helpButton);
    // Help is reachable both by the button and by a key listener on the dialog, and both use the
    // same page.
    dialog.addKeyListener(new HelpKeyListener("cfghosts.html")); //$NON-NLS-1$

    layout.setLayoutInfo(bottomButtons, 1, 43, 78, 0);
    panel.add(bottomButtons);

    // When opened from a tree node, that node's host is preselected. The combo fires an action
    // event here, but hcPanel is still null, so the hosts branch of actionPerformed does nothing.
    if (dataObject != null &&
        dataObject instanceof VSEAbstractObject) {
      VSEHost host = ((VSEAbstractObject) dataObject).getHost();
      if (host != null) {
        hosts.setSelectedItem(host);
      }
    }

    // Created after preselection so the panel starts on the right host; with an empty host list
    // this passes null and the panel shows a fresh ConnectHostData.
    hcPanel = new HostConfigPanel(this, dialog,
        (VSEHost) hosts.getSelectedItem());
    hcPanel.setBorder(new TitledBorder("Settings"));
    layout.setLayoutInfo(hcPanel, 1, 6, 78, 32);
    panel.add(hcPanel);

    panel.setLayout(layout);
    dialog.getContentPane().add(panel);
    dialog.setTitle("VSE Navigator -  Configure Hosts");
    dialog.pack();
    dialog.setLocationRelativeTo(VSENavigator.getNavFrame());

    // The window's close box does nothing by itself; windowClosing routes it through the Close
    // button so the same save prompt and validation apply.
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(this);
    // The dialog is modal, so this call blocks until the dialog is disposed by the Close logic.
    dialog.setVisible(true); // modal
  }

  public MenuItemWithAccel[] getStaticMenuPos() {
    return staticMenuItem;
  }

  /**
   * The popup entry is offered only for host nodes; any other node gets no dynamic menu item.
   */
  public MenuItemWithAccel getDynamicMenu(Object dataObject) {
    if (dataObject instanceof VSEHost) {
      return popUpMenuItem;
    }
    return null;
  }

  public ToolbarEntry getToolbarEntry() {
    return tbEntry;
  }

  /**
   * Counts consecutive HOST1, HOST2, ... keys and stops at the first missing one. For example,
   * with HOST1 and HOST2 set and HOST3 absent the result is 2, and a later HOST4 would not be
   * counted.
   */
  public int getNumHosts() {
    int index = 1;
    int anz = 0;
    String comp_id;
    String dat;
    do {
      comp_id = "HOST" + Integer.toString(index);
      dat = VSENavigator.getCfg().
      getValue("HOSTS", comp_id);
      if (dat != null) {
        anz++;
      }
      ++index;
    }
    while (dat != null);
    return anz;
  }

  public void actionPerformed(ActionEvent ae) {

    int answer;
    // These match the return values of JOptionPane.showConfirmDialog for yes, no and cancel.
    // Dismissing the prompt returns a value matching none of them, so no branch runs.
    final int YES = 0, NO = 1, CANCEL = 2;

    if (ae.getSource() == hosts) {
      // Null only while go is still building the dialog, when preselecting a host fires this event
      // early.
      if (hcPanel != null) {

        // The panel still holds the previously selected host here, so edits are compared against
        // that host's stored data, not the new selection.
        if (hcPanel.hasChanged() || timeOutHasChanged()) {
          answer = JOptionPane.showConfirmDialog(dialog,
              "Do you want to save changes made on host data?", //$NON-NLS-1$
              "VSE Navigator", //$NON-NLS-1$
              JOptionPane.YES_NO_CANCEL_OPTION,
              JOptionPane.QUESTION_MESSAGE);
          if (answer == CANCEL) {
            // Puts the combo back on the host the panel is still editing, keeping the unsaved
            // edits in place.
            hosts.setSelectedItem(hcPanel.getHost());
          }
          else if (answer == YES) {
            // doClick runs the Save branch synchronously while the panel still points at the old
            // host, so the old host is saved before the panel switches.
            saveButton.doClick();
            hcPanel.setHost((VSEHost) hosts.getSelectedItem());
            hcPanel.setHostDataToFields();
          }
          else if (answer == NO) {
            // Edits are discarded: setFieldDataToHost was never called, so the old host's data is
            // untouched and the fields are reloaded from the new selection.
            hcPanel.setHost((VSEHost) hosts.getSelectedItem());
            hcPanel.setHostDataToFields();
          }
        }

        else {
          hcPanel.setHost((VSEHost) hosts.getSelectedItem());
          hcPanel.setHostDataToFields();
        }
      }
    }

    else if (ae.getSource() == saveButton) {
      VSEHost theHost = hcPanel.getHost();
      if (theHost == null) {
        return;
      }
      // Copies the fields into the host object before validation, so the in-memory data changes
      // even when the description check below stops the write to the configuration.
      hcPanel.setFieldDataToHost();
      ConnectHostData hostData = theHost.getConnectHostData();

      // description must not be null or contain blanks or slashes
      if (!checkHostSyntax(hostData.description)) {
        return;
      }

      // Keys carry the host's config number, so host 3 writes HOST3, TCPIP3, PORT3, USER3, SSL3
      // and SSLPROPERTIES3. TIMEOUT is global and takes the field text as it stands.
      int cfgNo = theHost.getCfgNo();
      VSENavigator.getCfg().setValue("HOSTS",
          "HOST" + cfgNo, hostData.description);
      VSENavigator.getCfg().setValue("HOSTS",
          "TCPIP" + cfgNo, hostData.ipAddress);
      VSENavigator.getCfg().setValue("HOSTS",
          "PORT" + cfgNo, Integer.toString(hostData.port));
      VSENavigator.getCfg().setValue("HOSTS",
          "USER" + cfgNo, hostData.userName);
      VSENavigator.getCfg().setValue("HOSTS",
          "TIMEOUT", timeOutField.getText());
      // The boolean is stored as the text "true" or "false".
      VSENavigator.getCfg().setValue("HOSTS",
          "SSL" + cfgNo, "" + hostData.useSSL);
      VSENavigator.getCfg().setValue("HOSTS",
          "SSLPROPERTIES" + cfgNo, hostData.sslPropFile);

      // An open connection keeps using the settings it was made with; only the user is told.
      if (theHost.isConnected()) {
        JOptionPaneInvoker.showMessageDialog(dialog,
            "Changes will take effect after reconnecting "
            + "to this host!",
            "VSE Navigator",
            JOptionPane.INFORMATION_MESSAGE);
      }

    }

    else if (ae.getSource() == closeButton) {
      VSEHost theHost = hcPanel.getHost();

      // With no host selected there is nothing to validate or save, so the dialog closes and the
      // tree and table are refreshed.
      if (theHost == null) {
        dialog.dispose();
        dialog = null;
        VSENavigator.getNavFrame().treeDidChange();
        VSENavigator.getNavFrame().tableDidChange();
        return;
      }
      // Must be computed before setFieldDataToHost, because afterwards the host data equals the
      // fields and hasChanged would report false.
      boolean changed = hcPanel.hasChanged() || timeOutHasChanged();
      hcPanel.setFieldDataToHost();
      ConnectHostData host = theHost.getConnectHostData();

      // description must not be null or contain blanks or slashes
      if (!checkHostSyntax(host.description)) {
        return;
      }

      if (changed) {
        answer = JOptionPane.showConfirmDialog(dialog,
            "Do you want to save changes made on host data?", //$NON-NLS-1$
            "VSE Navigator", //$NON-NLS-1$
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        // Yes saves and closes and No closes without writing. Cancel or dismissing the prompt
        // leaves the dialog open with the edits still in the fields.
        if (answer == YES) { // YES
          saveButton.doClick();
          dialog.dispose();
          dialog = null;
          VSENavigator.getNavFrame().treeDidChange();
          VSENavigator.getNavFrame().tableDidChange();
        }
        else if (answer == NO) {
          dialog.dispose();
          dialog = null;
          VSENavigator.getNavFrame().treeDidChange();
          VSENavigator.getNavFrame().tableDidChange();
        }
      }

      else {
        // Guards against a dialog that is already gone, for example when this branch runs again
        // after the dialog has been disposed.
        if (dialog != null) {
          dialog.dispose();
          dialog = null;
          VSENavigator.getNavFrame().treeDidChange();
          VSENavigator.getNavFrame().tableDidChange();
        }
      }
    }

    else if (ae.getSource() == newButton) {
      String ret = (String) JOptionPaneInvoker.showInputDialog(dialog,
          "Please enter a description for the new host:", "VSE Navigator",
          JOptionPane.QUESTION_MESSAGE, null, null, null);
      // Null means the input dialog was cancelled.
      if (ret == null) {
        return;
      }

      // The same description rule as Save applies, so an invalid name never creates a host.
      if (!checkHostSyntax(ret)) {
        return;
      }

      VSEHost newHost =
          VSENavigator.getData().addNewHostForDescription(ret);

      hosts.addItem(newHost);
      // Selecting fires the hosts branch, which may prompt to save the previous host's edits. If
      // the answer is Cancel the panel stays on the old host, and the reload below is skipped.
      hosts.setSelectedItem(newHost);
      if (hcPanel.getHost() == newHost) {
        hcPanel.setHostDataToFields();
      }
      hosts.invalidate();
      hosts.validate();
      hosts.repaint();
      // Seeds the eight default library entries under the new host's config number.
      addIccfEntries(newHost);
    }

    else if (ae.getSource() == deleteButton) {
      answer = JOptionPane.showConfirmDialog(dialog,
          "Do you really want to delete the selected host?", //$NON-NLS-1$
          "VSE Navigator", //$NON-NLS-1$
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (answer == YES) {
        VSEHost theHost = (VSEHost) hosts.getSelectedItem();
        // No host selected, for example after the last one was deleted.
        if (theHost == null) {
          return;
        }
        // Runs before deleteHost because removeIccfEntries counts hosts with getNumHosts and
        // renumbers entries relative to this host's config number.
        removeIccfEntries(theHost);
        VSENavigator.getData().deleteHost(theHost);
        // Detaching the panel first makes hasChanged false. When removeItem moves the selection,
        // the hosts branch then loads the next host without a save prompt.
        hcPanel.setHost(null);
        hosts.removeItem(theHost);
        hosts.invalidate();
        hosts.validate();
        hosts.repaint();
      }
    }

    else if (ae.getSource() == defaultButton) {
      // Only the field and the revert value change; the configuration is written on the next Save.
      timeOutField.setText(Integer.toString(Constants.defaultTimeOut));
      oldTimeOut = Constants.defaultTimeOut;
    }
  }

  /**
   * Rejects null and any description containing a backslash, slash or space character, and shows
   * an error; callers then abort. For example, "prod host" fails while "PROD1" passes. The empty
   * string and tabs are not rejected.
   */
  protected boolean checkHostSyntax(String desc) {
    if ((desc == null) || (desc.indexOf('\\') >= 0)
        || (desc.indexOf('/') >= 0)
        || (desc.indexOf(' ') >= 0)) {
      JOptionPaneInvoker.showMessageDialog(dialog,
          "Host description invalid (null strings, blanks, "
          + "slashes and"
          + " backslashes are not allowed here).",
          "VSE Navigator",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Writes two ICCF keys for one library. For host 3 and library 2 this gives "HOST3:LIB2" holding
   * libValue and "HOST3:LIB2DESC" holding libDesc.
   */
  protected void addEntry(int hostCfgEntryNo, int libNo, String libValue,
                          String libDesc) {
    String theEntry = "HOST" +
        (new Integer(hostCfgEntryNo)).toString() +
        ":LIB" + (new Integer(libNo)).toString();
    VSENavigator.getCfg().setValue("ICCF",
        theEntry, libValue);
    theEntry += "DESC";
    VSENavigator.getCfg().setValue("ICCF",
        theEntry, libDesc);
  }

  /**
   * Library numbers run from 1 to 8 so the renumbering in removeIccfEntries, which stops at the
   * first missing number, sees them all.
   */
  protected void addIccfEntries(VSEHost host) {
    int i = host.getCfgNo();
    addEntry(i, 1, "2", "Compile skeletons ($C...)");
    addEntry(i, 2, "8", "PROG Primary library");
    addEntry(i, 3, "9", "OPER Primary library");
    addEntry(i, 4, "10", "SYSA Primary library");
    addEntry(i, 5, "50", "Hardware configuration tables");
    addEntry(i, 6, "51", "Hardware configuration tables");
    addEntry(i, 7, "58", "Hardware configuration tables");
    addEntry(i, 8, "59", "Jobs and job skeletons");
  }

  /**
   * Works in three phases. First it deletes the host's own entries. Then it shifts every later
   * host's entries down one host number. Finally it clears the last host slot, which ends up
   * holding a duplicate.
   */
  protected void removeIccfEntries(VSEHost host) {
    int cfgNo = host.getCfgNo();
    int anz = ConfigIccfPanel.getNumEntries(host);

    // The entry count comes from ConfigIccfPanel for this host; LIB numbers are 1-based.
    for (int i = 0; i < anz; ++i) {
      String theEntry = "HOST" + (new Integer(cfgNo)).toString() +
          ":LIB" + Integer.toString(i + 1);
      VSENavigator.getCfg().deleteValue("ICCF",
          theEntry);
      theEntry += "DESC";
      VSENavigator.getCfg().deleteValue("ICCF",
          theEntry);
    }

    int numHosts = getNumHosts();

    // For each later host i, LIB entries are copied to slot i-1 until the first missing LIB value.
    // A DESC read in that last step is copied even when its value is missing.
    for (int i = cfgNo + 1; i <= numHosts; ++i) {
      String theEntry = null;
      String theValue = null;
      String theDesc = null;
      String prevTE = null;
      String prevD = null;
      int l = 1;
      do {
        theEntry = "HOST" + (new Integer(i)).toString() +
            ":LIB" + Integer.toString(l);
        theValue = VSENavigator.getCfg().getValue("ICCF",
            theEntry);
        theEntry += "DESC";
        theDesc = VSENavigator.getCfg().getValue("ICCF",
            theEntry);
        if (theValue != null) {
          prevTE = "HOST" + (new Integer(i - 1)).toString()
              + ":LIB" + Integer.toString(l);
          VSENavigator.getCfg().setValue("ICCF",
              prevTE, theValue);
        }
        if (theDesc != null) {
          prevD = "HOST" + (new Integer(i - 1)).toString() +
              ":LIB" + Integer.toString(l) + "DESC";
          VSENavigator.getCfg().setValue("ICCF",
              prevD, theDesc);
        }
        ++l;
      }
      while (theValue != null);

      // After the copy loop l is two past the last copied entry; the decrement makes the cleanup
      // start just above the copied range.
      --l;
      // Removes entries left in slot i-1 beyond what was copied. For example, if host 4 had 8
      // libraries and host 5 has 2, slot 4 keeps LIB3 to LIB8 from host 4 until this loop deletes
      // them. Deletion stops at the first missing LIB value.
      do {
        prevTE = "HOST" + (new Integer(i - 1)).toString() + ":LIB"
            + Integer.toString(l);
        theValue = VSENavigator.getCfg().getValue("ICCF", prevTE);
        if (theValue != null) {
          VSENavigator.getCfg().deleteValue("ICCF", prevTE);
        }
        prevD = "HOST" + (new Integer(i - 1)).toString() +
            ":LIB" + Integer.toString(l) + "DESC";
        if (VSENavigator.getCfg().getValue("ICCF", prevD) != null) {
          VSENavigator.getCfg().deleteValue("ICCF", prevD);
        }
        ++l;
      }
      while (theValue != null);
    }

    String theEntry = null;
    String theValue = null;

    // The last slot now duplicates the host shifted below it, so its entries are removed, starting
    // at LIB1 and stopping at the first missing value.
    int i = 1;
    do {
      theEntry = "HOST" + (new Integer(numHosts)).toString() +
          ":LIB" + Integer.toString(i);
      theValue = VSENavigator.getCfg().getValue("ICCF",
          theEntry);
      if (theValue != null) {
        VSENavigator.getCfg().deleteValue("ICCF",
            theEntry);
        theEntry += "DESC";
        VSENavigator.getCfg().deleteValue("ICCF",
            theEntry);
      }
      ++i;
    }
    while (theValue != null);
  }

  /**
   * A missing stored timeout counts as changed. Otherwise the trimmed strings are compared as
   * text, so " 30 " equals "30" but "030" does not.
   */
  protected boolean timeOutHasChanged() {
    String to = VSENavigator.getCfg().
        getValue("HOSTS", "TIMEOUT");

    if (to == null) {
      return true;
    }

    return !(timeOutField.getText().trim().equals(to.trim()));
  }

  public void focusGained(FocusEvent e) {
  }

  /**
   * Accepts any non-negative integer, including 0. A negative number, or text the Integer
   * constructor cannot parse such as "abc", restores oldTimeOut and shows an error.
   */
  public void focusLost(FocusEvent fe) {
    if (fe.getSource() == timeOutField) { // timeout
      try {
        int i = new Integer(timeOutField.getText()).intValue();
        if (i < 0) {
          timeOutField.setText(Integer.toString(oldTimeOut));
          JOptionPaneInvoker.showMessageDialog(dialog,
              "You cannot enter a negative time out.",
              "VSE Navigator",
              JOptionPane.ERROR_MESSAGE);
        }
        else {
          oldTimeOut = i;
        }
      }

      catch (Throwable e) {
        timeOutField.setText(Integer.toString(oldTimeOut));
        JOptionPaneInvoker.showMessageDialog(dialog,
            "Time out has to be a positive integer value.",
            "VSE Navigator",
            JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Closing the window behaves exactly like pressing Close, including validation and the save
   * prompt.
   */
  public void windowClosing(WindowEvent e) {

    closeButton.doClick();

  }

  /**
   * Edits one host at a time. The outer class switches hosts with setHost followed by
   * setHostDataToFields, and writes edits back with setFieldDataToHost.
   */
  public static class HostConfigPanel extends JPanel
      implements ActionListener, FocusListener {

    public static final String copyright_notice =
        "Licensed Materials - Property of Acme Systems "
        + "(C) Copyright Acme Systems 2004    All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication "
        + "or disclosure restricted by GSA ADP Schedule Contract with "
        + "Acme Systems.";

    protected JTextField descTField;
    protected JTextField ipAddrTField;
    protected JTextField portTField;
    protected JTextField userTField;
    protected JCheckBox sslCBox;
    protected JTextField sslTField;
    protected JButton sslButton;
    protected JButton editButton;
    protected JButton defButton;
    protected JDialog parent;
    /**
     * Last accepted port, restored by focusLost when the field holds an out-of-range or
     * non-numeric value.
     */
    protected int oldPort;
    /**
     * May be null when there are no hosts or after a delete; the methods below return early or
     * report no change in that case.
     */
    protected VSEHost host; // host that corresponds to the panel
    private final HostConfiguration hostConfiguration;

    public HostConfigPanel(final HostConfiguration hostConfiguration,
                           JDialog parent, VSEHost host) {

      this.hostConfiguration = hostConfiguration;

      PowerGridLayout layout = new PowerGridLayout(80, 37);
      ConnectHostData hostData;

      // Without a host, the fields start from a newly constructed ConnectHostData.
      if (host != null) {
        hostData = host.getConnectHostData();
      }

      else {
        hostData = new ConnectHostData();
      }

      JLabel label = new JLabel("Description");
      layout.setLayoutInfo(label, 2, 4, 24, 3);
      this.add(label);
      descTField = new JTextField(hostData.description);
      layout.setLayoutInfo(descTField, 27, 4, 30, 0);
      this.add(descTField);

      label = new JLabel("TCP/IP Address");
      layout.setLayoutInfo(label, 2, 8, 24, 3);
      this.add(label);
      ipAddrTField = new JTextField(hostData.ipAddress);
      layout.setLayoutInfo(ipAddrTField, 27, 8, 20, 0);
      this.add(ipAddrTField);

      label = new JLabel("Port");
      layout.setLayoutInfo(label, 2, 12, 24, 3);
      this.add(label);
      portTField = new JTextField(Integer.toString(hostData.port));
      portTField.addFocusListener(this);
      layout.setLayoutInfo(portTField, 27, 12, 10, 0);
      this.add(portTField);

      JPanel defPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

      defButton = new JButton("Default");
      defButton.addActionListener(this);
      layout.setLayoutInfo(defPanel, 37, 11, 30, 0);
      defPanel.add(defButton);
      this.add(defPanel);

      label = new JLabel("Default user ID");
      layout.setLayoutInfo(label, 2, 17, 24, 3);
      this.add(label);
      userTField = new JTextField(hostData.userName);
      layout.setLayoutInfo(userTField, 27, 17, 20, 0);
      this.add(userTField);

      label = new JLabel();
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setIcon(new ImageIcon(Utilities.getResource(
          "images/HostConfigurationToolbar.gif")));
      layout.setLayoutInfo(label, 67, 8, 18, 11);
      this.add(label);

      sslCBox = new JCheckBox("Use SSL connection " +
          "(you must then specify an SSL properties file)",
          hostData.useSSL);
      layout.setLayoutInfo(sslCBox, 2, 21, 76, 0);
      this.add(sslCBox);
      sslCBox.addActionListener(this);

      label = new JLabel("SSL properties file:");
      layout.setLayoutInfo(label, 2, 26, 24, 3);
      this.add(label);
      sslTField = new JTextField(hostData.sslPropFile);
      layout.setLayoutInfo(sslTField, 27, 26, 50, 0);
      this.add(sslTField);

      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      editButton = new JButton("Edit");
      editButton.addActionListener(this);
      buttons.add(editButton);
      sslButton = new JButton("File Dialog...");
      sslButton.addActionListener(this);
      buttons.add(sslButton);
      layout.setLayoutInfo(buttons, 2, 30, 76, 0);
      this.add(buttons);

      this.host = host;
      this.parent = parent;
      this.setLayout(layout);
      // Seeds the port revert value from the data shown in the fields.
      this.oldPort = hostData.port;
    }

    /**
     * Compares the raw field text, untrimmed, with the stored values. Any difference in
     * description, address, port text, user, SSL flag or SSL path counts as a change, for example
     * port text "0080" against stored 80.
     */
    public boolean hasChanged() {
      if (host == null) {
        return false;
      }
      ConnectHostData hostData = getHost().getConnectHostData();
      return !hostData.description.equals(descTField.getText())
          || !hostData.ipAddress.equals(ipAddrTField.getText())
          || !(Integer.toString(hostData.port))
          .equals(portTField.getText())
          || !hostData.userName.equals(userTField.getText())
          || (hostData.useSSL != sslCBox.isSelected())
          || !hostData.sslPropFile.equals(sslTField.getText());
    }

    public VSEHost getHost() {
      return host;
    }

    /**
     * Only swaps the reference; callers reload the fields with setHostDataToFields when they need
     * them to match.
     */
    public void setHost(VSEHost value) {
      host = value;
    }

    /**
     * Also resets oldPort so that port validation reverts to the newly loaded host's port.
     */
    public void setHostDataToFields() {
      if (host == null) {
        return;
      }
      ConnectHostData hostData = host.getConnectHostData();
      descTField.setText(hostData.description);
      ipAddrTField.setText(hostData.ipAddress);
      portTField.setText(Integer.toString(hostData.port));
      oldPort = hostData.port;
      userTField.setText(hostData.userName);
      sslCBox.setSelected(hostData.useSSL);
      sslTField.setText(hostData.sslPropFile);
    }

    /**
     * Writes the fields into the object returned by the host's getConnectHostData, which the Save
     * branch reads right afterwards.
     */
    public void setFieldDataToHost() {
      if (host == null) {
        return;
      }
      ConnectHostData hostData = host.getConnectHostData();
      hostData.description = descTField.getText().trim();
      hostData.ipAddress = ipAddrTField.getText().trim();
      // The user ID is stored in upper case and trimmed; description and address are trimmed only.
      hostData.userName =
          userTField.getText().toUpperCase().trim();
      // A non-numeric port leaves the previous port in place and only logs to standard output, so
      // the rest of the fields are still stored.
      try {
        hostData.port = new Integer(portTField.getText());
      }
      catch (Throwable e) {
        System.out.println("------------------------------------------");
        System.out.println("Exception in class HostConfiguration");
        System.out.println("Function  = setFieldDataToHost()");
        System.out.println("Exception = " + e); //$NON-NLS-1$
        System.out.println("------------------------------------------");
      }
      hostData.useSSL = sslCBox.isSelected();
      // The SSL path is stored as typed, without trimming.
      hostData.sslPropFile = sslTField.getText();
      // Refreshes the status bar so it shows the new host data.
      host.updateStatusBarInfo(); // refresh status bar with the new data
    }

    public void actionPerformed(ActionEvent ae) {
      if (ae.getSource() == defButton) {
        portTField.setText(Integer.toString(Constants.defaultPort));
      }
      else if (ae.getSource() == sslButton) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Select SSL properties file");
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
          sslTField.setText(
              chooser.getSelectedFile().getAbsolutePath());
        }
      }
      else if (ae.getSource() == editButton) {

        // The viewer command comes from the file type controller's configuration. Nothing happens
        // when no command is set or the SSL path field is empty.
        String viewerCommand = VSENavigator.getFileTypeController().
            getCfg().getValue("VIEWER", "FILE");
        if ((viewerCommand == null) || (viewerCommand.length() <= 0)
            || (sslTField.getText().length() <= 0)) {
          return;
        }

        try {
          // For "viewer %1", everything before "%1" is kept and the file path is appended as one
          // argument. A "%1" at position 0 is not cut, and the whole command is used.
          int index = viewerCommand.indexOf("%1");
          if (index > 0) { // cut "%1"
            String cmd = viewerCommand.substring(0, index);
            Utilities.exec(cmd, sslTField.getText());
          }
          else {
            Utilities.exec(viewerCommand, sslTField.getText());
          }

        }
        catch (Throwable t) {
          // Any failure to start the viewer is reported in a dialog over this panel's parent.
          JOptionPaneInvoker.showMessageDialog(parent,
              "The viewer could not be started: " + t,
              "VSE Navigator",
              JOptionPane.ERROR_MESSAGE);
        }
      }
      else if (ae.getSource() == sslCBox) {
        // Toggling the box in either direction fills an empty path with a default under the
        // working directory. For example, a working directory of /opt/nav gives
        // /opt/nav/samples/ssl.prop.
        String fs = System.getProperty("file.separator");
        if (sslTField.getText().length() == 0) {
          sslTField.setText(System.getProperty("user.dir") + fs +
              "samples" + fs + "ssl.prop");
        }
      }
    }

    public void focusGained(FocusEvent fe) {
    }

    /**
     * Ports from 0 to 65535 inclusive are accepted and become the new revert value. Values outside
     * that range, such as 70000, or unparsable text restore oldPort and show an error.
     */
    public void focusLost(FocusEvent fe) {
      if (fe.getSource() == portTField) { // port of TCP/IP address
        try {
          int i = new Integer(portTField.getText()).intValue();
          if ((i < 0) || (i > 65535)) {
            portTField.setText(Integer.toString(oldPort));
            JOptionPaneInvoker.showMessageDialog(parent,
                "Enter a port number between 0 and 65535.",
                "VSE Navigator",
                JOptionPane.ERROR_MESSAGE);
          }
          else {
            oldPort = i;
          }
        }
        catch (Throwable e) {
          portTField.setText(Integer.toString(oldPort));
          JOptionPaneInvoker.showMessageDialog(parent,
              "Enter a port number between 0 and 65535.",
              "VSE Navigator",
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }
}
