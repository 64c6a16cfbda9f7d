/*
 * Holds the parsed groups of one AIX catalog entry, a Data entry, and optionally an Index and a
 * Path, and renders them as multi-line text. Storing an Index or Path object also raises a
 * matching flag, and toString reads those flags to decide which optional parts to append.
 */
package com.ibm.vse.navigator.common.listcat.entry;

import com.ibm.vse.navigator.common.listcat.group.Associations;
import com.ibm.vse.navigator.common.listcat.group.Attributes;
import com.ibm.vse.navigator.common.listcat.group.Data;
import com.ibm.vse.navigator.common.listcat.group.History;
import com.ibm.vse.navigator.common.listcat.group.Index;
import com.ibm.vse.navigator.common.listcat.group.Path;
import com.ibm.vse.navigator.common.listcat.group.Protection;

/**
 * This class represents a AIX as a result-set entry of a LISTCAT (vse listcat).
 */
public class AIX {

  public static final String COPYRIGHT =
    "Copyright (C) 2006-2008 Example Corp";

  private Associations associations;
  private Attributes attributes;
  private Data data;
  private History history;
  private Index index;
  private boolean isIndex;
  private boolean isPath;
  private String name;
  private Path path;
  private Protection protection;
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    // The text starts with the name header and leaves out the attributes group; any unset group
    // appears as the word null through string concatenation.
    StringBuffer sb = new StringBuffer("AIX: " + getName() + "\n");
    sb.append(getHistory() + "\n");
    sb.append(getProtection() + "\n");
    sb.append(getAssociations() + "\n");
    // No newline follows the data part, so each optional part below adds its own leading newline.
    sb.append(getData());
    // Inclusion depends on the flag, not on a null check, so a flag set true with no Index object
    // prints null.
    if (isIndex()) { sb.append("\n" + getIndex()); }
    if (isPath()) { sb.append("\n" + getPath()); }
    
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

  public Data getData() {
    return data;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public History getHistory() {
    return history;
  }

  public void setHistory(History history) {
    this.history = history;
  }

  public Index getIndex() {
    return index;
  }

  /**
   * Storing an Index always sets the flag true, even when the argument is null; the boolean
   * overload can clear the flag later without dropping the object.
   */
  public void setIndex(Index index) {
    this.index = index;
    setIndex(true);
  }

  public boolean isIndex() {
    return isIndex;
  }

  public void setIndex(boolean isIndex) {
    this.isIndex = isIndex;
  }

  public boolean isPath() {
    return isPath;
  }

  public void setPath(boolean isPath) {
    this.isPath = isPath;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Path getPath() {
    return path;
  }

  /**
   * Uses the same pairing as setIndex: the flag becomes true whatever Path is passed.
   */
  public void setPath(Path path) {
    this.path = path;
    setPath(true);
  }

  public Protection getProtection() {
    return protection;
  }

  public void setProtection(Protection protection) {
    this.protection = protection;
  }

}
