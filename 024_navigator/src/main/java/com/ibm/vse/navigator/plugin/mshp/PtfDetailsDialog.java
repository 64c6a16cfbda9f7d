/*
 * Builds and shows a non-modal, fixed-size dialog with the status, APARs, affected members,
 * required components and superseding/superseded PTFs of one row of page 3's PTF table. The
 * constructor finds page 3, either directly or through page 2's ptfsPanel, and reads the PTFEntry
 * at the given row. Double-clicking an entry in the required, superseded or superseding list looks
 * that PTF up through page 3 and opens another dialog of this class for it. If the PTF is not
 * found, the dialog shows a message in its info label instead; the Close button disposes the
 * dialog.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.navigator.help.HelpButton;
import com.ibm.vse.navigator.help.HelpKeyListener;
import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * This dialog shows the details of a single PTF.
 */

public class PtfDetailsDialog extends JDialog implements ActionListener, MouseListener {
	 public static final String copyright_notice = "Licensed Materials - Property of Example Vendor " +
"(C) Copyright Example Vendor 2004    All Rights Reserved. US Government " + "Users Restricted Rights - Use, duplication or disclosure restricted " +
"by GSA ADP Schedule Contract with Example Vendor.";
	private JButton okButton;
	private JButton helpButton;
	private JLabel infoLabel;
	private RetraceProductsPage2 page2;
	private RetraceProductsPage3 page3;
	private JFrame parentFrame;
	private JList listSuperseded;
	private JList listSupersedes;
	private JList listRequires;
	
	/**
	 * Class constructor.
	 * Builds and shows the dialog for the PTF in the given row.
	 */

