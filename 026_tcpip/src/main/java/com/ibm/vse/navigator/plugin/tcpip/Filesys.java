/*
 * Holds seven text settings as public, mutable String fields. They are filled either through the
 * seven-argument constructor or field by field after the no-argument one, and values are stored as
 * given without checks.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 *  com.ibm.vse.navigator.plugin.tcpip.Filesys
 *
 */
public class Filesys
{
  public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  /**
   * The empty-string defaults remain only when the no-argument constructor is used. The full
   * constructor overwrites every one, even with null.
   */
  public String sysSystem     = "";
  public String sysPartition  = "";
  public String sysPartname   = "";
  public String sysClassname  = "";
  public String sysTemp       = "";
  public String sysPerm       = "";
  public String sysClass      = "";

  /**
   * Constructor for Filesys.
   * @param sysSystem
   * @param sysPartition
   * @param sysPartname
   * @param sysClassname
   * @param sysTemp
   * @param sysPerm
   * @param sysClass
   */
  public Filesys(String sysSystem, String sysPartition, String sysPartname, String sysClassname, String sysTemp,
                                                                                String sysPerm, String sysClass)
  {
    // Argument order must match the parameter list exactly, since every parameter is a String and
    // a mix-up still compiles.
    this.sysSystem = sysSystem;
    this.sysPartition = sysPartition;
    this.sysPartname = sysPartname;
    this.sysClassname = sysClassname;
    this.sysTemp = sysTemp;
    this.sysPerm = sysPerm;
    this.sysClass = sysClass;
  }

  /**
   * Constructor for Filesys.
   */
  public Filesys()
  {
  }
}
