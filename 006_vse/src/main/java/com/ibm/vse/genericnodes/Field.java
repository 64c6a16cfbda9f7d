package com.ibm.vse.genericnodes;

import com.ibm.vse.generictypes.IType;

/**
 * Field class
 *
 */
public class Field extends AbstractNode {

	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * Both start null. The value is kept as text and is not checked against the data type here.
	 */
	private IType dataType;
	
	private String value;

	/**
	 * @return Returns the data type.
	 */
	public IType getDataType() {
		return dataType;
	}

	/**
	 * @param dataType The data type to set.
	 */
	public void setDataType(IType dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value The value to set.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
