/*
 * Holds one set of fourteen text settings as public, mutable String fields, with no behavior
 * beyond storing them. Callers either pass all fourteen values to the full constructor or use the
 * no-argument one and assign fields directly, and nothing validates, parses or links the values.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 *  com.ibm.vse.navigator.plugin.tcpip.DFile
 *
 */
public class DFile
{
  public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  /**
   * Each field starts as an empty string, so an object built with the no-argument constructor
   * holds no nulls until a caller assigns one.
   */
  public String filPublic     = "";
  public String filDlbl       = "";
  public String filType       = "";
  public String filDriver     = "";
  public String filRecfm      = "";
  public String filBlocksize  = "";
  public String filLrecl      = "";
  public String filTranslate  = "";
  public String filNFSTimer   = "";
  public String filReadonly   = "";
  public String filAllowsite  = "";
  public String filCRLF       = "";
  public String filCC         = "";
  public String filTRCC       = "";

  /**
   * Constructor for DFile.
   * @param filPublic
   * @param filDlbl
   * @param filType
   * @param filDriver
   * @param filRecfm
   * @param filBlocksize
   * @param filLrecl
   * @param filTranslate
   * @param filNFSTimer
   * @param filReadonly
   * @param filAllowsite
   * @param filCRLF
   * @param filCC
   * @param filTRCC
   */
  public DFile(String filPublic, String filDlbl, String filType, String filDriver, String filRecfm, String filBlocksize,
               String filLrecl, String filTranslate, String filNFSTimer, String filReadonly, String filAllowsite,
               String filCRLF, String filCC, String filTRCC)
  {
    // Every parameter is a String, so swapped arguments still compile and land in the wrong field.
    // A null argument replaces the empty-string default with null.
    this.filPublic = filPublic;
    this.filDlbl = filDlbl;
    this.filType = filType;
    this.filDriver = filDriver;
    this.filRecfm = filRecfm;
    this.filBlocksize = filBlocksize;
    this.filLrecl = filLrecl;
    this.filTranslate = filTranslate;
    this.filNFSTimer = filNFSTimer;
    this.filReadonly = filReadonly;
    this.filAllowsite = filAllowsite;
    this.filCRLF = filCRLF;
    this.filCC = filCC;
    this.filTRCC = filTRCC;
  }

  /**
   * Constructor for DFile.
   */
  public DFile()
  {
  }
}
