/*
 * Lets the user add, change and delete MFILE entries, kept in data.vMFiles and shown as a
 * three-column table. Add and Modify set action and open the modal dialog built by showDialog. OK
 * runs syntaxOK, then updateData copies the controls into the table row and into data as an MFile.
 * Delete removes the same index from the vector and the table, so table row i and vMFiles element
 * i must describe the same entry. Choosing a public name in the dialog copies the settings of the
 * matching DFile from data.vDFiles into the controls.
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

/**
* This class provides the capability that a user may add, modify, or delete MFILE sections.
*/
public class ConfigTcpipMFiles extends TcpipDefinition
{
  public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Stays false until showDialog has created every control. The cbPublic action branch checks it,
   * because filling the combo fires action events while the other controls are still unset.
   */
  boolean controlsOK = false;

  /**
   * Values read from the dialog by updateData and passed to the MFile constructor. The five flag
   * fields hold "YES" when their box is checked and an empty string otherwise.
   */
  String modPublic = "";
  String modDlbl = "";
  String modType = "";
  String modDriver = "";
  String modRecfm = "";
  String modBlocksize = "";
  String modLrecl = "";
  String modTranslate = "";
  String modNFSTimer = "";
  String modReadonly = "";
  String modAllowsite = "";
  String modCRLF = "";
  String modCC = "";
  String modTRCC = "";

  /**
   * Showing a dialog creates these controls anew, so they always refer to the controls of the
   * latest dialog.
   */
  JTextField tfDlbl;
  JComboBox cbPublic;
  JComboBox cbType;
  JTextField tfDriver;
  JTextField tfBlocksize;
  JTextField tfLrecl;
  JTextField tfTranslate;
  JTextField tfNFSTimer;
  JComboBox cbRecfm;
  JCheckBox chkReadonly;
  JCheckBox chkAllowsite;
  JCheckBox chkCRLF;
  JCheckBox chkCC;
  JCheckBox chkTRCC;

  /**
   * Constructor.
   *
   * @param _frame the parent frame
   * @param _panel the main panel
   * @param _data the data
   * @param _lang the NLS
   */
  public ConfigTcpipMFiles(JFrame _frame, ConfigTcpipPanel _panel, ConfigTcpipData _data, ConfigTcpipNLS _lang)
  {
    super(_frame, _panel, _data, _lang);

    setBorder(new TitledBorder(_lang.modifyFiles()));

    // The column order public name, type, DLBL must match indexes 0, 1 and 2 used by setValueAt in
    // updateData and the line order in refresh.
    vTitles = new Vector();
    vTitles.addElement(_lang.publicName());
    vTitles.addElement(_lang.type());
    vTitles.addElement("DLBL");
    JustARow jarow = new JustARow(vTitles);
    tableData = new TcpTableModel(jarow);
    table.setModel(tableData);
    // Delete and modify use the selected table row directly as the vMFiles index, so table rows
    // must keep the order of that vector.
    tableData.setSortingColumn(-1);
  }

