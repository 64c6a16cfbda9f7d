package com.ibm.vse.keyman;

import com.ibm.vse.keyman.constants.ImagesConstants;
import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Class for a line in the table of certificate-to-user mappings
 * 
 */

public class MappingEntry implements VSETableModelMember {

    /**
     * All four values are shown exactly as passed to the constructor; trusted is display text.
     */
    protected String name;
    protected String userid;
    protected String trusted;
    protected String subject;

    /**
     * Returns number of columns in the table
     * 
     * @return Number of columns
     */
    public static int getColumnCount() {
        // Must match columns 0 to 4 in getColumnTitle and getValueAt; column 0 is an icon.
        return 5;
    }

    /**
     * Returns the title of a column
     * 
     * @param col - Column
     * @return Title, or null for an unknown column
     */
    public static String getColumnTitle(int col) {
        switch (col) {
        case 1:
            return "Member Name";
        case 2:
            return "Mapped User";
        case 3:
            return "Trusted";
        case 4:
            return "Subject's Common Name And Organization";
        case 0:
            return " ";
        }
        return null;
    }

    /**
     * Mapping entries are not editable, so this does nothing.
     * 
     * @param data - Data 
     * @param col - Column-Id
     */
    public void setValueAt(Object data, int col) {
    }

    /**
     * Is cell editable?
     * 
     * @param c - Column-Id (will be ignored)
     * @return always false
     */
    public boolean isCellEditable(int c) {
        // Rows are read-only, which is why setValueAt ignores its input.
        return false;
    }

    /**
     * Get table value for a certain column
     * 
     * @param col - Column
     * @return Value
     */
    public Object getValueAt(int col) {
        switch (col) {
        case 1:
            return name;
        case 2:
            return userid;
        case 3:
            return trusted;
        case 4:
            return subject;
        case 0:
            // Every row shows the certificate icon.
            return ImagesConstants.getMenuImage(ImagesConstants.certIcon);
        }
        return null;
    }

    /**
     * Get value to sort by
     * 
     * @param column - Column
     * @return always -1
     */
    public long getSortValue(int column) {
        // No column has a numeric sort key.
        return -1;
    }

    /**
     * Constructor for MappingEntry
     * 
     * @param name - Name of the member
     * @param userid - Mapped user
     * @param trusted - Trusted flag
     * @param subject - Subject's common name and organization
     */
    public MappingEntry(String name, String userid, String trusted, String subject) {
        this.name = name;
        this.userid = userid;
        this.trusted = trusted;
        this.subject = subject;
    }
}
