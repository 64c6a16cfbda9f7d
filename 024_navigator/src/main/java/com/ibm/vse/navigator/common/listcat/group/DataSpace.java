package com.ibm.vse.navigator.common.listcat.group;

import java.util.ArrayList;

/**
 * VSAM data space structure<br>
 * <br>
 * <b>DATASETS, </b> Number of data sets in data space (not including
 * extensions)
 *  
 * <b>EXTENTS, </b> Number of VSAM extents used by data space
 * <b>SEC-ALLOC, </b> Size of allocation page in pages
 * <b>TYPE, </b> MTC: master catalog; STC: temporary catalog; DSD: data space
 * descriptor
 * <b>CLASS, </b> Storage class or VSAM volume pool of volumes in data space
 * <b>UNIQUE, </b> Unique data space on one volume
 * <b>EXPLICIT, </b> Explicit allocation only
 * <b>SUBALLOC, </b> Suballocated data space
 * <b>MASTERCAT, </b> Unique master catalog cluster
 * <b>USERCAT, </b> Unique user catalog cluster
 * 
 *
 */
public class DataSpace 
{
	/**
	 * <b>DATASETS, </b> Number of data sets in data space (not including
	 * extensions)
	 */
	private int DATASETS;

	/**
	 * <b>EXTENTS, </b> Number of VSAM extents used by data space
	 */
	private int EXTENTS;

	/**
	 * <b>CLASS, </b> Storage class or VSAM volume pool of volumes in data space
	 */
	private int CLASS;

	/**
	 * <b>SEC-ALLOC, </b> Size of allocation page in pages
	 */
	private int SEC_ALLOC;

	/**
	 * <b>TYPE, </b> MTC: master catalog; STC: temporary catalog; DSD: data
	 * space descriptor
	 */
	private String TYPE;

	/**
	 * <b>UNIQUE, </b> Unique data space on one volume
	 */
	private boolean UNIQUE;

	/**
	 * <b>EXPLICIT, </b> Explicit allocation only
	 */
	private boolean EXPLICIT;

	/**
	 * <b>SUBALLOC, </b> Suballocated data space
	 */
	private boolean SUBALLOC;

	/**
	 * <b>MASTERCAT, </b> Unique master catalog cluster 
	 */
	private boolean MASTERCAT;

	/**
	 * <b>USERCAT, </b> Unique user catalog cluster
	 */
	private boolean USERCAT;

	/**
	 * A list of DataSet
	 */
	private ArrayList DATASET_DIRECTORY;

	/**
	 * A list of ExtentDescriptor
	 */
	private ArrayList EXTENT_DESCRIPTOR;

	/**
	 * Constructor
	 */
	public DataSpace() 
	{
		// Both lists start empty rather than null, so addDATASET and addEXTENT_DESCRIPTOR can be
		// called straight away.
		this.setDATASET_DIRECTORY(new ArrayList());
		this.setEXTENT_DESCRIPTOR(new ArrayList());
	}
		
	/**
	 * Returns a textual representation of this information.
	 * 
	 * @return a textual representation of this information.
	 */
	public String toString() 
	{
		// Only the scalar fields and flags are printed. The dataset directory and extent
		// descriptor lists are not included.
		StringBuffer sb = new StringBuffer(
				"Dataspace:" + "\n"); //$NON-NLS-1$
		sb.append(" DATASETS: " + this.getDATASETS() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" EXTENTS: " + this.getEXTENTS() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" SEC-ALLOC: " + this.getSEC_ALLOC() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" TYPE: " + this.getTYPE() 
				+ "\n"); //$NON-NLS-1$
		sb.append(" CLASS: " + this.getCLASS() 
				+ "\n"); //$NON-NLS-1$
		// Each flag that is set prints its name followed by a space, in alphabetical order. With
		// no flag set the line holds one space. Example: EXPLICIT and UNIQUE set gives " EXPLICIT
		// UNIQUE ".
		sb.append(" " + (this.isEXPLICIT() ? "EXPLICIT " : "") //$NON-NLS-1$ //$NON-NLS-2$
				+
				(this.isMASTERCAT() ? "MASTERCAT " : "") + //$NON-NLS-1$ //$NON-NLS-2$
				(this.isSUBALLOC() ? "SUBALLOC " : "") + //$NON-NLS-1$ //$NON-NLS-2$
				(this.isUNIQUE() ? "UNIQUE " : "") + //$NON-NLS-1$ //$NON-NLS-2$
				(this.isUSERCAT() ? "USERCAT " : "") //$NON-NLS-1$ //$NON-NLS-2$
				+ "\n");
		return sb.toString();
	}

