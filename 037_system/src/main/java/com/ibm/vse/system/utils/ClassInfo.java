package com.ibm.vse.system.utils;

/**
 *
 * This class contains a GetSvImage, SpSetVImage, VSize values grouped by their appropriate
 * storage class 
 *
 */ 
public class ClassInfo 
{
   /**
    * Plain holder of the values of one storage class.
    */
   public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
  * The storage class name
  */
  public String classname="";

  /**
  * The virtual size
  */
  public long vsize = 0L;
  
  /**
  * The getvis size 
  */
  public long getvis = 0L;
  
  /**
  * The spsetvimage size
  */
  public long spgetv = 0L;

  /**
   * The constructor sets every field, so the 0L defaults never survive construction.
   */
  public long vaddr = 0L;
  
  public long a_part = 0L;
  
  public long m_part = 0L;
  
  /**
  * A constructor which takes the appropriate parameters to construct the ClassInfo object
  * @param classname The storage class name
  * @param vsize The virtual size
  * @param getvis The getvis size
  * @param spgetv The spsetvimage size
  */
  public ClassInfo(String classname, long vsize, long getvis, long spgetv, long vaddr, long a_part, long m_part)
  {
    // Stores the values as given, with no range or null checks.
    this.classname= classname;
    this.vsize = vsize;
    this.getvis =getvis;
    this.spgetv =spgetv;
    this.vaddr  =vaddr ;
    this.a_part =a_part ;
    this.m_part =m_part ;
  }
}