  /**
   * F1 pressed in any dialog control opens the help topic for that control. Other keys, and F1 in
   * controls not listed here, do nothing.
   */
  public void keyReleased(KeyEvent e)
  {
    // Help
    if (e.getKeyCode() == KeyEvent.VK_F1)
    {
      if (e.getSource() == cbPublic) panel.displayHelp(TcpHelp.HELP_DID_PUBLIC);
      else if (e.getSource() == tfDlbl) panel.displayHelp(TcpHelp.HELP_DID_DLBL);
      else if (e.getSource() == cbType) panel.displayHelp(TcpHelp.HELP_DID_TYPE);
      else if (e.getSource() == tfDriver) panel.displayHelp(TcpHelp.HELP_DID_DRIVER);
      else if (e.getSource() == tfBlocksize) panel.displayHelp(TcpHelp.HELP_DID_BLOCKSIZE);
      else if (e.getSource() == tfLrecl) panel.displayHelp(TcpHelp.HELP_DID_LRECL);
      else if (e.getSource() == tfTranslate) panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
      else if (e.getSource() == tfNFSTimer) panel.displayHelp(TcpHelp.HELP_DID_NFSTIMER);
      else if (e.getSource() == cbRecfm) panel.displayHelp(TcpHelp.HELP_DID_RECFM);
      else if (e.getSource() == chkReadonly) panel.displayHelp(TcpHelp.HELP_DID_READONLY);
      else if (e.getSource() == chkAllowsite) panel.displayHelp(TcpHelp.HELP_DID_ALLOWSITE);
      else if (e.getSource() == chkCRLF) panel.displayHelp(TcpHelp.HELP_DID_CRLF);
      else if (e.getSource() == chkCC) panel.displayHelp(TcpHelp.HELP_DID_CC);
      else if (e.getSource() == chkTRCC) panel.displayHelp(TcpHelp.HELP_DID_TRCC);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    int deletedTableRow = -1;

    // ADD
    if (e.getSource() == addButton)
    {
      // action is set before showDialog because showDialog and updateData both branch on it.
      // show() on the modal dialog blocks until OK or Cancel disposes it.
      action = ADD;
      dlg = showDialog();
      dlg.show();
    }
    // MODIFY
    else if (e.getSource() == modButton && table.getSelectedRow() >= 0)
    {
      action = MOD;
      dlg = showDialog();
      dlg.show();
    }
    // DELETE
    else if (e.getSource() == delButton && table.getSelectedRow() >= 0)
    {
      panel.setModified(true);
      // The selected index is removed from data.vMFiles and from the table model at once, keeping
      // the two aligned.
      deletedTableRow = table.getSelectedRow();
      JustARow row = (JustARow) tableData.getRow(deletedTableRow);
      data.vMFiles.removeElementAt(deletedTableRow);
      tableData.deleteRow(deletedTableRow);
      // Selection moves after a delete: deleting row 2 selects row 1, deleting row 0 selects the
      // new row 0, and an empty table disables the buttons.
      if (tableData.getRowCount() == 0)
      {
        disableButtons();
      }
      else if (deletedTableRow > 0)
      {
        table.addRowSelectionInterval(deletedTableRow - 1, deletedTableRow - 1);
      }
      else
      {
        table.addRowSelectionInterval(0, 0);
      }
    }
    // OK
    else if (e.getSource() == okButton)
    {
      // If the check fails, the dialog stays open showing the status message and nothing is saved.
      if (syntaxOK())
      {
        panel.setModified(true);
        // updateData must run before dispose, while the controls still hold what the user entered.
        updateData();
        enableButtons();
        dlg.dispose();
        dlg = null;
      }
    }
    // CANCEL
    else if (e.getSource() == cancelButton)
    {
      // Cancel closes the dialog without reading the controls, so the data is unchanged.
      dlg.dispose();
      dlg = null;
    }
    // HELP
    else if (e.getSource() == helpButton)
    {
      panel.displayHelp(TcpHelp.HELP_DLG_MFILE);
    }
    else if (e.getSource() == cbPublic)
    {
      // Every DFile whose public name equals the choice is copied into the controls, so if several
      // match the last one wins. controlsOK blocks this while the combo is still being filled.
      String s = (String) cbPublic.getSelectedItem();
      for (int i = 0; i < data.vDFiles.size(); i++)
      {
        DFile df = (DFile) data.vDFiles.elementAt(i);
        if (df.filPublic.equals(s) && controlsOK) setControls(df);
      }
    }
  }

  public JDialog showDialog()
  {
    int DIALOG_COLUMNS = 100;
    int DIALOG_ROWS = 45;
    PowerGridLayout gbl = new PowerGridLayout(DIALOG_COLUMNS, DIALOG_ROWS);

    String dialogTitle = null;
    if (action == ADD) dialogTitle = lang.modFile();
    else dialogTitle = lang.modFile();

    // The third argument makes the dialog modal, so the main table cannot change its selection
    // while it is open.
    JDialog dlg = new JDialog(frame, dialogTitle, true);

    JPanel mainPanel = new JPanel();

    JPanel reqPanel = new JPanel();
    PowerGridLayout requiredSection = new PowerGridLayout(DIALOG_COLUMNS - 2, 16);
    reqPanel.setLayout(requiredSection);
    reqPanel.setBorder(new TitledBorder(lang.reqParam()));

    JLabel lPublicName = new JLabel(lang.publicName());
    requiredSection.setLayoutInfo(lPublicName, 2, 3, 24, 3);
    reqPanel.add(lPublicName);
    cbPublic = new JComboBox();
    cbPublic.addKeyListener(this);
    // The listener is added before the items. Adding the first item selects it and fires an action
    // event, which controlsOK must then suppress.
    cbPublic.addActionListener(this);
    // The choices come only from the DFile public names. With no DFiles the combo is empty and
    // syntaxOK rejects OK.
    for (int i = 0; i < data.vDFiles.size(); i++)
    {
      DFile df = (DFile) data.vDFiles.elementAt(i);
      cbPublic.addItem(df.filPublic);
    }
    requiredSection.setLayoutInfo(cbPublic, 27, 3, 58, 0);
    reqPanel.add(cbPublic);

    JLabel lType = new JLabel(lang.type());
    requiredSection.setLayoutInfo(lType, 2, 7, 24, 3);
    reqPanel.add(lType);
    cbType = new JComboBox();
    cbType.addKeyListener(this);
    // Fixed type list. If setControls gets a stored value not in the list, this non-editable combo
    // keeps its current selection.
    cbType.addItem("LIBRARY");
    cbType.addItem("POWER");
    cbType.addItem("ICCF");
    cbType.addItem("SAM");
    cbType.addItem("ESDS");
    cbType.addItem("KSDS");
    requiredSection.setLayoutInfo(cbType, 27, 7, 32, 0);
    reqPanel.add(cbType);

    JLabel lDlbl = new JLabel("DLBL"); // NON-NLS
    requiredSection.setLayoutInfo(lDlbl, 2, 11, 24, 3);
    reqPanel.add(lDlbl);
    tfDlbl = new JTextField();
    tfDlbl.addKeyListener(this);
    requiredSection.setLayoutInfo(tfDlbl, 27, 11, 28, 0);
    reqPanel.add(tfDlbl);

    gbl.setLayoutInfo(reqPanel, 1, 1, DIALOG_COLUMNS - 2, 14);
    mainPanel.add(reqPanel);

    JPanel optPanel = new JPanel();
    PowerGridLayout optionalSection = new PowerGridLayout(DIALOG_COLUMNS - 2, 27);
    optPanel.setLayout(optionalSection);
    optPanel.setBorder(new TitledBorder(lang.optParam()));

    JLabel lDriver = new JLabel(lang.driver());
    optionalSection.setLayoutInfo(lDriver, 2, 3, 24, 3);
    optPanel.add(lDriver);
    tfDriver = new JTextField();
    tfDriver.addKeyListener(this);
    optionalSection.setLayoutInfo(tfDriver, 27, 3, 22, 0);
    optPanel.add(tfDriver);

    JLabel lRecfm = new JLabel("RECFM"); // NON-NLS
    optionalSection.setLayoutInfo(lRecfm, 2, 7, 24, 3);
    optPanel.add(lRecfm);
    cbRecfm = new JComboBox();
    cbRecfm.addKeyListener(this);
    cbRecfm.addItem("S");
    cbRecfm.addItem("V");
    cbRecfm.addItem("VB");
    cbRecfm.addItem("F");
    cbRecfm.addItem("FB");
    optionalSection.setLayoutInfo(cbRecfm, 27, 7, 16, 0);
    optPanel.add(cbRecfm);

    JLabel lBlocksize = new JLabel(lang.blocksize());
    optionalSection.setLayoutInfo(lBlocksize, 2, 11, 24, 3);
    optPanel.add(lBlocksize);
    tfBlocksize = new JTextField();
    tfBlocksize.addKeyListener(this);
    optionalSection.setLayoutInfo(tfBlocksize, 27, 11, 22, 0);
    optPanel.add(tfBlocksize);

    JLabel lLrecl = new JLabel("LRECL"); // NON-NLS
    optionalSection.setLayoutInfo(lLrecl, 2, 15, 24, 3);
    optPanel.add(lLrecl);
    // Defaults for a new entry are LRECL 80 and timer 0. The 0 to 999 range shown next to the
    // timer is not checked by syntaxOK.
    tfLrecl = new JTextField("80");
    tfLrecl.addKeyListener(this);
    optionalSection.setLayoutInfo(tfLrecl, 27, 15, 16, 0);
    optPanel.add(tfLrecl);

    JLabel lTranslate = new JLabel(lang.translate());
    optionalSection.setLayoutInfo(lTranslate, 2, 19, 24, 3);
    optPanel.add(lTranslate);
    tfTranslate = new JTextField();
    tfTranslate.addKeyListener(this);
    optionalSection.setLayoutInfo(tfTranslate, 27, 19, 22, 0);
    optPanel.add(tfTranslate);

    JLabel lNFSTimer = new JLabel(lang.nfsTimer());
    optionalSection.setLayoutInfo(lNFSTimer, 2, 23, 24, 3);
    optPanel.add(lNFSTimer);
    tfNFSTimer = new JTextField("0");
    tfNFSTimer.addKeyListener(this);
    optionalSection.setLayoutInfo(tfNFSTimer, 27, 23, 16, 0);
    optPanel.add(tfNFSTimer);
    JLabel labelSec = new JLabel("0 ... 999 " + lang.sec());
    optionalSection.setLayoutInfo(labelSec, 44, 23, 24, 3);
    optPanel.add(labelSec);

    // CC, CRLF and the allow-site box start checked. TRCC is created disabled, but setControls can
    // still set its state.
    chkCC = new JCheckBox("CC", true);
    chkCC.addKeyListener(this);
    chkCC.addActionListener(this);
    optionalSection.setLayoutInfo(chkCC, 58, 3, 32, 0);
    optPanel.add(chkCC);

    chkTRCC = new JCheckBox("TRCC");
    chkTRCC.addKeyListener(this);
    chkTRCC.setEnabled(false);
    optionalSection.setLayoutInfo(chkTRCC, 58, 7, 32, 0);
    optPanel.add(chkTRCC);

    chkCRLF = new JCheckBox("CRLF", true);
    chkCRLF.addKeyListener(this);
    optionalSection.setLayoutInfo(chkCRLF, 58, 11, 32, 0);
    optPanel.add(chkCRLF);

    chkReadonly = new JCheckBox(lang.readonly());
    chkReadonly.addKeyListener(this);
    optionalSection.setLayoutInfo(chkReadonly, 58, 15, 32, 0);
    optPanel.add(chkReadonly);

    chkAllowsite = new JCheckBox(lang.allowsite(), true);
    chkAllowsite.addKeyListener(this);
    optionalSection.setLayoutInfo(chkAllowsite, 58, 19, 32, 0);
    optPanel.add(chkAllowsite);

    gbl.setLayoutInfo(optPanel, 1, 15, DIALOG_COLUMNS - 2, 25);
    mainPanel.add(optPanel);

    // Set only after every control exists, so the cbPublic listener may now fill them.
    controlsOK = true;

    // The status field
    status = new JLabel();
    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
    gbl.setLayoutInfo(status, 1, DIALOG_COLUMNS - 40, DIALOG_COLUMNS - 2, 3);
    mainPanel.add(status);

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    okButton = new JButton(lang.ok());
    okButton.addActionListener(this);
    buttonPanel.add(okButton);
    cancelButton = new JButton(lang.cancel());
    cancelButton.addActionListener(this);
    buttonPanel.add(cancelButton);
    helpButton = new JButton(lang.help());
    helpButton.addActionListener(this);
    buttonPanel.add(helpButton);
    gbl.setLayoutInfo(buttonPanel, 1, DIALOG_ROWS - 5, DIALOG_COLUMNS - 2, 5);
    mainPanel.add(buttonPanel);

    int row = -1;
    // For a modify, the stored MFile overwrites the defaults set above. The MFile is fetched by
    // the same row index the table shows.
    if (action == MOD)
    {
      row = table.getSelectedRow();
      if (row >= 0)
      {
        setControls((MFile) data.getItem("MFile.class", row));
      }
    }
    mainPanel.setLayout(gbl);
    dlg.getContentPane().add(mainPanel);
    dlg.pack();
    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dlg.setLocationRelativeTo(frame);

    return dlg;
  }

  /**
   * Copies a stored MFile into the controls and ignores null. Type and RECFM change only when
   * non-empty; otherwise the combos keep their current item. The five flag fields must be
   * non-null, since equals is called on them, and anything other than "YES" clears the box.
   */
  public void setControls(MFile _mfile)
  {
    if (_mfile != null)
    {
      cbPublic.setSelectedItem(_mfile.modPublic);
      // The public name at dialog open is kept as oldKey so modItem can find the entry even if the
      // user picks another public name.
      oldKey = _mfile.modPublic;
      if (_mfile.modType != null && _mfile.modType.length() > 0) cbType.setSelectedItem(_mfile.modType);
      tfDlbl.setText(_mfile.modDlbl);
      tfDriver.setText(_mfile.modDriver);
      if (_mfile.modRecfm != null && _mfile.modRecfm.length() > 0) cbRecfm.setSelectedItem(_mfile.modRecfm);
      tfBlocksize.setText(_mfile.modBlocksize);
      tfLrecl.setText(_mfile.modLrecl);
      tfTranslate.setText(_mfile.modTranslate);
      tfNFSTimer.setText(_mfile.modNFSTimer);
      if (_mfile.modReadonly.equals("YES")) chkReadonly.setSelected(true);
      else chkReadonly.setSelected(false);
      if (_mfile.modAllowsite.equals("YES")) chkAllowsite.setSelected(true);
      else chkAllowsite.setSelected(false);
      if (_mfile.modCRLF.equals("YES")) chkCRLF.setSelected(true);
      else chkCRLF.setSelected(false);
      if (_mfile.modCC.equals("YES")) chkCC.setSelected(true);
      else chkCC.setSelected(false);
      if (_mfile.modTRCC.equals("YES")) chkTRCC.setSelected(true);
      else chkTRCC.setSelected(false);
    }
  }

  /**
   * Same mapping as the MFile version, applied when a public name is chosen. It leaves oldKey
   * alone, so a modify still targets the entry it opened with.
   */
  public void setControls(DFile _dfile)
  {
    if (_dfile != null)
    {
      cbPublic.setSelectedItem(_dfile.filPublic);
      if (_dfile.filType != null && _dfile.filType.length() > 0) cbType.setSelectedItem(_dfile.filType);
      tfDlbl.setText(_dfile.filDlbl);
      tfDriver.setText(_dfile.filDriver);
      if (_dfile.filRecfm != null && _dfile.filRecfm.length() > 0) cbRecfm.setSelectedItem(_dfile.filRecfm);
      tfBlocksize.setText(_dfile.filBlocksize);
      tfLrecl.setText(_dfile.filLrecl);
      tfTranslate.setText(_dfile.filTranslate);
      tfNFSTimer.setText(_dfile.filNFSTimer);
      if (_dfile.filReadonly.equals("YES")) chkReadonly.setSelected(true);
      else chkReadonly.setSelected(false);
      if (_dfile.filAllowsite.equals("YES")) chkAllowsite.setSelected(true);
      else chkAllowsite.setSelected(false);
      if (_dfile.filCRLF.equals("YES")) chkCRLF.setSelected(true);
      else chkCRLF.setSelected(false);
      if (_dfile.filCC.equals("YES")) chkCC.setSelected(true);
      else chkCC.setSelected(false);
      if (_dfile.filTRCC.equals("YES")) chkTRCC.setSelected(true);
      else chkTRCC.setSelected(false);
    }
  }

  /**
   * Text fields are upper-cased, for example "lib.data" becomes "LIB.DATA". Combo values are taken
   * as they are. ADD appends a table row and MOD rewrites the selected one; then one MFile built
   * from all fourteen values goes to data.
   */
  public void updateData()
  {
    modPublic = (String) cbPublic.getSelectedItem();
    modType = (String) cbType.getSelectedItem();
    modDlbl = tfDlbl.getText().toUpperCase();
    modDriver = tfDriver.getText().toUpperCase();
    modRecfm = (String) cbRecfm.getSelectedItem();
    modBlocksize = tfBlocksize.getText().toUpperCase();
    modLrecl = tfLrecl.getText().toUpperCase();
    modTranslate = tfTranslate.getText().toUpperCase();
    modNFSTimer = tfNFSTimer.getText().toUpperCase();
    if (chkReadonly.isSelected()) modReadonly = "YES";
    else modReadonly = "";
    if (chkAllowsite.isSelected()) modAllowsite = "YES";
    else modAllowsite = "";
    if (chkCRLF.isSelected()) modCRLF = "YES";
    else modCRLF = "";
    if (chkCC.isSelected()) modCC = "YES";
    else modCC = "";
    if (chkTRCC.isSelected()) modTRCC = "YES";
    else modTRCC = "";

    if (action == ADD) // Add a new item
    {
      vValues = new Vector();
      vValues.addElement(modPublic);
      vValues.addElement(modType);
      vValues.addElement(modDlbl);
      JustARow jarow = new JustARow(vTitles, vValues);
      tableData.addRow(jarow);
      // addRowSelectionInterval adds row 0 to any existing selection rather than replacing it.
      table.addRowSelectionInterval(0, 0);
    } // ADD
    else // Modify an existing item
    {
      // The selected row is still the one the dialog opened with, because the modal dialog blocks
      // clicks on the table.
      int row = table.getSelectedRow(); // Which row has been selected ?
      JustARow jarow = (JustARow) tableData.getRow(row);
      jarow.setValueAt(modPublic, 0);
      jarow.setValueAt(modType, 1);
      jarow.setValueAt(modDlbl, 2);
      tableData.updateRow(jarow);
    } // MOD

    // Sync the change with data
    MFile mFile = new MFile(modPublic,
                            modDlbl,
                            modType,
                            modDriver,
                            modRecfm,
                            modBlocksize,
                            modLrecl,
                            modTranslate,
                            modNFSTimer,
                            modReadonly,
                            modAllowsite,
                            modCRLF,
                            modCC,
                            modTRCC);
    if (action == ADD) data.addItem(mFile);
    else data.modItem(mFile, oldKey);
  }

  /**
   * Checks the required fields.
   */
  public boolean syntaxOK()
  {
    // Clears any earlier message. Only the public name is required; the other fields are not
    // checked here.
    setStatus("");
    if ( cbPublic.getSelectedItem() == null || ((String)cbPublic.getSelectedItem()).length() == 0)
    {
      setStatus(lang.ID_MESSAGE048());
      cbPublic.requestFocus();
      return false;
    }

    return true;
  }

  /**
   * Adds one table row per vMFiles entry, in vector order, so row indexes match the vector. Each
   * new row is added to the selection in turn.
   */
  public void refresh()
  {
    JustARow jarow = null;
    Vector vMFiles = data.vMFiles;
    for (int i = 0; i < vMFiles.size(); i++)
    {
      JustARow row = null;
      MFile mFile = (MFile) vMFiles.elementAt(i);
      Vector aLine = new Vector();
      // Apostrophes are replaced by spaces and then trimmed, so "'ABC'" becomes " ABC " and then
      // "ABC".
      aLine.addElement(mFile.modPublic.replace('\'', ' ').trim());
      aLine.addElement(mFile.modType);
      aLine.addElement(mFile.modDlbl);
      row = new JustARow(vTitles, aLine);
      tableData.addRow(row);
      table.addRowSelectionInterval(i, i);
    }
  }
}
