/*
 * Collects twenty storage figures per partition through Getvis and serves them by list index. The
 * constructor seeds a fixed list of 13 named entries. refresh re-reads those entries from a
 * VSESystem, then asks MapClass for classes and appends one entry for each dynamic partition it
 * reports, with the inherited filled flag set only once this work has run to the end. Getters read
 * one field of the entry at an index and fall back to a default when the index is outside the
 * list. Setters grow the list with unnamed placeholder entries, so any non-negative index can be
 * written, and returnPartitionIndex maps a partition name back to the index all these methods
 * take.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.Getvis;
import com.ibm.vse.system.MapClass;
import com.ibm.vse.system.utils.ClassInfo;

import java.util.Vector;

public class GetvisData extends CommandData implements UseableCommandData {
	public final static String copyright_notice = "Licensed Materials - Property of IBM (C)"
			+ " Copyright IBM Corp. 2004  "
			+ "  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Holds one partition's name and its figures: ten measures, each kept in a ...24 field and an
	 * ...Any field that come from the same Getvis getter called with argument 24 and 0
	 * respectively.
	 */
	private class GetvisDataInner {
		public final static String copyright_notice = "Licensed Materials - Property of IBM (C)"
				+ " Copyright IBM Corp. 2004  "
				+ "  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

		/**
		 * Decides which Getvis constructor refresh uses and is the key returnPartitionIndex
		 * matches on; placeholder entries created by the outer setters hold an empty string here.
		 */
		public String partition;
		/**
		 * All figures start at 0 and stay 0 until refresh succeeds or an outer setter writes them.
		 */
		public long areaSize24;
		public long areaSizeAny;
		public long dynAreaSize24;
		public long dynAreaSizeAny;
		public long dynFreeArea24;
		public long dynFreeAreaAny;
		public long dynLargestFree24;
		public long dynLargestFreeAny;
		public long dynMaxEverUsed24;
		public long dynMaxEverUsedAny;
		public long dynUsedArea24;
		public long dynUsedAreaAny;
		public long freeArea24;
		public long freeAreaAny;
		public long largestFree24;
		public long largestFreeAny;
		public long maxEverUsed24;
		public long maxEverUsedAny;
		public long usedArea24;
		public long usedAreaAny;

		public GetvisDataInner(String partition) {
			this.partition = partition;
		}

		/**
		 * Replaces every figure with values from a fresh Getvis snapshot. If constructing Getvis
		 * or calling its refresh throws, no field has been assigned yet, so the entry keeps its
		 * previous values and the exception goes to the caller.
		 */
		public void refresh(VSESystem system) throws Throwable {
			// Only the exact name SVA uses the constructor without a partition argument; every
			// other name, including an empty placeholder name, is passed to Getvis as the
			// partition. A null name would throw here.
			if (partition.equals("SVA")) {
				Getvis getvis = new Getvis(system);
				getvis.refresh();
				if (getvis != null) {
					// Each measure is fetched twice in the same order as the field list, for
					// example getAreaSize(24) into areaSize24 and getAreaSize(0) into areaSizeAny.
					areaSize24 = getvis.getAreaSize(24);
					areaSizeAny = getvis.getAreaSize(0);
					dynAreaSize24 = getvis.getDynAreaSize(24);
					dynAreaSizeAny = getvis.getDynAreaSize(0);
					dynFreeArea24 = getvis.getDynFreeArea(24);
					dynFreeAreaAny = getvis.getDynFreeArea(0);
					dynLargestFree24 = getvis.getDynLargestFree(24);
					dynLargestFreeAny = getvis.getDynLargestFree(0);
					dynMaxEverUsed24 = getvis.getDynMaxEverUsed(24);
					dynMaxEverUsedAny = getvis.getDynMaxEverUsed(0);
					dynUsedArea24 = getvis.getDynUsedArea(24);
					dynUsedAreaAny = getvis.getDynUsedArea(0);
					freeArea24 = getvis.getFreeArea(24);
					freeAreaAny = getvis.getFreeArea(0);
					largestFree24 = getvis.getLargestFree(24);
					largestFreeAny = getvis.getLargestFree(0);
					maxEverUsed24 = getvis.getMaxEverUsed(24);
					maxEverUsedAny = getvis.getMaxEverUsed(0);
					usedArea24 = getvis.getUsedArea(24);
					usedAreaAny = getvis.getUsedArea(0);
				}
			} else {
				// Same twenty assignments as the SVA branch; only the way Getvis is built differs.
				Getvis getvis = new Getvis(system, partition);
				getvis.refresh();
				if (getvis != null) {
					areaSize24 = getvis.getAreaSize(24);
					areaSizeAny = getvis.getAreaSize(0);
					dynAreaSize24 = getvis.getDynAreaSize(24);
					dynAreaSizeAny = getvis.getDynAreaSize(0);
					dynFreeArea24 = getvis.getDynFreeArea(24);
					dynFreeAreaAny = getvis.getDynFreeArea(0);
					dynLargestFree24 = getvis.getDynLargestFree(24);
					dynLargestFreeAny = getvis.getDynLargestFree(0);
					dynMaxEverUsed24 = getvis.getDynMaxEverUsed(24);
					dynMaxEverUsedAny = getvis.getDynMaxEverUsed(0);
					dynUsedArea24 = getvis.getDynUsedArea(24);
					dynUsedAreaAny = getvis.getDynUsedArea(0);
					freeArea24 = getvis.getFreeArea(24);
					freeAreaAny = getvis.getFreeArea(0);
					largestFree24 = getvis.getLargestFree(24);
					largestFreeAny = getvis.getLargestFree(0);
					maxEverUsed24 = getvis.getMaxEverUsed(24);
					maxEverUsedAny = getvis.getMaxEverUsed(0);
					usedArea24 = getvis.getUsedArea(24);
					usedAreaAny = getvis.getUsedArea(0);
				}
			}
		}
	}

	/**
	 * Raw Vector of GetvisDataInner whose position is the index every getter and setter takes.
	 * Indices 0 to 12 are the fixed entries from the constructor; anything beyond comes from
	 * refresh or from setter growth and is discarded on the next refresh.
	 */
	private Vector partitionList;

	/**
	 * Builds the fixed entries in index order: BG at 0, F1 to F9 at 1 to 9, FA at 10, FB at 11 and
	 * SVA at 12, giving the 13 entries refresh keeps. No figures are read here, so every value is
	 * 0 until refresh runs.
	 */
	public GetvisData() {
		super();
		partitionList = new Vector();
		GetvisData.GetvisDataInner partitionData = new com.ibm.vse.healthcheck.data.GetvisData.GetvisDataInner("BG");
		partitionList.add(partitionData);
		// The loop runs for i = 1 to 9, producing names F1 through F9; the index of Fn is
		// therefore n.
		for (int i = 1; i < 10; i++) {
			partitionData = new com.ibm.vse.healthcheck.data.GetvisData.GetvisDataInner("F" + i);
			partitionList.add(partitionData);
		}
		// FA, FB and SVA come after the numbered partitions, so their indices are 10, 11 and 12.
		partitionData = new com.ibm.vse.healthcheck.data.GetvisData.GetvisDataInner("FA");
		partitionList.add(partitionData);
		partitionData = new com.ibm.vse.healthcheck.data.GetvisData.GetvisDataInner("FB");
		partitionList.add(partitionData);
		partitionData = new com.ibm.vse.healthcheck.data.GetvisData.GetvisDataInner("SVA");
		partitionList.add(partitionData);
	}

	/**
	 * An index below 0 or at or past the list size yields the text ?? instead of throwing.
	 */
	public String getPartition(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).partition;
		return "??";
	}

	/**
	 * Every figure getter follows this pattern: an out-of-range index returns 0, which callers
	 * cannot tell apart from a real zero or an entry that was never refreshed.
	 */
	public long getAreaSize24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).areaSize24;
		return 0;
	}

	public long getAreaSizeAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).areaSizeAny;
		return 0;
	}

	public long getDynAreaSize24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynAreaSize24;
		return 0;
	}

	public long getDynAreaSizeAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynAreaSizeAny;
		return 0;
	}

	public long getDynFreeArea24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynFreeArea24;
		return 0;
	}

	public long getDynFreeAreaAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynFreeAreaAny;
		return 0;
	}

	public long getDynLargestFree24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynLargestFree24;
		return 0;
	}

	public long getDynLargestFreeAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynLargestFreeAny;
		return 0;
	}

	public long getDynMaxEverUsed24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynMaxEverUsed24;
		return 0;
	}

	public long getDynMaxEverUsedAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynMaxEverUsedAny;
		return 0;
	}

	public long getDynUsedArea24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynUsedArea24;
		return 0;
	}

	public long getDynUsedAreaAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).dynUsedAreaAny;
		return 0;
	}

	public long getFreeArea24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).freeArea24;
		return 0;
	}

	public long getFreeAreaAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).freeAreaAny;
		return 0;
	}

	public long getLargestFree24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).largestFree24;
		return 0;
	}

	public long getLargestFreeAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).largestFreeAny;
		return 0;
	}

	public long getMaxEverUsed24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).maxEverUsed24;
		return 0;
	}

	public long getMaxEverUsedAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).maxEverUsedAny;
		return 0;
	}

	public long getUsedArea24(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).usedArea24;
		return 0;
	}

	public long getUsedAreaAny(int i) {
		if (i >= 0 && i < partitionList.size())
			return ((GetvisData.GetvisDataInner) partitionList.get(i)).usedAreaAny;
		return 0;
	}

	/**
	 * Upper bound for the index argument; it is 13 after construction and grows after refresh
	 * finds dynamic partitions.
	 */
	public int getPartitionCount() {
		return partitionList.size();
	}

	/**
	 * This and every other ...Count method return the same list size, because all figures live in
	 * the same entries and share one index range.
	 */
	public int getAreaSize24Count() {
		return partitionList.size();
	}

	public int getAreaSizeAnyCount() {
		return partitionList.size();
	}

	public int getDynAreaSize24Count() {
		return partitionList.size();
	}

	public int getDynAreaSizeAnyCount() {
		return partitionList.size();
	}

	public int getDynFreeArea24Count() {
		return partitionList.size();
	}

	public int getDynFreeAreaAnyCount() {
		return partitionList.size();
	}

	public int getDynLargestFree24Count() {
		return partitionList.size();
	}

	public int getDynLargestFreeAnyCount() {
		return partitionList.size();
	}

	public int getDynMaxEverUsed24Count() {
		return partitionList.size();
	}

	public int getDynMaxEverUsedAnyCount() {
		return partitionList.size();
	}

	public int getDynUsedArea24Count() {
		return partitionList.size();
	}

	public int getDynUsedAreaAnyCount() {
		return partitionList.size();
	}

	public int getFreeArea24Count() {
		return partitionList.size();
	}

	public int getFreeAreaAnyCount() {
		return partitionList.size();
	}

	public int getLargestFree24Count() {
		return partitionList.size();
	}

	public int getLargestFreeAnyCount() {
		return partitionList.size();
	}

	public int getMaxEverUsed24Count() {
		return partitionList.size();
	}

	public int getMaxEverUsedAnyCount() {
		return partitionList.size();
	}

	public int getUsedArea24Count() {
		return partitionList.size();
	}

	public int getUsedAreaAnyCount() {
		return partitionList.size();
	}

	/**
	 * Writing past the end first appends placeholder entries named by an empty string. For
	 * example, with 13 entries, setPartition("X", 15) adds indices 13, 14 and 15, then names index
	 * 15. A negative index skips the growth loop and makes get throw.
	 */
	public void setPartition(String value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		// data is the object held in the list, so changing its field already updates the list; set
		// only stores the same object back at the same index.
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.partition = value;
		partitionList.set(i, data);
	}

	/**
	 * Same growth-then-write pattern as setPartition; placeholder entries created here have an
	 * empty name, so a later refresh would pass that name to Getvis before truncating them away.
	 */
	public void setAreaSize24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.areaSize24 = value;
		partitionList.set(i, data);
	}

	public void setAreaSizeAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.areaSizeAny = value;
		partitionList.set(i, data);
	}

	public void setDynAreaSize24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynAreaSize24 = value;
		partitionList.set(i, data);
	}

	public void setDynAreaSizeAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynAreaSizeAny = value;
		partitionList.set(i, data);
	}

	public void setDynFreeArea24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynFreeArea24 = value;
		partitionList.set(i, data);
	}

	public void setDynFreeAreaAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynFreeAreaAny = value;
		partitionList.set(i, data);
	}

	public void setDynLargestFree24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynLargestFree24 = value;
		partitionList.set(i, data);
	}

	public void setDynLargestFreeAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynLargestFreeAny = value;
		partitionList.set(i, data);
	}

	public void setDynMaxEverUsed24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynMaxEverUsed24 = value;
		partitionList.set(i, data);
	}

	public void setDynMaxEverUsedAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynMaxEverUsedAny = value;
		partitionList.set(i, data);
	}

	public void setDynUsedArea24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynUsedArea24 = value;
		partitionList.set(i, data);
	}

	public void setDynUsedAreaAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.dynUsedAreaAny = value;
		partitionList.set(i, data);
	}

	public void setFreeArea24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.freeArea24 = value;
		partitionList.set(i, data);
	}

	public void setFreeAreaAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.freeAreaAny = value;
		partitionList.set(i, data);
	}

	public void setLargestFree24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.largestFree24 = value;
		partitionList.set(i, data);
	}

	public void setLargestFreeAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.largestFreeAny = value;
		partitionList.set(i, data);
	}

	public void setMaxEverUsed24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.maxEverUsed24 = value;
		partitionList.set(i, data);
	}

	public void setMaxEverUsedAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.maxEverUsedAny = value;
		partitionList.set(i, data);
	}

	public void setUsedArea24(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.usedArea24 = value;
		partitionList.set(i, data);
	}

	public void setUsedAreaAny(long value, int i) {
		if (partitionList.size() <= i) {
			for (int j = partitionList.size(); j <= i; j++)
				partitionList.add(new GetvisData.GetvisDataInner(""));

		}
		GetvisData.GetvisDataInner data = (GetvisData.GetvisDataInner) partitionList.get(i);
		data.usedAreaAny = value;
		partitionList.set(i, data);
	}

	/**
	 * Returns a fixed text that does not depend on any collected figure.
	 */
	public String returnStatusText() {
		return "GETVIS nn";
	}

	/**
	 * Rebuilds the list in two phases: refresh the fixed entries in place, then append freshly
	 * built entries for dynamic partitions. Callers reading by index see dynamic entries only at
	 * index 13 and above.
	 */
	public void refresh(VSESystem system) throws Throwable {
		// Cleared first so a caller checking the inherited flag can tell that the data is being
		// replaced; it stays false if MapClass throws below.
		filled = false;
		// keep only the 13 static partitions; dynamic ones are re-added below
		if (partitionList.size() > 13)
			partitionList.setSize(13);
		// An Exception from one entry is printed with that entry's name and the loop moves on, so
		// that entry keeps its previous figures. A Throwable that is not an Exception still ends
		// the whole refresh.
		for (int i = 0; i < partitionList.size(); i++)
			try {
				((GetvisData.GetvisDataInner) partitionList.get(i)).refresh(system);
			} catch (Exception e) {
				System.out.println("*** Exception in GetvisData.refresh(), partition = "
						+ ((GetvisDataInner) partitionList.get(i)).partition + "\n*** " + e.getMessage());
			}

		// Unlike the loop above, failures from MapClass are not caught here and propagate to the
		// caller, leaving only the fixed entries in the list.
		MapClass mc = new MapClass(system, "ALL");
		mc.refresh();
		Vector vClasses = mc.getClassInfos();
		for (int i = 0; i < vClasses.size(); i++) {
			ClassInfo inf = (ClassInfo) vClasses.elementAt(i);
			// A class contributes entries only when its a_part is positive, and then exactly
			// m_part of them, for example m_part 3 gives k = 0, 1, 2.
			if (inf.a_part > 0)
				for (int k = 0; k < inf.m_part; k++)
					try {
						// The partition name comes from returnPartitionID with the class name and
						// a number starting at 1, so k = 0 asks for the first partition of the
						// class.
						GetvisDataInner partitionData = new com.ibm.vse.healthcheck.data.GetvisData.GetvisDataInner(
								returnPartitionID(inf.classname, k + 1));
						// The entry is refreshed before it is added, so if Getvis throws, the
						// exception is dropped and that partition is left out of the list rather
						// than added with zero figures.
						partitionData.refresh(system);
						partitionList.add(partitionData);
					} catch (Exception e) {
					}

		}

		// Set only after both phases have run, so true means the fixed entries were attempted and
		// the dynamic ones appended.
		filled = true;
	}

	/**
	 * Linear search returning the first entry whose name equals partitionId, so duplicate names
	 * resolve to the lowest index. Searching for an empty string finds the first placeholder
	 * created by a setter, and a null argument throws.
	 */
	public int returnPartitionIndex(String partitionId) {
		for (int i = 0; i < partitionList.size(); i++) {
			GetvisData.GetvisDataInner gdata = (GetvisData.GetvisDataInner) partitionList.elementAt(i);
			if (partitionId.equals(gdata.partition))
				return i;
		}

		// Returned when no entry matches; passing -1 to the getters yields their out-of-range
		// defaults, while passing it to a setter throws.
		return -1;
	}
}
