package com.ibm.vse.navigator.plugin.tcpip;

/**
 * User Class
 * Contains all variables to which the user configuration 
 * can be set or retrieved from.
 */
public class User
{

    public static final String copyright_notice =
    "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004 " +
    "   All Rights Reserved. US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with Example Corp.";

    /**
     * All fields start as empty strings for the no-argument constructor.
     */
    public String            usrUser = "";          // User name
    public String            usrPassword = "";      // User password
    public String            usrData = "";          // User data
    /**
     * Group and user IDs are kept as strings, and no numeric format is enforced here.
     */
    public String            usrGID = "";           // User group ID
    public String            usrUID = "";           // User id

    public User()
    {
    }

    /**************************************************************/
    /** Constructor: use User, Password, Data, Group ID and User ID  */
    /**************************************************************/
    public User(
    String                   user,
    String                   password,
    String                   data,
    String                   gid,
    String                   uid)
    {
        // The values are copied in parameter order without checks. A null argument replaces the
        // empty-string default.
        usrUser = user;
        usrPassword = password;
        usrData = data;
        usrGID = gid;
        usrUID = uid;
    }

}
