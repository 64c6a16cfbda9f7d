/*
 * Supplies generic node objects by calling the no-argument constructor of each concrete node
 * class, one getter per node kind. Every call builds a new object, so nodes from repeated calls
 * are never shared.
 */
package com.ibm.vse.genericnodes;

/**
 * Simple implementation of IGenericNodesFactory
 */
public class DefaultGenericNodesFactory implements IGenericNodesFactory {

	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

	public Field getFieldInstance() {
		return new Field();
	}

	public FieldValue getFieldValueInstance() {
		return new FieldValue();
	}

	public FixRepeatGroup getFixRepeatGroupInstance() {
		return new FixRepeatGroup();
	}

	public Group getGroupInstance() {
		return new Group();
	}

	public RedefinesGroup getRedefinesGroupInstance() {
		return new RedefinesGroup();
	}

	/**
	 * Each call yields a separate RootGroup with its own empty field value list, so values added
	 * to one root are not seen through another.
	 */
	public RootGroup getRootGroupInstance() {
		return new RootGroup();
	}

	public VariableRepeatGroup getVariableRepeatGroupInstance() {
		return new VariableRepeatGroup();
	}

}
