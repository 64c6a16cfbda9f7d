/*
 * Adds to a fixed repeat group the selection flag that the import dialog needs, selected by
 * default, and reports its repeat count as the action value. It offers no actions, so the dialog
 * shows no popup menu for it and action changes are ignored.
 */
package com.ibm.vse.mapperconfiggui.langimport.impnodes;

import com.ibm.vse.genericnodes.FixRepeatGroup;

public class ImpFixRepeatGroup
	extends FixRepeatGroup
	implements IImpNode
{
	public static final String copyright_notice = 
	"Licensed Materials - Property of Samplesoft 5686-CF8 (C) Copyright Samplesoft 2006" +
	"  All Rights Reserved." +
	" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA" +
	" ADP Schedule Contract with Samplesoft.";

	private boolean isSelected = true;

	public boolean
	isSelected()
	{
		return isSelected;
	}
	
	public void
	setSelected(boolean s)
	{
		isSelected = s;
	}
	
	
	/**
	 * (non-Javadoc)
	 * @see com.ibm.vse.mapperconfiggui.langimport.impnodes.IImpNode#getActionValue()
	 */
	public String
	getActionValue()
	{
		// Concatenating with "" turns the count into text, so a count of 5 gives "5".
		return ""+getRepeatCount();
	}
	

	
	
	/************************************************************************/
	/*      IImpNode Interface                                              */
	/************************************************************************/
	
	/**
	 * No action string, don't allow changing anything
	 */
	public int
	getAction()
	{
		return 0;
	}

	public void
	setAction(int newAction)
	{
		// nothing to do
	}
	

	public String[]
	getActionStrings()
	{
		// An empty array makes showPopupMenu return before it builds a menu.
		return new String[0];
	}

	public String
	getActionString()
	{
		return "";
	}

	public void
	setActionString(String newAction)
	{
		// nothing to do
	}

}
