/*
 * Holds one read-only row of the priority table, with five values exposed by column index 0 to 4:
 * priority, share, partition, POWER job and phase. Edits are ignored. Sort keys are numeric for
 * the two integer columns only.
 */
package com.ibm.vse.healthcheck.plugin;

import com.ibm.vse.utilities.VSETableModelMember;

public class PrtyTableEntry implements VSETableModelMember {
	protected Integer prio,share;
	protected String name,jobname,phase;

	public static int getColumnCount() { return 5;}
	public static String getColumnTitle(int column) {
	    switch (column) {
	    case 0:  return "Priority";
	    case 1:  return "Share";
	    case 2:  return "Partition";
	    case 3:  return "POWER Job";
	    case 4:  return "Phase";
	    // Any index outside 0 to 4 gives null, and getValueAt does the same.
	    default: return null;
	    }
	}

	/**
	 * Writes are dropped, which matches isCellEditable always returning false.
	 */
	public void setValueAt(Object aValue, int column) {}
	public boolean isCellEditable(int columnIndex) {return false;}

	public Object getValueAt(int column) {
	    switch (column) {
	    case 0:  return prio;
	    case 1:  return share;
	    case 2:  return name;
	    case 3:  return jobname;
	    case 4:  return phase;
	    default: return null;
	    }
	}

	/**
	 * Priority and share sort by their integer values, and every other column returns -1.
	 */
	public long getSortValue(int column){
		switch(column){
			case 0: return prio.intValue();
			case 1: return share.intValue();
			default: return -1;
		}
	}

	public PrtyTableEntry(Integer prio,Integer share,String name,String jobname,String phase){
		this.prio = prio;
		this.share = share;
		this.name = name;
		this.jobname = jobname;
		this.phase = phase;
	}
}
