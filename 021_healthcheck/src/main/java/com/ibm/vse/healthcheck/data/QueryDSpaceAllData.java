/*
 * Holds the rows of a data space listing as a Vector of DSpace records, one per row, and exposes
 * each record field as an indexed column for reading and writing. refresh runs QueryDspaceAll
 * against a VSESystem and replaces the whole Vector with its result. It clears the inherited
 * filled flag first and sets it only after the query returns, so a query that throws leaves the
 * flag false. The indexed setters grow the Vector on demand, deleteRow shrinks it, and copy()
 * builds an independent duplicate of every record.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.QueryDspaceAll;
import com.ibm.vse.system.utils.DSpace;

import java.util.Vector;

public class QueryDSpaceAllData
	extends com.ibm.vse.healthcheck.data.CommandData
	implements UseableCommandData
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	/**
	 * Every element is expected to be a DSpace; the getters cast without checking, and a slot left
	 * null by padding throws NullPointerException when read.
	 */
	private java.util.Vector vDspaces;
	
public QueryDSpaceAllData () 
{
	vDspaces = new java.util.Vector();
}
public String getArea(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).area);
}
public String getDspname(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).dspname);
}
public String getDu_al(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).du_al);
}
public long getMaxsize(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).maxsize);
}
public String getOwner(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).owner);
}
public String getPasn_al(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).pasn_al);
}
public String getScope(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).scope);
}
public long getSize(int elementIndex) {
	return (((DSpace)vDspaces.elementAt(elementIndex)).size);
}
/**
 * All columns read from the same DSpace rows, so this and the seven other count methods all return
 * the Vector size.
 */
public int getAreaCount() {
	return vDspaces.size();
}
public int getDspnameCount() {
	return vDspaces.size();
}
public int getDu_alCount() {
	return vDspaces.size();
}
public int getMaxsizeCount() {
	return vDspaces.size();
}
public int getOwnerCount() {
	return vDspaces.size();
}
public int getPasn_alCount() {
	return vDspaces.size();
}
public int getScopeCount() {
	return vDspaces.size();
}
public int getSizeCount() {
	return vDspaces.size();
}
/**
 * Each setter first pads the Vector with null up to the index, then fills that slot with a blank
 * DSpace (empty strings, zero sizes) before storing its one field. For example, with 2 rows,
 * setArea("X", 4) gives size 5: slots 2 and 3 stay null and slot 4 holds a blank record whose area
 * is "X". The other fields of an existing row are left as they were.
 */
public void setArea(String newArea, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).area = newArea;
}
public void setDspname(String newDspname, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).dspname = newDspname;
}
public void setDu_al(String newDu_al, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).du_al = newDu_al;
}
public void setMaxsize(long newMaxsize, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).maxsize = newMaxsize;
}
public void setOwner(String newOwner, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).owner = newOwner;
}
public void setPasn_al(String newPasn_al, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).pasn_al = newPasn_al;
}
public void setScope(String newScope, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).scope = newScope;
}
public void setSize(long newSize, int elementIndex) {
	if(vDspaces.size() <= elementIndex)
		vDspaces.setSize(elementIndex + 1);
	if(vDspaces.elementAt(elementIndex) == null)
		vDspaces.setElementAt(new DSpace("", "", 0, 0, "", "", "", ""), elementIndex);
	((DSpace)vDspaces.elementAt(elementIndex)).size = newSize;
}

/**
 * Later rows shift down by one index, so a caller looping over rows must adjust its index after
 * each delete.
 */
public void deleteRow(int iIndex) {
	vDspaces.removeElementAt(iIndex);
}

public void refresh(VSESystem vs) throws Throwable {
	filled = false;
	QueryDspaceAll qd = new QueryDspaceAll(vs);
	qd.refresh();
	// The query's Vector becomes the row store as it is, so rows set or deleted before the refresh
	// are discarded.
	vDspaces = qd.getDSpaces();
	filled = true;
}

/**
 * Each DSpace is rebuilt field by field through its constructor into a new Vector, so changing a
 * record in the copy does not touch this object's records.
 */
public QueryDSpaceAllData copy()
{
	QueryDSpaceAllData returnValue = new QueryDSpaceAllData();
	Vector toDspaces = new Vector();
	
	for (int i = 0; i < vDspaces.size(); i++)
	{
		DSpace f = (DSpace)vDspaces.elementAt(i);
		// The constructor arguments run area, dspname, size, maxsize, scope, owner, du_al,
		// pasn_al; the blank records created in the setters use the same order.
		DSpace toF = new DSpace(	f.area,
									f.dspname,
									f.size,
									f.maxsize,
									f.scope,
									f.owner,
									f.du_al,
									f.pasn_al);
		toDspaces.addElement(toF);
	}
	
	returnValue.setVector(toDspaces);
	return returnValue;
}
/**
 * This setter is private and is used only by copy(), to install the prepared Vector in one step.
 */
private void setVector(Vector v)
{
	vDspaces = v;
}
/**
 * The two parts concatenate to QUERY DSPACE,ALL, the command text for this data.
 */
public String returnStatusText(){
	return "QUERY DSPACE," + "ALL";
}
}
