package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.Field;

//
// Technical notes
//
// The classes of the 'impnodes' package add specific attributes to nodes
// for the use with the MapperConfigGUI import dialog.
//
// These classes extend the 'standard' Field/Group/... classes with the required
// attributes.
//
public class ImpField extends Field implements IImpNode {

    public static final String copyright_notice_="Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * New nodes start selected, so everything is imported until the user deselects it.
	 */
	private boolean isSelected=true;
	
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean s) {
		isSelected=s;
	}

	/**
	 * A plain field has no action value to show.
	 */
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

	/**
	 * An empty array means LangImportDialog shows no popup for this node.
	 */
	public String[] getActionStrings() {
		return new String[0]; // empty
	}

	public String getActionString() {
		return "";
	}

	public void setActionString(String newAction) {
	}
}
