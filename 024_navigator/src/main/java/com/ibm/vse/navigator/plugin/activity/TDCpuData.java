package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

/**
 * CPU status, one structure per CPU 
 */

public class TDCpuData extends VSEResource {
	
	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	public VSEDate date = new VSEDate(0,0,0);      // as received in timeStamp
	public VSETime timeStamp = new VSETime(0,0,0); //time received from the connector

	/**
	 * Has no initializer, so it starts at zero.
	 */
	public short cpuID;                 /* CPU ID                   */
	/**
	 * Active and quiesced are kept as two separate flags, and both are false until set.
	 */
	public boolean cpuActive = false;   /* CPU active (true / false)*/
	public boolean  cpuQuieced = false; /* CPU quiesced (true/false)*/
	/**
	 * The time totals are longs, while dispatcherCycles is an int.
	 */
	public long totalCPUTime = 0;     /* total time spent by this CPU on a 
                              PROCESSOR                            */
	public long totalNPTime = 0;      /* total time spent by this CPU on the 
                              network processor                    */
	public long totalSpinTime = 0;    /* total time spent by this CPU 
                              spinning                             */
	public long totalAllboundTime = 0;/* total time of allbound class
                              processing on this engine            */
	public int dispatcherCycles = 0; /* Number of dispatcher cycles 
                              running on this engine               */



}
