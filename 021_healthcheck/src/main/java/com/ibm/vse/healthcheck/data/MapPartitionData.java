package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.MapClass;
import com.ibm.vse.system.MapPartition;
import com.ibm.vse.system.utils.ClassInfo;

import java.util.Vector;

/**
 * Class providing data for the partitions.</br>
 * Contains an inner class which will hold all data
 * for a given partition.
 */
public class MapPartitionData extends CommandData implements UseableCommandData {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Holds one PartitionDataInner per partition, standard ones first and then any dynamic ones
	 * appended by refresh. Every index-based getter, setter and count method works on this vector.
	 */
	private Vector vData;
	/**
	 * Names of the twelve standard partitions. The constructor creates one entry per name in this
	 * order, so indexes 0 to 11 map to these names until a setter renames them.
	 */
	private String[] part = {"BG","F1","F2","F3","F4","F5","F6","F7","F8","F9","FA","FB"};
	
	/**
	 * Public constructor populating the vector with partition data objects
	 * for the standard partitions.
	 */
	public MapPartitionData() {
		// The vector is filled at construction, so getters for indexes 0 to 11 work before any
		// refresh and return null strings and zero numbers.
		vData = new Vector();
		for (int i = 0; i < part.length; i++) {
			PartitionDataInner data = new PartitionDataInner(part[i]);
			vData.add(data);
		}
	}
	
	/**
	 * Private inner class to hold partition data.
	 */
	private class PartitionDataInner {
		
		public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
		String partitionName;
		
		String jobNumber;
		
		long pfixAboveActual;
		
		long pfixAboveLimit;
		
		long pfixBelowActual;
		
		long pfixBelowLimit;
		
		String phaseName;
		
		String powerJob;
		
		String space;
		
		long spaceGetvis;
		
		String status;
		
		long virtualAllocExecGetvis;
		
		long virtualAllocExecSize;
		
		long virtualAllocGetvis;
		
		long virtualAllocSize;
		
		long virtualAllocVirtual;
	
		String VSEJob;
		
		/**
		 * Only the name is set. All other fields stay null or zero until refresh or a setter
		 * writes them.
		 */
		public PartitionDataInner(String partition) {
			this.partitionName = partition;
		}
		
		/**
		 * Queries one partition by partitionName through a fresh MapPartition and copies its
		 * values. If mapp.refresh() throws, no field changes and the exception goes to the caller.
		 */
		public void refresh(VSESystem system) throws Throwable {
			
			MapPartition mapp = new MapPartition(system, partitionName);
			mapp.refresh();
			jobNumber = mapp.getJobNumber();
			pfixAboveActual = mapp.getPfixAboveActual();
			pfixAboveLimit = mapp.getPfixAboveLimit();
			pfixBelowActual = mapp.getPfixBelowActual();
			pfixBelowLimit = mapp.getPfixBelowLimit();
			phaseName = mapp.getPhaseName();
			powerJob = mapp.getPowerJob();
			space = mapp.getSpace();
			spaceGetvis = mapp.getSpaceGetvis();
			status = mapp.getStatus();
			// The argument to getVirtualAlloc decides which value lands in which field. Swapping
			// two of these lines swaps the stored values without any error.
			virtualAllocExecGetvis = mapp.getVirtualAlloc(MapPartition.ALLOC_EXEC_GETVIS);
			virtualAllocExecSize = mapp.getVirtualAlloc(MapPartition.ALLOC_EXEC_SIZE);
			virtualAllocGetvis = mapp.getVirtualAlloc(MapPartition.ALLOC_GETVIS);
			virtualAllocSize = mapp.getVirtualAlloc(MapPartition.ALLOC_SIZE);
			virtualAllocVirtual = mapp.getVirtualAlloc(MapPartition.ALLOC_VIRTUAL);
			VSEJob = mapp.getVSEJob();
			
		}
		
	}
	
