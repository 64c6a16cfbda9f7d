package com.ibm.vse.genericnodes;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/**
 * Group class
 *
 */
public class Group extends AbstractNode{

	public final static String _copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * RootGroup is the ultimate ancestor of all groups
	 * @return the root group
	 */
	public RootGroup getRootGroup() {
		// The walk stops only at a RootGroup, which overrides this, so every ancestor up to it
		// must be a Group.
		return ((Group)getParent()).getRootGroup();
	}
	
	/**
	 * sort all the children of this node (not their descendants)
	 */
	public void sortChildsByOffset() {
		
		// Insertion sort into a new vector. A child goes before the first sorted child with a
		// strictly greater offset, so equal offsets keep their arrival order.
		Vector sortedChi = new Vector();
		Enumeration e = this.children();
		while( e.hasMoreElements() ) {
			AbstractNode chi = (AbstractNode) e.nextElement();
			// sort : insert the child at the right location
			int insertPos = getSortedInsertPos(sortedChi.elements(),chi) ;
			if ( insertPos >= sortedChi.size() ) {
				sortedChi.add(chi);
			} else {
				sortedChi.insertElementAt(chi,insertPos) ;
			}
		}
		// The children are replaced only after the whole order is built, because the enumeration
		// above reads the live children.
		this.removeAllChildren();
		for(Iterator pch = sortedChi.iterator() ;pch.hasNext();) {
			AbstractNode chi = (AbstractNode)pch.next();
			this.add(chi);
		}
		
	}
	
	/**
	 * Find where to the insert the child in the sorted list
	 * @param e the already sorted children
	 * @param newChild
	 * @return the insert position
	 */
	public int getSortedInsertPos(Enumeration e,AbstractNode newChild) {
		int insertPos = 0 ;
		// Children relative to a field are skipped but still counted. With absolute offsets 0 and
		// 8 already sorted, a new child at 4 gets position 1.
		if ( newChild.getOffsetRelativeToEndOfField()==null ) {
			// newChild is not relative to a field
			while(e.hasMoreElements()) {
				AbstractNode chi = (AbstractNode) e.nextElement();
				if ( chi.getOffsetRelativeToEndOfField() != null ) {
					// chi is  relative to a field
					insertPos++;
					continue;
				} else {
					// chi is  not relative to a field
					if ( chi.getOffset() > newChild.getOffset() ) {
						return insertPos ;
					}
				}
				insertPos++;
			}
			return insertPos;
		} else {
			// The scan stops at the field that newChild is relative to. If none matches, the
			// result is the list size, so the child is appended.
			while(e.hasMoreElements()) {
				AbstractNode chi = (AbstractNode) e.nextElement();
				if ( chi == newChild.getOffsetRelativeToEndOfField() ) {
					// the field is found : scan the children relative to it
					insertPos++ ;
					while(e.hasMoreElements()) {
						AbstractNode chi2 = (AbstractNode) e.nextElement();
						// This compares references, so only children pointing at that exact node
						// count as relative to it. The first one that does not, or a greater
						// offset, ends the scan.
						if ( chi2.getOffsetRelativeToEndOfField() != chi ) {
							// chi2 is not relative to the field
							return insertPos;
						} else {
							// chi2 is relative to the field
							if ( chi2.getOffset() > newChild.getOffset() ) {
								return insertPos;
							}
						}
						insertPos++ ;
					}
					return insertPos ;
				}
				insertPos++ ;
			}
			return insertPos;
		}
	}


}
