/*
 * Matches one user, or that user's groups, against BSTCNTL resource access lists and DTSECTAB
 * class access strings, and returns the matches as lists. The userResourceAccess field is shared
 * state: resourceUserAccess and resourceGroupAccess each replace it with a fresh list and return
 * that same list, so a later call to either one replaces what the field holds. groupUserEntries
 * returns group-name strings, the element type that resourceGroupAccess casts its userGroups
 * entries to, so its result can be passed straight in.
 */
package com.ibm.vse.security;

import com.ibm.vse.security.bstcntl.BSTCNTLAccessLists;
import com.ibm.vse.security.bstcntl.BSTCNTLGroupDetails;
import com.ibm.vse.security.bstcntl.BSTCNTLResourceDetails;
import com.ibm.vse.security.dtsectab.DTSECTABDetails;
import com.ibm.vse.security.iescntl.ControlFileUserDetails;
import com.ibm.vse.security.iescntl.UserDetails;

import java.util.ArrayList;

/**
 * Generate the merged objects.
 *  
 */
class PrepareMergedData{
	
	/**
	 * Holds the list returned by the latest resourceUserAccess or resourceGroupAccess call; it is
	 * null after resourceUserAccess returns null.
	 */
	ArrayList userResourceAccess = new ArrayList();
	ArrayList userResourceAccessResource = new ArrayList();
	ArrayList userResourceAccessRight = new ArrayList();
	

	PrepareMergedData() throws Throwable{
	}
	/**
	 * CFU Segment resource access
	 * @param ControlFileUserDetails userDetails
	 * @param ArrayList bstcntl
	 * @return ArrayList userResourceAccess
	 */
	
	protected ArrayList resourceUserAccess(ControlFileUserDetails userDetails, ArrayList bstcntl){
		
		// A null user gives null rather than an empty list, so callers can tell "no user" from "no
		// matches".
		if(userDetails == null)
			return null;
		
		userResourceAccess = new ArrayList();
		
		for(int x=0; x < bstcntl.size(); x++ ){
			BSTCNTLResourceDetails resourceAccess = (BSTCNTLResourceDetails) bstcntl.get(x);
		 
			ArrayList access_list = resourceAccess.getResourceAccessLists();
			
			for(int i = 0; i < access_list.size(); i++ ){
				BSTCNTLAccessLists accessList = (BSTCNTLAccessLists) access_list.get(i);

				//Check if any of the objects are null
				if(accessList.getID() != null && userDetails.getUserid() != null) {
					
					// Both IDs are trimmed before comparing, so a padded "ABC   " still matches
					// "ABC".
					if(accessList.getID().trim().equals(userDetails.getUserid().trim())){
						
						ResourceAccessDetails resourceAccessDetails = new ResourceAccessDetails();
						resourceAccessDetails.accessRight = accessList.getAccessRight();
						resourceAccessDetails.resourceName = accessList.getResourceName();
						
						userResourceAccess.add(resourceAccessDetails);
					}
					
				}else{
					// A null access-list ID or a null user ID stops the whole scan: matches
					// already collected are dropped, and the field and the return value become
					// null.
					userResourceAccess = null; 
					return userResourceAccess;
				}
				
				
			}
		}

		return userResourceAccess;
	}
	
	
	/**
	 * BSTCNTL Segment resource access
	 * @param ArrayList userGroups
	 * @param ArrayList resources
	 * @return ArrayList userResourceAccess
	 */
	
	protected ArrayList resourceGroupAccess(ArrayList userGroups, ArrayList resources){
		
		
		userResourceAccess = new ArrayList();
		
		
		for(int x=0; x < resources.size(); x++ ){
			BSTCNTLResourceDetails resourceAccess = (BSTCNTLResourceDetails) resources.get(x);
		 
			
			//Check if any group access lists
			ArrayList access_list = resourceAccess.getResourceAccessLists();
			
			if(access_list.size() > 0){
				
				for(int i = 0; i < access_list.size(); i++ ){
				BSTCNTLAccessLists accessList = (BSTCNTLAccessLists) access_list.get(i);
				
					// Each matching pair adds one entry, so listing the same group twice in
					// userGroups adds each of its grants twice.
					for(int y = 0; y < userGroups.size(); y++ ){
						String group = (String) userGroups.get(y);
			
						//Check if any of the objects are null
						if(accessList.getID() != null && group != null) {
					
							if(accessList.getID().trim().equals(group.trim())){
						
								ResourceAccessDetails resourceAccessDetails = new ResourceAccessDetails();
								resourceAccessDetails.accessRight = accessList.getAccessRight();
								resourceAccessDetails.resourceName = accessList.getResourceName();
								// Records which group granted the right, because several groups
								// can match the same resource.
								resourceAccessDetails.name = group;
							
								userResourceAccess.add(resourceAccessDetails);
							}
					
						}	
					}//end group loop
				
				} //end access list loop
				
			
			}//end if
			
		}
		
		return userResourceAccess;
	}

	
	
