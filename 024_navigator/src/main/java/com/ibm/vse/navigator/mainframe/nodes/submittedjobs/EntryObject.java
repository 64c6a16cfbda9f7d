package com.ibm.vse.navigator.mainframe.nodes.submittedjobs;

/**
 * A simple wrapper class for additional information concerning a submitted job.
 */
public class EntryObject
{
    public static final  String copyright_notice =
        "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft Inc. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with Examplesoft Inc."; 

  /** A String containing the job name */
  public String name;
  /** The iterator number */
  public int number;
  /** The suffix number for sorting jobs on the task list of VSE */
  public int suffix;

  /**
   * Constructor for the EntryObject class.
   * @param name The job name
   * @param number The iterator number
   * @param suffix The suffix number for sorting jobs on the task list of VSE
   */
    public EntryObject(String name, int number, int suffix)
    {
        // A null name becomes an empty string, so toString never prints "null" and name is never
        // null after construction.
        if (name == null)
            name = "";
        this.name = name;
        this.number = number;
        this.suffix = suffix;
    }

    /**
     * This method return the job name and number composed to a string.
     * @return A string containing the job infos
     */
    public String toString()
    {
        // For example, name "PAYROLL", number 12 and suffix 3 give "PAYROLL.12 [3]"; a null name
        // gives ".12 [3]".
        return name + "." + Integer.toString(number) + " [" + Integer.toString(suffix) + "]";
    }
}
