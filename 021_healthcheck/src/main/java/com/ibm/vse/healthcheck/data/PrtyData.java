/*
 * Turns parsed priority command records into an indexed list of partition name, share and derived
 * priority number, which PartitionData matches against its rows. The constructor walks the records
 * in order and numbers priority groups from 1. Each partition without a share opens a group of its
 * own, while all partitions with a share join one shared group, numbered where the first of them
 * appears. Indexed getters return defaults for out-of-range indices, and setters grow the list on
 * demand.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.system.utils.PrtyCmdData;

import java.util.Vector;

public class PrtyData {
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004"+
	"    All Rights Reserved. US Government Users Restricted Rights "+
	"- Use, duplication or disclosure restricted by GSA ADP "+
	"Schedule Contract with Sample Vendor.";
	
	Vector entries = new Vector();
	
	private class PrtyEntry {
		public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004"+
		"    All Rights Reserved. US Government Users Restricted Rights "+
		"- Use, duplication or disclosure restricted by GSA ADP "+
		"Schedule Contract with Sample Vendor.";
		String partitionname;
		Integer share, priority;
		
		public PrtyEntry(String p, Integer s, Integer pri) {
			partitionname = p;
			share = s;
			priority = pri;
		}
		public String getPartitionName() { return partitionname; }
		public Integer getShare() { return share; }
		public Integer getPriority() { return priority; }
	}    
	
	/**
	 * Example: records A (no share), B (share), C (no share), D (share) yield priorities 1, 2, 3,
	 * 2, with shares null, B's, null and D's.
	 */
	public PrtyData(Vector commands) {              
		// k is the highest group number handed out so far.
		int k=0;
		
		// Number of the priority group shared by all partitions with a share; 0 until the first
		// of them opens it.
		int share_grp = 0;
		for(int i=0; i<commands.size(); i++) {
			PrtyCmdData cmd = (PrtyCmdData) commands.elementAt(i);
			String partitionname = cmd.getPartitionName();
			Integer priority;
			Integer share;
			
			if(cmd.getShare()==null) { // no share - each partition has own priority group
				k++;
				priority = new Integer(k);
				share=null;
			}
			else
			{
				if(share_grp == 0) {     // first partition with share - new priority group
					k++;
					share_grp = k;
				}
				// share - partition has same priority group as the other partitions
				priority = new Integer(share_grp);
				try {
					// If the share cannot be converted to an Integer, the error is printed and 100
					// is used instead.
					share = new Integer(cmd.getShare());
				} catch(Exception e) {
					System.out.println("*** e = " + e.getMessage());
					share = new Integer(100);
				}
			}
			PrtyEntry prt = new PrtyEntry(partitionname, share, priority);
			// Entries keep the order of the input records.
			entries.addElement(prt);
		}
	}
	
	/**
	 * An index out of range yields an empty name here and 0 from the share and priority getters.
	 */
	public String getPartitionName(int ix) {
		if ((ix >= 0) && (ix < (entries.size()))) {
			return ((PrtyEntry)entries.elementAt(ix)).getPartitionName();
		}
		return "";
	}
	public Integer getPartitionShare(int ix) {
		if ((ix >= 0) && (ix < (entries.size()))) {
			return ((PrtyEntry)entries.elementAt(ix)).getShare();
		}
		return new Integer(0);
	}
	public Integer getPartitionPriority(int ix) {
		if ((ix >= 0) && (ix < (entries.size()))) {
			return ((PrtyEntry)entries.elementAt(ix)).getPriority();
		}
		return new Integer(0);
	}
	
	public int getPartitionNameCount() { return entries.size(); }
	public int getPartitionShareCount() { return entries.size(); }
	public int getPartitionPriorityCount() { return entries.size(); }
	
	/**
	 * Entries created by a setter start with name "", share 0 and priority 0, while constructor
	 * entries for unshared partitions keep a null share.
	 */
	public void setPartitionName(String name, int count) {
		if(entries.size()<=count)entries.setSize(count+1);
		if(entries.elementAt(count)==null) entries.setElementAt(new PrtyEntry("", new Integer(0), new Integer(0)), count);
		((PrtyEntry)entries.elementAt(count)).partitionname = name;
	}
	public void setPartitionShare(Integer share, int count) {
		if(entries.size()<=count)entries.setSize(count+1);
		if(entries.elementAt(count)==null) entries.setElementAt(new PrtyEntry("", new Integer(0), new Integer(0)), count);
		((PrtyEntry)entries.elementAt(count)).share = share;
	}
	public void setPartitionPriority(Integer priority, int count) {
		if(entries.size()<=count)entries.setSize(count+1);
		if(entries.elementAt(count)==null) entries.setElementAt(new PrtyEntry("", new Integer(0), new Integer(0)), count);
		((PrtyEntry)entries.elementAt(count)).priority = priority;
	}
	
}
