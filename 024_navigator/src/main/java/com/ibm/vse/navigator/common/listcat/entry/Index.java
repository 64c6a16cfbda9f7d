/*
 * Mirrors the DATA entry for an INDEX catalog entry: it keeps the same groups and a volume list,
 * renders them as text, and reports completeness. The constructor creates an empty volume list so
 * volumes can be added right away, while the other groups stay null until their setters run. The
 * completeness check passes only when all six groups are non-null and the list holds at least one
 * volume. AIX embeds this object through its setIndex method.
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
 * This class represents a index as a result-set entry of a LISTCAT (vse listcat).
 */
public class Index {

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
   * Holds Volume objects in the order addVolume receives them; the same list object is handed out
   * by getVolumes.
   */
  private ArrayList volumes;
  
  /**
   * Constructor.
   */
  public Index() {
    setVolumes(new ArrayList());
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // The header line is followed by six group lines, each printed as null when unset, and then by
    // one line per volume.
    StringBuffer sb = new StringBuffer("INDEX: " + getName() + "\n");
    sb.append(getHistory() + "\n");
    sb.append(getProtection() + "\n");
    sb.append(getAssociations() + "\n");
    sb.append(getAttributes() + "\n");
    sb.append(getStatistics() + "\n");
    sb.append(getAllocation() + "\n");
    // The loop runs zero times for an empty list, leaving allocation as the last line.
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
   * Stores the given list itself; a null list makes every later volume operation in this class
   * throw NullPointerException.
   */
  public void setVolumes(ArrayList volumes) {
    this.volumes = volumes;
  }
  
  public void addVolume(Volume vol) {
    getVolumes().add(vol);
  }

  /**
   * Every operand is evaluated because & is used instead of &&. Example: with statistics missing
   * the result is false even if three volumes exist; the name plays no part.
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
