package com.ibm.vse.navigator.common;

import com.ibm.vse.connector.VSEIccf;
import com.ibm.vse.connector.VSEIccfLibrary;
import com.ibm.vse.connector.VSEIccfMember;
import com.ibm.vse.connector.VSELibrarian;
import com.ibm.vse.connector.VSELibrary;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSESubLibrary;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsam;
import com.ibm.vse.connector.VSEVsamCatalog;
import com.ibm.vse.connector.VSEVsamCluster;

import java.util.ArrayList;

/**
 * Filter used for displaying libraries and VSAM files.
 */
public class VSEFileFilter 
{
	public static final String copyright_notice =  "Licensed Materials - Property of Sample Vendor " +
	"(C) Copyright Sample Vendor 2009    " +
	"All Rights Reserved. " +
	"US Government Users Restricted Rights - Use, duplication or disclosure " +
	"restricted by GSA ADP Schedule Contract with Sample Vendor.";
  
	private String description = "";
	/**
	 * An empty list means no filtering for that kind of resource. Duplicates are kept but do not
	 * change the result.
	 */
	private ArrayList librExtList = new ArrayList();
	private ArrayList vsamExtList = new ArrayList();
	

	/**
	 * Main filtering method
	 * 
	 * @param resource	resource to be filtered
	 * @return			whether resource will be shown
	 */
	public boolean accept(VSEResource resource) {
		
		// Container resources are always accepted, whatever extensions are selected, so their
		// children can still be reached and filtered.
		if (resource instanceof VSESystem
  		  ||resource instanceof VSELibrarian
   		  ||resource instanceof VSELibrary
   		  ||resource instanceof VSESubLibrary	
   		  ||resource instanceof VSEVsam	
   		  ||resource instanceof VSEVsamCatalog
		  ||resource instanceof VSEPower
		  ||resource instanceof VSEPowerQueue
		  ||resource instanceof VSEIccf
		  ||resource instanceof VSEIccfLibrary) 
		  
			// Folders
			return true;
	
		// ---> VSAM Cluster
		else if (resource instanceof VSEVsamCluster)
		{
			if (vsamExtList.size() == 0)
				return true;	// no extensions selected: everything accepted

			// The extension keeps its leading dot: "A.B.KSDS" gives ".KSDS", so VSAM extensions
			// must be added with the dot. A name without a dot gives "", which matches only if ""
			// was added.
			String resID = ((VSEVsamCluster)resource).getFileID();
			int dot = resID.lastIndexOf(".");
			String ext = (dot < 0) ? "" : resID.substring(dot);
			if (vsamExtList.contains(ext))
				return true;	// extension selected
			
			return false;		// not accepted
		}
		
		// ---> LIBRARY MEMBER
		else if (resource instanceof VSELibraryMember)
		{
			if (librExtList.size() == 0)
				return true;	// no extensions selected: everything accepted

			// The member type is compared unchanged and case-sensitively against the library list.
			String ext = ((VSELibraryMember)resource).getType();
			if (librExtList.contains(ext))
				return true;		// extension selected
			
			return false;			// not accepted
		}
		
		// ---> POWER ENTRY
		else if (resource instanceof VSEPowerEntry)
		{
			return true; 	// everything accepted
		}
		
		// ---> ICCF MEMBER
		else if (resource instanceof VSEIccfMember)
		{
			return true; 	// everything accepted
		}
		
		// Any resource type not listed above is hidden.
		return false;		// not accepted
	}

	/**
	 * Sets the description of this filter
	 * @param description
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * @return the description of this filter
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Add an extension to the list (Libraries)
	 * @param ext
	 */
	public void addLibrExtension(String ext)
	{
		librExtList.add(ext);

	}
	
	/**
	 * Add an extension to the list (VSAM)
	 * @param ext
	 */
	public void addVsamExtension(String ext)
	{
		
		vsamExtList.add(ext);
	}
}
