package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * ChannelDeviceEntry: This class contains the data that is displayed in ChannelDeviceView.
 * It implements VSETableModelMember for efficient addition to VSETableModel
 * 
 */
public class ChannelDeviceEntry implements VSETableModelMember {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Stored protected values
	protected String strDatestamp;
	protected String strTimestamp;
	protected String strDeviceNumber;
	protected String strPartitionID;
	protected String strDeviceSpooled;
	protected String strJobName;
	protected String strSioPerDev;
	protected String strSioPerUnit;
	protected String strSioPerChannel;

	/**
	 * <code>getColumnCount</code> Returns the number of columns in ChannelDeviceView
	 *
	 * @return	Number of columns
	 */
	public static int getColumnCount() {
		// This count must match the cases 0 to 6 in getColumnTitle and getValueAt. A column added
		// to one needs adding to all three.
		return 7;
	}

	/**
	 * <code>getColumnTitle</code> Returns the column title for a column (0-6)
	 *
	 * @param	column	Column number (0-6) to look for
	 * @return	String containing column title if column is 0-6, else null
	 */
	public static String getColumnTitle(int column) {
		switch (column) {
			case 0 :
				return " Device";
			case 1 :
				return " Part.ID";
			case 2 :
				return " Spooled";
			case 3 :
				return " Job Name";
			case 4 :
				return " SIO per Device";
			case 5 :
				return " SIO per Control Unit";
			case 6 :
				return " SIO per Channel";
			default :
				return null;
		}
	}

	/**
	 * This entry isn't editable
	 */
	public void setValueAt(Object value, int column) {
	}

	/**
	 * This entry is static
	 */
	public boolean isCellEditable(int column) {
		return false;
	}

	/**
	 * <code>getValueAt</code> Returns the value at a column as an object
	 *
	 * @param	column Column number to return
	 * @return	Appropriate return value depending on column passed in
	 */
	public Object getValueAt(int column) {
		// Return the value of the appropriate attribute
		switch (column) {
			case 0 :
				return strDeviceNumber;
			case 1 :
				return strPartitionID;
			case 2 :
				// The spooled flag is held as the decimal text of the raw byte. Only "64" and "92"
				// map to Yes and No, and anything else shows "???". strDeviceSpooled must not be
				// null here.
				if (strDeviceSpooled.equals("64"))
					return "Yes";
				else if (strDeviceSpooled.equals("92"))
					return "No";
				else
					return "???";
			case 3 :
				return strJobName;
			case 4 :
				return strSioPerDev;
			case 5 :
				return strSioPerUnit;
			case 6 :
				return strSioPerChannel;
			default :
				return null;
		}
	}

	/**
	 * <code>getSortValue</code> Returns the number to be sorted
	 */
	public long getSortValue(int column) {
		// Only the three SIO columns sort by number. Text that does not parse as an int sorts as
		// -1, the same as the columns that cannot be sorted.
		switch (column) {
			case 4 :
				try {
					return Integer.parseInt(strSioPerDev);
				} catch (Exception e) {
					return -1;
				}
			case 5 :
				try {
					return Integer.parseInt(strSioPerUnit);
				} catch (Exception e) {
					return -1;
				}
			case 6 :
				try {
					return Integer.parseInt(strSioPerChannel);
				} catch (Exception e) {
					return -1;
				}
			default : // No other columns are sortable
				return -1;
		}
	}

	/**
	 * <code>ChannelDeviceEntry</code> Constructor which takes all of the change entries as parameters
	 *
	 * @param strDatestamp	The string equivalent of the date stamp
	 * @param strTimestamp	The string equivalent of the time stamp
	 * @param strDeviceNumber				The device number
	 * @param strDeviceSpooled				Indicator if device is spooled
	 * @param strPartitionID				ID of partition entry is for
	 * @param strJobName					Name of job entry is for 
	 * @param strSioPerDev					Start SIOs per device
	 * @param strSioPerUnit					Start SIOs per control unit
	 * @param strSioPerChannel				Start SIOs per channel
	 */
	public ChannelDeviceEntry(
		String strDatestamp,
		String strTimestamp,
		String strDeviceNumber,
		String strDeviceSpooled,
		String strPartitionID,
		String strJobName,
		String strSioPerDev,
		String strSioPerUnit,
		String strSioPerChannel) {
		// The values are stored as given, with no checks. The spooled string is expected in the
		// decimal form that getValueAt tests.
		this.strDatestamp = strDatestamp;
		this.strTimestamp = strTimestamp;
		this.strDeviceNumber = strDeviceNumber;
		this.strDeviceSpooled = strDeviceSpooled;
		this.strPartitionID = strPartitionID;
		this.strJobName = strJobName;
		this.strSioPerDev = strSioPerDev;
		this.strSioPerUnit = strSioPerUnit;
		this.strSioPerChannel = strSioPerChannel;
	}
}
