/*
 * Holds the allocation values of one LISTCAT group: a space type string, primary and secondary
 * space and use-class amounts, and two long values. Plain getters and setters store values without
 * any checks, and toString prints them one per line.
 */
package com.ibm.vse.navigator.common.listcat.group;

/**
 * This class holds allocation information from the LISTCAT structure.
 */
public class Allocation {

    /**
     * This is the only reference field; it stays null until set, and toString then prints "null".
     */
    private String SPACE_TYPE;
    private int SPACE_PRI;
    private int SPACE_SEC;
    private int USECLASS_PRI;
    private int USECLASS_SEC;
    /**
     * These two values are kept as long, unlike the int amounts above, and both default to 0.
     */
    private long HALRBA_OR_CI;
    private long HUSRBA_OR_CI;
    /**
     * Lines follow the field order of the labels, each indented by one space. The last line has no
     * trailing newline, so the caller decides what follows.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Allocation:\n");
        
        sb.append(" SPACE-TYPE: " + this.getSPACE_TYPE() + "\n");
        sb.append(" SPACE-PRI: " + this.getSPACE_PRI() + "\n");
        sb.append(" SPACE-SEC: " + this.getSPACE_SEC() + "\n");
        sb.append(" USECLASS-PRI: " + this.getUSECLASS_PRI() + "\n");
        sb.append(" USECLASS-SEC: " + this.getUSECLASS_SEC() + "\n");
        sb.append(" HALRBA-OR-CI: " + this.getHALRBA_OR_CI() + "\n");
        sb.append(" HUSRBA-OR-CI: " + this.getHUSRBA_OR_CI());
        
        return sb.toString();
    }
    
    // *************************************************
    // Getters and setters
    // *************************************************
    
    public long getHALRBA_OR_CI() {
        return HALRBA_OR_CI;
    }
    /**
     * The setters accept any value, including negative ones, and store it as given.
     */
    public void setHALRBA_OR_CI(long allr) {
        HALRBA_OR_CI = allr;
    }
    public long getHUSRBA_OR_CI() {
        return HUSRBA_OR_CI;
    }
    public void setHUSRBA_OR_CI(long usedr) {
        HUSRBA_OR_CI = usedr;
    }
    public int getSPACE_PRI() {
        return SPACE_PRI;
    }
    public void setSPACE_PRI(int sp) {
        SPACE_PRI = sp;
    }
    public int getSPACE_SEC() {
        return SPACE_SEC;
    }
    public void setSPACE_SEC(int ss) {
        SPACE_SEC = ss;
    }
    public String getSPACE_TYPE() {
        return SPACE_TYPE;
    }
    public void setSPACE_TYPE(String st) {
        SPACE_TYPE = st;
    }
    public int getUSECLASS_PRI() {
        return USECLASS_PRI;
    }
    public void setUSECLASS_PRI(int up) {
        USECLASS_PRI = up;
    }
    public int getUSECLASS_SEC() {
        return USECLASS_SEC;
    }
    public void setUSECLASS_SEC(int us) {
        USECLASS_SEC = us;
    }
    
    
}
