package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * <b><i>Module Description</i><br></b>			
 * <br>
 * This object retrieves a list of all active LE ROPCs.
 * LE ROPCs for CICS can be retrieved by issueing a "MSG partition,DATA=ROPC".
 * LE ROPCs for Batch can be retrieved by executing a batch job built from the lebatch.skl skeleton.
 * 
 * The result text has to be parsed to get the needed data.
 */

public class Ropc extends VSECommand {

	// Copyright
	public static final String copyright_notice = "Licensed Materials - Property of Example Systems (C) Copyright Example Systems Inc. 2004" +
				"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " +
				"restricted by GSA ADP Schedule Contract with Example Systems Inc.";
	
	/**
	 * These select which of the three values a getter returns. Any other int makes the getter
	 * throw.
	 */
	public static final int ROPC_ACTIVE = 0;
	public static final int ROPC_OPTION = 1;
	public static final int ROPC_LASTSET = 2;

	// Init parameters- set default values
	private int option = OPT_CICS;
	
	// LE/VSE Enclave Information
	private String enclave = "";
	private String environ = "";

	// LE/VSE run-time options
	// @formatter:off
	private String abTermEnc_Act = "YES", abTermEnc_Opt = "", abTermEnc_Set = "";
	private String all31_Act = "YES", all31_Opt = "", all31_Set = "";
	private String heap_Act = "YES", heap_Opt = "", heap_Set = "";
	private String stack_Act = "YES", stack_Opt = "", stack_Set = "";
	private String debug_Act = "YES", debug_Opt = "", debug_Set = "";
	private String storage_Act = "YES", storage_Opt = "", storage_Set = "";
	private String test_Act = "YES", test_Opt = "", test_Set = "";
	private String trace_Act = "YES", trace_Opt = "", trace_Set = "";
	private String termTHDAct_Act = "YES", termTHDAct_Opt = "", termTHDAct_Set = ""; 
	private String trap_Act = "YES", trap_Opt = "", trap_Set = "";
	/**
	 * "?" is kept when no COUNTRY row is parsed.
	 */
	private String country = "?";
	// @formatter:on
	
	// Partition and batch job settings
	private String partition = "F2";
	private String jobClass = "A";
	private String lstClass = "A";
	private String powerPwd = "";
	
	public static final int OPT_CICS = 0;
	public static final int OPT_BATCH = 1;


   /**
    * Create an <code>Ropc</code> object
    *
    * @param obj Connector object 
    * @param partition Partition id to retrieve the LE ROPCs
    * @exception ResourceException
    * @exception IOException
    */
	public Ropc(VSESystem obj, String partition)
	   throws	ResourceException, IOException
	{
		this(obj, partition, CONSMODE_VCS, OPT_CICS);
	}

   /**
    * Create an <code>Ropc</code> object
    *
    * @param obj Connector object 
    * @param partition Partition id to retrieve the LE ROPCs
    * @param option ROPC type - CICS or BATCH
    * @exception ResourceException
    * @exception IOException
    */
	public Ropc(VSESystem obj, String partition, int option)
	   throws	ResourceException, IOException
	{
		this(obj, partition, CONSMODE_VCS, option);	
	}

   /**
    * Create an <code>Ropc</code> object
    *
    * @param obj Connector object 
    * @param partition Partition id to retrieve the LE ROPCs
    * @param consMode Console mode
    * @param option ROPC type - CICS or BATCH
    * @exception ResourceException
    * @exception IOException
    */
	public Ropc(VSESystem obj, String partition, int consMode, int option)
	   throws	ResourceException, IOException
	{
		// The fields are assigned before validation, so the checks below look at the values
		// already stored.
		super.setConsmode(consMode);
	
		system = obj;
		this.partition = partition;
		this.option = option;

		// An invalid partition ID or an option other than OPT_CICS or OPT_BATCH makes construction
		// fail.
		if (isPartition(partition) == false) {
			throw new ResourceException("Invalid partition ID " + partition + " specified.");
		}

		if ((option != OPT_CICS) && (option != OPT_BATCH))
			throw new ResourceException("Invalid option " + option + " specified.");
	}

   /**
    * Set the JOB Class for the batch
    *
    * @param jobClass  Job Class
    */
    public void setJobClass(String jobClass)
    {
    	// Only takes effect in batch mode, at the next refresh.
    	this.jobClass = jobClass;
    }

   /**
    * Set the LIST Class for the batch
    *
    * @param lstClass  List Class
    */
    public void setLstClass(String lstClass)
    {
    	this.lstClass = lstClass;
    }
    
