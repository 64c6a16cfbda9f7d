/*
 * Keeps the symbolic names in a three-column table of name, IP address value and script value,
 * backed by data.vNames. Add and Change open a modal dialog built by showDialog. Its OK button
 * runs syntaxOK and then updateData, which writes the uppercased entry into the table row and into
 * ConfigTcpipData through addItem or modItem. Delete removes the selected row and the vNames entry
 * at the same index, so table rows must stay in vNames order.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * The buttons, table, model and action flag are inherited from TcpipDefinition; this class adds
 * the dialog, the checks and the mapping to Name records.
 */
public class ConfigTcpipNames extends TcpipDefinition {
	
	/** Copyright Notice */
	public static final String copyright_notice =
		"Licensed Materials - Property of Northwind Systems (C) Copyright Northwind Systems 2004"+
	    "    All Rights Reserved. US Government Users Restricted Rights - "+
	    "Use, duplication or disclosure restricted by GSA ADP Schedule "+
	    "Contract with Northwind Systems";
	
	// String values used to create new record
	String symName = "";
	String symValue = "";
	/**
	 * Set in updateData from the radio buttons: true for an IP address, false for a script.
	 */
	boolean symIsIpaddr;
	
	/**
	 * Recreated by every showDialog call, so these refer to the dialog opened last.
	 */
	JTextField tfName;
	JTextField tfValue;
	JRadioButton rbIpaddr;
	JRadioButton rbScript;
	
	/*
	 * CONSTRUCTOR
	 */
	public ConfigTcpipNames(JFrame frame, ConfigTcpipPanel panel, 
				              ConfigTcpipData data, ConfigTcpipNLS lang) {
		
		super(frame, panel, data, lang);
		setBorder(new TitledBorder(lang.defSymNames()));
		
		// set up table header
		vTitles = new Vector();
		vTitles.addElement(lang.name());
		vTitles.addElement(lang.ipaddr());
		vTitles.addElement(lang.script());
		tablerow = new JustARow(vTitles);
		// create table model and add data to table
		tableData = new TcpTableModel(tablerow);
		table.setModel(tableData);
		tableData.setSortingColumn(-1);
		
	}
	
	/**
	   * Handles key released events.
	   */
	  public void keyReleased(KeyEvent ev) {
	    
	    if (ev.getKeyCode() == KeyEvent.VK_F1) {
	    	if (ev.getSource() == tfName) 
	    		panel.displayHelp(TcpHelp.HELP_DID_ID);
	    	else if (ev.getSource() == tfValue) 
	    		panel.displayHelp(TcpHelp.HELP_DID_NAMEVALUE);
	    	else if (ev.getSource() == rbIpaddr) 
	    		panel.displayHelp(TcpHelp.HELP_DID_DEFIPADDR);
	    	else if (ev.getSource() == rbScript) 
	    		panel.displayHelp(TcpHelp.HELP_DID_DEFSCRIPT);
	    }
	  }
	