	/**
	 * Method returning <tt>jobNumber</tt> for the partition specified
	 * by index. For index property see {@link #setJobNumber(String, int) setJobNumber}.
	 * @param index int representing index of the partition for which 
	 * <tt>jobNumber</tt> shall be returned.
	 * @return String containing JOB-number.
	 */
	public String getJobNumber(int index) {
		// An index outside the vector yields "" instead of an exception. The other String getters
		// do the same, and the numeric ones return -1. A slot added by a setter's growth holds an
		// entry with null strings and zero numbers. A String field that was never filled returns
		// null, not "".
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).jobNumber;
		}
		return "";
	}

	/**
	 * Returns property <tt>partition</tt> for partition specified by
	 * argument <tt>index</tt>.
	 * @param index int representing index of the partition for which
	 * <tt>partition</tt> shall be returned.
	 * @return String representing a partition. 
	 */
	public String getPartition(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).partitionName;
		}
		return "";
	}

	/**
	 * Method returning <tt>pfixAboveActual</tt> for the partition specified
	 * by index. For index property see {@link #setPfixAboveActual(long, int) setPfixAboveActual}.
	 * @param index int representing index of the partition for which 
	 * <tt>pfixAboveActual</tt> shall be returned.
	 * @return long representing <tt>pfixAboveActual</tt> of specified
	 * partition.
	 */
	public long getPfixAboveActual(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).pfixAboveActual;
		}
		// -1 comes back for an index outside the vector, so a stored -1 cannot be told apart from
		// a missing partition.
		return -1;
	}

	/**
	 * Method returning <tt>pfixAboveLimit</tt> for the partition specified
	 * by index. For index property see {@link #setPfixAboveLimit(long, int) setPfixAboveLimit}.
	 * @param index int representing index of the partition for which 
	 * <tt>pfixAboveLimit</tt> shall be returned.
	 * @return long representing <tt>pfixAboveLimit</tt> of specified
	 * partition.
	 */
	public long getPfixAboveLimit(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).pfixAboveLimit;
		}
		return -1;
	}

	/**
	 * Method returning <tt>pfixBelowActual</tt> for the partition specified
	 * by index. For index property see {@link #setPfixBelowActual(long, int) setPfixBelowActual}.
	 * @param index int representing index of the partition for which 
	 * <tt>pfixBelowActual</tt> shall be returned.
	 * @return long representing <tt>pfixBelowActual</tt> of specified
	 * partition.
	 */
	public long getPfixBelowActual(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).pfixBelowActual;
		}
		return -1;
	}

	/**
	 * Method returning <tt>pfixBelowLimit</tt> for the partition specified
	 * by index. For index property see {@link #setPfixBelowLimit(long, int) setPfixBelowLimit}.
	 * @param index int representing index of the partition for which 
	 * <tt>pfixBelowLimit</tt> shall be returned.
	 * @return long representing <tt>pfixBelowLimit</tt> of specified
	 * partition.
	 */
	public long getPfixBelowLimit(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).pfixBelowLimit;
		}
		return -1;
	}
	
	/**
	 * Method returning <tt>phaseName</tt> for the partition specified
	 * by index. For index property see {@link #setPhaseName(String, int) setPhaseName}.
	 * @param index int representing index of the partition for which 
	 * <tt>phaseName</tt> shall be returned.
	 * @return String representing <tt>phaseName</tt> of specified
	 * partition.
	 */
	public String getPhaseName(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).phaseName;
		}
		return "";
	}

	/**
	 * Method returning <tt>powerJob</tt> for the partition specified
	 * by index. For index property see {@link #setPowerJob(String, int) setPowerJob}.
	 * @param index int representing index of the partition for which 
	 * <tt>powerJob</tt> shall be returned.
	 * @return String containing powerJob.
	 */
	public String getPowerJob(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).powerJob;
		}
		return "";
	}
	
	/**
	 * Method returning <tt>space</tt> for the partition specified
	 * by index. For index property see {@link #setSpace(String, int) setSpace}.
	 * @param index int representing index of the partition for which 
	 * <tt>space</tt> shall be returned.
	 * @return String containing space.
	 */
	public String getSpace(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).space;
		}
		return "";
	}

	/**
	 * Method returning <tt>spaceGetvis</tt> for the partition specified
	 * by index. For index property see {@link #setSpaceGetvis(long, int) setSpaceGetvis}.
	 * @param index int representing index of the partition for which 
	 * <tt>spaceGetvis</tt> shall be returned.
	 * @return long value of spaceGetvis.
	 */
	public long getSpaceGetvis(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).spaceGetvis;
		}
		return -1;
	}

	/**
	 * Method returning <tt>status</tt> for the partition specified
	 * by index. For index property see {@link #setStatus(String, int) setStatus}.
	 * @param index int representing index of the partition for which 
	 * <tt>status</tt> shall be returned.
	 * @return String containing status information.
	 */
	public String getStatus(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).status;
		}
		return "";
	}
	
	/**
	 * Method returning <tt>virtualAllocExecGetvis</tt> for the partition specified
	 * by index. For index property see 
	 * {@link #setVirtualAllocExecGetvis(long, int) setVirtualAllocExecGetvis}.
	 * @param index int representing index of the partition for which 
	 * <tt>virtualAllocExecGetvis</tt> shall be returned.
	 * @return long value of virtualAllocExecGetvis.
	 */
	public long getVirtualAllocExecGetvis(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).virtualAllocExecGetvis;
		}
		return -1;
	}

	/**
	 * Method returning <tt>virtualAllocExecSize</tt> for the partition specified
	 * by index. For index property see 
	 * {@link #setVirtualAllocExecSize(long, int) setVirtualAllocExecSize}.
	 * @param index int representing index of the partition for which 
	 * <tt>virtualAllocExecSize</tt> shall be returned.
	 * @return long value of virtualAllocExecSize.
	 */
	public long getVirtualAllocExecSize(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).virtualAllocExecSize;
		}
		return -1;
	}

	/**
	 * Method returning <tt>virtualAllocGetvis</tt> for the partition specified
	 * by index. For index property see {@link #setVirtualAllocGetvis(long, int) 
	 * setVirtualAllocGetvis}.
	 * @param index int representing index of the partition for which 
	 * <tt>virtualAllocGetvis</tt> shall be returned.
	 * @return long value of virtualAllocGetvis.
	 */
	public long getVirtualAllocGetvis(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).virtualAllocGetvis;
		}
		return -1;
	}

	/**
	 * Method returning <tt>virtualAllocSize</tt> for the partition specified
	 * by index. For index property see {@link #setVirtualAllocSize(long, int) 
	 * setVirtualAllocSize}.
	 * @param index int representing index of the partition for which 
	 * <tt>virtualAllocSize</tt> shall be returned.
	 * @return long value of virtualAllocSize.
	 */
	public long getVirtualAllocSize(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).virtualAllocSize;
		}
		return -1;
	}

	/**
	 * Method returning <tt>virtualAllocVirtual</tt> for the partition specified
	 * by index. For index property see {@link #setVirtualAllocVirtual(long, int) 
	 * setVirtualAllocVirtual}.
	 * @param index int representing index of the partition for which 
	 * <tt>virtualAllocVirtual</tt> shall be returned.
	 * @return long value of virtualAllocVirtual.
	 */
	public long getVirtualAllocVirtual(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).virtualAllocVirtual;
		}
		return -1;
	}
	
	/**
	 * Method returning <tt>VSEJob</tt> for the partition specified
	 * by index. For index property see {@link #setVSEJob(String, int) 
	 * setVSEJob}.
	 * @param index int representing index of the partition for which 
	 * <tt>VSEJob</tt> shall be returned.
	 * @return String value of VSEJob.
	 */
	public String getVSEJob(int index) {
		if (index >= 0 && index < vData.size()) {
			return ((PartitionDataInner)vData.elementAt(index)).VSEJob;
		}
		return "";
	}

	/**
	 * Every ...Count method returns the same vector size, counting standard and dynamic partitions
	 * alike.
	 */
	public int getJobNumberCount() {
		return vData.size();
	}

	public int getPartitionCount() {
		return vData.size();
	}

	public int getPfixAboveActualCount() {
		return vData.size();
	}
	
	public int getPfixAboveLimitCount() {
		return vData.size();
	}
	
	public int getPfixBelowActualCount() {
		return vData.size();
	}
	
	public int getPfixBelowLimitCount() {
		return vData.size();
	}

	public int getPhaseNameCount() {
		return vData.size();
	}

	public int getPowerJobCount() {
		return vData.size();
	}

	public int getSpaceCount() {
		return vData.size();
	}
	
	public int getSpaceGetvisCount() {
		return vData.size();
	}
	
	public int getStatusCount() {
		return vData.size();
	}
	
	public int getVirtualAllocExecGetvisCount() {
		return vData.size();
	}
	
	public int getVirtualAllocExecSizeCount() {
		return vData.size();
	}
	
	public int getVirtualAllocGetvisCount() {
		return vData.size();
	}
	
	public int getVirtualAllocSizeCount() {
		return vData.size();
	}
	
	public int getVirtualAllocVirtualCount() {
		return vData.size();
	}

	public int getVSEJobCount() {
		return vData.size();
	}

	/**
	 * Setters grow the vector to index + 1 when needed. Every slot between the old size and index
	 * gets a new entry. A new entry has partition name "" until
	 * setPartition is called. A negative index throws from elementAt.
	 */
	private PartitionDataInner entryAt(int index) {
		while (vData.size() <= index) {
			vData.add(new PartitionDataInner(""));
		}
		return (PartitionDataInner)vData.elementAt(index);
	}

	public void setJobNumber(String value, int index) {
		
		entryAt(index).jobNumber = value;
	}

	/**
	 * Renaming an entry changes what returnPartitionIndex finds. For indexes 0 to 11 it also
	 * changes which partition the next refresh queries.
	 */
	public void setPartition(String value, int index) {
		
		entryAt(index).partitionName = value;
	}

	public void setPfixAboveActual(long value, int index) {
		
		entryAt(index).pfixAboveActual = value;
	}

	public void setPfixAboveLimit(long value, int index) {
		
		entryAt(index).pfixAboveLimit = value;
	}

	public void setPfixBelowActual(long value, int index) {
		
		entryAt(index).pfixBelowActual = value;
	}

	public void setPfixBelowLimit(long value, int index) {
		
		entryAt(index).pfixBelowLimit = value;
	}

	public void setPhaseName(String value, int index) {
		
		entryAt(index).phaseName = value;
	}

	public void setPowerJob(String value, int index) {
		
		entryAt(index).powerJob = value;
	}

	public void setSpace(String value, int index) {
		
		entryAt(index).space = value;
	}

	public void setSpaceGetvis(long value, int index) {
		
		entryAt(index).spaceGetvis = value;
	}

	public void setStatus(String value, int index) {
		
		entryAt(index).status = value;
}

	public void setVirtualAllocExecGetvis(long value, int index) {
		
		entryAt(index).virtualAllocExecGetvis = value;
	}

	public void setVirtualAllocExecSize(long value, int index) {
		
		entryAt(index).virtualAllocExecSize = value;
	}

	public void setVirtualAllocGetvis(long value, int index) {
		
		entryAt(index).virtualAllocGetvis = value;
	}

	public void setVirtualAllocSize(long value, int index) {
		
		entryAt(index).virtualAllocSize = value;
	}

	public void setVirtualAllocVirtual(long value, int index) {
		
		entryAt(index).virtualAllocVirtual = value;
	}
	
	public void setVSEJob(String value, int index) {
		
		entryAt(index).VSEJob = value;
	}

	/**
	 * Rebuilds the data in two passes. The standard partitions are refreshed in place, then
	 * dynamic partitions found through MAP class data are appended. filled is cleared first and
	 * set again only at the end, so an exception from MapClass leaves filled false while the
	 * standard entries already hold new values.
	 */
	public void refresh(VSESystem system) throws Throwable {
		
		filled = false;
		
		//first fill only the 12 standard partitions
		if (vData.size() > 12) {
			// Entries from an earlier refresh that lie past index 11 are dropped here, whether
			// they were dynamic partitions or slots added by setters. Without this, dynamic
			// partitions would be appended a second time. The 12 must equal the length of part.
			vData.setSize(12);
		}
		
		//refresh each partition
		for (int i = 0; i < vData.size(); i++) {
			PartitionDataInner pdi = (PartitionDataInner)vData.elementAt(i);
			// Only Exception is caught, so an Error still aborts refresh. A partition that fails
			// keeps its previous values, or null strings and zero numbers if it was never
			// refreshed, and the loop goes on.
			try {
				pdi.refresh(system);
			} 
			catch (Exception e) {
				System.out.println("*** Exception in MapPartitionData.refresh(), partition = " + pdi.partitionName + "\n*** " + e.getMessage());
			}
		}
		
		//check for dynamic partitions
		MapClass mc = new MapClass(system, "ALL");
		mc.refresh();
		Vector vClasses = mc.getClassInfos();
		for (int i = 0; i <vClasses.size(); i++) {
			ClassInfo inf = (ClassInfo)vClasses.elementAt(i);
			// Classes whose a_part is not above zero add no entries. For the rest, m_part IDs are
			// generated. k + 1 makes the number passed to returnPartitionID start at 1, so m_part
			// 3 gives 1, 2 and 3.
			if ((inf.a_part > 0)) {
				for (int k = 0; k < inf.m_part; k++) {
					try {
						PartitionDataInner partitionData = new PartitionDataInner(returnPartitionID(inf.classname, k + 1));
						partitionData.refresh(system);
						// The entry is added only after its refresh succeeded. A failing dynamic
						// partition therefore leaves no gap, and the ones after it move down one
						// index.
						vData.add(partitionData);
					}
					catch (Exception e) {
						//skip dynamic partitions that cannot be refreshed
					}
						
				}
			}
		}
		
		filled = true;
	}
	
	public String returnStatusText() {
		return "MAP nn";
	}
	
	/**
	 * Returns the first entry whose name equals p, or -1 if none matches. p must not be null.
	 * Setter-created entries that were never named match "".
	 */
	public int returnPartitionIndex(String p) {
		for (int i = 0; i < vData.size(); i++) {
			PartitionDataInner pdata = (PartitionDataInner)vData.elementAt(i);
			if (p.equals(pdata.partitionName)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Unlike getPowerJob, there is no range check. An index outside the vector throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String returnPowerJob(int index) {
		PartitionDataInner pdata = (PartitionDataInner)vData.elementAt(index);
		return pdata.powerJob;
	} 
	
	/**
	 * Like returnPowerJob, this has no range check and throws for an index outside the vector.
	 */
	public String returnVSEJob(int index) {
		PartitionDataInner pdata = (PartitionDataInner)vData.elementAt(index);
		return pdata.VSEJob;
	}
	
}
