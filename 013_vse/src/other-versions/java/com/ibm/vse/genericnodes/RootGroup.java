package com.ibm.vse.genericnodes;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The root node for a GenericMap
 * 
 */
public class RootGroup extends Group {
	public static final String copyright_notice = "Licensed Materials - Property of IBM 5686-CF8 (C) Copyright IBM Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private ArrayList fieldValues = new ArrayList();

	public boolean isRoot() {
		return true;
	}

	/**
	 * @return Returns the fieldValues.
	 */
	public List getFieldValues() {
		// Returns the live list, not a copy, so adding to the returned list changes this root's
		// field values.
		return fieldValues;
	}

	/**
	 * @param fieldValue
	 *            The fieldValue to add.
	 */
	public void addFieldValue(FieldValue fieldValue) {
		fieldValues.add(fieldValue);
	}

	public RootGroup getRootGroup() {
		return this;
	}

	/**
	 * Sorts all child nodes (recursively) of this root by their offset (in memory).
	 *
	 */
	public void sortAllChildsByOffset() {
		// The root's own children are sorted explicitly before the walk, so top-level order does
		// not depend on whether the walk visits the root.
		sortChildsByOffset();
		Enumeration childNodes = this.breadthFirstEnumeration();
		while (childNodes.hasMoreElements()) {
			Object childElement = childNodes.nextElement();
			// Only Group nodes have children to reorder; every Group at any depth reached by the
			// breadth-first walk gets sorted.
			if (childElement instanceof Group) {
				((Group) childElement).sortChildsByOffset();
			}
		}
	}
}
