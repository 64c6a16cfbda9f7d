package com.ibm.vse.navigator.plugin.userinfo;

import com.ibm.vse.utilities.VSETableModelMember;

/**
 * ViewCFTableMembers is a element used in a VSETableModel by the
 * user view of the control file view. It represents one row in the
 * VSETableModel.
 * 
 * @see com.ibm.vse.utilities.VSETableModel
 */
public class ViewCFTableMembers implements VSETableModelMember 
{
    
	public static final String copyright_notice = 
			     "Licensed Materials - Property of Example Corp " +
			     "(C) Copyright Example Corp. 2004" +
			     "    All Rights Reserved. " +
			     "US Government Users Restricted Rights - Use, duplication or " +
			     "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
	/**
	 * The profile data of this row.
	 */
	protected UserData udat;
   
   
	/**
	 * Must equal the number of cases handled in getColumnTitle and getValueAt (0 to 3).
	 */
	public static int getColumnCount()
	{
		return 4;
	}

	/**
	 * The title of the columns. In the same order as in getValueAt
	 * @see #getValueAt(int)
	 */
	public static String getColumnTitle(int columnIndex)
	{
		switch (columnIndex) {
			case 0: return "UserID";
			case 1: return "Logon";
			case 2: return "Catalog";
			case 3: return "typ";
			// Indexes outside 0 to 3 give null here but "" from getValueAt.
			default: return null;
		}     
	}

	/**
	 * @return false since the user profile data in this table are read only
	 */
	public boolean isCellEditable(int c)
	{
		return false;
	}

	/**
	 * Left empty because isCellEditable always returns false.
	 */
	public void setValueAt(Object obj, int c)
	{}

	/**
	 * Returns the user profile data on column with index. The data correspond to the titles
	 * @param columnIndex the column to get the data from
	 * @return the data on this column or an empty string if index is wrong.
	 * @see #getColumnTitle(int)
	 */
	public Object getValueAt(int columnIndex)
	{
		switch (columnIndex) {
			case 0: return udat.userid;
			case 1: return udat.logonpfield;
			case 2: return udat.defcatname;
			case 3: return udat.usertype;
			default: return "";
		}
	}

	public long getSortValue(int columnIndex)
	{
		// Every column returns -1.
		return -1;
	}

	/**
	 * ViewCFTableMembers constructor
	 * @param ud the user profile
	 */
	public ViewCFTableMembers(UserData ud)
	{
		// Keeps a reference to ud, not a copy, so later changes to ud show in this row.
		udat = ud;
	}
}
