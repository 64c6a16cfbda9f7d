package com.ibm.vse.navigator.plugin.vsam;

import com.ibm.vse.navigator.common.listcat.group.Extent;
import com.ibm.vse.utilities.VSETableModelMember;

/**
 * The ExtentTableRow represents one extent in the extent table of 
 * a VSAM cluster or alternateIndex.
 */
public class ExtentTableRow implements VSETableModelMember {    
    public static final String copyright_notice = "Licensed Materials - Property of Example " +
                                                  "(C) Copyright Example Corp. 2006    " +
                                                  "All Rights Reserved. US Government Users Restricted" +
                                                  " Rights - Use, duplication or disclosure restricted" +
                                                  " by GSA ADP Schedule Contract with Example Corp.";
    
    /**
     * the extent this table row represents
     */
    private Extent ext;
    
    /**
     * the number of the extent
     */
    private int ext_no;
    
    /**
     * get the number of columns in this table
     * 
     * @see VSETableModelMember#getColumnCount()
     */
    public static int getColumnCount() {
        // This must match the cases in getColumnTitle and getValueAt, which cover columns 0 to 5.
        return 6;   
    }

    /**
     * return the title for column 'column'
     * 
     * @see VSETableModelMember#getColumnTitle(int)
     */
    public static String getColumnTitle(int column) {  
        switch(column) { 
        case 0 : return "Extent";
        case 1 : return "Begin";
        case 2 : return "End";
        case 3 : return "Size";
        case 4 : return "Low RBA/CI";
        case 5 : return "High RBA/CI";
        // Columns outside 0 to 5 give null.
        default : return null;
        }
    }

    /**
     * table cannot be edited
     * 
     * @see VSETableModelMember#setValueAt(java.lang.Object, int)
     */
    public void setValueAt(Object obj, int column) {
        return;
    }

    /**
     * no cell is editable in this table
     * 
     * @see VSETableModelMember#isCellEditable(int)
     */
    public boolean isCellEditable(int column) {
        return false;
    }

    /**
     * return the value of cell 'column' which is a string
     * 
     * @see VSETableModelMember#getValueAt(int)
     */
    public Object getValueAt(int column) {
        switch(column) {
        case 0 : return ""+ext_no;
        // The size type is matched by prefix, ignoring case. For BLOCK types the low value is
        // shown as stored.
        case 1 : if(ext.getSIZE_TYPE().toUpperCase().startsWith("BLOCK"))
                	return ext.getLOW_BLOCK_OR_CCHH();
                // Otherwise the text is read as two hex fields, characters 0-3 and 5-7, with
                // character 4 skipped. For example, "001A 00E" gives "(26,14)". Shorter text
                // throws StringIndexOutOfBoundsException, and non-hex digits throw
                // NumberFormatException.
                return "("+(Long.parseLong(ext.getLOW_BLOCK_OR_CCHH().substring(0,4), 16)) +","+(Long.parseLong(ext.getLOW_BLOCK_OR_CCHH().substring(5,8), 16))+")";
       case 2 :  if(ext.getSIZE_TYPE().toUpperCase().startsWith("BLOCK"))
                	return ext.getHIGH_BLOCK_OR_CCHH();
               // The high value is decoded the same way.
               return "("+(Long.parseLong(ext.getHIGH_BLOCK_OR_CCHH().substring(0,4), 16)) +","+(Long.parseLong(ext.getHIGH_BLOCK_OR_CCHH().substring(5,8), 16))+")";
        // The unit follows the size type prefix: TRACK gives "Trks", CYL gives "Cyls", and
        // anything else gives "Blks".
        case 3 : if(ext.getSIZE_TYPE().toUpperCase().startsWith("TRACK"))
        		return ""+ext.getCYL_BLOCK_TRACK()+" Trks";
        		else if(ext.getSIZE_TYPE().toUpperCase().startsWith("CYL"))
                    return ""+ext.getCYL_BLOCK_TRACK()+" Cyls";
                else return ""+ext.getCYL_BLOCK_TRACK()+" Blks"; 
        case 4 : return ""+ext.getLOW_RBA_OR_CI();
        case 5 : return ""+ext.getHIGH_RBA_OR_CI();
        default : return null;
        }
    }

    /**
     * table not sortable -> return -1
     * 
     * @see VSETableModelMember#getSortValue(int)
     */
    public long getSortValue(int column) {
        // Every column returns -1, marking the table as not sortable.
        return -1;
    }
    
    /**
     * get the extent represented by this row
     */
    public Extent getExtent() {
        return ext;
    }
    
    /**
     * get the extent's number
     */
    public int getExtentNumber() {
        return ext_no;
    }
    
    /**
     * constructor
     */
    public ExtentTableRow(int ext_no, Extent ext) {
        
        // The extent is stored as given. A null extent fails only later, in getValueAt for columns
        // 1 to 5.
        this.ext_no = ext_no;
        this.ext = ext;
               
    }

   
}