   /**
    * Set the power password
    *
    * @param powerPwd  Password for POWER
    */
    public void setPowerPassword(String powerPwd)
    {
    	// Passed into the job skeleton as PWRPWD at the next batch refresh.
    	this.powerPwd = powerPwd;
    }

       
   /**
    * Get the list with LE ROPCs
    *
    * @exception ResourceException
    * @exception IOException
    */
    public void refresh()
       throws	ResourceException, IOException
    {
		if (option == OPT_CICS) {	
			// Two MSG commands are issued. Only the first response goes to the trace, and only the
			// second, which overwrites vOutput, is parsed.
			vOutput = consoleCommand("MSG "+partition+",DATA=ROPC", 
				partition,"        ** LE/VSE CICS-wide");
			if (super.out_trace != null)
				out_trace.appendConsout(vOutput,"MSG "+partition+",DATA=ROPC");
		
			// The second command runs with timeout 100. It is set back to 5 once the call returns.
			super.timeout = 100;
			vOutput = consoleCommand("MSG "+partition+",DATA=ROPC", 
				"?? ???? Installation default    ??XUFLOW(AUTO)"); 
			super.timeout = 5;
		} 
		else {
			VSEPower vsePower = system.getVSEPower();	// create power instance
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintWriter pw = new PrintWriter(baos);

			SkeletonParser skeleton = new SkeletonParser(getSkeleton("lebatch.skl"));
			Properties props = new Properties();

			// These three values are substituted into the lebatch.skl skeleton. They are only used
			// when option is OPT_BATCH.
			props.setProperty("JOBCLASS", this.jobClass);
			props.setProperty("LSTCLASS", this.lstClass);
			props.setProperty("PWRPWD", this.powerPwd);

			skeleton.setVariables(props);
			skeleton.process(pw);
			// Closing the writer flushes its buffer into baos; calling toByteArray before this
			// could miss the end of the generated job.
			pw.close();

			ByteArrayInputStream bais = new ByteArrayInputStream(
				baos.toByteArray());
			DataInputStream dis = new DataInputStream(bais);
			GetCons vCons = new GetCons();

			// execute job itself
			vsePower.executeJob(dis, vCons);

			// All console lines of the batch job are collected and parsed with the same rules as
			// the CICS response.
			vOutput = vCons.getAllLines();

			if (super.out_trace != null)
				out_trace.appendConsout(vOutput,"LE BATCH OPTIONS");
		
		}
		
		// Parsing writes into the existing fields. Values from an earlier refresh stay in place
		// when a matching row is missing.
		parseRopc(vOutput);
	}
	
   /**
    * Get the LE/VSE ROPC enclave
    *
    * @return String - LE/VSE Enclave 
    */
    public String getEnclave()
    {
    	return enclave;
    }

   /**
    * Get the LE/VSE ROPC environment
    *
    * @return String - LE/VSE Environment 
    */
    public String getEnvironment()
    {
    	return environ;
    }
    
    /**
	 * Gets the country.
	 *
	 * @return Returns a String
	 */
	public String getCountry() {
		return country;
	}
	
   /**
    * Get the ABTERMENC LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getAbTermEnc(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return abTermEnc_Opt;
		else if (ropcType == ROPC_LASTSET)
			return abTermEnc_Set;
		else if (ropcType == ROPC_ACTIVE)
			return abTermEnc_Act;
		// This is reached only when ropcType is not ROPC_ACTIVE, ROPC_OPTION or ROPC_LASTSET. The
		// same rule holds for every getter below.
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	}  

   /**
    * Get the ALL31 LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getAll31(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return all31_Opt;
		else if (ropcType == ROPC_LASTSET)
			return all31_Set;
		else if (ropcType == ROPC_ACTIVE)
			return all31_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	}  

   /**
    * Get the DEBUG LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getDebug(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return debug_Opt;
		else if (ropcType == ROPC_LASTSET)
			return debug_Set;
		else if (ropcType == ROPC_ACTIVE)
			return debug_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	}  

   /**
    * Get the HEAP LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getHeap(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return heap_Opt;
		else if (ropcType == ROPC_LASTSET)
			return heap_Set;
		else if (ropcType == ROPC_ACTIVE)
			return heap_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	} 

   /**
    * Get the STACK LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getStack(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return stack_Opt;
		else if (ropcType == ROPC_LASTSET)
			return stack_Set;
		else if (ropcType == ROPC_ACTIVE)
			return stack_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	} 
	
   /**
    * Get the STORAGE LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getStorage(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return storage_Opt;
		else if (ropcType == ROPC_LASTSET)
			return storage_Set;
		else if (ropcType == ROPC_ACTIVE)
			return storage_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	} 
	
   /**
    * Get the TEST LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getTest(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return test_Opt;
		else if (ropcType == ROPC_LASTSET)
			return test_Set;
		else if (ropcType == ROPC_ACTIVE)
			return test_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	} 

	
   /**
    * Get the TRACE LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getTrace(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return trace_Opt;
		else if (ropcType == ROPC_LASTSET)
			return trace_Set;
		else if (ropcType == ROPC_ACTIVE)
			return trace_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	}

   /**
    * Get the TRAP LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getTrap(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return trap_Opt;
		else if (ropcType == ROPC_LASTSET)
			return trap_Set;
		else if (ropcType == ROPC_ACTIVE)
			return trap_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	}
	
   /**
    * Get the TERMTHDACT LE/VSE ROPC
    *
    * @param ropcType Get ROPC type (OPTION, ACTIVE or LASTSET)
    * @return String - ROPC value
    * @exception ResourceException
    */  
	public String getTermTHDAct(int ropcType)
	   throws ResourceException
	{
		if (ropcType == ROPC_OPTION)
			return termTHDAct_Opt;
		else if (ropcType == ROPC_LASTSET)
			return termTHDAct_Set;
		else if (ropcType == ROPC_ACTIVE)
			return termTHDAct_Act;
		throw new ResourceException("Invalid parameter specified. \nValid values are: ROPC_ACTIVE, ROPC_OPTION and ROPC_LASTSET.");
	}

