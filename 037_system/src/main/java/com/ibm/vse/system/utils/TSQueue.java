package com.ibm.vse.system.utils;

/**
 * The TSQueue class contains information about 
 * a TS queue.
 *
 */
public class TSQueue {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Name of TS queue */
	public String    name;
	/** Hex name of TS queue */
	public String    hexname;
	/** Main or AUX storage */
	public String    mainaux;
	/** Number of items */
	public int       items;
	/** Used storage */
	public int       usedstor;
	/** Maximum item length */
	public int       maxlen;
	/** Minimum item length */
	public int       minlen;

	/**
	 * Parameter order differs from field order: items and usedstor come before mainaux. maxlen and
	 * minlen are both int, so swapping them compiles, and neither is checked against the other.
	 */
	public TSQueue(String _name, 
			String _hexname,
			int _items,
			int _usedstor,
			String _mainaux,
			int maxlen,
			int minlen) {
		name          = _name;
		hexname       = _hexname;
		mainaux       = _mainaux;
		items         = _items;
		usedstor      = _usedstor;
		this.maxlen   = maxlen;
		this.minlen   = minlen;
	}
}
