/*
 * Maintains the list of TCP/IP user definitions: a two-column table of user id and data mirrors
 * data.vUsers, and a modal dialog built by showDialog adds or changes one entry. actionPerformed
 * routes the add, modify, delete, OK, cancel and help buttons. OK runs syntaxOK and then
 * updateData, which writes both the table row and a User object into data. The action field, set
 * before showDialog, decides whether the dialog is prefilled and whether updateData adds or
 * modifies. Table row n is treated as the nth user in data throughout.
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
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

// configuration of users
public class ConfigTcpipUsers extends TcpipDefinition {

    public static final String copyright_notice = "Licensed Materials - Property of IBM "     //$NON-NLS-1$
                                 + "(C) Copyright IBM Corp. 2004 "                            //$NON-NLS-1$
                                 + "   All Rights Reserved. US Government Users "              //$NON-NLS-1$
                                 + "Restricted Rights - Use, duplication or disclosure "      //$NON-NLS-1$
                                 + "restricted by GSA ADP Schedule Contract with IBM Corp.";   //$NON-NLS-1$
    
    /**
     * Values of the last accepted dialog, copied from the text fields in updateData; the user id
     * is stored in upper case.
     */
    String usrUser=""; //$NON-NLS-1$
  	String usrPassword=""; //$NON-NLS-1$
  	String usrData=""; //$NON-NLS-1$
  	String usrGID=""; //$NON-NLS-1$
  	String usrUID=""; //$NON-NLS-1$

    /**
     * Recreated by every showDialog call, so syntaxOK, updateData and the F1 help in keyReleased
     * always work on the fields of the dialog built last.
     */
    JTextField tfUser;
    JTextField tfData;
    JTextField tfGID;
    JTextField tfUID;
    JTextField tfPassword;

    public ConfigTcpipUsers(JFrame frame, ConfigTcpipPanel p, ConfigTcpipData data,
                            ConfigTcpipNLS lang) { 

    	super(frame, p, data, lang);

        setBorder(new TitledBorder(lang.defUsers())); //$NON-NLS-1$

    	vTitles = new Vector();
    	vTitles.addElement(lang.userid());
    	vTitles.addElement(lang.data());

        tablerow = new JustARow(vTitles);
        tableData = new TcpTableModel(tablerow);
        // Sorting is switched off so that table row n stays the nth entry of data.vUsers; delete,
        // modify and the dialog prefill all use the selected row index for both.
        tableData.setSortingColumn(-1); // do not use sorting
        table.setModel(tableData);
    
    }

    // key released event
    public void keyReleased(KeyEvent e) {

        // Only F1 is handled: it opens the help topic of the dialog field the key was released in;
        // other keys and sources are ignored.
        if (e.getKeyCode() == KeyEvent.VK_F1) {
            if (e.getSource() == tfUser) {
                panel.displayHelp(TcpHelp.HELP_DID_ID); 
            } else if (e.getSource() == tfData) {
                panel.displayHelp(TcpHelp.HELP_DID_DATA); 
            } else if (e.getSource() == tfPassword){
                panel.displayHelp(TcpHelp.HELP_DID_PASSWORD); 
            } else if (e.getSource() == tfGID){
                panel.displayHelp(TcpHelp.HELP_DID_GID); 
            } else if (e.getSource() == tfUID){
                panel.displayHelp(TcpHelp.HELP_DID_UID); 
            }
        }
    }  
    
    // process action events
    public void actionPerformed(ActionEvent e) {
        
        // action is set before showDialog because the dialog title, the prefill and updateData all
        // branch on it; modify and delete do nothing without a selected row.
        if (e.getSource() == addButton) {
            action=ADD;
            dlg=showDialog();
            dlg.show();
        } else if (e.getSource() == modButton && table.getSelectedRow() >= 0) {
            action=MOD;
            dlg=showDialog();
            dlg.show();
        } else if (e.getSource() == delButton && table.getSelectedRow() >= 0) {
        	panel.setModified(true);
            int row=table.getSelectedRow();
            JustARow rw=(JustARow)tableData.getRow(row);
            // The user is removed from data.vUsers and the table at the same index, then the
            // selection moves up one row: deleting row 3 selects row 2, deleting row 0 selects the
            // new row 0, and an empty table disables the buttons.
            data.vUsers.removeElementAt(row);
            tableData.deleteRow(row);
            if (tableData.getRowCount()==0)
                disableButtons();
            else if (row>0)
                table.addRowSelectionInterval(row-1,row-1);
            else
                table.addRowSelectionInterval(0,0);
        } else if (e.getSource() == okButton) {
            // Nothing is stored and the dialog stays open until syntaxOK passes; cancel closes it
            // without touching the table or data.
            if (syntaxOK()) {
            	panel.setModified(true);
                updateData();
                enableButtons();
                dlg.dispose();
                dlg = null;
            }
        } else if (e.getSource() == cancelButton) {
             dlg.dispose();
             dlg = null;
        } else if (e.getSource() == helpButton) {
             panel.displayHelp(TcpHelp.HELP_DLG_USER); 
        }
        
   
    }
    
    public JDialog showDialog() {	
    	
        // Size of the dialog grid; the inner panels are laid out with w-4 so they sit inside it,
        // and the button row is placed relative to h.
        int w=90;
    	int h=40;
    	
        PowerGridLayout pgbl = new PowerGridLayout(w,h);
        
        String s =""; //$NON-NLS-1$
        if (action==ADD)
            s=lang.addUser();
        else
            s=lang.changeUser();
        
        // The dialog is modal, so dlg.show() in actionPerformed blocks until OK or cancel disposes
        // it.
        dlg = new JDialog(frame, s, true);
		
        JPanel p = new JPanel();
        
        JPanel p1= new JPanel();
            
        PowerGridLayout pgl = new PowerGridLayout(w-4,8);
        p1.setLayout(pgl);
        p1.setBorder(new TitledBorder(lang.reqParam()));
         
        JLabel l = new JLabel(lang.userid());
        pgl.setLayoutInfo(l,2,3,20,3);
        p1.add(l);
        
        tfUser = new JTextField();
        tfUser.addKeyListener(this);
        pgl.setLayoutInfo(tfUser,23,3,40,0);
        p1.add(tfUser);
            
        pgbl.setLayoutInfo(p1,2,1,w-4,8);
        p.add(p1);
            
        JPanel p2 = new JPanel();
            
        PowerGridLayout pgl2 = new PowerGridLayout(w-4,20);
        p2.setLayout(pgl2);
        p2.setBorder(new TitledBorder(lang.optParam()));
            
        l = new JLabel(lang.password());
        pgl2.setLayoutInfo(l,2,3,20,3);
        p2.add(l);
        
        tfPassword = new JTextField();
        tfPassword.addKeyListener(this);
        pgl2.setLayoutInfo(tfPassword,23,3,40,0);
        p2.add(tfPassword);
        
        l = new JLabel(lang.data());
        pgl2.setLayoutInfo(l,2,7,20,3);
        p2.add(l);
        
        tfData = new JTextField();
        tfData.addKeyListener(this);
        pgl2.setLayoutInfo(tfData,23,7,60,0);
        p2.add(tfData);
        
        l = new JLabel(lang.gid());
        pgl2.setLayoutInfo(l,2,11,20,3);
        p2.add(l);
        
        tfGID = new JTextField();
        tfGID.addKeyListener(this);
        pgl2.setLayoutInfo(tfGID,23,11,30,0);
        p2.add(tfGID);
        
        l = new JLabel(lang.uid());
        pgl2.setLayoutInfo(l,2,15,20,3);
        p2.add(l);
        
        tfUID = new JTextField();
        tfUID.addKeyListener(this);
        pgl2.setLayoutInfo(tfUID,23,15,30,0);
        p2.add(tfUID);
            
        pgbl.setLayoutInfo(p2,2,10,w-4,20);
        p.add(p2);
            
        status=new JLabel();
        status.setBorder(new BevelBorder(BevelBorder.LOWERED));
        pgbl.setLayoutInfo(status,2,31,w-4,3);
        p.add(status);

        // add "ok", "cancel" and "help" buttons at the bottom of the panel

        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButton = new JButton(lang.ok());
        okButton.addActionListener(this);
        panel1.add(okButton);
        
        cancelButton = new JButton(lang.cancel());
        cancelButton.addActionListener(this);
        panel1.add(cancelButton);
        
        helpButton = new JButton(lang.help());
        helpButton.addActionListener(this);
        panel1.add(helpButton);
        
        pgbl.setLayoutInfo(panel1, 1, h-6, w-4, 5);
        p.add(panel1); 

        if (action==MOD) {
        	
        	
            // When modifying, the fields are filled from the selected User and oldKey keeps its
            // original id, so updateData can find the entry even if the id is changed.
            int n=table.getSelectedRow();
            if (n>=0) {
                User r = (User)data.getItem("User.class", n);
                tfUser.setText(r.usrUser);
                
                oldKey=r.usrUser;
                tfPassword.setText(r.usrPassword);
                tfData.setText(r.usrData);
                tfGID.setText(r.usrGID);
                tfUID.setText(r.usrUID);
            }
        }
        p.setLayout(pgbl);
        dlg.getContentPane().add(p);
        dlg.pack();
        dlg.setDefaultCloseOperation
        (WindowConstants.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(frame);
        
        return dlg;

    }
    
    // store the dialog input in the table and the data
    public void updateData() {
    	
        // Only the user id is uppercased; password, data, GID and UID are kept as typed, and only
        // id and data appear in the table.
        usrUser=tfUser.getText().toUpperCase();
        usrPassword=tfPassword.getText();
        usrData=tfData.getText();
        usrGID=tfGID.getText();
        usrUID=tfUID.getText();
        
    	if (action==ADD) {
    		
            vValues = new Vector();
            vValues.addElement(usrUser);
            vValues.addElement(usrData);
            JustARow rw=new JustARow(vTitles,vValues);
            tableData.addRow(rw);
            // After an add, row 0 is added to the table selection.
            table.addRowSelectionInterval(0,0);    
            	
    	} else {
    		
            int row=table.getSelectedRow();
            JustARow rw=(JustARow)tableData.getRow(row);
            rw.setValueAt(usrUser,0);
            rw.setValueAt(usrData,1);
            tableData.updateRow(rw);
    		
    	}
    	
        // A new User is built from the field values in both cases; modItem receives, as the key,
        // the id that was loaded when the dialog opened.
        User user=new User(usrUser, usrPassword, usrData, usrGID, usrUID);
        
        if (action==ADD)
            data.addItem(user);
        else
            data.modItem(user,oldKey);
    }
    
    // check syntax of user input
    public boolean syntaxOK() {
        // Only the user id is required; every other field may be empty. The status line is cleared
        // first so an earlier message does not remain after a successful check.
        this.setStatus(""); //$NON-NLS-1$
        if (tfUser.getText().length() == 0) {
            this.setStatus(lang.ID_MESSAGE048());
            tfUser.requestFocus();
            return false;
        }
        return true;
    }

    // refresh with original data
    public void refresh() {
        // Appends one row per entry of data.vUsers, in order, to whatever the table model already
        // holds, and adds each new row to the selection.
        String[] s = null;
        Vector v = data.vUsers;
        for (int i=0; i<v.size(); i++) {
            User r2 = (User)v.elementAt(i);
            Vector vr=new Vector();
            vr.addElement(r2.usrUser);
            vr.addElement(r2.usrData);
            JustARow rw=new JustARow(vTitles,vr);
            tableData.addRow(rw);
            table.addRowSelectionInterval(i,i);    
        }
    }

}