   /**
    * Parse the ROPC response lines and build up the list
    *
    * @param rsp response from the console
    */
	private void parseRopc(Vector rsp) 
	{
		String row, rowTmp;
		
		int s_act = 0;
		int s_last = 0;
		int s_option = 0;
		
		// Each row is parsed on its own. Any exception, including a cast failure on a non-String
		// element, is printed and the loop goes on with the next row, keeping the values set so
		// far.
		for (int i=0; i<rsp.size(); i++)
		{
			try {
				row = (String) rsp.elementAt(i);
				
				// A header row only records column positions. Until one has been seen, s_act and
				// s_option are both 0, so every *_Set value is the empty string.
				if (row.indexOf("LAST WHERE SET") >=0)
				{
					// column positions of the header, used for the "last set" value
					s_act = row.indexOf("LAST WHERE SET");
					s_option = row.indexOf("OPTION");
				}
				else if (row.indexOf("Options Report for Enclave") >= 0)
				{
					// Adding 7 skips the word "Enclave". The enclave is the first blank-delimited
					// token after it. With no blank after the token, indexOf gives -1 and
					// substring throws, so enclave keeps its old value.
					rowTmp = row.substring(row.indexOf("Enclave")+7).trim();
					enclave = rowTmp.substring(0, rowTmp.indexOf(" "));
				}
				else if (row.indexOf("Language Environment") >= 0)
				{
					// Takes everything after the first "for" in the row, trimmed.
					environ = row.substring(row.indexOf("for")+3).trim();
				}
				else if (row.indexOf("ABTERMENC") >= 0)
				{
					// The option value is the text between the first "(" and the first ")" in the
					// row. For a row "HEAP(32K,32K) ..." this gives "32K,32K". len is indexOf+1,
					// so len > 0 means a "(" was found.
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						abTermEnc_Opt = row.substring(len,len2).trim();

					// Active is "YES" unless the row carries the NO-prefixed
					// name. Such a row also contains the plain name, so it lands in this same
					// branch.
					abTermEnc_Act = (row.indexOf("NOABTERMENC")>=0) ? "NO" : "YES";
					// The last-set value is the slice from the LAST WHERE SET column up to the
					// OPTION column. If OPTION lies left of that column, substring throws, and the
					// catch below skips only the rest of this row.
					abTermEnc_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("ALL31") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						all31_Opt = row.substring(len,len2).trim();

					all31_Act = (row.indexOf("NOALL31")>=0) ? "NO" : "YES";
					all31_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("DEBUG") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						debug_Opt = row.substring(len,len2).trim();

					debug_Act = (row.indexOf("NODEBUG")>=0) ? "NO" : "YES";
					debug_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("HEAP(") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						heap_Opt = row.substring(len,len2).trim();

					heap_Act = (row.indexOf("NOHEAP")>=0) ? "NO" : "YES";
					heap_Set = row.substring(s_act,s_option).trim();
				}
				else if ((row.indexOf("STACK") >= 0) && (row.indexOf("LIBSTACK") < 0))
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						stack_Opt = row.substring(len,len2).trim();

					stack_Act = (row.indexOf("NOSTACK")>=0) ? "NO" : "YES";
					stack_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("STORAGE") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						storage_Opt = row.substring(len,len2).trim();

					storage_Act = (row.indexOf("NOSTORAGE")>=0) ? "NO" : "YES";
					storage_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("TERMTHDACT(") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						termTHDAct_Opt = row.substring(len,len2).trim();

					termTHDAct_Act = (row.indexOf("NOTERMTHDACT")>=0) ? "NO" : "YES";
					termTHDAct_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("TEST") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						test_Opt = row.substring(len,len2).trim();

					test_Act = (row.indexOf("NOTEST")>=0) ? "NO" : "YES";
					test_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("TRACE") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						trace_Opt = row.substring(len,len2).trim();

					trace_Act = (row.indexOf("NOTRACE")>=0) ? "NO" : "YES";
					trace_Set = row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("TRAP(") >= 0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						trap_Opt = row.substring(len,len2).trim();

					trap_Act = (row.indexOf("NOTRAP")>=0) ? "NO" : "YES";
					trap_Set= row.substring(s_act,s_option).trim();
				}
				else if (row.indexOf("COUNTRY(")>=0)
				{
					int len = row.indexOf("(")+1;
					int len2 = row.indexOf(")");				
					if ((len > 0) && (len2 > 0))
						country = row.substring(len, len2).trim();
				}
				
			} 
			catch (Exception ex) {
				ex.printStackTrace();	
			}
		}
	}	
}
