/*
 * Shows the components of a Diffie-Hellman parameter set as read-only monospaced text in a modal
 * dialog with Close and Help buttons. The parameters come either from a table entry's resource or
 * from a DHParams object passed directly, in which case entry is null.
 */
package com.ibm.vse.keyman.dialogs;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.TableEntry;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DHParamsSettingsDialog extends SettingsDialog implements ActionListener{

	private DHParams dhparams = null;  // DH parms

	public static final String COPYRIGHT_notice = "Licensed Materials - Property of Example "+
	"(C) Copyright Example Corp. 2014  "+
	"  All Rights Reserved. "+
	"US Government Users Restricted Rights - "+
	"Use, duplication or disclosure restricted by "+
	"GSA ADP Schedule Contract with Example Corp.";


	public DHParamsSettingsDialog(KeymanMainWindow parent, TableEntry entry) {
		super(parent, entry);
		// The entry's resource must be a DHParams; any other type makes this cast throw
		// ClassCastException.
		dhparams = (DHParams) entry.getResource();
	}

	public DHParamsSettingsDialog(KeymanMainWindow parent, DHParams dhparams)
	{
		super(parent, null);
		this.dhparams = dhparams;
	}


	public void show() {

		int layoutLeftGap   = 80;
		int layoutRightGap  = 66;
		PowerGridLayout gl = new PowerGridLayout(layoutLeftGap, layoutRightGap);
		// Positions use the PowerGridLayout grid set up above: the text area starts at (1, 1) and
		// is 78 wide by 52 high, and the button row starts at y = 66 - 6 - 1 = 59 with height 6.
		int panelSizeX      = layoutLeftGap - 2;
		int panelSizeY      = 52;
		int paddingX1       = 1;
		int paddingY1       = 1;
		int paddingKeysY1   = 6;

		dlg = new JDialog(parent, "Diffie-Hellman parameters - Settings", true);

		addEscapeListener(dlg);

		JPanel paramsPanel;

		paramsPanel = new JPanel();
		paramsPanel.setLayout(gl);

		JTextArea area = new JTextArea();
		area.setEditable(false);
		area.setFont(new Font("Courier New", Font.PLAIN, 14));
		// Only a positive key length is formatted; zero or a negative value shows a fixed message
		// instead.
		if (dhparams.getKeyLength()>0){
			area.setText(dhparams.formatKeyComponents());
		}
		else{
			area.setText("" + "Invalid key length. \r\n" + "Cannot get DH components." );
		}

		JScrollPane scrollPane = new javax.swing.JScrollPane(area);
		//the set Caret makes sure that the first line is displayed in the ViewPort
		area.setCaretPosition(0);
		gl.setLayoutInfo(scrollPane, paddingX1, paddingY1, panelSizeX, panelSizeY);
		paramsPanel.add(scrollPane);
		// Close/Help buttons
		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		cancelButton = new JButton("Close");
		cancelButton.addActionListener(this);
		okPanel.add(cancelButton);
		helpButton = new JButton("Help");
		helpButton.addActionListener(this);
		okPanel.add(helpButton);
		gl.setLayoutInfo(okPanel, paddingX1, layoutRightGap - paddingKeysY1 - 1, panelSizeX, paddingKeysY1); // pad+heights
		paramsPanel.add(okPanel);

		// Without a table entry there is nothing to apply settings to, so OK is disabled.
		if (entry == null) {
			okButton.setEnabled(false);
		}

		dlg.getContentPane().add(paramsPanel);
		dlg.setSize(520, 440);


		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dlg.setLocationRelativeTo(parent);
		dlg.setResizable(false);
		dlg.setVisible(true);
	}


	/**
	 * Refills the area field with the formatted components, and does nothing when no parameters
	 * are held.
	 */
	public void setTextArea() {
		if (dhparams == null)
		{
			return;
		}
		area.setText(dhparams.formatKeyComponents());
	}
}
