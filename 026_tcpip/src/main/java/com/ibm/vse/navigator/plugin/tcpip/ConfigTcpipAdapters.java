/*
 * Provides the adapter page of the TCP/IP configuration, listing each adapter's link ID, type,
 * number and MTU size in a table and editing them in a modal dialog. The add and change buttons
 * set action and open showDialog; OK runs syntaxOK and, only when it passes, updateData, which
 * writes both the table row and an Adapter into the shared data object. Deletion removes the same
 * index from data.vAdapters and from the table, so both must stay in the same order, which refresh
 * sets up by building rows in vector order. The dialog's widgets are rebuilt on each showDialog
 * call, so the fields holding them refer to the most recent dialog.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ConfigTcpipAdapters extends TcpipDefinition {

  public static final String
    copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
      "   All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  JLabel label;
  JTextField retry;

  ConfigTcpipChecker checker;          /* syntax checker */

  /**
   * Scratch copies of the dialog values, filled by updateData and then packed into a new Adapter.
   */
  String adpLinkID   = "";
  String adpNumber   = "";
  String adpType     = "";
  String adpIPAddr   = "";
  String adpMtusize  = "";
  String adpFragment = "";

  JComboBox  cbLinkID;
  JComboBox  cbType;

  JTextField tfIPAddr;
  JTextField tfMtusize;
  JTextField tfNumber;

  JCheckBox chkFragment;

  public ConfigTcpipAdapters( ConfigTcpipPanel parent, JFrame frame,
                              ConfigTcpipData data, ConfigTcpipChecker checker,
                              ConfigTcpipNLS language                          ) {
    super(frame, parent, data, language);

    setBorder(new TitledBorder(language.defAdapters()));

    this.checker = checker;

    // Column order here must match the value order built in updateData and refresh, and the
    // indexes 0 to 3 used with setValueAt.
    vTitles = new Vector();
    vTitles.addElement(language.linkID()  );
    vTitles.addElement(language.type()    );
    vTitles.addElement(language.number()  );
    vTitles.addElement(language.mtusize() );

    tablerow = new JustARow(vTitles);
    tableData = new TcpTableModel(tablerow);
    table.setModel(tableData);
    tableData.setSortingColumn(-1);
  }


  /**
   * Only F1 does anything: the focused dialog widget picks which help topic is shown, and any
   * other key returns at once.
   */
  public void keyReleased(KeyEvent e) {

    if (e.getKeyCode() != KeyEvent.VK_F1) { return; }

    if (e.getSource() == cbLinkID  ) { panel.displayHelp(TcpHelp.HELP_DID_LINKID ); } else
    if (e.getSource() == cbType    ) { panel.displayHelp(TcpHelp.HELP_DID_TYPE ); } else
    if (e.getSource() == tfIPAddr  ) { panel.displayHelp(TcpHelp.HELP_DID_IPADDR); } else
    if (e.getSource() == tfMtusize ) { panel.displayHelp(TcpHelp.HELP_DID_MTUSIZE); } else
    if (e.getSource() == tfNumber  ) { panel.displayHelp(TcpHelp.HELP_DID_NUMBER ); } else
    if (e.getSource() == chkFragment){ panel.displayHelp(TcpHelp.HELP_DID_FRAGMENT ); }
  }


  /**
   * Add and change open the modal dialog, so show() blocks until OK or Cancel disposes it. Change
   * and delete do nothing while no table row is selected (index -1).
   */
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == addButton) {
      action = ADD;
      dlg = showDialog();
      dlg.show();
    } else

    if (e.getSource() == modButton && table.getSelectedRow() >= 0) {
      action = MOD;
      dlg = showDialog();
      dlg.show();
    } else

    if (e.getSource() == delButton && table.getSelectedRow() >= 0) {
      panel.setModified(true);
      int row = table.getSelectedRow();
      JustARow rowData = (JustARow) tableData.getRow(row);
      // The same row index is removed from the data vector and the table model, which relies on
      // both holding adapters in the same order.
      data.vAdapters.removeElementAt(row);
      tableData.deleteRow(row);

      int count = tableData.getRowCount();
      if (count == 0) {
        disableButtons();
      } else {
        // Moves the selection to the row above the deleted one, or to the new first row when row 0
        // was deleted.
        if (row > 0)
          table.addRowSelectionInterval(row - 1, row - 1);
        else table.addRowSelectionInterval(0, 0);
      }
    } else

    if (e.getSource() == okButton) {
      // On a failed check the dialog stays open, with the reason already put into the status line
      // by syntaxOK.
      if (syntaxOK()) {
        updateData();
        enableButtons();
        panel.setModified(true);
        dlg.dispose();
        dlg = null;
      }
    } else

    if (e.getSource() == cancelButton) {
      dlg.dispose();
      dlg = null;
    } else

    if (e.getSource() == helpButton) {
      panel.displayHelp(TcpHelp.HELP_DLG_ADAPTER);
    }
  }


  /**
   * Builds a fresh modal dialog on a 90 by 41 grid with required and optional parameter panels, a
   * status line and the button row; in change mode it preloads the selected adapter and saves its
   * link ID as oldKey.
   */
  public JDialog showDialog() {
    int LAYOUTWIDTH  = 90;
    int LAYOUTHEIGHT = 41;
    PowerGridLayout layout = new PowerGridLayout(LAYOUTWIDTH, LAYOUTHEIGHT);

    String title = "";

    if (action == ADD) {
      title = lang.addAdapter();
    } else {
      title = lang.changeAdapter();
    }

    // This local dlg shadows the field; the caller stores the returned dialog in the field so that
    // OK and Cancel can dispose it.
    JDialog dlg = new JDialog(frame, title, true);

    JPanel mainPanel = new JPanel();

    JPanel reqPanel = new JPanel();
    PowerGridLayout reqLayout = new PowerGridLayout(LAYOUTWIDTH - 2, 16);
    reqPanel.setLayout(reqLayout);
    reqPanel.setBorder(new TitledBorder(lang.reqParam()));

    JLabel lLinkID = new JLabel(lang.linkID());
      reqLayout.setLayoutInfo(lLinkID, 2, 3, 24, 3);
      reqPanel.add(lLinkID);
    cbLinkID = new JComboBox();
      cbLinkID.addKeyListener(this);
      reqLayout.setLayoutInfo(cbLinkID, 27, 3, 38, 0);
      reqPanel.add(cbLinkID);

    for (int i = 0; i < data.vLinks.size(); i++) {
      Link link = (Link)data.vLinks.elementAt(i);
      // Only links of these four types are offered as link IDs for an adapter.
      if (link.lnkType.equals("3172"             ) ||
          link.lnkType.equals("OSA"              ) ||
          link.lnkType.equals("FDDI"             ) ||
          link.lnkType.equals("TOKEN_RING"       )    ) {
        cbLinkID.addItem(link.lnkLinkID);
      }
    }

    JLabel lType = new JLabel(lang.type());
      reqLayout.setLayoutInfo(lType, 2, 7, 24, 3);
      reqPanel.add(lType);
    cbType = new JComboBox();
      cbType.addKeyListener(this);
      cbType.addItem("FDDI"       );
      cbType.addItem("TOKEN_RING" );
      cbType.addItem("ETHERNET"   );
      reqLayout.setLayoutInfo(cbType, 27, 7, 38, 0);
      reqPanel.add(cbType);

    JLabel lNumber = new JLabel(lang.number());
      reqLayout.setLayoutInfo(lNumber, 2, 11, 24, 3);
      reqPanel.add(lNumber);
    tfNumber = new JTextField();
      tfNumber.addKeyListener(this);
      reqLayout.setLayoutInfo(tfNumber, 27, 11, 12, 0);
      reqPanel.add(tfNumber);

    JLabel lNumberR = new JLabel("0 ... 99");
      reqLayout.setLayoutInfo(lNumberR, 40, 11, 20, 3);
      reqPanel.add(lNumberR);

    layout.setLayoutInfo(reqPanel, 1, 1, LAYOUTWIDTH - 2, 16);
    mainPanel.add(reqPanel);

    JPanel optPanel = new JPanel();
    PowerGridLayout optLayout = new PowerGridLayout(LAYOUTWIDTH - 2, 16);
    optPanel.setLayout(optLayout);
    optPanel.setBorder(new TitledBorder(lang.optParam()));

    JLabel lIPAddr = new JLabel(lang.ipaddr());
      optLayout.setLayoutInfo(lIPAddr, 2, 3, 24, 3);
      optPanel.add(lIPAddr);
    tfIPAddr = new JTextField();
      tfIPAddr.addKeyListener(this);
      optLayout.setLayoutInfo(tfIPAddr, 27, 3, 38, 0);
      optPanel.add(tfIPAddr);

    JLabel lMtusize = new JLabel(lang.mtusize());
      optLayout.setLayoutInfo(lMtusize, 2, 7, 24, 3);
      optPanel.add(lMtusize);
    // New adapters start with MTU size 1500 and fragmented sending turned on.
    tfMtusize = new JTextField("1500");
      tfMtusize.addKeyListener(this);
      optLayout.setLayoutInfo(tfMtusize, 27, 7, 22, 0);
      optPanel.add(tfMtusize);

    chkFragment = new JCheckBox(lang.sendFragmented(), true);
      chkFragment.addKeyListener(this);
      optLayout.setLayoutInfo(chkFragment, 2, 11, LAYOUTWIDTH - 6, 0);
      optPanel.add(chkFragment);

    layout.setLayoutInfo(optPanel, 1, 18, LAYOUTWIDTH - 2, 14);
    mainPanel.add(optPanel);

    status = new JLabel();
      status.setBorder(new BevelBorder(BevelBorder.LOWERED));
      layout.setLayoutInfo(status, 1, 33, LAYOUTWIDTH - 2, 3);
      mainPanel.add(status);

    JPanel sPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    okButton = new JButton(lang.ok());
      okButton.addActionListener(this);
      sPanel.add(okButton);

    cancelButton = new JButton(lang.cancel());
      cancelButton.addActionListener(this);
      sPanel.add(cancelButton);

    helpButton = new JButton(lang.help());
      helpButton.addActionListener(this);
      sPanel.add(helpButton);

    layout.setLayoutInfo(sPanel, 1, LAYOUTHEIGHT - 5,
                         LAYOUTWIDTH - 2, 5);
    mainPanel.add(sPanel);

    if (action == MOD) {
      int row = table.getSelectedRow();
      if (row >= 0) {                              /* row is -1 if not selected */
        Adapter adapter = (Adapter)data.getItem("Adapter.class", row);
        // The adapter's own link ID is added to the list so it can be selected even if no link of
        // the listed types carries it.
        cbLinkID.addItem(adapter.adpLinkID);
        // oldKey keeps the link ID as it was before editing; updateData passes it to modItem to
        // find the entry to replace.
        oldKey = adapter.adpLinkID;
        cbLinkID.setSelectedItem(adapter.adpLinkID);

        cbType.setSelectedItem(adapter.adpType);

        tfNumber.setText(adapter.adpNumber);
        tfIPAddr.setText(adapter.adpIPAddr);
        tfMtusize.setText(adapter.adpMtusize);
        if (adapter.adpFragment.equals("YES")) {
          chkFragment.setSelected(true);
        } else {
          chkFragment.setSelected(false);
        }
      }
    }

    // The layout is set once all components, with their grid positions, have been added.
    mainPanel.setLayout(layout);
    dlg.getContentPane().add(mainPanel);

    dlg.pack();
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlg.setLocationRelativeTo(frame);

    return dlg;
  }


  /**
   * Reads the dialog widgets, then either appends a new table row or rewrites the selected one,
   * and finally stores a full Adapter via addItem or modItem, depending on action.
   */
  public void updateData() {
    Adapter adapter;

    adpLinkID  = (String)cbLinkID.getSelectedItem();
    adpType    = (String)cbType.getSelectedItem();
    adpNumber  = tfNumber.getText();
    adpMtusize = tfMtusize.getText();

    if (action == ADD) {
      vValues = new Vector();
      vValues.addElement(adpLinkID);
      vValues.addElement(adpType);
      vValues.addElement(adpNumber);
      vValues.addElement(adpMtusize);
      JustARow row = new JustARow(vTitles, vValues);
      tableData.addRow(row);
      // After an add, row 0 is put into the selection.
      table.addRowSelectionInterval(0, 0);
    } else {
      int rowIndex = table.getSelectedRow();
      JustARow row = (JustARow) tableData.getRow(rowIndex);
      row.setValueAt(adpLinkID, 0);
      row.setValueAt(adpType, 1);
      row.setValueAt(adpNumber, 2);
      row.setValueAt(adpMtusize, 3);
      tableData.updateRow(row);
    }

    // IP address and the fragment flag do not appear in the table but are kept in the Adapter,
    // with the checkbox stored as "YES" or "NO".
    adpIPAddr  = tfIPAddr.getText();
    if (chkFragment.isSelected()) adpFragment = "YES"; else adpFragment = "NO";

    // The Adapter constructor takes number before type, unlike the table column order.
    adapter = new Adapter(adpLinkID, adpNumber, adpType,
                                     adpIPAddr, adpMtusize, adpFragment);

    if (action == ADD) {
      data.addItem(adapter);
    } else {
      data.modItem(adapter, oldKey);
    }
  }


  /**
   * Clears the status line, then tests fields in a fixed order and stops at the first failure,
   * leaving its message in the status line and returning false.
   */
  public boolean syntaxOK() {
    setStatus("");

    if (cbLinkID.getSelectedItem() == null) {
      setStatus(lang.linkIDMissing());
      return false;
    }

    if (tfNumber.getText().length() == 0) {
      setStatus(lang.adapterNumMissing());
      return false;
    }

    if (tfNumber.getText().length() > 0) {
      int iAdapterNum = checker.atoi(tfNumber.getText());
      // Accepted numbers run from 0 to 99; for example "100" converts to 100 and is rejected.
      if (iAdapterNum < 0 || iAdapterNum > 99) {
        setStatus(lang.adapterNumOutOfRange());
        return false;
      }
    }

    if (cbType.getSelectedItem() == null) {
      setStatus(lang.adapterTypeMissing());
      return false;
    }
    else {
      if (! checker.checkIPAddr(tfIPAddr.getText())) {
        setStatus(lang.ipaddrIncorr());
        return false;
      }

      // Rejects the MTU size when the leading run of digits is shorter than the text, so "15a0"
      // (run of 2, length 4) fails, while an empty field passes because 0 is not less than 0.
      if (checker.strspn(tfMtusize.getText(), "1234567890")
                          < tfMtusize.getText().length()) {
        setStatus(lang.onlyNumForMTU());
        return false;
      }
    }

    return true;
  }


  /**
   * Appends one table row per adapter in vAdapters order, so table row i matches vector position i
   * as deletion expects, and adds each new row to the selection.
   */
  public void refresh() {

    Adapter adps = null;
    Vector ads = data.vAdapters;

    for (int i  = 0; i < ads.size(); i++) {

      adps = (Adapter)ads.elementAt(i);
      Vector vValues = new Vector();

      vValues.addElement(adps.adpLinkID);
      vValues.addElement(adps.adpType);
      vValues.addElement(adps.adpNumber);
      vValues.addElement(adps.adpMtusize);

      JustARow row = new JustARow(vTitles, vValues);
      tableData.addRow(row);

      table.addRowSelectionInterval(i, i);
    }
  }
}
