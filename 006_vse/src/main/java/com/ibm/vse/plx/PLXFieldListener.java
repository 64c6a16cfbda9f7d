package com.ibm.vse.plx;

/**
 * Listener for Map-Generation<br>
 * PLXMap.generateMap() will call fieldAdded() with all fields in the map.
 */
public interface PLXFieldListener {

    public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2005  All Rights Reserved.";

	/**
	 * The field name is qualified only during this call and is restored afterwards.
	 */
	public void fieldAdded(PLXField field);
}
