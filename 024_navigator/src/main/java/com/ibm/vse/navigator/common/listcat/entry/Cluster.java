/*
 * Holds one CLUSTER entry of a LISTCAT structure: a name plus history, protection, associations,
 * data and an optional index group, all filled in through setters. Setting an Index object also
 * raises the isIndex flag, and toString and isInformationComplete read that flag to decide whether
 * the index group takes part. A caller needs to set the data group before isInformationComplete,
 * because that group is dereferenced in both branches.
 */
package com.ibm.vse.navigator.common.listcat.entry;

import com.ibm.vse.navigator.common.listcat.group.Associations;
import com.ibm.vse.navigator.common.listcat.group.Data;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Index;
import com.ibm.vse.navigator.common.listcat.group.Protection;

/**
 * This class holds the information about a CLUSTER entry of the list cat structure.
 */
public class Cluster {

    private Associations associations;
    private Data data;
    private Index index;
    /**
     * This flag, not a null check on index, decides whether the index group is printed and
     * checked. setIndex(Index) raises it, and setIndex(boolean) can change it without touching the
     * stored index.
     */
    private boolean isIndex;
    private History history;
    private String name;
    private Protection protection;

    /**
     * Each group is rendered by its own toString, and an unset group prints as "null". The index
     * part, with its leading newline, is added only while the flag is true.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("Cluster: " + this.getName() + "\n");
        sb.append(this.getHistory() + "\n");
        sb.append(this.getProtection() + "\n");
        sb.append(this.getAssociations() + "\n");
        sb.append(this.getData());
        if (this.isIndex()) {
            sb.append("\n" + this.getIndex());
        }
                
        return sb.toString();
    }
    
     // *************************************************
    // Getters and setters
    // *************************************************
    
    public Associations getAssociations() {
        return associations;
    }
    public void setAssociations(Associations associations) {
        this.associations = associations;
    }
    public Data getData() {
        return data;
    }
    public void setData(Data data) {
        this.data = data;
    }
    public Index getIndex() {
        return index;
    }
    public void setIndex(Index index) {
        this.index = index;
        // The flag becomes true even when the argument is null.
        this.setIndex(true);
    }
    public boolean isIndex() {
        return isIndex;
    }
    public void setIndex(boolean isIndex) {
        this.isIndex = isIndex;
    }
    public History getHistory() {
        return history;
    }
    public void setHistory(History history) {
        this.history = history;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Protection getProtection() {
        return protection;
    }
    public void setProtection(Protection protection) {
        this.protection = protection;
    }
    /**
     * With an index, both groups must report complete. The single & evaluates both checks, so the
     * index check runs even when the data check is false.
     */
    public boolean isInformationComplete() {
        if (isIndex()) {
            return getData().isInformationComplete() & getIndex().isInformationComplete();
        } else {
            return getData().isInformationComplete();
        }
    }
}
