/*
 * Gathers one TSQueuesData per CICS partition named by the host, keyed by partition name in a
 * Hashtable. setHost must run before refresh: it stores the host and splits its space-separated
 * partition list. Without it, refresh returns at once and filled stays false.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class TSQueuesDataCollection extends CommandData implements UseableDataCollection {

    public static final String copyright_notice = 
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp." ;

	private Hashtable tsqData;
	private ArrayList parts;
	private String partitions = null;
	private VSEHost host;
	
	public TSQueuesDataCollection() {
		super();
		tsqData = new Hashtable();
		parts = new ArrayList();
	}

	public void clearData() {

	}

	/**
	 * Each partition gets a fresh TSQueuesData carrying the host's hostname and transaction. An
	 * Exception for one partition is printed and the loop goes on, so filled ends true even when
	 * some partitions are missing. An entry whose own refresh returned early is still stored, with
	 * its filled flag false. A repeated partition name overwrites its earlier entry.
	 */
	public void refresh(VSESystem system) throws Throwable {
		filled = false;
		if (partitions == null) {
		    return;
		}
		for (int i = 0; i < parts.size(); i++) {
			try {
				String part = (String) parts.get(i);
				TSQueuesData queues = new TSQueuesData();
				queues.setPartition(part);
				queues.setHostname(host.getHostname());
				queues.setTSQTransaction(host.getTSQTransaction());
				queues.refresh(system);
				tsqData.put(part, queues);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		filled = true;
	}

	public TSQueuesData returnData(String value) {
		if (value != null)
			return (TSQueuesData) tsqData.get(value);
		else
			return null;
	}

	/**
	 * Only TSQueuesData objects are accepted, keyed by their partition. returnAllData lists such
	 * an entry only if that partition also appears in parts.
	 */
	public void addData(Object data) {
		if (data instanceof TSQueuesData) {
			String part = ((TSQueuesData) data).getPartition();
			tsqData.put(part, data);
		}
	}

	public Class getDataClass() {
		return TSQueuesData.class;
	}

	public ArrayList returnAllData() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < parts.size(); i++) {
			TSQueuesData queues = returnData((String) parts.get(i));
			if (queues != null)
				list.add(queues);
		}
		return list;
	}

	public Class[] hasPrerequisites() {
		return new Class[] { PartitionData.class };
	}

	public void setHost(VSEHost host) {
		this.host = host;
		partitions = host.getCicsParts();
		// StringTokenizer skips runs of spaces, so doubled spaces yield no empty names. A second
		// setHost call appends to parts rather than replacing it.
		StringTokenizer st = new StringTokenizer(partitions, " ");
		while (st.hasMoreElements()) {
			String part = (String) st.nextElement();
			parts.add(part);
		}
	}

	public String returnStatusText() {
		return "TS Queues";
	}
}
