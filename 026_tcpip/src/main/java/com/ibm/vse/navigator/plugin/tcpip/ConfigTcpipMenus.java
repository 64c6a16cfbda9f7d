package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Table page for menu definitions. Each row holds a menu ID and a member, and row i is shown from
 * entry i of data.vMenus.
 */
public class ConfigTcpipMenus extends TcpipDefinition {
	
	/** Copyright Notice */
	public static final String copyright_notice =
		"Licensed Materials - Property of Northwind Systems (C) Copyright Northwind Systems 2004"+
	    "    All Rights Reserved. US Government Users Restricted Rights - "+
	    "Use, duplication or disclosure restricted by GSA ADP Schedule "+
	    "Contract with Northwind Systems";
	
	// label for data entry
	JLabel label;
	// entry field for data
	JTextField retry;
	
	// String values used to create new record
	String menMenu = "";
	String menMember = "";
	
	JTextField tfMenu;
	JTextField tfMember;
	
	/*
	 * CONSTRUCTOR
	 */
	public ConfigTcpipMenus(JFrame frame, ConfigTcpipPanel panel, 
				              ConfigTcpipData data, ConfigTcpipNLS lang) {
		
		// call super constructor
		super(frame, panel, data, lang);
		
		setBorder(new TitledBorder(lang.defMenus()));

		// create table header and model
		vTitles = new Vector();
		vTitles.addElement(lang.menuID());
		vTitles.addElement(lang.member());
		
		JustARow rec = new JustARow(vTitles);
		tableData = new TcpTableModel(rec);
		// add data to table
		table.setModel(tableData);
		tableData.setSortingColumn(-1);
	}

	/**
	   * Handles key released events.
	   */
	  public void keyReleased(KeyEvent ev) {
	    
	    if (ev.getKeyCode() == KeyEvent.VK_F1) {
	    	if (ev.getSource() == tfMenu) 
	    		panel.displayHelp(TcpHelp.HELP_DID_MENU);
	    	else if (ev.getSource() == tfMember) 
	    		panel.displayHelp(TcpHelp.HELP_DID_MEMBER);
	      // display the help for this topic
	    }
	  }
	
