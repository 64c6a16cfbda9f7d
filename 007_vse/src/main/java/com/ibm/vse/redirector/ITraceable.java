/*
 * Lets a component switch tracing on or off and report the current setting through a paired setter
 * and getter.
 */
package com.ibm.vse.redirector;

public interface ITraceable
{
    static final String copyright_notice =
	"Licensed Materials - Property of Example Systems 5686-CF8 (C) Copyright Example Systems Corp. 2006  " +
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
	"or disclosure restricted by GSA ADP Schedule Contract with Example Systems Corp.";

	public void setTrace(boolean trace);
	public boolean isTrace();
}
