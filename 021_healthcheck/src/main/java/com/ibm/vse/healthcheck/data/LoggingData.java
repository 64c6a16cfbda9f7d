/*
 * Runs the BSSDMFST job through POWER and reads its output for a return code and the partition
 * where DMF is active. When the return code is 0, it asks the console for the name of the logging
 * VSAM cluster, builds a 40-field record map over that cluster and selects records with a filter.
 * Each selected record comes back through the listAdded callback, which turns it into a LogEntry,
 * appends it and counts warnings. LogEntry can also be written as a backslash-separated line and
 * read back, which is how setLogEntry refills the list by index.
 */
package com.ibm.vse.healthcheck.data;

import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSEConsoleMessage;
import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamField;
import com.ibm.vse.connector.VSEVsamFilter;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.resource.ResourceException;

/**
 * The command BSSDMFST returns a complete "Security Log Entry"
 * receives and stores all log entries from BSSDMFST command
 */
public class LoggingData extends CommandData implements UseableCommandData, VSEResourceListener
{
	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2009    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";	
	
	//If BSSDMFST is activ
	private int bssdmfstReturnCode;
	/**
	 * Partition name taken from the "DMF IS ACTIVE IN PARTITION" line; findCluster puts it
	 * unquoted into its regular expressions and into the MSG command.
	 */
	private String bssdmfstPartition;

	//Vector of LogEntr
	private Vector logEntrys=new Vector();

	/**
	 * Number of entries whose isWarning returned true while listAdded ran; reset together with the
	 * list.
	 */
	private int criticalCount;

	/**
	 * This is a vsamMap, which was selected from the VSESESP User Catalog.
	 */
	private VSEVsamMap vsamMapLogging;

	/**
	 * Shared helper that every LogEntry of this object uses to judge warnings and to build
	 * authority, reason and qualifier texts.
	 */
	private VSAMStringData vdata;

	/**
	 * Dotted three-part cluster name found by findCluster; both the record map and the cluster
	 * object are opened under this name.
	 */
	private String vsamCluster;


	public LoggingData()
	{
		if( vdata == null ) vdata = new VSAMStringData();
	}

	/**
	 * Slots padded by setLogEntry stay null until set, so reading one throws NullPointerException.
	 */
	public String getLogEntry( int index )
	{
		return ((LogEntry) logEntrys.get( index )).toString();
	}

	public int getLogEntryCount()
	{
		return logEntrys.size();
	}

	public int getCriticalCount()
	{
		return criticalCount;
	}

	public int getBssdmfstReturnCode()
	{
		return bssdmfstReturnCode;
	}

	/**
	 * Grows the list with null slots so index i exists: with size 2 and i = 4 the size becomes 5
	 * and slots 2 and 3 hold null.
	 */
	public void setLogEntry( String entry, int i )
	{
		if( logEntrys.size() <= i ) logEntrys.setSize( i + 1 );
		logEntrys.set( i, new LogEntry( entry ) );
	}

	public void setBssdmfstReturnCode( String code )
	{
		// A non-numeric code throws NumberFormatException and leaves the old value.
		bssdmfstReturnCode = Integer.parseInt( code );
	}

	public void setCriticalCount( int count )
	{
		criticalCount = count;
	}

	/**
	 * An IOException or ResourceException while building or running the job returns with filled
	 * false. After parsing, filled is true even for a nonzero return code; fetchRecords can set it
	 * back to false.
	 */
	public void refresh( VSESystem system )
	{
		filled = false;

		Vector vOutput = new Vector();

		VSEPower power = system.getVSEPower();
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		PrintWriter job = new PrintWriter( bao );

		// The skeleton path is relative, so it resolves against the working directory of the
		// process.
		SkeletonParser sp = new SkeletonParser( new File( "skeletons/bssdmfst.skl" ) );

		Properties vars = new Properties();
		vars.setProperty( "JOBCLASS", jobClass );
		vars.setProperty( "LSTCLASS", lstClass );
		vars.setProperty( "PWRPWD", powerPwd );
		sp.setVariables( vars );

		try
		{
			sp.process( job );
			// Closing flushes the PrintWriter into the byte buffer; without it buffered job text
			// could be missing from toByteArray.
			job.close();

			DataInputStream jin = new DataInputStream(
				new ByteArrayInputStream( bao.toByteArray() ) );
			GetCons dest = new GetCons();
			power.executeJob( jin, dest );
			vOutput = dest.getAllLines();

			parseOutputBSSDMFST( vOutput );
		}
		catch( IOException e )
		{
			e.printStackTrace();
			return;
		}
		catch( ResourceException e )
		{
			e.printStackTrace();
			return;
		}
		filled = true;
		if( bssdmfstReturnCode == 0 )
		{
			//get Log entrys
			fetchRecords( system );
		}
		return;
	}

