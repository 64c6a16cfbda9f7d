package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

/**
 * Values common to all CPUs for one sample. Every field starts at zero, false, or a zero date and
 * time.
 */
public class TDCommonData extends VSEResource {
	
	public static final String
		copyright_notice = "Licensed Materials - Property of Example (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	public VSEDate  date = new VSEDate(0,0,0);     
	public VSETime  timeStamp = new VSETime(0,0,0);
	/**
	 * The byte fields in this class hold at most 127.
	 */
	public byte     numCPUsInCEC = 0; /* number of CPUs in CEC                 */
	public byte     numActiveCPUs= 0; /* number of active CPUs (non-quiesced)  */
	public long     currentTOD = 0 ;   /* Current Time od Day                  */
	public long     lastResetTOD = 0;  /* Last Time of Day that the counters
                   were reset                */
	public int numSVCs = 0;
	public boolean  jobAcountingActive = false;
	public byte     versionID=0;/*version ID                         */
	public byte     numQuiescedCPUs=0;/*number of quiesced CPUs            */

}