	public void actionPerformed(ActionEvent ev) {	
		if (ev.getSource() == addButton) {
			// set flag for action (0 = add, 1 = change)
			action = ADD;
			// build panel
			dlg = showDialog();
			// The dialog is built modal, so show() returns only once OK, Cancel or the window
			// close has disposed it.
			dlg.show();
		} 
		else if (ev.getSource() == modButton && table.getSelectedRow() >= 0) {
			action = MOD;
			// build panel
			dlg = showDialog();
			dlg.show();
		}
		else if (ev.getSource() == delButton && table.getSelectedRow() >= 0) {
			panel.setModified(true);
			// remove the Menu from data vector
			int index = table.getSelectedRow();
			JustARow rec = (JustARow)tableData.getRow(index);
			// The selected table row index is also used as the position in data.vMenus, so both
			// must keep the same order. The data entry is removed first, then the table row.
			data.vMenus.removeElementAt(index);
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

	    // The dialog is only disposed after a valid entry. When syntaxOK fails, the method has
	    // already returned, leaving the dialog open with the status message.
	    dlg.dispose();
	    dlg = null;
	} 
	else if (ev.getSource() == cancelButton) {
			dlg.dispose();
			dlg = null;
	}		
	else if (ev.getSource() == helpButton) {	
			// display help
				panel.displayHelp(TcpHelp.HELP_DLG_MENU);
	}		
}
	
	
	
	
	  /**
	   * Creates the dialog for adding or changing a menu.
	   */
	  public JDialog showDialog() {
		// set size of panel in character cells
	    int panelWidth = 80;
	    int panelHeight = 22;
	    PowerGridLayout pgl = new PowerGridLayout(panelWidth, panelHeight);

	    // create dialog
	    String title;
	    // action is 0 for add; any other value builds the change dialog.
	    if (action == ADD)
	    	title = lang.addMenu();
	    else
	    	title = lang.changeMenu();

	    JDialog inputdlg = new JDialog(frame, title, true);

	    JPanel dlgPane = new JPanel();

	    JPanel specPanel = new JPanel();
	    PowerGridLayout pgl2 = new PowerGridLayout(panelWidth - 2, 12);
	    specPanel.setLayout(pgl2);
	    specPanel.setBorder(new TitledBorder(lang.reqParam()));

	    // create entries for menu specification
	    // menu ID
	    JLabel lbl1 = new JLabel(lang.menuID());
	    pgl2.setLayoutInfo(lbl1, 2, 3, 24, 3);
	    specPanel.add(lbl1);

	    tfMenu = new JTextField();
	    tfMenu.addKeyListener(this);
	    pgl2.setLayoutInfo(tfMenu, 27, 3, 48, 0);
	    specPanel.add(tfMenu);

	    // MEMBER
	    JLabel lbl2 = new JLabel(lang.member());
	    pgl2.setLayoutInfo(lbl2, 2, 7, 24, 3);
	    specPanel.add(lbl2);

	    tfMember = new JTextField();
	    tfMember.addKeyListener(this);
	    pgl2.setLayoutInfo(tfMember, 27, 7, 48, 0);
	    specPanel.add(tfMember);

	    pgl.setLayoutInfo(specPanel, 1, 1, panelWidth - 2, 12);
	    dlgPane.add(specPanel);

	    // add status message
	    status = new JLabel();
	    status.setBorder(new BevelBorder(BevelBorder.LOWERED));
	    pgl.setLayoutInfo(status, 1, 14, panelWidth - 2, 3);
	    dlgPane.add(status);

		// create button panel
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

		// With panelHeight 22 the buttons start at row 17 (22 - 5), the row where the status label
		// (row 14, height 3) ends.
		pgl.setLayoutInfo(buttonPanel, 1, panelHeight - 5, panelWidth - 2, 5);
		dlgPane.add(buttonPanel);
		
		if (action == MOD) {
			int index = table.getSelectedRow();
			if (index >= 0) {
				// The entry is fetched by the selected table row index, relying on the table order
				// matching the data order.
				Menu st = (Menu)data.getItem("Menu.class", index);
				tfMenu.setText(st.menMenu);
				// The original menu ID is kept so modItem can find the stored entry even when the
				// ID is edited.
				oldKey = st.menMenu;
				tfMember.setText(st.menMember);
			}
		}
		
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
			// Both values are stored in upper case, whatever case was typed.
			menMenu = tfMenu.getText().toUpperCase();
			menMember = tfMember.getText().toUpperCase();
			// create row and add to table
			if (action == ADD) {
				vValues = new Vector();
				vValues.addElement(menMenu);
				vValues.addElement(menMember);
				JustARow rec = new JustARow(vTitles, vValues);
				tableData.addRow(rec);
				// After an add, row 0 is selected so Change and Delete have a selection.
				table.addRowSelectionInterval(0,0);
			}
			else {
				// update row
				int index = table.getSelectedRow();
				JustARow rec = (JustARow)tableData.getRow(index);
				// set values
				rec.setValueAt(menMenu, 0);
				rec.setValueAt(menMember, 1);
				// update row in table
				tableData.updateRow(rec);			
			}

			// update data model
			Menu item = new Menu(menMenu, menMember);
			// add or update data model
			if (action == ADD)
				data.addItem(item);
			else
				data.modItem(item, oldKey);
		}

		/**
		 * Check entire Menu specification for general syntax errors not caught 
		 * by input handling
		 */
		public boolean syntaxOK() {

			// issue messages for any syntax errors and set focus; 
			// return true or false
			setStatus("");
			// Only empty fields are rejected; a field holding only spaces passes.
			if (tfMenu.getText().length() == 0) {
				setStatus(lang.ID_MESSAGE048());
				tfMenu.requestFocus();
				return false;
			}
			if (tfMember.getText().length() == 0) {
				setStatus(lang.ID_MESSAGE048());
				tfMember.requestFocus();
				return false;
			}
				
			return true;
		}
		
		/**
		 * Appends one row per entry of data.vMenus, in vector order. Rows already in the table are
		 * not removed here.
		 */
		public void refresh() {
			Menu item;
			JustARow rec = null;
			Vector vItems = data.vMenus;
			for (int i=0; i<vItems.size(); i++) {
				item = (Menu)vItems.elementAt(i);
				Vector vector = new Vector();
				vector.addElement(item.menMenu);
				vector.addElement(item.menMember);
				rec = new JustARow(vTitles, vector);
				// add row to table
				tableData.addRow(rec);
				table.addRowSelectionInterval(i,i);
			}		
		}



	
}
