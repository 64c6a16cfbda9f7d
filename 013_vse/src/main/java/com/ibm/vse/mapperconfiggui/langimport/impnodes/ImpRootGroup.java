/*
 * Extends RootGroup with the import dialog's selected flag, true from construction, so the root of
 * an imported tree can be switched on or off. getActionValue gives an empty string, and the action
 * members hold no state: getAction returns 0, getActionStrings an empty array, and the setters
 * discard their argument.
 */
package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.RootGroup;

public class ImpRootGroup extends RootGroup implements IImpNode {

    public static final String copyright_notice_="Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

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
