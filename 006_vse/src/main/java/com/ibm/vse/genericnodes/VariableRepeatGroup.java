package com.ibm.vse.genericnodes;

/**
 * Group class : the group is repeated n times, n is determined by a field
 *
 */
public class VariableRepeatGroup extends Group {

	public final static String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * maxRepeatCount defaults to 0 and repeatCountField to null. Neither setter checks its
	 * argument, and nothing here ties the two values together.
	 */
	private int maxRepeatCount;
	
	private Field repeatCountField;

	/**
	 * @return Returns the maximum repeat count.
	 */
	public int getMaxRepeatCount() {
		return maxRepeatCount;
	}

	/**
	 * @param maxRepeatCount The maximum repeat count to set.
	 */
	public void setMaxRepeatCount(int maxRepeatCount) {
		this.maxRepeatCount = maxRepeatCount;
	}

	/**
	 * @return Returns the field holding the repeat count.
	 */
	public Field getRepeatCountField() {
		return repeatCountField;
	}

	/**
	 * @param repeatCountField The field holding the repeat count.
	 */
	public void setRepeatCountField(Field repeatCountField) {
		this.repeatCountField = repeatCountField;
	}
}
