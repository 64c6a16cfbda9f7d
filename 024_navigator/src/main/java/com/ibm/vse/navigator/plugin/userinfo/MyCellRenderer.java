/*
 * Renders a list cell as the item's 1-based position, padded to two digits, with an icon chosen by
 * the cell value. For example, index 4 with value 2 shows "05" and the user_class2 icon, with the
 * text left of the icon. Selection and focus do not change the look.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.navigator.common.Utilities;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

class MyCellRenderer extends JLabel implements ListCellRenderer {

	/**
	 * Shared by all instances and refilled by every constructor call.
	 */
	static final ImageIcon[] classicons = new ImageIcon[5];

	public MyCellRenderer() {
		super();
		setIconTextGap(10);
		setHorizontalTextPosition(SwingConstants.LEFT);
		classicons[0] = new ImageIcon( Utilities.getResource( "images/user_class0.gif" ) );
		classicons[1] = new ImageIcon( Utilities.getResource( "images/user_class1.gif" ) );
		classicons[2] = new ImageIcon( Utilities.getResource( "images/user_class2.gif" ) );
		classicons[3] = new ImageIcon( Utilities.getResource( "images/user_class3.gif" ) );
		classicons[4] = new ImageIcon( Utilities.getResource( "images/user_class4.gif" ) );
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Integer ii = new Integer(index);
		Integer jj = new Integer(ii.intValue() + 1);
		String s = new String(jj.toString());
		Integer hh = (Integer) value;
		// Pads to two digits: index 0 shows "01", while index 99 shows "100" unpadded.
		if (s.length() == 1) {
			s = new String("0" + s);
		}

		setText(s);
		// value must be an Integer from 0 to 4, the range of classicons.
		setIcon(classicons[hh.intValue()]);

		return this;
	}

}
