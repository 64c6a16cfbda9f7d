/*
 * Holds one volume's VSAM space figures as strings and serves them to a table model column by
 * column. Column 0 is the colour, and columns 1 to 3 are the volume, device type and dataset
 * count. Columns 4 to 6 are the total, used and free amounts: track counts with a " Trks" suffix
 * when track display is on and the device type contains "33", otherwise byte strings shortened to
 * MB or KB by format. Rows are read-only and give no sort value.
 */
package com.ibm.vse.navigator.plugin.space;

import com.ibm.vse.utilities.VSETableModelMember;

import java.awt.Color;

public class SpaceRow implements VSETableModelMember {
    public static final String   copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	protected Color color;
	protected String strVolume;
	protected String strDevtype;
	protected String strDatasets;
	protected String strTotalbytes;
	protected String strUsedbytes;
	protected String strFreebytes;
	protected String strTotalTracks;  // CKD
	protected String strUsedTracks;   // CKD
	protected String strFreeTracks;   // CKD
	
	/**
	 * Set through setDisplayTrks and read only by getValueAt for columns 4 to 6, so a change takes
	 * effect on the next getValueAt call.
	 */
	private boolean displayTrks = false;
	
	/**
	 * Must agree with the cases in getColumnTitle and getValueAt (0 to 6); any other index gets
	 * null from both.
	 */
	public static int getColumnCount() {
		return 7;
	}

	
	public static String getColumnTitle(int column) {
		switch (column) {
		case 0:
			return "Dataspace";
		case 1:
            return "Volume";
		case 2:
            return "Devtype";
		case 3:
            return "Datasets";
		case 4:
		    return "Total";
		case 5:
		    return "Used";
		case 6:
		    return "Free";
		}
		return null;
	}

	/**
	 * Every column returns -1, so all rows compare equal on this value.
	 */
	public long getSortValue(int column) {
		return -1;
	}
	
	public void setValueAt(Object value, int column) {

	}


	public boolean isCellEditable(int column) {
		return false;
	}


	public Object getValueAt(int column) {
		switch (column) {
		case 0:
			return color;
		case 1:
            return strVolume;
		case 2:
            return strDevtype;
		case 3:
            return strDatasets;
		case 4:
            // The && short-circuits, so isCKD, which reads strDevtype, runs only when track
            // display is on.
            if ( displayTrks && isCKD() ) return new StringBuffer().append(strTotalTracks).append(" Trks").toString();
		    return format(strTotalbytes);
		case 5:
            if ( displayTrks && isCKD() ) return new StringBuffer().append(strUsedTracks).append(" Trks").toString();
		    return format(strUsedbytes);
		case 6:
            if ( displayTrks && isCKD() ) return new StringBuffer().append(strFreeTracks).append(" Trks").toString();
		    return format(strFreebytes);
		}
		return null;
	}


    private boolean isCKD()
    {
        // Any device type containing "33" counts as track-based; strDevtype must not be null once
        // track display is on.
        if ( strDevtype.indexOf("33") >= 0 ) return true;
        else return false;
    }

	protected String format(String value)
	{
	    try {
		    // Example: "5000000" gives 5000000/1024/1024 = 4 by integer division, so "4 MB";
		    // "2048" gives "2 KB"; exactly 1048576 is not above the limit and becomes "1024 KB";
		    // 1024 or less comes back unchanged. A null or non-numeric value fails parsing and is
		    // returned as is.
		    long aLong = Long.parseLong(value);		
		    if ( aLong > 1048576 ) return new StringBuffer().append(aLong / 1024 / 1024).append(" MB").toString(); 
		    else if ( aLong > 1024 ) return new StringBuffer().append(aLong / 1024).append(" KB").toString(); 
		}
		catch (Exception e)
		{
		    // not a number: show the value unchanged
		}
		return value;
	}
	
	public String getUsedBytes(){
	    return strUsedbytes;
	}
	
    public String getUsedTracks(){
        return strUsedTracks;
    }

	
	
	public void setDisplayTrks(boolean disptrks) {
	    displayTrks = disptrks;
	}

    
	public SpaceRow(Color color, String strVolume, String strDevtype, String strDatasets, String strTotalbytes, String strUsedbytes, String strFreebytes,
	String strTotalTracks, String strUsedTracks, String strFreeTracks) {
		this.color = color;
		this.strVolume = strVolume;
		this.strDevtype = strDevtype;
		this.strDatasets = strDatasets;
		this.strTotalbytes = strTotalbytes;
		this.strUsedbytes = strUsedbytes;
		this.strFreebytes = strFreebytes;
		this.strTotalTracks = strTotalTracks;
		this.strUsedTracks = strUsedTracks;
		this.strFreeTracks = strFreeTracks;
	}
}
