/*
 * Marks a group as REDEFINES only by its type, adding no state or behaviour to what Group
 * inherits.
 */
package com.ibm.vse.genericnodes;

/**
 * Group class which implements REDEFINES
 *
 */
public class RedefinesGroup extends Group {

	public final static String copyright_notice___ = "Licensed Materials - Property of Example Vendor 5686-CF8 (C) Copyright Example Vendor Corp. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
}
