package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.MapReal;

/**
 * Class encapsulating all data from a MAP-command. Command
 * (MAP REAL) is executed via refresh-method. Afterwards all data can
 * be retrieved via 'getter'-methods.</br>
 * For detailed information, which property is represented by which
 * 'getter'-method, please refer to the javadoc-description of the
 * getter-method.
 */
public class MapRealData extends CommandData implements UseableCommandData {
	
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private long actualSys24;
	
	private long avail;
	
	private long availForPfixAbove;
	
	private long availForPfixBelow;
	
	/**
	 * Starts at 12 and sizes the four arrays at construction. setNumPartitions changes only this
	 * count, not the arrays, so the count methods can disagree with the array lengths until
	 * refresh reallocates them.
	 */
	private int numPartitions = 12;
	
	private long[] pfixAboveActual = new long[numPartitions];
	
	private long[] pfixAboveLimit = new long[numPartitions];
	
	private long[] pfixBelowActual = new long[numPartitions];
	
	private long[] pfixBelowLimit = new long[numPartitions];

	private long supSize;

	private long sys24Limit;

	private long system;

	private long total;

	/**
	 * Method returning <tt>actualSys24</tt>.
	 * @return long value of actualSys24.
	 */
	public long getActualSys24() {
		return actualSys24;
	}

	/**
	 * Method returning <tt>available</tt>.
	 * @return long value of available storage.
	 */
	public long getAvail() {
		return avail;
	}

	/**
	 * Method returning <tt>availForPfixAbove</tt>.
	 * @return long value of availForPfixAbove.
	 */
	public long getAvailForPfixAbove() {
		return availForPfixAbove;
	}

	/**
	 * Method returning <tt>availForPfixBelow</tt>.
	 * @return long value of availForPfixBelow.
	 */
	public long getAvailForPfixBelow() {
		return availForPfixBelow;
	}


	/**
	 * Method returning <tt>pfixAboveActual</tt>.
	 * @return long representing <tt>pfixAboveActual</tt> of specified
	 * partition.
	 */
	public long getPfixAboveActual(int index) {
		// An index outside the array returns 0 rather than an exception. MapPartitionData returns
		// -1 in the same case.
		if (index >= 0 && index < pfixAboveActual.length) {
			return pfixAboveActual[index];
		}
		else {
			return 0;
		}
	}

	/**
	 * Method returning <tt>pfixAboveLimit</tt>.
	 * @return long representing <tt>pfixAboveLimit</tt> of specified
	 * partition.
	 */
	public long getPfixAboveLimit(int index) {
		if (index >= 0 && index < pfixAboveLimit.length) {
			return pfixAboveLimit[index];
		}
		else {
			return 0;
		}
	}

	/**
	 * Method returning <tt>pfixBelowActual</tt>.
	 * @return long representing <tt>pfixBelowActual</tt> of specified
	 * partition.
	 */
	public long getPfixBelowActual(int index) {
		if (index >= 0 && index < pfixBelowActual.length) {
			return pfixBelowActual[index];
		}
		else {
			return 0;
		}
	}

