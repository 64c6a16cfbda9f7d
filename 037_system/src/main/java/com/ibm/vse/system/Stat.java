package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.DSAProgram;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.LsrPool;
import com.ibm.vse.system.utils.LsrStatistics;
import com.ibm.vse.system.utils.Transaction;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * This command obtains CICS statistics from the ICCF id where the  <b>MSG</b>
 * and <b>DATA=STAT</b> command was issued.
 * 
 */
public class Stat extends VSECommand implements VSEResourceListener {
	/**
	 * Numeric statistics start at -1 and text ones at "", so a getter returns these values when
	 * its label was not found in any report read so far. A field keeps its value from an earlier
	 * refresh when a later report lacks its line.
	 */
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM "
			+ "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or "
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private long dsaLimit = -1;
	private long dsaAlloc = -1;
	private long dsaPeakAlloc = -1;
	private long dsaPeakUsed = -1;
	private long edsaLimit = -1;
	private long edsaAlloc = -1;
	private long edsaPeakAlloc = -1;
	private long edsaPeakUsed = -1;
	private long mxt = -1;
	private long timesAtMxt = -1;

	private String cicsStartup = "";
	private String storageProtection = "";
	private String monitoring = "";
	private String statInterval = "";
	private String statRecording = "";
	private String endOfDay = "";

	private long totalTrans = -1;
	private long currICVTime = -1;
	private long currICVRTime = -1;
	private long currICVTSDTime = -1;
	private long currPRTYAGINGTime = -1;
	
	private long queueExtThreshold = -1;
	private long queueExtCreated = -1;
	private long ciSize = -1;
	private long cisInDataset = -1;
	private long peakCIsUsed = -1;
	private long putStorRequests = -1;
	private long getStorRequests = -1;
	private long peakStorUsed = -1;
	private long currStorUsed = -1;
	private long putAuxRequests = -1;
	private long getAuxRequests = -1;
	
	private Vector vLsrPools,vLsrStats;
	
	private String averageLibLoadTime = "";
	private long peakActiveUserTran = -1;
	private long tempStorBuffers = -1;
	private long storBufferWaits = -1;
	private long peakUsersWaitingOnBuffer = -1;
	private long currUsersWaitingOnBuffer = -1;
	private long storBufferReads = -1;
	private long storBufferWrites = -1;
	
	private long storStrings = -1;
	private long peakStrings = -1;
	private long stringWaits = -1;
	private long peakUsersWaitingOnString = -1;
	private long currUsersWaitingOnString = -1;
	
	private String partition = "F2";
	private String cicsJob = "CICSICCF";
	private String transName = "STAT";

	private Vector vEntries;
	private Vector vDsaProgs;
	private Vector vTrans;
	
	private long wait_time = 10;

	public Stat(VSESystem vsesys, String partitionId, String cicsJob)
		throws ResourceException, IOException {
		this(vsesys, partitionId, cicsJob, CONSMODE_VCS);
	}

	/**
	 * Checks the partition ID only after all collections are created and the system is stored. An
	 * unknown ID throws a ResourceException, so no object is returned.
	 */
	public Stat(
		VSESystem vsesys,
		String partitionId,
		String cicsJob,
		int consoleMode)
		throws ResourceException, IOException {
		setConsmode(consoleMode);

		vEntries = new Vector();
		vDsaProgs = new Vector();
		vTrans = new Vector();
		vLsrPools = new Vector();
		vLsrStats = new Vector();
		system = vsesys;
		partition = partitionId;
		this.cicsJob = cicsJob;
		if (!isPartition(partition)) {
			throw new ResourceException(
				"Invalid partition ID " + partition + " specified.");
		}
	}

	/**
	 * set the wait time (default=10 seconds) before looking for the output
	 * in the POWER LST queue
	 * @param wait_time
	 */
	public void setWaitTime(long wait_time) {
		// The value is in seconds because refresh multiplies it by 1000. Zero skips the wait, and
		// a negative value makes Thread.sleep throw, which refresh reports as its
		// ResourceException.
		this.wait_time = wait_time;
	}
	/**
	 * Refresh all statistics fields
	 * from running the CICS STAT command
	 * @throws ResourceException if there is an Exception for exract statistics
	 * @throws IOException when communication problems with VSE system occur
	 */
	@Override
	public void refresh() throws ResourceException, IOException {
		// Steps run in order: send the MSG command, wait, find the newest list-queue entry for the
		// CICS job, read it, check it, parse it, and delete it. The entry is deleted only when
		// every parse succeeds, so any failure leaves it in the queue.
		try {
			VSEPowerEntry pe;
			// With partition F2 and transaction STAT this sends "MSG F2,DATA=STAT".
			String msg = "MSG " + partition + ",DATA=" + transName;

			vOutput = consoleCommand(msg);
			
			//wait before looking at the POWER LST queue
			Thread.sleep(wait_time * 1000); 
			// The report is not in the queue the moment the command returns, which is why the
			// sleep comes first. A wait that is too short finds an older entry or none.
			int jobId = getLatestListQueueEntry(cicsJob);

			if (jobId <= 0) {
				throw new ResourceException(
					"Cannot find CICS statistics for "
						+ cicsJob
						+ " in POWER List Queue.");
			}

			// Queue number 2 must match the one used in getLatestListQueueEntry, or the job number
			// found there would be looked up in another queue.
			pe = new VSEPowerEntry(system, 2, cicsJob, jobId);

			GetCons gc = new GetCons();
			pe.get(gc);
			Vector vCics = gc.getAllLines();
			// The check runs before any parsing, so a report without the Applid/Sysid/Jobname line
			// is rejected rather than leaving every field at its previous value.
			if(!outputIsCorrect(vCics)){
				throw new ResourceException("Output contains no CICS statistics. \nProbably "+transName+" transaction not defined. \nSee DFH0STAT in ICCF lib. 59.");
			}
			if(out_trace != null){
				out_trace.appendConsout(vCics, "MSG " + partition + ",DATA=" + transName);
			}			
			vDsaProgs.removeAllElements();
			vTrans.removeAllElements();
			vLsrPools.removeAllElements();
			vLsrStats.removeAllElements();
			parseDSA(vCics);
			parseMXT(vCics);
			parseMisc(vCics);
			parsePeakDSAUsed(vCics);
			parsePeakEDSAUsed(vCics);
			parseDSAPrograms(vCics);
			parseTransactions(vCics);
			parseTempStorage(vCics);
			parseLsrPools(vCics);
			pe.delete();
		} catch (Exception e) {
			// Every failure ends here, including the two ResourceExceptions thrown above, an
			// interrupted sleep, and index errors from the column parsers. All of them surface as
			// this one exception, with the original message embedded.
			throw new ResourceException("Cannot access list queue output.\nException was: "+e.getMessage()+"\nProbably "+transName+" transaction not defined.\nSee DFH0STAT in ICCF lib 59.");
		} 
	}

