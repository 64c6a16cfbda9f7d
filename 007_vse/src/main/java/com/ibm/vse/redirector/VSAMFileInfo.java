/*
 * Describes one VSAM data set as given to the constructor: names, type, share options, record
 * length, key layouts and a bit mask of attributes, all read back through getters and flag tests.
 * The one mutable part is a table of 256 slots, one per string ID, each holding the primary key
 * that string has locked. lockRecord refuses a key that another slot holds, and unlockRecord
 * clears a slot. Key position and length come from the alternate key when one was given, otherwise
 * from the primary key.
 */
package com.ibm.vse.redirector;

import java.net.InetAddress;
import java.util.List;

public class VSAMFileInfo
{

    public static final String copyright_notice =
	"Licensed Materials - Property of Example Systems 5686-CF7 (C) Copyright Example Systems Corp. 2004  " +
	"  All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";


    /* locked record keys, indexed by string ID */
    protected byte[][] lockedKey = null;

    private String jobname=null;
    private String phasename=null;
    private java.net.InetAddress systemip=null;

    /**
     * Values expected in vsamType; isKSDS, isRRDS, isVRDS and isESDS compare against these.
     */
    public static final int TYPE_KSDS=1;
    public static final int TYPE_RRDS=2;
    public static final int TYPE_VRDS=3;
    public static final int TYPE_ESDS=4;

	// flags
    public static final int FLAG_IS_PATH_OR_AIX  = 0x01;
    public static final int FLAG_REUSE           = 0x02;
    public static final int FLAG_COMPRESSED      = 0x04;
    public static final int FLAG_IS_AIX_UNIQUE   = 0x10;

    /**
     * Access and ownership bits tested against flags; when FLAG_WRITE is clear, isReadOnly()
     * returns true.
     */
    public static final int FLAG_READ            = 0x100;
    public static final int FLAG_WRITE           = 0x200;
    public static final int FLAG_OWNER_VSAM      = 0x10000;
    public static final int FLAG_PUT_REQ_ONLY    = 0x20000;

    /**
     * These bits are tested against shareOption rather than flags, so
     * FLAG_SHAREOPT_CROSS_PARTITION_4 and FLAG_IS_AIX_UNIQUE can share the value 0x10 without
     * clashing.
     */
    public static final int FLAG_SHAREOPT_CROSS_PARTITION_1=0x80;
    public static final int FLAG_SHAREOPT_CROSS_PARTITION_2=0x40;
    public static final int FLAG_SHAREOPT_CROSS_PARTITION_3=0x20;
    public static final int FLAG_SHAREOPT_CROSS_PARTITION_4=0x10;
    public static final int FLAG_SHAREOPT_CROSS_SYSTEM_4=0x01;

    private final String clusterDSName;
    private final String clusterDDName;
    private final String catalogDSName;
    private final String catalogDDName;
    private final int vsamType;
    /**
     * Stored from a byte, so a set top bit sign-extends: (byte)0x90 becomes 0xFFFFFF90. Masking
     * with 0x80 or 0x10 still gives 0x80 and 0x10, so both tests return true.
     */
    private final int shareOption;
    private final int maxRecordLength;
    private final int flags;
    private final VSAMKeyInfo primaryKeyInfo;
    private final VSAMKeyInfo aixKeyInfo;
    /**
     * Chosen once in the constructor: the alternate key if one was given, otherwise the primary
     * key; getKeyPosition and getKeyLength read it.
     */
    private VSAMKeyInfo userProgramKeyInfo;
    private final List aixKeyList;


    public boolean isReadOnly()
    {
   	  	if ((flags & FLAG_WRITE)==0)
   	  		return true;
   	  	return false;
   	}

    public boolean isReuse()
    {
   	  	if ((flags & FLAG_REUSE)>0)
   	  		return true;		// isReuse
   	  	return false;
   	}

    public boolean isCompressed()
    {
   	  	if ((flags & FLAG_COMPRESSED)>0)
   	  		return true;
   	  	return false;
   	}

    public boolean isPathOrAIX()
    {
   	  	if ((flags & FLAG_IS_PATH_OR_AIX)>0)
   	  		return true;
   	  	return false;
   	}

    /**
     * A unique alternate index only counts for a path or AIX; FLAG_IS_AIX_UNIQUE set on its own
     * returns false.
     */
    public boolean isDefinedUnique()
    {
   	  	if ((flags & FLAG_IS_PATH_OR_AIX)==0)
   	  		return false;	// for non-paths, no key is possible anyway
   	  	if ((flags & FLAG_IS_AIX_UNIQUE)>0)
   	  		return true;
   	  	return false;
   	}


    public boolean isKSDS()
    {
   	  	if (this.vsamType==TYPE_KSDS)
			return true;
   	  	return false;
    }

    public boolean isESDS()
    {
   	  	if (this.vsamType==TYPE_ESDS)
			return true;
   	  	return false;
    }

    public boolean isRRDS()
    {
   	  	if (this.vsamType==TYPE_RRDS)
			return true;
   	  	return false;
    }

    public boolean isVRDS()
    {
   	  	if (this.vsamType==TYPE_VRDS)
			return true;
   	  	return false;
    }

