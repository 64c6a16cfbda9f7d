package com.ibm.vse.navigator.plugin.userinfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Draws one line of text in which single characters can be shown in red.
 */
class ColoredBitText extends JComponent {

	//string for current line
	String str = null;

	//each bit in here relates to one character to be drawn
	//if bit is set, the character is drawn in red, otherwise in regular color
	Byte redset = null;

	ColoredBitText() {
		str = new String("");
		redset = new Byte((byte) 0);
	}

	public void addText(String s, Byte b) {
		str = s;
		redset = b;
		repaint();
	}

	public void addText(String s) {
		str = s;
		repaint();
	}

	public void paint(Graphics gr) {
		int i;

		gr.setFont(new Font("Helvetica", Font.PLAIN, 12));
		// With no red bits the string is drawn in one call. Otherwise character i is tested
		// against bit i and drawn 6 pixels apart, e.g. the fourth at x 18.
		if (redset.intValue() == 0) {
			gr.setColor(Color.black);
			gr.drawString(str, 0, 14);
		} else {
			for (i = 0; i < str.length(); i++) {
				if (i < 8 && (redset.intValue() & (1 << i)) != 0)
					gr.setColor(Color.red);
				else
					gr.setColor(Color.black);
				gr.drawString(str.substring(i, i + 1), i * 6, 14);
			}
		}
	}
}
