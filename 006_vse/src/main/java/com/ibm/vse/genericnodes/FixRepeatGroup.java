package com.ibm.vse.genericnodes;

/**
 * Group class : the group is repeated n times
 *
 */
public class FixRepeatGroup extends Group {

	public final static String _copyright_notice___ = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * Defaults to 0 until set; the setter has no range check, so any int is stored.
	 */
	private int repeatCount;

	/**
	 * @return Returns the repeat count.
	 */
	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * @param repeatCount The repeat count to set.
	 */
	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}
}
