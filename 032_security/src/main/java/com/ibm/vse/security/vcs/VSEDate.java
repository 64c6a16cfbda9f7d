package com.ibm.vse.security.vcs;

/**
 * Simple class for representing dates as they are used in VSE.
 * 
 */

public class VSEDate 
{
	
  public final static String copyright_notice =
    "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use," +
    " duplication or disclosure restricted by GSA ADP Schedule Contract" +
    " with IBM Corp.";
  
  
  public int day;
  public int month;
  public int year;
  
  /** Creates a new VSEDate dated 01/01/1980. */
  public VSEDate()
  {
    day=1;
    month=1;
    year=1980;
  }
  
  
  /** Creates a new VSEDate with given date.
   * 
   * @param day day
   * @param month month
   * @param year year
   */
  public VSEDate( int day, int month, int year )
  {
    this.day = day;
    this.month = month;
    this.year = year;
  }
  
  /** Creates a new VSEDate from a string representing a date in the
   * format nn.nn.nnnn or nn/nn/nnnn (day, month, year).
   * 
   */
  public VSEDate( String date ) throws java.lang.NumberFormatException, VSEDateException
  {
    // Dots are tried first, and slashes only if the string has no dot at all. For example,
    // "15.06.2004" gives day 15, month 6, year 2004.
    int i = date.indexOf(".");
    int j = date.indexOf(".", i+1);
    if ((i==-1)&&(j==-1))
    {
    	i = date.indexOf("/");
      j = date.indexOf("/", i+1);
    }
    // The day part must be non-empty and a second separator must be present. Non-numeric parts
    // raise NumberFormatException.
    if ((i>0)&&(j>0))
    {
        String s1 = date.substring(0,i);
    	String s2 = date.substring(i+1, j);
        String s3 = date.substring(j+1, date.length());
        day = Integer.parseInt( s1 );
        month = Integer.parseInt( s2 );
        year = Integer.parseInt( s3 );
        // Only per-field ranges are checked, so day 31 is accepted in any month.
        if ( (day < 1 || day > 31) || (month < 1 || month > 12) || year < 1900)
          throw new VSEDateException("Invalid date");
    }
    else
      throw new VSEDateException("Invalid date");
  }
    
  /** Gets the day part of this date. */
  public int getDay() { return day; }
  
  /** Gets the month part of this date. */
  public int getMonth() { return month; }
  
  /** Gets the year part of this date. */
  public int getYear() { return year; }  
  
}