	private void fetchRecords( VSESystem system )
	{
		// When no cluster name is found the method returns before clearing, so the previous
		// entries and count stay.
		if (! findCluster(system) )
			return;
		
		//Create a map which returns all entrys form the cluster form BSTCNTLFILE
		createBstcntlFileMapResource( system );

		// The list and critical count are reset only after a cluster was found, so a failed
		// lookup keeps the previous entries and count.
		logEntrys.clear();
		criticalCount = 0;

		//retrive records form logging filen
		try
		{
			//Create a cluster for the loggingfilen which now is on thedefined f
			VSEVsamCluster cluster = new VSEVsamCluster(
				system,
				"VSESP.USER.CATALOG",
				vsamCluster );
			// The listener must be registered before selectRecords, because the records reach
			// listAdded through it.
			cluster.addVSEResourceListener( this );

			// The filter works on field 3 of the map built above, which is RTY at offset 5.
			VSEVsamFilter filter = new VSEVsamFilter(
				system,
				vsamMapLogging.getField( 3 ),
				(byte) 80,
				1 );

			Vector vFilter = new Vector();
			vFilter.addElement( filter );

			cluster.selectRecords( vsamMapLogging, vFilter );
		} catch (Exception e)
		{
			e.printStackTrace();
			filled = false;
		}
	}

	/**
	 * First lists outstanding replies; for each DFHDF0000 prompt of the DMF partition it answers
	 * DISPLAY and returns the first dotted name in the response. If such a prompt existed but gave
	 * no name, it returns false without the second route. Otherwise it sends a MSG DISPLAY to the
	 * partition, answers any prompt with its bare number and takes the last dotted name found in
	 * those messages.
	 */
	private boolean findCluster(VSESystem system)
	{
		VSEConsole cons = new VSEConsole(system);

		try {
			//check the opended waits for reply strings for the logging syslog
			Vector vReplid = cons.execute( "replid", null, null, 10 );
			boolean replidWasOpen = false;
			for( int i = 0; i < vReplid.size(); i++ )
			{
				String message = ((VSEConsoleMessage) vReplid.get(i)).getMessage();
				if( message.contains( "DFHDF0000 Please enter reply" ) )
				{
					// Example: partition F2 and message text "F2-0012" give group "0012", Integer
					// 12 and the command "12 DISPLAY"; leading zeros drop out.
					Matcher m = Pattern.compile(bssdmfstPartition+"-(\\d\\d\\d\\d)").matcher(
						message );
					if( !m.find() )
						continue;
					replidWasOpen = true;
					Integer promptNumber = Integer.valueOf( m.group( 1 ) );
					Vector vReplyCommand = cons.execute( promptNumber + " DISPLAY", null,
						null, 10 );
					
					for( int j = 0; j < vReplyCommand.size(); j++ )
					{
						// Matches three runs of word characters joined by dots, such as X.Y.Z; the
						// first match in the response wins.
						Matcher m2 = Pattern.compile("(\\w+\\.\\w+\\.\\w+)").matcher(
							((VSEConsoleMessage) vReplyCommand.get(j)).getMessage() );
						if( m2.find() )
						{
							vsamCluster = m2.group( 1 );
							return true;
						}
					}
				}
			}
			boolean clusterFound = false;
			if( replidWasOpen )
				return false;
			//if not DFH0000 is open search for logname 
			String cmd = "MSG " + bssdmfstPartition + ",DATA=DISPLAY"; 
			Vector vNoReplyCmd = cons.execute( cmd, null, null, 10 );
			for( int i = 0; i < vNoReplyCmd.size(); i++ )
			{
				String message = ((VSEConsoleMessage) vNoReplyCmd.get(i)).getMessage();
				if( message.contains( "DFHDF0000 Please enter reply" ) )
				{
					Matcher m = Pattern.compile(bssdmfstPartition+"-(\\d\\d\\d\\d)").matcher(
						message );
					if( !m.find() )
						continue;
					Integer replyNumber = Integer.valueOf( m.group( 1 ) );
					cons.execute( replyNumber.toString(), null, null, 10 );
				}
				// Every message is scanned, prompt or not, so a later dotted name overwrites an
				// earlier one.
				Matcher m2 = Pattern.compile("(\\w+\\.\\w+\\.\\w+)").matcher(
					message );
				if( m2.find() )
				{
					clusterFound = true;
					vsamCluster = m2.group( 1 );
				}
				
			}
			return clusterFound;
		} catch (ResourceException e1)
		{
			e1.printStackTrace();
			return false;
		} catch (IOException e1)
		{
			e1.printStackTrace();
			return false;
		}		
	}

