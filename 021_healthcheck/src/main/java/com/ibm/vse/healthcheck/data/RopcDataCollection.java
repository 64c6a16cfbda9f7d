/*
 * Gathers RopcData for each CICS partition of one host, keyed by partition name in a Hashtable.
 * setHost splits the host's CICS partition list on spaces into parts. refresh() then builds,
 * refreshes and stores one RopcData per entry, and returnData and returnAllData read the stored
 * objects back. setHost must come before refresh(). addData can also store objects directly under
 * their own partition.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class RopcDataCollection extends CommandData implements UseableDataCollection
{
    // Disclaimer
	public final static String copyright_notice =
	    "Licensed Materials - Property of Sample Vendor" +
		" (C) Copyright Sample Vendor 2004" + 
	    "    All Rights Reserved." +
	    " US Government Users Restricted Rights -" +
	    " Use, duplication or disclosure restricted" +
	    " by GSA ADP Schedule Contract with Sample Vendor.";
    
	/**
	 * Partition names in the order setHost found them; returnAllData follows this order.
	 */
	private ArrayList parts;
	private String partitions = null;
	private Hashtable ropcData = new Hashtable();
	private VSEHost host;
    
	public RopcDataCollection()
	{
		parts = new ArrayList();
	}       
	public void clearData()
	{ 
	}
    public void refresh(VSESystem emulator) throws Throwable
    {
    	filled = false;    	
    	// partitions stays null until setHost runs, so refresh() then returns early with filled
    	// false and the table unchanged.
    	if (partitions == null)
    		return;       	
    	for (int i=0; i<parts.size(); i++)
    	{
    		String part = (String)parts.get(i);
    		RopcData tmp = new RopcData();
    		tmp.setPartition(part);
    		tmp.setHostname(host.getHostname());
    		// If one partition's refresh throws, the loop stops: partitions handled earlier stay
    		// stored and filled stays false.
    		tmp.refresh(emulator);
    		ropcData.put(part, tmp);
    	}    	
        filled = true;        
    }    
    public Class[] hasPrerequisites()
    {   
        return new Class[]{PartitionData.class};
    }
    /**
     * @param partition
     * @return data with provided partition
     */
    public RopcData returnData(String partition)
    {
    	// A null key is answered with null without calling Hashtable.get, which would throw on
    	// null; an unknown partition also gives null.
    	if (partition != null)
    		return (RopcData)ropcData.get(partition);
    	else
    		return (RopcData)null;
    }    
    public void addData(Object data)
    {
    	if (data instanceof RopcData)
    	{
    		String part = ((RopcData)data).getPartition(); 
    		ropcData.put(part, data);
    		filled = true;
    	}    	
    }    
    public Class getDataClass()
    {
    	return RopcData.class;
    } 
    /**
     * @return ArrayList with all RopcData 
     */
    public ArrayList returnAllData()
    {
    	RopcData lv_rData = null;
    	ArrayList retList = new ArrayList();       	
    	// Entries come only from parts, so objects added through addData under another partition
    	// name are left out. A partition listed twice in parts appears twice.
    	for (int i=0; i<parts.size(); i++)
    	{
    		lv_rData = returnData((String)parts.get(i));
    		if (lv_rData != null)
    		{
    			retList.add(lv_rData);
    		}    		
    	}    	
    	return retList;
    }
    public void setHost(VSEHost host)
    {
    	this.host = host;
    	partitions = host.getCicsParts();
    	// Each call appends to parts, so calling setHost twice lists every partition twice.
    	StringTokenizer st = new StringTokenizer(partitions, " ");
    	while (st.hasMoreElements())
    	{
    		String part = (String)st.nextElement();
    		parts.add(part);
    	}    	
    }
    public String returnStatusText()
    {
    	return "ROPC Online";
    }
}
