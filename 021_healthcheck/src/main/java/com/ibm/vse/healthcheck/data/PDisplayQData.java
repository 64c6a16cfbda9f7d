/*
 * Captures the results of a PDISPLAY Q command run against a VSE system and exposes them through
 * plain getters and setters. refresh clears the inherited filled flag and has a PDisplayQ object
 * run the command. It then copies that object's counters into the fields here, takes its data file
 * extent vector as is, and copies the queue and account extents field by field before setting
 * filled again. The indexed data-extent accessors all read and write PowerFileExtent entries of
 * that one vector.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.PDisplayQ;
import com.ibm.vse.system.utils.PowerFileExtent;

import java.util.Vector;

/**
*	Accessor class to expose PDISPLAY'ed Q data.  The data file extents are 
* kept in a vector; the queue and account file extents have their own fields.
*/
public class PDisplayQData extends CommandData implements UseableCommandData {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2010    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * These percentages and counts stay 0 until the first refresh; after that they hold whatever
	 * PDisplayQ reported on the latest successful run.
	 */
	private long queueFilePercentFull = 0;
	private long dataFilePercentFull = 0;
	private long accountFilePercentFull = 0;
	private long usedQueueRecords = 0;
	private long currentDBLKSize = 0;
	private long currentDBLKGroupSize = 0;
	private long freeDBLKGroups = 0;	
	private long freeQueueRecords = 0;
	private long usedQueueRecordsCRE = 0;
	private long usedQueueRecordsDEL = 0;
	private long usedQueueRecordsRDR = 0;
	private long usedQueueRecordsLST = 0;
	private long usedQueueRecordsPUN = 0;
	private long usedQueueRecordsXMT = 0;
	
	/**
	 * These hold the extent objects last returned by PDisplayQ, while the getters read the
	 * separate string and long fields copied from them below.
	 */
	private PowerFileExtent queueFileExtent = null;
	private PowerFileExtent accountFileExtent = null;
	private String queueFileExtentDevtype = "";
	private String queueFileExtentLogunit = "";
	private long queueFileExtentStart = 0;
	private long queueFileExtentSize = 0;
	private String accountFileExtentDevtype = "";
	private String accountFileExtentLogunit = "";
	private long accountFileExtentStart = 0;
	private long accountFileExtentSize = 0;
	
	/**
	 * Holds one PowerFileExtent per data file extent, indexed from 0. The indexed setters can grow
	 * it, but refresh replaces it with the vector from PDisplayQ, so entries written by the
	 * setters do not survive a refresh.
	 */
	private Vector vDataFileExtents = new Vector();
	
	/**
	 * All four count methods return the size of the same vector, because each entry carries a
	 * devtype, logunit, start and size together.
	 */
	public int getDevtypeCount() { 
		return vDataFileExtents.size(); }
		
	public int getLogunitCount() { 
		return vDataFileExtents.size(); }
		
	public int getStartCount() {
		return vDataFileExtents.size(); }
		
	public int getSizeCount() {
		return vDataFileExtents.size(); }
	
	/**
	 * count is a zero-based index into the vector; elementAt throws ArrayIndexOutOfBoundsException
	 * when it is not below the vector size.
	 */
	public String getDevtype(int count) {
		return ((PowerFileExtent)vDataFileExtents.elementAt(count)).disktype; }
		
	public String getLogunit(int count) { 
		return ((PowerFileExtent)vDataFileExtents.elementAt(count)).logunit; }
		
	public long getStart(int count) {
		return ((PowerFileExtent)vDataFileExtents.elementAt(count)).start; }
		
	public long getSize(int count) {
		return ((PowerFileExtent)vDataFileExtents.elementAt(count)).size; }
		
	/**
	 * The vector is grown so that index count exists, and an empty PowerFileExtent is placed in
	 * that slot if none is there, so the four setters can fill one extent in any order. Example:
	 * with size 2, setDevtype(v, 4) raises the size to 5, fills slot 4, and leaves slots 2 and 3
	 * null until they are set.
	 */
	public void setDevtype(String value, int count) {
		if (vDataFileExtents.size() <= count) vDataFileExtents.setSize(count+1);
		if (vDataFileExtents.elementAt(count)==null) 
			vDataFileExtents.setElementAt(new PowerFileExtent("", "", 0, 0), count);
		((PowerFileExtent)vDataFileExtents.elementAt(count)).disktype = value; }
		