	/**
	 * Parses the output vector of BSSDMFST
	 * and finds the max-return-code
	 *
	 * @param vOutput contains the output form BSSDMFST
	 */
	private void parseOutputBSSDMFST( Vector vOutput )
	{
		// Lines are read in order. A PROGRAM NOT FOUND line sets -1 and stops, a DMF partition
		// line stops the scan, and a return code line seen earlier overwrites any before it.
		// Without either stop line the whole output is read and the partition keeps its earlier
		// value.
		for( int i = 0; i < vOutput.size(); i++ )
		{
			if( ((String) vOutput.elementAt( i )).contains( "MAX.RETURN CODE" ) )
			{
				Matcher m = Pattern.compile( "MAX.RETURN CODE=(\\d\\d\\d\\d)" ).matcher(
					(String) vOutput.elementAt( i ) );
				m.find();
				bssdmfstReturnCode = new Integer( m.group( 1 ) ).intValue();
			}
			else if( ((String) vOutput.elementAt( i )).contains(
				"PROGRAM NOT FOUND." ) )
			{
				bssdmfstReturnCode = -1;
				return;
			}
			else if( ((String) vOutput.elementAt( i )).contains(
				"DMF IS ACTIVE IN PARTITION" ) )
			{
				Matcher m = Pattern.compile( "DMF IS ACTIVE IN PARTITION (\\w+)" )
					.matcher( (String) vOutput.elementAt( i ) );
				m.find();
				bssdmfstPartition = new String( m.group( 1 ) );
				return;
			}
		}
	}

	/**
	 * Returns "BSM Security Data - Logging"
	 */
	public String returnStatusText()
	{
		return "BSM Security Data - Logging";
	}

	/**
	 * Adds a logEntry to the vector logEntrys
	 */
	public void addLogEntry( LogEntry le )
	{
		logEntrys.add( le );
	}

	/**
	 * Returns a vector whit all LogEntr
	 *
	 * @return Vector
	 */
	public Vector listLogEntrys()
	{
		// Returns the list object itself, so changes the caller makes show in this object.
		return logEntrys;
	}

