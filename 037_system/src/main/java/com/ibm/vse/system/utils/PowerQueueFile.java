package com.ibm.vse.system.utils;

/**
 * The PowerQueueFile class contains information about 
 * a VSE/Power queue file.
 *
 */
public class PowerQueueFile {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Name of the queue file */
	public String queueFileName         = "";
	/** Number of tracks in file */
	public int    numTracks             = -1;
	/** Number of blocks in file */
	public int    numBlocks             = -1;
	/** Number of queue records */
	public int    numQueueRecords       = -1;
	/** Number of free queue records */
	public int    numFreeRecords        = -1;
	/** Number of used queue records */
	public int    numUsedRecords        = -1;
	/** Number of used queue records currently in deletion */
	public int    numRecordsInDel       = -1;
	/** Number of lost queue records */
	public int    numLostRecords        = -1;
	/** Number of used queue records in the present session */
	public int    numUsedInPresSession  = -1;
	/** Number of used queue records since last coldstart */
	public int    numUsedSinceLastColdstart  = -1;
	/** Storage available in the partition's GETVIS area */
	public int    storInPartGetvis      = -1;
	
	/**
	 * Constructor for a discovered POWER queue file.
	 * Values that are not valid numbers are set to -1.
	 * @param _queueFileName           name of the queue file
	 * @param _numTracks               number of tracks in file
	 * @param _numBlocks               number of blocks in file
	 * @param _numQueueRecords         number of queue records 
	 * @param _numFreeRecords          number of free queue records
	 * @param _numUsedRecords          number of used queue records
	 * @param _numRecordsInDel         number of used queue records currently in deletion
	 * @param _numLostRecords          number of lost queue records
	 * @param _numUsedInPresSession    number of used queue records in the present session
	 * @param _numUsedSinceLastColdstart number of used queue records since last coldstart
	 * @param _storInPartGetvis        storage available in the partition's GETVIS area
	 */
	public PowerQueueFile(String _queueFileName, 
			String _numTracks, String _numBlocks, String _numQueueRecords, 
			String _numFreeRecords, String _numUsedRecords, String _numRecordsInDel,
			String _numLostRecords, String _numUsedInPresSession, String _numUsedSinceLastColdstart,
			String _storInPartGetvis) {

		// The name is kept exactly as passed, without trimming or a null check.
		queueFileName = _queueFileName;
		// Each count is parsed in its own try block, so one unreadable value becomes -1 without
		// affecting the others. Integer.parseInt does not trim, so " 121" gives -1 while "121"
		// gives 121. Null, empty text, "12,100" and values above 2147483647 also give -1.
		try {
			numTracks = Integer.parseInt(_numTracks);
		} catch (NumberFormatException nfe) {
			numTracks = -1;
		}
		try {
			numBlocks = Integer.parseInt(_numBlocks);
		} catch (NumberFormatException nfe) {
			numBlocks = -1;
		}
		try {
			numQueueRecords = Integer.parseInt(_numQueueRecords);
		} catch (NumberFormatException nfe) {
			numQueueRecords = -1;
		}
		try {
			numFreeRecords = Integer.parseInt(_numFreeRecords);
		} catch (NumberFormatException nfe) {
			numFreeRecords = -1;
		}
		try {
			numUsedRecords = Integer.parseInt(_numUsedRecords);
		} catch (NumberFormatException nfe) {
			numUsedRecords = -1;
		}
		try {
			numRecordsInDel = Integer.parseInt(_numRecordsInDel);
		} catch (NumberFormatException nfe) {
			numRecordsInDel = -1;
		}
		try {
			numLostRecords = Integer.parseInt(_numLostRecords);
		} catch (NumberFormatException nfe) {
			numLostRecords = -1;
		}
		try {
			numUsedInPresSession = Integer.parseInt(_numUsedInPresSession);
		} catch (NumberFormatException nfe) {
			numUsedInPresSession = -1;
		}
		try {
			numUsedSinceLastColdstart = Integer.parseInt(_numUsedSinceLastColdstart);
		} catch (NumberFormatException nfe) {
			numUsedSinceLastColdstart = -1;
		}
		try {
			// A parsed "-1" is stored the same way, so -1 cannot tell unreadable input apart from
			// that text.
			storInPartGetvis = Integer.parseInt(_storInPartGetvis);
		} catch (NumberFormatException nfe) {
			storInPartGetvis = -1;
		}
		
	}
	
	/*
	 * 
	 * Async ID 002 Session 01 
	 * Queue file SYSQUEUE KEY=DA94
	 *         121 tracks, 12100 blocks, 24200 queue records total
	 *         24069  free queue records
	 *           131  used queue records 
	 *             0  currently in deletion
	 *             0  lost queue records 
	 *             1  used queue records in this session
	 *             0  used queue records since last coldstart
	 *             0  queue records with a skip bit on
	 *             0  queue records with an immediate DISPLAY skip
	 *             0  queue records with an immediate PUNCH skip
	 *         6579072  storage is available in the partition's GETVIS area
	*/
	
}
