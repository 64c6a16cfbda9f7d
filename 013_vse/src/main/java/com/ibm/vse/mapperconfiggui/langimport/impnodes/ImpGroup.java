/*
 * Extends Group with the import dialog's per-node state: a selected flag that starts true, and a
 * check for being a direct child of a RedefinesGroup. The IImpNode action members carry no state
 * here: getAction gives 0, getActionStrings gives an empty array, getActionValue and
 * getActionString give empty strings, and both setters ignore their argument.
 */
package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.Group;
import com.ibm.vse.genericnodes.RedefinesGroup;

public class ImpGroup extends Group implements IImpNode {

    public static final String copyright_notice="Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private boolean isSelected=true;
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean s) {
		isSelected=s;
	}

	public String getActionValue() {
		return "";
	}

	public boolean isRedefinesGroupChild() {
		// Only the direct parent counts; a group nested deeper under a RedefinesGroup gives false,
		// and a group with no parent gives false.
		if (this.getParent()!=null && this.getParent() instanceof RedefinesGroup) {
			return true;
		} else {
			return false;
		}
	}
	
	//
	// implement IImpNode
	//
	
	// these attributes are actually not used but IImpNode must be fully implemented
	
	public int getAction() {
		return 0;
	}

	public void setAction(int newAction) {
	}

	public String[] getActionStrings() {
		return new String[0]; // empty
	}

	public String getActionString() {
		return "";
	}

	public void setActionString(String newAction) {
	}
}
