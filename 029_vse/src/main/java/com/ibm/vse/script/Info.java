package com.ibm.vse.script;

/**
 * The notice that the script classes carry.
 */
public class Info {

	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp.    All Rights Reserved.";
}
