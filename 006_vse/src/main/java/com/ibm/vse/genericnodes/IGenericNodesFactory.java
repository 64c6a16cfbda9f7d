package com.ibm.vse.genericnodes;

/**
 * Interface for a class able to instanciate some genericnodes classes
 * 
 * This can be used to plug some more specialized nodes...
 *
 */
public interface IGenericNodesFactory {

	final static String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * Each method supplies one node kind. An implementation may return subclasses to plug
	 * specialized nodes into callers that use only this interface.
	 */
	Field getFieldInstance() ;

	FieldValue getFieldValueInstance();

	FixRepeatGroup getFixRepeatGroupInstance();

	Group getGroupInstance();

	RedefinesGroup getRedefinesGroupInstance();

	RootGroup getRootGroupInstance();

	VariableRepeatGroup getVariableRepeatGroupInstance();

}
