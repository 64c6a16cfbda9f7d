/*
 * Keeps the figures returned by a QUERY SYSTEM command: task and subtask limits, in-use and peak
 * counts for old and new subtasks, the default task type, and the pav and available flags. The
 * fields start as sentinels and can be set one by one. refresh replaces all of them from a
 * QuerySystem run against a VSESystem. It clears the inherited filled flag before the query and
 * sets it again only after every field has been copied.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.QuerySystem;

public class QuerySystemData
	extends CommandData
	implements UseableCommandData
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	private long totalTasksLimit;
	private long oldSubtasksLimit;
	private long newSubtasksLimit;
	private long oldSubtasksInUse;
	private long newSubtasksInUse;
	private long oldSubtasksMaxEverUsed;
	private long newSubtasksMaxEverUsed;
	private String defaultTaskType;
	private boolean pav;
	private boolean available;

public QuerySystemData() 
{
	super();
	
	// Counts start at -1 so that an unfilled object is distinct from one that reported zero.
	totalTasksLimit = -1;
	oldSubtasksLimit = -1;
	newSubtasksLimit = -1;
	oldSubtasksInUse = -1;
	newSubtasksInUse = -1;
	oldSubtasksMaxEverUsed = -1;
	newSubtasksMaxEverUsed = -1;
	defaultTaskType = "";
	pav = false;
	// Unlike the counts, available starts true, so an object that was never refreshed reports the
	// system as available.
	available = true;
}
public long getOldSubtasksLimit() {
	return oldSubtasksLimit;
}
public long getNewSubtasksLimit() {
	return newSubtasksLimit;
}
public long getOldSubtasksMaxEverUsed() {
	return oldSubtasksMaxEverUsed;
}
public long getNewSubtasksMaxEverUsed() {
	return newSubtasksMaxEverUsed;
}
public long getOldSubtasksInUse() {
	return oldSubtasksInUse;
}
public long getNewSubtasksInUse() {
	return newSubtasksInUse;
}
public String getDefaultTaskType() {
	return defaultTaskType;
}
/**
 * The getter is named isPAVActive while its setter is setPav; both use the pav field.
 */
public boolean isPAVActive() {
	return pav;
}
public long getTotalTasksLimit() {
	return totalTasksLimit;
}
public boolean isAvailable() {
	return available;
}
public void setAvailable(boolean newAvailable) {
	this.available = newAvailable;
}
public void setDefaultTaskType(String newDefaultTaskType) {
	this.defaultTaskType = newDefaultTaskType;
}
public void setNewSubtasksInUse(long newNewSubtasksInUse) {
	this.newSubtasksInUse = newNewSubtasksInUse;
}
public void setNewSubtasksLimit(long newNewSubtasksLimit) {
	this.newSubtasksLimit = newNewSubtasksLimit;
}
public void setNewSubtasksMaxEverUsed(long newNewSubtasksMaxEverUsed) {
	this.newSubtasksMaxEverUsed = newNewSubtasksMaxEverUsed;
}
public void setOldSubtasksInUse(long newOldSubtasksInUse) {
	this.oldSubtasksInUse = newOldSubtasksInUse;
}
public void setOldSubtasksLimit(long newOldSubtasksLimit) {
	this.oldSubtasksLimit = newOldSubtasksLimit;
}
public void setOldSubtasksMaxEverUsed(long newOldSubtasksMaxEverUsed) {
	this.oldSubtasksMaxEverUsed = newOldSubtasksMaxEverUsed;
}
public void setPav(boolean newPav) {
	this.pav = newPav;
}
public void setTotalTasksLimit(long newTotalTasksLimit) {
	this.totalTasksLimit = newTotalTasksLimit;
}
public void refresh(VSESystem vs) throws Throwable {
	filled = false;
	QuerySystem qs = new QuerySystem(vs);
	// If the query throws, none of the assignments below run and filled stays false, so the
	// earlier field values remain in place.
	qs.refresh();
	totalTasksLimit = qs.getTotalTasksLimit();
	oldSubtasksLimit = qs.getOldSubtasksLimit(); 
	newSubtasksLimit = qs.getNewSubtasksLimit();
	oldSubtasksInUse = qs.getOldSubtasksInUse(); 
	newSubtasksInUse = qs.getNewSubtasksInUse();
	oldSubtasksMaxEverUsed = qs.getOldSubtasksMaxEverUsed(); 
	newSubtasksMaxEverUsed = qs.getNewSubtasksMaxEverUsed(); 
	defaultTaskType = qs.getDefaultTaskType(); 
	pav = qs.isPAVActive(); 
	available = qs.isAvailable(); 

    filled = true;
}
/**
 * Returns the command text this data comes from.
 */
public String returnStatusText(){
	return "QUERY SYSTEM";
}
}
