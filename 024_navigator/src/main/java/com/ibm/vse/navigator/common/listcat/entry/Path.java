/*
 * Holds the parsed groups of one PATH catalog entry (name, history, protection, associations and
 * attributes) and renders them as text. Unlike the DATA and INDEX entries, it has no volumes,
 * statistics or allocation, so its completeness test looks at only four groups.
 */
package com.ibm.vse.navigator.common.listcat.entry;

import com.ibm.vse.navigator.common.listcat.group.Associations;
import com.ibm.vse.navigator.common.listcat.group.Attributes;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Protection;

/**
 * This class represents a path as a result-set entry of a LISTCAT (vse listcat).
 */
public class Path {

  public static final String COPYRIGHT =
    "Copyright (C) 2006-2008 Example Corp";

  private Associations associations;
  private Attributes attributes;
  private History history;
  private String name;
  private Protection protection;
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // Each group prints on its own line, or as null when unset; attributes come last with no
    // trailing newline, which suits AIX appending this text after its own newline.
    StringBuffer sb = new StringBuffer("PATH: " + getName() + "\n");
    sb.append(getHistory() + "\n");
    sb.append(getProtection() + "\n");
    sb.append(getAssociations() + "\n");
    sb.append(getAttributes());
    
    return sb.toString();
  }

  // **************************************************************************
  // Getter and setter
  // **************************************************************************
  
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
  
  /**
   * Returns true only when all four groups are non-null; the name is ignored, and & still
   * evaluates each getter after one returns null.
   */
  public boolean isInformationComplete() {
    return (getHistory() != null &
            getProtection() != null &
            getAssociations() != null &
            getAttributes() != null);
  }

}
