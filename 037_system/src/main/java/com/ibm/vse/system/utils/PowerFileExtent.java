/*
 * Value holder for one extent of a file, recording disk type, logical unit, start position and
 * size. All fields are public, mutable and set by the single constructor.
 */
package com.ibm.vse.system.utils;

/**
 * Description of one file extent;
 * a file consists of one or more extents
 */
public class PowerFileExtent
{
    public static final String copyright_notice = "Licensed Materials - Property of IBM " +
    "(C) Copyright IBM Corp. 2010" +
    "    All Rights Reserved. US Government Users Restricted Rights - Use," +
    " duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public String disktype = "";
    public String logunit = "";
    public long start = 0;
    public long size = 0;
    
    /**
     * The start and size are stored as given; nothing checks them.
     */
    public PowerFileExtent(String disktype, String logunit, long start, long size)
    {
        this.disktype = disktype;
        this.logunit = logunit;
        this.start = start;
        this.size = size;
    }
}
