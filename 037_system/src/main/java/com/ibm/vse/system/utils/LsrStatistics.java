package com.ibm.vse.system.utils;

/**
 *
 *	This class holds the buffer statistics of one LSR pool
 *
 */ 
public class LsrStatistics {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
   "    All Rights Reserved. US Government Users Restricted Rights"+
   " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
   public long size,buffers,lookAsides,reads,userWrites,writes;
   public int poolNum;
   /**
    * The counters default to 0 until the caller sets them.
    */
   public int isDataBuf; //0 if it is an index buffer

   /**
    * A constructor which takes the appropriate parameters to construct the LsrStatistics object
    * @param poolNum The number of the pool
    * @param isDataBuf 0 if it is an index buffer
    **/
   public LsrStatistics(int poolNum, int isDataBuf) {
	  this.poolNum = poolNum;
      this.isDataBuf = isDataBuf;
   }
}
