/*
 * Check box whose state is shown only through icons. setSelected swaps all four icons to the ok or
 * no image and does not call the superclass, so it changes the look but not the button's selected
 * state.
 */
package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.navigator.common.Utilities;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

class MyJCheckBox extends JCheckBox {

	ImageIcon okicon, noicon;

	MyJCheckBox(String s, boolean b) {
		super(s);
		this.setIcon(new ImageIcon( Utilities.getResource( "images/user_no.gif" ) ));
		okicon = new ImageIcon( Utilities.getResource( "images/user_ok.gif" ) );
		noicon = new ImageIcon( Utilities.getResource( "images/user_no.gif" ) );
		this.setSelectedIcon(noicon);
	}

	public void setSelected(boolean b) {
		if (b) {
			setSelectedIcon(okicon);
			setDisabledIcon(okicon);
			setIcon(okicon);
			setPressedIcon(okicon);
		} else {
			setSelectedIcon(noicon);
			setDisabledIcon(noicon);
			setIcon(noicon);
			setPressedIcon(noicon);
		}
	}
}
