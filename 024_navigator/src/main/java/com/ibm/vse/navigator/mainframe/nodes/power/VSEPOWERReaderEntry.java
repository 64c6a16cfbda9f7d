/*
 * Models one reader queue entry as a table row with 16 columns, reading its values from fields
 * kept by VSEPOWERQueueEntry. getColumnTitle and getValueAt share one column numbering, and
 * getSortValue gives numeric keys for the records, date, time and entry number columns.
 */
package com.ibm.vse.navigator.mainframe.nodes.power;

import com.ibm.vse.navigator.common.Utilities;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.utilities.VSETableModelMember;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VSEPOWERReaderEntry extends VSEPOWERQueueEntry implements VSETableModelMember
{
	// Gets the number of columns in the table
	public static int getColumnCount()
	{
		return 16;
	}

	// Gets the title for a column in the table
	public static String getColumnTitle(int column)
	{
		// Column 0 carries the icon and has no title; these titles must stay in step with the
		// cases of getValueAt.
		switch (column)
		{
			case 0:
				return null;
			case 1:
				return "Job";
			case 2:
				return "Disposition";
			case 3:
				return "Class";
			case 4:
				return "Priority";
			case 5:
				return "Records";
			case 6:
				return "From user";
			case 7:
				return "at node";
			case 8:
				return "To user";
			case 9:
				return "Creation";
			case 10:
				return "Start";
			case 11:
				return "Stop";
			case 12:
				return "Form No";
			case 13:
				return "User info";
			case 14:
				return "Distribution code";
			case 15:
				return "Queue Entry Number";
		}
		return null;
	}

	public Object getValueAt(int column)
	{
		switch (column)
		{
			case 0:
				return getIcon();
			case 1:
				return this.toString();
			case 2:
				// The disposition letter goes through the queue's label table, e.g. 'H' becomes "H
				// (hold)".
				return VSEPOWERQueue.getDispositionString(disposition);
			case 3:
				return (new Character(jobClass)).toString();
			case 4:
				return Integer.toString(priority);
			case 5:
				return Integer.toString(numRecSpooled);
			case 6:
				return originUser;
			case 7:
				return originNode;
			case 8:
				return targetUser;
			case 9:
				return Utilities.getStringFromDate(creationDate);
			case 10:
				return Utilities.getStringFromTime(startTime);
			case 11:
				return Utilities.getStringFromTime(stopTime);
			case 12:
				return formID;
			case 13:
				return userInfo;
			case 14:
				return distCode;
			case 15:
				// The queue entry number is only provided by newer servers
				if(getHost().getServerVersion()>=65538)
					return Integer.toString(queueEntryNumber);
				else
					return "n/a";
		}
		return null;
	}

	public void setValueAt(Object value, int column) {  }

	/**
	 * Only columns 5, 9, 10, 11 and 15 yield a sort key. Other columns return -1, and so does
	 * column 15 when the server version is below 65538, where the cell shows "n/a".
	 */
	public long getSortValue(int column)
	{
		switch (column)
		{
			case 5:
				return (long)numRecSpooled;
			case 9:
				return Utilities.getSortValueForDate(creationDate);
			case 10:
				return Utilities.getSortValueForTime(startTime);
			case 11:
				return Utilities.getSortValueForTime(stopTime);
			case 15:
				if(getHost().getServerVersion()>=65538)
					return (long)queueEntryNumber;
				break;
		}
		return -1;
	}

	public boolean isCellEditable(int column) { return false; }

	/**
	 * Shared by all reader entries; getIcon and getStaticIcon return the same instance.
	 */
	protected static Icon icon = new ImageIcon(com.ibm.vse.navigator.common.Utilities.getResource("images/power/readerEntry.gif"));

	public VSEPOWERReaderEntry(VSEAbstractObject parent,
							   String name, int number, int suffix, int queueEntryNumber,
							   char powerClass, int priority, char disposition,
							   VSEDate creation, VSETime start, VSETime stop, String userInfo,
							   int numCopies, int numRecords, int numPages, int numCards,
							   String targetNode, String targetUser,
							   String originNode, String originUser,
							   char systemID, String compactionTableName, String formID, String distCode,int Queue)
	{
		// Reader entries have no record format, so 0 is passed in that position of the superclass
		// constructor; all other values are forwarded unchanged.
		super(parent,
			  name, number, suffix, queueEntryNumber, powerClass, priority, disposition,
			  creation, start, stop, userInfo, numCopies, 0, numRecords, numPages, numCards,
			  targetNode, targetUser, originNode, originUser, systemID, compactionTableName, formID, distCode,Queue);
	}

	public Icon getIcon()
	{
		return icon;
	}

	public static Icon getStaticIcon()
	{
		return icon;
	}

}
