/*
 * Shows a modal dialog for one RSA key pair: a read-only monospaced area listing its key
 * components, an editable alias field, buttons that ask for a public or private key view, and
 * Change, Close and Help buttons, all routed to this object as ActionListener. The key pair comes
 * either from a table entry's resource or is passed in directly. When it is passed in directly
 * there is no entry, so Change stays disabled. show() must run before updateSettings(), because it
 * creates the alias field and records the starting label. setTextArea() refills the view area from
 * the selected format button and the public or private type.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.utils.KeymanUtils;
import com.ibm.vse.keyman.x509.PKI;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class RSAKeyPairSettingsDialog extends SettingsDialog implements ActionListener{
  public static final String COPYRIGHT_notice = "Licensed Materials - Property of Northwind (C) Copyright Northwind Corp. 2004  " +
  "  All Rights Reserved. US Government Users Restricted Rights - " +
  "Use, duplication or disclosure restricted by GSA ADP Schedule " +
  "Contract with Northwind Corp.";
  /**
   * Key pair that is displayed and relabelled; each constructor sets it.
   */
  private RSAKeyPair keypair = null;
  /**
   * Alias captured when show() builds the field, so updateSettings() can tell whether the user
   * edited it.
   */
  private String oldLabel = null;
  /**
	 * Constructor
	 */
	public RSAKeyPairSettingsDialog(KeymanMainWindow parent, TableEntry entry) {
	  super(parent, entry);
	  // The entry's resource must be an RSAKeyPair; any other type throws ClassCastException here.
	  keypair = (RSAKeyPair) entry.getResource();
  }		
  
  /**
   * Constructor.
   */
  public RSAKeyPairSettingsDialog(KeymanMainWindow parent, RSAKeyPair keypair) {
    // No table entry is given, so entry stays null and show() later disables the Change button.
    super(parent, null);
    this.keypair = keypair;    
  }
	
	/**
   * Show the dialog window.
   */
	public void show() {
	  int dlg_width = 80;
		int dlg_height = 68;
		// Grid of 80 by 68 cells; every setLayoutInfo call below places components in these cell
		// units, not in pixels.
		PowerGridLayout pgl = new PowerGridLayout(dlg_width, dlg_height);
		dlg = new JDialog(parent, "RSA Key Pair Settings", true);
    
    addEscapeListener(dlg);
		
		// Panel in contentPane
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(pgl);
		
		// Scrollable textarea with key
		JTextArea area = new JTextArea();
		area.setFont(new Font("Courier New", Font.PLAIN, 14));
		area.setEditable(false);
    // A non-positive key length means the components cannot be formatted, so a message is shown in
    // their place.
    if(keypair.getKeyLength() > 0) {
      area.setText(keypair.formatKeyComponents());
    }
    else {
      area.setText("Invalid key length. \r\nCannot get key components.");
    }
		JScrollPane scArea = new JScrollPane(area);
		// Moves the caret back to the start so the dialog opens at the first line of the key text.
		area.setCaretPosition(0);		
		// The key area covers columns 1 to 78 and rows 1 to 46; the alias and Advanced panels
		// share row 49 (columns 1 to 29 and 30 to 78), and the buttons sit at row 61, which is 68
		// minus 7.
		pgl.setLayoutInfo(scArea, 1, 1, dlg_width - 2, 46);
		contentPanel.add(scArea);
    
    // Panel with the alias text field
		JPanel printpanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    printpanel.setBorder(new TitledBorder("RSA Key Alias"));
    // Text Field		
		tfLabel = new JTextField(keypair.getLabel(),12);
    oldLabel = tfLabel.getText();

		// Add to panel		
		printpanel.add(tfLabel);
		pgl.setLayoutInfo(printpanel, 1, 49, 29, 10);
		contentPanel.add(printpanel);
    
    // Advanced panel with the key display buttons
    JPanel advancedpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    advancedpanel.setBorder(new TitledBorder("Advanced"));
    // Button
    pubButton = new JButton("Show public key");
    pubButton.addActionListener(this);
    
    // Add to panel
    advancedpanel.add(pubButton);
    
    // Button2
    privButton = new JButton("Show private key");
    privButton.addActionListener(this);
    
    // Add to panel
    advancedpanel.add(privButton);
    // The private key view is disabled when the pair holds only a public key.
    if(keypair != null && keypair.getPrivateKey() == null) {
      privButton.setEnabled(false);
    }
    
    // Add to contentPanel
    pgl.setLayoutInfo(advancedpanel, 30, 49, 49, 10);
		contentPanel.add(advancedpanel);
		
		// Buttons
		JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		okButton = new JButton("Change");
		okButton.addActionListener(this);
		buttonpanel.add(okButton);
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		buttonpanel.add(cancelButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		buttonpanel.add(helpButton);
		pgl.setLayoutInfo(buttonpanel, 1, dlg_height - 7, dlg_width - 2, 6);
    
		contentPanel.add(buttonpanel);
    
    /*Enable the ChangeButton only if we are in Manage Libraries mode.*/ 
    /*Here the TableEntry entry value is null.*/
    if(entry == null) {
      okButton.setEnabled(false);
    }
    
		dlg.getContentPane().add(contentPanel);
		// The pixel size is fixed and resizing is turned off below, so the grid cells keep a
		// constant size.
		dlg.setSize(520,440);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		//Center the dialog on the main window
		dlg.setLocationRelativeTo(parent);
		dlg.setResizable(false);
		dlg.setVisible(true);		
	}
  
  /**
   * @see com.ibm.vse.keyman.dialogs.SettingsDialog#setTextArea()
   */
  public void setTextArea() {
    if (keypair == null) {
      return;
    }    
    // type 0 shows the public key, otherwise the private key
    if (this.type == PUBLIC) {
      // Each branch checks one format button; if none is selected, the area keeps its current
      // text.
      if (rbShowBytes.isSelected()) {
        area.setText(KeymanUtils.getPubkeyData(keypair));
      } else if (rbShowText.isSelected()) {
        // The text form wraps the encoded key in an ASCII-armored block labelled PUBLIC KEY; the
        // private branch does the same with PRIVATE KEY.
        area.setText(PKI.asciiArmor(keypair.getPublicKey().getEncoded(), "PUBLIC KEY"));
      } else if (rbShowNumbers.isSelected()) {
        area.setText(KeymanUtils.formatPublicKey(keypair.getPublicKey()));
      }
    } else {
      if (rbShowBytes.isSelected()) {
        area.setText(KeymanUtils.getPrivkeyData(keypair));
      } else if (rbShowText.isSelected()) {
        area.setText(PKI.asciiArmor(keypair.getPrivateKey().getEncoded(), "PRIVATE KEY"));
      } else if (rbShowNumbers.isSelected()) {
        area.setText(KeymanUtils.formatPrivateKey(keypair.getPrivateKey()));
      }
    }
  }

  /**
   * @see com.ibm.vse.keyman.dialogs.SettingsDialog#updateSettings()
   */
  public boolean updateSettings() {
    String newLabel = tfLabel.getText();
    // An empty or unchanged label returns false and changes nothing. Example: old alias KEY1 and
    // field KEY2 set both the entry label and the key pair label to KEY2 and return true.
    if ((newLabel.length()>0) && !newLabel.equals(oldLabel)) {
      entry.setLabel(newLabel);
      keypair.setLabel(newLabel);
      return true;
    } else {
      return false;
    }
  }
}
