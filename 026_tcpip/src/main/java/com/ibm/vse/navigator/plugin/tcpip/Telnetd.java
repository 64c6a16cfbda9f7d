package com.ibm.vse.navigator.plugin.tcpip;

/**
 * Telnetd Class
 * Contains all variables to which the Telnetd configuration
 * can be set or retrieved from.
 */
public class Telnetd
{

    public static final String copyright_notice =
    "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004 " +
    "   All Rights Reserved. US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with Example Corp.";

    /**
     * All fields start as empty strings, so an instance from the no-argument constructor never
     * holds null.
     */
    public String telDaemon = "";                   // Telnet server daemon name
    public String telTermname = "";                 // Defined terminal name
    public String telTarget = "";                   // Target terminal name
    public String telPort = "";                     // Telnet port name
    public String telMenu = "";                     // Menu name
    /**
     * The session count is held as text and is not parsed or range-checked here.
     */
    public String telCount = "";                    // Available session count
    public String telLogmode = "";                  // Log mode name
    public String telLogmode3 = "";                 // Log mode Rev3 name
    public String telLogmode4 = "";                 // Log mode Rev4 name
    public String telLogmode5 = "";                 // Log mode Rev5 name
    public String telIpaddr = "";                   // server IP Address
    public String telPool = "";                     // pool of IP Addresses

    public Telnetd()
    {
    }

    /**
     * Arguments are stored in parameter order with no checks. A null for anything but pool
     * replaces the empty-string default.
     */
    public Telnetd(
    String daemon,
    String termname,
    String target,
    String port,
    String menu,
    String count,
    String logmode,
    String logmode3,
    String logmode4,
    String logmode5,
    String ipaddr,
    String pool)
    {
        telDaemon = daemon;
        telTermname = termname;
        telTarget = target;
        telPort = port;
        telMenu = menu;
        telCount = count;
        telLogmode = logmode;
        telLogmode3 = logmode3;
        telLogmode4 = logmode4;
        telLogmode5 = logmode5;
        telIpaddr = ipaddr;
        telPool = pool;
        // Only telPool is reset from null to an empty string. Every other field keeps a null
        // argument as given.
        if (telPool == null) telPool = "";
    }

}
