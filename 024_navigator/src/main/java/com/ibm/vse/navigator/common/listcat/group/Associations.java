/*
 * Keeps association names mapped to values for a LISTCAT entry and renders them as lines of the
 * form "name <-> value". A later add with an existing name replaces that name's value.
 */
package com.ibm.vse.navigator.common.listcat.group;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class stores the association information from the LISTCAT structure.
 */
public class Associations {

    private HashMap associations;
    
    
    public Associations() {
        this.setAssociations(new HashMap());
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer("Associations:\n");
        
        
        // HashMap iteration order is unspecified, so entries may print in a different order from
        // the one they were added in.
        Iterator it = this.getAssociations().entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            i++;
            Map.Entry entry = (Map.Entry) it.next();
            // The counter drops the newline after the last entry. For example, two entries give "
            // a <-> b\n c <-> d", and an empty map prints only the header line.
            sb.append(" " + entry.getKey() + " <-> " + entry.getValue() + (i==this.getAssociations().size()?"":"\n"));
        }
        
        return sb.toString();
    }
    
    
    // *************************************************
    // Getters and setters
    // *************************************************
    
    public HashMap getAssociations() {
        return associations;
    }
    /**
     * This replaces the whole map, and getAssociations hands out that same map, so changes through
     * it show up in toString.
     */
    public void setAssociations(HashMap associations) {
        this.associations = associations;
    }
    public void addAssociations(String associationName, String associationValue) {
        this.getAssociations().put(associationName, associationValue);
    }
    
}
