/*
 * Holds one VSAM slot entry from the server status reply (catalog, cluster and usage count),
 * filled by StatusPlugin and labelled by slot id.
 */
package com.ibm.vse.navigator.plugin.status;

import com.ibm.vse.connector.VSEResource;

public class VsamStatusData extends VSEResource
{
	public static final String copyright_notice =
		"Licensed Materials - Property of Example Vendor (C) Copyright Example Vendor 2004    " 
		+ "All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	
	public int SlotID;
	
	public String Catalog;
	
	public String Cluster;
	
	public int UsageCount;

	public String toString()
	{
		return "Slot "+Integer.toString(SlotID);
	}
}
