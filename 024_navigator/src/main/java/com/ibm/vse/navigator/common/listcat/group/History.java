package com.ibm.vse.navigator.common.listcat.group;

/**
 * History information about a VSAM data set or cluster<br>
 * <br>
 * <b>RELEASE, </b> Release level for object
 * <b>EXPIRATION, </b> Expiration date of object
 * <b>CREATION, </b> Creation date of object
 * <b>RCVY-CI, </b> Starting RBA or CI of base cluster object
 * <b>RCVY-VOL, </b> Volume on which base cluster can be recovered
 * <b>RCVY-DEVT, </b> Unit type on which base cluster can be recovered
 * <b>OWNER-IDENT, </b> Owner ID for object
 * 
 *
 */
public class History 
{
	/**
	 * <b>RELEASE, </b> Release level for object
	 */
	private String RELEASE;

	/**
	 * <b>EXPIRATION, </b> Expiration date of object
	 */
	private String EXPIRATION;

	/**
	 * <b>CREATION, </b> Creation date of object
	 */
	private String CREATION;

	/**
	 * <b>OWNER-IDENT, </b> Owner ID for object
	 */
	private String OWNER_IDENT;

	/**
	 * <b>RCVY-CI, </b> Starting RBA or CI of base cluster object
	 */
	private String RCVY_CI;

	/**
	 * <b>RCVY-DEVT, </b> Unit type on which base cluster can be recovered
	 */
	private String RCVY_DEVT;

	/**
	 * <b>RCVY-VOL, </b> Volume on which base cluster can be recovered
	 */
	private String RCVY_VOL;

	
	/**
	 * Returns a textual representation of this information.
	 * 
	 * @return a textual representation of this information.
	 */
	public String toString() 
	{
		// Labels print in alphabetical order, not field order, and any unset field prints as
		// "null". RELEASE, the last line, has no trailing newline; Data.toString appends one after
		// this text.
		StringBuffer sb = new StringBuffer("History:" + "\n"); //$NON-NLS-1$
		sb.append(" CREATION: " + this.getCREATION() + "\n"); //$NON-NLS-1$
		sb.append(" EXPIRATION: " + this.getEXPIRATION() + "\n"); //$NON-NLS-1$
		sb.append(" OWNER-IDENT: " + this.getOWNER_IDENT() + "\n"); //$NON-NLS-1$
		sb.append(" RCVY-CI: " + this.getRCVY_CI() + "\n"); //$NON-NLS-1$
		sb.append(" RCVY-DEVT: " + this.getRCVY_DEVT() + "\n"); //$NON-NLS-1$
		sb.append(" RCVY-VOL: " + this.getRCVY_VOL() + "\n"); //$NON-NLS-1$
		sb.append(" RELEASE: " + this.getRELEASE()); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * @return Returns the cREATION.
	 */
	public String getCREATION() {
		return CREATION;
	}

	/**
	 * @param creation the value of CREATION to set.
	 */
	public void setCREATION(String creation) {
		// Dates are kept as text exactly as given. No date parsing or format check is done, so
		// expiration is never compared with creation.
		CREATION = creation;
	}

	/**
	 * @return Returns the eXPIRATION.
	 */
	public String getEXPIRATION() {
		return EXPIRATION;
	}

	/**
	 * @param expiration the value of EXPIRATION to set.
	 */
	public void setEXPIRATION(String expiration) {
		EXPIRATION = expiration;
	}

	/**
	 * @return Returns the oWNER_IDENT.
	 */
	public String getOWNER_IDENT() {
		return OWNER_IDENT;
	}

	/**
	 * @param owner_ident the value of OWNER_IDENT to set.
	 */
	public void setOWNER_IDENT(String owner_ident) {
		// The owner ID is stored verbatim, with no trimming or length limit.
		OWNER_IDENT = owner_ident;
	}

	/**
	 * @return Returns the rCVY_CI.
	 */
	public String getRCVY_CI() {
		return RCVY_CI;
	}

	/**
	 * @param rcvy_ci the value of RCVY_CI to set.
	 */
	public void setRCVY_CI(String rcvy_ci) {
		// Although it names an RBA or CI, this is held as a String, so no numeric conversion or
		// range check happens.
		RCVY_CI = rcvy_ci;
	}

	/**
	 * @return Returns the rCVY_DEVT.
	 */
	public String getRCVY_DEVT() {
		return RCVY_DEVT;
	}

	/**
	 * @param rcvy_devt the value of RCVY_DEVT to set.
	 */
	public void setRCVY_DEVT(String rcvy_devt) {
		RCVY_DEVT = rcvy_devt;
	}

	/**
	 * @return Returns the rCVY_VOL.
	 */
	public String getRCVY_VOL() {
		return RCVY_VOL;
	}

	/**
	 * @param rcvy_vol the value of RCVY_VOL to set.
	 */
	public void setRCVY_VOL(String rcvy_vol) {
		RCVY_VOL = rcvy_vol;
	}

	/**
	 * @return Returns the rELEASE.
	 */
	public String getRELEASE() {
		return RELEASE;
	}

	/**
	 * @param release the value of RELEASE to set.
	 */
	public void setRELEASE(String release) {
		RELEASE = release;
	}

}
