/*
 * Holds seven text settings as public, mutable String fields with no logic of its own. Every value
 * stays a String and is never parsed.
 */
package com.ibm.vse.navigator.plugin.tcpip;

/**
 *  com.ibm.vse.navigator.plugin.tcpip.Ftpd
 *
 */
public class Ftpd
{
  public static final String copyright_notice = "Licensed Materials - Property of Examplesoft (C) Copyright Examplesoft 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  /**
   * Fields start as empty strings, which the no-argument constructor leaves in place for callers
   * to assign later.
   */
  public String ftpDaemon   = "";
  public String ftpPort     = "";
  public String ftpCount    = "";
  public String ftpUnix     = "";
  public String ftpTranslate= "";
  public String ftpTimeout  = "";
  public String ftpZeroerr  = "";

  /**
   * Constructor for Ftpd.
   * @param ftpDaemon
   * @param ftpPort
   * @param ftpCount
   * @param ftpUnix
   * @param ftpTranslate
   * @param ftpTimeout
   * @param ftpZeroerr
   */
  public Ftpd(String ftpDaemon, String ftpPort, String ftpCount, String ftpUnix, String ftpTranslate, String ftpTimeout,
              String ftpZeroerr)
  {
    // Each argument goes straight into the field of the same name, and a null argument leaves that
    // field null.
    this.ftpDaemon = ftpDaemon;
    this.ftpPort = ftpPort;
    this.ftpCount = ftpCount;
    this.ftpUnix = ftpUnix;
    this.ftpTranslate = ftpTranslate;
    this.ftpTimeout = ftpTimeout;
    this.ftpZeroerr = ftpZeroerr;
  }

  /**
   * Constructor for Ftpd.
   */
  public Ftpd()
  {
  }
}
