/*
 * Asks for the password of one user on one VSE host in a modal dialog and keeps the entered text
 * for the caller. show builds and centers the dialog, then blocks in setVisible until a button
 * hides it; actionPerformed stores the password on OK, or null on Cancel, and disposes the dialog.
 * The caller reads getPassword after show returns; it stays null if the window is closed before
 * any accepted OK.
 */
package com.ibm.vse.healthcheck;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.WindowConstants;

public class VSEHostPasswordDialog implements ActionListener {
	
	// Copyright notice
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private JDialog passwordDialog;
	private JButton okButton;
	private JButton cancelButton;
	private JPasswordField pwdField;
	private String hostname;
	private String password;
	private String userid;
	
	/**
	 * Constructor
	 * @param hostname
	 * @param userid
	 */
	public VSEHostPasswordDialog(String hostname, String userid) {
	  this.hostname = hostname;
	  this.userid   = userid;
	}
	
	/**
	 * Show Dialog
	 */
	public void show() {
		// Grid size shared by the layout and the rows below, which span width-2 cells and place
		// the buttons at height-6.
		int width = 24;
		int height = 25;
	  passwordDialog = new JDialog();
	  PowerGridLayout layout = new PowerGridLayout(width,height);

	  JPanel mainPanel = new JPanel();
	  mainPanel.setLayout(layout);
	  
	  JLabel headingLabel = new JLabel("Connecting - Please enter password for user " + userid + " at " + hostname + "!");
	  layout.setLayoutInfo(headingLabel,1,2,width-2,3);
	  mainPanel.add(headingLabel);	 	  
	  JLabel fieldLabel = new JLabel("Password");
	  layout.setLayoutInfo(fieldLabel,1,7,6,3);
	  mainPanel.add(fieldLabel);
	  pwdField = new JPasswordField();
	  layout.setLayoutInfo(pwdField,8,7,8,0);
	  mainPanel.add(pwdField);	  
	  // Note
	  JLabel labelNote = new JLabel("Note: it may take up to several minutes to get all data!");
	  labelNote.setForeground(Color.blue.darker());
	  layout.setLayoutInfo(labelNote,1,11,width-2,3);
	  mainPanel.add(labelNote);
	  JLabel labelNotUseCons = new JLabel("Do not use the Interactive Interface console (3.1) with this user at the same time!");
	  labelNotUseCons.setForeground(Color.blue.darker());
	  layout.setLayoutInfo(labelNotUseCons,1,15,width-2,3);		  
	  mainPanel.add(labelNotUseCons);	  
	  
	  JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,5,5));	  
	  okButton = new JButton("OK");
	  okButton.addActionListener(this);
	  buttonPanel.add(okButton);	  
	  cancelButton = new JButton("Cancel");
	  cancelButton.addActionListener(this);
	  buttonPanel.add(cancelButton);
	  layout.setLayoutInfo(buttonPanel,1,height-6,width-2,5);
	  mainPanel.add(buttonPanel);
	  
	  passwordDialog.getContentPane().add(mainPanel);
	  // Pressing Enter anywhere in the dialog triggers OK.
	  passwordDialog.getRootPane().setDefaultButton(okButton);
	  passwordDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	  passwordDialog.setTitle("VSE Host - Password");
	  passwordDialog.setResizable(false);	  
	  // Because the dialog is modal, setVisible(true) at the end of show blocks until
	  // actionPerformed hides it.
	  passwordDialog.setModal(true);	  
	  passwordDialog.pack();
	  
	  Dimension dialogSize = passwordDialog.getSize();
	  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();	  
	  // Centers the dialog; for a 1920-pixel-wide screen and a 400-pixel-wide dialog, x = 960 -
	  // 200 = 760.
	  passwordDialog.setLocation((int)(screenSize.width/2.0-dialogSize.width/2.0),(int)(screenSize.height/2.0-dialogSize.height/2.0));
	   	  
	  passwordDialog.setVisible(true);	  
	}
	
	
	/*
	 * Get the password 
	 */
	public String getPassword() {
	  return password;
	}
	  	  	

	  /*
	   * Button pressed
	   */
	  public void actionPerformed(ActionEvent e) {
	    if (e.getSource() == okButton) {
	      // An empty entry shows an error, refocuses the field, resets password to null and leaves
	      // the dialog open, so show keeps blocking.
	      password = new String(pwdField.getPassword());
		  if (password.length() == 0) {
		    JOptionPane.showMessageDialog(passwordDialog,"Please enter your password!","VSE Health Checker",JOptionPane.ERROR_MESSAGE);
		    pwdField.requestFocus();
		    password = null;
		    return;
		  }
		  passwordDialog.setVisible(false);
		  passwordDialog.dispose();
		  // Dropped after disposing; each call to show builds a new dialog.
		  passwordDialog = null;
	    }
	    else if (e.getSource() == cancelButton) {
	      // Cancel reports null even if an earlier OK had stored a password.
	      password = null;
		  passwordDialog.setVisible(false);
		  passwordDialog.dispose();
		  passwordDialog = null;
	    }
	  }
	  		
}
