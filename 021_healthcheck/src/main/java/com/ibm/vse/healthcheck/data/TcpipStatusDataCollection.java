/*
 * Collects one TcpipStatusData per TCP/IP partition of a host, keyed by partition name. setHost
 * must run before refresh: it stores the host and splits its space-separated partition list into
 * parts. refresh then fills and stores a data object for each listed partition. returnAllData
 * follows the order of parts, so objects added through addData for unlisted partitions are
 * reachable only through returnData.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class TcpipStatusDataCollection extends CommandData implements UseableDataCollection {
	public static final String copyright_notice = 
	  "Licensed Materials - Property of IBM " +
	  "(C) Copyright IBM Corp. 2004    All Rights Reserved. " +
	  "US Government Users Restricted Rights - Use, duplication or "+ 
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// private fields
	private Hashtable tcpData;
	private ArrayList parts;
	private String partitions = null;
	private VSEHost host;
	
	public TcpipStatusDataCollection() {
		super();
		tcpData = new Hashtable();
		parts = new ArrayList();
	}

	public void refresh(VSESystem connector) throws Throwable {
		filled = false;
		// Without setHost, refresh collects nothing and filled stays false.
		if (partitions == null) return;
		for (int i = 0; i < parts.size(); i++) {
			String part = (String)parts.get(i);
			TcpipStatusData data = new TcpipStatusData();
		    data.setPartition(part);
		  	data.setHostname(host.getHostname());
			data.refresh(connector);
			// A later refresh replaces the stored object for the same partition.
			tcpData.put(part, data);
		}
		filled = true;
	}

	// value returning methods
	public TcpipStatusData returnData(String part) {
		// Hashtable rejects null keys, so a null name returns null here; an unknown name also
		// returns null.
		if (part != null)
			return (TcpipStatusData) tcpData.get(part);
		else
			return null;
	}
	
	// set... methods
	public void addData(Object obj) {
		if (obj instanceof TcpipStatusData) {
			String part = ((TcpipStatusData)obj).getPartition();
			tcpData.put(part, obj);
		}
	}
	
	public void clearData() {
	}
	
	public Class getDataClass() {
		return TcpipStatusData.class;
	}

	public ArrayList returnAllData() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < parts.size(); i++) {
			TcpipStatusData data = returnData((String)parts.get(i));
			if (data != null)
				list.add(data);
		}
		return list;
	}
	
	public Class[] hasPrerequisites() {
		//if there are no other classes that are needed to use this, just return an empty array 
		return new Class[] {com.ibm.vse.healthcheck.data.PartitionData.class};
	}

	public void setHost(VSEHost host) {
		this.host = host;
		partitions = host.getTcpipParts();
		// parse up the string
		StringTokenizer st = new StringTokenizer(partitions, " ");
		while (st.hasMoreElements()) {
			String part = (String)st.nextElement();
			parts.add(part);
		}
	}
	
	public String returnStatusText() {
		return "TCP/IP";
	}

}
// end of class TcpipStatusDataCollection
