/*
 * Draws table header cells as their text plus a small sort arrow, showing whether the table is
 * sorted by that column and in which direction. getTableCellRendererComponent sets text and border
 * and takes the icon from getArrow, which reads the sorting column and order from a VSETableModel
 * and picks one of three shared SortArrowIcon instances; any other model gets the unsorted icon
 * for every column.
 */
package com.ibm.vse.utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class VSESortHeaderRenderer extends DefaultTableCellRenderer {
	public static Icon ICON_NONSORTED = new SortArrowIcon(SortArrowIcon.NONE);
	public static Icon ICON_ASCENDING = new SortArrowIcon(SortArrowIcon.ASCENDING);
	public static Icon ICON_DECENDING = new SortArrowIcon(SortArrowIcon.DECENDING);
	public VSESortHeaderRenderer() {
		super();
		// Text sits left of the icon, so the arrow follows the label, and both are centered in the
		// cell.
		setHorizontalTextPosition(LEFT);
		setHorizontalAlignment(CENTER);
	}
	/** 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		setIcon(getArrow(table, column));
		setText((value == null) ? "" : value.toString());
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
	/**
	 * select the sort arrow for a header column
	 * @param table 
	 * @param columnIdx 
	 * @return 
	 */
	private Icon getArrow(JTable table, int columnIdx) {
		int sortcolumn = -1;
		int sortOrder = -1;
		int column = -1;
		int direction = SortArrowIcon.ASCENDING;
		TableModel tm = table.getModel();
		if (tm instanceof VSETableModel) {
			sortcolumn = ((VSETableModel)tm).getSortingColumn();
			sortOrder = ((VSETableModel)tm).isSortedAscendent() ? 1 : -1;
			// Header indexes are view positions; converting to the model index keeps the arrow on
			// the right header after columns are dragged, e.g. view column 0 showing model column
			// 2 is compared with sorting column 2.
			column = table.getColumnModel().getColumn(columnIdx).getModelIndex();
			direction = sortOrder == 1 ? SortArrowIcon.ASCENDING : SortArrowIcon.DECENDING;
			return column == sortcolumn
				? (direction == SortArrowIcon.ASCENDING ? ICON_ASCENDING : ICON_DECENDING) 
                : ICON_NONSORTED;
		} else {
            return ICON_NONSORTED;
        }
	}
	/**
	 * Paints an 8 by 8 triangle outline in the background's darker and brighter shades for a
	 * raised look; NONE paints nothing but still reports 8 by 8, so header text lines up the same
	 * in sorted and unsorted columns.
	 */
	static class SortArrowIcon implements Icon {
		public static final int NONE = 0;
		public static final int DECENDING = 1;
		public static final int ASCENDING = 2;
		protected int direction;
		protected int width = 8;    // of the icon
		protected int height = 8;
		public SortArrowIcon(int direction) {
			super();
			this.direction = direction;
		}
		/** 
		 * @see javax.swing.Icon#getIconWidth()
		 */
		public int getIconWidth() {
			return width;
		}
		/** 
		 * @see javax.swing.Icon#getIconHeight()
		 */
		public int getIconHeight() {
			return height;
		}
		/** 
		 * @see javax.swing.Icon#paintIcon(Component, Graphics, int, int)
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color bg = c.getBackground();
			Color light = bg.brighter();
			Color shade = bg.darker();
			int width = this.width;
			int height = this.height;
			int mid = width / 2;
			if (direction == ASCENDING) {
				g.setColor(shade);
				// ASCENDING: base along the top edge, apex at the bottom middle, so the triangle
				// points down.
				g.drawLine(x, y, x + width, y);
				g.drawLine(x, y, x + mid, y + height);
				g.setColor(light);
				g.drawLine(x + width, y, x + mid, y + height);
			}
			if (direction == DECENDING) {
				g.setColor(shade);
				// DECENDING: apex at the top middle, base along the bottom, so the triangle points
				// up.
				g.drawLine(x + mid, y, x, y + height);
				g.setColor(light);
				g.drawLine(x, y + height, x + width, y + height);
				g.drawLine(x + mid, y, x + width, y + height);
			}
		}
	}
}