	/**
	 * This follows the same grow-then-create steps as setDevtype, so it is the first setter called
	 * for an index that creates its entry.
	 */
	public void setLogunit(String value, int count) {
		if (vDataFileExtents.size() <= count) vDataFileExtents.setSize(count+1);
		if (vDataFileExtents.elementAt(count)==null) 
			vDataFileExtents.setElementAt(new PowerFileExtent("", "", 0, 0), count);
		((PowerFileExtent)vDataFileExtents.elementAt(count)).logunit = value; }
			
	public void setStart(long value, int count) {
		if (vDataFileExtents.size() <= count) vDataFileExtents.setSize(count+1);
		if (vDataFileExtents.elementAt(count)==null) 
			vDataFileExtents.setElementAt(new PowerFileExtent("", "", 0, 0), count);
		((PowerFileExtent)vDataFileExtents.elementAt(count)).start = value; }
		
	public void setSize(long value, int count) {
		if (vDataFileExtents.size() <= count) vDataFileExtents.setSize(count+1);
		if (vDataFileExtents.elementAt(count)==null) 
			vDataFileExtents.setElementAt(new PowerFileExtent("", "", 0, 0), count);
		((PowerFileExtent)vDataFileExtents.elementAt(count)).size = value; }

	
	
	public long getQueueFilePercentFull() { return queueFilePercentFull; }
	public long getUsedQueueRecords() { return usedQueueRecords; }
	public long getDataFilePercentFull() { return dataFilePercentFull; }
	public long getAccountFilePercentFull() { return accountFilePercentFull; }
	public long getCurrentDBLKSize() { return currentDBLKSize; }
	public long getCurrentDBLKGroupSize() { return currentDBLKGroupSize; }
	public long getFreeDBLKGroups() { return freeDBLKGroups; }
	public long getFreeQueueRecords() { return freeQueueRecords; }
	public long getUsedQueueRecordsCRE() { return usedQueueRecordsCRE; }
	public long getUsedQueueRecordsDEL() { return usedQueueRecordsDEL; }
	public long getUsedQueueRecordsRDR() { return usedQueueRecordsRDR; }
	public long getUsedQueueRecordsLST() { return usedQueueRecordsLST; }
	public long getUsedQueueRecordsPUN() { return usedQueueRecordsPUN; }
	public long getUsedQueueRecordsXMT() { return usedQueueRecordsXMT; }

	public String getQueueFileExtentDevtype() { return queueFileExtentDevtype; } 
	public String getQueueFileExtentLogunit() { return queueFileExtentLogunit; }
	public long getQueueFileExtentStart() { return queueFileExtentStart; }
	public long getQueueFileExtentSize() { return queueFileExtentSize; }
	public String getAccountFileExtentDevtype() { return accountFileExtentDevtype; }
	public String getAccountFileExtentLogunit() { return accountFileExtentLogunit; }
	public long getAccountFileExtentStart() { return accountFileExtentStart; }
	public long getAccountFileExtentSize() { return accountFileExtentSize; }
		
	public void setQueueFilePercentFull( long value) { queueFilePercentFull = value; }
	public void setDataFilePercentFull( long value) { dataFilePercentFull = value; }
	public void setAccountFilePercentFull( long value) { accountFilePercentFull = value; }
	public void setUsedQueueRecords( long value) { usedQueueRecords = value; }
	public void setCurrentDBLKSize( long value) { currentDBLKSize = value; }
	public void setCurrentDBLKGroupSize( long value) { currentDBLKGroupSize = value; }
	public void setFreeDBLKGroups( long value) { freeDBLKGroups = value; }
	public void setFreeQueueRecords( long value) { freeQueueRecords = value; }
	public void setUsedQueueRecordsCRE( long value) { usedQueueRecordsCRE = value; }
	public void setUsedQueueRecordsDEL( long value) { usedQueueRecordsDEL = value; }
	public void setUsedQueueRecordsRDR( long value) { usedQueueRecordsRDR = value; }
	public void setUsedQueueRecordsLST( long value) { usedQueueRecordsLST = value; }
	public void setUsedQueueRecordsPUN( long value) { usedQueueRecordsPUN = value; }
	public void setUsedQueueRecordsXMT( long value) { usedQueueRecordsXMT = value; }
		
