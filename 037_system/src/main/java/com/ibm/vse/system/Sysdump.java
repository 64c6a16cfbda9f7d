package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;
import com.ibm.vse.system.utils.Sublib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;

public class Sysdump extends VSECommand 
{
	public final static String copyright_notice = 
		"Licensed Materials - Property of Sample Works (C) Copyright Sample Works Ltd. 2004"+
		"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication"+
		" or disclosure restricted by GSA ADP Schedule Contract with Sample Works Ltd.";
	
	public final static int SDL_NUMBER = 0;
	public final static int SDL_PERCENT = 1;

	private String fileID = "";
	private String creationDate = "";
	private String extents = "";
	private long sublibs = -1;
	private String location = "";
	private String device = "";
	private String volid = "";
	
	private long totalSpace = -1;
	private long usedSpace = -1;
	private long delayedSpace = -1;
	private long freeSpace = -1;
	
	private int lbsize = -1;
	private int lbdataspace = -1;
	
	private Vector vSublibs;
	
	/**
	 * These instance fields hide the static jobClass and lstClass of VSECommand; they are used
	 * only for the LISTDIR job built in refresh.
	 */
	private String jobClass = "A";
	private String lstClass = "A";
	private String powerPwd = "";
	
	/**
	 * Creates an new instance of a Sysdump object.
	 * Calls the constructor of the VSECommand class and
	 * creates a new Vector for the sublibraries.
	 */
	public Sysdump( VSESystem system )
		throws ResourceException, IOException
	{
		this(system, CONSMODE_VCS);
	}

	public Sysdump( VSESystem system, int consmode )
		throws ResourceException, IOException
	{
		// consmode is static in VSECommand, so this sets the mode for every command object, not
		// just this one.
		setConsmode(consmode);
		vSublibs = new Vector();
		this.system = system;		
	}

	public void setJobClass( String jobClass ) {
		this.jobClass = jobClass;
	}
	
	public void setLstClass( String lstClass ) {
		this.lstClass = lstClass;
	}
	
	public void setPowerPassword( String pwd ) {
		this.powerPwd = pwd;
	}
	
	/**
	 * This method refreshes the console output.
	 * An JCL skeleton is used as the parser which contains
	 * the LISTDIR command to execute.
	 */
	public void refresh() throws ResourceException, IOException
	{
		// get the VSEPower object and build a print writer
		// class for the job stream
		VSEPower power = system.getVSEPower();
		ByteArrayOutputStream jobstream = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(jobstream);
		
		// process the VSE/POWER job
		SkeletonParser parser = new SkeletonParser( getSkeleton("sysdump.skl"));
		Properties variables = new Properties();
		variables.setProperty( "JOBCLASS", jobClass );
		variables.setProperty( "LSTCLASS", lstClass );
		variables.setProperty( "PWRPWD", powerPwd );
		parser.setVariables( variables );
		parser.process( writer );
		// Closing flushes the PrintWriter's buffer into jobstream; reading the bytes before this
		// would yield an incomplete job.
		writer.close();
		
		// execute the VSE/POWER job input stream
		DataInputStream input = new DataInputStream( new ByteArrayInputStream( jobstream.toByteArray() ) );
		GetCons gc = new com.ibm.vse.system.utils.GetCons();
		power.executeJob( input, gc );
		// store the console's output
		vOutput = gc.getAllLines();
		if( out_trace != null ) {
			out_trace.appendConsout( vOutput, "Sysdump" );
		}

		// now parse the important stuff
		parseStaticVars(vOutput);
		vSublibs.removeAllElements();
		parseSublibs(vOutput);
		
	}

	/**
	 * Returns a cloned Vector of Sublib objects.
	 */
	public Vector getSublibsVector()
	{
		// A shallow copy: callers may change the list, but the Sublib objects are shared.
		return (Vector)vSublibs.clone();
	}


	/**
	 * Returns the number of sublibraries.
	 */
	public int getNumSublibs()
	{
		return vSublibs.size();
	}
	
