package com.ibm.vse.navigator.plugin.partdisplay;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * This Class represents a table or record
 * It has all the information needed by the MapPages JTable to fill it
 */
public class MapTable implements VSETableModelMember {

  /**
   * Contains the copyright statement
   */
  public static final String copyright_notice =
    "Licensed Materials - Property of Sample Works "
      + "(C) Copyright Sample Works 2004    All Rights Reserved. "
      + "US Government Users Restricted Rights - "
      + "Use, duplication or disclosure restricted by "
      + "GSA ADP Schedule Contract with Sample Works.";

  protected String space;
  protected String area;
  protected String vsize;
  protected String getvis;
  protected String vaddr;
  protected String unused;
  /**
   * Holds the text after the UNUSED column and is shown under the title Name.
   */
  protected String name;
  
  /**
   * @return How many columns the JTable has
   */
  public static int getColumnCount() {
    // Must equal the number of cases in getColumnTitle and getValueAt.
    return 7;
  }

  /**
   * Returns the String name of each Column of a JTable
   *
   * @param which the column index
   * @return String
   */
  public static String getColumnTitle(int which) {

    String columnTitle;

    // Any index outside 0 to 6 yields null.
    switch (which) {
      case 0 :
        columnTitle = "Space";
        break;
      case 1 :
        columnTitle = "Area";
        break;
      case 2 :
        columnTitle = "V-Size";
        break;
      case 3 :
        columnTitle = "Getvis";
        break;
      case 4 :
        columnTitle = "V-Addr.";
        break;
      case 5 :
        columnTitle = "unused";
        break;
      case 6 :
        columnTitle = "Name";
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

    // The order must match getColumnTitle and the constructor's argument order.
    switch (which) {
      case 0 :
        returnValue = space;
        break;
      case 1 :
        returnValue = area;
        break;
      case 2 :
        returnValue = vsize;
        break;
      case 3 :
        returnValue = getvis;
        break;
      case 4 :
        returnValue = vaddr;
        break;
      case 5 :
        returnValue = unused;
        break;
      case 6 :
        returnValue = name;
        break;
      default :
        returnValue = null;
        break;
    }

    return returnValue;
  }


  /**
   * Constructor of MapTable
   * @param space the space column of the row
   * @param area the area column of the row
   * @param vsize the V-Size column of the row
   * @param getvis the getvis column of the row
   * @param vaddr the V-Addr column of the row
   * @param unused the unused column of the row
   * @param name the name column of the row
   */
  public MapTable(String space, String area, String vsize, String getvis, String vaddr, String unused, String name) {

    this.space = space;
    this.area = area;
    this.vsize = vsize;
    this.getvis = getvis;
    this.vaddr = vaddr;
    this.unused = unused;
    this.name = name;
  }
  
  /**
   * Returns 0 for every row and column, so this value never orders rows.
   */
  public long getSortValue(int column) {
    return 0;
  }

}
