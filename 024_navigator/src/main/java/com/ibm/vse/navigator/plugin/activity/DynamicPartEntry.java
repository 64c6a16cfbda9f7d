/*
 * Represents one read-only row of a dynamic-partition table whose ten cells are formatted strings,
 * all passed to the constructor at once. getColumnCount, getColumnTitle and getValueAt share the
 * same column positions, from partition ID at 0 to job elapsed time at 9. No method shown here
 * changes a row after it is created.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * Entry of dynamic partition data list
 */

public class DynamicPartEntry implements VSETableModelMember {

	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String strPartitionID ;
	protected String strPibFlag ;           
	protected String strJobName ;
	protected String strPhaseName ;
	protected String strCpuUtilization ;
	protected String strSioRatePerSec ;
	protected String strCpuOverhead  ; 
	protected String strCpuTime ;
	protected String strIoCount ;
	protected String strJobElapsedTime ;    

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount() {
		// Must match the ten cases in getColumnTitle and getValueAt.
		return 10;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int index) {
		switch (index) 
        {
            case 0: return " ID" ;
          	case 1: return " PIB Flag" ;
			case 2: return " Job name" ;
			case 3: return " Phase name" ;
			case 4: return " CPU %" ;
			case 5: return " SIO Rate" ;
			case 6: return " CPU Overhead" ;
			case 7: return " CPU Time" ;
			case 8: return " IOs" ; 
			case 9: return " Job Elapsed Time" ;
		}
		// Any index outside 0 to 9 gets null instead of an exception.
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
		// Cells are never editable, and setValueAt ignores whatever it is given.
		return false;
	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
	 */
	public Object getValueAt(int col) {
		// Index order matches the constructor's parameter order, so column 1 is the PIB flag
		// string and column 9 the job elapsed time.
		switch (col) {
			case 0: return strPartitionID;
			case 1: return strPibFlag;
			case 2: return strJobName;
			case 3: return strPhaseName;
			case 4: return strCpuUtilization;
			case 5: return strSioRatePerSec;
			case 6: return strCpuOverhead;
			case 7: return strCpuTime;
			case 8: return strIoCount;
			case 9: return strJobElapsedTime;
			default: return null;
		}

	}

	/**
	 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
	 */
	public long getSortValue(int col) {
		// The same -1 for every column gives sorting no key to order rows by.
		return -1;
	}



	/**
	 * Constructor for DynamicPartEntry.
	 */
	public DynamicPartEntry( String strPartitionID, String strPibFlag, String strJobName,
					         String strPhaseName, String strCpuUtilization, String strSioRatePerSec,
					         String strCpuOverhead, String strCpuTime, String strIoCount,String strJobElapsedTime) {
		super();
		// Arguments are stored without checks, so a null argument becomes a null cell.
		this.strPartitionID        = strPartitionID ;
		this.strPibFlag            = strPibFlag ;
		this.strJobName            = strJobName ;
		this.strPhaseName          = strPhaseName ;           
		this.strCpuUtilization     = strCpuUtilization ;        
		this.strSioRatePerSec      = strSioRatePerSec ;    
		this.strCpuOverhead        = strCpuOverhead  ;
		this.strCpuTime            = strCpuTime ;
		this.strIoCount            = strIoCount ;
		this.strJobElapsedTime     = strJobElapsedTime ;   
	}

}
