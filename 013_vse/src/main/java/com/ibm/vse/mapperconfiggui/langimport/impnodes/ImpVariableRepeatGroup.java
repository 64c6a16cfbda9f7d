/*
 * Extends VariableRepeatGroup with the import dialog's selected flag, true by default, and reports
 * the name of the repeat count field as its action value. The remaining action members are inert:
 * getAction returns 0, the action strings are empty and the setters do nothing.
 */
package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.VariableRepeatGroup;

public class ImpVariableRepeatGroup extends VariableRepeatGroup implements IImpNode {

    public static final String copyright__notice="Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private boolean isSelected=true;
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean s) {
		isSelected=s;
	}

	public String getActionValue() {
		// Without a count field the result is an empty string rather than null.
		if (getRepeatCountField()!=null) return getRepeatCountField().getName();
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
