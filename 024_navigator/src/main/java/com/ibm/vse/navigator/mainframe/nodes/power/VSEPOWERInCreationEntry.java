/*
 * Represents a POWER queue entry that is still being created as one table row: static methods give
 * the column count and titles, and instance methods give each cell's display value and numeric
 * sort key. Column 0 holds an icon picked from four static icons by the entry's target queue.
 * Columns 1 to 22 hold text built from fields the superclass constructor sets, plus the four extra
 * fields this constructor stores. Column 21 needs the entry to sit two levels below a VSEPOWER
 * object, which resolves the target queue's name.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSEPOWERInCreationEntry
	extends VSEPOWERQueueEntry
	implements VSETableModelMember {

	public static final String copyright_notice =
		"Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Each icon is loaded once, when the class is initialized, and is shared by every instance;
	 * getIcon picks one by target queue.
	 */
	protected static Icon rdrIcon =
		new ImageIcon(
			Utilities.getResource("images/power/inCreationRdrEntry.gif"));

	protected static Icon lstIcon =
		new ImageIcon(
			Utilities.getResource("images/power/inCreationLstEntry.gif"));

	protected static Icon punIcon =
		new ImageIcon(
			Utilities.getResource("images/power/inCreationPunEntry.gif"));

	protected static Icon xmtIcon =
		new ImageIcon(
			Utilities.getResource("images/power/inCreationXmtEntry.gif"));

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnCount()
	 */
	public static int getColumnCount() {
		// Counts column 0, the icon, plus titled columns 1 to 22, giving 23 in all.
		return 23;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#getColumnTitle(int)
	 */
	public static String getColumnTitle(int column) {
		// These case numbers must stay in step with getValueAt and getSortValue; column 0 and any
		// index outside 1 to 22 get null.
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
				return "Owner";

			case 19 :
				return "Task type";
			case 20 :
				return "Creator";
			case 21 :
				return "Target Queue";
			case 22 :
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
				// Column 0 returns the Icon object itself, not text, so the table gets the
				// per-queue image from getIcon.
				return getIcon();

			case 1 :
				return toString();

			case 2 :
				// The disposition code is turned into text by the queue class's static helper.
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
				// The format is shown as text, but getSortValue returns the raw recordFormat code,
				// so this column sorts by the code, not the text.
				return VSEPOWERQueueEntry.getFormatString(recordFormat);

			case 9 :
				return originUser;

			case 10 :
				return originNode;

			case 11 :
				return targetUser;

			case 12 :
				// Dates and times are shown as formatted strings, while getSortValue gives numeric
				// keys from Utilities for columns 12 to 14, so sorting does not follow the text.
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
				return owningTask;

			case 19 :
				return new Character(taskType).toString();

			case 20 :
				return creator;

			case 21 :
				// Walks to the parent, then the grandparent, which must be a VSEPOWER or the cast
				// throws ClassCastException; that object maps the numeric targetQueue to a queue
				// whose toString gives the name, and a null from getQueueForID would throw
				// NullPointerException here.
				return ((VSEPOWER) getParentObject().getParentObject())
					.getQueueForID(targetQueue)
					.toString();

			case 22 :
				// Unlike the list and puncher entries, the number is shown without checking the
				// server version.
				return Integer.toString(queueEntryNumber);

		}

		// Any column outside 0 to 22 yields null.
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
		// Only the count, format, date and time columns have numeric keys; every other column,
		// including Priority and Queue Entry Number, returns -1.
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
		}

		return -1;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.utilities.VSETableModelMember#isCellEditable(int)
	 */
	public boolean isCellEditable(int column) {
		// No cell can be edited, which matches the empty setValueAt.
		return false;
	}

	/**
	 * Constructor of VSEPOWERInCreationEntry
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
	 * @param owningTask
	 * @param taskType
	 * @param creator
	 * @param targetQueue
	 * @param queueEntryNumber
	 */
	public VSEPOWERInCreationEntry(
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
		String owningTask,
		char taskType,
		String creator,
		int targetQueue,
		int queueEntryNumber) {
		// The shared queue-entry values go to the superclass; owningTask, taskType, creator and
		// targetQueue are assigned only after super returns, as Java requires.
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
		this.owningTask = owningTask;
		this.taskType = taskType;
		this.creator = creator;
		this.targetQueue = targetQueue;
	}

	public Icon getIcon() {
		// Reader, list and punch queues each have their own icon; every other targetQueue value,
		// not only the transmit queue, gets xmtIcon.
		if (targetQueue == VSEPOWER.QUEUE_RDR) {
			return rdrIcon;
		} else if (targetQueue == VSEPOWER.QUEUE_LST) {
			return lstIcon;
		} else if (targetQueue == VSEPOWER.QUEUE_PUN) {
			return punIcon;
		} else {  // XMT
			return xmtIcon;
		}
	}

	/**
	 * @return Default icon
	 */
	public static Icon getStaticIcon() {
		// Returns icon, a field this class does not declare, rather than one of the four per-queue
		// icons, so the result does not depend on any entry's target queue.
		return icon;
	}

}
