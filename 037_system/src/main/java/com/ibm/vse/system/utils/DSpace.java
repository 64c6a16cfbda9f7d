package com.ibm.vse.system.utils;

/**
 *
 * This class contains a representation of an VSE/ESA dataspace
 *
 */ 
public class DSpace {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
   "    All Rights Reserved. US Government Users Restricted Rights"+
   " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
  /**
   * The -1 and empty-string defaults are always overwritten, because the only constructor sets
   * every field.
   */
  public String area      = ""; 
  public String dspname   = "";
  public long size        = -1;
  public long maxsize     = -1;
  public String scope     = "";
  public String owner     = "";
  public String du_al     = "";
  public String pasn_al   = "";
  
  /**
  * A constructor which takes the appropriate parameters to construct the DSpace object
  * @param area The area name
  * @param dspname The name of the dataspace
  * @param size The size as read from the PowerDSpace command
  * @param maxsize The maxsize as read from the PowerDSpace command
  * @param scope The scope 
  * @param owner The owner
  * @param du_al The DU_AL 
  * @param pasn_al the PASN_AL
  */
  public DSpace(String area, String dspname, long size, long maxsize, String scope, String owner,
  					String du_al, String pasn_al)
  {
    this.area       =area;
    this.dspname    =dspname;
    // Size and maxsize are longs, so callers must parse them from the command output before
    // constructing this object.
    this.size       =size;
    this.maxsize    =maxsize;
    this.scope      =scope;
    this.owner      =owner;
    this.du_al      =du_al;
    this.pasn_al    =pasn_al;
  }
}
