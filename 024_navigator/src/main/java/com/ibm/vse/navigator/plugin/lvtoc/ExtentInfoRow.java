package com.ibm.vse.navigator.plugin.lvtoc;

/**
 * Hold extent information for a row in the table that is
 * expanded to show the extent information.
 *
 */

public class ExtentInfoRow
{
     public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

     String seq;
     String type;
     String low;
     String high;


	/**
	 * All four values are stored as the given strings. Nothing is parsed or checked here.
	 */
	public ExtentInfoRow(String seq,
					String type,
					String low,
					String high)
	{
		this.seq = seq;
		this.type = type;
		this.low = low;
		this.high = high;
		
	}
}
