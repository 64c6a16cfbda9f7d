package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.SirVendor;
import com.ibm.vse.system.utils.Vendor;

import java.util.Vector;

/**
 * This class is used to hold data returned from executing the SIR VENDOR command against the VSE system.
 * This command returns vendor information about the System Initialization phase of the VSE system. 
 */
public class SirVendorData extends CommandData implements UseableCommandData
{
	public static final String copyright_notice= "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Corp. 2005    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
	
	/**
	 * Defaults to false and is not assigned anywhere in this class; the per-vendor flag lives on
	 * each Vendor entry instead.
	 */
	private boolean exitsDefined = false;
 	private Vector vVendors;
	
	
	/**
	 * The default constructor for the class
	 */
	public SirVendorData()
	{
		// Starts empty, so getAppCount returns 0 until refresh runs or a setter adds an entry.
		vVendors = new Vector();
	}
	
	/**
	 * Returns String representation for App Name
	 * @param int representing index 
	 */
	public String getAppName(int i)
	{
		// The index must be in 0..size-1. A slot padded by setSize and never filled holds null and
		// throws NullPointerException.
		return ((Vendor)vVendors.elementAt(i)).appName;
	}
	
	
	/**
	 * Returns String representation for App version
	 * @param int representing index 
	 */
	public String getAppVersion(int i)
	{
		return ((Vendor)vVendors.elementAt(i)).appVersion;
	}
	
	
	/**
	 * Returns String representation for vendor's name
	 * @param int representing index 
	 */
	public String getVendorName(int i)
	{
		return ((Vendor)vVendors.elementAt(i)).vendorName;
	}
	
	
	/**
	 * Returns boolean representing if vendor has exits defined
	 * @param int representing index
	 */
	public boolean getExitsDefined(int i)
	{
		return ((Vendor)vVendors.elementAt(i)).exitsDefined;
	}
	
	
	/**
	 * Returns int count for the number of apps returned from SIR VENDOR
	 */
	public int getAppCount()
	{
		// One Vendor per index carries all four fields, so every count method in this class
		// returns this same size.
		return vVendors.size();
	}
	
	
	/**
	 * stores String representation of App Name
	 * @param String representing app name
	 * @param int representing index 
	 */
	public void setAppName(String s, int i)
	{
		// Grows the vector so index i exists and creates a blank Vendor if the slot is empty. The
		// field is then assigned, so setters can run in any order for the same index.
		if(vVendors.size() <= i)
			vVendors.setSize(i+1);
		if(vVendors.elementAt(i)== null)
			vVendors.setElementAt(new Vendor("","","",false), i);
		((Vendor)vVendors.elementAt(i)).appName = s;
	}
	
	
	/**
	 * stroes String representation of App version
	 * @param String representing app version
	 * @param int representing index 
	 */
	public void setAppVersion(String s, int i)
	{
		if(vVendors.size() <= i)
			vVendors.setSize(i+1);
		if(vVendors.elementAt(i)== null)
			vVendors.setElementAt(new Vendor("","","",false), i);
		((Vendor)vVendors.elementAt(i)).appVersion = s;
	}
	
	
	/**
	 * stroes String representation of vendor name
	 * @param String representing vendor name
	 * @param int representing index 
	 */
	public void setVendorName(String s, int i)
	{		
		if(vVendors.size() <= i)
			vVendors.setSize(i+1);
		if(vVendors.elementAt(i)== null)
			vVendors.setElementAt(new Vendor("","","",false), i);
		((Vendor)vVendors.elementAt(i)).vendorName = s;
	}
	
	
	/**
	 * stroes boolean representation of exits defined
	 * @param boolean defining exits defined
	 * @param int representing index 
	 */
	public void setExitsDefined(boolean s, int i)
	{		
		if(vVendors.size() <= i)
			vVendors.setSize(i+1);
		if(vVendors.elementAt(i)== null)
			vVendors.setElementAt(new Vendor("","","",false), i);
		((Vendor)vVendors.elementAt(i)).exitsDefined = s;
	}
	
	
	/**
	 * Returns int count for the number of Application Names returned from SIR VENDOR
	 */
	public int getAppNameCount()
	{
		return vVendors.size();
	}

	
	/**
	 * Returns int count for the number of Application Versions returned from SIR VENDOR
	 */
	public int getAppVersionCount()
	{
		return vVendors.size();
	}

	
	/**
	 * Returns int count for the number of Vendor Names returned from SIR VENDOR
	 */
	public int getVendorNameCount()
	{
		return vVendors.size();
	}

	
	/**
	 * Returns int count for the number of Exits Defined returned from SIR VENDOR
	 */
	public int getExitsDefinedCount()
	{
		return vVendors.size();
	}

	
	/**
	 * This method executes the SIR VENDOR command stores the resulting data.
	 * @param vses
	 * @throws Throwable
	 */
    public void refresh(VSESystem vses) throws Throwable
	{	
    	// Cleared first, so a failing command leaves filled false.
    	filled = false;
		SirVendor sv = new SirVendor(vses);
		sv.refresh();
		// Replaces the list held here rather than merging it; entries built earlier with the
		// setters are dropped.
		vVendors = sv.getVendors();
		
		filled = true;
	}
	
	
    /**
	 * This method is used to get Status of this Class
	 */
	public String returnStatusText()
	{
		return "SIR VENDOR";
	}
}
