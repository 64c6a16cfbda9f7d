/*
 * Holds fixed lists of hardware device type codes and display names as public static string
 * arrays, with no methods or state of its own. Callers match a device type against these lists.
 * Several codes appear in more than one list, so one code can belong to a group and also to a
 * restriction list.
 */
package com.ibm.vse.navigator.plugin.hardware;

/**
* This class provides hardware device groups.
*/

public class HardwareDeviceGroups
{
  public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004   "+
     " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "+
     "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";


  /**
   * Every code here also appears in HDW_NONE_MODE_DISABLED_DEVICES, which is this list plus
   * 3745-170; adding a code to this group does not add it there.
   */
  public final static String[] HDW_GROUP01                    ={"24X80","24X80Q","32X80","43X80","27X132","24X80C",
                                                                "24X80CPS","32X80C","32X80CP","DSCPRT","DSCPRTS"};
  /**
   * Group 03 is split by NCP, no code appears in both halves, and the numbering skips a group 02.
   */
  public final static String[] HDW_GROUP03_NO_NCP             ={"2701","2703","3705","3791","CTCA","OSAD"};
  public final static String[] HDW_GROUP03_NCP                ={"3720-1","3725-1","3725-2","3745-130","3745-170","3745-210","3745-310","3745-410","3745-610"};
  /**
   * Each group 04 variant holds its own codes; of them, only ICA-S/S and ICA-X25R are missing from
   * HDW_NOT_CHANGEABLE_DEVICES.
   */
  public final static String[] HDW_GROUP04_BASIC              ={"ICA-BSC","ICA-S/S","ICASDLCX"};
  public final static String[] HDW_GROUP04_SDLCL              ={"ICASDLCL"};
  public final static String[] HDW_GROUP04_SDLCS              ={"ICASDLCS"};
  public final static String[] HDW_GROUP04_X25                ={"ICA-X25"};
  public final static String[] HDW_GROUP04_X25R               ={"ICA-X25R"};
  public final static String[] HDW_GROUP04_CETI               ={"ICA-CETI"};

  /**
   * This is a literal string rather than null, so matching it against other text needs equals, not
   * ==.
   */
  public final static String   HDW_NONE_MODE                  ="<none>";
  public final static String[] HDW_NONE_MODE_DISABLED_DEVICES ={"3745-170","24X80","24X80Q","32X80","43X80","27X132","24X80C","24X80CPS","32X80C","32X80CP","DSCPRT","DSCPRTS"};
  /**
   * Includes 3274-X1A, 3174-XXL, 3174-GW and the bare ICA, which belong to none of the groups
   * above, so this list cannot be derived from them.
   */
  public final static String[] HDW_NOT_CHANGEABLE_DEVICES     ={"3745-170","3274-X1A","3174-XXL","3174-GW","ICASDLCL","ICASDLCS","ICA-BSC","ICASDLCX","ICA-X25","ICA-CETI","ICA"};

  /**
   * Unlike the lists above, these two arrays are not final, so the array reference itself can be
   * reassigned; in every list here, elements can still be overwritten.
   */
  public static String[] selidIntelligentSystems ={"Personal Computer (with APPC)","Scanmaster","Series/1","System/34","System/36","System/38","3630 Plant Communication System","3650 Retail Store System","3660 Supermarket System","3680 Programmable Store System","3770 Datacommunication System","4700 Financecommunication System","5280 Distributed Data System","5520 Administrative System","6670 Information Distributer","8100 Information System"};
  public static String[] selidPUSystems          ={"PS/2 PC (standalone)","PS/2 Gateway","Displaywriter","8775 Display Terminal","5550 Display System (Single Station)","3820 Printer","3270-Information-Display-System (3274 Model 21C)","3270-Information-Display-System (3274 Model 31C)","3270-Information-Display-System (3274 Model 41C)","3270-Information-Display-System (3274 Model 51C)","3270-Information-Display-System (3274 Model 61C)","3270-Information-Display-System (3276 Model 12)","3270-Information-Display-System (3276 Model 13)","3270-Information-Display-System (3276 Model 14)","3270-Information-Display-System (3174 Model xxR)","3270-Information-Display-System (3174 xxR with TR gateway)"};

}
