/*
 * Holds one snapshot of statistics gathered by running a STAT transaction in the job that serves a
 * given partition. It hands them out through plain getters and through index-based accessors for
 * four tables: DSA programs, transactions, LSR pools and LSR statistics. refresh(system) is the
 * producer: it maps the partition to a job name with MapPartitionData, runs Stat with the chosen
 * transaction name and wait time, copies each scalar through its setter and adopts Stat's four
 * vectors. Callers set the partition, and optionally the transaction name and wait interval,
 * before calling refresh, because refresh reads them. Numeric fields start at -1 and strings at
 * "", and the inherited filled flag is true only after a refresh that ran to its end.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.healthcheck.VSEHealth;
import com.ibm.vse.system.Stat;
import com.ibm.vse.system.utils.DSAProgram;
import com.ibm.vse.system.utils.LsrPool;
import com.ibm.vse.system.utils.LsrStatistics;
import com.ibm.vse.system.utils.Transaction;

import java.util.Vector;

//
//
// Notes: This class is used to encapsulate the data of the CICS STAT transaction


public class StatData extends CommandData {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private String partition = "";				// partition id
	private String cicsJob = "";				// CICS job name
	private String hostname = "";				//	inet host name or address
	/**
	 * Passed to Stat.setTransName in refresh, so setTransName affects only refreshes that start
	 * after it is called.
	 */
	private String transName = "STAT";			// transaction used to STAT from the CICS, default = STAT
	
	// variables for DSA data
	private long dsaLimit = -1;
	/**
	 * All four DSA values start at -1, which marks a value no refresh has filled yet; refresh
	 * replaces each one with what Stat reports.
	 */
	private long dsaAlloc = -1;
	private long dsaPeakAlloc = -1;
	private long dsaPeakUsed = -1;

	// variables for EDSA data
	private long edsaLimit = -1;
	/**
	 * Uses the same -1 convention as the DSA group; refresh fills these from Stat's EDSA getters.
	 */
	private long edsaAlloc = -1;
	private long edsaPeakAlloc = -1;
	private long edsaPeakUsed = -1;

	
	// variables for task data
	private long mxt = -1;
	/**
	 * Filled from Stat.getTimesAtMxt next to mxt in refresh; both stay -1 until then.
	 */
	private long timesAtMxt = -1;
	
	// miscellaneous data
	private String cicsStartup = "";
	/**
	 * Text copied as-is from Stat; it stays "" until a refresh has run.
	 */
	private String storageProtection = "";
	
	// miscellaneous data
	private boolean monitoring = false;
	/**
	 * Both flags default to false, and before a refresh that cannot be told apart from a reported
	 * false, so check filled first.
	 */
	private boolean recording = false;
	/**
	 * Kept as the raw text Stat returns; the getStatIntervalHrs, Mins and Secs methods split it on
	 * colons on every call instead of storing parsed parts.
	 */
	private String statInterval = "";
	private String endOfDay ="";

	// miscellaneous system data
	private long totalTrans = -1;
	/**
	 * These timing values come from Stat's getCurrICV, getCurrICVR, getCurrICVTSD and
	 * getCurrPrtyAging getters, and nothing here converts their units.
	 */
	private long currICVTime = -1;
	private long currICVRTime = -1;
	private long currICVTSDTime = -1;
	private long currPRTYAGINGTime = -1;

	
	// variables for the DSA programs
	private Vector vDsaProgs;
	
	// variables for the transactions
	private Vector vTrans;
	
	// variables for misc stat data
	private long queueExtThreshold = -1;
	/**
	 * Every counter in this group starts at -1 and is overwritten in refresh, one setter per Stat
	 * getter.
	 */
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
	private long tempStorBuffers = -1;
	private long storBufferWaits = -1;
	private long	peakUsersWaitingOnBuffer = -1;
	private long currUsersWaitingOnBuffer = -1;
	private long storBufferReads = -1;
	private long storBufferWrites = -1;
	private long storStrings = -1;
	private long peakStrings = -1;
	private long stringWaits = -1;
	private long peakUsersWaitingOnString = -1;
	private long currUsersWaitingOnString = -1;
	
	// variables for LSR stats
	private Vector vLsrPools;
	/**
	 * The constructor creates the four table vectors empty, but refresh points these fields at the
	 * vectors Stat returns. After a refresh their rows are the ones Stat built, not rows written
	 * through this class's indexed setters.
	 */
	private Vector vLsrStats;
	
	// miscellaneous data
	private String averageLibLoadTime = "";
	/**
	 * Paired with averageLibLoadTime, which is kept as text while this value is a number.
	 */
	private long peakActiveUserTran = -1;
	
	/**
	 * Constructor of STAT Data.
	 * Creates an empty set of STAT data and
	 * initializes the lists of programs, transactions and LSR data
	 */
	public StatData()
	{
		// Runs CommandData's constructor first; the filled flag and wait_time that refresh uses
		// are inherited from there.
		super();
		// Empty vectors let the count getters return 0 and the indexed getters return their
		// defaults before any refresh, and they give the indexed setters something to grow.
		vDsaProgs = new Vector();
		vTrans = new Vector();
		vLsrPools = new Vector();
		vLsrStats = new Vector();
	} 

	/**
	 * Returns the startup text from the last refresh that reached the copy step, or "" if none
	 * has.
	 */
	public String getCicsStartup()
	{
		return cicsStartup;
	}
	
	public long getCurrICVRTime()
	{
		return currICVRTime;
	}

	public long getCurrICVTime()
	{
		return currICVTime;
	}

	public long getCurrICVTSDTime()
	{
		return currICVTSDTime;
	}

	public long getCurrPRTYAGINGTime()
	{
		return currPRTYAGINGTime;
	}
	
	/**
	 * Like every scalar numeric getter here, returns -1 until refresh has set the value.
	 */
	public long getDsaAlloc()
	{
		return dsaAlloc;
	}
	
	public long getDsaLimit()
	{
		return dsaLimit;
	}
	
	public long getDsaPeakAlloc()
	{
		return dsaPeakAlloc;
	}
	
	public long getDsaPeakUsed()
	{
		return dsaPeakUsed;
	}

	public long getEdsaAlloc()
	{
		return edsaAlloc;
	}
	
	public long getEdsaLimit()
	{
		return edsaLimit;
	}
	
	public long getEdsaPeakAlloc()
	{
		return edsaPeakAlloc;
	}
	
	public long getEdsaPeakUsed()
	{
		return edsaPeakUsed;
	}
	
	/**
	 * Returns false both before any refresh and when Stat reports monitoring off.
	 */
	public boolean getMonitoring()
	{
		return monitoring;
	}
	
	public boolean getRecording()
	{
		return recording;
	}
	
	public long getMxt()
	{
		return mxt;
	}
	
	/**
	 * Returns the raw "HH:MM:SS" text; use the three parsing getters for numbers.
	 */
	public String getStatInterval() {
		return statInterval;
	}
	
	/**
	 * Expects statInterval in "HH:MM:SS" form. "02:15:30" gives 2. A non-numeric hour, or text
	 * with no colon (the default "" before a refresh included), gives -1.
	 */
	public int getStatIntervalHrs() {
//		parse the first number from string "HH:MM:SS"
		try {
			return Integer.parseInt(statInterval.substring(0, statInterval.indexOf(":")));
		}
		catch (NumberFormatException e) {
			return -1;
		}
		catch (StringIndexOutOfBoundsException e) {
			return -1;
		}
	}
	
	/**
	 * Takes the text between the first and last colon, so "02:15:30" gives 15. With fewer than two
	 * colons the substring bounds fail and -1 is returned.
	 */
	public int getStatIntervalMins() {
//		parse the second number from string "HH:MM:SS"
		try {
			return Integer.parseInt(statInterval.substring((statInterval.indexOf(":") + 1), statInterval.lastIndexOf(":")));
		}
		catch (NumberFormatException e) {
			return -1;
		}
		catch (StringIndexOutOfBoundsException e) {
			return -1;
		}
	}	
	
	/**
	 * Parses the text after the last colon, so "02:15:30" gives 30. With no colon, lastIndexOf
	 * returns -1 and the whole string is parsed, so "45" gives 45, while the default "" fails to
	 * parse and gives -1. The start index is never past the length, so substring cannot throw here
	 * and only NumberFormatException needs catching.
	 */
	public int getStatIntervalSecs() {
//		parse the third number from string "HH:MM:SS"
		try {
			return Integer.parseInt(statInterval.substring(statInterval.lastIndexOf(":") + 1));
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Returns the text copied unchanged from Stat.getEndOfDay in refresh.
	 */
	public String getEndOfDay() {
		return endOfDay;
	}

	public String getStorageProtection()
	{
		return storageProtection;
	}
	
	public long getTimesAtMxt()
	{
		return timesAtMxt;
	}
	
	public String getAverageLibLoadTime()
	{
		return averageLibLoadTime;
	}

	public long getPeakActiveUserTran()
	{
		return peakActiveUserTran;
	}
	
	public long getTotalTrans()
	{
		return totalTrans;
	}
		
	/**
	 * Returns the id set by setPartition; refresh reads it but never changes it.
	 */
	public String getPartition() {
		return partition;
	}

	/**
	 * Returns "" before any refresh. Refresh overwrites it with whatever the partition lookup
	 * returned before checking it, so after a failed lookup it can be null, empty or "NONE".
	 */
	public String getCicsJob() {
		return cicsJob;
	}

	/**
	 * Stored and returned only; refresh does not read the host name.
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * Each DSA count getter returns the size of the same vDsaProgs vector, so all seven always
	 * agree. There is one per column, letting a caller bound a loop for whichever field it reads.
	 */
	public int getDSAProgramCount() {
		return vDsaProgs.size();
	}

	public int getDSADataLocCount() {
		return vDsaProgs.size();
	}
	
	public int getDSAExecKeyCount() {
		return vDsaProgs.size();
	}
	
	public int getDSATimesUsedCount() {
		return vDsaProgs.size();
	}
	
	public int getDSATimesFetchedCount() {
		return vDsaProgs.size();
	}
	
	public int getDSAProgSizeCount() {
		return vDsaProgs.size();
	}	

	public int getDSAProgLocCount() {
		return vDsaProgs.size();
	}

	/**
	 * All seven transaction counts return vTrans.size(), so they always agree with each other.
	 */
	public int getTransIDCount() {
		return vTrans.size();
	}
	
	public int getTransClassCount() {
		return vTrans.size();
	}
	
	public int getTransProgCount() {
		return vTrans.size();
	}	

	public int getTransDynamicCount() {
		return vTrans.size();
	}
	
	public int getTransLocationCount() {
		return vTrans.size();
	}
			
	public int getTransAttachcountCount() {
		return vTrans.size();
	}		

	public int getTransRestartcountCount() {
		return vTrans.size();
	}

	/**
	 * All sixteen pool counts return vLsrPools.size(). This list is separate from vLsrStats, so
	 * its length can differ from getLsrNumberCount.
	 */
	public int getLsrMaxKeyLenCount() {
		return vLsrPools.size();
	}

	public int getLsrPoolNumCount() {
		return vLsrPools.size();
	}

	public int getLsrTotalStringsCount() {
		return vLsrPools.size();
	}
	
	public int getLsrPeakActiveStringsCount() {
		return vLsrPools.size();
	}
	
	public int getLsrTotalReqWaitedCount() {
		return vLsrPools.size();
	}
	
	public int getLsrPeakReqWaitedCount() {
		return vLsrPools.size();
	}	

	public int getLsrDataBuffersCount() {
		return vLsrPools.size();
	}

	public int getLsrDbLookAsidesCount() {
		return vLsrPools.size();
	}

	public int getLsrDbBufferReadsCount() {
		return vLsrPools.size();
	}

	public int getLsrDbUserWritesCount() {
		return vLsrPools.size();
	}

	public int getLsrDbNonUserWritesCount() {
		return vLsrPools.size();
	}

	public int getLsrIndexBuffersCount() {
		return vLsrPools.size();
	}

	public int getLsrIbLookAsidesCount() {
		return vLsrPools.size();
	}

	public int getLsrIbBufferReadsCount() {
		return vLsrPools.size();
	}
	
	public int getLsrIbUserWritesCount() {
		return vLsrPools.size();
	}

	public int getLsrIbNonUserWritesCount() {
		return vLsrPools.size();
	}
	
	/**
	 * All eight statistics counts return vLsrStats.size().
	 */
	public int getLsrNumberCount() {
		return vLsrStats.size();
	}

	public int getLsrSizeCount() {
		return vLsrStats.size();
	}
	
	public int getLsrBuffersCount() {
		return vLsrStats.size();
	}

	public int getLsrLookasidesCount() {
		return vLsrStats.size();
	}				

	public int getLsrReadsCount() {
		return vLsrStats.size();
	}

	public int getLsrUserWritesCount() {
		return vLsrStats.size();
	}

	public int getLsrWritesCount() {
		return vLsrStats.size();
	}
	
	public int getIsDataBufCount() {
		return vLsrStats.size();
	}	
	
	/**
	 * An index outside 0..size-1 gives "" rather than an exception. Inside the range, the slot is
	 * cast to DSAProgram and its field is read. A slot left null when a setter grew the vector
	 * past it makes that field access throw NullPointerException, so every index below the highest
	 * one written needs a row.
	 */
	public String getDSAProgram(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).program;
		else return "";
	}

	public String getDSADataLoc(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).data_loc;
		else return "";
	}
		
	public String getDSAExecKey(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).exec_key;
		else return "";
	}
	
	public String getDSATimesUsed(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).times_used;
		else return "";
	}	
	
	public String getDSATimesFetched(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).times_fetched;
		else return "";
	}	

	public String getDSAProgSize(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).size;
		else return "";
	}
	
	public String getDSAProgLoc(int index) {
		if (index >= 0 && index < vDsaProgs.size())
			return ((DSAProgram)(vDsaProgs.elementAt(index))).location;
		else return "";
	}
	
	/**
	 * Follows the same bounds rule as the DSA getters, reading rows from vTrans cast to
	 * Transaction.
	 */
	public String getTransID(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).transID;
		else return "";
	}
	
	public String getTransClass(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).transClass;
		else return "";
	}
	
	public String getTransProg(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).prog;
		else return "";
	
	}	

	public String getTransDynamic(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).dynamic;
		else return "";
	}
	
	public String getTransLocation(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).loc;
		else return "";
	}
	
	/**
	 * Numeric table getters return -1 for an index out of range. A Transaction created by a setter
	 * starts its counts at 0, so -1 here means no such row rather than a zero count.
	 */
	public long getTransAttachcount(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).attachCount;
		else return -1;
	}	

	public long getTransRestartcount(int index) {
		if (index >= 0 && index < vTrans.size())
			return ((Transaction)(vTrans.elementAt(index))).restartCount;
		else return -1;
	}


	/**
	 * Reads one column of an LsrPool row; an index out of range gives -1.
	 */
	public long getLsrMaxKeyLen(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrMaxKeyLen;
		else return -1;
	}
	
	public long getLsrTotalStrings(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrTotalStrings;
		else return -1;
	}
	
	public long getLsrPeakActiveStrings(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrPeakActiveStrings;
		else return -1;
	}
	
	public long getLsrTotalReqWaited(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrTotalReqWaited;
		else return -1;
	}
	
	public long getLsrPeakReqWaited(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrPeakReqWaited;
		else return -1;
	}	

	public long getLsrDataBuffers(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrDataBuffers;
		else return -1;
	}
	
	public long getLsrDbLookAsides(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrDbLookAsides;
		else return -1;
	}

	public long getLsrDbBufferReads(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrDbBufferReads;
		else return -1;
	}

	public long getLsrDbUserWrites(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrDbUserWrites;
		else return -1;
	}
		
	public long getLsrDbNonUserWrites(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrDbNonUserWrites;
		else return -1;
	}	

	public long getLsrIndexBuffers(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrIndexBuffers;
		else return -1;
	}

	public long getLsrIbLookAsides(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrIbLookAsides;
		else return -1;
	}

	public long getLsrIbBufferReads(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrIbBufferReads;
		else return -1;
	}

	public long getLsrIbUserWrites(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrIbUserWrites;
		else return -1;
	}
		
	public long getLsrIbNonUserWrites(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).lsrIbNonUserWrites;
		else return -1;
	}	

	/**
	 * Returns the pool row's number as an int, while the other pool getters return long.
	 */
	public int getLsrPoolNum(int index) {
		if (index >= 0 && index < vLsrPools.size())
			return ((LsrPool)(vLsrPools.elementAt(index))).number;
		else return -1;
	}

	/**
	 * Reads poolNum from the statistics list, not from vLsrPools; this class does not link the
	 * same index in the two lists.
	 */
	public int getLsrNumber(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).poolNum;
		else return -1;
	}
	
	public long getLsrSize(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).size;
		else return -1;
	}

	public long getLsrBuffers(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).buffers;
		else return -1;
	}

	public long getLsrLookasides(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).lookAsides;
		else return -1;
	}		

	public long getLsrReads(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).reads;
		else return -1;
	}

	public long getLsrUserWrites(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).userWrites;
		else return -1;
	}

	public long getLsrWrites(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).writes;
		else return -1;
	}
	
	/**
	 * Returns an int column of the statistics row, or -1 when the index is out of range.
	 */
	public int getIsDataBuf(int index) {
		if (index >= 0 && index < vLsrStats.size())
			return ((LsrStatistics)(vLsrStats.elementAt(index))).isDataBuf;
		else return -1;
	}
	
	/**
	 * Returns -1 until refresh copies Stat.getQueueExtThreshold.
	 */
	public long getQueueExtThreshold() {
		return queueExtThreshold;
	}
	
	public long getQueueExtCreated() {
		return queueExtCreated;
	}
	
	public long getCiSize() {
		return ciSize;
	}
	
	public long getCisInDataset() {
		return cisInDataset;
	}
	
	public long getPeakCIsUsed() {
		return peakCIsUsed;
	}
	
	public long getTempStorBuffers() {
		return tempStorBuffers;
	}
	
	public long getStorBufferWaits() {
		return storBufferWaits;
	}
	
	public long getPeakUsersWaitingOnBuffer() {
		return peakUsersWaitingOnBuffer;
	}
	
	public long getCurrUsersWaitingOnBuffer() {
		return currUsersWaitingOnBuffer;
	}
	
	public long getStorBufferReads() {
		return storBufferReads;
	}
	
	public long getStorBufferWrites() {
		return storBufferWrites;
	}
	
	/**
	 * The getter and setter use the name TempStor, while the field is storStrings; refresh fills
	 * it from Stat.getTempStorStrings.
	 */
	public long getTempStorStrings() {
		return storStrings;
	}
	
	public long getPeakStrings() {
		return peakStrings;
	}
	
	public long getStringWaits() {
		return stringWaits;
	}
	
	public long getPeakUsersWaitingOnString() {
		return peakUsersWaitingOnString;
	}
	
	public long getCurrUsersWaitingOnString() {
		return currUsersWaitingOnString;
	}	
	
	public long getPutStorRequests() {
		return putStorRequests;
	}
	
	public long getGetStorRequests() {
		return getStorRequests;
	}
	
	public long getPeakStorUsed() {
		return peakStorUsed;
	}
	
	public long getCurrStorUsed() {
		return currStorUsed;
	}
	
	public long getPutAuxRequests() {
		return putAuxRequests;
	}
	
	public long getGetAuxRequests() {
		return getAuxRequests;
	}

	/**
	 * The scalar setters store the value unchanged with no range check, and refresh uses them to
	 * copy Stat's results.
	 */
	public void setCicsStartup(String value)
	{
		this.cicsStartup = value;
	}
	
	public void setCurrICVRTime(long value)
	{
		this.currICVRTime = value;
	}
	
	public void setCurrICVTime(long value)
	{
		this.currICVTime = value;
	}
	
	public void setCurrICVTSDTime(long value)
	{
		this.currICVTSDTime = value;
	}
	
	public void setCurrPRTYAGINGTime(long value)
	{
		this.currPRTYAGINGTime = value;
	}
	
	public void setDsaAlloc(long value)
	{
		this.dsaAlloc = value;
	}
	
	public void setDsaLimit(long value)
	{
		this.dsaLimit = value;
	}
	
	public void setDsaPeakAlloc(long value)
	{
		this.dsaPeakAlloc = value;
	}

	public void setDsaPeakUsed(long value)
	{
		this.dsaPeakUsed = value;
	}

	public void setEdsaAlloc(long value)
	{
		this.edsaAlloc = value;
	}
	
	public void setEdsaLimit(long value)
	{
		this.edsaLimit = value;
	}
	
	public void setEdsaPeakAlloc(long value)
	{
		this.edsaPeakAlloc = value;
	}

	public void setEdsaPeakUsed(long value)
	{
		this.edsaPeakUsed = value;
	}
	
	public void setMonitoring(boolean yn)
	{
		this.monitoring = yn;
	}
	
	/**
	 * Refresh feeds this from Stat.getStatRecording.
	 */
	public void setRecording(boolean rec)
	{
		this.recording = rec;
	}
	
	public void setMxt(long value)
	{
		this.mxt = value;
	}
	
	public void setPeakActiveUserTran(long value)
	{
		this.peakActiveUserTran = value;
	}	
	
	public void setAverageLibLoadTime(String value)
	{
		this.averageLibLoadTime = value;
	}

	/**
	 * No format check is made; getStatIntervalHrs, Mins and Secs return -1 for any part that does
	 * not parse.
	 */
	public void setStatInterval(String value) {
		this.statInterval = value;
	}

	public void setEndOfDay(String value) {
		this.endOfDay = value;
	}
	
	public void setStorageProtection(String value)
	{
		this.storageProtection = value;
	}
	
	public void setTimesAtMxt(long value)
	{
		this.timesAtMxt = value;
	}
	
	public void setTotalTrans(long value)
	{
			this.totalTrans = value;
	}

	
	/**
	 * Must be set before refresh, which looks this id up with
	 * MapPartitionData.returnPartitionIndex and also passes it to Stat.
	 */
	public void setPartition(String partition) {
		this.partition = partition;
	}

	public void setCicsJob(String cicsJob) {
		this.cicsJob = cicsJob;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	
	/**
	 * Sets the inherited wait_time, which refresh hands to Stat.setWaitTime, so it must be called
	 * before refresh to apply to that run.
	 */
	public void setWaitInterval(long time) {
		this.wait_time = time;
	}
	
	/**
	 * Grows the vector so the index exists: with size 2 and index 4, setSize(5) adds nulls at 2, 3
	 * and 4. Only slot 4 then gets a blank DSAProgram of seven empty strings before its field is
	 * written, and slots 2 and 3 stay null. A negative index skips the growth, and elementAt then
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setDSAProgram(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).program = value;
	}

	/**
	 * Uses the same grow-and-fill steps as setDSAProgram. An existing row is reused, so several
	 * setters called with one index build a single row field by field.
	 */
	public void setDSADataLoc(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).data_loc = value;
	}

	public void setDSAExecKey(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).exec_key = value;
	}

	public void setDSATimesUsed(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).times_used = value;
	}
	
	public void setDSATimesFetched(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).times_fetched = value;
	}
	
	public void setDSAProgSize(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).size = value;
	}
	
	public void setDSAProgLoc(String value, int index) {
		if (vDsaProgs.size() <= index) vDsaProgs.setSize(index + 1);
		if (vDsaProgs.elementAt(index) == null)
			vDsaProgs.setElementAt(new DSAProgram("", "", "", "", "", "", ""), index);
		((DSAProgram)(vDsaProgs.elementAt(index))).location = value;
	}
	
	/**
	 * A blank Transaction row has five empty strings and zero attach and restart counts, so a row
	 * started by any transaction setter reads 0, not -1, for counts it never set.
	 */
	public void setTransID(String value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).transID = value;
	}

	public void setTransClass(String value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).transClass= value;
	}
	
	public void setTransProg(String value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).prog = value;
	}

	public void setTransDynamic(String value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).dynamic = value;
	}

	public void setTransLocation(String value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).loc = value;
	}	

	public void setTransAttachcount(long value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).attachCount = value;
	}

	public void setTransRestartcount(long value, int index) {
		if (vTrans.size() <= index) vTrans.setSize(index + 1);
		if (vTrans.elementAt(index) == null)
			vTrans.setElementAt(new Transaction("", "", "", "", "", 0, 0), index);
		((Transaction)(vTrans.elementAt(index))).restartCount = value;
	}	

	/**
	 * A missing row is created as LsrPool(-1) before its number is stored; the other pool setters
	 * create LsrPool(1) instead.
	 */
	public void setLsrPoolNum(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(-1), index);
		((LsrPool)(vLsrPools.elementAt(index))).number = value;
	}

	/**
	 * A missing statistics row is created as LsrStatistics(-1, -1); as with the other tables, only
	 * the slot at index is filled when the vector grows.
	 */
	public void setLsrSize(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).size = value;
	}

	public void setLsrNumber(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).poolNum = value;
	}

	public void setLsrBuffers(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).buffers = value;
	}
	
	public void setLsrLookasides(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).lookAsides = value;
	}

	public void setLsrReads(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).reads = value;
	}

	public void setLsrUserWrites(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).userWrites = value;
	}

	public void setLsrWrites(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).writes = value;
	}
	
	public void setIsDataBuf(int value, int index) {
		if (vLsrStats.size() <= index) vLsrStats.setSize(index + 1);
		if (vLsrStats.elementAt(index) == null)
			vLsrStats.setElementAt(new LsrStatistics(-1, -1), index);
		((LsrStatistics)(vLsrStats.elementAt(index))).isDataBuf = value;
	}	

	/**
	 * Applies the same grow-and-fill pattern to vLsrPools, creating LsrPool(1) for a missing row.
	 */
	public void setLsrMaxKeyLen(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrMaxKeyLen = value;
	}

	public void setLsrTotalStrings(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrTotalStrings = value;
	}

	public void setLsrPeakActiveStrings(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrPeakActiveStrings = value;
	}
	
	public void setLsrTotalReqWaited(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrTotalReqWaited = value;
	}

	public void setLsrPeakReqWaited(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrPeakReqWaited = value;
	}

	public void setLsrDataBuffers(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrDataBuffers = value;
	}

	public void setLsrDbLookAsides(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrDbLookAsides = value;
	}

	public void setLsrDbBufferReads(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrDbBufferReads = value;
	}
	
	public void setLsrDbUserWrites(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrDbUserWrites = value;
	}

	public void setLsrDbNonUserWrites(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrDbNonUserWrites = value;
	}
	
	public void setLsrIndexBuffers(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrIndexBuffers = value;
	}

	public void setLsrIbLookAsides(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrIbLookAsides = value;
	}

	public void setLsrIbBufferReads(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrIbBufferReads = value;
	}

	public void setLsrIbUserWrites(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrIbUserWrites = value;
	}

	public void setLsrIbNonUserWrites(int value, int index) {
		if (vLsrPools.size() <= index) vLsrPools.setSize(index + 1);
		if (vLsrPools.elementAt(index) == null)
			vLsrPools.setElementAt(new LsrPool(1), index);
		((LsrPool)(vLsrPools.elementAt(index))).lsrIbNonUserWrites = value;
	}

	/**
	 * Plain stores; refresh calls these for the remaining counters after it has adopted the four
	 * vectors.
	 */
	public void setQueueExtThreshold(long value) {
		this.queueExtThreshold = value;
	}
	
	public void setQueueExtCreated(long value) {
		this.queueExtCreated = value;
	}
	
	public void setCiSize(long value) {
		this.ciSize = value;
	}
	
	public void setCisInDataset(long value) {
		this.cisInDataset= value;
	}
	
	public void setPeakCIsUsed(long value) {
		this.peakCIsUsed = value;
	}
	
	public void setTempStorBuffers(long value) {
		this.tempStorBuffers = value;
	}
	
	public void setStorBufferWaits(long value) {
		this.storBufferWaits = value;
	}
	
	public void setPeakUsersWaitingOnBuffer(long value) {
		this.peakUsersWaitingOnBuffer = value;
	}
	
	public void setCurrUsersWaitingOnBuffer(long value) {
		this.currUsersWaitingOnBuffer = value;
	}
	
	public void setStorBufferReads(long value) {
		this.storBufferReads = value;
	}
	
	public void setStorBufferWrites(long value) {
		this.storBufferWrites = value;
	}
	
	public void setTempStorStrings(long value) {
		this.storStrings = value;
	}
	
	public void setPeakStrings(long value) {
		this.peakStrings = value;
	}
	
	public void setStringWaits(long value) {
		this.stringWaits = value;
	}
	
	public void setPeakUsersWaitingOnString(long value) {
		this.peakUsersWaitingOnString = value;
	}
	
	public void setCurrUsersWaitingOnString(long value) {
		this.currUsersWaitingOnString = value;
	}	
	
	public void setPutStorRequests(long value) {
		this.putStorRequests = value;
	}
	
	public void setGetStorRequests(long value) {
		this.getStorRequests = value;
	}
	
	public void setPeakStorUsed(long value) {
		this.peakStorUsed = value;
	}
	
	public void setCurrStorUsed(long value) {
		this.currStorUsed = value;
	}
	
	public void setPutAuxRequests(long value) {
		this.putAuxRequests = value;
	}
	
	public void setGetAuxRequests(long value) {
		this.getAuxRequests = value;
	}

	/**
	 * Changes the transaction that refresh tells Stat to run, which defaults to STAT.
	 */
	public void setTransName(String tran) {
		this.transName = tran;
	}

	/**
	 * Fills this object from a live system in three steps: find the job for the partition, run
	 * Stat there, then copy the results. Any Throwable from the lookup or from Stat reaches the
	 * caller with filled still false.
	 */
	public void refresh(VSESystem system) throws Throwable {
		final String cmdName = "StatData.refresh()";
		// Cleared first so that an early return or an exception leaves the object marked unfilled.
		// Values from an earlier refresh are not reset and keep their old contents.
		filled = false;
		// Step (1): Get CICS job name for a given partition
		MapPartitionData map_data = new MapPartitionData();
		// A new MapPartitionData is refreshed on every call, so each refresh repeats the partition
		// lookup.
		map_data.refresh(system);
		int index = map_data.returnPartitionIndex(partition);
		// Overwrites cicsJob before it is checked, so after a failed lookup getCicsJob returns
		// what the lookup produced.
		cicsJob = map_data.returnVSEJob(index);
		// Trace output is printed only when VSEHealth.getFunctionTrace() is on.
		if (VSEHealth.getFunctionTrace()) System.out.println("-> " + cmdName + ": " + 
				"partition = " + partition + 
				", transaction = " + transName + 
				", index = " + index + 
				", cicsJob = " + cicsJob);
		// Null, empty or "NONE" in any letter case means no job was found for the partition; the
		// method prints an error and returns without running Stat, leaving filled false.
		if (cicsJob == null || cicsJob.length() == 0 || cicsJob.toUpperCase().equals("NONE")) {
			System.out.println("*** Error: cannot determine CICS job name in class StatData!");
			return;
		}
		
		Stat cmd;
		// Step (2): Execute CICS command STAT
		cmd = new Stat(system, partition, cicsJob);
		cmd.setTransName(transName);
		cmd.setWaitTime(wait_time);
		// The transaction runs here; every getter called below reads what this run produced.
		cmd.refresh();
		
		// Step (3): Get data from STAT
		this.setCicsStartup(cmd.getCICSStartup());
		// Every copy goes through the public setters, so any logic later added to a setter also
		// changes what refresh stores.
		this.setCurrICVRTime(cmd.getCurrICVRTime());
		this.setCurrICVTime(cmd.getCurrICVTime());
		this.setCurrICVTSDTime(cmd.getCurrICVTSDTime());
		this.setCurrPRTYAGINGTime(cmd.getCurrPrtyAgingTime());
		this.setDsaAlloc(cmd.getDSAAlloc());
		this.setDsaLimit(cmd.getDSALimit());
		this.setDsaPeakAlloc(cmd.getDSAPeakAlloc());
		this.setDsaPeakUsed(cmd.getDSAPeakUsed());
		this.setEdsaAlloc(cmd.getEDSAAlloc());
		this.setEdsaLimit(cmd.getEDSALimit());
		this.setEdsaPeakAlloc(cmd.getEDSAPeakAlloc());
		this.setEdsaPeakUsed(cmd.getEDSAPeakUsed());
		this.setMonitoring(cmd.getMonitoring());
		this.setRecording(cmd.getStatRecording());
		this.setMxt(cmd.getMxt());
		this.setAverageLibLoadTime(cmd.getAverageLibLoadTime());
		this.setPeakActiveUserTran(cmd.getPeakActiveUserTran());
		// Stored as text; the interval parsing getters work on it.
		this.setStatInterval(cmd.getStatInterval());
		this.setEndOfDay(cmd.getEndOfDay());
		this.setStorageProtection(cmd.getStorageProtection());
		this.setTimesAtMxt(cmd.getTimesAtMxt());
		this.setTotalTrans(cmd.getTotalTrans());
		// The four table fields are pointed at the vectors Stat returns, replacing those made by
		// the constructor and any rows written through indexed setters.
		this.vDsaProgs = cmd.getDSAPrograms();
		this.vTrans = cmd.getTransactions();
		this.vLsrPools = cmd.getLsrPools();
		this.vLsrStats = cmd.getLsrStatistics();
		this.setQueueExtThreshold(cmd.getQueueExtThreshold());
		this.setQueueExtCreated(cmd.getQueueExtCreated());
		this.setCiSize(cmd.getCiSize());
		this.setCisInDataset(cmd.getCisInDataset());
		this.setPeakCIsUsed(cmd.getPeakCIsUsed());
		this.setTempStorBuffers(cmd.getTempStorBuffers());
		this.setStorBufferWaits(cmd.getStorBufferWaits());
		this.setPeakUsersWaitingOnBuffer(cmd.getPeakUsersWaitingOnBuffer());
		this.setCurrUsersWaitingOnBuffer(cmd.getCurrUsersWaitingOnBuffer());
		this.setStorBufferReads(cmd.getStorBufferReads());
		this.setStorBufferWrites(cmd.getStorBufferWrites());
		this.setTempStorStrings(cmd.getTempStorStrings());
		this.setPeakStrings(cmd.getPeakStrings());
		this.setStringWaits(cmd.getStringWaits());
		this.setPeakUsersWaitingOnString(cmd.getPeakUsersWaitingOnString());
		this.setCurrUsersWaitingOnString(cmd.getCurrUsersWaitingOnString());
		this.setPutStorRequests(cmd.getPutStorRequests());
		this.setGetStorRequests(cmd.getGetStorRequests());
		this.setPeakStorUsed(cmd.getPeakStorUsed());
		this.setCurrStorUsed(cmd.getCurrStorUsed());
		this.setPutAuxRequests(cmd.getPutAuxRequests());
		this.setGetAuxRequests(cmd.getGetAuxRequests());
		
		// Set only after every value is copied, so filled being true means this call ran Stat and
		// stored all its results.
		filled = true;
	} // end of refresh()

} // end of class StatData
