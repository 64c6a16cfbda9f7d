package com.ibm.vse.navigator.plugin.tcpip;

/**
 * Translation Class
 * Contains all variables to which the translation configuration
 * can be set or retrieved from, including the translation table
 * name and default setting.
 */
public class Translation
{

    public static final String copyright_notice =
    "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004 " +
    "   All Rights Reserved. US Government Users Restricted Rights - " +
    "Use, duplication or disclosure restricted by GSA ADP Schedule " +
    "Contract with Example Corp.";

    /**
     * String fields default to empty strings rather than null.
     */
    public String            trnType = "";          // Default table or specified entry
    public String            trnEntry = "";         // Entry name
    public String            trnMember = "";        // Member name
    public String            trnName = "";          // Table name
    public String            trnEbcdic = "";        // Table EBCDIC name
    public String            trnAscii = "";         // Table ASCII name
    /**
     * This stays false for the no-argument constructor.
     */
    public boolean           bDefault = false;

    public Translation()
    {
    }

    /**
     * The values are stored exactly as passed, with no null replacement. Any null argument
     * overrides the empty-string default of its field.
     */
    public Translation(
    String                   type,
    String                   entry,
    String                   member,
    String                   name,
    String                   ebcdic,
    String                   ascii,
    boolean                  df )
    {
        trnType = type;        // Operation type for entry
        trnEntry = entry;      // Entry name
        trnMember = member;    // Member name
        trnName = name;        // Table Name
        trnEbcdic = ebcdic;    // EBCDIC Name
        trnAscii = ascii;      // ASCII Name
        // df is the only place the default flag is set at construction.
        bDefault = df;         // Is this table the default
    }

}