	/**
	 * Sets up recordMap for BSTCNTLFILE
	 */
	private void createBstcntlFileMapResource( VSESystem system )
	{
		try
		{
			vsamMapLogging = new VSEVsamMap(
				system,
				"VSESP.USER.CATALOG",
				vsamCluster,
				"loggingMap",
				true );
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// types
		int us = 3;
		// The type codes are passed to VSEVsamField as they are.
		int s = 4;
		int str = 2;
		int b = 1;
		int p = 5;
		int uz = 8;
		int z = 6;
		// names
		String[] fields = { "LEN", "SEG", "FLG", "RTY", "TME", "DTE", "SID",
			"DES", "EVT", "EVQ", "USR", "GRP", "REL", "CNT", "ATH", "REA",
			"TLV", "ERR", "TRM", "JBN", "RST", "RSD", "UID", "VER", "RE2", "VRM",
			"SEC", "RL2", "CT2", "AU2", "RSV", "type", "length", "data", "data2",
			"data3", "data4", "data5", "data6", "data7" };
		int[] types = { us, us, us, us, us, us, str, us, us, us, str, str, us, us,
			us, us, us, us, str, str, us, us, str, us, us, str, str, us, us, us, us,
			us, us, z, us, s, b, p, uz, str };
		// sizes
		int[] lengths = { 2, 2, 1, 1, 4, 4, 4, 2, 1, 1, 8, 8, 2,
			2, 1, 1, 1, 1, 8, 8, 4, 4, 8, 1, 1, 4, 8, 2, 2, 1, 1, 1, 1,
			255, 255, 255, 255, 255, 255, 255 };
		// offsets
		int[] offsets = { 0, 2, 4, 5, 6, 10, 14, 18, 20, 21, 22, 30, 38, 40, 42, 43, 44,
			45, 46, 54, 62, 66, 70, 78, 79, 80, 84, 92, 94, 96, 97, 98, 99, 100, 100, 100, 100,
			100, 100, 100 };
		try
		{
			for( int i = 0; i < fields.length; i++ )
			{
				VSEVsamField dataField =
					new VSEVsamField( system, fields[i], types[i], lengths[i], offsets[i] );
				vsamMapLogging.addField( dataField );
			} // end for
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Adds an instance of LogEntry for each log-file-entry
	 */
	public void listAdded( VSEResourceEvent event )
	{
		// Field indexes follow the map order: 4 TME, 5 DTE, 7 DES, 8 EVT, 9 EVQ, 10 USR, 11 GRP,
		// 13 CNT, 14 ATH, 15 REA, 17 ERR, 19 JBN, 24 RE2, 29 AU2, 31 type, 32 length, 36 data4.
		VSEResource resource = event.getData();
		if( resource instanceof VSEVsamRecord )
		{
			try
			{
				VSEVsamRecord rec = (VSEVsamRecord) resource;
				if( rec == null )
				{
					return;
				}

				LogEntry le = new LogEntry();

				int time = ((Integer) rec.getField( 4 )).intValue();
				int date = ((Integer) rec.getField( 5 )).intValue();
				le.setTimestamp( date, time );

				short description = ((Short) rec.getField( 7 )).shortValue();
				le.setDescription( description );

				Byte eventCode = (Byte) rec.getField( 8 );
				le.eventCode = eventCode.intValue();

				Byte eventQualifier = (Byte) rec.getField( 9 );
				le.eventQualifier = eventQualifier.intValue();

				String userName = (String) rec.getField( 10 );
				le.userID = userName;

				String groupName = (String) rec.getField( 11 );
				le.group = groupName;

				// Only the low byte of CNT is kept and it is signed: 0x0102 gives 2 and 200 gives
				// -56, and a negative count runs the loop zero times.
				short count = (short) ((Short) rec.getField( 13 )).byteValue();

				byte authority = ((Byte) rec.getField( 14 )).byteValue();
				byte authority2 = ((Byte) rec.getField( 29 )).byteValue();
				le.setAuthority( authority, authority2 );

				byte reason = ((Byte) rec.getField( 15 )).byteValue();
				byte reason2 = ((Byte) rec.getField( 24 )).byteValue();
				le.setReason( reason, reason2 );

				byte error = ((Byte) rec.getField( 17 )).byteValue();
				le.setError( error );

				String jobName = (String) rec.getField( 19 );
				le.jobName = jobName;

			//// Relocated data
				//helper variables
				int relocType = ((Byte) rec.getField( 31 )).intValue();
				// The first section's type and length come from bytes 98 and 99, so its data
				// starts at index 0 of relocData, which begins at offset 100.
				int relocLength = ((Byte) rec.getField( 32 )).intValue();
				byte[] relocData = (byte[]) rec.getField( 36 );
				int prevRelocStart;
				int relocStart = 0;
				StringBuffer relocString = new StringBuffer();
				for( int relocNum = 0; relocNum < count; relocNum++ )
				{

					// Types not listed add nothing to the text but still advance to the next
					// section.
					switch (relocType)
					{
						case 1: //res-name
							relocString.append( "Ressource Name: " +
								dataToString( relocData, relocStart, relocLength ) + "\n" );
							break;
						case 3: //authority requested
							relocString.append( "Authority requested: " );
							relocString.append(
								vdata.getAuthorityString( relocData[relocStart] ) ) ;
							relocString.append( ", " );
							break;
						case 4: //authority allowed
							relocString.append( "Authority allowed: " );
							relocString.append(
								vdata.getAuthorityString( relocData[relocStart] ) ) ;
							relocString.append( ", " );
							break;
						case 15: //Volume Serial
							relocString.append( "Volume Serial: " +
								dataToString( relocData, relocStart, relocLength ) + ", " );
							break;
						case 17: //Class Name
							relocString.append( "Class Name: " +
								dataToString( relocData, relocStart, relocLength ) + ", " );
							break;
						case 20: //Application Name
							relocString.append( "Application name: " +
								dataToString( relocData, relocStart, relocLength ) + ", " );
							break;
						case 33: //Processing flags
							relocString.append( "Processing flags: " + relocData[relocStart] +
								", " );
							break;
						case 49: //user name from ACEE
							relocString.append( "User name from ACCE: " +
								dataToString( relocData, relocStart, relocLength ) + ", " );
							break;
					}

					prevRelocStart = relocStart;
					try
					{
						// Each following section puts its type and length bytes right after the
						// previous data. Example: type 1 with length 8 at start 0 uses bytes 0 to
						// 7, reads the next type at 8 and length at 9, and its data starts at 10.
						// Bytes are signed, so a length above 127 comes out negative.
						relocStart = prevRelocStart + relocLength + 2;
						relocType = relocData[prevRelocStart + relocLength];
						relocLength = relocData[prevRelocStart + relocLength + 1];
					} catch (Exception e)
					{
						System.out.println( "relocData = [" + new String( relocData ) + "]" );
						System.out.println( "  prevRelocStart = " + prevRelocStart );
						System.out.println( "  relocLengtht = " + relocLength );
					}

				}
				// Drops exactly one character: the newline after a resource name or the space of a
				// trailing ", ".
				if( relocString.length() != 0 )
					relocString.delete( relocString.length() - 1, relocString.length() );
				le.relocString = relocString.toString();
				addLogEntry( le );
				// isWarning is asked only after the entry is complete, since vdata judges the
				// whole entry.
				if( le.isWarning() )
					criticalCount++;
			}

			catch( ResourceException e )
			{
				e.printStackTrace();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Only listAdded acts; start and end of the list need no handling.
	 */
	public void listEnded( VSEResourceEvent event )
	{
	}

	public void listStarted( VSEResourceEvent event )
	{
	}

	/**
	 * Converts sub-data form a byte array which represents "EBCDIC" to ASCII
	 */
	public static String dataToString( byte[] data, int start, int length )
	{
		// Copies length bytes from start and decodes them with code page 037 (EBCDIC); trim
		// removes the padding blanks.
		byte[] data2 = new byte[length];
		System.arraycopy( data, start, data2, 0, length );
		try
		{
			return new String( data2, "cp037" ).trim();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return "Your JVM does not support EBCDIC-encoding";
		}

	}

	/**
	 * This represents a logged event
	 */
	public class LogEntry
	{
		private Calendar timestamp;
		private int date;
		private int time;
		private short description;
		private String userID;
		private String group;
		private String jobName;
		private int eventCode;
		private int eventQualifier;
		private byte reason;
		private byte reason2;
		private byte authority;
		private byte authority2;
		private byte error;
		/**
		 * Built by listAdded from the relocated sections; it may contain newlines.
		 */
		private String relocString;

		/**
		 * Generates a backslash-separated string.
		 * Only important data will be included
		 */
		public String toString()
		{
			// Writes 14 fields, each followed by a backslash, in the order the String constructor
			// reads them; a null field is written as the text "null".
			StringBuffer buf = new StringBuffer();
			buf.append( description + "\\" );
			buf.append( date + "\\" + time + "\\" );
			buf.append( userID + "\\" );
			buf.append( group + "\\" );
			buf.append( eventCode + "\\" );
			buf.append( eventQualifier + "\\" );
			buf.append( jobName + "\\" );
			buf.append( reason + "\\" + reason2 + "\\" );
			buf.append( authority + "\\" + authority2 + "\\" );
			buf.append( error + "\\" );
			buf.append( relocString + "\\" );
			return buf.toString();
		}

		public LogEntry()
		{
		}

		public LogEntry( String line )
		{
			// fields in the order written by toString()
			try
			{
				// split drops trailing empty strings, so an empty relocString gives 13 tokens,
				// which the length check below handles. A parse error is printed, and fields set
				// before it keep their values.
				String[] tokens = line.split( "\\\\" );
				description = Short.parseShort( tokens[0] );
				setTimestamp( Integer.parseInt( tokens[1] ),
					Integer.parseInt( tokens[2] ) );
				userID = tokens[3];
				group = tokens[4];
				eventCode = Integer.parseInt( tokens[5] );
				eventQualifier = Integer.parseInt( tokens[6] );
				jobName = tokens[7];
				reason = Byte.parseByte( tokens[8] );
				reason2 = Byte.parseByte( tokens[9] );
				authority = Byte.parseByte( tokens[10] );
				authority2 = Byte.parseByte( tokens[11] );
				error = Byte.parseByte( tokens[12] );
				if( tokens.length < 14 )
				{
					relocString = "";
				}
				else
				{
					relocString = tokens[13];
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return;
		}

		public boolean isWarning()
		{
			// LogEntry is an inner class, so it uses the vdata of the LoggingData that created it.
			return vdata.isWarning( this );
		}

		public void setTimestamp( int date, int time )
		{
			this.date = date;
			this.time = time;
			// Worked example: date 0x0109032F gives year digits 09 = 9, plus 2000 because a bit in
			// 0x0F000000 is set. The day digits of 0x032F are 032 = 32, so the date is January 1
			// plus 31 days. Without those high bits the year stays between 0 and 99.
			int year = date & 0xFF0000;
			year >>= 16;
			year = (year >> 4) * 10 + (year & 0xF);
			if( (date & 0xF000000) > 0 ) year += 2000;

			// Bits 4 to 15 hold three decimal digits of the day of year; the low four bits are not
			// used.
			int day = date & 0xFFF0;
			day >>= 4;
			day = (day >> 8) * 100 + ((day >> 4) & 0xF) * 10 + (day & 0xF);

			timestamp = Calendar.getInstance();
			timestamp.set( year, 0, 1, 0, 0, 0 );
			timestamp.set( Calendar.MILLISECOND, 0 ); //old timestamp had ms
			timestamp.add( Calendar.DAY_OF_YEAR, day - 1 );
			// time counts hundredths of a second: 12345 gives 123450 ms, i.e. 00:02:03.450 after
			// midnight of that day.
			timestamp.add( Calendar.MILLISECOND, time * 10 ); //old timestamp was in 1/100 sec
		}

		public String getTimeStamp()
		{
			// The single S prints milliseconds without padding, so 5 ms shows as ",5" and 450 ms
			// as ",450".
			DateFormat dfm = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss,S" );
			return dfm.format( timestamp.getTime() );
		}

		public String getUserID()
		{
			return userID;
		}

		public String getRelocString()
		{
			return relocString;
		}

		public Integer getEventCode()
		{
			return eventCode;
		}

		public Integer getEventQualifier()
		{
			return eventQualifier;
		}

		public void setAuthority( byte authority, byte authority2 )
		{
			this.authority = authority;
			this.authority2 = authority2;
		}

		public byte getAuthority()
		{
			return authority;
		}

		public byte getAuthority2()
		{
			return authority2;
		}

		public void setReason( byte reason, byte reason2 )
		{
			this.reason = reason;
			this.reason2 = reason2;
		}

		public byte getReason()
		{
			return reason;
		}

		public byte getReason2()
		{
			return reason2;
		}

		public void setDescription( short description )
		{
			this.description = description;
		}

		public void setError( byte error )
		{
			this.error = error;
		}

		public byte getError()
		{
			return error;
		}

		public String getEventQualifierString()
		{
			return vdata.getEventQualifierString( this );
		}

		public String getReasonString()
		{
			return vdata.getReasonString( this );
		}
	}
}
