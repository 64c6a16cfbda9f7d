/*
 * Acts as a sink for job output. Only writeBytes does anything: it keeps each non-separator line
 * in vLines and, when a line carries the MAX.RETURN CODE marker, parses the code after it into
 * maxRC. The getters return the collected lines and that code.
 */
package com.ibm.vse.security.utils;

import java.io.DataOutput;
import java.util.Vector;

/**
 *  <pre>
 *  DataOutput that collects the lines passed to writeBytes and picks up
 *  the maximum return code from job output.  All other write methods
 *  ignore their input.
 *  </pre>
 */
class GetCons implements DataOutput
{
  //-----------------------------------------------------------------------
  //------- General Constants     ------------------------------------------
  //-----------------------------------------------------------------------
  public static final String copyright_notice = 
     "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " +
     "All Rights Reserved. US Government Users Restricted Rights - Use, " +
     "duplication or disclosure restricted by GSA ADP Schedule Contract " +
     "with Example Vendor.";

//-----------------------------------------------------------------------
//------  Member Variables      ------------------------------------------
//-----------------------------------------------------------------------
protected Vector vLines;
/**
 * Stays 99 until a marker line parses successfully. Each later successful parse overwrites it, so
 * the value reflects the last marker seen, not the highest.
 */
protected int maxRC = 99;

//-----------------------------------------------------------------------
//------  Constructor           ------------------------------------------
//-----------------------------------------------------------------------
public GetCons()
{
  vLines = new Vector();
}

//-----------------------------------------------------------------------
//------  DataOutput Methods    ------------------------------------------
//-----------------------------------------------------------------------
public void write(byte b[]) {}
/**
 * Every method except writeBytes has an empty body, so output sent through them is silently
 * dropped.
 */
public void write(byte b[], int off, int len) {}
public void write(int b) {}
public void writeBoolean(boolean v) {}
public void writeByte(int v) {}
public void writeChar(int i) {}
public void writeChars(String s) {}
public void writeDouble(double v) {}
public void writeFloat(float v) {}
public void writeInt(int i) {}
public void writeLong(long i) {}
public void writeShort(int i) {}
public void writeUTF(String s) {}
public final void writeBytes(String s) 
{
  // A string that is exactly the platform line separator is not stored. A line that merely ends
  // with one is stored unchanged, separator included.
  if (!s.equals(System.getProperty("line.separator")))
    vLines.addElement(s);

  if (s.indexOf("MAX.RETURN CODE") >= 0)
  {
    try {
      // the return code value follows the marker text and a blank
      int m = s.indexOf("MAX.RETURN CODE");
      // The marker is 15 characters long, so m+16 skips it and one blank, and four characters are
      // taken. For example, "MAX.RETURN CODE 0004" yields "0004", which parses to 4.
      String sm = s.substring(m+16, m+20);
      // A line too short for four characters throws StringIndexOutOfBoundsException, and text such
      // as " 4 " throws NumberFormatException. Both are caught below, leaving maxRC unchanged.
      maxRC = (new Integer(sm)).intValue();
    }
    catch (Exception e) {
      System.out.println("Could not get max RC from job output.");
    }
  }
}

//-----------------------------------------------------------------------
//------  Getter Methods        ------------------------------------------
//-----------------------------------------------------------------------
public int getMaxRC() { return maxRC; }
/**
 * Returns the live Vector, not a copy, so later writeBytes calls keep growing what the caller
 * holds.
 */
public Vector getAllLines() { return vLines; }



}
