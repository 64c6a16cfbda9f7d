package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Collects a LibListData object for each CICS and TCP/IP partition of a host,
 * stored by partition name.
 */
public class LibListDataCollection extends CommandData
	implements UseableDataCollection {
	public static final String copyright_notice = "Licensed Materials - Property of Acme Systems Ltd. (C) Copyright Acme Systems Ltd. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems Ltd.";

	/**
	 * Partition names in setHost order, CICS first and then TCP/IP. A name in both host lists
	 * appears twice, and returnAllData then returns its object twice.
	 */
	private ArrayList parts;
	/**
	 * Stays null until setHost runs. In that case refresh returns early and filled stays false.
	 */
	private String partitions=null;
	private Hashtable liblistData=new Hashtable();
	private VSEHost host;

	public LibListDataCollection() {
		super();
		parts=new ArrayList();
	}
	
	public void clearData() {}
	
	/**
	 * refresh data for each partition and store in local hash table
	 */
	public void refresh(VSESystem vse) throws Throwable{
		filled=false;
		
		if (partitions==null){return;} 
			
		for(int i=0; i<parts.size(); i++)
		{
			String part=(String)parts.get(i);
			LibListData data=new LibListData();
			data.setPartition(part);
			data.setHostname(host.getHostname());
			data.setWaitTime(wait_time);
			data.setJobClass(jobClass);
			data.setPowerPassword(powerPwd);
			// An exception here stops the loop. Partitions already done stay in the table and
			// filled stays false.
			data.refresh(vse);
			// Replaces any earlier entry for the same partition name.
			liblistData.put(part, data);
				
		}
		filled=true;		
	}
	
	/**
	 * list which have prerequisites
	 * 
	 * @return class 'PartitionData'
	 */
	public Class[] hasPrerequisites() {
		return new Class[]{PartitionData.class};
	}	
	
	/**
	 * return a LibListData object by partition name
	 * @param partition name ie p2
	 * @return LibListData object for partition or null if not found
	 */
	public LibListData returnData(String partition)
	{
		if(partition!=null)
		{
			return (LibListData)liblistData.get(partition);
		}
			
		return null;
	}

	/**
	 * add liblist dataobject to data collection hashtable
	 */
	public void addData(Object data) {
		// Objects of any other class are ignored silently.
		if(data instanceof LibListData)
		{
			String part=((LibListData) data).getPartition();	//get partition name
			liblistData.put(part,data);				//store data in hashtable
			filled=true;
		}
	}
	
	/**
	 * return the class of the data objects held by this collection
	 */
	public Class getDataClass() {
		return LibListData.class;
	}
	
	/**
	 * iterate through partitions list 
	 * use returnData(part) to get data object
	 * build up collection and return
	 */
	public ArrayList returnAllData()
	{
		ArrayList slavedata=new ArrayList();
		for(int i=0; i<parts.size(); i++)
		{
			// Only names in parts are looked up. Data added through addData for other partitions
			// is not returned, and partitions with no data are skipped.
			LibListData data = returnData((String)parts.get(i));
			if(data!=null)
			{
				slavedata.add(data);
			}
		}
		
		return slavedata;
	}
	
	
	/**
	 * set the host, get partitions from host, build partition list
	 */
	public void setHost(VSEHost host)
	{
		// Names are appended without clearing parts, so a second call lists every partition again.
		this.host=host;
		
		partitions=host.getCicsParts();
		StringTokenizer st=new StringTokenizer(partitions,	" ");
		while(st.hasMoreElements()){
			String part=(String)st.nextElement();
			parts.add(part);
		}
			
		// add tcpip partitions to list
		partitions=host.getTcpipParts();
		st=new StringTokenizer(partitions,	" ");
		while(st.hasMoreElements()){
			String part=(String)st.nextElement();
			parts.add(part);
		}		
	}
	
	public String returnStatusText()
	{
		return "LIBLIST nn";
	}

}
