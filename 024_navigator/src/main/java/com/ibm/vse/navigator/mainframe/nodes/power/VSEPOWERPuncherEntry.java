/*
 * Represents one punch queue entry as a table row in the same way as the list entry, but with no
 * Pages column, so every column after Records sits one place earlier. Copies is column 6, the date
 * and times are 11 to 13, and the queue entry number is 17. Column 0 shows a single shared icon.
 * The queue entry number is shown and sorted only when the host's server version, fetched through
 * getHost on each call, is at least 65538.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSEPOWERPuncherEntry
	extends VSEPOWERQueueEntry
	implements VSETableModelMember {

	public static final String copyright_notice =
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Loaded once, when the class is initialized, and shared by all entries; both getIcon and
	 * getStaticIcon return it.
	 */
	protected static Icon icon =
		new ImageIcon(Utilities.getResource("images/power/puncherEntry.gif"));

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount() {
		// The icon column plus 17 titled columns, one fewer than the list entry because there is
		// no Pages column.
		return 18;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int column) {
		// These numbers must match getValueAt and getSortValue; column 0 and out-of-range indexes
		// get null.
		switch (column) {
			case 1 :
				return "Job";

			case 2 :
				return "Disposition";

			case 3 :
				return "Class";

			case 4 :
				return "Priority";

			case 5 :
				return "Records";

			case 6 :
				return "Copies";

			case 7 :
				return "Format:";

			case 8 :
				return "From user";

			case 9 :
				return "at node";

			case 10 :
				return "To user";

			case 11 :
				return "Creation";

			case 12 :
				return "Start";

			case 13 :
				return "Stop";

			case 14 :
				return "Form No";

			case 15 :
				return "User info";

			case 16 :
				return "Distribution code";

			case 17 :
				return "Queue Entry Number";

			default :
				return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getValueAt(int)
	 */
	public Object getValueAt(int column) {
		switch (column) {
			case 0 :
				return getIcon();

			case 1 :
				return toString();

			case 2 :
				return VSEPOWERQueue.getDispositionString(disposition);

			case 3 :
				return new Character(jobClass).toString();

			case 4 :
				return Integer.toString(priority);

			case 5 :
				return Integer.toString(numRecSpooled);

			case 6 :
				// Column 6 is Copies here, not Pages as in the list entry.
				return Integer.toString(numOfCopies);

			case 7 :
				return VSEPOWERQueueEntry.getFormatString(recordFormat);

			case 8 :
				return originUser;

			case 9 :
				return originNode;

			case 10 :
				return targetUser;

			case 11 :
				// Dates and times are shown as formatted strings; getSortValue gives numeric keys
				// for columns 11 to 13.
				return Utilities.getStringFromDate(creationDate);

			case 12 :
				return Utilities.getStringFromTime(startTime);

			case 13 :
				return Utilities.getStringFromTime(stopTime);

			case 14 :
				return formID;

			case 15 :
				return userInfo;

			case 16 :
				return distCode;

			case 17 :
				// queue entry numbers are only supplied by newer servers
				if (getHost().getServerVersion() >= 65538) {
					return Integer.toString(queueEntryNumber);
				} else {
					return "n/a";
				}

		}
		// Indexes outside 0 to 17 give null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#setValueAt(java.lang.Object, int)
	 */
	public void setValueAt(Object value, int column) {
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getSortValue(int)
	 */
	public long getSortValue(int column) {
		// Keys use the same shifted numbering as getValueAt; Priority and the text columns return
		// -1.
		switch (column) {
			case 5 :
				return numRecSpooled;

			case 6 :
				return numOfCopies;

			case 7 :
				return recordFormat;

			case 11 :
				return Utilities.getSortValueForDate(creationDate);

			case 12 :
				return Utilities.getSortValueForTime(startTime);

			case 13 :
				return Utilities.getSortValueForTime(stopTime);

			case 17 :
				if (getHost().getServerVersion() >= 65538) {
					return queueEntryNumber;
				} else {
					// On older servers, leaving the switch makes the method return -1, in step
					// with the n/a cell text.
					break;
				}

		}

		return -1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
	 */
	public boolean isCellEditable(int column) {
		// All cells are read-only; setValueAt has an empty body.
		return false;
	}

	/**
	 * Constructor of VSEPOWERPuncherEntry
	 * @param parentObject
	 * @param jobName
	 * @param disposition
	 * @param jobNumber
	 * @param fileId
	 * @param jobClass
	 * @param priority
	 * @param holdFlag
	 * @param creationDate
	 * @param startTime
	 * @param stopTime
	 * @param formID
	 * @param numRecSpooled
	 * @param numPagesSpooled
	 * @param numOfCopies
	 * @param recordFormat
	 * @param flags
	 * @param originUser
	 * @param originNode
	 * @param targetUser
	 * @param userInfo
	 * @param c2
	 * @param distCode
	 * @param originDetail
	 * @param targetDetail
	 * @param queueEntryNumber
	 */
	public VSEPOWERPuncherEntry(
		VSEAbstractObject parentObject,
		String jobName,
		int disposition,
		int jobNumber,
		int fileId,
		char jobClass,
		int priority,
		char holdFlag,
		VSEDate creationDate,
		VSETime startTime,
		VSETime stopTime,
		String formID,
		int numRecSpooled,
		int numPagesSpooled,
		int numOfCopies,
		int recordFormat,
		int flags,
		String originUser,
		String originNode,
		String targetUser,
		String userInfo,
		char c2,
		String distCode,
		String originDetail,
		String targetDetail,
		int queueEntryNumber) {
		// Every value, including numPagesSpooled, goes to the superclass unchanged; this class
		// keeps no extra state.
		super(
			parentObject,
			jobName,
			disposition,
			jobNumber,
			fileId,
			jobClass,
			priority,
			holdFlag,
			creationDate,
			startTime,
			stopTime,
			formID,
			numRecSpooled,
			numPagesSpooled,
			numOfCopies,
			recordFormat,
			flags,
			originUser,
			originNode,
			targetUser,
			userInfo,
			c2,
			distCode,
			originDetail,
			targetDetail,
			queueEntryNumber);
	}

	/**
	 * @return icon
	 */
	public Icon getIcon() {
		// Every punch entry shares the same icon, whatever its field values.
		return icon;
	}

	/**
	 * @return default icon
	 */
	public static Icon getStaticIcon() {
		return icon;
	}

}
