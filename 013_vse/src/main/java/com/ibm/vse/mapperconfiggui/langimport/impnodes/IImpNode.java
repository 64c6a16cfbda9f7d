/*
 * Adds what the import dialog needs on each node: a selected flag, a name, length and description,
 * and an action given either as an int or as a string, with a list of action strings and a text
 * value for the action.
 */
package com.ibm.vse.mapperconfiggui.langimport.impnodes;

public interface IImpNode {
	public static final String  __copyright_notice__ = "Licensed Materials - Property of Example Corp. 5686-CF8 (C) Copyright Example Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public boolean isSelected();

	public void setSelected(boolean s);

	public String getName();

	public int getLength();

	public String getDescription();

	public String[] getActionStrings();

	public String getActionString();

	public void setActionString(String newAction);

	public int getAction();

	public void setAction(int newAction);

	public String getActionValue();
}
