package com.ibm.vse.navigator.plugin.compilehelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * One label is shared by every cell and returned for each, so text and colour set for one cell
 * carry into the next unless they are reset here.
 */
public class ResultListRenderer extends JLabel 
	implements TableCellRenderer {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected Border emptyBorder;	
	
	public ResultListRenderer() {
		super();
		setToolTipText("Displays the search results that matches your scheme");

		emptyBorder = new EmptyBorder(1, 1, 1, 1);
		setBorder(emptyBorder);
		setOpaque(false);
		setForeground(null);

		setFont(new Font("Courier", Font.PLAIN, 12));
		
	}

	public Component getTableCellRendererComponent(JTable table,
												   Object value,
												   boolean isSelected,
												   boolean hasFocus, int row,
												   int column) {

		// A null value keeps the previous cell's text instead of clearing it.
		if ( value != null )
			setText(value.toString());
		
		// Only ResultListMember values set the colour: headings red, others the inherited
		// foreground. Any other type keeps the last colour used.
		if ( value instanceof ResultListMember ) {														
			if ( ((ResultListMember) value).isHeading()== true ) 
				setForeground(Color.red);
			else
				setForeground(null);															   	
		}
		
		return this;
	}
}
