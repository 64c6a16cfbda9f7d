package com.ibm.vse.navigator.plugin;

import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.ImageIcon;

/**
 * One row of the icon chooser of the file type configuration: the icon and the
 * name of the file (or resource) it was loaded from.
 */
public class IconEntry implements VSETableModelMember {

	ImageIcon icon;
	String strFilename;

	static public int getColumnCount() {return 2;}
	static public String getColumnTitle(int columnIndex) {
		switch (columnIndex) {
			case 0: return " ";
			case 1: return "File ";
			default:
				return null;
		}
	}

	public void setValueAt(Object value, int column) {}
	public boolean isCellEditable(int column) {
		return false;
	}
	public Object getValueAt(int columnIndex) {
		switch (columnIndex) {
			case 0: return icon;
			case 1: return strFilename;
			default:
				return null;
		}
	}
	public long getSortValue(int column) {
		return -1;
	}
	public ImageIcon getIcon() {return icon;}

	public IconEntry(ImageIcon icon, String filename) {
		this.icon = icon;
		this.strFilename = filename;
	}
}
