package com.ibm.vse.connector;

import java.util.Vector;

/**
 * Gives access to the internal vFields vector of a VSEVsamMap.
 */
public class MapWrapper {

	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor Corp. 2005  All Rights Reserved.";

	public MapWrapper() {
		super();
	}

	/**
	 * Returns the map's vFields reference itself, not a copy, so changes through it alter the map.
	 */
	public Vector getInternalFieldsVector( VSEVsamMap map ) {
		return map.vFields ;
	}

}
