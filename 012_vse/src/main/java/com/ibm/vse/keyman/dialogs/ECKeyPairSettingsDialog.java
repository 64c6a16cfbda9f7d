/*
 * Shows the components of an elliptic-curve key pair as read-only monospaced text in a modal
 * dialog with Close and Help buttons. The key comes either from a table entry's resource or from
 * an ECKeyPair passed directly, which leaves entry null. show() builds and displays the dialog in
 * one call and blocks until it closes, because the dialog is modal.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Show the parameters stored in the ECKeyPair object, either for a
 * table entry or for a key on its own.
 */
public class ECKeyPairSettingsDialog extends SettingsDialog implements ActionListener {

    private ECKeyPair eckey = null;  // the key

    public static final String COPYRIGHT_notice = "Licensed Materials - Property of Example "+
            "(C) Copyright Example Corp. 2015  "+
            "  All Rights Reserved. "+
            "US Government Users Restricted Rights - "+
            "Use, duplication or disclosure restricted by "+
            "GSA ADP Schedule Contract with Example Corp.";


    public ECKeyPairSettingsDialog(KeymanMainWindow parent, TableEntry entry) {
        super(parent, entry);
        // The entry's resource must be an ECKeyPair; any other resource type makes this cast throw
        // ClassCastException.
        eckey = (ECKeyPair)entry.getResource();
    }
    
    /* Show parameters only case (not a table entry) */
    public ECKeyPairSettingsDialog(KeymanMainWindow parent, ECKeyPair eckey) {
        super(parent, null);
        this.eckey = eckey;
    }


    public void show() {

        int layoutLeftGap   = 80;
        int layoutRightGap  = 66;
        PowerGridLayout gl = new PowerGridLayout(layoutLeftGap, layoutRightGap);
        // Grid positions: the text area is at (1, 1) with size 78 by 52, and the button row sits
        // at y = 66 - 6 - 1 = 59 with height 6, just below it.
        int panelSizeX      = layoutLeftGap - 2;
        int panelSizeY      = 52;
        int paddingX1       = 1;
        int paddingY1       = 1;
        int paddingKeysY1   = 6;

        String ttl = "EC Key Pair - Settings";
        dlg = new JDialog(parent, ttl, true);

        addEscapeListener(dlg);

        JPanel paramsPanel;

        paramsPanel = new JPanel();
        paramsPanel.setLayout(gl);
        
		JTextArea area = new JTextArea();		
		area.setEditable(false);
		area.setFont(new Font("Courier New", Font.PLAIN, 14));
		// A key length of zero or less means the components cannot be formatted, so a fixed error
		// text is shown instead.
		if (eckey.getKeyLength()>0){
			area.setText(eckey.formatKeyComponents());
		}
		else{
			area.setText("" + "Invalid key length. \r\n" + "Cannot get EC key components." );
		}

		JScrollPane scrollPane = new javax.swing.JScrollPane(area);
		//the set Caret makes sure that the first line is displayed in the ViewPort
		area.setCaretPosition(0);
		gl.setLayoutInfo(scrollPane, paddingX1, paddingY1, panelSizeX, panelSizeY);
		paramsPanel.add(scrollPane);
		
		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        cancelButton = new JButton("Close");
        cancelButton.addActionListener(this);
        okPanel.add(cancelButton);
        helpButton = new JButton("Help");
        helpButton.addActionListener(this);
        okPanel.add(helpButton);
        gl.setLayoutInfo(okPanel, paddingX1, layoutRightGap-paddingKeysY1-1, panelSizeX, paddingKeysY1); // pad+heights
        paramsPanel.add(okPanel);
        
        // OK applies only to a table entry, so it is disabled when just the parameters are being
        // shown.
        if (entry == null) okButton.setEnabled(false);

        dlg.getContentPane().add(paramsPanel);
        dlg.setSize(520, 440);
 
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setLocationRelativeTo(parent);
        dlg.setResizable(false);
        dlg.setVisible(true);
    }
    
	/**
	 * Replaces the area field's text with the key's formatted components, and returns without
	 * change when no key is held.
	 */
	public void setTextArea() {
		if (eckey == null) return;
		area.setText(eckey.formatKeyComponents());
	}
}
