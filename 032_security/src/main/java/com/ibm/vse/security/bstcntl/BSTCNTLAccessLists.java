package com.ibm.vse.security.bstcntl;

import com.ibm.vse.security.iescntl.ControlFileUserDetails;

/**
 *  This class stores information about BSTCNTL Access List
 * 
 */
public class BSTCNTLAccessLists{
	public static final String copyright_notice = 
		"Licensed Materials - Property of Example Vendor " +
		"(C) Copyright Example Vendor 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - " +
		"Use, duplication or disclosure restricted by " +
		"GSA ADP Schedule Contract with Example Vendor.";

	
	/**
	 * Length (in bytes) of this Access List entry.
	 *  
	 */
	protected int entryLenght;
	
	/**
	 * Access right for individual user or group.
	 */
	protected byte ACCESS_RIGHT;
	
	/**
	 * Link to the ControlFileUserDetails object in case this is an user
	 */
	protected ControlFileUserDetails control_File_User_Details;
	
	/**
	 *  Link to the BSTCNTLGroupDetails object in case this is a group
	 */
	protected BSTCNTLGroupDetails groupDetails;
	
	/**
	 * Resource name for which this Access List is valid
	 */
	protected String resourceName;
	/**
	 * One ID for every Access List. It can be either the userID or the group name
	 */
	protected String Id;
	
	/**
	 * These flags stay false until computeAccessListBits has run.
	 */
	private boolean ACCESS_RIGHT_ALTER;
	private boolean ACCESS_RIGHT_UPDATE;
	private boolean ACCESS_RIGHT_READ;
	private boolean ACCESS_RIGHT_EXECUTE;
	private boolean ACCESS_RIGHT_NONE;
	
	/**
	 * Computes Access Right bits
	 */
	protected void computeAccessListBits(){
		
		// Single bits: 0x80 alter, 0x40 update, 0x20 read, 0x10 execute, 0x01 none, and several
		// may be set together. The byte sign-extends when promoted to int, but 0x80 still tests
		// bit 7 only.
		if((ACCESS_RIGHT & 0x80) != 0){
			ACCESS_RIGHT_ALTER = true;
		}else{
			ACCESS_RIGHT_ALTER = false;
		}
		
		if((ACCESS_RIGHT & 0x40) != 0){
			ACCESS_RIGHT_UPDATE = true;
		}else{
			ACCESS_RIGHT_UPDATE = false;
		}
		
		if((ACCESS_RIGHT & 0x20) != 0){
			ACCESS_RIGHT_READ = true;
		}else{
			ACCESS_RIGHT_READ = false;
		}
		
		if((ACCESS_RIGHT & 0x10) != 0){
			ACCESS_RIGHT_EXECUTE = true;
		}else{
			ACCESS_RIGHT_EXECUTE = false;
		}
		
		if((ACCESS_RIGHT & 0x01) != 0){		
			ACCESS_RIGHT_NONE = true;
		}else{
			ACCESS_RIGHT_NONE = false;
		}
	}
	
	public boolean hasAccessRightAlter(){
		return ACCESS_RIGHT_ALTER;
	}
	
	public boolean hasAccessRightExeceute(){
		return ACCESS_RIGHT_EXECUTE;
	}
	
	public boolean hasAccessRightRead(){
		return ACCESS_RIGHT_READ;
	}
	
	public boolean hasAccessRightUpdate(){
		return ACCESS_RIGHT_UPDATE;
	}
	
	public boolean hasAccessRightNone(){
		return ACCESS_RIGHT_NONE;
	}
	
	public ControlFileUserDetails getUserDetails(){
		return control_File_User_Details;
	}
	
	public BSTCNTLGroupDetails getGroupDetails(){
		return groupDetails;
	}
	
	public String getID(){
		return Id;
	}
	
	/**
	 * Returns only one name, checked in the order ALTER, EXECUTE, NONE, READ, UPDATE; e.g. 0x60
	 * (update and read) gives "READ". Returns "" when no bit is set.
	 */
	public String getAccessRight(){
		String access = "";
		
		if(hasAccessRightAlter())
			access = "ALTER";
		else if(hasAccessRightExeceute())
			access = "EXECUTE";
		else if(hasAccessRightNone())
			access = "NONE";
		else if(hasAccessRightRead())
			access = "READ";
		else if(hasAccessRightUpdate())
			access = "UPDATE";
		
		return access;
	}
	
	public String getResourceName(){
		return resourceName;
	}
	
}
