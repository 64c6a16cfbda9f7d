/*
 * Holds one disk volume's name, cuu, two disk-type strings, size and a list of FreeSpaceTableRow
 * extents. A flag records whether free space has been checked. toString renders the volume as one
 * line with empty fields padded to blanks.
 */
package com.ibm.vse.navigator.plugin.vsam;

import java.util.Vector;

public class DefCatVolume {
	public static final String copyright_notice = "Licensed Materials - Property of Acme (C) Copyright Acme Corp. 2004" +
	"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by" +
	" GSA ADP Schedule Contract with Acme Corp.";
	
	protected String name;
	protected String cuu;
	protected String diskType;
	protected String diskType2;
	protected long size;
	/**
	 * Elements are expected to be FreeSpaceTableRow; getExtentAt casts, so any other element type
	 * throws ClassCastException.
	 */
	protected Vector vExtents;
	/**
	 * Only ever set to true; no method clears it.
	 */
	protected boolean extentsChecked = false;

	public DefCatVolume() {
		name = "";
		cuu = "";
		diskType = "";
		diskType2 = "";
		size = 0;
		vExtents = new Vector();
	}

	public DefCatVolume(String pname, String pcuu, String pdiskType, String pdiskType2) {
		name = pname;
		cuu = pcuu;
		diskType = pdiskType;
		diskType2 = pdiskType2;
		vExtents = new Vector();
	}

	/**
	 * Keeps the caller's vector itself, so later changes through either reference are shared;
	 * diskType2 stays null and size stays 0.
	 */
	public DefCatVolume(String pname, String pcuu, String pDiskType, Vector pVector) {
		name = pname;
		cuu = pcuu;
		diskType = pDiskType;
		vExtents = pVector;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public String getCUU() {
		return cuu;
	}

	public String getDiskType() {
		return diskType;
	}

	public void setDiskType(String pDiskType) {
		diskType = pDiskType;
	}

	public void setDiskType2(String diskType2) {
		this.diskType2 = diskType2;
	}
	public String getDiskType2() {
		return diskType2;
	}
	/**
	 * Empty name, cuu or diskType become seven blanks so the separators stay aligned; for example
	 * name SYS1, empty cuu, type FBA and empty diskType2 give "SYS1 -         - FBA - ".
	 */
	public String toString() {
		String name2 = "       ";
		String cuu2 = "       ";
		String diskType3 = "       ";		
		if (name.length()!=0)
			name2 = name;
		if (cuu.length()!=0)
			cuu2 = cuu;
		if (diskType.length()!=0)
			diskType3 = diskType;
		return (name2 + " - " + cuu2 + " - " + diskType3 + " - " + diskType2);
	}


	public void setExtents(Vector pVector) {
		vExtents = pVector;
	}

	public Vector getExtents() {
		return vExtents;
	}

    

	public int getNumExtents() {
		return vExtents.size();
	}
    
	public FreeSpaceTableRow getExtentAt(int pindex) {
		return (FreeSpaceTableRow) vExtents.elementAt(pindex);
	}

	public void addExtent(FreeSpaceTableRow newExtent) {
		vExtents.addElement(newExtent);
	}

    
	public void setFreeSpaceChecked() {
		extentsChecked = true;
	}

	public boolean isFreeSpaceChecked() {
		return extentsChecked;
	}

	public void setSize(long l) {
		size = l;
	}
	
	public long getSize() {
		return size;
	}
}
