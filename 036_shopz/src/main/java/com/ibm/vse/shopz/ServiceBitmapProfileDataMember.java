package com.ibm.vse.shopz;

/**
 *  Data of one profile.
 */
public class ServiceBitmapProfileDataMember {

	public static final String copyright_notice = "Licensed Materials - Property of IBM "
			+ //$NON-NLS-1$
			"5686-066 (C) Copyright IBM Corp. 2004 "
			+ //$NON-NLS-1$
			"   All Rights Reserved. "
			+ //$NON-NLS-1$
			"US Government Users Restricted "
			+ //$NON-NLS-1$
			"Rights - Use, duplication or disclosure "
			+ //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract "
			+ //$NON-NLS-1$
			"with IBM Corp."; //$NON-NLS-1$
	
	protected String profileName = null;
	protected String host = null;
	protected String user = null;
	/**
	 * The log dialog takes its password as a separate argument, not from this field.
	 */
	protected String password = null;
	protected String customerNo = null;
	protected String description = null;
	protected String excludeCLC = null;
	protected String includeCLC = null;
	/**
	 * -1 until set. The log dialog passes this value to the generator as decimal text, so 49
	 * becomes "49".
	 */
	protected int country = -1;

	/**
	 * Method compareTo().
	 * @param obj Object
	 * @return int
	 */
	public int compareTo(Object obj) {
		// The order is by profile name and is case-sensitive. The table model orders by the
		// upper-cased name.
		String objKey = obj.toString();
		String key = this.toString();

		return (key.compareTo(objKey));
	}

	/**
	 * Gets the country.
	 * @return Returns an int
	 */
	public int getCountry() {
		return country;
	}

	/**
	 * Gets the customerNo.
	 * @return Returns a String
	 */
	public String getCustomerNo() {
		return customerNo;
	}

	/**
	 * Gets the description.
	 * @return Returns a String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Gets the profileName.
	 * @return Returns a String
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * Gets the host.
	 * @return Returns a String
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Gets the userName.
	 * @return Returns a String
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Gets the password.
	 * @return Returns a String
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the country.
	 * @param country The country to set
	 */
	public void setCountry(int country) {
		this.country = country;
	}

	/**
	 * Sets the customerNo.
	 * @param customerNo The customerNo to set
	 */
	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

	/**
	 * Sets the description.
	 * @param description The description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Sets the profileName.
	 * @param profileName The profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * Sets the host.
	 * @param host The host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Sets the userName.
	 * @param user The userName to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Sets the password.
	 * @param password The password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the excludeCLC.
	 * @return Returns a String
	 */
	public String getExcludeCLC() {
		return excludeCLC;
	}

	/**
	 * Sets the excludeCLC.
	 * @param excludeCLC The excludeCLC to set
	 */
	public void setExcludeCLC(String excludeCLC) {
		this.excludeCLC = excludeCLC;
	}

	/**
	 * Gets the includeCLC.
	 * @return Returns a String
	 */
	public String getIncludeCLC() {
		return includeCLC;
	}

	/**
	 * Sets the includeCLC.
	 * @param includeCLC The includeCLC to set
	 */
	public void setIncludeCLC(String includeCLC) {
		this.includeCLC = includeCLC;
	}

	/**
	 * Method toString().
	 * @return String
	 */
	public String toString() {
		// The table model relies on this returning the profile name when it deletes and finds
		// rows.
		return this.profileName;
	}
}
