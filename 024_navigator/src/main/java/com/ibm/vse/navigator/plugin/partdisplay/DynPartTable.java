package com.ibm.vse.navigator.plugin.partdisplay;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * This Class represents a table or record
 * It has all the information needed by the DynPartPages JTable to fill it
 */
public class DynPartTable implements VSETableModelMember {

  /**
   * Contains the copyright statement
   */
  public static final String copyright_notice =
    "Licensed Materials - Property of Sample Works "
      + "(C) Copyright Sample Works 2004    All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with Sample Works.";

  /**
   * Each field holds the raw, untrimmed slice of one console line.
   */
  protected String cls;
  protected String state;
  protected String act;
  protected String max;
  protected String alloc;
  protected String size;
  protected String spgetv;
  protected String profile;
  protected String lubs;
  
  /**
   * @return How many columns the JTable has
   */
  public static int getColumnCount() {

    // Must equal the number of cases in getColumnTitle and getValueAt.
    return 9;
  }

  /**
   * Returns the String name of each Column of a JTable
   *
   * @param which the column index
   * @return String
   */
  public static String getColumnTitle(int which) {

    String columnTitle;

    // Titles carry a trailing space. Any index outside 0 to 8 yields null.
    switch (which) {
      case 0 :
        columnTitle = "CLS ";
        break;
      case 1 :
        columnTitle = "State ";
        break;
      case 2 :
        columnTitle = "Act ";
        break;
      case 3 :
        columnTitle = "Max ";
        break;
      case 4 :
        columnTitle = "Alloc ";
        break;
      case 5 :
        columnTitle = "Size ";
        break;
      case 6 :
        columnTitle = "SP-Getv ";
        break;
      case 7 :
        columnTitle = "Profile ";
        break;
      case 8 :
        columnTitle = "Lubs ";
        break;
      default :
        columnTitle = null;
        break;
    }
    return columnTitle;
  }

  /**
   * Writes are ignored, and isCellEditable keeps every cell read-only.
   */
  public void setValueAt(Object value, int which) {
  }
  
  public boolean isCellEditable(int which) {
    return false;
  }
  
  /**
   * Gets the Value in Cell [which]
   * this is used for the JTable
   * @return Object
   */
  public Object getValueAt(int which) {

    Object returnValue;

    // The index order must match getColumnTitle and the constructor's argument order. Out-of-range
    // indexes return null.
    switch (which) {
      case 0 :
        returnValue = cls;
        break;
      case 1 :
        returnValue = state;
        break;
      case 2 :
        returnValue = act;
        break;
      case 3 :
        returnValue = max;
        break;
      case 4 :
        returnValue = alloc;
        break;
      case 5 :
        returnValue = size;
        break;
      case 6 :
        returnValue = spgetv;
        break;
      case 7 :
        returnValue = profile;
        break;
      case 8 :
        returnValue = lubs;
        break;
      default :
        returnValue = null;
        break;
    }

    return returnValue;
  }
  
  /**
   * Constructor of DynPartTable
   * @param cls the class column of the row
   * @param state the state column of the row
   * @param act the act column of the row
   * @param max the max column of the row
   * @param alloc the alloc column of the row
   * @param size the size column of the row
   * @param spgetv the SP-Getv column of the row
   * @param profile the profile column of the row
   * @param lubs the lubs column of the row
   */
  public DynPartTable(String cls, String state, String act, String max, String alloc, String size, String spgetv, String profile, String lubs) {

    this.cls = cls;
    this.state = state;
    this.act = act;
    this.max = max;
    this.alloc = alloc;
    this.size = size;
    this.spgetv = spgetv;
    this.profile = profile;
    this.lubs = lubs;
  }
  
  /**
   * Returns 0 for every row and column, so this value never orders rows.
   */
  public long getSortValue(int column) {
    return 0;
  }
}
