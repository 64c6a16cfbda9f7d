/*
 * Holds the counters for one LSR pool as public fields. Only the pool number comes from the
 * constructor; callers fill in every counter afterwards.
 */
package com.ibm.vse.system.utils;

/**
 *
 *	This class holds the statistics of one LSR pool
 *
 */ 
public class LsrPool {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
   "    All Rights Reserved. US Government Users Restricted Rights"+
   " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
// Should contain a record for ONE lsrpool
public int number = -1;

/**
 * Every counter starts at -1, so a -1 left here marks a counter that was never set. The four lsrDb
 * fields and the four lsrIb fields record the same kinds of counter for lsrDataBuffers and
 * lsrIndexBuffers respectively.
 */
public long lsrMaxKeyLen = -1;
public long lsrTotalStrings = -1;
public long lsrPeakActiveStrings = -1;
public long lsrTotalReqWaited = -1;
public long lsrPeakReqWaited = -1;
public long lsrDataBuffers = -1;
public long lsrDbLookAsides = -1;
public long lsrDbBufferReads = -1;
public long lsrDbUserWrites = -1;
public long lsrDbNonUserWrites = -1;
public long lsrIndexBuffers = -1;
public long lsrIbLookAsides = -1;
public long lsrIbBufferReads = -1;
public long lsrIbUserWrites = -1;
public long lsrIbNonUserWrites = -1;

	public LsrPool(int number) {
		super();
		this.number = number;
	}

}