	public PtfDetailsDialog(JPanel parent, int iRow) {
		super();
		// Both branches set page3, because the row data and every later double-click lookup go
		// through it; for page 2, the page 3 instance is its ptfsPanel.
		if (parent instanceof RetraceProductsPage3) {
			this.page3 = (RetraceProductsPage3) parent;
			parentFrame = this.page3.getParentPanel().getParentFrame();
		} else if (parent instanceof RetraceProductsPage2) {
			this.page2 = (RetraceProductsPage2) parent;
			this.page3 = this.page2.ptfsPanel;
			parentFrame = this.page2.getParentPanel().getParentFrame();
		}
		PTFEntry rowEntry = (PTFEntry) this.page3.getPtfData().getRow(iRow);
		// A missing row returns before any component is built, so the dialog is never filled or
		// shown.
		if (rowEntry == null)
			return;
		PowerGridLayout pgl = new PowerGridLayout(80, 55);
		JPanel p = new JPanel();
		JLabel tempLabel = new JLabel("Status :");
		pgl.setLayoutInfo(tempLabel, 2, 2, 20, 3);
		p.add(tempLabel);
		tempLabel = new JLabel(rowEntry.strStatus);
		tempLabel.setForeground(Color.blue.darker());
		pgl.setLayoutInfo(tempLabel, 22, 2, 48, 3);
		p.add(tempLabel);
		tempLabel = new JLabel("APARs :");
		pgl.setLayoutInfo(tempLabel, 2, 6, 48, 3);
		p.add(tempLabel);
		// The APAR and affected-member lists get no mouse listener, so double-clicking them does
		// nothing.
		JList listApars = new JList(rowEntry.vApars);
		listApars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listPane = new JScrollPane(listApars);
		pgl.setLayoutInfo(listPane, 2, 9, 36, 10, false);
		p.add(listPane);
		tempLabel = new JLabel("Affected members");
		pgl.setLayoutInfo(tempLabel, 40, 6, 48, 3);
		p.add(tempLabel);
		// listApars is reused for the affected members; only the three lists kept in fields take
		// part in double-click navigation.
		listApars = new JList(rowEntry.vAffects);
		listApars.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPane = new JScrollPane(listApars);
		pgl.setLayoutInfo(listPane, 40, 9, 36, 10, false);
		p.add(listPane);
		tempLabel = new JLabel("Required components");
		pgl.setLayoutInfo(tempLabel, 2, 20, 32, 3);
		p.add(tempLabel);
		listRequires = new JList(rowEntry.vRequires);
		// Registering this dialog lets mouseClicked match the event source against this field.
		listRequires.addMouseListener(this);
		listRequires.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPane = new JScrollPane(listRequires);
		pgl.setLayoutInfo(listPane, 2, 24, 74, 10, false);
		p.add(listPane);
		tempLabel = new JLabel("Superseded PTFs");
		pgl.setLayoutInfo(tempLabel, 2, 35, 48, 3);
		p.add(tempLabel);
		listSupersedes = new JList(rowEntry.vSupersedes);
		listSupersedes.addMouseListener(this);
		listSupersedes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPane = new JScrollPane(listSupersedes);
		pgl.setLayoutInfo(listPane, 2, 38, 36, 9, false);
		p.add(listPane);
		tempLabel = new JLabel("Superseding PTFs");
		pgl.setLayoutInfo(tempLabel, 40, 35, 48, 3);
		p.add(tempLabel);
		listSuperseded = new JList(rowEntry.vSuperseded);
		listSuperseded.addMouseListener(this);
		listSuperseded.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPane = new JScrollPane(listSuperseded);
		pgl.setLayoutInfo(listPane, 40, 38, 36, 9, false);
		p.add(listPane);
		JPanel uPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		okButton = new JButton("Close");
		okButton.addActionListener(this);
		uPanel.add(okButton);
		helpButton = new HelpButton("retrprod.html");
		uPanel.add(helpButton);
		infoLabel = new JLabel();
		infoLabel.setForeground(Color.blue.darker());
		uPanel.add(infoLabel);
		addKeyListener(new HelpKeyListener("retrprod.html"));
		// Components are only registered with the grid here; the grid becomes the panel's layout
		// at the setLayout call further down, before pack computes the dialog size.
		pgl.setLayoutInfo(uPanel, 1, 48, 78, 0);
		p.add(uPanel);
		setTitle(rowEntry.strNumber + " - Details");
		// Non-modal, so dialogs opened by double-clicking can stay open next to this one and the
		// wizard pages.
		setModal(false);
		setResizable(false);
		p.setLayout(pgl);
		getContentPane().add(p);
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(parentFrame);
		show();
	}
	private void setPtfInfo(String strInfo) {
		// infoLabel is created late in the constructor and not at all when the row is missing,
		// hence the check.
		if (this.infoLabel != null) {
			this.infoLabel.setText(strInfo);
			this.infoLabel.repaint();
		}
	}
	public void mouseDragged(MouseEvent e) {
	}
	public void mouseMoved(MouseEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
		// Any click, single or double, clears the previous message.
		setPtfInfo("");
		if (e.getSource() == this.listSuperseded) {
			if (e.getClickCount() == 2) {
				String strPTF = (String) this.listSuperseded.getSelectedValue();
				if (strPTF == null)
					return;
				// getPtfIndex is treated as returning a negative value when the PTF is not in page
				// 3's data.
				int iPtfIndex = page3.getPtfIndex(strPTF);
				if (iPtfIndex >= 0) {
					// The new dialog gets page3 as its parent, so it takes the page 3 branch; it
					// shows itself, so no reference is kept.
					new PtfDetailsDialog(page3, iPtfIndex);
				} else {
					setPtfInfo(
						"No details available for " + strPTF);
				}
			}
		} else if (e.getSource() == this.listSupersedes) {
			if (e.getClickCount() == 2) {
				String strPTF = (String) this.listSupersedes.getSelectedValue();
				if (strPTF == null)
					return;
				int iPtfIndex = page3.getPtfIndex(strPTF);
				if (iPtfIndex >= 0) {
					new PtfDetailsDialog(page3, iPtfIndex);
				} else {
					setPtfInfo(
						"No details available for " + strPTF);
				}
			}
		} else if (e.getSource() == this.listRequires) {
			if (e.getClickCount() == 2) {
				String strPTF = (String) this.listRequires.getSelectedValue();
				if (strPTF == null)
					return;
				// the PTF number follows the last colon of the entry
				int iPosition = strPTF.lastIndexOf(":");
				// Entries without a colon are ignored silently.
				if (iPosition < 0)
					return;
				// For example, "ABC:12345" has its last colon at index 3, so substring(4) gives
				// "12345"; a trailing colon gives an empty string and returns below.
				strPTF = strPTF.substring(iPosition+1);
				if (strPTF == null || strPTF.length() == 0)
					return;
				int iPtfIndex = page3.getPtfIndex(strPTF);
				if (iPtfIndex >= 0) {
					new PtfDetailsDialog(page3, iPtfIndex);
				} else {
					setPtfInfo(
						"No details available for " + strPTF);
				}
			}
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	/**
	 * Closes the dialog when the Close button was pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		// Only the Close button is handled here; the help button is not wired to this listener.
		if (e.getSource() == okButton) dispose();
	}
	/**
	 *   Gets the Ok Button
	 */
	public JButton getOkButton() {
		return okButton;
	}

}
