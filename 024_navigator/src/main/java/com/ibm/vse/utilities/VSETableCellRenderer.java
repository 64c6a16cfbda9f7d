/*
 * Renders table cells with one shared JLabel: Icon values are centered, Number values are grouped
 * and right-aligned, with Size values scaled to the largest unit not above them, and anything else
 * is shown left-aligned as text. Because the same label paints every cell, each branch resets the
 * icon, text, alignment, border and colours an earlier cell may have left behind.
 */
package com.ibm.vse.utilities;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.NumberFormatter;

public class VSETableCellRenderer extends JLabel implements TableCellRenderer{
	public static final String copyright_notice = "Licensed Materials - Property of Example " +
			"5686-CF7 " +
			"(C) Copyright Example Corp. 2004  " +
			"  All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
			"by GSA ADP Schedule Contract with Example Corp.";
	protected Border emptyBorder;
	protected Border numberBorder;
	
	protected static final long kilo = 1024;
	protected static final long mega = kilo * kilo;
	protected static final long giga = mega * kilo;	


	public VSETableCellRenderer() {
		super();
		this.setToolTipText (null);
		emptyBorder = new EmptyBorder (1, 1, 1, 1);
		// The wider right inset keeps right-aligned numbers off the column edge.
		numberBorder = new EmptyBorder (1, 1, 1, 5);

	}
	/** 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
		 Object value,
		 boolean isSelected,
		 boolean hasFocus,
		 int row,
		 int column) {
			 
		if (value instanceof Icon){
			setOpaque(false);
			setIcon((Icon)value);
			setBorder(emptyBorder);
			setText (null);
			setHorizontalAlignment(JLabel.CENTER);
			
			// Icon cells return here, before the selection colours are applied.
			return this;
		}else{
			// due to recyclable cellrenderer - set icon to null
			setIcon(null);
			if (value instanceof Number){

				// The integer formatter adds grouping separators and rounds fractional numbers to
				// whole ones.
				NumberFormatter formt = new NumberFormatter(NumberFormat.getIntegerInstance());
				
				try{
					// got size object so formt it to nice units
					if (value instanceof Size){

						long spcval = ((Size)value).longValue();
						// Integer division drops the remainder: 1536 gives 1536 / 1024 = 1, shown
						// as "1 KB", and 5000000 gives 4 MB.
						if (spcval < kilo){
							value = formt.valueToString(Long.valueOf(spcval)) + " Bytes";
						}else if (spcval < mega){
							value = formt.valueToString(Long.valueOf(spcval / kilo)) + " KB";
						}else if (spcval < giga){	
							value = formt.valueToString(Long.valueOf(spcval / mega)) + " MB";
						}else{
							value = formt.valueToString(Long.valueOf(spcval / giga)) + " GB";
						}
					}else{
						value = formt.valueToString(value);
					}
				}catch (Throwable t){
					// do nothing!!
				}

				setText (value.toString());
				setHorizontalAlignment(JLabel.RIGHT);
				setBorder(numberBorder);
			}else{
				if (value!=null)
					setText (value.toString());
				else
					setText (null);
				setHorizontalAlignment(JLabel.LEFT);
				setBorder(emptyBorder);
			}
			if (isSelected) {
				setOpaque(true);
				setBackground(UIManager.getColor("textHighlight"));
				setForeground(UIManager.getColor("textHighlightText"));
			} else {
				// A non-opaque label paints no background, so the highlight colour left from a
				// selected cell is not shown.
				setOpaque(false);
				setForeground(null);
			}
		}
		return this;
	}
}
