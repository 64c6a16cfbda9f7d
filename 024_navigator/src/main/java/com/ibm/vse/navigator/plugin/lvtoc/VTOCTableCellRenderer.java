/*
 * Paints each LVTOC table cell with a single JLabel that is reconfigured on every call and
 * returned as the cell component. Column 0 shows its value as a solid background color with no
 * text. Every other column shows its value as text, left-aligned for columns 1, 6 and 7 and
 * right-aligned elsewhere. Selection colors apply to every column except column 0, and when
 * bordering is on a matte border is added in the table's selection or background color.
 */
package com.ibm.vse.navigator.plugin.lvtoc;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Table Renderer for LVTOC table
 */
class VTOCTableCellRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Each border is built on first use from the table's colors at that moment and then reused, so
	 * a later change to the table's colors does not reach an existing border.
	 */
	Border unselectedBorder = null;
	Border selectedBorder = null;
	boolean isBordered = true;
	
	public VTOCTableCellRenderer(boolean isBordered) {
		super();
		this.isBordered = isBordered;
		setOpaque(true); //MUST do this for background to show up.
	}
	/**
	 * The cell value arrives in the parameter named color. Column 0 needs a Color and all other
	 * columns need a String, because each is cast without a check.
	 */
	public java.awt.Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {
		String col = "";
		if (column == 0) {
			setText("");
			setBackground((Color)color);
			setHorizontalAlignment(SwingConstants.CENTER);
		} else {
			if ((column == 1) || (column == 6) || (column == 7)) {
  			setText((String)color);
  			setHorizontalAlignment(SwingConstants.LEFT);
			} else {
  			setText((String)color);
  			setHorizontalAlignment(SwingConstants.RIGHT);
			}
		}
		if (isSelected) {
			if (column != 0) { // don't change background color for color column
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			}
		} else {
 		if (column != 0) { // don't change background color for color column
			setBackground(table.getBackground());
  			setForeground(table.getForeground());
			}
		}
		
		if (isBordered) {
  		if (isSelected) {
  			if (selectedBorder == null) {
  				selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,table.getSelectionBackground());
  			}
  			setBorder(selectedBorder);
  		} else {
  			if (unselectedBorder == null) {
  				unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,table.getBackground());
  			}
  			setBorder(unselectedBorder);
  		}
  	}
		return this;
	}
}
