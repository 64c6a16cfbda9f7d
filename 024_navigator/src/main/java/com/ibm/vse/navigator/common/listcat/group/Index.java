/*
 * Holds the parsed parts of one index entry from a catalog listing: name, history, protection,
 * associations, attributes, statistics, allocation and a list of volumes. Callers fill it through
 * setters and addVolume. isInformationComplete then reports whether every part arrived, and
 * toString prints the parts in a fixed order, one per line.
 */
package com.ibm.vse.navigator.common.listcat.group;

import java.util.ArrayList;

public class Index {
	
	private Allocation allocation;
	private Associations associations;
	private Attributes attributes;
	private History history;
	private String name;
	private Protection protection;
	private Statistics statistics;
	private ArrayList volumes;

	/**
	 * Basic constructor
	 */
	public Index (){
		// Starts with an empty list, so addVolume and isInformationComplete work before any
		// setVolumes call.
		setVolumes(new ArrayList());
	}

	public String toString (){
		StringBuffer sb = new StringBuffer();
		// Unset parts print as the text null, because string concatenation converts null
		// references.
		sb.append("INDEX: " + getName()+ "\n");
		sb.append(getHistory()+ "\n");
		sb.append(" PROTECTION: "+getProtection()+ "\n");
		sb.append(getAssociations()+ "\n");
		sb.append(getAttributes()+ "\n");
		sb.append(getStatistics()+ "\n");
		sb.append(getAllocation()+ "\n");
		for (int i=0;i < getVolumes().size(); i++){
			// The list is raw and each element is cast to Volume, so any other object in it makes
			// toString throw ClassCastException.
			sb.append((Volume)getVolumes().get(i)+ "\n");
		}
		return sb.toString();
	}

	public Allocation getAllocation() {
		return allocation;
	}
	public void setAllocation(Allocation allocation) {
		this.allocation = allocation;
	}
	public Associations getAssociations() {
		return associations;
	}
	public void setAssociations(Associations associations) {
		this.associations = associations;
	}
	public Attributes getAttributes() {
		return attributes;
	}
	public void setAttributes(Attributes attributes) {
		this.attributes = attributes;
	}

	public History getHistory() {
		return history;
	}
	public void setHistory(History history) {
		this.history = history;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Protection getProtection() {
		return protection;
	}
	public void setProtection(Protection protection) {
		this.protection = protection;
	}
	public Statistics getStatistics() {
		return statistics;
	}
	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	public ArrayList getVolumes() {
		return volumes;
	}
	/**
	 * Stores the given list itself, so later changes the caller makes to it show here. Passing
	 * null makes addVolume, toString and isInformationComplete throw NullPointerException.
	 */
	public void setVolumes(ArrayList volumes) {
		this.volumes = volumes;
	}
	public void addVolume(Volume volume) {
		getVolumes().add(volume);
	}
	
	/**
	 * The non-short-circuit & calls every getter even after one test fails. The result is true
	 * only when all six parts are non-null and at least one volume was added.
	 */
	public boolean isInformationComplete(){
		return (this.getHistory() != null &
				this.getProtection() != null &
				this.getAssociations() != null &
				this.getAttributes() != null &
				this.getStatistics() != null &
				this.getAllocation() != null &
				this.getVolumes().size() > 0);
	}
}
