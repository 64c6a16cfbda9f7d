/*
 * Edits the list of gopher daemon definitions in one tab of the TCP/IP configuration panel. The
 * constructor sets up a four-column table (ID, root, port, translate), refresh loads it from
 * data.vGopherds, and actionPerformed handles add, change and delete. Add and change open a modal
 * dialog from showDialog whose controls are kept in fields. OK runs syntaxOK and then updateData,
 * which updates both the table row and a Gopherd object in the shared data. Table row i must
 * correspond to element i of data.vGopherds, since delete and change address both by the same
 * index.
 */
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

public class ConfigTcpipGophers extends TcpipDefinition {
	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Systems "
			+ "(C) Copyright Sample Systems 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Sample Systems";
	
	JLabel label;
    JTextField retry;
    
    /**
     * Values copied out of the dialog by updateData; tab and escape are stored in the Gopherd
     * object but are not shown as table columns.
     */
    String gphId    		   = "";
	String gphRoot  		   = "";
	String gphPort  		   = "";
	String gphTab   		   = "";
	String gphEsc   		   = "";
	String gphTranslate        = "";
	
	/**
	 * Rebuilt on every showDialog call, so keyReleased and updateData work on the controls of the
	 * latest dialog.
	 */
	JTextField tfId;
	JTextField tfRoot;
	JTextField tfPort;
	JTextField tfTab;
	JTextField tfEsc;
	JTextField tfTranslate;
		
	// Constructor for Gophers - list of gopher daemons
	public ConfigTcpipGophers(JFrame fr, ConfigTcpipPanel pan, ConfigTcpipData dat, ConfigTcpipNLS n) {
		super(fr, pan, dat, n);
		setBorder(new TitledBorder(n.defGopherds()));
		// Column order here fixes the indices used in updateData and refresh: 0 ID, 1 root, 2
		// port, 3 translate.
		vTitles = new Vector();
		vTitles.addElement(n.gopherID());
		vTitles.addElement(n.root());
		vTitles.addElement(n.port());
		vTitles.addElement(n.translate());
        JustARow dummy = new JustARow(vTitles);      
		tableData = new TcpTableModel(dummy);
		table.setModel(tableData);
		tableData.setSortingColumn(-1);
	}
	
	// ==========================================================================
	//  Methods in KeyListener interface override default ones in TcpipDefinition
	// ==========================================================================

	public void keyReleased(KeyEvent e) {
		// F1 shows the help for the focused field
		if (e.getKeyCode() == 112) {
	    	// Picks the help topic for the control that had focus when F1 was released; the ID
	    	// field shares the HELP_DID_DAEMON topic.
	    	if ( e.getSource() == tfId) {
	            panel.displayHelp(TcpHelp.HELP_DID_DAEMON);
	    	} else if ( e.getSource() == tfRoot ) {
	            panel.displayHelp(TcpHelp.HELP_DID_ROOT);
	        } else if ( e.getSource() == tfPort ) {
	            panel.displayHelp(TcpHelp.HELP_DID_PORT);
	        } else if ( e.getSource() == tfTab ) {
	            panel.displayHelp(TcpHelp.HELP_DID_TAB);
			} else if ( e.getSource() == tfEsc ) {
	            panel.displayHelp(TcpHelp.HELP_DID_ESC);
			} else if ( e.getSource() == tfTranslate ) {
	            panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
		    }
		}  
	}

	// ===================================================================================
	//   Called when an action event is executed
	// ===================================================================================
	
	public void actionPerformed(ActionEvent e) {

        // action must be set before showDialog, which reads it to choose the title and to decide
        // whether to prefill the fields from the selected entry.
        if ( e.getSource() == addButton ) {
	   	        action = ADD;
		        dlg = showDialog();
		        dlg.show();    	
  	        } else if ( e.getSource() == modButton && table.getSelectedRow() >= 0 ) {
		        action = MOD;
		        dlg = showDialog();
		        dlg.show();
  	         } else if ( e.getSource() == delButton && table.getSelectedRow() >= 0 ) { 
  	        	// Removes the same index from data.vGopherds and from the table, then selects the
  	        	// row above the deleted one, or row 0 when the first row went; for example
  	        	// deleting row 2 of 4 selects row 1. With nothing left the buttons are disabled.
  	        	panel.setModified(true);
   	 			int rownum = table.getSelectedRow();
                JustARow desc = (JustARow) tableData.getRow(rownum);
                data.vGopherds.removeElementAt(rownum); 
                tableData.deleteRow(rownum);
                if ( tableData.getRowCount() == 0 ) {
                     disableButtons();
                } else if ( rownum > 0 ) {
                     table.addRowSelectionInterval(rownum-1, rownum-1);
                } else {
                     table.addRowSelectionInterval(0, 0);
                }		 
        } else if ( e.getSource() == okButton ) {
            // On a validation failure the dialog stays open with the message shown and focus on
            // the offending field; only valid input marks the panel modified and is stored.
            if ( syntaxOK() ) { 
   	     	    panel.setModified(true); 
                updateData();
                enableButtons();      
			    dlg.dispose();
                dlg = null;  
            }
	    } else if (e.getSource() == cancelButton) { 
		    // Cancel closes the dialog and leaves table and data unchanged.
		    dlg.dispose();
		    dlg = null;
	    } else if (e.getSource() == helpButton) {
	        panel.displayHelp(TcpHelp.HELP_DLG_GOPHER);
	    }
	}

