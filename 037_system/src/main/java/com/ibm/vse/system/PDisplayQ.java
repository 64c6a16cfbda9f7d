/*
 * Runs PDISPLAY Q and fills its counters and extents in one pass of parseOutput over the output
 * lines. Each line goes to the first branch whose keywords it contains, and the number is cut out
 * between a keyword and a following marker and passed to convertLong. Extent lines become
 * PowerFileExtent objects through parseExtent. A run of data file extent lines is consumed by
 * parseDataExtents, which moves the shared loop index forward. Apart from the data extent vector,
 * nothing is reset between refreshes, so a line missing from new output leaves the older value in
 * place.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.PowerFileExtent;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Runs PDISPLAY Q and reads queue, data file and account file figures by keywords on each line;
 * the numbers stay 0 until their line is found. Data file extents are held in one vector
 * created in the constructor, which each refresh clears and fills again.
 */
public class PDisplayQ extends VSECommand {

	public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2010    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Allows to read in the status of the queue. The following sample output
	 * can be found below normally.
	 * 
	 * AR 0015 1I07I SUB=MAIN ID=VSE ZID=00000000 AR 0015 1I09I BOSP=NO,
	 * HPscreen=NO AR 0015 1I11I Session Number=00 AR 0015 1I02I 12.31.10 AR 0015
	 * 1I05I 20101231.313 FREE QUEUE RECORDS = 374468 - 12211 3.3 USED Q-RECORDS:
	 * 12211 CRE-Q: 11137 DEL-Q: 1074 RDR-Q: 739 LST-Q: 333 PUN-Q: 0 XMT-Q: 0
	 * QUEUE FILE EXTENT ON PUB040,PAGEURT,4B00:2E29,4B00:EC89 FREE DBLK GROUPS
	 * = 30177 - 12045 60.1 USED DBLK GROUPS CURRENT DBLK SIZE=01024,DBLK GROUP
	 * SIZE=08 CHK INTERVAL=00:00:05 ACCOUNT FILE 2.0 PERCENT FULL ALLOCATE
	 * INFOLOG,DBLK,28, ACCOUNT FILE EXTENT ON PUB040,PAGEURT,954:258,974:209
	 * CURRENT SPOOLOUT MS TIME VALUE =60 F6=HOLD/NOHOLD=YES MSG LEVEL=NML
	 * VSE/POWER 05.03.00 PRODUCT ID=5686-VSE01 SERVICE LEVEL=SR0820 READY
	 * READY05 AR 0015
	 */

	private long queueFilePercentFull = 0L;

	private long dataFilePercentFull = 0L;

	private long accountFilePercentFull = 0L;

	private long usedQueueRecords = 0L;

	private long currentDBLKSize = 0L;

	private long currentDBLKGroupSize = 0L;

	private long freeDBLKGroups = 0L;

	private long freeQueueRecords = 0L;

	private long usedQueueRecordsCRE = 0L;

	private long usedQueueRecordsDEL = 0L;

	private long usedQueueRecordsRDR = 0L;

	private long usedQueueRecordsLST = 0L;

	private long usedQueueRecordsPUN = 0L;

	private long usedQueueRecordsXMT = 0L;

	/**
	 * Stays null until a QUEUE FILE EXTENT line is parsed.
	 */
	private PowerFileExtent queueFileExtent = null;

	private PowerFileExtent accountFileExtent = null;

	/**
	 * getDataFileExtents hands out this same vector, so a caller holding it sees it emptied and
	 * refilled by the next refresh.
	 */
	private Vector dataFileExtents = null;

	/**
	 * Constructor
	 * 
	 * @param aSystem
	 * @throws ResourceException
	 * @throws IOException
	 */
	public PDisplayQ(VSESystem aSystem) throws ResourceException, IOException {

		this(aSystem, CONSMODE_VCS);

	}

	public PDisplayQ(VSESystem aSystemToBeUsed, int consmode) throws ResourceException, IOException {
		setConsmode(consmode);
		system = aSystemToBeUsed;
		dataFileExtents = new Vector();
	}

	@Override
	public void refresh() throws ResourceException, IOException {
		// The clear comes after the command returns, so if consoleCommand throws, the extents from
		// the previous refresh remain.
		vOutput = consoleCommand("PDISPLAY Q", "?? ???? ????? ACCOUNT FILE EXTENT");
		dataFileExtents.clear();
		parseOutput(vOutput);
	}

	public long getQueueFilePercentFull() {

		return queueFilePercentFull;

	}

	public long getUsedQueueRecords() {

		return usedQueueRecords;

	}

	public long getDataFilePercentFull() {

		return dataFilePercentFull;

	}

	public long getAccountFilePercentFull() {

		return accountFilePercentFull;

	}

	public long getCurrentDBLKSize() {

		return currentDBLKSize;

	}

