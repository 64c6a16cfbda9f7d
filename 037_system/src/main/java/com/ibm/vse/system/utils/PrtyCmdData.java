package com.ibm.vse.system.utils;

/**
 * The <code>PrtyCmdData</code> class holds a partition name and its share value.
 */
public class PrtyCmdData {
  public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
	/** Identifies partition to be targeted */
	String partition;
	/** Share value */
	String share;

	/**
	 * Constructor
	 */
	public PrtyCmdData(String _partition,String _share) {
		// Both values are stored as given. Share stays text and is neither parsed nor
		// range-checked, and either value may be null.
		partition = _partition;
		share = _share;
	}

	/**
	 * Get partition name
	 * @return partition name
	 */
	public String getPartitionName() {
		return partition;
	}

	/**
	 * Get share number
	 * @return share number
	 */
	public String getShare() {
		return share;
	}

}
