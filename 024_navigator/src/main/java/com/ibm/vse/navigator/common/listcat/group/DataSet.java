package com.ibm.vse.navigator.common.listcat.group;

/**
 * VSAM data set information<br>
 * <br>
 * <b>ATTRIBUTES, </b> Attributes for components in a DATASET-DIRECTORY
 * <b>EXTENTS, </b> Number of VSAM extents used by DSN
 * <b>DSN, </b> Dataset name
 * 
 */
public class DataSet 
{
	/**
	 * <b>ATTRIBUTES, </b> Attributes for components in a DATASET-DIRECTORY
	 */
	private String ATTRIBUTES;

	/**
	 * <b>EXTENTS, </b> Number of VSAM extents used by DSN
	 */
	private int EXTENTS;

	/**
	 * <b>DSN, </b> Dataset name
	 */
	private String DSN;

	/**
	 * Set textual representation of this information
	 * 
	 * @return the textual representation of this information
	 */
	public String toString() 
	{
		// ATTRIBUTES and EXTENTS share one line separated by tabs, and DSN closes it with a
		// newline. Unset strings print as "null".
		StringBuffer sb = new StringBuffer("Dataset:" + "\n"); //$NON-NLS-1$
		sb.append(" ATTRIBUTES: " + this.getATTRIBUTES() + "\t"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(" EXTENTS: " + this.getEXTENTS() + "\t"); //$NON-NLS-1$ //$NON-NLS-2$
		sb.append(" DSN: " + this.getDSN() + "\n"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * @return Returns the aTTRIBUTES.
	 */
	public String getATTRIBUTES() 
	{
		return ATTRIBUTES;
	}

	/**
	 * @param attributes the value of aTTRIBUTES to set.
	 */
	public void setATTRIBUTES(String attributes) 
	{
		ATTRIBUTES = attributes;
	}

	/**
	 * @return Returns the dSN.
	 */
	public String getDSN() {
		return DSN;
	}

	/**
	 * @param dsn the value of dSN to set.
	 */
	public void setDSN(String dsn) {
		// The name is stored verbatim, with no trimming or case change.
		DSN = dsn;
	}

	/**
	 * @return Returns the eXTENTS.
	 */
	public int getEXTENTS() {
		return EXTENTS;
	}

	/**
	 * @param extents The count of EXTENTS to set.
	 */
	public void setEXTENTS(int extents) {
		// Stored as given, with no check against negative counts.
		EXTENTS = extents;
	}

}
