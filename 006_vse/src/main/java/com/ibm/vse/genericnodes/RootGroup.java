package com.ibm.vse.genericnodes;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Root Group class which is the ultimate ancestor 
 *
 */
public class RootGroup extends Group {

	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * getFieldValues returns this list itself, so callers can change it. addFieldValue appends and
	 * keeps duplicates.
	 */
	private ArrayList fieldValues = new ArrayList();

	/**
	 * the root group is always a root
	 */
	public boolean isRoot() {
		return true;
	}
	
	/**
	 * @return Returns the field values.
	 */
	public List getFieldValues() {
		return fieldValues;
	}

	/**
	 * @param fvalue The field value to add.
	 */
	public void addFieldValue(FieldValue fvalue) {
		this.fieldValues.add(fvalue);
	}

	/**
	 * the root is itself ;-) 
	 */
	public RootGroup getRootGroup() {
		return this;
	}
	
	
	/**
	 * Sort all the children of this node, and recursively of the descendants 
	 */
	public void sortAllChildsByOffset() {
		// Each Group reached sorts only its direct children, so the walk over all groups sorts
		// every level.
		this.sortChildsByOffset() ;
		// sort children of children
		for(Enumeration e=this.breadthFirstEnumeration();e.hasMoreElements();) {
			Object element = e.nextElement();
			if ( element instanceof Group ) {
				((Group)element).sortChildsByOffset();
			}
		}
	}
	
}
