/*
 * Edits the list of file-system scan definitions for a TCP/IP configuration and shows each one as
 * a two-column table row holding a location and a type, alongside the entries in data.vFilesys.
 * The Add and Modify buttons set the action and open the modal dialog that showDialog builds. In
 * that dialog, actionPerformed enables the type buttons that fit the chosen location. OK runs
 * syntaxOK, then updateData reads the buttons into the seven sys* strings, writes the table row
 * and passes a new Filesys to data.addItem or data.modItem. Delete and Modify use the selected
 * table row index as the vector index, so the table rows must stay in vector order. refresh
 * appends one row for each stored entry.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ConfigTcpipFilesys extends TcpipDefinition {
public static final String copyright_notice = "Licensed Materials - Property of Example Company (C) Copyright Example Company 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company.";

   /**
    * Working values filled by updateData: the system, partition and type fields hold "YES" or stay
    * empty, while sysPartname and sysClassname hold text. After updateData at most one location
    * field and at most one type field are non-empty.
    */
   String sysSystem    = "";
   String sysPartition = "";
   String sysPartname  = "";
   String sysClassname = "";
   String sysTemp      = "";
   String sysPerm      = "";
   String sysClass     = "";

   /**
    * Used only by syntaxOK, for the strspn and strlen measurements of the class label.
    */
   ConfigTcpipChecker checker;
    
   /**
    * Every showDialog call creates these components again. They stay null until the first dialog
    * is built, which is why actionPerformed checks them for null.
    */
   JRadioButton rbScansys;
   JRadioButton rbScanpart;
   JRadioButton rbScanpid;
   JRadioButton rbScanclass;
   JRadioButton rbTemp;
   JRadioButton rbPerm;
   JRadioButton rbClass;   

   JTextField   tfClassname;
   JComboBox cbPartname;
   
   //-----------------
   // Constructor
   //-----------------

   public ConfigTcpipFilesys(JFrame parent, ConfigTcpipPanel panel,
      ConfigTcpipData data, ConfigTcpipChecker checker, ConfigTcpipNLS lang) {
      super(parent, panel, data, lang);

      setBorder(new TitledBorder(lang.defFilesys()));

      this.checker = checker;

      //-----------------
      // Set table headings
      //-----------------

      vTitles = new Vector();
      // Column 0 is the location and column 1 is the type. updateData writes to these positions by
      // number through setValueAt(..., 0) and setValueAt(..., 1), so the order must match.
      vTitles.addElement(lang.location());
      vTitles.addElement(lang.type());

      JustARow row = new JustARow(vTitles);
      tableData = new TcpTableModel(row);
      table.setModel(tableData);
      // The delete branch removes the same index from the table and from data.vFilesys, and
      // showDialog reads the stored entry by the selected row index. Rows must therefore keep the
      // vector's order.
      tableData.setSortingColumn(-1);

   } // Constructor

   //--------------------------------------------------------------------
   // Handle F1 - help key
   //--------------------------------------------------------------------

   public void keyReleased(KeyEvent e) {

      // rbScanclass and rbClass open the same help topic. cbPartname and tfClassname also send key
      // events here, but no branch matches them, so F1 on those fields does nothing.
      if (e.getKeyCode() == KeyEvent.VK_F1) {

         if (e.getSource() == rbScansys) {
            panel.displayHelp(TcpHelp.HELP_DID_SYSTEM);
         } else if (e.getSource() == rbScanpart) {
            panel.displayHelp(TcpHelp.HELP_DID_PARTITION);
         } else if (e.getSource() == rbScanpid) {
            panel.displayHelp(TcpHelp.HELP_DID_PARTNAME);
         } else if (e.getSource() == rbScanclass) {
            panel.displayHelp(TcpHelp.HELP_DID_CLASS);
         } else if (e.getSource() == rbTemp) {
            panel.displayHelp(TcpHelp.HELP_DID_TEMP);
         } else if (e.getSource() == rbPerm) {
            panel.displayHelp(TcpHelp.HELP_DID_PERM);
         } else if (e.getSource() == rbClass) {
            panel.displayHelp(TcpHelp.HELP_DID_CLASS);
         }

      }
      
   } // end of keyReleased
   
   //--------------------------------------------------------------------
   // Handle actions
   //--------------------------------------------------------------------

   public void actionPerformed(ActionEvent e) {
	   
	   // Every location choice first disables the class name field, the partition list and all type
	   // buttons. The location branches below then re-enable only what that location allows. The
	   // null checks cover events that arrive before the first dialog has been built.
	   if ((tfClassname != null) && (cbPartname != null) &&
			   (rbClass != null) && (rbTemp != null) && (rbPerm != null) &&
			   (e.getSource() == rbScansys || e.getSource() == rbScanpart ||
			    e.getSource() == rbScanpid || e.getSource() == rbScanclass)) {
		   tfClassname.setEnabled(false);
		   cbPartname.setEnabled(false);
		   
		   rbClass.setEnabled(false);
		   rbTemp.setEnabled(false);
		   rbPerm.setEnabled(false);
	   }

      // Add button

      if (e.getSource() == addButton) {
         // Set the action before showDialog runs, because showDialog picks the title from it and
         // restores settings only for MOD. updateData later reads it again to choose between
         // adding and modifying.
         action = ADD;
         dlg = showDialog();
         dlg.show();

         // Modify button

      } else if (e.getSource() == modButton && table.getSelectedRow() >= 0) {
         // Modify with no row selected fails this test and falls through to the later branches.
         // None of them matches modButton, so nothing happens.
         action = MOD;
         dlg = showDialog();
         dlg.show();

         // Delete button

      } else if (e.getSource() == delButton && table.getSelectedRow() >= 0) {
         // The selected table index also serves as the index into data.vFilesys, so both lists
         // drop the same entry.
         panel.setModified(true);
         int index   = table.getSelectedRow();
         JustARow row = (JustARow) tableData.getRow(index);
         data.vFilesys.removeElementAt(index);
         tableData.deleteRow(index);

         // Tidy up table

         if (tableData.getRowCount() == 0) {
            // When no rows are left, the buttons that need a selection are disabled.
            disableButtons();
         } else {
            // Moves the selection to the row above the deleted one. For example, deleting row 3
            // selects row 2, and deleting row 0 selects the row that has moved up into position 0.
            if (index > 0) {
               table.addRowSelectionInterval(index-1, index-1);
            } else {
               table.addRowSelectionInterval(0, 0);
            }
         }

         // Dialog OK button

      } else if (e.getSource() == okButton) {
         // When the check fails, the dialog stays open and syntaxOK has already written the reason
         // to the status line.
         if (syntaxOK()) {
            panel.setModified(true);
            // updateData reads the dialog's radio buttons and fields, so it runs before the dialog
            // is disposed.
            updateData();
            enableButtons();
            dlg.dispose();
            dlg = null;
         }

         // Dialog Cancel button

      } else if (e.getSource() == cancelButton) {
         // Cancel closes the dialog without touching the table or the data.
         dlg.dispose();
         dlg = null;

         // Dialog Help button

      } else if (e.getSource() == helpButton) {
         panel.displayHelp(TcpHelp.HELP_DLG_FILESYS);

      } else if (e.getSource() == rbScansys) {
    	  // The system location allows the temporary and permanent types. The class type stays
    	  // disabled from the reset above.
    	  if (rbTemp != null) {
    		  rbTemp.setEnabled(true);
    	  }
    	  if (rbPerm != null) {
    		  rbPerm.setEnabled(true);   	  
    	  }
    	  
      } else if (e.getSource() == rbScanpart) {
    	  // The partition location enables only the temporary type and also selects it. The
    	  // permanent type stays disabled.
    	  if (rbTemp != null) {
    		  rbTemp.setEnabled(true);
    		  rbTemp.setSelected(true);
    	  }
    	  
      } else if (e.getSource() == rbScanpid) {
    	  // A named partition enables the editable partition list together with the temporary and
    	  // permanent types.
    	  if (cbPartname != null) {
    		  cbPartname.setEnabled(true);
    	  }
    	  if (rbTemp != null) {
    		  rbTemp.setEnabled(true);
    	  }
    	  if (rbPerm != null) {
    		  rbPerm.setEnabled(true);
    	  }
    	  
      } else if (e.getSource() == rbScanclass) {
    	  // The class-label location is the only one that enables the class name field and the
    	  // class type button.
    	  if (tfClassname != null) {
    		  tfClassname.setEnabled(true);
    	  }
    	  if (rbClass != null) {
             rbClass.setEnabled(true);
    	  }
    	  if (rbTemp != null) {
    		  rbTemp.setEnabled(true);
    	  }
    	  if (rbPerm != null) {
    		  rbPerm.setEnabled(true);
    	  }
    	  
      }

   } // end of actionPerformed

   //--------------------
   // Display a dialog
   //--------------------

   public JDialog showDialog() {

      //-----------------
      // Dialog layout
      //-----------------

      final int DLGWIDTH  = 100;
      // Grid dimensions given to PowerGridLayout. The inner panel uses a grid two columns narrower
      // and 33 rows high, and later sits at row 1 with a height of 35.
      final int DLGHEIGHT = 45;

      PowerGridLayout layout = new PowerGridLayout(DLGWIDTH, DLGHEIGHT);

      //-----------------
      // Create the dialog
      //-----------------

      int       LEFTIND = 4;
      String    t;
      if (action == ADD) t = lang.addFilesys();
      else             t = lang.changeFilesys();
      // The dialog is modal, so dlg.show() in actionPerformed blocks until OK, Cancel or closing
      // the window ends it.
      JDialog   dlg     = new JDialog(frame, t, true);
      // Inside this method, panel names this local content pane and hides the ConfigTcpipPanel
      // field that the help calls elsewhere use.
      JPanel    panel   = new JPanel();
      JLabel    l;
      JPanel    panelA;
      ButtonGroup bg;

      //-----------------
      // Optional parameters panel
      //-----------------

      panelA = new JPanel();
      PowerGridLayout layoutA = new PowerGridLayout(DLGWIDTH-2, 33);
      panelA.setLayout(layoutA);
      panelA.setBorder(new TitledBorder(lang.optParam()));

      // Location

      l = new JLabel(lang.location_colon());
      layoutA.setLayoutInfo(l, LEFTIND, 4, 70, 3);
      panelA.add(l);

      // Radiobuttons

      bg = new ButtonGroup();
      // System is the default location. On Add no type button starts selected, and updateData then
      // stores empty type fields and shows an empty type column.
      rbScansys = new JRadioButton(lang.scanSystem(), true);
      rbScansys.addActionListener(this);
      rbScansys.addKeyListener(this);
      layoutA.setLayoutInfo(rbScansys, LEFTIND+2, 7, 90, 0, false);
      panelA.add(rbScansys);
      bg.add(rbScansys);

      rbScanpart = new JRadioButton(lang.scanTcpipPart());
      rbScanpart.addActionListener(this);
      rbScanpart.addKeyListener(this);
      layoutA.setLayoutInfo(rbScanpart, LEFTIND+2, 10, 90, 0, false);
      panelA.add(rbScanpart);
      bg.add(rbScanpart);
      
      rbScanpid = new JRadioButton(lang.scanPartition());
      rbScanpid.addActionListener(this);
      rbScanpid.addKeyListener(this);
      layoutA.setLayoutInfo(rbScanpid, LEFTIND+2, 13, 60, 0, false);
      panelA.add(rbScanpid);
      bg.add(rbScanpid);
      
      // The partition list starts with fixed names and is editable, so a typed name is accepted
      // too. updateData stores whatever getSelectedItem returns.
      cbPartname = new JComboBox();
      cbPartname.addKeyListener(this);
      cbPartname.addItem("BG");
      cbPartname.addItem("F1");
      cbPartname.addItem("F2");
      cbPartname.addItem("F3");
      cbPartname.addItem("F4");
      cbPartname.addItem("F5");
      cbPartname.addItem("F6");
      cbPartname.addItem("F7");
      cbPartname.addItem("F8");
      cbPartname.addItem("F9");
      cbPartname.addItem("FA");
      cbPartname.addItem("FB");
      cbPartname.setEditable(true);
      // Disabled at first; the rbScanpid action or a restored named-partition entry enables it.
      cbPartname.setEnabled(false);
      layoutA.setLayoutInfo(cbPartname, 67, 13, 20, 0, false);
      panelA.add(cbPartname);      

      rbScanclass = new JRadioButton(lang.scanClassLabels());
      rbScanclass.addActionListener(this);
      rbScanclass.addKeyListener(this);
      layoutA.setLayoutInfo(rbScanclass, LEFTIND+2, 16, 60, 0);
      panelA.add(rbScanclass);
      bg.add(rbScanclass);

      tfClassname = new JTextField();
      tfClassname.addKeyListener(this);
      layoutA.setLayoutInfo(tfClassname, 67, 16, 20, 0, false);
      panelA.add(tfClassname);      

      // Type

      l = new JLabel(lang.type_colon());
      layoutA.setLayoutInfo(l, LEFTIND, 20, 70, 3);
      panelA.add(l);
      
      // Radiobuttons

      bg = new ButtonGroup();
      rbTemp = new JRadioButton(lang.scanTemp());
      rbTemp.addKeyListener(this);
      layoutA.setLayoutInfo(rbTemp, LEFTIND+2, 23, 90, 0, false);
      panelA.add(rbTemp);
      bg.add(rbTemp);

      rbPerm = new JRadioButton(lang.scanPerm());
      rbPerm.addKeyListener(this);
      layoutA.setLayoutInfo(rbPerm, LEFTIND+2, 26, 90, 0, false);
      panelA.add(rbPerm);
      bg.add(rbPerm);
      
      rbClass = new JRadioButton(lang.scanClass());
      rbClass.addKeyListener(this);
      // Starts disabled because only the class-label location enables it.
      rbClass.setEnabled(false);
      layoutA.setLayoutInfo(rbClass, LEFTIND+2, 29, 90, 0);
      panelA.add(rbClass);
      bg.add(rbClass);

      layout.setLayoutInfo(panelA, 1, 1, DLGWIDTH-2, 35);
      panel.add(panelA);

      //-----------------
      // Status line
      //-----------------

      status = new JLabel();
      status.setBorder(new BevelBorder(BevelBorder.LOWERED));
      layout.setLayoutInfo(status, 1, 37, DLGWIDTH-2, 3);
      panel.add(status);

      //-----------------
      // Define dialog buttons
      //-----------------

      JPanel panelB = new JPanel(new FlowLayout(FlowLayout.RIGHT));

      okButton = new JButton(lang.ok());
      okButton.addActionListener(this);
      panelB.add(okButton);

      cancelButton = new JButton(lang.cancel());
      cancelButton.addActionListener(this);
      panelB.add(cancelButton);

      helpButton = new JButton(lang.help());
      helpButton.addActionListener(this);
      panelB.add(helpButton);

      layout.setLayoutInfo(panelB, 1, DLGHEIGHT-5, DLGWIDTH-2, 5);
      panel.add(panelB);

      //-----------------
      // If Modify, restore current settings
      //-----------------

      if (action == MOD) {
         // Restores the entry at the selected row, using the same priority order that updateData
         // and refresh use for display. If every location field is empty, the default system
         // button stays selected.
         int index = table.getSelectedRow();

         if (index >= 0) {
    	    // Fetches the stored entry by table row index, which depends on the table and the
    	    // vector sharing the same order.
    	    Filesys nv = (Filesys) data.getItem("Filesys.class", index);

            // Location
            if (nv.sysSystem.equals("YES")) {
                // setSelected does not fire an ActionEvent, so the enabling rules in
                // actionPerformed do not run here. The named-partition and class-label branches
                // below set their own field states directly.
                rbScansys.setSelected(true);            
            } else if (nv.sysPartition.equals("YES")) {
                rbScanpart.setSelected(true);            
            } else if (nv.sysPartname.length() > 0) {
            	rbScanpid.setSelected(true);
            	cbPartname.setSelectedItem(nv.sysPartname);
            	cbPartname.setEnabled(true);
            	tfClassname.setEnabled(false);
            } else if (nv.sysClassname.length() > 0) {
            	rbScanclass.setSelected(true);
            	tfClassname.setText(nv.sysClassname);
            	cbPartname.setEnabled(false);
            	tfClassname.setEnabled(true);
            }
            
            // Type
            if (nv.sysTemp.equals("YES")) {
                rbTemp.setSelected(true);            
            } else if (nv.sysPerm.equals("YES")) {
                rbPerm.setSelected(true);            
            } else if (nv.sysClass.equals("YES")) {
                rbClass.setSelected(true);            
            }
         }
      }
      
      //-----------------
      // Pack the dialog
      //-----------------

      panel.setLayout(layout);
      dlg.getContentPane().add(panel);
      dlg.pack();
      // Closing through the window frame disposes the dialog but, unlike Cancel, leaves the dlg
      // field set.
      dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dlg.setLocationRelativeTo(frame);

      return dlg;

   } // end of showDialog

   //-----------------
   // Pick up dialog data
   //-----------------

   public void updateData() {

      //-----------------
      // Retrieve inputs
      //-----------------
      
      sysSystem    = "";
      // All seven fields are reset first, so nothing from an earlier edit carries over into this
      // one.
      sysPartition = "";
      sysPartname  = "";
      sysClassname = "";
      sysTemp      = "";
      sysPerm      = "";
      sysClass     = "";
      
      // Location
      if (rbScansys.isSelected()) {
    	  sysSystem = "YES";
      } else if (rbScanpart.isSelected()) {
    	  sysPartition = "YES";
      } else if (rbScanpid.isSelected()) {
    	  // Because the list is editable, this may be typed text rather than one of the listed
    	  // names.
    	  sysPartname = (String) cbPartname.getSelectedItem();
      } else if (rbScanclass.isSelected()) {
    	  // Upper-cased in the same way as the text that syntaxOK checks, so the stored value
    	  // matches the one that passed the check.
    	  sysClassname = tfClassname.getText().toUpperCase();
      }
      
      // Type
      if (rbTemp.isSelected()) {
    	  sysTemp = "YES";
      } else if (rbPerm.isSelected()) {
    	  sysPerm = "YES";
      } else if (rbClass.isSelected()) {
    	  sysClass = "YES";
      }
      
      //-----------------
      // Update the table
      //-----------------

      if (action == ADD) {
         // The location column takes the first non-empty value in this order: SYSTEM, PARTITION,
         // partition name, class name. For example, a named partition F3 with the permanent type
         // gives the row F3, PERM.
         vValues = new Vector();
         if (sysSystem.equals("YES")) {
        	 vValues.addElement("SYSTEM");
         } else if (sysPartition.equals("YES")) {
        	 vValues.addElement("PARTITION");
         } else if (sysPartname.length() > 0) {
        	 vValues.addElement(sysPartname);
         } else if (sysClassname.length() > 0) {
        	 vValues.addElement(sysClassname);
         } else {
        	 vValues.addElement("");
         }
         if (sysTemp.equals("YES")) {
        	 vValues.addElement("TEMP");
         } else if (sysPerm.equals("YES")) {
        	 vValues.addElement("PERM");
         } else if (sysClass.equals("YES")) {
        	 vValues.addElement("CLASS");
         } else {
        	 vValues.addElement("");
         }

         JustARow row = new JustARow(vTitles, vValues);
         tableData.addRow(row);
         // After an add, the first table row is added to the selection.
         table.addRowSelectionInterval(0, 0);

      } else {
         // Modify rewrites the selected row in place. The row's column positions come from the
         // heading order set in the constructor.
         int index = table.getSelectedRow();
         JustARow row = (JustARow) tableData.getRow(index);
         if (sysSystem.equals("YES")) {
        	 row.setValueAt("SYSTEM", 0);
         } else if (sysPartition.equals("YES")) {
        	 row.setValueAt("PARTITION", 0);
         } else if (sysPartname.length() > 0) {
        	 row.setValueAt(sysPartname, 0);
         } else if (sysClassname.length() > 0) {
        	 row.setValueAt(sysClassname, 0);
         } else {
        	 row.setValueAt("", 0);
         }
         if (sysTemp.equals("YES")) {
        	 row.setValueAt("TEMP", 1);
         } else if (sysPerm.equals("YES")) {
        	 row.setValueAt("PERM", 1);
         } else if (sysClass.equals("YES")) {
        	 row.setValueAt("CLASS", 1);
         } else {
        	 row.setValueAt("", 1);
         }
      
         tableData.updateRow(row);
      }

      //-----------------
      // Update the vector
      //-----------------

      Filesys nv = new Filesys( sysSystem,  sysPartition, sysPartname, 
    		  sysClassname, sysTemp, sysPerm, sysClass);
      // The new Filesys goes into the data in place of the old one, whichever action is used.
      // Modify passes oldKey so the data object can identify the entry being replaced.
      if (action == ADD) {
         data.addItem(nv);
      } else {
         data.modItem(nv, oldKey);
      }

   } // end of updateData

   //--------------------
   // Syntax checks
   //--------------------

   public boolean syntaxOK() {
      // Clears any earlier message, so a message remaining after the check belongs to this
      // attempt.
      setStatus("");

      // Class label

      String s = tfClassname.getText().toUpperCase();
      // The check fails when the leading run of letters and digits is shorter than the whole name.
      // For example, "AB-1" gives 2 < 4 and is rejected. An empty name gives 0 < 0 and passes. The
      // check runs only for the class-label location. Lowercase passes because the text is upper-cased
      // first.
      if (rbScanclass.isSelected() &&
          checker.strspn(s, "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ") < checker.strlen(s)) {
         setStatus(lang.invalidChars2());
         // Focus goes back to the class name so it can be corrected while the dialog stays open.
         tfClassname.requestFocus();
         return false;
      }

      return true;

   } // end of syntaxOK

   //--------------------------------------------------------------------
   //
   // Function....  refresh
   //
   // Refresh the table data 
   //
   //--------------------------------------------------------------------

   public void refresh() {

      // Appends one row per stored entry and does not clear rows already in the table. The
      // location and type labels follow the same priority rules as updateData.
      Vector vFilesys     = data.vFilesys;
      Filesys nv        = null;
      JustARow row      = null;
      Vector   vValues  = null;

      for (int i = 0; i < vFilesys.size(); i++) {
    	  nv = (Filesys) vFilesys.elementAt(i);
         vValues = new Vector();
         
         if (nv.sysSystem.equals("YES")) {
        	 vValues.addElement("SYSTEM");
         } else if (nv.sysPartition.equals("YES")) {
        	 vValues.addElement("PARTITION");
         } else if (nv.sysPartname.length() > 0) {
        	 vValues.addElement(nv.sysPartname);
         } else if (nv.sysClassname.length() > 0) {
        	 vValues.addElement(nv.sysClassname);
         } else {
        	 vValues.addElement("");
         }
         if (nv.sysTemp.equals("YES")) {
        	 vValues.addElement("TEMP");
         } else if (nv.sysPerm.equals("YES")) {
        	 vValues.addElement("PERM");
         } else if (nv.sysClass.equals("YES")) {
        	 vValues.addElement("CLASS");
         } else {
        	 vValues.addElement("");
         }
         
         row = new JustARow(vTitles, vValues);
         tableData.addRow(row);
         // Adds row i to the selection, assuming the appended rows start at index 0.
         table.addRowSelectionInterval(i, i);
      }

   } // end of refresh

} // end of class ConfigTcpipFilesys