	// ===================================================================================
	//   Show a dialog window to add or change a gopher daemon definition
	// ===================================================================================
	
	public JDialog showDialog() {
        // Define the initial layout size of the dialog window
        final int MAXCOL = 90;
		final int MAXROW = 43;
		PowerGridLayout gl = new PowerGridLayout(MAXCOL, MAXROW);
        String header;
        if ( action == ADD ) {
   	        header = lang.addGopherd();
   	    } else {
   	    	header = lang.changeGopherd();
   	    }
   	    
		// Create the dialog box
		JDialog dlg = new JDialog(frame, header, true);
 		// This local JPanel hides the inherited panel field for the rest of the method; the
 		// configuration panel is reached through the field only in the other methods.
 		JPanel panel = new JPanel();

		// Create required fields
		JPanel reqpanel = new JPanel();
		PowerGridLayout gl1 = new PowerGridLayout(MAXCOL - 2, 12);
		reqpanel.setLayout(gl1);
		reqpanel.setBorder(new TitledBorder(lang.reqParam()));
		
		JLabel lblName = new JLabel(lang.id());
        gl1.setLayoutInfo(lblName,   2,  3, 24, 3);
		reqpanel.add(lblName);
		tfId = new JTextField();
		tfId.addKeyListener(this);
		gl1.setLayoutInfo(tfId, 27,  3, 48, 0);
		reqpanel.add(tfId);

		JLabel lblRoot = new JLabel(lang.root());
		gl1.setLayoutInfo(lblRoot,   2,  7, 24, 3);
		reqpanel.add(lblRoot);
		// A new entry starts with root ROOT.GOPHER and port 70; change mode replaces these with
		// the stored values further down.
		tfRoot = new JTextField("ROOT.GOPHER");
		tfRoot.addKeyListener(this);
		gl1.setLayoutInfo(tfRoot, 27,  7, 48, 0);
		reqpanel.add(tfRoot);
        gl.setLayoutInfo(reqpanel, 1, 1, MAXCOL-2, 12);
        panel.add(reqpanel);
       
        // Create the optional fields
        
		JPanel optpanel = new JPanel();
		PowerGridLayout gl2 = new PowerGridLayout(MAXCOL - 2, 20);
		optpanel.setLayout(gl2);
		optpanel.setBorder(new TitledBorder(lang.optParam()));

		JLabel lblPort = new JLabel(lang.port());
		gl2.setLayoutInfo(lblPort,     2,  3, 24, 3);
		optpanel.add(lblPort);
		tfPort = new JTextField("70");
		tfPort.addKeyListener(this);
        gl2.setLayoutInfo(tfPort, 27, 3, 12, 0);
        optpanel.add(tfPort);

		JLabel lblTab = new JLabel(lang.tab());
		gl2.setLayoutInfo(lblTab,     2,  7, 24, 3);
		optpanel.add(lblTab);
		tfTab = new JTextField();
		tfTab.addKeyListener(this);
        gl2.setLayoutInfo(tfTab, 27, 7, 12, 0);
        optpanel.add(tfTab);

		JLabel lblEsc = new JLabel(lang.escape());
		gl2.setLayoutInfo(lblEsc,     2, 11, 24, 3);
		optpanel.add(lblEsc);
		tfEsc = new JTextField();
		tfEsc.addKeyListener(this);
        gl2.setLayoutInfo(tfEsc, 27, 11, 12, 0);
        optpanel.add(tfEsc);

		JLabel lblTrans = new JLabel(lang.translate());
		gl2.setLayoutInfo(lblTrans,     2,  15, 24, 3);
		optpanel.add(lblTrans);
		tfTranslate = new JTextField("");
		tfTranslate.addKeyListener(this);
        gl2.setLayoutInfo(tfTranslate, 27, 15, 32, 0);
        optpanel.add(tfTranslate);

        gl.setLayoutInfo(optpanel, 1, 14, MAXCOL-2, 20);
        panel.add(optpanel);
   
		// This status message will appear on the bottom of the window

		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		// The status line is given position MAXROW-8 = 35 and the button bar MAXROW-5 = 38, so
		// both move with MAXROW.
		gl.setLayoutInfo(status, 1, MAXROW-8, MAXCOL - 2, 3);
		panel.add(status);

		// Create the dialog window's OK, Cancel, and Help buttons.
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(lang.ok());
		okButton.addActionListener(this);
		bottom.add(okButton);
		cancelButton = new JButton(lang.cancel());
		cancelButton.addActionListener(this);
		bottom.add(cancelButton);
		helpButton = new JButton(lang.help());
		helpButton.addActionListener(this);
		bottom.add(helpButton);
		gl.setLayoutInfo(bottom, 1, MAXROW-5, MAXCOL - 2, 5);
		panel.add(bottom);

		// For Change mode display the values selected using the ID value as the key
        if ( action == MOD ) {
        
		   // Get the data from the selected table entry
           int row = table.getSelectedRow();
           if ( row >= 0 ) {
  	          // The entry is fetched by the selected table row, and its ID is kept in oldKey so
  	          // updateData can replace the stored entry even after the ID is edited.
  	          Gopherd desc = (Gopherd) data.getItem("Gopherd.class", row);
 	          tfId.setText(desc.gphId);
 	          oldKey = desc.gphId;
              tfRoot.setText(desc.gphRoot);
              tfPort.setText(desc.gphPort);
              tfTab.setText(desc.gphTab);
              tfEsc.setText(desc.gphEsc);
              tfTranslate.setText(desc.gphTranslate);
           }  	
        }

		// Set the panel's layout, put it into the dialog window and size it.
		panel.setLayout(gl);
		dlg.getContentPane().add(panel);
        dlg.pack();
        dlg.setDefaultCloseOperation(2);
        dlg.setLocationRelativeTo(frame);
		return dlg;
	}

