/*
 * Represents one table row pairing a programming language with its ICCF skeleton members. The row
 * is read-only, and it has two columns with fixed titles. Values are returned by column index, and
 * any other index yields null.
 */
package com.ibm.vse.navigator.plugin.submittedjobs;

import com.ibm.vse.utilities.VSETableModelMember;

public class SkeletonGroup implements VSETableModelMember
{
    public static final String copyright_notice =
        "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
        + "All Rights Reserved. "
        + "US Government Users Restricted Rights - Use, duplication or "
        + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    
    public String strLanguage, strFiles;
    
    public static int getColumnCount() { return 2; }
            
    public static String getColumnTitle(int c) {
        switch (c) {
            case 0:  return "Programming language   ";
            case 1:  return "ICCF members   ";
            default: return null;
        }
    }
        
    /**
     * Intentionally ignores writes, matching isCellEditable returning false.
     */
    public void setValueAt(Object o, int c) { ; }
    public boolean isCellEditable(int c) { return false; }
    
    public Object getValueAt(int c) {
        switch (c) {
            case 0:  return strLanguage;
            case 1:  return strFiles;
            default: return null;
        }
    }
    
    /**
     * Returns -1 for every column, so no column carries a numeric sort key.
     */
    public long getSortValue(int c) { return -1; }
            
    public SkeletonGroup(String strLanguage, String strFiles) {
        this.strLanguage = strLanguage;
        this.strFiles = strFiles;
    }
}
