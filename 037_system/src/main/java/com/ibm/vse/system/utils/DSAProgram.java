package com.ibm.vse.system.utils;

/**
 *
 *	This class holds the data of one program entry listed in the DSA
 *
 */ 
public class DSAProgram {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004"+
   "    All Rights Reserved. US Government Users Restricted Rights"+
   " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
   public String program, data_loc, exec_key, times_used, times_fetched, size, location;

   /**
    * A constructor which takes the appropriate parameters to construct the DSAProgram object
    **/
   public DSAProgram( String program, String data_loc, String exec_key, String times_used, String times_fetched, String size, String location) {
	  // All seven values stay text as read, with no parsing or null checks, so callers must
	  // convert sizes or counts themselves.
	  this.program  = program ;
      this.data_loc = data_loc;
      this.exec_key = exec_key;
      this.times_used = times_used;
      this.times_fetched =times_fetched;
      this.size = size;
      this.location = location;
   }
}