	////
	////  Update the data using the contents of the add/change dialog
	////

	public void updateData() {
	    // ID, root and translate are upper-cased, so "root.gopher" becomes "ROOT.GOPHER"; port,
	    // tab and escape are kept as typed.
	    gphId    	  = tfId.getText().toUpperCase();   
        gphRoot       = tfRoot.getText().toUpperCase();
        gphPort       = tfPort.getText();
        gphTab        = tfTab.getText();
        gphEsc        = tfEsc.getText();
        gphTranslate  = tfTranslate.getText().toUpperCase();
		
		// Update the table model
		if ( action == ADD ) {
		    // The values follow the vTitles column order; after the row is added, row 0 is added
		    // to the selection.
		    vValues = new Vector();
	        vValues.addElement(gphId);
            vValues.addElement(gphRoot);
            vValues.addElement(gphPort);
            vValues.addElement(gphTranslate);
            JustARow desc = new JustARow(vTitles, vValues);
            tableData.addRow(desc);
		    table.addRowSelectionInterval(0, 0);
        } else {
            int rownum = table.getSelectedRow();
            JustARow desc = (JustARow) tableData.getRow(rownum);
            // Only the four visible columns are updated here; tab and escape changes reach the
            // data through the Gopherd object built below.
            desc.setValueAt(gphId, 0);
            desc.setValueAt(gphRoot, 1);
            desc.setValueAt(gphPort, 2);
            desc.setValueAt(gphTranslate, 3);
  	        tableData.updateRow(desc);
        }

		// Update the description object in the Data object
		Gopherd desc = new Gopherd(gphId, gphRoot, gphPort, gphTab, gphEsc, gphTranslate);
		if ( action == ADD ) {
		    data.addItem(desc);
		} else {
		    data.modItem(desc, oldKey);
		}
	}

	// Do syntax checking and set status if error
	public boolean syntaxOK() {
	    // ID and root are both required and are checked in that order, so with both empty the
	    // message and focus go to the ID field first. Any non-empty text, even a blank, passes,
	    // and the same message is used for either field.
	    setStatus("");
        if ( tfId.getText().length() == 0 ) {
		    setStatus(lang.ID_MESSAGE048());
		    tfId.requestFocus();
		    return false;
        }
        if ( tfRoot.getText().length() == 0 ) {
		    setStatus(lang.ID_MESSAGE048());
		    tfRoot.requestFocus();
		    return false;
        }
		return true;
	}
	
	////
	////  Refresh the table model - set data and display it
	////

	public void refresh() {
        // Refresh the table from the Data objects
        JustARow desc = null;
        // Appends one table row per stored Gopherd in vector order, giving the row-to-element
        // match that change and delete depend on, and adds each row's index to the selection.
        Vector vvGopherds = data.vGopherds;
        for ( int i = 0; i < vvGopherds.size(); i++ ) {
            Gopherd id = (Gopherd) vvGopherds.elementAt(i);
            Vector vvalues = new Vector();
	        vvalues.addElement(id.gphId);
	        vvalues.addElement(id.gphRoot);
            vvalues.addElement(id.gphPort);
            vvalues.addElement(id.gphTranslate);
            desc = new JustARow(vTitles, vvalues);
            tableData.addRow(desc);
		    table.addRowSelectionInterval(i, i);
        }
    }

}
