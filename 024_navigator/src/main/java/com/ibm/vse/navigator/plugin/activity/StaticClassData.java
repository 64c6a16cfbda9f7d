/*
 * Holds one sample of class-level activity in public fields: a time, class and address-space
 * identifiers, a flag, job and phase names, and CPU and I/O counters. No constructor is declared,
 * so references, timeStamp included, start as null and numbers start as zero.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSETime;

/**
 * Structure for class level data.
 */

public class StaticClassData extends VSEResource 
{
    
	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public VSETime timeStamp ;  
    public String classID ;
    public byte addrSpaceID ;  
    public byte pibFlag ;           
    public String jobName ;
    public String phaseName ;
    public int cpuUtilization ;
    public int sioRatePerSec ;   
    public int cpuOverhead ;      
    public int cpuTime ;          
    public int ioCount ;          
    public int jobElapsedTime ;    


}
