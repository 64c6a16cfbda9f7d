/*
 * Represents one entry in the POWER list queue as a table row: static methods give the column
 * count and titles, and instance methods give each cell's display text and numeric sort key.
 * Column 0 shows one shared icon, and columns 1 to 18 are built from fields the superclass
 * constructor stores. The last column depends on the host's server version, so getValueAt and
 * getSortValue both ask getHost for it on each call.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSEPOWERListEntry
	extends VSEPOWERQueueEntry
	implements VSETableModelMember {

	public static final String copyright_notice =
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Loaded once, when the class is initialized; getIcon and getStaticIcon both return it, so
	 * every list entry shows the same image.
	 */
	protected static Icon icon =
		new ImageIcon(Utilities.getResource("images/power/listEntry.gif"));

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount() {
		// Column 0, the icon, plus titled columns 1 to 18 gives 19.
		return 19;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int column) {
		// These case numbers must match getValueAt and getSortValue; column 0 and out-of-range
		// indexes get null.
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
				return "Pages";

			case 7 :
				return "Copies";

			case 8 :
				return "Format:";

			case 9 :
				return "From user";

			case 10 :
				return "at node";

			case 11 :
				return "To user";

			case 12 :
				return "Creation";

			case 13 :
				return "Start";

			case 14 :
				return "Stop";

			case 15 :
				return "Form No";

			case 16 :
				return "User info";

			case 17 :
				return "Distribution code";

			case 18 :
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
				// Column 0 is the Icon object itself, for the table to render as an image.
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
				return Integer.toString(numPagesSpooled);

			case 7 :
				return Integer.toString(numOfCopies);

			case 8 :
				// Shown as text, but getSortValue sorts this column by the raw recordFormat code.
				return VSEPOWERQueueEntry.getFormatString(recordFormat);

			case 9 :
				return originUser;

			case 10 :
				return originNode;

			case 11 :
				return targetUser;

			case 12 :
				// Displayed as formatted strings; getSortValue gives numeric keys for columns 12
				// to 14, so sorting does not follow the text.
				return Utilities.getStringFromDate(creationDate);

			case 13 :
				return Utilities.getStringFromTime(startTime);

			case 14 :
				return Utilities.getStringFromTime(stopTime);

			case 15 :
				return formID;

			case 16 :
				return userInfo;

			case 17 :
				return distCode;

			case 18 :
				// queue entry numbers are only supplied by newer servers
				if (getHost().getServerVersion() >= 65538) {
					return Integer.toString(queueEntryNumber);
				} else {
					return "n/a";
				}

		}

		// Indexes outside 0 to 18 fall through to null.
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
		// Numeric keys exist only for the counts, the format, the date and times, and the queue
		// entry number on new enough servers; other columns return -1.
		switch (column) {
			case 5 :
				return numRecSpooled;

			case 6 :
				return numPagesSpooled;

			case 7 :
				return numOfCopies;

			case 8 :
				return recordFormat;

			case 12 :
				return Utilities.getSortValueForDate(creationDate);

			case 13 :
				return Utilities.getSortValueForTime(startTime);

			case 14 :
				return Utilities.getSortValueForTime(stopTime);

			case 18 :
				if (getHost().getServerVersion() >= 65538) {
					return queueEntryNumber;
				} else {
					// On older servers the break leaves the switch and the method returns -1, in
					// step with the n/a text in getValueAt.
					break;
				}

		}

		return -1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
	 */
	public boolean isCellEditable(int column) {
		// Rows are read-only, so setValueAt has an empty body.
		return false;
	}

	/**
	 * Constructor of VSEPOWERListEntry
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
	public VSEPOWERListEntry(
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
		// Adds no state of its own; every value, including queueEntryNumber, goes to the
		// superclass, whose fields the getters read.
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
		// Every list entry gets the same shared icon, unlike in-creation entries, whose icon
		// varies by target queue.
		return icon;
	}

	/**
	 * @return default icon
	 */
	public static Icon getStaticIcon() {
		return icon;
	}

}