	/**
	 * @return Returns the cLASS.
	 */
	public int getCLASS() {
		return CLASS;
	}

	/**
	 * @param cLASS The count of CLASS to set.
	 */
	public void setCLASS(int cLASS) {
		// CLASS is held as an int, and no range check is made.
		CLASS = cLASS;
	}

	/**
	 * @return Returns the dATASETS.
	 */
	public int getDATASETS() {
		return DATASETS;
	}

	/**
	 * @param dATASETS The count of DATASETS to set.
	 */
	public void setDATASETS(int dATASETS) {
		DATASETS = dATASETS;
	}

	/**
	 * @return Returns the dATASET_DIRECTORY.
	 */
	public ArrayList getDATASET_DIRECTORY() 
	{
		// Returns the live list, so additions through it and through addDATASET land in the same
		// list.
		return DATASET_DIRECTORY;
	}

	/**
	 * @param dataset_directory The dATASET_DIRECTORY to set.
	 */
	public void setDATASET_DIRECTORY(ArrayList dataset_directory) 
	{
		DATASET_DIRECTORY = dataset_directory;
	}
	
	/**
	 * Appends without checking for null or duplicates. The DATASETS count is not updated here, so
	 * the two can differ.
	 */
	public void addDATASET(DataSet dataset)
	{
		this.getDATASET_DIRECTORY().add(dataset);
	}

	/**
	 * @return Returns the eXPLICIT.
	 */
	public boolean isEXPLICIT() {
		return EXPLICIT;
	}

	/**
	 * @param explicit The eXPLICIT to set.
	 */
	public void setEXPLICIT(boolean explicit) {
		EXPLICIT = explicit;
	}

	/**
	 * @return Returns the eXTENT_DESCRIPTOR.
	 */
	public ArrayList getEXTENT_DESCRIPTOR() {
		return EXTENT_DESCRIPTOR;
	}

	/**
	 * @param extent_descriptor The eXTENT_DESCRIPTOR to set.
	 */
	public void setEXTENT_DESCRIPTOR(ArrayList extent_descriptor) {
		EXTENT_DESCRIPTOR = extent_descriptor;
	}

	/**
	 * Like addDATASET, this has no null or duplicate check, and EXTENTS is set separately.
	 */
	public void addEXTENT_DESCRIPTOR(ExtentDescriptor extentDescriptor)
	{
		this.getEXTENT_DESCRIPTOR().add( extentDescriptor );	
	}
	
	/**
	 * @return Returns the eXTENTS.
	 */
	public int getEXTENTS() 
	{
		return EXTENTS;
	}

	/**
	 * @param extents The count of EXTENTS to set.
	 */
	public void setEXTENTS(int extents) 
	{
		EXTENTS = extents;
	}

	/**
	 * @return Returns the mASTERCAT.
	 */
	public boolean isMASTERCAT() {
		return MASTERCAT;
	}

	/**
	 * @param mastercat The mASTERCAT to set.
	 */
	public void setMASTERCAT(boolean mastercat) {
		MASTERCAT = mastercat;
	}

	/**
	 * @return Returns the sEC_ALLOC.
	 */
	public int getSEC_ALLOC() {
		return SEC_ALLOC;
	}

	/**
	 * @param sec_alloc The count of SEC_ALLOC to set.
	 */
	public void setSEC_ALLOC(int sec_alloc) {
		SEC_ALLOC = sec_alloc;
	}

	/**
	 * @return Returns the sUBALLOC.
	 */
	public boolean isSUBALLOC() {
		return SUBALLOC;
	}

	/**
	 * @param suballoc The sUBALLOC to set.
	 */
	public void setSUBALLOC(boolean suballoc) {
		SUBALLOC = suballoc;
	}

	/**
	 * @return Returns the tYPE.
	 */
	public String getTYPE() {
		return TYPE;
	}

	/**
	 * @param type the value of TYPE to set.
	 */
	public void setTYPE(String type) {
		// TYPE is stored as given and is not checked against any set of type codes.
		TYPE = type;
	}

	/**
	 * @return Returns the uNIQUE.
	 */
	public boolean isUNIQUE() {
		return UNIQUE;
	}

	/**
	 * @param unique The uNIQUE to set.
	 */
	public void setUNIQUE(boolean unique) {
		UNIQUE = unique;
	}

	/**
	 * @return Returns the uSERCAT.
	 */
	public boolean isUSERCAT() {
		return USERCAT;
	}

	/**
	 * @param usercat The uSERCAT to set.
	 */
	public void setUSERCAT(boolean usercat) {
		USERCAT = usercat;
	}
}