	public void actionPerformed(ActionEvent ev) {	
		// show() on a modal dialog blocks until OK or Cancel disposes it, so those branches run
		// while this one is still waiting.
		if (ev.getSource() == addButton) {
			// set flag for action (0 = add, 1 = change)
			action = ADD;
			// build panel
			dlg = showDialog();
			dlg.show();
		} 
		else if (ev.getSource() == modButton && table.getSelectedRow() >= 0) {
			// Change needs a selected row; showDialog fills the fields from the entry at that row.
			action = MOD;
			// build panel
			dlg = showDialog();
			dlg.show();
		}
		else if (ev.getSource() == delButton && table.getSelectedRow() >= 0) {
			// Example: deleting row 2 of four selects row 1, deleting row 0 selects the new row 0,
			// and deleting the only row disables the buttons instead.
			panel.setModified(true);
			// remove the name from data vector
			int index = table.getSelectedRow();
			JustARow rec = (JustARow)tableData.getRow(index);
			// Removing by table index relies on row i of the table being entry i of vNames.
			data.vNames.removeElementAt(index);
			// remove the table row
			tableData.deleteRow(index);
			// set button enable status
			if (tableData.getRowCount() == 0)
				disableButtons();
			else if (index > 0)
				table.addRowSelectionInterval(index-1, index-1);
			else
				table.addRowSelectionInterval(0,0);
      	} 
		else if (ev.getSource() == okButton) {		
			// check for syntax problems
			if (!syntaxOK())
				return;
			// mark panel modified 
    		panel.setModified(true);

			// save values
			updateData();
			// set button enable status
			enableButtons();

	    // Reached only when syntaxOK passes; a failed check returns earlier and leaves the dialog
	    // open with its message.
	    dlg.dispose();
	    dlg = null;
	} 
	else if (ev.getSource() == cancelButton) {
			dlg.dispose();
			dlg = null;
	}		
	else if (ev.getSource() == helpButton) {	
			// display help
				panel.displayHelp(TcpHelp.HELP_DLG_NAME);
	}		
}
	
	
	
	
	  /**
	   * Creates the dialog for adding or changing a symbolic name.
	   */
	  public JDialog showDialog() {
		// set size of panel in character cells
	    int panelWidth = 90;
	    int panelHeight = 25;
	    // The dialog grid is 90 by 25; the button panel starts five rows from the bottom.
	    PowerGridLayout pgl = new PowerGridLayout(panelWidth, panelHeight);

	    // create dialog
	    String title;
	    if (action == ADD)
	    	title = lang.addSymName();
	    else
	    	title = lang.changeSymName();

	    // Modal, so the frame takes no input while it is open and the table selection cannot
	    // change during a Change.
	    JDialog inputdlg = new JDialog(frame, title, true);

	    JPanel dlgPane = new JPanel();

	    JPanel specPanel = new JPanel();
	    PowerGridLayout pgl2 = new PowerGridLayout(panelWidth - 4, 16);
	    specPanel.setLayout(pgl2);
	    specPanel.setBorder(new TitledBorder(lang.reqParam()));

	    // create entries for symbolic name specification
	    // Symbolic Name
	    JLabel label = new JLabel(lang.name());
	    pgl2.setLayoutInfo(label, 2, 3, 20, 3);
	    specPanel.add(label);

	    tfName = new JTextField();
	    tfName.addKeyListener(this);
	    pgl2.setLayoutInfo(tfName, 23, 3, 60, 0);
	    specPanel.add(tfName);
	    
	    // The group keeps exactly one kind selected; IP address is the default for a new name.
	    ButtonGroup group = new ButtonGroup();
	    rbIpaddr = new JRadioButton(lang.defIpaddr(), true);
	    rbIpaddr.addKeyListener(this);
	    pgl2.setLayoutInfo(rbIpaddr, 2, 7, 50, 0);
	    specPanel.add(rbIpaddr);
	    group.add(rbIpaddr);

	    rbScript = new JRadioButton(lang.defScript());
	    rbScript.addKeyListener(this);
	    pgl2.setLayoutInfo(rbScript, 2, 11, 50, 0);
	    specPanel.add(rbScript);
	    group.add(rbScript);
	    
	    tfValue = new JTextField();
	    tfValue.addKeyListener(this);
	    // One value field serves both kinds; the selected radio button decides which table column
	    // receives it.
	    pgl2.setLayoutInfo(tfValue, 52, 9, 31, 0);
	    specPanel.add(tfValue);

	    pgl.setLayoutInfo(specPanel, 2, 1, panelWidth - 4, 15);
	    dlgPane.add(specPanel);
	    
	    if (action == MOD) {
			int index = table.getSelectedRow();
			if (index >= 0) {
				Name st = (Name)data.getItem("Name.class", index);
				tfName.setText(st.symName);
				// Keeps the name before editing so modItem can find the record even when the user
				// renames it.
				oldKey = st.symName;
				tfValue.setText(st.symValue);
				if (st.symIsIpaddr)
					rbIpaddr.setSelected(true);
				else 
					rbScript.setSelected(true);
			}
			}

	    // add status message
	    status = new JLabel();
	    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    pgl.setLayoutInfo(status, 1, 17, panelWidth - 2, 3);
	    dlgPane.add(status);

		// create button panel
	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// New buttons replace the fields each time, and actionPerformed compares event sources
		// against these fields.
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		buttonPanel.add(helpButton);

		pgl.setLayoutInfo(buttonPanel, 1, panelHeight - 5, panelWidth - 2, 5);
		dlgPane.add(buttonPanel);

		// add panel
		dlgPane.setLayout(pgl);
		inputdlg.getContentPane().add(dlgPane);
	    inputdlg.pack();
	    inputdlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	    inputdlg.setLocationRelativeTo(frame);

	    return inputdlg;
	  }
	  