	/**
	 * Get the groups where the user is defined
	 * @param userDetails
	 * @param bstcntl_group_details
	 * @return ArrayList listGroups
	 */
	protected ArrayList groupUserEntries(ControlFileUserDetails userDetails, ArrayList bstcntl_group_details){
		
		if(userDetails == null)
			return null;
		
		ArrayList listGroups = new ArrayList();
	
		for(int i = 0; i < bstcntl_group_details.size(); i++){
			BSTCNTLGroupDetails groupDetails = (BSTCNTLGroupDetails) bstcntl_group_details.get(i);
		
			// Entries with a null user ID are skipped; the names of matching entries are collected
			// in file order.
			if(groupDetails.getUserid() != null && groupDetails.getUserid().trim().equals(userDetails.getUserid().trim())){	
				listGroups.add(groupDetails.getGroupname());
			}
			
		}

		return listGroups;
	}

	
	/**
	 * Returns "TYPE: …, NAME: …, ACCESS: …" strings for each DTSECTAB entry whose ACC list names a
	 * class where the user has a nonzero class byte; a null user gives null.
	 */
	protected ArrayList getDTSECTAB_User_Access(UserDetails  usr_details, ArrayList dtsect_details){
		
		if(usr_details == null) 
			return null;
		
		ArrayList list_access = new ArrayList();
		String str_access = "";
		
		for(int i=0; i < dtsect_details.size(); i++){
			DTSECTABDetails dtsectabDetails = (DTSECTABDetails) dtsect_details.get(i);
		
			/*
			 * Get the access for each security product. There is one access value for every class type.
			 */
			ArrayList list_access_integer = new ArrayList();
			
			if(dtsectabDetails.getACC() != null){
			
				String str_acc_0 = dtsectabDetails.getACC().substring(0,1);
				String str_acc_max = dtsectabDetails.getACC().substring(dtsectabDetails.getACC().length() - 1,
																		dtsectabDetails.getACC().length());
			
			
				// Expands the comma list into class numbers, so "1,3-5" becomes "1","3","4","5",
				// and a range whose end is below its start adds nothing.
				String [] array_string = dtsectabDetails.getACC().split(",");
			
				for(int k=0; k < array_string.length; k++){
					if(array_string[k].indexOf("-") != -1){
						// The range bounds are the text before and after the "-".
						String start = array_string[k].substring(0, array_string[k].indexOf("-")).trim();
						String end = array_string[k].substring(array_string[k].indexOf("-") + 1).trim();
						for(int j= Integer.parseInt(start); j <= Integer.parseInt(end);j++){
							list_access_integer.add(String.valueOf(j));
						}
					}else{
				
						// Single entries are kept untrimmed and parsed later with
						// Integer.parseInt, so they must be bare digits or a NumberFormatException
						// is thrown.
						list_access_integer.add(array_string[k]);
					}
					
				}
			
				byte [] byte_array_class_data = usr_details.getControlFileUser().getDtsectabClassesData();
			
			
				//Get the actual classes name
				for(int k=0; k < byte_array_class_data.length; k++){
					String usr_acc = "";
				
					// Byte values 1 to 4 pick the access name; any other nonzero value still
					// matches below, but with an empty ACCESS text.
					if(byte_array_class_data[k] == 1){
						usr_acc = "CONNECT";
					}else if(byte_array_class_data[k] == 2){
						usr_acc = "READ";
					}else if(byte_array_class_data[k] == 3){
						usr_acc = "UPDATE";
					}else if(byte_array_class_data[k] == 4){
						usr_acc = "ALTER";
					}
				
					//Check if user has access to some class type
					for(int z=0; z < list_access_integer.size(); z++){
					
						// Class numbers are 1-based, so byte index k is class k+1; a class that
						// appears twice in ACC, as in "2,1-3", adds the same string twice.
						if(((k+1) == Integer.parseInt((String)list_access_integer.get(z))) && 
								byte_array_class_data[k] != 0){
							str_access = "TYPE: " + dtsectabDetails.getTYPE() +
							", " + "NAME: " + dtsectabDetails.getNAME() + ", " +
							"ACCESS: " + usr_acc;
							list_access.add(str_access);
						}
					
					}
				
				}
		
			}//end if
			
			
		}
		
		return list_access;
	}

	
}