	public String getFileID()
	{
		return this.fileID;
	}

	public String getCreationDate()
	{
		return this.creationDate;
	}

	public String getExtents()
	{
		return this.extents;
	}

	public long getSublibs()
	{
		return this.sublibs;
	}
	
	public String getLocation()
	{
		return this.location;
	}

	public String getDevice()
	{
		return this.device;
	}

	public String getVolid()
	{
		return this.volid;
	}
	
	public long getTotalSpace() 
	{
		return this.totalSpace;
	}
	
	public long getUsedSpace() 
	{
		return this.usedSpace;
	}
		
		
	public long getDelayedSpace() 
	{
		return this.delayedSpace;
	}
	
	public long getFreeSpace() 
	{
		return this.freeSpace;
	}
	
	public int getLBSize()
	{
		return this.lbsize;
	}
	
	public int getLBDataSpace()
	{
		return this.lbdataspace;
	}
	
	
	/**
	 * This methods scans the Vector which contains the console output
	 * for statically positioned variables.
	 * FILE-ID, CREATION DATE and SUBLIBRARIES are separated by a ':'.
	 * The location of the sublibraries is separated by a '(' and a ')'.
	 * The device and the VOLID of the device is again scanned by a '=',
	 * the device type ends before VOLID= and the VOLID ends at a length of 6.
	 *
	 * Note: This works only for English systems.
	 * 
	 * @param sysdumpOutput The console output of a LISTDIR command as a Vector.
	 */
	private void parseStaticVars( Vector sysdumpOutput ) {

		int blockstart = 0;
		int lbstart = 0;
		
		for( int i=0; i<sysdumpOutput.size(); i++ )
		{
			String line = (String)sysdumpOutput.elementAt(i);
			
			// The checks are independent, not else-if, so one line can set several fields, and a
			// later line with the same key overwrites an earlier one.
			if( line.indexOf("FILE-ID") >= 0 )
			{
				try
				{
					fileID = line.substring( line.indexOf(":")+1 ).trim();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("CREATION DATE") >= 0 )
			{
				try
				{
					creationDate = line.substring( line.indexOf(":")+1 ).trim();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("SUBLIBRARIES") >= 0 )
			{
				try
				{
					sublibs = convertLong( line.substring( line.indexOf(":")+1 ).trim() );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("EXTENTS") >= 0 )
			{
				try
				{
					extents = line.substring( line.indexOf(":")+1 ).trim();
				}
				catch( Exception e )
				{
					e.printStackTrace(); 
				}
			}
			if( line.indexOf("LOCATION") >= 0 )
			{
				try
				{
					location = line.substring( line.indexOf("(")+1, line.indexOf(")") ).trim();
					device = line.substring( line.indexOf("DEVICE=")+7, line.indexOf("VOLID=") ).trim();
					blockstart = line.indexOf("VOLID=");
					// VOLID is read as exactly six characters after VOLID=; a line ending sooner
					// throws and volid keeps its earlier value.
					volid = line.substring( blockstart+6, blockstart+12 ).trim();
				} catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			// The two spaces and the colon keep this from matching the TOTAL, USED, DELAYED and
			// FREE lines, which contain LIBRARY BLOCKS.
			if( line.indexOf("LIBRARY BLOCK  :") >= 0 )
			{
				try
				{
					blockstart = line.indexOf( "SIZE=" );
					// Skips SIZE= and the one character after it; the number ends at the first
					// BYTES on the line.
					lbsize = convertInt
					(
						line.substring(blockstart+5+1, line.indexOf("BYTES")).trim()
					);
					lbstart = line.indexOf( "DATA SPACE=" );
					// DATA SPACE= is 11 characters, again plus one; lastIndexOf picks the second
					// BYTES, since the first one closes the size value.
					lbdataspace = convertInt
					(
						line.substring(lbstart+11+1, line.lastIndexOf("BYTES")).trim()
					);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("TOTAL   SPACE") >= 0 )
			{
				try
				{
					// The count lies between the colon and LIBRARY BLOCKS, with commas removed, so
					// 1,234 becomes 1234; an unreadable number gives -1.
					totalSpace = convertLong( line.substring( line.indexOf(":")+1, line.indexOf("LIBRARY BLOCKS")).trim() );
				} catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("USED    SPACE") >= 0 )
			{
				try
				{
					usedSpace = convertLong( line.substring( line.indexOf(":")+1, line.indexOf("LIBRARY BLOCKS")).trim() );
				} catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("DELAYED SPACE") >= 0 )
			{
				try
				{
					delayedSpace = convertLong( line.substring( line.indexOf(":")+1, line.indexOf("LIBRARY BLOCKS")).trim() );
				} catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			if( line.indexOf("FREE    SPACE") >= 0 )
			{
				try
				{
					freeSpace = convertLong( line.substring( line.indexOf(":")+1, line.indexOf("LIBRARY BLOCKS")).trim() );
				} catch( Exception e )
				{
					e.printStackTrace();
				}
			}		
		}

	}
	
	/**
	 * This methods parses the sublibraries from the given Vector
	 * containing the console output.
	 * 
	 * @param sysdumpOutput The console output of a LISTDIR command as a Vector.
	 */
	private void parseSublibs( Vector sysdumpOutput ) {
		String sublibName = "";
		String sublibCreation = "";
		String sublibSpace = "";
		long sublibNoOf = -1;
		long sublibUsed = -1;
		long sublibDelayed = -1;
		long sublibPercent = -1;
		
		int startChk = 0;
		int name = 0;
		int creation = 0;
		int space = 0;
		int noof = 0;
		int used = 0;
		int delayed = 0;
		int percent = 0;
		
		for( int i=0; i<sysdumpOutput.size(); i++ )
		{
			
			String line = (String)sysdumpOutput.elementAt(i);
			startChk = line.indexOf("SUBLIBRARY CREATION   SPACE");
			if( startChk >= 0 )
			{
				name = line.indexOf("SUBLIBRARY");
				creation = line.indexOf("CREATION");
				space = line.indexOf("SPACE");
				noof = line.indexOf("NO. OF");
				// The USED column is cut from four characters left of its heading, so the NO. OF
				// slice ends there and USED values may reach left of the heading text.
				used = line.indexOf("USED")-4;
				delayed = line.indexOf("DELAYED");
				percent = line.indexOf("% LIBR.");
				
				// The first data row is read three lines below the header and the two lines
				// between are skipped; fewer lines after the header throw out of refresh.
				int row = i+3;
				line = (String)sysdumpOutput.elementAt(row);
				// Every line up to the L113I return-code line, or the end of the output, is read
				// as one row; a line too short for the column positions throws, is printed and
				// adds no Sublib.
				while( line.indexOf("L113I RETURN CODE OF LISTDIR IS") < 0 )
				{
					try
					{
						sublibName = line.substring( name, creation ).trim();
						sublibCreation = line.substring( creation, space ).trim();
						sublibSpace = line.substring( space, noof ).trim();
						sublibNoOf = convertLong( line.substring( noof, used ).trim() );
						sublibUsed = convertLong( line.substring( used, delayed ).trim() );
						sublibDelayed = convertLong( line.substring( delayed, percent ).trim() );
						sublibPercent = convertLong( line.substring( percent ).trim() );
						
						Sublib s = new Sublib(sublibName, sublibCreation, sublibSpace, sublibNoOf, sublibUsed, sublibDelayed, sublibPercent );
						vSublibs.addElement( s );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}
					// move on to the next line, also after an unparsable one
					if( ++row >= sysdumpOutput.size() )
						break;
					line = (String)sysdumpOutput.elementAt(row);
				}
				// Only the first sublibrary table in the output is parsed.
				return;
			}
		}
	}
}
