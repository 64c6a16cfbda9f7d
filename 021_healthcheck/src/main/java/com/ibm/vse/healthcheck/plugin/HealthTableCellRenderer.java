package com.ibm.vse.healthcheck.plugin;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * This class renders a cell for a HealthTable, coloring cells
 * by their analysis result.
 */
public class HealthTableCellRenderer extends JLabel implements TableCellRenderer {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
		+ "(C) Copyright IBM Corp. 2004 " + "   All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Indexed by analysis level 0 to 3; any higher level is out of bounds in showAnalysisResult.
	 */
	public final Color[] analysisResultColor = new Color[] { Color.white, 
		Color.green.darker(), Color.orange, Color.red };

	public Border unselectedBorder = null;
	public Border selectedBorder = null;
	/**
	 * Each entry is int[] { row, column, level }. Entries are only appended, so for the same cell
	 * the last matching entry decides the colors.
	 */
	public Vector vCells;
	/**
	 * This JTable is never shown; it only supplies the default background and foreground used to
	 * reset a cell.
	 */
	private JTable model; 
	
	/**
	 * Creates a new HealthTableCellRenderer.
	 */
	public HealthTableCellRenderer() {
		super();
		setOpaque(true);
		vCells = new Vector();
		model = new JTable();
	}


  	/**
  	 * Returns the component used for drawing the cell.
  	 * This base implementation returns null.
  	 */
  	public Component getTableCellRendererComponent(
		JTable table,
		Object obj,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
  		// Subclasses have to override this to return a component for the cell.
  		return null;
	}


  	/**
  	 * Sets analysis result for a specified cell.
  	 */
	public void setLevel(int rowIndex, int columnIndex, int level) {
		vCells.addElement(new int[] { rowIndex, columnIndex, level });
	}


  	/**
  	 * Shows analysis result.
  	 */
	public void showAnalysisResult(int row, int column) {
		for (int i = 0; i < vCells.size(); i++) {
			int[] cell = (int[]) vCells.elementAt(i);
			if (cell[0] == row && cell[1] == column && cell[2] >= 0) {
				setBackground(analysisResultColor[cell[2]]);
				// Levels above 0 also switch the text to white; level 0 leaves the foreground
				// unchanged.
				if (cell[2] > 0) setForeground(Color.white);
			}
			else if (cell[0] == row && cell[1] == column && cell[2] < 0) {
				// A negative level, as set by clearAnalysisResult, brings back the plain table
				// colors.
				setBackground(model.getBackground());
				setForeground(model.getForeground());
			}
		}
	}
	

}
