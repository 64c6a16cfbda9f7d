/*
 * Holds one partition's job identity and its pfix figures below and above, each given as an actual
 * value paired with a limit. The one constructor sets all seven fields at once.
 */
package com.ibm.vse.system.utils;

/**
 *
 * This class contains an representation of the data captured from the POWERGETPARTLOC
 * command
 *
 */ 
public class PartitionInfo {
	public static final String copyright_notice =	"Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
                                       "    All Rights Reserved. US Government Users Restricted Rights"+
                                       " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
		public String partition="";
		public String powerJob="";
		public String jobNumber="";
		
		/**
		 * The -1 defaults never survive construction, because the only constructor assigns every
		 * field; a -1 here can only come from the caller.
		 */
		public long pfixBelowActual=-1;
		public long pfixBelowLimit=-1;
		
		public long pfixAboveActual=-1;
		public long pfixAboveLimit=-1;
		
		/**
		 * Arguments are stored as given, with no range or null checks, so an actual value above
		 * its limit is kept unchanged.
		 */
		public PartitionInfo(String partition, String powerJob, String jobNumber, 
										long pfixBelowActual, long pfixBelowLimit, 
										long pfixAboveActual, long pfixAboveLimit) 
		{
			this.partition=partition;
			this.powerJob=powerJob;
			this.jobNumber=jobNumber;
			
			this.pfixBelowActual=pfixBelowActual;
			this.pfixBelowLimit=pfixBelowLimit;
			
			this.pfixAboveActual=pfixAboveActual;
			this.pfixAboveLimit=pfixAboveLimit;
		}
}
