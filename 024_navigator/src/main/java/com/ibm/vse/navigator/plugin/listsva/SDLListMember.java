/*
 * Represents one row of an SVA directory listing in a nine-column, read-only table. The
 * constructor stores eight text values, picks an icon from the address, and parses the size into a
 * number. The static getColumnCount and getColumnTitle describe the columns. getValueAt returns
 * the cell for a column index, and getSortValue supplies the numeric size so that column 6 can
 * sort by value.
 */
package com.ibm.vse.navigator.plugin.listsva;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SDLListMember implements VSETableModelMember {

    // Copyright Notice
    public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * The icons
     */
    // ADD ORIGIN LIB> to this icon as well?
    protected static Icon iconSVA24; // key is address
    protected static Icon iconSVA31; // key is address
    protected static Icon iconSVA;

    static {
        iconSVA = new ImageIcon (Utilities.getResource("images/svamember.gif"));
        iconSVA24 = new ImageIcon (Utilities.getResource("images/svamember24.gif"));
        iconSVA31 = new ImageIcon (Utilities.getResource("images/svamember31.gif"));
    }

    /**
     * Must agree with the nine cases 0 to 8 in getColumnTitle and getValueAt.
     */
    public static int getColumnCount() {return 9;}

    public static String getColumnTitle (int nIndex) {
        // An index outside 0 to 8 gives null here, whereas getValueAt gives an empty string for
        // the same index.
        switch (nIndex) {
            case 0: return " "; 
            case 1: return "Name ";
            case 2: return "Type ";       
            case 3: return "Origin Syslib ";
            case 4: return "Mode ";
            case 5: return "Loc. ";
            case 6: return "Size ";
            case 7: return "Addr. in SVA ";
            case 8: return "Entrypoint ";
            default: return null;
        }
    }

    // no edits are allowed in SDL List
    public void setValueAt (Object oValue, int nColumn) {
    }
    
    /**
     * Always false, which matches the empty setValueAt.
     */
    public boolean isCellEditable (int nColumn) {
        return (false);
    }
    
    public Object getValueAt (int nColumn) {
        // Column 0 returns the Icon object and columns 1 to 8 return the stored Strings unchanged.
        switch (nColumn) {
            case 0: return icon;
            case 1: return name;
            case 2: return type;
            case 3: return orgSYSLIB;
            case 4: return SVAMoveMode;
            case 5: return Loaded;
            case 6: return Size;
            case 7: return Address;
            case 8: return Entrypoint;
            default: return "";
        }
    }

    // this enables sort by size
    public long getSortValue(int nColumn) {
        // Only column 6 has a numeric key, taken from the parsed size; every other column returns
        // -1.
        switch (nColumn) {
            case 6: return iSize;
            default: return -1;
        }
    }
    
    /**
     * Fields
     */
    protected String name;
    protected String type; 
    protected String orgSYSLIB;
    protected String SVAMoveMode;
    protected String Loaded;
    protected String Size;
    protected String Address;
    protected String Entrypoint;
    
    // this held long value of the Size
    protected long iSize;

    /**
     * An icon that represents the members
     */
    protected Icon icon = iconSVA;

    // Constructor
    public SDLListMember(String nmName
                        ,String nmType
                        ,String nmorgSYSLIB
                        ,String nmSVAMoveMode
                        ,String nmLoaded
                        ,String nmSize
                        ,String nmAddress
                        ,String nmEntrypoint 
    ) {
        name = nmName;
        type = nmType;
        orgSYSLIB = nmorgSYSLIB;
        SVAMoveMode = nmSVAMoveMode;
        Loaded = nmLoaded;
        // Address String can be large 31 bit service or below storage
        if (nmAddress.length()>=8) {
          if (nmAddress.substring(0,2).equals("00")) {
            icon = iconSVA24;
          } else {
            icon = iconSVA31;
          }
        }
        Size = nmSize;
        // Any parse failure, including a null or non-numeric Size, leaves iSize at 0. For example,
        // "4096" gives 4096, while "" or "12K" gives 0.
        try {iSize = (new Long(Size)).longValue();} catch (Exception exception) { iSize = 0; }
        Address = nmAddress;
        Entrypoint = nmEntrypoint;
        }
}
