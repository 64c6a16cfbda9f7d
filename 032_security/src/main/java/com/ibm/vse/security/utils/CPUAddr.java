/*
 * Holds one CPU's state code and four text status fields. All of them are set together through the
 * constructor and read directly as public fields. No method checks that the state is one of the
 * listed constants.
 */
package com.ibm.vse.security.utils;

/**
 *  <pre>
 *  Holds the state and the status fields of one CPU address.
 *  </pre>
 */
class CPUAddr
{
  //-----------------------------------------------------------------------
  //------- General Constants     ------------------------------------------
  //-----------------------------------------------------------------------
  public static final String copyright_notice = 
     "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2007    " +
     "All Rights Reserved. US Government Users Restricted Rights - Use, " +
     "duplication or disclosure restricted by GSA ADP Schedule Contract " +
     "with Example Vendor.";

  //-----------------------------------------------------------------------
  //------- CPU State Constants   ------------------------------------------
  //-----------------------------------------------------------------------
  public static int STATE_UNDEFINED = -1;
  /**
   * The state codes are plain public static ints, not finals, so any code in the package can
   * reassign them. Comparisons against them then use whatever value they hold at that moment.
   */
  public static int STATE_INACTIVE  = 0;
  public static int STATE_ACTIVE    = 1;
  public static int STATE_STOPPED   = 2;
  public static int STATE_QUIESCED  = 3;
  public static int STATE_INERROR   = 4;

  //-----------------------------------------------------------------------
  //------- Member Variables      ------------------------------------------
  //-----------------------------------------------------------------------
  public int state = STATE_UNDEFINED;
  public String cpuID = "";
  public String active = "";
  public String wait = "";
  public String parallel = "";
  public String spin = "";

//-----------------------------------------------------------------------
//------  Constructor                  ------------------------------------
//-----------------------------------------------------------------------
public CPUAddr(int s, String c, String ac, String wt, String chg, String es)
{
  // Arguments are stored positionally, so chg ends up in parallel and es in spin. A caller must
  // pass them in that order.
  state = s;
  cpuID = c;
  active = ac;
  wait = wt;
  parallel = chg;
  spin = es;
}


}
