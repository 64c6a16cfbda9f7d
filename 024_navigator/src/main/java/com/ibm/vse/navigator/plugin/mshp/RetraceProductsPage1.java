/*
 * Builds the first wizard page: seven caption labels in a left column and, when vLines is not
 * empty, its first seven strings shown as dark blue values beside them. All positions come from
 * the shared static grid constants, and the grid becomes the panel's layout after every label has
 * been registered with it.
 */
package com.ibm.vse.navigator.plugin.mshp;

import com.ibm.vse.utilities.PowerGridLayout;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class constructs page 1, which shows the user
 * information.
 */

public class RetraceProductsPage1 extends JPanel {
	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor " +
"(C) Copyright Example Vendor 2004    All Rights Reserved. US Government " + "Users Restricted Rights - Use, duplication or disclosure restricted " +
"by GSA ADP Schedule Contract with Example Vendor.";
	protected PowerGridLayout pgl;
	protected JLabel lblTemp;
	protected JLabel picture;
	protected static int gridWidth = 80;
	protected static int gridHeight = 40;

	/**
	 * Derived values are fixed at class initialisation: col2 = 2 + 24 + 1 = 27 and col3 = 27 + 24
	 * - 8 = 43. The rows step by height 5, giving 2, 7, 12, 17, 22, 27, 32 and 37.
	 */
	protected static int width = 24;
	protected static int height = 5;
	protected static int col1 = 2;
	protected static int col2 = col1 + width + 1;
	protected static int col3 = col2 + width - 8;
	protected static int row1 = 2;
	protected static int row2 = row1 + height;
	protected static int row3 = row2 + height;
	protected static int row4 = row3 + height;
	protected static int row5 = row4 + height;
	protected static int row6 = row5 + height;
	protected static int row7 = row6 + height;
	protected static int row8 = row7 + height;
	/**
	 * Class constructor.
	 * Builds the labels and, if lines are given, their values.
	 */
	public RetraceProductsPage1(RetraceProductsPanel parent, Vector vLines) {
		super();
		pgl = new PowerGridLayout(gridWidth, gridHeight);
		lblTemp = new JLabel("Name");
		pgl.setLayoutInfo(lblTemp, col1, row1, width, height);
		add(lblTemp);
		lblTemp = new JLabel("Address");
		pgl.setLayoutInfo(lblTemp, col1, row2, width, height);
		add(lblTemp);
		lblTemp = new JLabel("Phone number");
		pgl.setLayoutInfo(lblTemp, col1, row3, width, height);
		add(lblTemp);
		lblTemp = new JLabel("System programmer");
		pgl.setLayoutInfo(lblTemp, col1, row4, width, height);
		add(lblTemp);
		lblTemp = new JLabel("Environment");
		pgl.setLayoutInfo(lblTemp, col1, row5, width, height);
		add(lblTemp);
		lblTemp = new JLabel("History file");
		pgl.setLayoutInfo(lblTemp, col1, row6, width, height);
		add(lblTemp);
		lblTemp = new JLabel("Refresh level");
		pgl.setLayoutInfo(lblTemp, col1, row7, width, height);
		add(lblTemp);
		// A non-empty vLines must hold at least seven String elements. Fewer elements makes
		// elementAt throw, and a non-String element makes the cast fail. A null vLines fails at
		// size().
		if (vLines.size() > 0) {
			lblTemp = new JLabel((String) vLines.elementAt(0));
			// The value labels start at col2 (27) and use width*2 = 48 grid units, twice the
			// caption width.
			pgl.setLayoutInfo(lblTemp, col2, row1, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
			lblTemp = new JLabel((String) vLines.elementAt(1));
			pgl.setLayoutInfo(lblTemp, col2, row2, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
			lblTemp = new JLabel((String) vLines.elementAt(2));
			pgl.setLayoutInfo(lblTemp, col2, row3, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
			lblTemp = new JLabel((String) vLines.elementAt(3));
			pgl.setLayoutInfo(lblTemp, col2, row4, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
			lblTemp = new JLabel((String) vLines.elementAt(4));
			pgl.setLayoutInfo(lblTemp, col2, row5, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
			lblTemp = new JLabel((String) vLines.elementAt(5));
			pgl.setLayoutInfo(lblTemp, col2, row6, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
			lblTemp = new JLabel((String) vLines.elementAt(6));
			pgl.setLayoutInfo(lblTemp, col2, row7, width*2, height);
			lblTemp.setForeground(Color.blue.darker());
			add(lblTemp);
		}
		// The layout is set only after all labels carry layout info from pgl.
		setLayout(pgl);
	}
}
