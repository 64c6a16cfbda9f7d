/*
 * Holds MAP CLASS results as two parallel tables, one of ClassInfo records for classes and one of
 * PartitionInfo records for partitions, each read by index. refresh() fills both tables from a
 * MapClass query on a VSESystem and records their counts. Each indexed getter reads one field of
 * the record at a position, and every count getter of a table returns the count stored by the last
 * refresh. The setters write one field at a time and grow the table on demand, creating a blank
 * record in an empty slot first. The inherited filled flag is false while a refresh is in
 * progress.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.MapClass;
import com.ibm.vse.system.utils.ClassInfo;
import com.ibm.vse.system.utils.PartitionInfo;

import java.util.Vector;

public class MapClassData extends CommandData implements UseableCommandData 
{

	public static final String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems.";
	/**
	 * One ClassInfo per class, addressed by position; refresh() replaces the whole vector with the
	 * one MapClass returns.
	 */
	private Vector classInfos = new Vector();
	private Vector partitionInfos = new Vector();
	/**
	 * Class count from the last refresh; the setters never change it, so it can differ from
	 * classInfos.size() after they grow the vector.
	 */
	private int numClasses;
	private int numPartitions;
	
	public MapClassData() {
		 super();
	}
	
	/**
	 * Vector.get throws for an index outside 0..size-1, and an empty padded slot gives a
	 * NullPointerException on the field read.
	 */
	public long getA_part(int i) {
		
		return ((ClassInfo) classInfos.get(i)).a_part;
	}

	public String getClassname(int i) {
	
		return ((ClassInfo) classInfos.get(i)).classname;
	}
	
	public long getGetvis(int i) {

		return ((ClassInfo) classInfos.get(i)).getvis;
	}
	
	public long getM_part(int i) {
		
		return ((ClassInfo) classInfos.get(i)).m_part;
	}
	
	public long getSpgetv(int i) {
	
		return ((ClassInfo) classInfos.get(i)).spgetv;
	}
	
	public long getVAddr(int i) {
		
		return ((ClassInfo) classInfos.get(i)).vaddr;
	}
	
	public long getVSize(int i) {
		
		return ((ClassInfo) classInfos.get(i)).vsize;
	}
	
	/**
	 * Every class-side count returns the same number, so a caller looping over any per-class field
	 * uses one bound for all seven.
	 */
	public int getA_partCount() {
		return numClasses;
	}
	
	public int getClassnameCount() {
		return numClasses;
	}
	
	public int getGetvisCount() {
		return numClasses;
	}
	
	public int getM_partCount() {
		return numClasses;
	}
	
	public int getSpgetvCount() {
		return numClasses;
	}
	
	public int getVAddrCount() {
		return numClasses;
	}
	
	public int getVSizeCount() {
		return numClasses;
	}
	
	/**
	 * Partition getters follow the class pattern, reading one PartitionInfo field at position i.
	 */
	public String getJobNumber(int i) {
	
		return ((PartitionInfo) partitionInfos.get(i)).jobNumber;
	}
	
	public String getPartition(int i) {
	
		return ((PartitionInfo) partitionInfos.get(i)).partition;
	}
	
	public long getPfixAboveActual(int i) {
	
		return ((PartitionInfo) partitionInfos.get(i)).pfixAboveActual;
	}
	
	public long getPfixAboveLimit(int i) {
	
		return ((PartitionInfo) partitionInfos.get(i)).pfixAboveLimit;
	}
	
	public long getPfixBelowActual(int i) {
	
		return ((PartitionInfo) partitionInfos.get(i)).pfixBelowActual;
	}
	
	public long getPfixBelowLimit(int i) {
	
		return ((PartitionInfo) partitionInfos.get(i)).pfixBelowLimit;
	}

	public String getPowerJob(int i) {

		return ((PartitionInfo) partitionInfos.get(i)).powerJob;
	}
	
	/**
	 * Every partition-side count returns numPartitions, the value stored by the last refresh.
	 */
	public int getJobNumberCount() {
		return numPartitions;
	}
	
	public int getPartitionCount() {
		return numPartitions;
	}
	
	public int getPfixAboveActualCount() {
		return numPartitions;
	}
	
	public int getPfixAboveLimitCount() {
		return numPartitions;
	}
	
	public int getPfixBelowActualCount() {
		return numPartitions;
	}
	
	public int getPfixBelowLimitCount() {
		return numPartitions;
	}
	
	public int getPowerJobCount() {
		return numPartitions;
	}
	
	/**
	 * With an empty vector and i = 3, setSize(4) pads positions 0..3 with null, then slot 3 gets a
	 * blank ClassInfo and only a_part is set; slots 0..2 stay null until written. A negative i
	 * makes elementAt throw.
	 */
	public void setA_part(long value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).a_part = value;
	}	

	/**
	 * Despite its get prefix, this stores value as the classname of the record at i, growing the
	 * vector the same way as the other setters.
	 */
	public void getClassname(String value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).classname = value;
	}
	
	public void setGetvis(long value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).getvis = value;
	}
	
	public void setM_part(long value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).m_part = value;
	}
	
	public void setSpgetv(long value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).spgetv = value;
	}
	
	public void setVAddr(long value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).vaddr = value;
	}
	
	public void setVSize(long value, int i) {
		if (classInfos.size() <= i) {
			classInfos.setSize(i+1);
		}
		if (classInfos.elementAt(i) == null) {
			classInfos.setElementAt(new ClassInfo("",0,0,0,0,0,0),i);
		}
		((ClassInfo) classInfos.elementAt(i)).vsize = value;
	}
	
	/**
	 * Partition setters use the same grow-then-fill steps, with a blank PartitionInfo of empty
	 * strings and zeros.
	 */
	public void setJobNumber(String value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).jobNumber = value;
	}
	
	public void setPartition(String value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).partition = value;
	}
	
	public void setPfixAboveActual(long value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).pfixAboveActual = value;
	}
	
	public void setPfixAboveLimit(long value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).pfixAboveLimit = value;
	}
	
	public void setPfixBelowActual(long value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).pfixBelowActual = value;
	}
	
	public void setPfixBelowLimit(long value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).pfixBelowLimit = value;
	}
	
	public void setPowerJob(String value, int i) {
		if (partitionInfos.size() <= i) {
			partitionInfos.setSize(i+1);
		}
		if (partitionInfos.elementAt(i) == null) {
			partitionInfos.setElementAt(new PartitionInfo("","","",0,0,0,0),i);
		}
		((PartitionInfo) partitionInfos.elementAt(i)).powerJob = value;
	}
	
	public void refresh(VSESystem system) throws Throwable
	{
		// Cleared first, so if the MapClass query throws, the object reports itself unfilled while
		// the previous vectors and counts remain.
		filled = false;
		
		//get data
		MapClass map = new MapClass(system, "ALL");
		map.refresh();
		
		// Wholesale replacement discards anything written through the setters before this call.
		classInfos = map.getClassInfos();
		partitionInfos = map.getPartitionInfos();
		numClasses = map.getNumClasses();
		numPartitions = map.getNumPartitions();
		
		filled = true;
	}

	/**
	 * Fixed label for this command's status display.
	 */
	public String returnStatusText()
	{
		return "MAP CLASS";
	}
}