    /**
     * Returns the number of the entry with the latest stop time, or 0 when no entry has a stop
     * time above 0 ms. refresh treats 0 as "not found". On equal stop times the first entry
     * collected wins.
     */
    private int getLatestListQueueEntry(String cicsJob)
        throws IOException, ResourceException {
        int latest_id = 0;
        long last_time = 0;
        VSEPowerEntry pe;

        VSEPowerQueue lstQueue = new VSEPowerQueue(system, 2);
        vEntries.removeAllElements();
        lstQueue.addVSEResourceListener(this); /* this class implements VSEResourceListener */
        lstQueue.getEntryList(cicsJob); /* will invoke this.listAdded(..) for each entry */
        lstQueue.removeVSEResourceListener(this);  /* remove this class as VSEResourceListener */

		for(int i=0; i<vEntries.size(); i++){
			pe = (VSEPowerEntry) vEntries.elementAt(i);
			long list_qu_entry_time = pe.getStopTime().getTimeInMillis();
			if(list_qu_entry_time > last_time){
				last_time = list_qu_entry_time;
				latest_id = pe.getNumber();
			}
		}

        return latest_id;
    }

	/**
	 * The report counts as valid only when a single line holds "Applid", "Sysid" and "Jobname".
	 * Sysid and Jobname must not start at column 0, though Applid may.
	 */
	private boolean outputIsCorrect(Vector lines){
		for(int i=0; i<lines.size(); i++){
			String line = (String) lines.elementAt(i);
			if(line.indexOf("Applid") >= 0){
				if(line.indexOf("Sysid") > 0 && line.indexOf("Jobname") > 0){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * set the transaction name sent with the MSG command
	 * @param name
	 */
	public void setTransName(String name){
		transName = name;
	}

	
	/**
	 * return the DSA Limit in Bytes
	 * @return <code>long</code> DSA Limit in Bytes
	 */
	public long getDSALimit() {
		return dsaLimit;
	}
	/**
	 * return the DSA Allocation in Bytes
	 * @return <code>long</code> DSA Allocation in Bytes
	 */
	public long getDSAAlloc() {
		return dsaAlloc;
	}
	/**
	 * return the DSA Peak Allocation in Bytes
	 * @return <code>long</code> DSA Peak Allocation in Bytes
	 */
	public long getDSAPeakAlloc() {
		return dsaPeakAlloc;
	}
	/**
	 * return the DSA Peak Usage Value in Bytes
	 * @return <code>long</code> DSA Peak Usage Value in Bytes
	 */
	public long getDSAPeakUsed() {
		return dsaPeakUsed;
	}
	/**
	 * return the EDSA Limit in Bytes
	 * @return <code>long</code> EDSA Limit in Bytes
	 */
	public long getEDSALimit() {
		return edsaLimit;
	}
	/**
	 * return the EDSA Allocation in Bytes
	 * @return <code>long</code> EDSA Allocation in Bytes
	 */
	public long getEDSAAlloc() {
		return edsaAlloc;
	}
	/**
	 * return the EDSA Peak Allocation in Bytes
	 * @return <code>long</code> EDSA Peak Allocation in Bytes
	 */
	public long getEDSAPeakAlloc() {
		return edsaPeakAlloc;
	}
	/**
	 * return the EDSA Peak Usage Value in Bytes
	 * @return <code>long</code> Peak EDSA Usage Value in Bytes
	 */
	public long getEDSAPeakUsed() {
		return edsaPeakUsed;
	}
	/**
	 * return mximum transactions allowed (MXT)
	 * @return <code>long</code> maximum transactions allowed (MXT)
	 */
	public long getMxt() {
		return mxt;
	}
	/**
	 * return times at MXT
	 * @return <code>long</code> times at MXT
	 */
	public long getTimesAtMxt() {
		return timesAtMxt;
	}
	/**
	 *  return the average library load time
	 * @return <code>String</code> average library load time
	 */
	public String getAverageLibLoadTime() {
		return averageLibLoadTime;
	}
	/**
	 * return the peak user transactions
	 * @return <code>long</code> peak user transactions
	 */
	public long getPeakActiveUserTran() {
		return peakActiveUserTran;
	}
	
	/**
	 * get CICS startup string
	 * @return <code>String</code> CICS startup time
	 */
	public String getCICSStartup() {
		return cicsStartup;
	}
	/**
	 * get storage protection string
	 * @return <code>String</code> storage protection
	 */
	public String getStorageProtection() {
		return storageProtection;
	}
	/**
	 * get monitoring status
	 * @return <code>boolean</code> monitoring status
	 */
	public boolean getMonitoring() {
		// True only for the exact text "ON". It is false before any refresh, when the field is
		// still "".
		if (monitoring.equals("ON"))
			return true;
		else
			return false;
	}
	/**
	 * get statistics interval as string
	 * @return <code>String</code> statistics interval
	 */
	public String getStatInterval() {
		return statInterval;
	}
	/**
	 * get end of day string
	 * @return <code>String</code> end of days time
	 */
	public String getEndOfDay() {
		return endOfDay;
	}
	/**
	 * get statistics recording status
	 * @return <code>boolean</code> statistics recording status
	 */
	public boolean getStatRecording() {
		if (statRecording.equals("ON"))
			return true;
		else
			return false;
	}
	/**
	 * get the number of total transactions
	 * @return <code>long</code> number of total transactions
	 */
	public long getTotalTrans() {
		return totalTrans;
	}
	/**
	 * get current ICV time
	 * @return <code>long</code> current ICV time
	 */
	public long getCurrICVTime() {
		return currICVTime;
	}
	/**
	 * get current ICVR time
	 * @return <code>long</code> current ICVR time
	 */
	public long getCurrICVRTime() {
		return currICVRTime;
	}
	/**
	 * get current ICVTSD time
	 * @return <code>long</code> current ICVTSD time
	 */
	public long getCurrICVTSDTime() {
		return currICVTSDTime;
	}
	/**
	 * get current PRITYAGING time
	 * @return <code>long</code> current PRITYAGING time
	 */
	public long getCurrPrtyAgingTime() {
		return currPRTYAGINGTime;
	}
	
	/**
	 * get all found DSA Programs
	 * @return <code>Vector</code> containing {@link DSAProgram} objects
	 */
	public Vector getDSAPrograms(){
		// The collections below are the live Vectors this object fills, not copies. A caller that
		// changes them changes this object's state.
		return vDsaProgs;
	}

	/**
	 * get all found DATA=STAT transactions
	 * @return <code>Vector</code> containing {@link Transaction} objects
	 */
	public Vector getTransactions(){
		return vTrans;
	}
	
	/**
	 * get threshold for queue extensions
	 * @return <code>long</code> threshold for queue extensions
	 */
	public long getQueueExtThreshold(){
		return queueExtThreshold;
	}
	/**
	 * get number of created queue extensions
	 * @return <code>long</code> number of created queue extensions
	 */
	public long getQueueExtCreated(){
		return queueExtCreated;
	}
	/**
	 * get control interval size
	 * @return <code>long</code> control interval size
	 */
	public long getCiSize(){
		return ciSize;
	}
	/**
	 * get control intervals in the DFHTEMP Dataset
	 * @return <code>long</code> control intervals in the DFHTEMP Dataset
	 */
	public long getCisInDataset(){
		return cisInDataset;
	}
	/**
	 * get peak control intervals used
	 * @return <code>long</code> peak control intervals used
	 */
	public long getPeakCIsUsed(){
		return peakCIsUsed;
	}
	/**
	 * get temporary storage buffers
	 * @return <code>long</code> temporary storage buffers
	 */
	public long getTempStorBuffers(){
		return tempStorBuffers;
	}
	/**
	 * get temporary storage buffer waits
	 * @return <code>long</code> temporary storage buffer waits
	 */
	public long getStorBufferWaits(){
		return storBufferWaits;
	}
	/**
	 * get peak users waiting on buffers
	 * @return <code>long</code> peak users waiting on buffers
	 */
	public long getPeakUsersWaitingOnBuffer(){
		return peakUsersWaitingOnBuffer;
	}
	/**
	 * get current users waiting on buffers
	 * @return <code>long</code> current users waiting on buffers
	 */
	public long getCurrUsersWaitingOnBuffer(){
			return currUsersWaitingOnBuffer;
	}
	/**
	 * get temporary storage buffer reads
	 * @return <code>long</code> temporary storage buffer reads
	 */
	public long getStorBufferReads(){
		return storBufferReads;
	}
	/**
	 * get temporary storage buffer writes
	 * @return <code>long</code> temporary storage buffer writes
	 */
	public long getStorBufferWrites(){
			return storBufferWrites;
	}
	/**
	 * get temporary storage strings
	 * @return <code>long</code> temporary storage strings
	 */
	public long getTempStorStrings(){
		return storStrings;
	}
	/**
	 * get peak temporary storage strings
	 * @return <code>long</code> peak temporary storage strings
	 */
	public long getPeakStrings(){
		return peakStrings;
	}
	/**
	 * get temporary storage string waits
	 * @return <code>long</code> temporary storage string waits
	 */
	public long getStringWaits(){
		return stringWaits;
	}
	/**
	 * get peak users waiting on string
	 * @return <code>long</code> peak users waiting on string
	 */
	public long getPeakUsersWaitingOnString(){
			return peakUsersWaitingOnString;
	}
	/**
	 * get current users waiting on string
	 * @return <code>long</code> current users waiting on string
	 */
	public long getCurrUsersWaitingOnString(){
			return currUsersWaitingOnString;
	}
	/**
	 * get put STOR Requests
	 * @return <code>long</code> put STOR Requests
	 */
	public long getPutStorRequests(){
		return putStorRequests;
	}
	/**
	 * get get STOR Requests
	 * @return <code>long</code> get STOR Requests
	 */
	public long getGetStorRequests(){
		return getStorRequests;
	}
	/**
	 * get peak STOR used
	 * @return <code>long</code> peak STOR used
	 */
	public long getPeakStorUsed(){
		return peakStorUsed;
	}
	/**
	 * get current STOR used
	 * @return <code>long</code> current STOR used
	 */
	public long getCurrStorUsed(){
			return currStorUsed;
	}
	/**
	 * get put AUX Requests
	 * @return <code>long</code> put AUX Requests
	 */
	public long getPutAuxRequests(){
		return putAuxRequests;
	}
	/**
	 * get iget AUX Requests
	 * @return <code>long</code> iget AUX Requests
	 */
	public long getGetAuxRequests(){
			return getAuxRequests;
	}
	
	/**
	 * get all found LSR Pools
	 * @return <code>Vector</code> containing {@link LsrPool} objects
	 */
	public Vector getLsrPools(){
		return vLsrPools;
	}

	/**
	 * get all found LSR Statistics
	 * @return <code>Vector</code> containing {@link LsrStatistics} objects
	 */
	public Vector getLsrStatistics(){
		return vLsrStats;
	}
	
	/**
	 * For each labelled line the value is everything after the first colon. For example, "Times at
	 * MXT . . . : 3" gives 3. A line without a colon yields the whole line, and a later matching
	 * line overwrites an earlier one.
	 */
	private void parseMXT(Vector vCics) {
		int iend, ibgn;
		String str;
		for (int i = 0; i < vCics.size(); i++) {
			str = (String) vCics.elementAt(i);
			if (str.indexOf("Maximum transactions allowed (MXT)") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				mxt = convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Times at MXT") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				timesAtMxt = convertLong(str.substring(ibgn, iend).trim());
			}
		}
	}
	private void parseDSA(Vector vCics) {
		int iend, ibgn;
		String str;
		for (int i = 0; i < vCics.size(); i++) {
			str = (String) vCics.elementAt(i);
			if (str.indexOf("Current DSA Limit") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				dsaLimit = convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current Allocation for DSAs") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				dsaAlloc = convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Peak Allocation for DSAs") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				dsaPeakAlloc = convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current EDSA Limit") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				edsaLimit = convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current Allocation for EDSAs") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				edsaAlloc = convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Peak Allocation for EDSAs") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				edsaPeakAlloc = convertLong(str.substring(ibgn, iend).trim());
			}
		}
	}
	/**
	 * Sums the four peak columns of the DSA table. "CDSA" is also found inside "ECDSA", so the
	 * EDSA header matches here too. The DSA table must come before the EDSA table, or its columns
	 * would be read instead.
	 */
	private void parsePeakDSAUsed(Vector vCics) {
		String peakfields, cdsaStr, udsaStr, sdsaStr, rdsaStr;
		int icdsa = 0, iudsa = 0, isdsa = 0, irdsa = 0;
		boolean headerFound = false;
		for (int i = 0; i < vCics.size(); i++) {
			peakfields = (String) vCics.elementAt(i);
			if (peakfields.indexOf("CDSA") > 0
				&& peakfields.indexOf("UDSA") > 0
				&& peakfields.indexOf("SDSA") > 0
				&& peakfields.indexOf("RDSA") > 0) {
				icdsa = peakfields.indexOf("CDSA");
				iudsa = peakfields.indexOf("UDSA");
				isdsa = peakfields.indexOf("SDSA");
				irdsa = peakfields.indexOf("RDSA");
				headerFound = true;
			} else if (
				headerFound
					&& peakfields.indexOf("Peak DSA Used . . .") >= 0) {
				// Each value comes from a 7-character window starting two columns before its
				// header label. With "CDSA" at column 20, characters 18 to 24 are read. A data
				// line shorter than that throws.
				cdsaStr =
					peakfields.substring(icdsa - 2, icdsa + 5).trim();
				udsaStr =
					peakfields.substring(iudsa - 2, iudsa + 5).trim();
				sdsaStr =
					peakfields.substring(isdsa - 2, isdsa + 5).trim();
				rdsaStr =
					peakfields.substring(irdsa - 2, irdsa + 5).trim();

				dsaPeakUsed =
					convertLong(cdsaStr)
						+ convertLong(udsaStr)
						+ convertLong(sdsaStr)
						+ convertLong(rdsaStr);
				// Only the first peak line after a header is used.
				break;
			}
		}
	}
	/**
	 * The DSA table header lacks the "E" labels, so headerFound stays false until the EDSA header.
	 * The DSA table's own "Peak DSA Used" line is therefore skipped, although both tables use the
	 * same label.
	 */
	private void parsePeakEDSAUsed(Vector vCics) {
		String peakfields, cdsaStr, udsaStr, sdsaStr, rdsaStr;
		int icdsa = 0, iudsa = 0, isdsa = 0, irdsa = 0;
		boolean headerFound = false;
		for (int i = 0; i < vCics.size(); i++) {
			peakfields = (String) vCics.elementAt(i);
			if (peakfields.indexOf("ECDSA") > 0
				&& peakfields.indexOf("EUDSA") > 0
				&& peakfields.indexOf("ESDSA") > 0
				&& peakfields.indexOf("ERDSA") > 0) {
				icdsa = peakfields.indexOf("ECDSA");
				iudsa = peakfields.indexOf("EUDSA");
				isdsa = peakfields.indexOf("ESDSA");
				irdsa = peakfields.indexOf("ERDSA");
				headerFound = true;
			} else if (
				headerFound
					&& peakfields.indexOf("Peak DSA Used . . .") >= 0) {
				cdsaStr =
					peakfields.substring(icdsa - 2, icdsa + 5).trim();
				udsaStr =
					peakfields.substring(iudsa - 2, iudsa + 5).trim();
				sdsaStr =
					peakfields.substring(isdsa - 2, isdsa + 5).trim();
				rdsaStr =
					peakfields.substring(irdsa - 2, irdsa + 5).trim();

				// Unlike the DSA sum, this one is multiplied by 1024 so that the getter returns
				// bytes. For example, 100+200+50+10 = 360 becomes 368640.
				edsaPeakUsed =
					(convertLong(cdsaStr)
						+ convertLong(udsaStr)
						+ convertLong(sdsaStr)
						+ convertLong(rdsaStr)) * 1024;
				break;
			}
		}
	}
	/**
	 * Uses the same after-first-colon rule as parseMXT. A startup value such as "10:30" keeps its
	 * own colon because only the first colon is cut.
	 */
	private void parseMisc(Vector vCics) {
		String str;
		int ibgn, iend;
		for (int i = 0; i < vCics.size(); i++) {
			str = (String) vCics.elementAt(i);
			if (str.indexOf("CICS Startup. . .") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				cicsStartup = str.substring(ibgn, iend).trim();
			} else if (str.indexOf("Storage Protection. . .") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				storageProtection = str.substring(ibgn, iend).trim();
			} else if (str.indexOf("Monitoring . . .") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				monitoring = str.substring(ibgn, iend).trim();
			} else if (str.indexOf("Statistics End-of-Day Time") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				endOfDay = str.substring(ibgn, iend).trim();
			} else if (str.indexOf("Statistics Interval. . ") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				statInterval = str.substring(ibgn, iend).trim();
			} else if (str.indexOf("Statistics Recording . . ") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				statRecording = str.substring(ibgn, iend).trim();
			} else if (
				str.indexOf("Total Accumulated transactions so far") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				totalTrans =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Peak Active User transactions") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				peakActiveUserTran =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current ICV time . .") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currICVTime =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current ICVR time. .") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currICVRTime =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current ICVTSD time. ") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currICVTSDTime =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current PRTYAGING time") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currPRTYAGINGTime =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Current PRTYAGING time") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currPRTYAGINGTime =
					convertLong(str.substring(ibgn, iend).trim());
			} else if (str.indexOf("Average Library Load time") >= 0) {
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				averageLibLoadTime = str.substring(ibgn, iend).trim();
			}
		}
		
	}
	/**
	 * Column bounds come from the header label positions, with fixed offsets. The name starts 2
	 * before "Name", and fetched ends 3 before "Fetch Time". Size runs from 2 before "Size" to
	 * "Location". The text between those last two bounds is not stored. Every one of these labels
	 * must be in the header, or a negative offset makes substring throw.
	 */
	private void parseDSAPrograms(Vector vCics){
		String name="", loc="", key="", timesused="", fetched="", size="", location="";
		int iname_b, iloc_b, ikey_b, iuseb_b, ifetched_b, isize_b, istate_b, icont_b;
		for(int i=0; i<vCics.size(); i++){
			String str = (String) vCics.elementAt(i);
			if(str.indexOf("Name") > 0 
					&& str.indexOf("Loc") > 0
					&& str.indexOf("Key") > 0
					&& str.indexOf("Times Used") > 0){
				iname_b = str.indexOf("Name")-2;
				iloc_b = str.indexOf("Loc")-2;
				ikey_b = str.indexOf("Key");
				iuseb_b = str.indexOf("Times Used");
				ifetched_b = str.indexOf("Fetched");
				isize_b = str.indexOf("Fetch Time")-3;
				istate_b = str.indexOf("Size")-2;
				icont_b = str.indexOf("Location");
				// Data rows start two lines below the header, so the line right after it is never
				// parsed. The list ends at a line with "_____" past column 0. Blank lines are
				// skipped.
				for(int j=i+2; j<vCics.size(); j++){
					str = (String) vCics.elementAt(j);
					if(str.indexOf("_____") > 0){
						// end of DSA program list
						break;
					}
					if(str.trim().length() == 0){
						continue;
					}
					name = str.substring(iname_b, iloc_b).trim();
					loc = str.substring(iloc_b, ikey_b).trim();
					key = str.substring(ikey_b, iuseb_b).trim();
					timesused = str.substring(iuseb_b, ifetched_b).trim();
					fetched = str.substring(ifetched_b, isize_b).trim();
					size = str.substring(istate_b, icont_b).trim();
					location = str.substring(icont_b).trim();
					
					DSAProgram dsaprog = new DSAProgram(name, loc, key, timesused, fetched, size, location);
					vDsaProgs.addElement(dsaprog);
				}
			}
		}
	}

	/**
	 * Header labels are matched with a trailing space so that longer words do not match. The id
	 * column starts one before "id" and is 4 wide, and the applid follows it up to 2 before
	 * "Name". With "id" at column 5, id is read from columns 4 to 7 and applid starts at 8.
	 */
	private void parseTransactions(Vector vCics){
		String id="", applid="", trancode="", dynamicStatus="", yearDayTime="", countLocal="", countRemote="";
		int i_id_b, i_id_e, i_applid_b, i_code_b, i_dynamic_b, i_ydt_b, i_countLoc_b, i_countRem_b, i_lin_b;
		for(int i=0; i<vCics.size(); i++){
			String str = (String) vCics.elementAt(i);
			if(str.indexOf("id ") > 0 
					&& str.indexOf("Class ") > 0
					&& str.indexOf("Dynamic ") > 0
					&& str.indexOf("Location/Key ") > 0){
				i_id_b = str.indexOf("id")-1;
				i_id_e = i_id_b + 4;
				i_applid_b = str.indexOf("Name")-2;
				i_dynamic_b = str.indexOf("Dynamic");
				i_ydt_b = str.indexOf("Location/Key");
				i_countLoc_b = str.indexOf("Count");
				// The header has two "Count" labels. The first is the local count and the second,
				// searched from just past the first, is the remote count, which ends at "Local".
				i_countRem_b = str.indexOf("Count", i_countLoc_b+1);
				i_lin_b = str.indexOf("Local");
				for(int j=i+2; j<vCics.size(); j++){
					str = (String) vCics.elementAt(j);
					// A line with "Applid" starts the next report section, so it also ends the
					// list.
					if(str.indexOf("_____") > 0 || str.indexOf("Applid") >= 0){
						// end of transaction list
						break;
					}
					if(str.trim().length() == 0){
						continue;
					}
					id = str.substring(i_id_b, i_id_b+4).trim();
					applid = str.substring(i_id_e, i_applid_b).trim();
					trancode = str.substring(i_applid_b, i_dynamic_b).trim();
					dynamicStatus = str.substring(i_dynamic_b, i_ydt_b).trim();
					yearDayTime = str.substring(i_ydt_b, i_countLoc_b).trim();
					long clo = convertLong(str.substring(i_countLoc_b, i_countRem_b).trim());
					long crm = convertLong(str.substring(i_countRem_b, i_lin_b).trim());		
					
					Transaction trans = new Transaction(id, applid, trancode, dynamicStatus, yearDayTime, clo, crm);
					vTrans.addElement(trans);
					
				}
			}
		}
	}
	
	/**
	 * Labels must start after column 0 (indexOf > 0). Branch order matters: "Peak Temporary
	 * storage strings in use" also contains "Temporary storage strings", hence the "Peak"
	 * exclusion on that branch.
	 */
	private void parseTempStorage(Vector vCics){
		String str;
		int iend, ibgn;

		for(int i=0; i<vCics.size(); i++){
			str = (String) vCics.elementAt(i);
			if(str.indexOf("Put/Putq main storage requests")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				putStorRequests = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Get/Getq main storage requests")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				getStorRequests = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak storage used for TS Main")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				peakStorUsed = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Current storage used for TS Main")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currStorUsed = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Put/Putq auxiliary storage requests")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				putAuxRequests = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Get/Getq auxiliary storage requests")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				getAuxRequests = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Queue extension threshold")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				queueExtThreshold = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Queue extensions created")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				queueExtCreated = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Control interval size")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				ciSize = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Control intervals in the DFHTEMP dataset")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				cisInDataset = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak control intervals used")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				peakCIsUsed = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Temporary storage strings")>0 && str.indexOf("Peak") < 0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				storStrings = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak Temporary storage strings in use")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				peakStrings = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Temporary storage string waits")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				stringWaits = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak users waiting on string")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				peakUsersWaitingOnString = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Current users waiting on string")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currUsersWaitingOnString = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Temporary storage buffers")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				tempStorBuffers = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Temporary storage buffer waits")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				storBufferWaits = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak users waiting on buffer")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				peakUsersWaitingOnBuffer = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Current users waiting on buffer")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				currUsersWaitingOnBuffer = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Temporary storage buffer reads")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				storBufferReads = convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Temporary storage buffer writes")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				storBufferWrites = convertLong(str.substring(ibgn, iend).trim());
				// Scanning stops at the buffer writes line, so any labelled line after it in the
				// report is not read.
				return;
			}
		}
	}
	
	/**
	 * parse LSR statistics for filling {@link LsrPool} and {@link LsrStatistics}
	 * @param vCics
	 */
	private void parseLsrPools(Vector vCics){
		String str;
		int max_poolNr, poolId;
		max_poolNr = 0;
		for(int i=0; i<vCics.size(); i++){
			str = (String) vCics.elementAt(i);
			// Every "Pool Number :" line after the section heading is considered, even if the
			// heading appears more than once.
			if(str.indexOf("LSR Pools") >= 0){
				for(int j=i+1; j<vCics.size(); j++){
					str = (String) vCics.elementAt(j);
					if(str.indexOf("Pool Number :") >= 0){
						int iend = str.indexOf(":")+1;
						// The pool ID lies between the colon and one character before "Time
						// Created". A line without "Time Created" throws and is skipped.
						int ibgn = str.indexOf("Time Created") -1;
						try{
							poolId = Integer.parseInt(str.substring(iend, ibgn).trim());
							// Only IDs above the highest one already filled are taken. IDs must
							// therefore rise through the report, a repeated pool is not added
							// twice, and IDs of 0 or below are never added.
							if(poolId > max_poolNr){
								// found new pool, so fill the LSRPool objects...
								fillPool(poolId, j, vCics);
								// ...and fill the lsrStatistics
								fillStatistics(poolId, j, vCics);
								max_poolNr = poolId;
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					
				}
				
			}
		}
	}
	
	/**
	 * Reads pool fields from the line after the pool number up to the "Non-user initiated writes"
	 * line. The pool is added even when no field was found. indexOf is case-sensitive, so
	 * "Non-user initiated writes" does not match the "User initiated writes" branch.
	 */
	private void fillPool(int poolId, int poolIdLine, Vector vCics){
		String str;
		int iend, ibgn;
		iend = ibgn = -1;
		
		LsrPool lsrPool = new LsrPool(poolId);
		
		for(int i=poolIdLine+1; i<vCics.size(); i++){
			str = (String) vCics.elementAt(i);
			if(str.indexOf("Maximum key length")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				lsrPool.lsrMaxKeyLen = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Total number of strings")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				lsrPool.lsrTotalStrings = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak concurrently active strings")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				lsrPool.lsrPeakActiveStrings = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Total requests waited for string")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				lsrPool.lsrTotalReqWaited = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Peak requests waited for string")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.length();
				lsrPool.lsrPeakReqWaited = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Data Buffers")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.indexOf("Index Buffers") -1;
				lsrPool.lsrDataBuffers = this.convertLong(str.substring(ibgn, iend).trim());
				iend = str.length();
				ibgn = str.lastIndexOf(":") + 1;
				lsrPool.lsrIndexBuffers = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Successful look asides")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.lastIndexOf("Successful look asides") - 1;
				lsrPool.lsrDbLookAsides = this.convertLong(str.substring(ibgn, iend).trim());
				iend = str.length();
				ibgn = str.lastIndexOf(":") + 1;
				lsrPool.lsrIbLookAsides = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Buffer reads")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.lastIndexOf("Buffer reads") - 1;
				lsrPool.lsrDbBufferReads = this.convertLong(str.substring(ibgn, iend).trim());
				iend = str.length();
				ibgn = str.lastIndexOf(":") + 1;
				lsrPool.lsrIbBufferReads = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("User initiated writes")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.lastIndexOf("User initiated writes") - 1;
				lsrPool.lsrDbUserWrites = this.convertLong(str.substring(ibgn, iend).trim());
				iend = str.length();
				ibgn = str.lastIndexOf(":") + 1;
				lsrPool.lsrIbUserWrites = this.convertLong(str.substring(ibgn, iend).trim());
			} else if(str.indexOf("Non-user initiated writes")>0){
				ibgn = str.indexOf(":") + 1;
				iend = str.lastIndexOf("Non-user initiated writes") - 1;
				lsrPool.lsrDbNonUserWrites = this.convertLong(str.substring(ibgn, iend).trim());
				iend = str.length();
				ibgn = str.lastIndexOf(":") + 1;
				lsrPool.lsrIbNonUserWrites = this.convertLong(str.substring(ibgn, iend).trim());
				break;
			}
		}
		
		vLsrPools.addElement(lsrPool);
	}
	
	/**
	 * "Data and Index Buffer Statistics" also contains "Index Buffer Statistics", so its branch
	 * must be tested before the index-only branch. The combined table is stored as data (type 1)
	 * only.
	 */
	private void fillStatistics(int poolId, int poolIdLine, Vector vCics){
		String str;
		int data_b_line = -1;
		int size_b, buffers_b, asides_b, reads_b, userwr_b, nuserwr_b, cnt;

		// initialize counter
		size_b = buffers_b = asides_b = reads_b = userwr_b = nuserwr_b = -1;
		cnt = 0;

		for(int i=poolIdLine+1; i<vCics.size(); i++){
			str = (String) vCics.elementAt(i);
			if(str.indexOf("Data Buffer Statistics") >= 0){
				data_b_line = i;
				// cnt is the line where the data table stopped. The index table is then read from
				// there when its heading is reached. If no data table came first, cnt is still 0
				// and the index scan starts at the index heading itself.
				cnt = parseDataBuffers(vCics, data_b_line, poolId);
			} else if(str.indexOf("Data and Index Buffer Statistics") >= 0){
				data_b_line = i;
				cnt = parseDataBuffers(vCics, data_b_line, poolId);
				return;
			} else if(str.indexOf("Index Buffer Statistics") >= 0){
				// index table is read from the line where the data table ended
				parseIndexBuffers(vCics, cnt > 0 ? cnt : i, poolId);
				return;
			}
		}
	}
	
	/**
	 * Column starts are fixed offsets before the header labels: Size-3, Buffers-1, Asides-3 and
	 * Reads-4. User writes start at the first "Writes"-3 and non-user writes at the last
	 * "Writes"-3. Returns the line that ended the table, or the line count when none did, which
	 * leaves the index scan nothing to read.
	 */
	private int parseDataBuffers(Vector vCics, int data_b_line, int poolId){
		String str;
		
		int END_TABLE = -1;  // line that ended the table
		int size_b = -1;
		int buffers_b = -1;
		int asides_b = -1;
		int reads_b = -1;
		int userwr_b = -1;
		int nuserwr_b = -1;

		for(int i=data_b_line+1; i<vCics.size(); i++){
			str = (String) vCics.elementAt(i);
			if(str.indexOf("Size") > 0 && str.indexOf("Buffers") > 0 && str.indexOf("Asides") > 0 && str.indexOf("Reads")>0){
				size_b = str.indexOf("Size")-3;
				buffers_b = str.indexOf("Buffers")-1;
				asides_b = str.indexOf("Asides")-3;
				reads_b = str.indexOf("Reads")-4;
				userwr_b = str.indexOf("Writes")-3;
				nuserwr_b = str.lastIndexOf("Writes")-3;
				continue;
			} else if(str.indexOf("Index Buffer Statistics") >= 0){
				END_TABLE = i;
				break;
			} else if(str.indexOf("Applid") >= 0){
				END_TABLE = i;
				break;
			} else if(str.indexOf("___") >= 0){
				continue;
			} else if(str.indexOf("Look")>=0){
				continue;
			} else if(str.indexOf("Size")>=0){
				continue;
			} else if(str.indexOf("Applid")>=0){
				continue;
			}
			// Lines read before the column header still carry -1 offsets, so every substring in
			// addStats throws for them and no value is set.
			this.addStats(str, poolId, 1, size_b, buffers_b, asides_b, reads_b, userwr_b, nuserwr_b);
		}

		if(END_TABLE > 0){
			return END_TABLE;
		}
		return vCics.size();
	}
	
	/**
	 * Uses the same column offsets as the data table, stored as type 0. The scan ends at the next
	 * report section ("Applid") or the next LSR Pools heading.
	 */
	private void parseIndexBuffers(Vector vCics, int index_b_line, int poolId){
		String str;
		int size_b = -1;
		int buffers_b = -1;
		int asides_b = -1;
		int reads_b = -1;
		int userwr_b = -1;
		int nuserwr_b = -1;

		for(int i=index_b_line+1; i<vCics.size(); i++){
			str = (String) vCics.elementAt(i);
			if(str.indexOf("Size") > 0 && str.indexOf("Buffers") > 0 && str.indexOf("Asides") > 0 && str.indexOf("Reads")>0){
				size_b = str.indexOf("Size")-3;
				buffers_b = str.indexOf("Buffers")-1;
				asides_b = str.indexOf("Asides")-3;
				reads_b = str.indexOf("Reads")-4;
				userwr_b = str.indexOf("Writes")-3;
				nuserwr_b = str.lastIndexOf("Writes")-3;
				continue;
			} else if(str.indexOf("Applid") >= 0){
				break;
			} else if(str.indexOf("LSR Pools") >= 0){
				break;
			} else if(str.indexOf("___") >= 0){
				continue;
			} else if(str.indexOf("Look")>=0){
				continue;
			} else if(str.indexOf("Size")>=0){
				continue;
			}
			this.addStats(str, poolId, 0, size_b, buffers_b, asides_b, reads_b, userwr_b, nuserwr_b);
		}
	}
	
	private void addStats(String statstr, int poolId, int type, int size_b,
			int buffers_b, int asides_b, int reads_b, int userwr_b, int nuserwr_b) {
		LsrStatistics lsrStats = new LsrStatistics(poolId, type);
		
		// a column the line does not reach is skipped
		try {
			lsrStats.size = convertLong(statstr.substring(size_b, buffers_b).trim());
		} catch (Exception e) {
		}
		
		try {
			lsrStats.buffers = convertLong(statstr.substring(buffers_b, asides_b).trim());
		} catch (Exception e) {
		}
		
		try {
			lsrStats.lookAsides = convertLong(statstr.substring(asides_b, reads_b).trim());
		} catch (Exception e) {
		}

		try {
			lsrStats.reads = convertLong(statstr.substring(reads_b, userwr_b).trim());
		} catch (Exception e) {
		}

		try {
			lsrStats.userWrites = convertLong(statstr.substring(userwr_b, nuserwr_b).trim());
		} catch (Exception e) {
		}
		
		try {
			lsrStats.writes = convertLong(statstr.substring(nuserwr_b).trim());
		} catch (Exception e) {
		}
		
		// Only rows with a size above 0 are kept. Heading, separator and blank lines that got past
		// the filters are dropped here.
		if(lsrStats.size > 0){
			vLsrStats.addElement(lsrStats);
		}
	}
	
	/**
	 * Fires when the search of the VSE Power List Queue started. 
	 * Implements pure VSEResourceListener interface.
	 * @param evt the VSEResourceEvent created from the VSE Power List Queue
	 */
	public void listStarted(VSEResourceEvent evt) {
	}

	/**
	 * Fires when a matching VSE Power List Queue entry was found. This method is 
	 * called for each matching entry; entries of type <code>VSEPowerEntry</code>
	 * are collected.
	 * @param evt The VSEResourceEvent created for the found VSE Power List Queue entry.
	 */
	public void listAdded(VSEResourceEvent evt) {
		// getEntryList reports every matching queue entry here, and only VSEPowerEntry results are
		// collected for getLatestListQueueEntry.
		VSEResource res = evt.getData();
		VSEPowerEntry entry;

		if (res instanceof VSEPowerEntry) {
			entry = (VSEPowerEntry) res;
			vEntries.addElement(entry);
		}
	}

	/**
	 * Fires when the search of the VSE Power List queue is finished. 
	 * Implements pure VSEResourceListener interface
	 * @param evt the VSEResourceEvent created from the VSE Power List Queue
	 */
	public void listEnded(VSEResourceEvent evt) {
	}

}