	public void setQueueFileExtentDevtype( String value) { queueFileExtentDevtype = value; }
	public void setQueueFileExtentLogunit( String value) { queueFileExtentLogunit = value; }
	public void setQueueFileExtentStart( long value) { queueFileExtentStart = value; }
	public void setQueueFileExtentSize( long value) { queueFileExtentSize = value; }
	public void setAccountFileExtentDevtype( String value) { accountFileExtentDevtype = value; }
	public void setAccountFileExtentLogunit( String value) { accountFileExtentLogunit = value; }
	public void setAccountFileExtentStart( long value) { accountFileExtentStart = value; }
	public void setAccountFileExtentSize( long value) { accountFileExtentSize = value; }
	
	public void refresh(VSESystem sys) throws Throwable {
		// filled is cleared first, so if PDisplayQ throws part way through, it stays false and
		// callers can tell the fields may mix old and new values.
		filled = false;
		
		//refresh the data that we need...
		//this is just a shell for the class, which does all the dirty work.
		PDisplayQ cmd = new PDisplayQ( sys );
		
		// PDisplayQ issues the command and parses its reply; every getter on cmd used below reads
		// the result of this one call.
		cmd.refresh();
		setQueueFilePercentFull( cmd.getQueueFilePercentFull() );
		setDataFilePercentFull( cmd.getDataFilePercentFull() );
		setAccountFilePercentFull( cmd.getAccountFilePercentFull() );
		setUsedQueueRecords( cmd.getUsedQueueRecords() );
		setCurrentDBLKSize( cmd.getCurrentDBLKSize() );
		setCurrentDBLKGroupSize( cmd.getCurrentDBLKGroupSize() );
		setFreeDBLKGroups( cmd.getFreeDBLKGroups() );
		setFreeQueueRecords( cmd.getFreeQueueRecords() );
		setUsedQueueRecordsCRE( cmd.getUsedQueueRecordsCRE() );
		setUsedQueueRecordsDEL( cmd.getUsedQueueRecordsDEL() );
		setUsedQueueRecordsRDR( cmd.getUsedQueueRecordsRDR() );
		setUsedQueueRecordsLST( cmd.getUsedQueueRecordsLST() );
		setUsedQueueRecordsPUN( cmd.getUsedQueueRecordsPUN() );
		setUsedQueueRecordsXMT( cmd.getUsedQueueRecordsXMT() );

		// The data extents are taken over as the vector that getDataFileExtents returns, not
		// copied entry by entry like the queue and account extents.
		vDataFileExtents = cmd.getDataFileExtents();
		queueFileExtent = cmd.getQueueFileExtent();
		// The queue extent is dereferenced without a null check, so refresh relies on PDisplayQ
		// supplying one. A null here would throw NullPointerException and leave filled false.
		setQueueFileExtentDevtype( queueFileExtent.disktype );
		setQueueFileExtentLogunit( queueFileExtent.logunit );
		setQueueFileExtentStart( queueFileExtent.start );
		setQueueFileExtentSize( queueFileExtent.size );
		
		accountFileExtent = cmd.getAccountFileExtent();
		// A null account extent gives "-" for the two strings and 0 for start and size. That way
		// the getters return placeholders instead of values left over from an earlier refresh.
		if (accountFileExtent != null)
		{
			setAccountFileExtentDevtype( accountFileExtent.disktype );
			setAccountFileExtentLogunit( accountFileExtent.logunit );
			setAccountFileExtentStart( accountFileExtent.start );
			setAccountFileExtentSize( accountFileExtent.size );
		}
		else
		{
			setAccountFileExtentDevtype( "-" );
			setAccountFileExtentLogunit( "-" );
			setAccountFileExtentStart( 0 );
			setAccountFileExtentSize( 0 );
		}

		// filled is set only after every field has been copied from this run.
		filled = true;
	}

	/**
	 * Returns the name of the command whose output this class holds, for use as its status text.
	 */
	public String returnStatusText() {
		return "PDISPLAY Q";
	}
};