	public long getCurrentDBLKGroupSize() {

		return currentDBLKGroupSize;

	}

	public long getFreeDBLKGroups() {

		return freeDBLKGroups;

	}

	public long getFreeQueueRecords() {

		return freeQueueRecords;

	}

	public long getUsedQueueRecordsCRE() {

		return usedQueueRecordsCRE;

	}

	public long getUsedQueueRecordsDEL() {

		return usedQueueRecordsDEL;

	}

	public long getUsedQueueRecordsRDR() {

		return usedQueueRecordsRDR;

	}

	public long getUsedQueueRecordsLST() {

		return usedQueueRecordsLST;

	}

	public long getUsedQueueRecordsPUN() {

		return usedQueueRecordsPUN;

	}

	public long getUsedQueueRecordsXMT() {

		return usedQueueRecordsXMT;

	}

	public PowerFileExtent getQueueFileExtent() {

		return queueFileExtent;

	}

	public Vector getDataFileExtents() {

		return dataFileExtents;

	}

	public PowerFileExtent getAccountFileExtent() {

		return accountFileExtent;

	}

	private void parseOutput(Vector v) {

		int posDFNumStart = 0;
		int posDFNumEnd = 0;

		for (int i = 0; i < v.size(); i++) {

			String s = (String) v.elementAt(i);

			if (s.indexOf("FREE QUEUE RECORDS") >= 0) {

				// The offset 10 is the length of "QUEUE FILE"; the percentage is the trimmed text
				// from there up to the first "FULL".
				int posFullPercent = s.indexOf("QUEUE FILE") + 10;
				int posFullPercentEnd = s.indexOf("FULL");
				String tmpLongFullPercent = s.substring(posFullPercent, posFullPercentEnd).trim();
				queueFilePercentFull = convertLong(tmpLongFullPercent);

				// The free count lies between the first "-" and "FREE QUEUE", so a line with "-
				// 374468 FREE QUEUE RECORDS" gives "374468".
				int posFullFree = s.indexOf("-") + 1;
				int posFullFreeEnd = s.indexOf("FREE QUEUE");
				String tmpLongFreeRecords = s.substring(posFullFree, posFullFreeEnd).trim();
				freeQueueRecords = convertLong(tmpLongFreeRecords);

			} else if (s.indexOf("USED QUEUE RECORDS:") >= 0) {

				// The offsets 8 and 6 skip "RECORDS:" and "CRE-Q:". DEL-Q takes the rest of the
				// line, so it has to be the last field there.
				int posUsed = s.indexOf("RECORDS:") + 8;
				int posUsedEnd = s.indexOf(", CRE-Q:");
				String tmpLongUsedRecords = s.substring(posUsed, posUsedEnd).trim();
				usedQueueRecords = convertLong(tmpLongUsedRecords);

				int posCRE = s.indexOf("CRE-Q:") + 6;
				int posCREEnd = s.indexOf(", DEL-Q");
				String tmpLongCREQ = s.substring(posCRE, posCREEnd).trim();
				usedQueueRecordsCRE = convertLong(tmpLongCREQ);

				int posDEL = s.indexOf("DEL-Q:") + 6;
				String tmpLongDELQ = s.substring(posDEL).trim();
				usedQueueRecordsDEL = convertLong(tmpLongDELQ);

			} else if (s.indexOf("RDR-Q:") >= 0) {

				// The reader, list, punch and transmit counts share one line, each ended by ", "
				// and the next label, with XMT-Q last.
				int posRDR = s.indexOf("RDR-Q:") + 6;
				int posRDREnd = s.indexOf(", LST-Q");
				String tmpLongRDRQ = s.substring(posRDR, posRDREnd).trim();
				usedQueueRecordsRDR = convertLong(tmpLongRDRQ);

				int posLST = s.indexOf("LST-Q:") + 6;
				int posLSTEnd = s.indexOf(", PUN-Q");
				String tmpLongLSTQ = s.substring(posLST, posLSTEnd).trim();
				usedQueueRecordsLST = convertLong(tmpLongLSTQ);

				int posPUN = s.indexOf("PUN-Q:") + 6;
				int posPUNEnd = s.indexOf(", XMT-Q");
				String tmpLongPUNQ = s.substring(posPUN, posPUNEnd).trim();
				usedQueueRecordsPUN = convertLong(tmpLongPUNQ);

				int posXMT = s.indexOf("XMT-Q:") + 6;
				String tmpLongXMTQ = s.substring(posXMT).trim();
				usedQueueRecordsXMT = convertLong(tmpLongXMTQ);

			} else if (s.indexOf("FREE DBLK GROUPS") >= 0) {

				// The offset 9 skips "DATA FILE"; the free group count is cut the same way as the
				// free queue records above.
				int posDataFull = s.indexOf("DATA FILE") + 9;
				int posDataFullEnd = s.indexOf("FULL");
				String tmpLongDataFullPercent = s.substring(posDataFull, posDataFullEnd).trim();
				dataFilePercentFull = convertLong(tmpLongDataFullPercent);

				int posDataFreeDBLK = s.indexOf("-") + 1;
				int posDataFreeDBLKEnd = s.indexOf("FREE DBLK GROUPS");
				String tmpLongDataFreeDBLK = s.substring(posDataFreeDBLK, posDataFreeDBLKEnd).trim();
				freeDBLKGroups = convertLong(tmpLongDataFreeDBLK);

			} else if ((s.indexOf("ACCOUNT FILE") >= 0) && (s.indexOf("FULL") >= 0)) {

				int posAccntFull = s.indexOf("ACCOUNT FILE") + 12;
				int posAccntFullEnd = s.indexOf("FULL");
				String tmpLongAccntFull = s.substring(posAccntFull, posAccntFullEnd).trim();
				accountFilePercentFull = convertLong(tmpLongAccntFull);

			} else if (s.indexOf("CURRENT DBLK SIZE=") >= 0) {

				// The first "SIZE=" here is the one in "CURRENT DBLK SIZE=", and the value ends at
				// the first comma. With "CURRENT DBLK SIZE=01024,DBLK GROUP SIZE=08", this gives
				// "01024", and the 16 characters of "DBLK GROUP SIZE=" leave "08" for the group
				// size.
				int posDBLKSize = s.indexOf("SIZE=") + 5;
				int posDBLKSizeEnd = s.indexOf(",");
				String tmpLongDBLKSize = s.substring(posDBLKSize, posDBLKSizeEnd).trim();
				currentDBLKSize = convertLong(tmpLongDBLKSize);

				int posGroupSize = s.indexOf("DBLK GROUP SIZE=") + 16;

				String tmpLongGroupSize = s.substring(posGroupSize).trim();
				currentDBLKGroupSize = convertLong(tmpLongGroupSize);

			} else if (s.indexOf("CURRENT DBLK SIZE=") >= 0) {

				int posDBLKSize = s.indexOf("SIZE=") + 5;
				int posDBLKSizeEnd = s.indexOf(",");
				String tmpLongDBLKSize = s.substring(posDBLKSize, posDBLKSizeEnd).trim();
				currentDBLKSize = convertLong(tmpLongDBLKSize);

				int posGroupSize = s.indexOf("DBLK GROUP SIZE=") + 16;

				String tmpLongGroupSize = s.substring(posGroupSize).trim();
				currentDBLKGroupSize = convertLong(tmpLongGroupSize);

			} else if (s.indexOf("QUEUE FILE EXTENT") >= 0) {

				queueFileExtent = parseExtent(s);

			} else if (s.indexOf("DATA FILE EXTENT") >= 0) {

				// parseDataExtents returns the index of the last extent line it used, so the
				// loop's i++ lands on the first line after the run and that line is still checked.
				i = parseDataExtents(v, s, i, dataFileExtents);

			} else if (s.indexOf("ACCOUNT FILE EXTENT") >= 0) {

				accountFileExtent = parseExtent(s);

			}

		}

	}

