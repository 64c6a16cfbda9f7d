/*
 * Collects one row per partition from several system queries and serves each field by row index.
 * refresh() first reads the dynamic class list. It adds a row for each class and one row per
 * active partition in that class, then maps a fixed list of partition ids. Rows whose name matches
 * a PrtyData entry get share and priority copied from it, and all rows are finally sorted by
 * descending priority. Indexed getters return a neutral default for out-of-range indices or null
 * fields, and indexed setters grow the list on demand, so rows can be filled in any order.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.DisplayDync;
import com.ibm.vse.system.Dync;
import com.ibm.vse.system.MapPartition;
import com.ibm.vse.system.Prty;
import com.ibm.vse.system.utils.DyncCmdData;
import com.ibm.vse.system.utils.MapCmdData;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * The filled flag, inherited from CommandData, is cleared at the start of refresh() and set again
 * only when refresh() completes.
 */
public class PartitionData 
	extends CommandData implements UseableCommandData
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004"+
    	"    All Rights Reserved. US Government Users Restricted Rights "+
        "- Use, duplication or disclosure restricted by GSA ADP "+
        "Schedule Contract with Sample Vendor.";
	
    // sorts by descending priority
    static class PartitionComparator implements Comparator {
       /**
        * Reads the raw Priority field, not getPriority(), so a null priority is not treated as 0:
        * rows with a null priority sort after all others and count as equal to each other.
        */
       public int compare(Object o1, Object o2) {
    	   PartitionEntry part1=(PartitionEntry)o1;
    	   PartitionEntry part2=(PartitionEntry)o2;
           if(part1.Priority==null)
        	   return part2.Priority==null ? 0 : 1;
           if(part2.Priority==null)
        	   return -1;
           // Reversed comparison: priorities 5 and 2 give 2.compareTo(5) < 0, so the row with 5
           // sorts first.
           return part2.Priority.compareTo(part1.Priority);
       }
   }
   
   /**
    * Holds PartitionEntry rows; refresh() replaces it and then reorders it, so a row index holds
    * only until the next refresh.
    */
   private Vector rows = new Vector();
	/**
	 * One partition's values as taken from the partition map output; numeric and address fields
	 * may stay null, and most getters below turn null into 0 or an empty string.
	 */
	private class PartitionEntry {
		public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004"+
    	"    All Rights Reserved. US Government Users Restricted Rights "+
        "- Use, duplication or disclosure restricted by GSA ADP "+
        "Schedule Contract with Sample Vendor.";
		
		public String Partition = "";
		/**
		 * Share and Priority never come from the map output, only from PrtyData; Share stays null
		 * for a partition without a share or without a matching priority entry.
		 */
		public Integer Share;
		public Integer Priority;
		public Integer Space;
		public String State = "";
		public String Powerjob = "";
		public Integer Jobnummer;
		public String Jobname = "";
		public String Phase = "";
		public Long Space_Getvis;
		public String Space_Getvis_ADDR;		
		public Long Alloc_Virtual;
		public String Alloc_Virtual_ADDR;
		public Long Size;
		public Long Exec_Size;
		public Long Getvis;
		public String Getvis_ADDR;
		public Long Exec_Getvis;
		public String Exec_Getvis_ADDR;
		public Long Pfix_Below_Limit;
		public Long Pfix_Below_Actual;
		public Long Pfix_Above_Limit;
		public Long Pfix_Above_Actual;
		

		/**
		 * Null, from an unshared or unmatched partition, reads as 0.
		 */
		public Integer getShare() {			
			if(Share==null)
				return new Integer(0);
			return Share;
		}

		/**
		 * Null reads as 0 here, while the comparator reads the raw field and sorts null last.
		 */
		public Integer getPriority() {			
			if(Priority==null)
				return new Integer(0);
			return Priority;
		}

		/**
		 * These String getters return the field as set, with no null check, unlike the address
		 * getters.
		 */
		public String getPartition() { return Partition; }
		public String getStatus() { return State; }
		public String getPowerJob() { return Powerjob; }
		public Integer getJobnumber() {
			if(Jobnummer==null)
				return new Integer(0);
			return Jobnummer; }
		public String getJobname() { return Jobname; }
		public String getPhase() { return Phase; }
		
		public Long getSpaceGetvis() {			
			if(Space_Getvis==null)
				return new Long(0);
			return Space_Getvis;			
		}
		/**
		 * Address fields read as an empty string when null.
		 */
		public String getSpaceGetvisAddr() {			
			if(Space_Getvis_ADDR==null)
				return "";
			return Space_Getvis_ADDR;			
		}
		
		public Long getAllocVirtual() {			
			if(Alloc_Virtual==null)
				return new Long(0);
			return Alloc_Virtual;			
		}
		
		public String getAllocVirtualAddr() {			
			if(Alloc_Virtual_ADDR==null)
				return "";
			return Alloc_Virtual_ADDR;			
		}
		
		public Long getSize() {
			if(Size==null)
				return new Long(0);
			return Size;		
	 	}

		public Long getExecSize() {
			if(Exec_Size==null)
				return new Long(0);
			return Exec_Size;		
		}

		public Long getGetvis() {			
			if(Getvis==null)
				return new Long(0);
			return Getvis;
		}

		public String getGetvisAddr() {			
			if(Getvis_ADDR==null)
				return "";
			return Getvis_ADDR;
		}		
		
		public Long getExecGetvis() {			
			if(Exec_Getvis==null)
				return new Long(0);
			return Exec_Getvis;
		}
		
		public String getExecGetvisAddr() {			
			if(Exec_Getvis_ADDR==null)
				return "";
			return Exec_Getvis_ADDR;
		}
		
		public Long getPfixBelowLimit() {			
			if(Pfix_Below_Limit==null)
				return new Long(0);
			return Pfix_Below_Limit;

		}
		public Long getPfixBelowActual() {
			if(Pfix_Below_Actual==null)
				return new Long(0);
			return Pfix_Below_Actual;		
		}
		public Long getPfixAboveLimit() {
			if(Pfix_Above_Limit==null)
				return new Long(0);
			return Pfix_Above_Limit;
		}

		public Long getPfixAboveActual() {
			if(Pfix_Above_Actual==null)
				return new Long(0);
			return Pfix_Above_Actual;
	 	}
	}

	/**
	 * Every count getter returns the row count, because each row carries every field; any of them
	 * bounds an index loop over any field.
	 */
	public int getPartitionNameCount() { return rows.size(); } 
	public int getPartitionShareCount() { return rows.size(); } 
	public int getPartitionPriorityCount() { return rows.size(); } 
	public int getPartitionJobnameCount() { return rows.size(); } 
	public int getPartitionPowerjobCount() { return rows.size(); } 
	public int getPartitionPhaseCount() { return rows.size(); } 
	public int getPartitionAllocVirtualCount() { return rows.size(); } 
	public int getPartitionAllocVirtualAddrCount() { return rows.size(); } 
	public int getPartitionGetvisCount() { return rows.size(); } 
	public int getPartitionPfixBelowActualCount() { return rows.size(); } 
	public int getPartitionPfixBelowLimitCount() { return rows.size(); } 
	public int getPartitionPfixAboveActualCount() { return rows.size(); } 
	public int getPartitionPfixAboveLimitCount() { return rows.size(); } 
	public int getPartitionExecSizeCount() { return rows.size(); } 

	public String getPartitionName(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return "";
		return ((PartitionEntry)rows.elementAt(ix)).getPartition(); 
	}
	
	/**
	 * Unlike the other indexed getters, any exception from the lookup is caught and also yields 0.
	 */
	public Integer getPartitionShare(int ix) 
	{
		try {
			if(ix<0 || ix>=rows.size()) 
				return new Integer(0);
			return ((PartitionEntry)rows.elementAt(ix)).getShare(); 
		} catch(Exception e) {
			return new Integer(0);
		}
	}
	
	public Integer getPartitionPriority(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return new Integer(0);
		return ((PartitionEntry)rows.elementAt(ix)).getPriority(); 
	}
	
	public String getPartitionJobname(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return "";
		return ((PartitionEntry)rows.elementAt(ix)).getJobname(); 
	}
	
	public String getPartitionPowerjob(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return "";
		return ((PartitionEntry)rows.elementAt(ix)).getPowerJob(); 
	}
	
	public String getPartitionPhase(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return "";
		return ((PartitionEntry)rows.elementAt(ix)).getPhase();
	}
	
	/**
	 * Returns a primitive long by unboxing the entry's Long, which the entry getter already turns
	 * from null into 0.
	 */
	public long getPartitionAllocVirtual(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getAllocVirtual();
	}
	
	public String getPartitionAllocVirtualAddr(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return "";
		return ((PartitionEntry)rows.elementAt(ix)).getAllocVirtualAddr();
	}
	
	public long getPartitionGetvis(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getGetvis();
	}
	
	public long getPartitionPfixBelowActual(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getPfixBelowActual();
	}
	
	public long getPartitionPfixBelowLimit(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getPfixBelowLimit();
	}
	
	public long getPartitionPfixAboveActual(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getPfixAboveActual();
	}
	
	public long getPartitionPfixAboveLimit(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getPfixAboveLimit();
	}
	
	public long getPartitionExecSize(int ix) 
	{
		if(ix<0 || ix>=rows.size()) return 0;
		return ((PartitionEntry)rows.elementAt(ix)).getExecSize();
	}
	
	/**
	 * The count argument is the row index: if it lies past the end, setSize(count+1) pads with
	 * nulls and a fresh entry is created at count. E.g. on an empty list, count 3 gives size 4
	 * with rows 0 to 2 still null until a setter reaches them.
	 */
	public void setPartitionName(String value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1);
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Partition = value;
	}
	public void setPartitionShare(Integer value, int count) 
	{ 
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Share = value; 
	}
	public void setPartitionPriority(Integer value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Priority = value; 
	}
	public void setPartitionJobname(String value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Jobname = value; }
	public void setPartitionPowerjob(String value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Powerjob = value; }
	public void setPartitionPhase(String value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Phase = value; }
	public void setPartitionAllocVirtual(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Alloc_Virtual = value; 
	}
	public void setPartitionGetvis(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Getvis = value; 
	}
	public void setPartitionPfixBelowActual(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Pfix_Below_Actual = value; }
	public void setPartitionPfixBelowLimit(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Pfix_Below_Limit = value; 
	}
	public void setPartitionPfixAboveActual(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Pfix_Above_Actual = value; 
	}
	public void setPartitionPfixAboveLimit(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Pfix_Above_Limit = value; 
	}
	public void setPartitionExecSize(Long value, int count) 
	{
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Exec_Size = value; }
	
	public void setPartitionAllocVirtualAddr(String value, int count) 
	{ 
		if(rows.size()<=count)rows.setSize(count+1); 
		if(rows.elementAt(count)==null) rows.setElementAt(new PartitionEntry(), count);
		((PartitionEntry)rows.elementAt(count)).Alloc_Virtual_ADDR = value; 
	}

	/**
	 * Removes the row and shifts later rows down by one; Vector throws for an index outside
	 * 0..size-1.
	 */
	public void deleteRow(int i)
	{
		rows.removeElementAt(i);
	}
	
	/**
	 * Copies every map field except Share and Priority, which come only from the priority data and
	 * are set by the caller after the row is added.
	 */
	private PartitionEntry fillPartitionEntry(MapData mapData) {
		PartitionEntry entry = new PartitionEntry();
		entry.Partition=mapData.getPartition();
		entry.State=mapData.getState();
		entry.Powerjob=mapData.getPowerJob();
		entry.Jobnummer=mapData.getJobnumber();
		entry.Jobname=mapData.getJobname();
		entry.Phase=mapData.getPhase();
		entry.Space_Getvis=mapData.getSpaceGetvis();
		entry.Space_Getvis_ADDR=mapData.getSpaceGetvisAddr();
		entry.Alloc_Virtual=mapData.getAllocVirtual();
		entry.Alloc_Virtual_ADDR=mapData.getAllocVirtualAddr();
		entry.Size=mapData.getSize();
		entry.Exec_Size=mapData.getExecSize();
		entry.Getvis=mapData.getGetvis();
		entry.Getvis_ADDR=mapData.getGetvisAddr();
		entry.Exec_Getvis=mapData.getExecGetvis();
		entry.Exec_Getvis_ADDR=mapData.getExecGetvisAddr();
		entry.Pfix_Below_Limit=mapData.getPfixBelowLimit();
		entry.Pfix_Below_Actual=mapData.getPfixBelowActual();
		entry.Pfix_Above_Limit=mapData.getPfixAboveLimit();
		entry.Pfix_Above_Actual=mapData.getPfixAboveActual();
		return entry;
	}
	
	/**
	 * Any throwable from the class or priority queries leaves this method at once, with filled
	 * false and rows empty or partly filled.
	 */
	public void refresh(VSESystem vsesystem) throws Throwable {
		// Cleared before anything else, so a failed or unfinished refresh can be told from a
		// complete one.
		filled=false;
		rows = new Vector();
		
		// do ddyncCommand for dynamic partition data		
		DisplayDync dcmd = new DisplayDync(vsesystem);
		// Nothing here catches a failure of the class listing, so it aborts the whole refresh.
		dcmd.refresh();
		Vector ddyncOutput = dcmd.getCommandOutput();
		Dync dync = new Dync(ddyncOutput);
		Vector dynccmddata = dync.getDyncCommandData();
		
		// do prty command to get static partition data
		Prty prty = new Prty(vsesystem);
		prty.refresh();
		Vector prio = prty.getVector();
		// Built once and reused below to match every row.
		PrtyData prtydata = new PrtyData(prio);
		
		// fill partition list
		for(int i=0;i<dynccmddata.size();i++)
		{
			DyncData dyncdat = new DyncData((DyncCmdData)dynccmddata.elementAt(i));
			
			// Each class gets a row of its own, named by the class, ahead of the rows for its
			// active partitions.
			String klasse = dyncdat.getKlasse();
			PartitionEntry c = new PartitionEntry();
			c.Partition = klasse;
			rows.addElement(c);
			
			// fill static partition data
			for(int k=0;k<prtydata.getPartitionNameCount();k++)
			{
				String comp1 = prtydata.getPartitionName(k);
				// lastElement() is the row just added, so this is c itself.
				c = (PartitionEntry)rows.lastElement();
				// Prefix match: a priority entry applies when its name starts the row's name. If
				// several entries match, each one overwrites the last, so the last match in
				// priority-list order wins.
				if(c.Partition.startsWith(comp1))
				{
					c.Share = prtydata.getPartitionShare(k);
					c.Priority = prtydata.getPartitionPriority(k);
				}
			}

			// fill dynamic partition data
			int actual = dyncdat.getActive();
			// Partitions 1 through getActive() of this class are mapped; with 0 active, only the
			// class row is added.
			for(int j=1;j<=actual;j++)
			{
				String temp = returnPartitionID(klasse, j);
				MapPartition mappart = new MapPartition(vsesystem, temp);	
				try
				{
					// If the map query or its parsing throws, the exception is logged, no row is
					// added for this partition, and the loop goes on with the next one.
					mappart.refresh();
					MapCmdData mapcmddat = new MapCmdData(mappart.getJobOutput());
					MapData mapdat = new MapData(mapcmddat);
					rows.addElement(fillPartitionEntry(mapdat));

					// fill static partition data
					for(int k=0;k<prtydata.getPartitionNameCount();k++)
					{
						String comp1 = prtydata.getPartitionName(k);
						c = (PartitionEntry)rows.lastElement();
						// Same prefix rule as for the class row, applied to the mapped row's own
						// partition name.
						if(c.Partition.startsWith(comp1))
						{
							c.Share = prtydata.getPartitionShare(k);
							c.Priority = prtydata.getPartitionPriority(k);
						}
					}
				}
				catch(Exception e)
				{
					System.out.println("*** Exception in PartitionData.refresh(), partition = " + temp + "\n*** " + e.getMessage());
				}
			}
		}
	
		// do map command for fixed partition data
		String[] partitions = {"BG", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "FA", "FB"};
		// Each fixed partition id is mapped into a row of its own, after all class and dynamic
		// rows.
		for (int i=0, ix=partitions.length; i<ix; i++) {
			MapPartition mappart = new MapPartition(vsesystem, partitions[i]);
			try {
				mappart.refresh();
				MapCmdData mapcmddat = new MapCmdData(mappart.getJobOutput());
					MapData mapdat = new MapData(mapcmddat);
					rows.addElement(fillPartitionEntry(mapdat));
					
					// fill static partition data
					for(int j=0;j<prtydata.getPartitionNameCount();j++)
					{
						String comp1 = prtydata.getPartitionName(j);
						PartitionEntry c = (PartitionEntry)rows.lastElement();
						// Exact name match here, unlike the prefix match used for class and
						// dynamic rows.
						if(c.Partition.equals(comp1))
						{
							c.Share = prtydata.getPartitionShare(j);
							c.Priority = prtydata.getPartitionPriority(j);
						}
					}
			
			} catch (IOException e) {
				// Only IOException is caught per partition; any other exception leaves refresh()
				// with filled still false.
				System.out.println("*** Exception in PartitionData.refresh(), partition = " + partitions[i] + "\n*** " + e.getMessage());
			}			
		}

		// Collections.sort is stable, so rows with equal priority keep the order they were added
		// in: each class row, its active partitions, then the fixed ones.
		Collections.sort(rows, new PartitionComparator());
		
		// Set only after all queries and the sort have finished.
		filled=true;
	}

	// index of the row with the given partition name, -1 if not found
	public int returnPartitionIndex(String partID) {
		// Case-sensitive match that returns the first row with that name; after a refresh the sort
		// may move rows, so look the index up again.
		for(int i=0;i<getPartitionNameCount();i++)
		{
			String p = getPartitionName(i);
			if(p.equals(partID))
				return i;
		}
		return -1;
	}

	/**
	 * Fixed label of the commands refresh() issues, returned whether or not refresh() has run.
	 */
	public String returnStatusText() {
		return ("D DYNC, PRTY");
	}
		
}
