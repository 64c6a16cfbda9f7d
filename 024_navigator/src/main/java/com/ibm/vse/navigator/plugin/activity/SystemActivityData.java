package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

/**
 * System activity data container.
 */
public class SystemActivityData extends VSEResource 
{
	
	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  	/**
  	 * Each object gets three separate zero-valued instances, and timeStamp is kept apart from the
  	 * date and time pair.
  	 */
  	public VSETime timeStamp = new VSETime(0,0,0);    /* time interval counter */
	public VSEDate date=new VSEDate(0,0,0);    // date information
	public VSETime time=new VSETime(0,0,0);    // time information
  	public int  actInterval = 0;    /* Length of this Time interval in seconds */
  	public short numCPUs = 0;   /* # of CPUs in the CEC        */
  	public short numActiveCPUs = 0; /* # of active CPUs the CEC    */
  	/**
  	 * Has no initializer, but as a field it still starts at zero like the rest.
  	 */
  	public short numQuiecedCPUs;
  	/**
  	 * Declared short, so this field and sysWaitTime hold at most 32767.
  	 */
  	public short sysCPUTime = 0; /* total cpu time on serial CPUs           */
    public short sysWaitTime = 0;  /* idle time  for for the serial CPUs in msec  */
	public int sysSIORate = 0;    /* Start IO rate across all classes in /sec        */
    public int sysPageOuts = 0;    /* page-outs across all classes       */
    public int pageOutRate = 0;
    public int sysPageIns = 0;     /* page-ins across all classes          */
    public int pageInRate = 0;
  	public int maxNoTasks = 0;    /* Max Number of active partitions                 */
  	public int maxActTrans = 0;   /* Max Number of active transactions               */
	public int numTimesAtLimit = 0;     /* Number of Times at the transactions limit */
  	public int numTransAtLimit = 0;     /* Number of Trans at the transactions limit */
	/**
	 * Also short with a ceiling of 32767, unlike the int maxNoTasks.
	 */
	public short  curTaskCount = 0;    /* current task count     */
  	public short  maxTaskAccum = 0;    /* Max Active Task count   */
  	public int  numTasksTrans = 0;   /* tasks in transient data */
	
  	public int cicsTaskPerSec = 0; /* CICS tasks per second */
  	public int cicsTaskActive = 0; /* CICS tasks active */
  	public int cicsTaskSuspend = 0; /* CICS tasks suspended */
  	public int pagesUntilSOS = 0;
  	public int tasksWaitBuff = 0; /* &CICS tasks waiting for a buffer */
  	public int tasksWaitStr  = 0; /* &CICS tasks waiting for a string */
	public short  numVSAMFiles = 0;        /* # of VSAM files */


}
