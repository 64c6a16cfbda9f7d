package com.ibm.vse.navigator.plugin;

import java.awt.Image;

/**
 * @exclude
 */
public class ToolbarEntry
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Exemplar (C) Copyright Exemplar Ltd. 2004" +
		"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or" +
		" disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";

	public Image image;		//Icon for button
	public String tooltip;		//tool tip text for button
	public int group;			//button group
	public int sortingValue;	//sorting value of button in his group 
	public int plugInNo;      //no of the plugin called from this toolbar entry
	
	/**
	 * plugInNo is not set here and stays 0 until assigned afterwards.
	 */
	public ToolbarEntry(Image image, String tooltip, int group, int sortingValue)
	{
		this.image = image;
		this.tooltip = tooltip;
		this.group = group;
		this.sortingValue = sortingValue;
	}
	public String toString()
	{
		// String concatenation turns a null tooltip or image into the text "null" instead of
		// throwing.
		return tooltip + image;
	}
}
