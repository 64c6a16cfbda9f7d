/*
 * Pairs a user id with its decoded ControlFileUserDetails and carries three lists that only their
 * setters fill. VSEControlFile sets userId and controlFileUser directly through package access.
 * Until a setter is called, the resource and group lists stay null. Each getter returns the stored
 * list itself, not a copy.
 */
package com.ibm.vse.security.iescntl;

import java.util.ArrayList;

public class UserDetails {
	protected ControlFileUserDetails controlFileUser;
	protected String userId;
	protected ArrayList resourceClasses;
	protected ArrayList resourceAccess;
	protected ArrayList DTSECTABAccess;
	protected ArrayList groupEntries;
	public ControlFileUserDetails getControlFileUser() {
		return controlFileUser;
	}

	public String getUserID() {
		return userId;
	}

	public ArrayList getResourceAccess() {
		
		return resourceAccess;
	}
	public void setResourceAccess(ArrayList resourceAccess) {
		this.resourceAccess = resourceAccess;
	}
	
	public ArrayList getDTSECTAB_Access() {
		return DTSECTABAccess;
	}
	public void setDTSECTABAccess(ArrayList dTSECTABAccess) {
		DTSECTABAccess = dTSECTABAccess;
	}
	
	public ArrayList getGroupEntries() {
		return groupEntries;
	}
	public void setGroupEntries(ArrayList groupEntries) {
		this.groupEntries = groupEntries;
	}
}
