package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.StdOpt;

/**
 * This class is used to hold data returned from executing the QUERY STDOPT command against 
 * the VSE system.
 * VSE Systems Management tool: +!QUERY STDOPT
 */
public class StdOptData extends CommandData implements UseableCommandData
{
	public static final String copyright_notice= "Licensed Materials - Property of Sample Vendor (C) Copyright Sample Vendor Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.";
	
	/**
	 * Both options read false until refresh or a setter runs.
	 */
	private boolean opt_log = false;
	private boolean opt_sysdump = false;
	
	/**
	 * The default constructor
	 */
	public StdOptData()
	{
	
	}
	
	
	/**
	 * Method used to get STDOPT LOG option
	 */
	public boolean getLog()
	{
		return opt_log;
	}
	
	
	/**
	 * Method used to get STDOPT SYSDUMP option
	 */
	public boolean getSysdump()
	{
		return opt_sysdump;
	}

	
	/**
	 * Method used to set STDOPT LOG option
	 */
	public void setLog(boolean s)
	{
		opt_log = s;
	}

	
	/**
	 * Method used to set STDOPT SYSDUMP option
	 * @param s
	 */
	public void setSysdump(boolean s)
	{
		opt_sysdump = s;
	}
	
	
	/**
	 * Method is used to execute the QUERY STDOPT command and parse results
	 * @param vses
	 * @throws Throwable
	 */
	public void refresh(VSESystem vses) throws Throwable
	{	
		// Runs QUERY STDOPT and copies the two options.
		StdOpt opt = new StdOpt(vses);
		opt.refresh();
		
		this.setLog(opt.getLog());
		this.setSysdump(opt.getSysdump());
	
		// filled is not cleared at the start of this method. It is set only after both options are
		// copied, so a failing call leaves filled at its earlier value.
		filled=true;
	}
	
	

	/**
	 * This method is used to get Status of this Class
	 */
	public String returnStatusText()
	{
		return "QUERY STDOPT";
	}
}
