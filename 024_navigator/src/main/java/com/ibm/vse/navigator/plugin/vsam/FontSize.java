/*
 * Reports a character width taken from JTextArea's column width, 4 pixels smaller under the Metal
 * look and feel.
 */
package com.ibm.vse.navigator.plugin.vsam;

import javax.swing.JTextArea;
import javax.swing.UIManager;

class FontSize extends JTextArea
{
   public FontSize()
   {
   }

	public int fontWidth()
	{
		if(UIManager.getLookAndFeel().getID().equals("Metal"))
			return getColumnWidth()-4;
		else
			return getColumnWidth();
	}
}
