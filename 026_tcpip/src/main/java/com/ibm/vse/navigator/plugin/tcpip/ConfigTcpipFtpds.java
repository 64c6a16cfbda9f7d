/*
 * Edits the list of FTP daemon definitions shown in one tab of the TCP/IP configuration panel. The
 * constructor sets up a four-column table (daemon, port, count, translate), refresh fills it from
 * data.vFtpds, and actionPerformed drives add, change and delete. Add and change open a modal
 * dialog built by showDialog, whose controls are kept in fields so keyReleased and actionPerformed
 * can recognise them. OK runs syntaxOK and then updateData, which writes both the table row and an
 * Ftpd object in the shared data. Table row i and element i of data.vFtpds must stay in step,
 * because delete removes both by the same index.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class ConfigTcpipFtpds extends TcpipDefinition {
	public static final String copyright_notice =
		"Licensed Materials - Property of Sample Systems "
			+ "(C) Copyright Sample Systems 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Sample Systems";
	
	/**
	 * Values taken from the dialog by updateData; the two flags hold "YES" when their check box is
	 * ticked and an empty string otherwise.
	 */
	String ftpDaemon     = "";
	String ftpPort       = "";
	String ftpCount      = "";
	String ftpUnix       = "";
	String ftpTranslate  = "";
	String ftpTimeout    = "";
	String ftpZeroerr    = "";
	
	/**
	 * Recreated by each showDialog call, so they point at the controls of the most recently built
	 * dialog; keyReleased compares event sources against them.
	 */
	JTextField tfDaemon;
	JTextField tfPort;
	JTextField tfCount;
	JTextField tfTranslate;
	JTextField tfTimeout;
	JCheckBox chkUnix;
	JCheckBox chkZeroerr;
	
	// Constructor
	public ConfigTcpipFtpds(JFrame fr, ConfigTcpipPanel pan, ConfigTcpipData dat, ConfigTcpipNLS n) {
		super(fr, pan, dat, n);
		setBorder(new TitledBorder(n.defFtpds()));
		// Column titles; their order fixes the index used for each value in updateData and refresh
		// (0 daemon, 1 port, 2 count, 3 translate).
		vTitles = new Vector();
		vTitles.addElement(n.daemon());
		vTitles.addElement(n.port());
		vTitles.addElement(n.count());
		vTitles.addElement(n.translate());
        // A row with titles only, from which TcpTableModel takes its column layout.
        JustARow dummy = new JustARow(vTitles);        
		tableData = new TcpTableModel(dummy);
		table.setModel(tableData);
		tableData.setSortingColumn(-1);
	}

	//
	// Methods in KeyListener override the default ones
	//
	
	public void keyReleased(KeyEvent e) {
		// F1 shows the help for the focused field
		if (e.getKeyCode() == 112) {
	    	// The help topic is matched to the control that had focus when the key was released;
	    	// other keys and unlisted controls do nothing.
	    	if ( e.getSource() == tfDaemon) {
	            panel.displayHelp(TcpHelp.HELP_DID_DAEMON);
	    	} else if ( e.getSource() == tfPort ) {
	            panel.displayHelp(TcpHelp.HELP_DID_PORT);
	        } else if ( e.getSource() == tfCount ) {
	            panel.displayHelp(TcpHelp.HELP_DID_COUNT);
			} else if ( e.getSource() == tfTranslate ) {
	            panel.displayHelp(TcpHelp.HELP_DID_TRANSLATE);
			} else if ( e.getSource() == tfTimeout ) {
	            panel.displayHelp(TcpHelp.HELP_DID_TIMEOUT);
			} else if ( e.getSource() == chkUnix ) {
	            panel.displayHelp(TcpHelp.HELP_DID_UNIX);
			} else if ( e.getSource() == chkZeroerr ) {
	            panel.displayHelp(TcpHelp.HELP_DID_ZEROERR);
		    }
		} 
	}

	
	// ===================================================================================
	//   Called when an action event is executed
	// ===================================================================================
	
	public void actionPerformed(ActionEvent e) {
        // Add and change both build a fresh dialog through showDialog, which reads action to
        // choose its title and, for MOD, to prefill the fields, so action must be set first.
        if ( e.getSource() == addButton ) {
		    action = ADD;
		    dlg = showDialog();
		    dlg.show();   
  	    } else if ( e.getSource() == modButton && table.getSelectedRow() >= 0 ) {
		    action = MOD;
		    dlg = showDialog();
		    dlg.show();
  	    } else if ( e.getSource() == delButton && table.getSelectedRow() >= 0 ) { 
  	    	// Deletion removes the same index from data.vFtpds and the table model, relying on
  	    	// both lists being in the same order. The selection then moves to the row above, or to
  	    	// the new first row when row 0 was deleted: deleting row 3 of 5 selects row 2,
  	    	// deleting row 0 of 3 selects what was row 1. With no rows left the buttons are
  	    	// disabled.
  	    	panel.setModified(true);
  	 		int rownum = table.getSelectedRow();
            JustARow desc = (JustARow) tableData.getRow(rownum);
            data.vFtpds.removeElementAt(rownum); 
            tableData.deleteRow(rownum);
            if ( tableData.getRowCount() == 0 ) {
                 disableButtons();
            } else if ( rownum > 0 ) {
                 table.addRowSelectionInterval(rownum-1, rownum-1);
            } else {
                 table.addRowSelectionInterval(0, 0);
            }		 
        } else if (e.getSource() == okButton) {
            // The dialog stays open when validation fails, leaving the status message and focus on
            // the empty field; only a valid entry marks the panel modified and is stored.
            if ( syntaxOK() ) { 
   	     	    panel.setModified(true); 
                updateData();
                enableButtons();      
			    dlg.dispose();
                dlg = null;  
            }
	    } else if (e.getSource() == cancelButton) { 
		    // Cancel discards the dialog without touching the table or the data.
		    dlg.dispose();
		    dlg = null;
	    } else if (e.getSource() == helpButton) {
	        panel.displayHelp(TcpHelp.HELP_DLG_FTP);
	    }	
	}

	// ===================================================================================
	//   Show the add/change dialog; for a change, fill it in with the selected entry
	// ===================================================================================
	
	public JDialog showDialog() {
        
		// Define the initial layout size of the dialog window
        final int MAXCOL = 100;
        final int MAXROW = 46;
		PowerGridLayout gl = new PowerGridLayout(MAXCOL, MAXROW);
        String header;
        if ( action == ADD ) {
   	        header = lang.addFtpd();
   	    } else {
   	    	header = lang.changeFtpd();
   	    }
		// Create the dialog box
		JDialog dlg = new JDialog(frame, header, true);
 		// This local panel hides the inherited panel field, so inside this method panel is the
 		// dialog's content panel, not the configuration panel used for help and setModified.
 		JPanel panel = new JPanel();

		// Create required fields.

		JPanel reqpanel = new JPanel();
		PowerGridLayout gl1 = new PowerGridLayout(MAXCOL - 2, 8);
		reqpanel.setLayout(gl1);
		reqpanel.setBorder(new TitledBorder(lang.reqParam()));
		JLabel lblName = new JLabel(lang.id());
	    gl1.setLayoutInfo(lblName,   2, 3, 24, 3);

		reqpanel.add(lblName);
		tfDaemon = new JTextField();
		tfDaemon.addKeyListener(this);
		gl1.setLayoutInfo(tfDaemon, 27, 3, 48, 0);
		reqpanel.add(tfDaemon);
        gl.setLayoutInfo(reqpanel, 1, 1, MAXCOL-2, 8);
        panel.add(reqpanel);
       
        // Create the optional fields
 
		JPanel optpanel = new JPanel();
		PowerGridLayout gl2 = new PowerGridLayout(MAXCOL - 2, 27);
		optpanel.setLayout(gl2);
		optpanel.setBorder(new TitledBorder(lang.optParam()));
		JLabel lblPort = new JLabel(lang.port());
		gl2.setLayoutInfo(lblPort,     2,  3, 24, 3);
		optpanel.add(lblPort);
		// Port starts at 21 and timeout at 36000 for a new entry; in change mode both are
		// overwritten with the stored values further down.
		tfPort = new JTextField("21");
		tfPort.addKeyListener(this);
        gl2.setLayoutInfo(tfPort, 27, 3, 12, 0);
        optpanel.add(tfPort);

		JLabel lblCount = new JLabel(lang.count());
		gl2.setLayoutInfo(lblCount,     2,  7, 24, 3);
		optpanel.add(lblCount);
		tfCount = new JTextField();
		tfCount.addKeyListener(this);
        gl2.setLayoutInfo(tfCount, 27, 7, 12, 0);
        optpanel.add(tfCount);

		JLabel lblTrans = new JLabel(lang.translate());
		gl2.setLayoutInfo(lblTrans,     2,  11, 24, 3);
		optpanel.add(lblTrans);
		tfTranslate = new JTextField();
		tfTranslate.addKeyListener(this);
        gl2.setLayoutInfo(tfTranslate, 27, 11, 32, 0);
        optpanel.add(tfTranslate);

	    JLabel lblTimeout = new JLabel(lang.timeout());
		gl2.setLayoutInfo(lblTimeout,    2, 15, 24, 3);
		optpanel.add(lblTimeout);
		tfTimeout = new JTextField("36000");
		tfTimeout.addKeyListener(this);
        gl2.setLayoutInfo(tfTimeout, 27, 15, 22, 0);
        optpanel.add(tfTimeout);
        // The timeout is entered in units of 1/300 second, so the default 36000 means 36000 / 300
        // = 120 seconds.
        JLabel multTimeout = new JLabel("* 1/300 " + lang.sec());
        gl2.setLayoutInfo(multTimeout, 50, 15, 34, 3);
        optpanel.add(multTimeout);

		chkUnix = new JCheckBox(lang.unixMode());
		chkUnix.addKeyListener(this);
		gl2.setLayoutInfo(chkUnix,     2, 19, 78, 0);
		optpanel.add(chkUnix);
	
		// The zero-error box starts ticked for a new entry, while the Unix box starts clear.
		chkZeroerr = new JCheckBox(lang.zeroerr(), true);
		chkZeroerr.addKeyListener(this);
		gl2.setLayoutInfo(chkZeroerr,     2, 22, 78, 0);
		optpanel.add(chkZeroerr);

        gl.setLayoutInfo(optpanel, 1, 10, MAXCOL-2, 27);
        panel.add(optpanel);
   
		// This status message will appear on the bottom of the window
		status = new JLabel();
		status.setBorder(new BevelBorder(BevelBorder.LOWERED));
		gl.setLayoutInfo(status, 1, 38, MAXCOL - 2, 3);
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
		
		// The button bar's position is derived from MAXROW, so changing MAXROW moves it too.
		gl.setLayoutInfo(bottom, 1, MAXROW-5, MAXCOL - 2, 5);
		panel.add(bottom);

		// For Change mode display the values selected using the Daemon value as the key
        if ( action == MOD ) {
        
		   // Get the data from the selected table entry
           int row = table.getSelectedRow();
           if ( row >= 0 ) {
  	          // The entry is fetched by the selected row index, again assuming table order matches
  	          // data order. Its daemon name is kept in oldKey so updateData can locate the stored
  	          // entry even if the user renames it. Any flag value other than "YES" leaves its box
  	          // unticked.
  	          Ftpd desc = (Ftpd) data.getItem("Ftpd.class", row);
 	          tfDaemon.setText(desc.ftpDaemon);
 	          oldKey = desc.ftpDaemon;
              tfPort.setText(desc.ftpPort);
              tfCount.setText(desc.ftpCount);
              tfTranslate.setText(desc.ftpTranslate);
              tfTimeout.setText(desc.ftpTimeout);
              if ( desc.ftpUnix.equals("YES") ) {
              	 chkUnix.setSelected(true); 
              } else {
                 chkUnix.setSelected(false);
              }
              if ( desc.ftpZeroerr.equals("YES") ) {
              	 chkZeroerr.setSelected(true); 
              } else {
                 chkZeroerr.setSelected(false);
              }          
  		   }  // end of selected table entry		
        }  // end of Change processing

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
	    // Daemon name and translate value are upper-cased (for example "ftpd1" is stored as
	    // "FTPD1"); port, count and timeout are kept exactly as typed.
	    ftpDaemon      = tfDaemon.getText().toUpperCase();
        ftpCount       = tfCount.getText();
        ftpPort        = tfPort.getText();
        ftpTranslate   = tfTranslate.getText().toUpperCase();
        ftpTimeout     = tfTimeout.getText();
        if ( chkUnix.isSelected() ) ftpUnix = "YES"; else ftpUnix = "";
        if ( chkZeroerr.isSelected() ) ftpZeroerr = "YES"; else ftpZeroerr = "";

        // Update the table model
		if ( action == ADD ) {
		    // A new row is built in the same column order as vTitles; after it is added, row 0 is
		    // added to the table selection.
		    vValues = new Vector();
	        vValues.addElement(ftpDaemon);
	        vValues.addElement(ftpPort);
            vValues.addElement(ftpCount);
            vValues.addElement(ftpTranslate);
            JustARow desc = new JustARow(vTitles, vValues);
            tableData.addRow(desc);
		    table.addRowSelectionInterval(0, 0);
        } else {
            int rownum = table.getSelectedRow();
            JustARow desc = (JustARow) tableData.getRow(rownum);     
            // Indices 0 to 3 match the column order set in the constructor; unix, timeout and
            // zero-error are not table columns and live only in the Ftpd object.
            desc.setValueAt(ftpDaemon, 0);
	        desc.setValueAt(ftpPort, 1);
            desc.setValueAt(ftpCount, 2);
            desc.setValueAt(ftpTranslate, 3);
  	        tableData.updateRow(desc);
        }

		// Update the description object in the Data object
		Ftpd desc = new Ftpd(ftpDaemon, ftpPort, ftpCount, ftpUnix, ftpTranslate, ftpTimeout, ftpZeroerr);
		if ( action == ADD ) {
		    data.addItem(desc);
		} else {
		    data.modItem(desc, oldKey);
		}
	}

	public boolean syntaxOK() {
	    // Only the daemon name is required, and any non-empty text, even a single blank, passes.
	    // The previous message is cleared first so a successful retry leaves no stale error.
	    setStatus("");               // clear the status line
        if ( tfDaemon.getText().length() == 0 ) {
		    setStatus(lang.ID_MESSAGE048());
		    tfDaemon.requestFocus();
		    return false;
        }
	 	return true;
	}


	////
	////  Refresh the table model and display it
	////

	public void refresh() {
        // Refresh the table from the Data objects
        JustARow desc = null;
        // Appends one row per stored Ftpd in vector order, which sets up the row-to-element match
        // that change and delete rely on, and adds each new row's index to the table selection.
        Vector vvFtpds = data.vFtpds;
        for ( int i = 0; i < vvFtpds.size(); i++ ) {
            Ftpd id = (Ftpd) vvFtpds.elementAt(i);
            Vector vvalues = new Vector();
	        vvalues.addElement(id.ftpDaemon);
	        vvalues.addElement(id.ftpPort);
            vvalues.addElement(id.ftpCount);
            vvalues.addElement(id.ftpTranslate);
            desc = new JustARow(vTitles, vvalues);
            tableData.addRow(desc);
		    table.addRowSelectionInterval(i, i);
        }
    }

}