	/**
	 * Method returning <tt>pfixBelowLimit</tt>.
	 * @return long representing <tt>pfixBelowLimit</tt> of specified
	 * partition.
	 */
	public long getPfixBelowLimit(int index) {
		if (index >= 0 && index < pfixBelowLimit.length) {
			return pfixBelowLimit[index];
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Method returning mapped element count for PfixAboveActual.
	 * @return int count of PfixAboveActual
	 */
	public int getPfixAboveActualCount() {
		return numPartitions;
	}

	/**
	 * Method returning mapped element count for PfixaboveLimit.
	 * @return int count of PfixaboveLimit
	 */
	public int getPfixAboveLimitCount() {
		return numPartitions;
	}

	/**
	 * Method returning mapped element count for PfixBelowActual.
	 * @return int count of PfixBelowActual
	 */
	public int getPfixBelowActualCount() {
		return numPartitions;
	}

	/**
	 * Method returning mapped element count for PfixBelowLimit.
	 * @return int count of PfixBelowLimit
	 */
	public int getPfixBelowLimitCount() {
		return numPartitions;
	}

	/**
	 * Method returning <tt>supSize</tt>.
	 * @return long value of supSize.
	 */
	public long getSupSize() {
		return supSize;
	}

	/**
	 * Method returning <tt>sys24Limit</tt>.
	 * @return long value of sys24Limit.
	 */
	public long getSys24Limit() {
		return sys24Limit;
	}

	/**
	 * Method returning <tt>system</tt>.
	 * @return long value of system.
	 */
	public long getSystem() {
		return system;
	}

	/**
	 * Method returning <tt>total</tt>.
	 * @return long value of total.
	 */
	public long getTotal() {
		return total;
	}
	
	/**
	 * Method returning number of partitions.
	 * @return int number of partitions
	 */
	public int getNumPartitions() {
		return numPartitions;
	}

	/**
	 * Method for setting the value for <tt>actualSys24</tt>.
	 * @param value implicitly casted long value of actualSys24.
	 */
	public void setActualSys24(long value) {
		actualSys24 = value;
	}

	/**
	 * Method for setting the value for <tt>available</tt>.
	 * @param value implicitly casted long value of available storage.
	 */
	public void setAvail(long value) {
		avail = value;
	}

	/**
	 * Method for setting the value for <tt>availForPfixAbove</tt>.
	 * @param value implicitly casted long value of availForPfixAbove.
	 */
	public void setAvailForPfixAbove(long value) {
		availForPfixAbove = value;
	}

	/**
	 * Method for setting the value for <tt>availForPfixBelow</tt>.
	 * @param value implicitly casted long value of availForPfixBelow.
	 */
	public void setAvailForPfixBelow(long value) {
		availForPfixBelow = value;
	}


	/**
	 * Method for setting the value for <tt>pfixAboveActual</tt>.
	 * @param value implicitly casted long value of pfixAboveActual.
	 */
	public void setPfixAboveActual(long value, int index) {
		// There is no range check and no growth, so an index outside the current array throws
		// ArrayIndexOutOfBoundsException. Array lengths are set only at construction or by
		// refresh.
		pfixAboveActual[index] = value;
	}

	/**
	 * Method for setting the value for <tt>pfixAboveLimit</tt>.
	 * @param value implicitly casted long value of pfixAboveLimit.
	 */
	public void setPfixAboveLimit(long value, int index) {
		pfixAboveLimit[index] = value;
	}

	/**
	 * Method for setting the value for <tt>pfixBelowActual</tt>.
	 * @param value implicitly casted long value of pfixBelowActual.
	 */
	public void setPfixBelowActual(long value, int index) {
		pfixBelowActual[index] = value;
	}

	/**
	 * Method for setting the value for <tt>pfixBelowLimit</tt>.
	 * @param value implicitly casted long value of pfixBelowLimit.
	 */
	public void setPfixBelowLimit(long value, int index) {
		pfixBelowLimit[index] = value;
	}

	/**
	 * Method for setting the value for <tt>supSize</tt>.
	 * @param value implicitly casted long value of supSize.
	 */
	public void setSupSize(long value) {
		supSize = value;
	}

	/**
	 * Method for setting the value for <tt>sys24Limit</tt>.
	 * @param value implicitly casted long value of sys24Limit.
	 */
	public void setSys24Limit(long value) {
		sys24Limit = value;
	}

	/**
	 * Method for setting the value for <tt>system</tt>.
	 * @param value implicitly casted long value of system.
	 */
	public void setSystem(long value) {
		system = value;
	}

	/**
	 * Method for setting the value for <tt>total</tt>.
	 * @param value implicitly casted long value of total.
	 */
	public void setTotal(long value) {
		total = value;
	}
	
	/**
	 * Method for setting the number of defined partitions.
	 * @param value int representing number of partitions
	 */
	public void setNumPartitions(int value) {
		numPartitions = value;
	}
	
	/**
	 * Reads MAP REAL through a fresh MapReal. If mapReal.refresh() throws, every field keeps its
	 * previous value and filled stays false.
	 */
	public void refresh(VSESystem system) throws Throwable {
		
		filled = false;
		
		MapReal mapReal = new MapReal(system);
		mapReal.refresh();
		actualSys24 = mapReal.getActualSys24();
		avail = mapReal.getAvail();
		availForPfixAbove = mapReal.getAvailForPfixAbove();
		availForPfixBelow = mapReal.getAvailForPfixBelow();
		// numPartitions must be read before the arrays are reallocated, since each array is sized
		// from it. A negative count would throw NegativeArraySizeException. Each array is
		// replaced, not reused, so values past the new count are discarded.
		numPartitions = mapReal.getNumPartitions();
		pfixAboveActual = new long[numPartitions];
		for (int i = 0; i < numPartitions; i++) {
			pfixAboveActual[i] = mapReal.getPfixAboveActual(i);
		}
		pfixAboveLimit = new long[numPartitions];
		for (int i = 0; i < numPartitions; i++) {
			pfixAboveLimit[i] = mapReal.getPfixAboveLimit(i);
		}
		pfixBelowActual = new long[numPartitions];
		for (int i = 0; i < numPartitions; i++) {
			pfixBelowActual[i] = mapReal.getPfixBelowActual(i);
		}
		pfixBelowLimit = new long[numPartitions];
		for (int i = 0; i < numPartitions; i++) {
			pfixBelowLimit[i] = mapReal.getPfixBelowLimit(i);
		}
		supSize = mapReal.getSupSize();
		sys24Limit = mapReal.getSys24Limit();
		// The parameter named system shadows the field of the same name, so this. is needed to
		// store the value in the long field.
		this.system = mapReal.getSystem();
		total = mapReal.getTotal();
		filled = true;
	}
	
	public String returnStatusText() {
		return "MAP REAL";
	}
}
