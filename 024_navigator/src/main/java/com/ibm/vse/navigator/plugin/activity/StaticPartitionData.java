/*
 * Holds one sample of static partition activity in public fields that callers fill in. A sample
 * has a date and time, partition and address-space identifiers, a flag, job and phase names, and
 * counters. The constructor zeroes the date and counters and sets the strings to empty, while
 * timeStamp gets its zero time from its field initializer.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

/**
 * Structure for partition level data.
 */

public class StaticPartitionData  extends VSEResource 
{
	
	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public VSEDate date ;    
    public VSETime timeStamp = new VSETime(0,0,0);    
    public String partitionID ;
    public String addrSpaceID ;  
    public byte pibFlag ;           
    public String jobName ;
    public String phaseName ;
    public int cpuUtilization ;
    public int sioRatePerSec ;   
    public int cpuOverhead ;      
    public int cpuTime ;          
    public int ioCount ;          
    public int jobElapsedTime ;    

	/**
	 * Constructor for StaticPartitionData
	 */
	public StaticPartitionData() {
		super();
		this.date = new VSEDate(0,0,0);   
		this.partitionID = "";
		// Unlike in StaticClassData, where it is a byte, the address-space ID is a string here and
		// starts empty.
		this.addrSpaceID = "";  
		this.pibFlag = 0;           
		this.jobName = "";
		this.phaseName = "";
		this.cpuUtilization = 0;
		this.sioRatePerSec = 0;   
		this.cpuOverhead = 0;      
		this.cpuTime = 0;          
		this.ioCount = 0;          
		this.jobElapsedTime = 0;    
	}

}
