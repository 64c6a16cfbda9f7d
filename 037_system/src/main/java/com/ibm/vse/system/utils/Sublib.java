package com.ibm.vse.system.utils;

/**
 * The Sublib class contains information about a sublibrary.
 *
 */
public class Sublib {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** SUBLIB name */
	public String      sublibName           = "";              
	/** Creation date */
	public String      creation             = "";
	/** Space reusage setting */
	public String      spaceReusage         = "";
	/** Number of members */
	public long        members              = -1;
	/** Used library blocks */
	public long        usedLibrBlocks       = -1;
	/** Delayed library blocks */
	public long        delayedLibrBlocks    = -1;
	/** Percent library space */
	public long        percentLibrSpace     = -1;

	/**
	 * Constructor for a new sublib entry.
	 */
	public Sublib(String _sublibName, String _creation, String _spaceReusage, long _members, 
			      long _usedLibrBlocks, long _delayedLibrBlocks, long _percentLibrSpace) {
		// All values are stored as passed, without null or range checks. The counts arrive already
		// converted, so the -1 field defaults remain only if the caller passes -1. The creation
		// text is kept unparsed.
		sublibName = _sublibName;
		creation = _creation;
		spaceReusage = _spaceReusage;
		members = _members;
		usedLibrBlocks = _usedLibrBlocks;
		delayedLibrBlocks = _delayedLibrBlocks;
		percentLibrSpace = _percentLibrSpace;
	}
}
/* Example
LISTCAT ALL SUBLIB=PA.INLIBR

$$PA     10-01-02 YES      1999 280   14    7   0   9101
------------                1999 280   14    7   0   9101
IPL.----- 10-01-02 YES      1999 280   14    7   0   9101
1999 280:   Initial Program Load
1999 280:   Initial Program Load
IJJ2117I  THE LISTDIRECTORY TRANSACTION IS COMPLETED
*/
