package com.ibm.vse.system.utils;

/**
 *
 * This class contains a representation of the CPU address
 *
 */
public class CPUAddr 
{
   public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  /**
  * State UNDEFINED means that the CPU address has not yet been 'assigned' to a cpustate
  */
   public static int STATE_UNDEFINED=-1;

  /**
   * State INACTIVE
   */
   public static int STATE_INACTIVE=0;

  /**
   * State ACTIVE
   */
   public static int STATE_ACTIVE=1;

  /**
   * State STOPPED
   */
   public static int STATE_STOPPED=2;

  /**
   * State QUIESCED
   */
   public static int STATE_QUIESCED=3;

  /**
   * State ERROR
   */
   public static int STATE_INERROR=4;
	

  /**
   * The state of the CPU
   */
  public int state=STATE_UNDEFINED;

   /**
    * The cpu(m-ace)-id
    */
  public String cpuID="";

  /**
    * ACTIVE TIME
    */
  public String active="";

  /**
    * WAIT TIME
    */
  public String wait="";

  /**
    * PARALLEL TIME
    */
  public String parallel="";

  /**
    * SPIN TIME
    */
  public String spin="";

  /**
  * A constructor which takes the appropriate parameters to construct the CPUAddr object
  * @param state The state of the CPU
  * @param cpuID The cpu(m-ace)-id
  * @param active  ACTIVE TIME
  * @param wait  WAIT TIME
  * @param parallel  PARALLEL TIME
  * @param spin  SPIN TIME
  */
  public CPUAddr(int state, String cpuID, String active, String wait,  String parallel, String spin)	{
    // The state is stored as passed, with no check against the STATE_ constants. Without this
    // constructor the field would stay STATE_UNDEFINED (-1).
    this.state = state;
    // The ID and the four time values are kept as the text they were given, with no parsing, so
    // any format they arrive in is kept as is.
    this.cpuID = cpuID;
    this.active = active;
    this.wait = wait;
    this.parallel = parallel;
    this.spin = spin;
  }
}
