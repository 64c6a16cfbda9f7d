package com.ibm.vse.vtape;

/**
 * This class defines an entry of an AWS tape index.
 */
public class AWSIndexEntry
{
    public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    /**
     * This field represents the key of the entry.
     */
    public int key = 0;
    
    /**
     * This field represents the relative byte address of the entry.
     */
    public long rba = 0;
    
    /**
     * This field represents the additional information
     * stored with this entry.
     */
    public int info = 0;
    
	
	/**
	 * This is the constructor for an index entry.
	 * 
	 * @param key The key of the entry.
	 * @param rba The relative byte address of the entry.
	 * @param info The additional information of the entry.
     */
	public AWSIndexEntry(final int key, final long rba, final int info)
	{
	    // The key fixes the entry's place in an AWSIndex; changing it after the entry is added
	    // leaves the list out of order.
	    this.key = key;
	    this.rba = rba;
	    this.info = info;
	    // Every construction is traced, including each entry that AWSIndex.addEntry creates.
	    VirtualTape.writeTrace("AWSIndexEntry(key=" + key + ",rba=" + rba + ",info=" + info + ")");
	}
	
	
	public String toString()
	{
	    // Same text as the trace written by the constructor.
	    return "AWSIndexEntry(key=" + key + ",rba=" + rba + ",info=" + info + ")";
	}
	
	 
}
