/*
 * Collects the parsed groups of one DATA catalog entry together with its list of volumes, and can
 * render them as text or report whether everything has been filled in. The constructor starts the
 * volume list empty so addVolume, toString and isInformationComplete can use it at once, while the
 * other groups stay null until set. isInformationComplete returns true only after every group
 * setter has received a non-null value and at least one volume has been added.
 */
package com.ibm.vse.navigator.common.listcat.entry;

import com.ibm.vse.navigator.common.listcat.group.Allocation;
import com.ibm.vse.navigator.common.listcat.group.Associations;
import com.ibm.vse.navigator.common.listcat.group.Attributes;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Protection;
import com.ibm.vse.navigator.common.listcat.group.Statistics;
import com.ibm.vse.navigator.common.listcat.group.Volume;

import java.util.ArrayList;

/**
 * This class represents a data as a result-set entry of a LISTCAT (vse listcat).
 */
public class Data {

  public static final String COPYRIGHT =
    "Copyright (C) 2006-2008 Example Corp";

  private Allocation allocation;
  private Associations associations;
  private Attributes attributes;
  private History history;
  private String name;
  private Protection protection;
  private Statistics statistics;
  /**
   * Raw list of Volume objects, created in the constructor; getVolumes and setVolumes pass this
   * list by reference, so changes made through either reach this entry.
   */
  private ArrayList volumes;
  
  /**
   * Constructor.
   */
  public Data() {
    setVolumes(new ArrayList());
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Each group goes on its own line and prints as null when unset; the finished text always ends
    // with a newline.
    StringBuffer sb = new StringBuffer("DATA: " + getName() + "\n");
    sb.append(getHistory() + "\n");
    sb.append(getProtection() + "\n");
    sb.append(getAssociations() + "\n");
    sb.append(getAttributes() + "\n");
    sb.append(getStatistics() + "\n");
    sb.append(getAllocation() + "\n");
    // An empty volume list adds nothing after the allocation line; with two volumes, two lines
    // follow in the order they were added.
    for (int n=0; n < getVolumes().size(); n++) {
      sb.append(getVolumes().get(n) + "\n");
    }
    
    return sb.toString();
  }
  
  // **************************************************************************
  // Getter and setter
  // **************************************************************************
  
  public Allocation getAllocation() {
    return allocation;
  }
  
  public void setAllocation(Allocation allocation) {
    this.allocation = allocation;
  }

  public Associations getAssociations() {
    return associations;
  }

  public void setAssociations(Associations associations) {
    this.associations = associations;
  }

  public Attributes getAttributes() {
    return attributes;
  }

  public void setAttributes(Attributes attributes) {
    this.attributes = attributes;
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

  public Statistics getStatistics() {
    return statistics;
  }

  public void setStatistics(Statistics statistics) {
    this.statistics = statistics;
  }

  public ArrayList getVolumes() {
    return volumes;
  }
  
  /**
   * Replaces the list wholesale; after setVolumes(null), addVolume, toString and
   * isInformationComplete throw NullPointerException.
   */
  public void setVolumes(ArrayList volumes) {
    this.volumes = volumes;
  }
  
  public void addVolume(Volume vol) {
    getVolumes().add(vol);
  }

  /**
   * The non-short-circuit & evaluates every getter. The name is not checked. Example: all six
   * groups set but no volume added gives false.
   */
  public boolean isInformationComplete() {
    return (getHistory() != null &
            getProtection() != null &
            getAssociations() != null &
            getAttributes() != null &
            getStatistics() != null &
            getAllocation() != null &
            getVolumes().size() > 0);
  }
  
}
