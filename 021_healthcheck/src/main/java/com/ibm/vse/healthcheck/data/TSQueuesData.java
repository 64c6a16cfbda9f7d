/*
 * Collects the TS queues of one CICS partition as a table of TSQueue entries read by index.
 * Callers set the partition, and optionally the transaction, before refresh. refresh first loads a
 * MapPartitionData to find the job for that partition and stops if none is found. Otherwise it
 * runs a TSQueues reader for the system and partition and takes its queue vector. Indexed getters
 * return empty strings or -1 for indexes outside the table, while indexed setters grow it as
 * needed.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.system.TSQueues;
import com.ibm.vse.system.utils.TSQueue;

import java.util.Vector;

public class TSQueuesData extends CommandData {

    public static final String copyright_notice = 
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp." ;

	private String partition = "";
	/**
	 * This is only a default: refresh overwrites cicsJob with the job looked up for the partition,
	 * so a value from setCicsJob does not survive a refresh.
	 */
	private String cicsJob = "HEALTHTS";
	private String hostname = "";
	/**
	 * This name is passed to TSQueues.setTransactionName in refresh unless setTSQTransaction
	 * replaces it first.
	 */
	private String tsqTransaction = "CHKT";
	private Vector vQueues = new Vector();

	public int getNameCount() {
		return vQueues.size();
	}

	public int getHexnameCount() {
		return vQueues.size();
	}

	public int getItemsCount() {
		return vQueues.size();
	}

	public int getUsedStorageCount() {
		return vQueues.size();
	}

	public int getMainAuxCount() {
		return vQueues.size();
	}

	public int getMaxlenCount() {
		return vQueues.size();
	}

	public int getMinlenCount() {
		return vQueues.size();
	}

	/**
	 * An out-of-range index, negative included, returns a neutral value instead of throwing: an
	 * empty string for text fields and -1 for numeric ones. The other six getters do the same.
	 */
	public String getName(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).name;
		else
			return "";
	}

	public String getHexname(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).hexname;
		else
			return "";
	}

	public int getItems(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).items;
		else
			return -1;
	}

	public int getUsedStorage(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).usedstor;
		else
			return -1;
	}
	public String getMainAux(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).mainaux;
		else
			return "";
	}

	public int getMinlen(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).minlen;
		else
			return -1;
	}

	public int getMaxlen(int i) {
		if (i >= 0 && i < vQueues.size())
			return ((TSQueue) vQueues.elementAt(i)).maxlen;
		else
			return -1;
	}

	/**
	 * Uses the same grow-on-demand steps as the other setters. setSize pads with nulls, and the
	 * target slot gets a TSQueue with empty strings and -1 numbers before the field is set.
	 * Padding slots in between stay null.
	 */
	public void setName(String value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).name = value;
	}

	public void setHexname(String value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).hexname = value;
	}

	public void setItems(int value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).items = value;
	}

	public void setUsedStorage(int value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).usedstor = value;
	}
	public void setMainAux(String value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).mainaux = value;
	}


	public void setMinlen(int value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).minlen = value;
	}

	public void setMaxlen(int value, int i) {
		if (vQueues.size() <= i)
			vQueues.setSize(i + 1);
		if (vQueues.elementAt(i) == null)
			vQueues.setElementAt(new TSQueue("", "", -1, -1, "", -1, -1), i);
		((TSQueue) vQueues.elementAt(i)).maxlen = value;
	}

	public void setPartition(String partition) {
		this.partition = partition;
	}

	public void setCicsJob(String cicsJob) {
		this.cicsJob = cicsJob;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getPartition() {
		return partition;
	}

	public String getCicsJob() {
		return cicsJob;
	}

	public String getHostname() {
		return hostname;
	}

	public TSQueuesData() {
		super();
	}

	public void setTSQTransaction(String trans) {
		this.tsqTransaction = trans;
	}

	/**
	 * filled is cleared first and set again only at the end, so both the early return below and
	 * any exception leave it false.
	 */
	public void refresh(VSESystem system) throws Throwable {
		filled = false;
		MapPartitionData map = new MapPartitionData();
		map.refresh(system);
		// The partition's index in the map is the key for the job lookup, and cicsJob is replaced
		// by whatever that lookup returns.
		int p = map.returnPartitionIndex(partition);
		cicsJob = map.returnPowerJob(p);
		if (VSEHealth.getFunctionTrace()) {
		    System.out.println("-> TSQueuesData.refresh(): partition = " + partition + ", index = " + p + ", cicsJob = " + cicsJob);
		}
		// A null, empty or NONE job name, matched in any letter case through toUpperCase, ends the
		// refresh with only a console message. vQueues keeps its previous contents and filled
		// stays false.
		if (cicsJob == null || cicsJob.length() == 0 || cicsJob.toUpperCase().equals("NONE")) {
			System.out.println("*** Error: cannot determine CICS job name in class TSQueuesData!");
			return;
		}
		// Only the system and partition go to the reader, and the queue vector it returns replaces
		// vQueues whole.
		TSQueues tsq = new TSQueues( system,  partition);
		tsq.setTransactionName(tsqTransaction);
		tsq.refresh();
		vQueues = tsq.getTSQueues();
		filled = true;
	}
}