	  /**
		 * Updates the Selected object with values entered.
		 * 
		 */
		public void updateData() {
			// pick up values from response panel
			symName = tfName.getText().toUpperCase();
			if (rbIpaddr.isSelected())
				symIsIpaddr = true;
			else 
				symIsIpaddr = false;
			symValue = tfValue.getText().toUpperCase();			
			// create row and add to table
			if (action == ADD) {
				vValues = new Vector();
				vValues.addElement(symName);
				if (rbIpaddr.isSelected()) {
					vValues.addElement(symValue);				
					vValues.addElement("");
				}
				else {
					vValues.addElement("");
					vValues.addElement(symValue);				
				}
				JustARow rec = new JustARow(vTitles, vValues);
				tableData.addRow(rec);
				table.addRowSelectionInterval(0,0);
			}
			else {
				// update row
				int index = table.getSelectedRow();
				// Still the row showDialog loaded, because the modal dialog blocked the table.
				JustARow rec = (JustARow)tableData.getRow(index);
				// set values
				rec.setValueAt(symName, 0);
				// Clearing the other column keeps an entry that switched kind from showing a value
				// in both columns.
				if (rbIpaddr.isSelected()) {
					rec.setValueAt(symValue, 1);				
					rec.setValueAt("", 2);
				}
				else {
					rec.setValueAt("", 1);
					rec.setValueAt(symValue, 2);				
				}
				// update row in table
				tableData.updateRow(rec);			
			}

			// update data model
			Name item = new Name(symName, symValue, symIsIpaddr);
			// add or update data model
			if (action == ADD)
				data.addItem(item);
			else
				data.modItem(item, oldKey);
		}

		/**
		 * Check entire symbolic name specification for general syntax errors not caught 
		 * by input handling
		 */
		public boolean syntaxOK() {

			// issue messages for any syntax errors and set focus; 
			// return true or false
			setStatus("");
			// The name is checked first, so with both empty the focus goes to the name field; both
			// failures show the same message.
			if (tfName.getText().length() == 0) {
				setStatus(lang.ID_MESSAGE048());
				tfName.requestFocus();
				return false;
			}
			// Only emptiness is tested; a value of spaces passes, and the IP address form is not
			// checked here.
			if (tfValue.getText().length() == 0) {
				setStatus(lang.ID_MESSAGE048());
				tfValue.requestFocus();
				return false;
			}
			return true;
		}

		/**
		 * Appends one row per vNames entry in the same order, which delete relies on; it does not
		 * clear rows already in the model.
		 */
		public void refresh() {
			Name item;
			JustARow rec = null;
			Vector vItems = data.vNames;
			for (int i=0; i<vItems.size(); i++) {
				item = (Name)vItems.elementAt(i);
				Vector vector = new Vector();
				vector.addElement(item.symName);
				// Same column rule as updateData: an IP address fills column 1, a script column 2.
				if (item.symIsIpaddr) {
					vector.addElement(item.symValue);				
					vector.addElement("");
				}
				else {
					vector.addElement("");
					vector.addElement(item.symValue);				
				}
				rec = new JustARow(vTitles, vector);
				// add row to table
				tableData.addRow(rec);
				table.addRowSelectionInterval(i,i);
			}		
		}

	
}
