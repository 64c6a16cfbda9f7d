/*
 * Holds six text settings as public, mutable String fields. They are set either all at once by the
 * six-argument constructor or one by one after the no-argument constructor.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 *  com.ibm.vse.navigator.plugin.tcpip.Gopherd
 * 
 */
public class Gopherd
{
  public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  /**
   * Empty strings are the defaults, so a field never assigned reads as "" rather than null.
   */
  public String gphId         = "";
  public String gphRoot       = "";
  public String gphPort       = "";
  public String gphTab        = "";
  public String gphEsc        = "";
  public String gphTranslate  = "";
  
  /**
   * Constructor for Gopherd.
   * @param gphId
   * @param gphRoot
   * @param gphPort
   * @param gphTab
   * @param gphEsc
   * @param gphTranslate
   */
  public Gopherd(String gphId, String gphRoot, String gphPort, String gphTab, String gphEsc,
                                                                    String gphTranslate)
  {
    // No checks are made, so any string, empty or null, is stored exactly as passed.
    this.gphId = gphId;
    this.gphRoot = gphRoot;
    this.gphPort = gphPort;
    this.gphTab = gphTab;
    this.gphEsc = gphEsc;
    this.gphTranslate = gphTranslate;
  }

  /**
   * Constructor for Gopherd.
   */
  public Gopherd()
  {
  }
}
