/*
 * Represents one read-only row of a dynamic-class table, with every cell held as an already
 * formatted string. The static getColumnCount and getColumnTitle describe the columns and
 * getValueAt returns the cell for a column index, so all three must agree on the same thirteen
 * positions. Edits are refused and every column reports the same sort value. The date, time and
 * interval counter are kept with the row but are not exposed as columns.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Entry of dynamic classes data list
 */

public class DynamicClassEntry extends VSEResource 
						implements VSETableModelMember {

	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected VSEDate   date = new VSEDate(0,0,0);
	protected VSETime   timeStamp = new VSETime(0,0,0);
	protected double intervalCounter ;

	protected String strClassID;
	protected String strPartitionID ; 
	protected String strCpuUtilization ;
	protected String strSioRatePerSec ; 
	protected String strCpuOverhead ;
	protected String strCpuTime ;
	protected String strIoCount ;
	protected String strJobName ;  
	protected String strPhaseName ;    
	protected String strJobElapsedTime ; 
	protected String strActPartPerCls ;
	protected String strMaxAllocPartPerCls ;
	protected String strFlag ; 




	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount() {
		// Must equal the number of cases in getColumnTitle and getValueAt; raising it without
		// adding cases makes the extra columns report null titles and null values.
		return 13;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int index) {
		// Titles start with a space, and index i names the value that getValueAt returns for the
		// same i; for example, index 1 is the partition ID column.
		switch (index) 
        {
            case 0: return " Class" ;
           	case 1: return " Part.ID" ;
			case 2: return " CPU %" ;
			case 3: return " SIO Rate" ;
			case 4: return " CPU Overhead" ;
			case 5: return " CPU Time" ;
			case 6: return " IOs" ;
			case 7: return " Job Name" ;
			case 8: return " Phase Name" ; 
			case 9: return " Job Elapsed Time" ;
			case 10: return " Active part." ; 
			case 11: return " Allocated part.";
			case 12: return " Flag" ;

			
		}
		// Reached for any index outside 0 to 12, including negative ones.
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
		// Every cell is read-only, and setValueAt is empty, so table edits never reach this row.
		return false;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
	 */
	public Object getValueAt(int col) {
		// Column order follows the constructor's parameter order after the interval counter, so
		// column 0 is the class ID and column 12 the flag.
		switch (col) {
			case 0: return strClassID;
			case 1: return strPartitionID;
			case 2: return strCpuUtilization;
			case 3: return strSioRatePerSec;
			case 4: return strCpuOverhead;
			case 5: return strCpuTime;
			case 6: return strIoCount;
			case 7: return strJobName;
			case 8: return strPhaseName;
			case 9: return strJobElapsedTime;
			case 10: return strActPartPerCls;
			case 11: return strMaxAllocPartPerCls;
			case 12: return strFlag;
			default: return null;
		}

	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
	 */
	public long getSortValue(int col) {
		// Returns -1 for every column, so any sort based on this value sees all rows as equal.
		return -1;
	}


	/**
	 * Constructor for DynamicClassEntry.
	 */
	public DynamicClassEntry() {
		super();
		// Every string starts empty, so getValueAt returns a non-null value for columns 0 to 12 on
		// a row built this way.
		this.intervalCounter = 0;
		this.strClassID =  "";
		this.strPartitionID = "" ;
		this.strCpuUtilization = "" ;
		this.strSioRatePerSec  = "" ;
		this.strCpuOverhead    = "" ;
		this.strCpuTime        = "" ;
		this.strIoCount        = "" ;
		this.strJobName        = "" ; 
		this.strPhaseName      = "" ;
		this.strJobElapsedTime = "" ;
		this.strActPartPerCls       = "" ;
		this.strMaxAllocPartPerCls  = "" ;
		this.strFlag           = "" ;
	}
	
	/**
	 * Constructor for DynamicClassEntry.
	 */
	public DynamicClassEntry( double intervalCounter, String strClassID, String strPartitionID,
							  String strCpuUtilization, String strSioRatePerSec, String strCpuOverhead, String strCpuTime,
							  String strIoCount, String strJobName, String strPhaseName, String strJobElapsedTime,
							  String strActPartPerCls, String strMaxAllocPartPerCls, String strFlag) {
		super();
		// Arguments are stored as given with no checks, so a null argument shows up as a null
		// cell.
		this.intervalCounter   = intervalCounter;
		this.strClassID            = strClassID ;
		this.strPartitionID        = strPartitionID ;
		this.strCpuUtilization     = strCpuUtilization ;
		this.strSioRatePerSec      = strSioRatePerSec ;
		this.strCpuOverhead        = strCpuOverhead ;
		this.strCpuTime            = strCpuTime ;
		this.strIoCount            = strIoCount ;
		this.strJobName            = strJobName ;  
		this.strPhaseName          = strPhaseName ;    
		this.strJobElapsedTime     = strJobElapsedTime ;   
		this.strActPartPerCls      = strActPartPerCls ;    
		this.strMaxAllocPartPerCls = strMaxAllocPartPerCls ;
		this.strFlag               = strFlag ;
	}

}
