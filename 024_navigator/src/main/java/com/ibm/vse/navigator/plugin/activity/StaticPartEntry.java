/*
 * Represents one read-only table row of static partition data as nine preformatted strings passed
 * to the constructor. getColumnCount, getColumnTitle and getValueAt use the same positions, from
 * the ID at 0 to the I/O count at 8, and no method shown changes a row afterwards.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Container for one row of static partition data
 */
public class StaticPartEntry implements VSETableModelMember {

	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	  
	protected String strID ;      
	protected String strJob;     
	protected String strPhase ;   
	protected String strCPURate ; 
	protected String strIORate ;  
	protected String strRuntime ; 
	protected String strCPUTime ; 
	protected String strCPUOverhead ;
	protected String strIOs ;     

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount() {
		// Must match the nine cases in getColumnTitle and getValueAt.
		return 9;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int index) {
		switch (index) {
			case 0: return " ID";
			case 1: return " Job";
			case 2: return " Phase";
			case 3: return " CPU %";
			case 4: return " IO Rate";
			case 5: return " Runtime";
			case 6: return " CPU Time";
			case 7: return " CPU Overhead";
			case 8: return " IOs";
		}
		// Indexes outside 0 to 8 get null.
		return null;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#setValueAt(Object, int)
	 */
	public void setValueAt(Object o, int col) {
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
	 */
	public boolean isCellEditable(int col) {
		// Always false, and setValueAt ignores its input, so the table cannot change a row.
		return false;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
	 */
	public Object getValueAt(int col) {
		// Order matches the constructor parameters, so column 3 is the CPU rate string and column
		// 4 the I/O rate.
		switch (col) {
			case 0: return strID;
			case 1: return strJob;
			case 2: return strPhase;
			case 3: return strCPURate;
			case 4: return strIORate;
			case 5: return strRuntime;
			case 6: return strCPUTime;
			case 7: return strCPUOverhead;
			case 8: return strIOs;
			default: return null;
		}

	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
	 */
	public long getSortValue(int col) {
		// Every column returns -1, which gives every row the same sort key.
		return -1;
	}
	
	/**
	 * Constructor for StaticPartEntry.
	 */
	public StaticPartEntry(String strID, 
						   String strJob, 
						   String strPhase, 
						   String strCPURate, 
						   String strIORate, 
						   String strRuntime,
						   String strCPUTime, 
						   String strCPUOverhead, 
						   String strIOs) 
	{
		super();
		// Stored without checks, so a null argument appears as a null cell.
		this.strID = strID;
		this.strJob = strJob;
		this.strPhase = strPhase;
		this.strCPURate = strCPURate; 
		this.strIORate = strIORate;
		this.strRuntime = strRuntime; 
		this.strCPUTime = strCPUTime;
		this.strCPUOverhead = strCPUOverhead;
		this.strIOs = strIOs;
	}

}
