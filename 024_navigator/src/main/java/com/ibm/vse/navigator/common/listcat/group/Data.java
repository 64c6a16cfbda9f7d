package com.ibm.vse.navigator.common.listcat.group;

import java.util.ArrayList;

/**
 * Represents a VSAM submodule of a cluster which contains the data part
 * of a submodule.<br>
 * 
 * <br>
 * 
 * <b>History,</b> Includes creation date, expiration date, release information,
 * recovery information, and owner identification information for the data <br>
 * 
 * <b>Protection,</b> Includes authorization and indicators of whether
 * data set can be protected by write protection or RACF <br>
 * 
 * <b>Association,</b> Names associated data with cluster by
 * higher-level names <br>
 * 
 * <b>Attributes,</b> Contains the attributes used to define the data <br>
 * 
 * <b>Statistics,</b> Provides statistics about a data such as bytes
 * inserted, updated, deleted, etc. <br>
 * 
 * <b>Allocation,</b> Information about allocation <br>
 * 
 * <b>Volume,</b> A volume record describes a single occurrence of a volume
 * on which the data resides <br>
 * 
 *
 */
public class Data 
{
	/**
	 * Name
	 */
	private String name;

	/**
	 * History
	 */
	private History history;

	/**
	 * Protection
	 */
	private Protection protection;

	/**
	 * Associations
	 */
	private Associations associations;

	/**
	 * Attributes
	 */
	private Attributes attributes;

	/**
	 * Statistics
	 */
	private Statistics statistics;

	/**
	 * Allocations
	 */
	private Allocation allocation;

	/**
	 * List of Volume.
	 */
	private ArrayList volumes;

	/**
	 * Constructor
	 * Initialize the volume list
	 */
	public Data()
	{
		// The list starts empty rather than null, so getVolumes, addVolume and toString work
		// before any volume is added. Only setVolumes(null) makes them throw NullPointerException.
		this.setVolumes(new ArrayList());
	}
	
	/**
	 * Returns a textual representation of this information.
	 * 
	 * @return a textual representation of this information.
	 */
	public String toString() 
	{
		// Sub-objects that were never set print as "null" through string concatenation instead of
		// throwing.
		StringBuffer sb = new StringBuffer(
				"DATA: " + this.getName() + "\n"); //$NON-NLS-1$
		sb.append(this.getHistory() + "\n"); //$NON-NLS-1$
		sb.append(" PROTECTION: " + this.getProtection() 
				+ "\n"); //$NON-NLS-1$
		sb.append(this.getAssociations() + "\n"); //$NON-NLS-1$
		sb.append(this.getAttributes() + "\n"); //$NON-NLS-1$
		sb.append(this.getStatistics() + "\n"); //$NON-NLS-1$
		sb.append(this.getAllocation() + "\n"); //$NON-NLS-1$

		// Every element must be a Volume. Anything else added through the list from getVolumes
		// makes this cast throw ClassCastException.
		for (int i = 0; i < this.getVolumes().size(); i++)
			sb.append((Volume) getVolumes().get(i) + "\n");

		return sb.toString();
	}

	/**
	 * @return Returns the allocation.
	 */
	public Allocation getAllocation() 
	{
		return allocation;
	}

	/**
	 * @param allocation The allocation to set.
	 */
	public void setAllocation(Allocation allocation) 
	{
		this.allocation = allocation;
	}

	/**
	 * @return Returns the associations.
	 */
	public Associations getAssociations() 
	{
		return associations;
	}

	/**
	 * @param associations The associations to set.
	 */
	public void setAssociations(Associations associations) 
	{
		this.associations = associations;
	}

	/**
	 * @return Returns the attributes.
	 */
	public Attributes getAttributes() 
	{
		return attributes;
	}

	/**
	 * @param attributes The attributes to set.
	 */
	public void setAttributes(Attributes attributes) 
	{
		this.attributes = attributes;
	}

	/**
	 * @return Returns the history.
	 */
	public History getHistory() 
	{
		return history;
	}

	/**
	 * @param history The history to set.
	 */
	public void setHistory(History history) 
	{
		this.history = history;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() 
	{
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the protection.
	 */
	public Protection getProtection() {
		return protection;
	}

	/**
	 * @param protection The protection to set.
	 */
	public void setProtection(Protection protection) {
		this.protection = protection;
	}

	/**
	 * @return Returns the statistics.
	 */
	public Statistics getStatistics() {
		return statistics;
	}

	/**
	 * @param statistics The statistics to set.
	 */
	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	/**
	 * @return Returns the volumes.
	 */
	public ArrayList getVolumes() 
	{
		// Returns the live list, not a copy, so changes made through it change this entry.
		return volumes;
	}

	/**
	 * @param volumes The volumes to set.
	 */
	public void setVolumes(ArrayList volumes) 
	{
		this.volumes = volumes;
	}
	
	/**
	 * Add specified volume to ArrayList
	 * @param volume
	 */
	public void addVolume(Volume volume)
	{
		// Null and duplicate volumes are accepted, and both count toward the size check in
		// isInformationComplete.
		this.getVolumes().add(volume);
	}
	
	/**
	 * Checks that the necessary references of this Data entry have non-null
	 * values and that at least one volume is present.
	 * @return indication of whether this Data entry is considered complete.
	 */
	public boolean isInformationComplete()
	{
		// The non-short-circuit & evaluates every operand, so getVolumes() is always called and
		// throws NullPointerException if volumes was set to null. The name takes no part in the
		// check.
		return ( this.getHistory() != null &
				this.getProtection() != null &
				this.getAssociations() != null &
				this.getAttributes() != null &
				this.getStatistics() != null &
				this.getAllocation() != null &
				this.getVolumes().size() > 0 );
	}
}
