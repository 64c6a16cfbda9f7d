/*
 * Renders a list cell as the item's 1-based position, padded to two digits, with an ok or no icon
 * chosen by the cell value. For example, index 2 with value 5 shows "03" and the ok icon.
 * Selection and focus are ignored.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.navigator.common.Utilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class MySndCellRenderer extends JLabel implements ListCellRenderer {

	static ImageIcon okicon = null;
	/**
	 * Static, so every new instance reloads the icons shared by all renderers.
	 */
	static ImageIcon noicon = null;

	public MySndCellRenderer() {
		super();
		okicon = new ImageIcon( Utilities.getResource( "images/user_ok.gif" ) );
		noicon = new ImageIcon( Utilities.getResource( "images/user_no.gif" ) );
		setIconTextGap(10);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Integer ii = new Integer(index);
		Integer jj = new Integer(ii.intValue() + 1);
		String s = new String(jj.toString());
		Integer ss = (Integer) value;
		if (s.length() == 1) {
			s = new String("0" + s);
		}

		setText(s);
		// Only zero shows the no icon; any other value, not just 1, shows ok.
		if (ss.intValue() == 0)
			setIcon(noicon);
		else
			setIcon(okicon);

		return this;
	}

}
