/*
 * Holds a snapshot of the system dump library: file-level values such as ID, creation date,
 * extents, location, device, volume, space figures and block sizes, plus a per-sublibrary table.
 * refresh builds a Sysdump reader for the given system and passes it the inherited jobClass and
 * powerPwd. It then runs the reader and copies each result into these fields, replacing the table
 * with the reader's vector. Callers walk the table by index, with any of the count methods as the
 * upper bound. The filled flag is false while a refresh runs and becomes true only after every
 * value has been copied.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.Sysdump;
import com.ibm.vse.system.utils.Sublib;

import java.util.Vector;

public class SysdumpData extends CommandData implements UseableCommandData {

    public static final String copyright_notice = 
        "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004 " +
        "   All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp." ;

	/**
	 * Until refresh runs, strings stay empty and numeric fields stay -1, so callers see -1 or an
	 * empty string for anything refresh has not yet set.
	 */
	private String fileID = "";
	private String creationDate = "";
	private String extents = "";
	private long sublibs = -1;
	private String location = "";
	private String device = "";
	private String volid = "";
	private long totalSpace = -1;
	private long usedSpace = -1;
	private long delayedSpace = -1;
	private long freeSpace = -1;
	private int lbsize = -1;
	private int lbdataspace = -1;
	
	/**
	 * Holds one Sublib per sublibrary, indexed from zero; each per-sublibrary getter and setter
	 * reads or writes the entry at its index.
	 */
	private Vector vSublibs = new Vector();

	public SysdumpData() {
		super();
	}

	/**
	 * All seven count methods return the same vector size, because each per-sublibrary attribute
	 * is a field of the single Sublib at that index.
	 */
	public int getSublibNameCount() {
		return vSublibs.size();
	}

	public int getCreationCount() {
		return vSublibs.size();
	}

	public int getSpaceReusageCount() {
		return vSublibs.size();
	}

	public int getMembersCount() {
		return vSublibs.size();
	}

	public int getUsedLibrBlocksCount() {
		return vSublibs.size();
	}

	public int getDelayedLibrBlocksCount() {
		return vSublibs.size();
	}

	public int getPercentLibrSpaceCount() {
		return vSublibs.size();
	}

	/**
	 * No bounds check here: an index outside 0 to size-1 makes elementAt throw
	 * ArrayIndexOutOfBoundsException, so keep the index below the matching count. The other six
	 * indexed getters work the same way.
	 */
	public String getSublibName(int count) {
		return ((Sublib) vSublibs.elementAt(count)).sublibName;
	}

	public String getCreation(int count) {
		return ((Sublib) vSublibs.elementAt(count)).creation;
	}

	public String getSpaceReusage(int count) {
		return ((Sublib) vSublibs.elementAt(count)).spaceReusage;
	}

	public long getMembers(int count) {
		return ((Sublib) vSublibs.elementAt(count)).members;
	}

	public long getUsedLibrBlocks(int count) {
		return ((Sublib) vSublibs.elementAt(count)).usedLibrBlocks;
	}

	public long getDelayedLibrBlocks(int count) {
		return ((Sublib) vSublibs.elementAt(count)).delayedLibrBlocks;
	}

	public long getPercentLibrSpace(int count) {
		return ((Sublib) vSublibs.elementAt(count)).percentLibrSpace;
	}

	/**
	 * Grows the table on demand. setSize pads with null slots, and only the targeted slot gets a
	 * new Sublib with empty strings and zeros. For example, with two entries, setSublibName(n, 4)
	 * makes the size 5 and fills slot 4, leaving slots 2 and 3 null until a setter touches them.
	 * The other six setters follow the same steps.
	 */
	public void setSublibName(String name, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).sublibName = name;
	}

	public void setCreation(String value, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).creation = value;
	}

	public void setSpaceReusage(String value, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).spaceReusage = value;
	}

	public void setMembers(long value, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).members = value;
	}

	public void setUsedLibrBlocks(long value, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).usedLibrBlocks = value;
	}

	public void setDelayedLibrBlocks(long value, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).delayedLibrBlocks = value;
	}

	public void setPercentLibrSpace(long value, int count) {
		if (vSublibs.size() <= count)
			vSublibs.setSize(count + 1);
		if (vSublibs.elementAt(count) == null)
			vSublibs.setElementAt(new Sublib("", "", "", 0, 0, 0, 0), count);
		((Sublib) vSublibs.elementAt(count)).percentLibrSpace = value;
	}

	public String getFileID() {
		return fileID;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getExtents() {
		return extents;
	}

	public long getSublibs() {
		return sublibs;
	}

	public String getLocation() {
		return location;
	}

    /**
     * Uses an exact, case-sensitive comparison, so only the string VSAM gives true; the initial
     * empty location gives false.
     */
    public boolean getIsLocationVSAM() {
        if (location.equals("VSAM")) {
            return true;
        } else {
            return false;    
        }
        
    }
	public String getDevice() {
		return device;
	}

	public String getVolid() {
		return volid;
	}

	public long getTotalSpace() {
		return totalSpace;
	}

	public long getUsedSpace() {
		return usedSpace;
	}

	public long getDelayedSpace() {
		return delayedSpace;
	}

	public long getFreeSpace() {
		return freeSpace;
	}

	public int getLBSize() {
		return lbsize;
	}

	public int getLBDataSpace() {
		return lbdataspace;
	}

	public void setFileID(String value) {
		fileID = value;
	}

	public void setCreationDate(String value) {
		creationDate = value;
	}

	public void setExtents(String value) {
		extents = value;
	}

	public void setSublibs(long value) {
		sublibs = value;
	}

	public void setLocation(String value) {
		location = value;
	}

	public void setDevice(String value) {
		device = value;
	}

	public void setVolid(String value) {
		volid = value;
	}

	public void setTotalSpace(long value) {
		totalSpace = value;
	}

	public void setUsedSpace(long value) {
		usedSpace = value;
	}

	public void setDelayedSpace(long value) {
		delayedSpace = value;
	}

	public void setFreeSpace(long value) {
		freeSpace = value;
	}

	public void setLBSize(int value) {
		lbsize = value;
	}

	public void setLBDataSpace(int value) {
		lbdataspace = value;
	}

	/**
	 * Clearing filled first means that if Sysdump.refresh or any getter below throws, the object
	 * stays unfilled. Fields copied before the failing call are already overwritten, and the rest
	 * keep their previous values.
	 */
	public void refresh(VSESystem system) throws Throwable {
		filled = false;
		Sysdump sysdump = new Sysdump(system);
		// jobClass and powerPwd are inherited fields. They are handed to the reader before
		// sysdump.refresh(), the call that gathers the values copied below.
		sysdump.setJobClass(jobClass);
		sysdump.setPowerPassword(powerPwd);
		sysdump.refresh();
		setFileID(sysdump.getFileID());
		setCreationDate(sysdump.getCreationDate());
		setExtents(sysdump.getExtents());
		setSublibs(sysdump.getSublibs());
		setLocation(sysdump.getLocation());
		setDevice(sysdump.getDevice());
		setVolid(sysdump.getVolid());
		setTotalSpace(sysdump.getTotalSpace());
		setUsedSpace(sysdump.getUsedSpace());
		setDelayedSpace(sysdump.getDelayedSpace());
		setFreeSpace(sysdump.getFreeSpace());
		setLBSize(sysdump.getLBSize());
		setLBDataSpace(sysdump.getLBDataSpace());
		// The table is replaced whole by the reader's vector rather than merged, so entries
		// written earlier through the indexed setters are dropped.
		vSublibs = sysdump.getSublibsVector();
		filled = true;
	}

	/**
	 * Returns a fixed label for this data set that does not depend on any refreshed value.
	 */
	public String returnStatusText() {
		return "LD L=SYSDUMP";
	}
}
