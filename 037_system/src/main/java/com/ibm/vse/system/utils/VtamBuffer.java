package com.ibm.vse.system.utils;

/**
 * The VtamBuffer class represents the attributes of a VTAM
 * buffer pool.
 *
 */
public class VtamBuffer {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Buffer ID */
	public String   bufID               = "";
	/** Buffer size */
	public int      bufSize             = -1;
	/** Expansion increment */
	public int      expInc              = -1;
	/** Number of times expanded */
	public int      timesExp            = -1;
	/** Expanded over limit */
	public int      exp2Cont            = -1;
	/** Current total */
	public int      currTotal           = -1;
	/** Current available */
	public int      currAvail           = -1;
	/** Max. total */
	public int      maxTotal            = -1;
	/** Max. used */
	public int      maxUsed             = -1;

	/**
	 * Constructor for a discovered VTAM buffer.
	 * Values that are not valid numbers are set to -1.
	 */
	public VtamBuffer(String _bufID, 
			String _bufSize, 
			String _expInc, 
			String _timesExp, 
			String _exp2Cont, 
			String _currTotal, 
			String _currAvail,
			String _maxTotal,
			String _maxUsed) {
		
		// bufID is stored as given. Every other value is parsed in its own try block and falls
		// back to -1 independently.
		bufID = _bufID;
		try {
			// parseInt reads zero-padded digits as decimal: "0256" gives 256 and "00060" gives 60.
			// Labeled text such as "BSIZE=0256", surrounding blanks, null or empty text give -1,
			// so callers must pass the bare number.
			bufSize = Integer.parseInt(_bufSize);
		} catch (NumberFormatException nfe) {
			bufSize = -1;
		}
		try {
			expInc = Integer.parseInt(_expInc);
		} catch (NumberFormatException nfe) {
			expInc = -1;
		}
		try {
			timesExp = Integer.parseInt(_timesExp);
		} catch (NumberFormatException nfe) {
			timesExp = -1;
		}
		try {
			exp2Cont = Integer.parseInt(_exp2Cont);
		} catch (NumberFormatException nfe) {
			exp2Cont = -1;
		}
		try {
			currTotal = Integer.parseInt(_currTotal);
		} catch (NumberFormatException nfe) {
			currTotal = -1;
		}
		try {
			currAvail = Integer.parseInt(_currAvail);
		} catch (NumberFormatException nfe) {
			currAvail = -1;
		}
		try {
			maxTotal = Integer.parseInt(_maxTotal);
		} catch (NumberFormatException nfe) {
			maxTotal = -1;
		}
		try {
			// A parsed "-1" is stored the same way, so -1 alone does not prove the input was
			// unreadable.
			maxUsed = Integer.parseInt(_maxUsed);
		} catch (NumberFormatException nfe) {
			maxUsed = -1;
		}
	}
	
	/*
	 ENTERING QUERY      
	    BSIZE=0256, EXPINC=20, #TIMES EXP=0, EXPOVRCONT=0                           
	       CURTOTL=00060, CURAVL=00060, MAXTOTL=00060, MAXUSED=00000                
	    BSIZE=1024, EXPINC=05, #TIMES EXP=0, EXPOVRCONT=0                           
	       CURTOTL=00010, CURAVL=00010, MAXTOTL=00010, MAXUSED=00000                
	    BSIZE=8192, EXPINC=05, #TIMES EXP=0, EXPOVRCONT=0                           
	       CURTOTL=00008, CURAVL=00008, MAXTOTL=01000, MAXUSED=00000                
	 DMI3050I  END OF DISPLAY                                                   
	*/
	
}