    public boolean isOwnerVsam()
    {
   	  	if ((flags & FLAG_OWNER_VSAM)>0)
   	  		return true;
   	  	return false;
   	}

    public boolean isPutRequestOnly()
    {
   	  	if ((flags & FLAG_PUT_REQ_ONLY)>0)
   	  		return true;
   	  	return false;
    }

    public java.net.InetAddress getSystemIP()
    {
        return this.systemip;
    }

    public String getPhaseName()
    {
        return this.phasename;
    }

    public String getJobName()
    {
        return this.jobname;
    }

	public String getClusterDSName()
  	{
		return this.clusterDSName;
	}
	public String getClusterDDName()
  	{
		return this.clusterDDName;
	}
	public String getCatalogDSName()
  	{
		return this.catalogDSName;
	}
	public String getCatalogDDName()
  	{
		return this.catalogDDName;
	}

	public boolean isShareOption1CrossPartition()	{	return ((this.shareOption & FLAG_SHAREOPT_CROSS_PARTITION_1)>0); }
	public boolean isShareOption2CrossPartition()	{	return ((this.shareOption & FLAG_SHAREOPT_CROSS_PARTITION_2)>0); }
	public boolean isShareOption3CrossPartition()	{	return ((this.shareOption & FLAG_SHAREOPT_CROSS_PARTITION_3)>0); }
	public boolean isShareOption4CrossPartition()	{	return ((this.shareOption & FLAG_SHAREOPT_CROSS_PARTITION_4)>0); }
	public boolean isShareOption4CrossSystem()		{	return ((this.shareOption & FLAG_SHAREOPT_CROSS_SYSTEM_4)>0); }

    /**
     * When an alternate key was given, this is that key's position rather than the primary key's.
     */
    public int getKeyPosition() {
    	return getUserProgramKeyInfo().getKeyPosition();
   	}

    public int getKeyLength() {
    	return getUserProgramKeyInfo().getKeyLength();
   	}

    public int getMaxRecordLength() {	return this.maxRecordLength;	}

    public VSAMKeyInfo getAixKeyInfo()	{ return this.aixKeyInfo; }
    public List getAixKeyList()	{ return this.aixKeyList; }

    public VSAMKeyInfo getPrimaryKeyInfo()	{ return this.primaryKeyInfo; }
    public VSAMKeyInfo getUserProgramKeyInfo()	{ return userProgramKeyInfo; }


    /**
     * Returns false and changes nothing if another string's slot holds a key whose bytes equal the
     * leading bytes of primaryKey. Otherwise it stores the caller's array in slot stringID,
     * replacing any key that string held before. stringID must be 0 to 255.
     */
    public boolean lockRecord(byte primaryKey[], int stringID)
	throws IllegalArgumentException {
		boolean lockedByOtherString = false;

		/* check for already having locked this record */
		/* (as an AIX) with another string - this should NOT happen */
		for(int x=0; x<this.lockedKey.length; x++)
		{
			// A string re-locking a key it already holds is not a conflict, so its own slot is
			// skipped.
			if (x == stringID) continue;
			if (this.lockedKey[x] == null) continue;

			// check, if this is the same key ...
			boolean equals = true;
			// Compares only over the stored key's length; for example, a stored {1,2} and a new
			// {1,2,3} count as equal.
			for(int y=0; y<this.lockedKey[x].length; y++)
			{
				if (this.lockedKey[x][y] == primaryKey[y]) continue;
				equals = false;
				break;
			}
			if (equals)	{
			    lockedByOtherString = true;
				break;
			}
		}

		// test, if a record (primary key) is already locked by a
		// differenct string in the same map of this VSAM
		if (lockedByOtherString)
		{
				return false;
		}
		this.lockedKey[stringID] = primaryKey;
		return true;
	}


	/**
	 * Frees the slot so other strings may lock that key again; clearing an empty slot has no
	 * effect.
	 */
	public void unlockRecord(int stringID) {
		this.lockedKey[stringID] = null;
	}





    public VSAMFileInfo(String cluDS, String cluDD, String catDS, String catDD, byte vtype, byte shareopt,
                        VSAMKeyInfo primKey, VSAMKeyInfo altKey, List aixKeys, int maxrlen, int flag, String jname, String pname, java.net.InetAddress sip)
    {
   	  	this.clusterDSName = cluDS;
	  	this.clusterDDName = cluDD;
	  	this.catalogDSName = catDS;
	  	this.catalogDDName = catDD;
	  	this.vsamType = vtype;
	  	this.shareOption = shareopt;
	  	this.primaryKeyInfo = primKey;
		this.aixKeyInfo = altKey;
	  	this.aixKeyList = aixKeys;
	  	this.maxRecordLength = maxrlen;
	  	this.flags = flag;

	    this.jobname=jname;
	    this.phasename=pname;
	    this.systemip=sip;

		if (altKey != null)
			this.userProgramKeyInfo = altKey;	// program works with alternative key
		else
			this.userProgramKeyInfo = primKey;	// program works with primary key

	  	// Gives 256 slots, so stringID values 0 to 255 index it; each slot starts empty, meaning
	  	// no lock.
	  	lockedKey = new byte[256][];
	  	for(int x = 0; x<lockedKey.length; x++)
	  		lockedKey[x] = null;
	}


}