	/**
	 * Expects "... ON volume,user,start,end". With "ON VOL1,USR,S,E", the volume is the text after
	 * the first "ON" up to the first comma ("VOL1"), the user lies between the first and second
	 * commas, the start between the second and third, and the end after the last comma.
	 */
	private PowerFileExtent parseExtent(String firstLine) {

		int pS = 0;
		int pE = 0;

		// find out volume name
		pS = firstLine.indexOf("ON") + 2;
		pE = firstLine.indexOf(",");
		String volumeName = firstLine.substring(pS, pE).trim();

		// find out user
		pS = pE + 1;
		pE = firstLine.indexOf(",", pS);
		String user = firstLine.substring(pS, pE).trim();

		// find out start of the extent
		pS = pE + 1;
		pE = firstLine.indexOf(",", pS);
		long start = convertLong(firstLine.substring(pS, pE).trim());

		// find out end of the extent
		pS = firstLine.lastIndexOf(",") + 1;
		long end = convertLong(firstLine.substring(pS).trim());

		// return extent
		return new PowerFileExtent(volumeName, user, start, end);

	}

	/**
	 * Adds one extent for each consecutive line, starting at index, that contains DATA FILE
	 * EXTENT, and stops at the first line that does not.
	 */
	private int parseDataExtents(Vector v, String firstLine, int index, Vector dataExtents) {

		int current = index;
		String theLine = firstLine;

		while (theLine.indexOf("DATA FILE EXTENT") >= 0) {

			dataExtents.add(parseExtent(theLine));

			current++;
			theLine = (String) v.elementAt(current);

		}

		// This steps back from the first non-matching line to the last consumed one, matching how
		// the caller's loop increments.
		return current - 1;

	}

}
