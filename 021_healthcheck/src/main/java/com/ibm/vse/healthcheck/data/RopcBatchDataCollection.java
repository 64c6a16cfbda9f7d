/*
 * Collects batch option data for every partition named by one host, keeping one RopcBatchData per
 * partition in a table keyed by partition name. setHost must be called before refresh(). It stores
 * the host and splits its partition string into the list, and refresh() then builds, fills and
 * stores a fresh object for each name using the host's job class and password. returnAllData
 * follows the order of that list.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class RopcBatchDataCollection extends CommandData implements
		UseableDataCollection {

	public static final String copyright_notice = "Licensed Materials - Property of Acme "
			+ "(C) Copyright Acme Corp. 2004 "
			+ "   All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	// Fields
	private ArrayList parts;

	private String partitions = null;

	// ROPC data keyed by partition name.
	private Hashtable ropcData;

	private VSEHost host;

	// CTOR
	public RopcBatchDataCollection() {
		ropcData = new Hashtable();
		parts = new ArrayList();
	}

	public void clearData() {
	}

	public void refresh(VSESystem conn) throws Throwable {
		this.filled = false;

		// No host has been set, so there are no partitions to query.
		if (partitions == null)
			return;

		// Entries are overwritten by name and never removed. If one refresh throws, the loop stops
		// with the earlier partitions already stored and filled left false.
		for (int i = 0; i < parts.size(); i++) {
			String tmp = (String) parts.get(i);

			RopcBatchData ropcBatchData = new RopcBatchData();
			ropcBatchData.setPartition(tmp);
			ropcBatchData.setHostname(host.getHostname());
			ropcBatchData.setJobClass(host.getJobClass());
			ropcBatchData.setPowerPassword(host.getPowerPassword());
			ropcBatchData.refresh(conn);

			Object o = ropcBatchData;
			ropcData.put(tmp, o);
		}
		this.filled = true;
	}

	public Class[] hasPrerequisites() {
		Class[] c = new Class[1];
		c[0] = PartitionData.class;
		return c;
	}

	//
	// Return the data for one partition.
	public RopcBatchData returnData(String partname) {
		// Hashtable throws NullPointerException on a null key, so a null name returns null here
		// instead.
		if (partname == null)
			return null;
		return (RopcBatchData) ropcData.get(partname);
	}

	public void addData(Object o) {
		if (o instanceof RopcBatchData) {
			RopcBatchData tmpObj = (RopcBatchData) o;
			String partname = tmpObj.getPartition();
			// Replaces any entry with the same partition name. Objects of any other type are
			// ignored and leave filled unchanged.
			ropcData.put(partname, o);
			this.filled = true;
		}

	}

	public Class getDataClass() {
		return RopcBatchData.class;
	}

	//
	// Return all of the data.
	public ArrayList returnAllData() {
		ArrayList tmpObj = new ArrayList();

		// Partitions without data are skipped.
		for (int i = 0; i < parts.size(); i++) {
			RopcBatchData tmp = returnData((String) parts.get(i));
			if (tmp != null)
				tmpObj.add(tmp);
		}
		return tmpObj;
	}

	// Stores the host and splits its blank-separated partition list.
	public void setHost(VSEHost inHost) {
		host = inHost;
		partitions = host.getCicsParts();

		StringTokenizer st = new StringTokenizer(partitions, " ");
		while (st.hasMoreElements()) {
			String tmp = (String) st.nextElement();
			// Names are appended without clearing the list, so a repeated name is queried twice
			// and returned twice by returnAllData.
			parts.add(tmp);
		}
	}

	public String returnStatusText() {
		return "ROPC Batch";
	}

}
