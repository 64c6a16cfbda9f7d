package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class is used to store STAT command information for each CICS partition of a host.
 */
public class StatDataCollection extends CommandData implements UseableDataCollection
{
	public static final String copyright_notice= "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
	
	private Hashtable statData;
	private ArrayList parts;
	private String	partitions = null;
	private VSEHost host;
	/**
	 * Defaults to "STAT". Change it with setTransName before refresh, because each StatData copies
	 * the value when it is created.
	 */
	private String transName = "STAT";

	/**
	 * The constructor for Stat Data
	 *
	 */
	public StatDataCollection()
	{
		statData = new Hashtable();
		parts = new ArrayList();
	}	
	
	
	/**
	 * Does nothing; no data is cleared from this collection.
	 */
	public void clearData()
	{
	}

	/**
	 * Sets the Transaction Name used for the STAT requests.
	 * @param tran
	 */
	public void setTransName(String tran)
	{
		transName = tran;
	}

	/**
	 * This method runs all of the STAT commands for all of the partitions.
	 * @param sys
	 * @throws Throwable
	 */
	public void refresh(VSESystem sys) throws Throwable
	{	
		filled=false;
		
		// Without setHost there are no partitions to query; the method returns with filled still
		// false.
		if(partitions==null)	return;
		

		for(int i=0; i<parts.size(); i++)
		{
			// A failure in one partition is printed and skipped, so the others still run. filled
			// still becomes true, and returnData gives null for the skipped partition. Errors
			// other than Exception leave the loop.
			try
			{
				String part = (String)parts.get(i);
				StatData data = new StatData();
				data.setTransName(transName);
				data.setPartition(part);
				data.setHostname(host.getHostname());
				// wait_time, jobClass and lstClass are inherited settings passed on to every
				// partition's request.
				data.setWaitTime(wait_time);
				data.setJobClass(jobClass);
				data.setLstClass(lstClass);
				data.refresh(sys);
				// Keyed by partition name, so a name listed twice keeps only the last result.
				statData.put(part, data);
			}
			catch (Exception e)
			{
				statData.remove(parts.get(i));
				e.printStackTrace();
			}
		}
	
		filled=true;
	}
	
	
	/**
	 * Returns StatData for specific partition
	 * @param String representing partition name
	 */
	public StatData returnData(String parti)
	{	
		// A null key returns null here, because Hashtable.get would throw on it.
		if(parti!=null)
		return (StatData)statData.get(parti);
		return null;
	}


	/**
	 * Method used to update or store data in this Collection
	 * @param Object representing StatData to update
	 */
	public void addData(Object data)
	{
		if(data instanceof StatData)
		{
			// Stored under the partition reported by the StatData. A null partition makes
			// Hashtable.put throw NullPointerException.
			String part = ((StatData)data).getPartition();
			statData.put(part, data);
		}	
	}

	
	/**
	 * returns the classname for this data class type.
	 */
	public Class getDataClass()
	{
		return com.ibm.vse.healthcheck.data.StatData.class;
	}
	

	/**
	 * Returns all StatData already collected, in partition order.
	 * @return - ArrayList representing StatData
	 */
	public ArrayList returnAllData()
	{
		// Follows the partition order taken from the host and skips partitions with no stored
		// data.
		ArrayList list = new ArrayList();
		
		for(int i=0; i<parts.size(); i++)
		{
			StatData data = returnData((String)parts.get(i));
			if(data!=null) list.add(data);
		}

		return list;
	}


	/**
	 * If this class has any prerequisite data classes this method will
	 * return them here.
	 * 
	 * @return - Class[] object containing classes for all possible prerequisite 
	 * data classes.
	 */
	public Class[] hasPrerequisites()
	{
		// PartitionData must be collected first.
		return new Class[]{com.ibm.vse.healthcheck.data.PartitionData.class}; 
	}
	

	/**
	 * Method used to set the host and collect its CICS partitions
	 * @param host
	 */
	public void setHost(VSEHost host)
	{
		this.host = host;
		// A null host throws here. Each call appends to parts without clearing it, so calling
		// setHost twice lists every partition twice.
		partitions = host.getCicsParts();
		
		// Split on single spaces; runs of spaces produce no empty names.
		StringTokenizer st = new StringTokenizer(partitions," ");
		while (st.hasMoreElements()) 
		{
			String part = (String)st.nextElement();
			parts.add(part);
		}
	}
	
	/**
	 * This method is used to get Status of this Class
	 */
	public String returnStatusText()
	{
		return transName;
	}
}
