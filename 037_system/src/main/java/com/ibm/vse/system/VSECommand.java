/*
 * Base class for the VSE commands. It holds the target system, the last output and static settings
 * (console mode, timeout, POWER classes, trace, skeleton directory) that are shared by every
 * instance. consoleCommand sends a command either through a VSEConsole session or, in REXX mode,
 * by filling the putcons.skl skeleton and running it as a VSE/POWER job, and it returns the
 * console lines. Static helpers turn console number strings with separators and K, M, %, ms or
 * /SEC suffixes into int or long values, and check partition and class names. Subclasses override
 * refresh and keep its output in vOutput.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.resource.ResourceException;

public class VSECommand {
	public final static String copyright_notice = 
		"Licensed Materials - Property of Sample Works (C) Copyright Sample Works Ltd. 2004"+
		"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication"+
		" or disclosure restricted by GSA ADP Schedule Contract with Sample Works Ltd.";
	
    /**
     * The different console send/receive modes.
     */
	/**
	 * Console access via VSEConsole (VCS).
	 */
	public final static int CONSMODE_VCS = 0;
	/**
	 * Rexx Console. Sends batch job input stream
	 * in order to get the console output.
	 */
	public final static int CONSMODE_REXX = 1; 
	
	/**
	 * The directory which contains the VSE/POWER job skeletons.
	 */
	public static String skeletonDir = "skeletons";

	/**
	 * Set by the subclass constructors; every console and POWER call goes to this system.
	 */
	VSESystem system;
	
	/**
	 * Holds the latest output kept by a subclass's refresh; getJobOutput hands out a clone of it.
	 */
	Vector vOutput = new Vector();
	  // the console mode
	public static int consmode = CONSMODE_VCS;
	  // console session timeout
	public static int timeout = 5;
	  // job and list class for VSE/POWER jobs
	public static String jobClass = "A";
	public static String lstClass = "A";
	  // job disposition
	public static String jobDisp = "D";
	  // console send/receive output trace
	public static boolean consout = false;
	/**
	 * When non-null, receives every exchange made through consoleCommand, labelled with the
	 * command text.
	 */
	public static OutputTrace out_trace = null;
	
	public static int convertInt( String in ) 
	{
		return convertInt( in, ',' );
	}
	
	public static int convertInt( String in, char separator ) 
	{
		// Empty input gives -1, the same result as an unparsable number.
		if( in.length() == 0 )
			return -1;
			
		String hn = normalize(in, separator);
		int convInt = 0;
		try
		{
			convInt = Integer.parseInt(hn);
			// The unit check looks at the original string, not the normalized one, so "12K" parses
			// as 12 and returns 12 * 1024 = 12288, and "3M" returns 3 * 1048576.
			if( isKB(in) )
			{
				return convInt * 1024;
			} else if( isMB(in) )
			{
				return convInt * 1024 * 1024;
			} else
			{
				return convInt;
			}
		} catch( NumberFormatException e )
		{
			return -1;
		}
	}
	
	
	public static long convertLong( String in )
	{
		return convertLong( in, ',' );
	}
	
	public static long convertLong( String in, char separator )
	{
		// Follows the same rules as convertInt, but parses and multiplies in long.
		if( in.length() == 0 )
			return -1;
			
		long convLong = 0;
		String hn = normalize( in, separator );
		try
		{
			convLong = Long.parseLong(hn);
			if( isKB( in ) )
			{
				return convLong * 1024;
			} else if( isMB( in ) )
			{
				return convLong * 1024 * 1024;
			} else
			{
				return convLong;
			}
		} catch( NumberFormatException e )
		{
			return -1;
		}
	}

	private static boolean isKB( String in )
	{
		// Only a trailing uppercase K counts.
		if( in.endsWith("K") )
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	private static boolean isMB( String in )
	{
		if( in.endsWith("M"))
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	/**
	 * Strips the unit suffixes (%, ms, /SEC, K, M) and the given
	 * separator from a number string.
	 */
	private static String normalize( String in, char separator )
	{
		String tmp = in;
		String out = "";
		
		// A '%' after the first character wins. Every '%' becomes a space and the result is
		// returned at once, without removing separators, so "45%" becomes "45".
		if( in.indexOf("%") > 0 )
		{
			out = in.replace('%', ' ').trim();
			return out;
		} else if( in.indexOf("ms") > 0 )
		{
			// Cuts off everything from "ms" onward, so "120ms" becomes "120", then falls through
			// to the other checks.
			tmp = in.substring( 0, in.indexOf("ms") ).trim();
		}
		
		// A "/SEC" rate also returns early, without removing separators.
		if( tmp.indexOf("/SEC") > 0 )
		{
			out = tmp.substring(0, tmp.indexOf("/SEC")).trim();
			return out;
		}
		
		
		// replace turns every K (or every M) into a space, not only a trailing one. Each check
		// requires an index above 0, so a unit letter in the first position is left in place.
		if( tmp.indexOf("K") > 0 )
		{
			tmp = tmp.replace('K', ' ').trim();
			
		} else if( tmp.indexOf("M") > 0 )
		{
			tmp = tmp.replace('M', ' ').trim();
		}

		// With ',' as the separator, "1,234,567" becomes "1234567".
		if( tmp.indexOf(separator) > 0 )
		{
			out = removeSeparators(tmp, separator);
		} else
		{
			out = tmp;
		}
		
		return out.trim();
	}
	
	private static String removeSeparators( String in, char separator )
	{
		String out = "";
		// Tokens are the pieces between separators, so joining them drops every separator, and
		// runs of separators give no empty tokens.
		StringTokenizer st = new StringTokenizer( in, ""+separator );
		while( st.hasMoreTokens() )
		{
			out += st.nextToken();
		}
		return out;
	}
	
	
	public static boolean isPartition( String partition ) {
		// Requires exactly two characters. "BG", "FA" and "FB" are accepted directly; any other
		// pair needs a letter followed by a letter or digit, so "F2" passes and "2F" fails.
		if( partition.length() != 2 ) {
			return false;
		}
		if( partition.equals("BG") || partition.equals("FA") || partition.equals("FB") ) {
			return true;
		}
		char c1 = partition.charAt( 0 );
		char c2 = partition.charAt( 1 );
		if( Character.isLetter( c1 ) && Character.isLetterOrDigit( c2 ) ) {
			return true;
		}
		return false;
	}
	
	public static boolean isClass( String vseclass ) {
		// Accepts "ALL" or a single letter or digit, such as "A" or "0".
		if( vseclass.equals("ALL") ) {
			return true;
		} else if( vseclass.length() != 1 ) {
			return false;
		}
		if( Character.isLetterOrDigit( vseclass.charAt(0) ) ) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean outputOK( Vector output ) {
		for( int i = 0; i< output.size(); i++ ) {
			// One line carrying this message text makes the whole output fail.
			if( ((String)output.elementAt(i)).indexOf("ARX0565I MCSOPMSG FAILED") >= 0 ) {
				return false;
			}
		}
		return true;
	}

	public Vector getJobOutput() 
	{
		return (Vector)this.vOutput.clone();
	}


	/**
	 * Sends a console command and waits for the AR READY message.
	 */
	public Vector consoleCommand( String command ) 
		throws ResourceException, IOException {
		return consoleCommand( command, null, "AR 0015 1I40I  READY" );
	}

	/**
	 * Sends a console command without a reply.
	 */
	public Vector consoleCommand( String command, String routing )
		throws ResourceException, IOException {
		// The second argument fills the routing slot, and reply is null.
		return consoleCommand( command, null, routing);
	}
	
	/**
	 * Sends a console command, either via VCS or via a VSE/POWER job,
	 * depending on the console mode.
	 */
	public Vector consoleCommand( String command, String reply, String routing ) 
		throws ResourceException, IOException {
		
		Vector output = new Vector();

		// consmode is static, so the mode last set by any instance's setConsmode applies to all
		// instances.
		if( consmode == CONSMODE_VCS ) {
			VSEConsole console = new VSEConsole( system );
			// The static timeout is passed as the session timeout, and each message's text is
			// collected in order.
			Vector messages = console.execute( command, reply, routing, timeout );
			for( int v=0; v<messages.size(); v++ ) {
				output.addElement( ((VSEConsoleMessage)messages.elementAt(v)).getMessage() );
			}
		} else {
			// Job mode ignores reply and routing. The command becomes the COMMAND variable in
			// putcons.skl, together with the shared static job and list classes.
			VSEPower power = system.getVSEPower();
			GetCons gc = new GetCons();
			ByteArrayOutputStream jobstream = new ByteArrayOutputStream();
			PrintWriter writer = new PrintWriter(jobstream);
			
			SkeletonParser parser = new SkeletonParser( getSkeleton("putcons.skl") );
			Properties variables = new Properties();
			variables.setProperty( "JOBCLASS", jobClass );
			variables.setProperty( "LSTCLASS", lstClass );
			variables.setProperty( "COMMAND", command );
			parser.setVariables( variables );
			parser.process( writer );
			// Closing the writer flushes the generated job into jobstream before its bytes are
			// taken; without it, the job could be cut short.
			writer.close();
			
			DataInputStream input = new DataInputStream( new ByteArrayInputStream( jobstream.toByteArray() ) );
			power.executeJob( input, gc );
			output = gc.getAllLines();
		}
		if( out_trace != null ) {
			out_trace.appendConsout( output, command );
		}
		return output;
	}
	
	public void refresh() throws ResourceException, IOException
	{}
	
	public void setConsmode(int consmode1)
	{
		// Any value other than CONSMODE_REXX falls back to VCS.
		if( consmode1 == CONSMODE_REXX )
			consmode = consmode1;
		else
			consmode = CONSMODE_VCS;
	}

    public static void setSkeletonsDirectory( String path ) {
    	skeletonDir = path;
    }
    
    /**
     * Returns the full filename for the given skeleton file.
     * If you want to get an instance of a skeleton, this method is used.
     */
    public static File getSkeleton( String skelName ) {
    	// The file's existence is not checked. With the default directory this gives
    	// "skeletons/putcons.skl", resolved against the working directory.
    	return new File( skeletonDir + "/" + skelName );
    }


}
