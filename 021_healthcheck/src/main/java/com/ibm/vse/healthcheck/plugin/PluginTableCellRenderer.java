package com.ibm.vse.healthcheck.plugin;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;

/**
 * Cell renderer of the layout and legend tables: a Color value is shown as a colour swatch, any
 * other value as text; then the analysis result of the cell is shown.
 */
public class PluginTableCellRenderer extends HealthTableCellRenderer {

	public Component getTableCellRendererComponent(
		JTable table,
		Object obj,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		if (obj instanceof Color) {
			setText("");
			setBackground((Color) obj);
		} else {
			setText(obj == null ? "" : obj.toString());
			setHorizontalAlignment(column >= 2 ? RIGHT : LEFT);
			showAnalysisResult(row, column);
		}
		if (isSelected) {
			if (selectedBorder == null)
				selectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
			setBorder(selectedBorder);
		} else {
			if (unselectedBorder == null)
				unselectedBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getBackground());
			setBorder(unselectedBorder);
		}
		return this;
	}
}
