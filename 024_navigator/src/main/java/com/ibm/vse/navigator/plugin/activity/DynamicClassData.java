/*
 * Holds one sample of dynamic-class activity in public mutable fields that callers fill in
 * directly. A sample has a date and time, a class identifier, CPU and I/O counters, and the active
 * and allocated partition counts for the class. The no-argument constructor is the only way to
 * create one, and it gives every field a neutral starting value so that no reference field starts
 * as null.
 */
package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

public class DynamicClassData extends VSEResource {

	
	public static final String	
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
		
	public  VSEDate      date ;                
	public  VSETime      timeStamp  = new VSETime (0,0,0);    
	public  String       classID ;                  
                                                           
	public  int          cpuUtilization ;
	public  int          sioRatePerSec ;       
	public  int          cpuOverhead ;
	public  int          cpuTime ;
	public  int          ioCount ;
	public  char         dynClassID ;
	public  byte         dynClassFlag ;
	public  short        actPartPerCls ;      
	public  short        maxAllocPartPerCls ; 




	/**
	 * Constructor for DynamicClassData, initializes all data members with default values.
	 */
	public DynamicClassData() {
		super();
		// The date starts at all zeros here, while timeStamp already got its zero time from its
		// field initializer, which runs before this body.
		this.date = new VSEDate(0,0,0);    
		this.classID = "";
		this.cpuUtilization   = 0 ;                
		this.sioRatePerSec    = 0 ;                
		this.cpuOverhead      = 0 ;                
		this.cpuTime          = 0 ;                
		this.ioCount          = 0 ;                
		// The class identifier character defaults to a blank rather than the zero character.
		this.dynClassID       = ' ' ;
		this.dynClassFlag     = 0 ;                
		this.actPartPerCls    = 0 ;                
		this.maxAllocPartPerCls = 0 ;
	}

}
