/*
 * Writes a text trace file. The constructor opens a new file named from the current time, and
 * setProperty collects name/value pairs in memory. appendProperties writes those pairs as one
 * section, and appendConsout writes a section of console lines under an upper-cased command
 * heading. Both append methods need the writer that the constructor opened. They flush after each
 * section, and close releases the file.
 */
package com.ibm.vse.security.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 *  <pre>
 *  This class is used to generate a tracefile for the VSE Security Health
 *  Analyser.
 *  </pre>
 */
class OutputTrace
{
  //-----------------------------------------------------------------------
  //------  General Constants     ---------------------------------------
  //-----------------------------------------------------------------------
  public static final String copyright_notice =
     "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " +
     "All Rights Reserved. US Government Users Restricted Rights - Use, " +
     "duplication or disclosure restricted by GSA ADP Schedule Contract " +
     "with Example Vendor.";

  //-----------------------------------------------------------------------
  //------  Member Variables      ---------------------------------------
  //-----------------------------------------------------------------------
  private PrintWriter out = null;
  private Properties props = null;

//-----------------------------------------------------------------------
//------  Constructor           ---------------------------------------
//-----------------------------------------------------------------------
public OutputTrace()
{
  try
  {
    Date d = new Date();
    // The name has second resolution: a trace started in the same second as an existing one gets a
    // numeric suffix.
    String strDate = new SimpleDateFormat("dd.MM.yyyy_HH-mm-ss").format(d);
    // Produces names such as vsehealth_<day.month.year>_<hh-mm-ss>.txt in the current working
    // directory.
    File f = new File("vsehealth_" + strDate + ".txt");
    // Tries _1, _2 and so on until it finds a name that does not yet exist, so an existing trace
    // is never overwritten.
    for (int n = 1; f.exists(); n++)
      f = new File("vsehealth_" + strDate + "_" + n + ".txt");
    // Created before the writer opens, so if opening fails only out stays null.
    props = new Properties();
    out = new PrintWriter(new BufferedWriter(new FileWriter(f)));
  }
  catch (Exception e) {
    // Failures are only printed, so the object is still constructed and the append methods report
    // a null writer instead of throwing.
    e.printStackTrace();
  }
}

//-----------------------------------------------------------------------
//------  Property Methods      ---------------------------------------
//-----------------------------------------------------------------------
public void setProperty(String pName, String pValue)
{
  // Nothing is written here. Values appear in the file only when appendProperties runs, and
  // setting the same name again replaces the earlier value.
  props.setProperty(pName, pValue);
}

//-----------------------------------------------------------------------
//------  Class Methods         ---------------------------------------
//-----------------------------------------------------------------------
public void appendProperties()
{
try
{
  if (out != null)
  {
    out.println();
    out.println("---- General Options and VSE System Properties --------------");
    out.println();
    // Properties is hash-based, so entries come out in no fixed order, not in the order they were
    // set.
    Enumeration e = props.propertyNames();
    while (e.hasMoreElements())
    {
      String pName = (String)e.nextElement();
      String pValue = props.getProperty(pName);
      out.println(pName + " = " + pValue);
    }
    // Flushing after each section pushes the text to the file even if close is never called.
    out.flush();
  }
  else {
    System.out.println("Cannot write trace, because output writer is null.");
  }
}
catch (Exception e) {
  e.printStackTrace();
}
}

public void appendConsout(Vector vCons, String cmd)
{
try
{
  if (out != null)
  {
    out.println();
    // The command text is upper-cased only in the heading line; the console lines below keep their
    // case.
    out.println("---- " + cmd.toUpperCase() + " ----------------------------------------");
    out.println();
    for (int i = 0; i < vCons.size(); i++)
    {
      // Each element must be a String, or the cast throws and is caught below after a partial
      // section. Embedded newlines are removed so that println controls the line breaks.
      String s = ((String)vCons.elementAt(i)).replaceAll("\n", "");
      out.println(s);
    }
    out.flush();
  }
  else {
    System.out.println("Cannot write trace, because output writer is null.");
  }
}
catch (Exception e) {
  e.printStackTrace();
}
}

/**
 * After close, later appends write to a closed PrintWriter, which reports errors only through its
 * error flag, not by throwing.
 */
public void close() { if (out != null) out.close(); }

//-----------------------------------------------------------------------
//------  Private Methods       ---------------------------------------
//-----------------------------------------------------------------------
private String getMinute(int min)
{
  // Pads values under 10 with a leading zero, so 7 becomes "07" and 42 stays "42".
  if (min < 10) return "0" + min;
  return "" + min;
}
private String getSecond(int sec)
{
  // Works the same way as getMinute, so 5 becomes "05".
  if (sec < 10) return "0" + sec;
  return "" + sec;
}




}
