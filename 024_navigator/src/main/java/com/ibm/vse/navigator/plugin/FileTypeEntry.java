package com.ibm.vse.navigator.plugin;

import com.ibm.vse.utilities.VSETableModelMember;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * FileTypeEntry
 */
public class FileTypeEntry implements VSETableModelMember {
	
	/* -------------- Class variables definition begins --------------*/
	public static final String copyright_notice =
		"Licensed Materials - Property of Acme Systems " +
		"(C) Copyright Acme Systems 2004 " +
		"   All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Acme Systems.";
	
	/* -------------- Class variables definition ends --------------*/

	protected ImageIcon icon;
	protected String strIcon;
	protected String strType;
	protected String strDescription;
	protected String strBinary;
	protected String strCC;
	protected String strDoubleclick;
	protected Vector	vAppls;
	protected int 		ori_appls_size = 0; // size of vAppls at construction time

    /**
     * Get the column count for the specific entry
     * 
     * @return int: the column count (for each member of the model)
     */
    public static int getColumnCount() {
		// Must match the cases in getColumnTitle and getValueAt. Columns 0 to 4 are icon, type,
		// description, binary and doubleclick; strIcon and strCC are never shown.
		return 5;
    }

    /**
     * Get the column title for the specific entry
     * 
     * @param column: the column number
     * 
     * @return String: the column title
     */
    public static String getColumnTitle(int column) {
		switch(column) {
		    case 0:
			return " ";
		    case 1:
			return "Type ";
		    case 2:
			return "Description ";
		    case 3:
			return "Binary ";
		    case 4:
			return "Doubleclick ";
		    default:	return null;
		}
    }

    /**
     * Nothing needed
     */
    public void setValueAt(Object value, int column) {}

    /**
     * All cells not editable
     */
    public boolean isCellEditable(int column) { return false; }

    /**
     * Get the value to be displayed
     * 
     * @param column: the column number
     * 
     * @return Object: the value for the cell
     */
    public Object getValueAt(int column) {
		switch(column) {
		    case 0:
			return icon;
		    case 1:
			return strType;
		    case 2:
			return strDescription;
		    case 3:
			return strBinary;
		    case 4:
			return strDoubleclick;	    
		    // Any column outside 0 to 4 yields null.
		    default:	return null;
		}
    }

    /**
     *  No numeric sort value for any column
     */
    public long getSortValue(int column) { return -1; }
    
    /*********************
     * getIcon
     *
     * Return the value of strIcon
     ********************/
	public String getIcon() {
		return strIcon;
	}

	/*********************
	 * getType
	 *
	 * Return the value of strType
	 ********************/
	public String getType() {
		return strType;
	}

	/*********************
	 * getDescription
	 *
	 * Return the value of strDescription
	 ********************/
	public String getDescription() {
		return strDescription;
	}

	/*********************
	 * getBinary
	 *
	 * Return the value of strBinary
	 ********************/
	public String getBinary() {
		return strBinary;
	}

	/*********************
	 * getCC
	 *
	 * Return the value of strCC
	 ********************/
	public String getCC() {
		return strCC;
	}

	/*********************
	 * getDoubleclick
	 *
	 * Return the value of strDoubleclick
	 ********************/
	public String getDoubleclick() {
		return strDoubleclick;
	}
	
	/*********************
	 * getOriApplsSize
	 *
	 * Return the value of ori_appls_size
	 ********************/
	public int getOriApplsSize() {
		return ori_appls_size;
	}
	
	/**
	 * Check whether description, doubleclick and binary are all unknown ("?")
	 */
	public boolean isEmpty(){
	    // All three fields must be non-null or a NullPointerException follows. "?" marks an
	    // unknown value, and one known value makes the entry non-empty.
	    if(this.strDescription.equals("?")&&this.strDoubleclick.equals("?")&&this.strBinary.equals("?")) return true;
	    return false;
	}
	
	/***************
	 * FileTypeEntry
	 * 
	 * Builds one member of the FileTypes models without a CC value
	 ***************/
	public FileTypeEntry(ImageIcon icon, String strIcon, String strType,
			String strDescription, String strBinary,
			String strDoubleclick, Vector	vAppls) {
		this(icon, strIcon, strType, strDescription, strBinary, "", strDoubleclick, vAppls);
	}

	/***************
	 * FileTypeEntry
	 * 
	 * Builds one member of the FileTypes models
	 ***************/
	public FileTypeEntry(ImageIcon icon, String strIcon, String strType,
			String strDescription, String strBinary, String strCC,
			String strDoubleclick, Vector	vAppls) {
		
		this.icon = icon;
		this.strIcon = strIcon;
		this.strType = strType;
		this.strDescription	= strDescription;
		this.strBinary = strBinary;
		this.strCC = strCC;
		this.strDoubleclick	= strDoubleclick;
		this.vAppls = vAppls;
		// vAppls must be non-null. The vector is kept by reference, so later changes show in
		// vAppls while ori_appls_size keeps the construction-time count; comparing the two reveals
		// a change in size.
		this.ori_appls_size = vAppls.size();
	}
}
