/*
 * Stores the result of a QUERY DSPACE command: four size totals and a list of strings, one per
 * entry. refresh runs QueryDspace against a VSESystem, copies the four sizes through their setters
 * and adopts the returned Vector. The inherited filled flag stays false until all of that
 * succeeds.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.QueryDspace;

public class QueryDSpaceData
	extends com.ibm.vse.healthcheck.data.CommandData
	implements UseableCommandData
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	private long actualDFSize;
	private long actualDSize;
	private long definedDFSize;
	private long definedDSize;
	private java.util.Vector vDSpaces;

public QueryDSpaceData () 
{
	super();
	// A value of -1 marks a size that no refresh or setter has set yet, so callers can tell it
	// apart from a real zero.
	actualDFSize = -1;
	actualDSize = -1;
	definedDFSize = -1;
	definedDSize = -1;
	vDSpaces = new java.util.Vector();
}
public long getActualDFSize() {
	return actualDFSize;
}
public long getActualDSize() {
	return actualDSize;
}
public long getDefinedDFSize() {
	return definedDFSize;
}
public long getDefinedDSize() {
	return definedDSize;
}
/**
 * Entries are cast to String; a slot left null by setVDSpace padding returns null.
 */
public String getVDSpace(int iIndex) {
	return (String)vDSpaces.elementAt(iIndex);
}
public int getVDSpaceCount() {
	return vDSpaces.size();
}
/**
 * Sets the new value.
 * @param newActualDFSize long
 */
public void setActualDFSize(long newActualDFSize) {
	this.actualDFSize = newActualDFSize;
}
/**
 * Sets the new value.
 * @param newActualDSize long
 */
public void setActualDSize(long newActualDSize) {
	this.actualDSize = newActualDSize;
}
/**
 * Sets the new value.
 * @param newDefinedDFSize long
 */
public void setDefinedDFSize(long newDefinedDFSize) {
	this.definedDFSize = newDefinedDFSize;
}
/**
 * Sets the new value.
 * @param newDefinedDSize long
 */
public void setDefinedDSize(long newDefinedDSize) {
	this.definedDSize = newDefinedDSize;
}
/**
 * Pads with null up to elementIndex, so setVDSpace("A", 3) on an empty list gives size 4 with
 * slots 0 to 2 null.
 */
public void setVDSpace(String newVDspace, int elementIndex) {
	if(vDSpaces.size() <= elementIndex)
		vDSpaces.setSize(elementIndex + 1);
	vDSpaces.setElementAt(newVDspace, elementIndex);
}
public void refresh(VSESystem vs) throws Throwable {
	filled = false;
	QueryDspace qd = new QueryDspace(vs);
	qd.refresh();
	setActualDFSize(qd.getActualDFSize());
	setActualDSize(qd.getActualDSize());
	setDefinedDFSize(qd.getDefinedDFSize());
	setDefinedDSize(qd.getDefinedDSize());
	// The query's Vector replaces the list outright, discarding entries placed by setVDSpace.
	vDSpaces = qd.getDSpaces();
	filled = true;
}
public String returnStatusText(){
	return "QUERY DSPACE";
}
}
