package com.ibm.vse.navigator.plugin.activity;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.navigator.common.VSEDate;
import com.ibm.vse.navigator.common.VSETime;

/**
 * ChannelDeviceData: This VSEResource subclass contains the data about the channels.
 * It is returned by ActivityPlugin
 * 
 */
public class ChannelDeviceData extends VSEResource {
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Date when the entry was created
	 */
	public VSEDate date;

	/**
	 * Timestamp when the entry was created
	 */
	public VSETime timeStamp;

	/**
	 * Time of the measurement
	 */
	public VSETime measureTime;

	/**
	 * Duration of measured activity
	 */
	public int measureInterval;

	/** 
	 * Device number
	 */
	public String deviceNumber;

	/**
	 * Spooled
	 */
	public byte deviceSpooled;

	/**
	 * Partition id that was using device
	 */
	public String partitionID;

	/**
	 * Job name of device
	 */
	public String jobName;

	/**
	 * Start SIOs per device
	 */
	public int sioPerDev;

	/**
	 * Start SIOs per control unit
	 */
	public int sioPerUnit;

	/**
	 * Start SIOs per channel
	 */
	public int sioPerChannel;

	/**
	 * An empty partitionID and jobName mean ActivityPlugin drops the entry unless the host fills
	 * one in. ActivityPlugin never sets date, so it keeps this zero date.
	 */
	public ChannelDeviceData() {
		date = new VSEDate(0, 0, 0);
		timeStamp = new VSETime(0, 0, 0);
		measureTime = new VSETime(0, 0, 0);
		measureInterval = 0;
		deviceNumber = "000";
		deviceSpooled = 0;
		partitionID = "";
		jobName = "";
		sioPerDev = 0;
		sioPerUnit = 0;
		sioPerChannel = 0;
	}
}
