package com.ibm.vse.navigator.common.listcat.entry;

import com.ibm.vse.navigator.common.listcat.group.Characteristics;
import com.ibm.vse.navigator.common.listcat.group.DataSpace;
import com.ibm.vse.navigator.common.listcat.group.History;

import java.util.ArrayList;

/**
 * This class holds the information about a VOLUME entry of the list cat structure: its history,
 * its space characteristics and the data spaces on it. The type is the allocation unit of the
 * volume (BLOCKS, CYLINDERS or TRACKS).
 */
public class Volume {

    private Characteristics characteristics;
    private ArrayList dataSpaces;
    private History history;
    private String name;
    private String type;

    public Volume() {
        dataSpaces = new ArrayList();
    }

    // *************************************************
    // Getters and setters
    // *************************************************

    public Characteristics getCharacteristics() {
        return characteristics;
    }
    public void setCharacteristics(Characteristics characteristics) {
        this.characteristics = characteristics;
    }
    public ArrayList getDataSpaces() {
        return dataSpaces;
    }
    public void addDataSpace(DataSpace dataSpace) {
        getDataSpaces().add(dataSpace);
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
    public void setType(String type) {
        this.type = type;
    }
    /**
     * A volume entry is complete once its name, history and characteristics are set.
     */
    public boolean isInformationComplete() {
        return (name != null && history != null && characteristics != null);
    }
}
