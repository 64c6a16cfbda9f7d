/*
 * Shows the lines held in data.vUnknowns in a multi-select list, with Select All and Deselect All
 * buttons. refresh loads the list from data.vUnknowns, reset empties the display only, and
 * getSelectedLines returns the chosen lines. vData can be replaced through setData and read
 * through getData, and this class uses it only in the Select All console message.
 */
package com.ibm.vse.navigator.plugin.tcpip;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class ConfigTcpipUnknown extends JPanel implements ActionListener {

	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor. All Rights Reserved.";
	
	JLabel label;
	JPanel buttonPanel;
	JButton selButton;
	JButton desButton;
	JList list;
	JScrollPane sp;
	PowerGridLayout pgl;

	ConfigTcpipData data;
	Vector vData;

	public ConfigTcpipUnknown(ConfigTcpipData data, ConfigTcpipNLS lang) {
		setBorder(new TitledBorder(lang.unknownLines()));

		pgl = new PowerGridLayout(ConfigTcpipPanel.width,
				ConfigTcpipPanel.height);
		this.setLayout(pgl);

		this.data = data;
		// vData starts as the same vector that refresh displays. Select All takes its size from
		// the displayed list.
		vData = data.vUnknowns;

		// Add listbox.
		int space = ConfigTcpipPanel.cx;
		int border = ConfigTcpipPanel.cy;
		list = new JList();
		sp = new JScrollPane(list);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		pgl.setLayoutInfo(sp, 4, 4, space, border, false);
		this.add(sp);

		// Information.
		int next = ConfigTcpipPanel.row1;
		label = new JLabel(lang.selectedLines());
		pgl.setLayoutInfo(label, 4, next, ConfigTcpipPanel.width - 8, 0);
		this.add(label);

		// Add the buttons for Select & Deselect All.
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		selButton = new JButton(lang.selAll());
		selButton.addActionListener(this);
		buttonPanel.add(selButton);
		desButton = new JButton(lang.deselAll());
		desButton.addActionListener(this);
		buttonPanel.add(desButton);
		pgl.setLayoutInfo(buttonPanel, 2, ConfigTcpipPanel.row0,
				ConfigTcpipPanel.width - 4, 0);
		this.add(buttonPanel);
	}
	
	public void setData(Vector vData) {
		this.vData = vData;
	}

	public Vector getData() {
		return vData;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == selButton) {
			System.out.println("Select all: vData.size() = " + vData.size());
			// Selects from 0 to the last index of the displayed model; on an empty list the end
			// index is -1 and nothing is selected.
			list.setSelectionInterval(0, list.getModel().getSize() - 1);
		} else if (e.getSource() == desButton) {
			list.clearSelection();
		}
	}

	public void reset() {
		// Empties only the displayed list; data.vUnknowns keeps its lines.
		list.setListData(new Vector());
	}

	public Object [] getSelectedLines() {
		// Returns the selected lines in list order, or an empty array when none is selected.
		return list.getSelectedValues();
	}
	
	/**
	 * Refreshes the list of unknown lines on display. <br>
	 * This is called internally. <br>
	 * 
	 */
	public void refresh() {
		list.setListData(data.vUnknowns);
	}
}
