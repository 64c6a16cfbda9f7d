/*
 * Holds one plugin menu placement as public fields: the entry label, its accelerator character,
 * the separator group and an action command, set by the constructors and unchecked.
 */
package com.ibm.vse.navigator.plugin;

/**
 * @exclude
 */
public class MenuItemWithAccel
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Exemplar (C) Copyright Exemplar Ltd. 2004" +
		"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or" +
		" disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";

	public String menuString;    //name of Menu entry
	public char keyAccel;       //key accelerator character
	public int group;           //menu seperator number
	public String actionCommand; //optional action command
	
	public MenuItemWithAccel(String menuString, char keyAccel, int group)
	{
		// The three-argument form stores an empty string, not null, as the action command.
		this(menuString, keyAccel, group, "");
	}
	public MenuItemWithAccel(String menuString, char keyAccel, int group, String actionCommand)
	{
		this.menuString = menuString;
		this.keyAccel = keyAccel;
		this.group = group;
		this.actionCommand = actionCommand;
	}
}
