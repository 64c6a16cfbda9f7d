/*
 * Implements the POWER script functions. execute maps each case-insensitive function name to a
 * handler. Each handler checks its argument count (reporting script error 35 when it is wrong),
 * resolves its arguments through the parent script, calls the host through VSESystem,
 * VSEPowerEntry or VSEPowerQueue, and stores a status in its last argument. Host exceptions are
 * caught and turned into that status by ScriptError.handleException. Entries are named as
 * NAME.NUMBER[SUFFIX]: getPowerEntry parses this form, and the put and list handlers produce it.
 * Every handler goes through getScript, so setScript must be called before execute.
 */
package com.ibm.vse.script.interpreter.functions;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.script.interpreter.HostErrorException;
import com.ibm.vse.script.interpreter.ScriptError;
import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.script.interpreter.Variable;

import java.util.Vector;

/**
* Provides POWER related functionality for the VSE scripts
*/
public class PowerUtils implements ScriptFunction
{
	public static final String copyright_notice="Licensed Materials - Property of Example 5686-CF7 "+
		"(C) Copyright Example Corp. 2004    All Rights Reserved. US Government "+
		"Users Restricted Rights - Use, duplication or disclosure restricted "+
		"by GSA ADP Schedule Contract with Example Corp.";
	
	// Parent Script
	VSEScript esParent=null;
	
	// power related functions
	private static final String functions[] = 
	{
		"EXECUTEPOWERJOB",
		"LISTPOWERQUEUE",
		
		"GETPOWERQUEUEENTRY",
		"GETPOWERQUEUEENTRYASA",
		
		"PUTPOWERQUEUEENTRY",
		"PUTPOWERQUEUEENTRYASA",
		
		"DELETEPOWERQUEUEENTRY",
		"CANCELPOWERQUEUEENTRY",
		"RELEASEPOWERJOB",
		
		"GETPOWERENTRYPROPERTIES",
		"SETPOWERENTRYPROPERTIES",
	};
		
	// function implementation
	
	public void setScript( VSEScript parent )
	{
		esParent = parent;
	}
	
	public VSEScript getScript()
	{
		return esParent;
	}

	/**
	* Returns all functions that this class provides
	*/
	
	public String[] getFunctions()
	{
		// Returns the shared static array itself, so changing an element alters the name list for
		// every instance.
		return functions;
	}
	
	/**
	* Executes the desired script function
	* 
	* @param name	name of the function to call
	* @param parms	vector with all parameters for the function to call
	*/
	
	public void execute( String name, Vector parms )
	{
		// determine the function and execute the appropriate function
		
		if( name.equalsIgnoreCase( "EXECUTEPOWERJOB" ) )
			func_EXECUTEPOWERJOB( parms );
		else if( name.equalsIgnoreCase( "LISTPOWERQUEUE" ) )
			func_LISTPOWERQUEUE( parms );
		else if( name.equalsIgnoreCase( "GETPOWERQUEUEENTRY" ) )
			func_GETPOWERQUEUEENTRY( parms );
		else if( name.equalsIgnoreCase( "GETPOWERQUEUEENTRYASA" ) )
			func_GETPOWERQUEUEENTRYASA( parms );
		else if( name.equalsIgnoreCase( "PUTPOWERQUEUEENTRY" ) )
			func_PUTPOWERQUEUEENTRY( parms );
		else if( name.equalsIgnoreCase( "PUTPOWERQUEUEENTRYASA" ) )
			func_PUTPOWERQUEUEENTRYASA( parms );
		else if( name.equalsIgnoreCase( "DELETEPOWERQUEUEENTRY" ) )
			func_DELETEPOWERQUEUEENTRY( parms, 1 );
		else if( name.equalsIgnoreCase( "CANCELPOWERQUEUEENTRY" ) )
			func_DELETEPOWERQUEUEENTRY( parms, 2 );
		else if( name.equalsIgnoreCase( "RELEASEPOWERJOB" ) )
			func_DELETEPOWERQUEUEENTRY( parms, 3 );
		else if( name.equalsIgnoreCase( "GETPOWERENTRYPROPERTIES" ) )
			func_POWERENTRYPROPERTIES( parms, false );
		else if( name.equalsIgnoreCase( "SETPOWERENTRYPROPERTIES" ) )
			func_POWERENTRYPROPERTIES( parms, true );

	}
	
	// getPOWERENTRYPROPERTIES or setPOWERENTRYPROPERTIES were requested
	
	protected void func_POWERENTRYPROPERTIES( Vector vParms, boolean bSet )
	{
		// check parameters
		
		if( vParms.size() != 6 )
			ScriptError.occured( 35 );

		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		// Argument order is host, queue, entry name, property-name array, property-value array and
		// status variable; the host is read just above.
		String sQueue = (String)getScript().getAsString( vParms.elementAt( 1 ) );
			
		String sName = (String)getScript().getAsString( vParms.elementAt( 2 ) );
		
		// The two arrays are parallel: index i of vvValues holds the value of the property named
		// at index i of vvNames.
		Variable vvNames = (Variable)getScript().getAsVariable( vParms.elementAt( 3 ) );
		Variable vvValues= (Variable)getScript().getAsVariable( vParms.elementAt( 4 ) );
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( 5 ) );

		// The type checks on the status and on both arrays run before any host access.
		svStatus.checkInt();
		vvNames.checkString();
		vvValues.checkString();
		
		// Only a set needs matching lengths; a get fills vvValues by the indexes of vvNames, so 3
		// names produce values at indexes 0 to 2.
		if( bSet && vvNames.getSize() != vvValues.getSize() )
			ScriptError.occured( 35 );

		// On a get, the value array is reset before it is filled index by index.
		if( !bSet )
			vvValues.resetVariable();
			
		// 0 means success; any caught exception replaces it with the code from
		// ScriptError.handleException.
		int iRet=0;
		
		try
		{
			// A malformed name, an unknown queue or a host failure throws here, so no property in
			// the loop is handled.
			VSEPowerEntry ent=getPowerEntry( sHost, sName, getPowerQueueID( sQueue ) );
			
			for( int iVar=0; iVar < vvNames.getSize(); iVar++ ) 
			{
				String sVName = (String)( vvNames.getValue( iVar ) );
				// Names are trimmed and upper-cased, so " disp " and "DISP" both select the
				// disposition.
				sVName = sVName.trim().toUpperCase();
				
				String sVValue=null;
				
				// Values are read only on a set; on a get sVValue stays null and is not used.
				if( bSet )
					sVValue = ((String)( vvValues.getValue( iVar ) )).trim();
				
				// variable names
				
				if( sVName.equals( "DISP" ) )
				{
					if( bSet )
					{
						// DISP, CLASS and SYSID take only the first character of the trimmed
						// value, so "Kxyz" sets K; an empty value makes charAt throw, and the
						// catch turns that into the status.
						ent.setDisposition( sVValue.charAt( 0 ) );
					}
					else
						vvValues.setValue( (new Character(ent.getDisposition())).toString(), iVar );
				}
				else if( sVName.equals( "CLASS" ) )
				{
					if( bSet )
					{
						ent.setPowerClass( sVValue.charAt( 0 ) );
					}
					else
						vvValues.setValue( (new Character(ent.getPowerClass() ) ).toString(), iVar );
				}
				else if( sVName.equals( "PRI" ) )
				{
					if( bSet )
					{
						// PRI and COPY are parsed as decimal integers; a non-numeric value throws
						// NumberFormatException, which is mapped to the status below.
						ent.setPriority( Integer.parseInt( sVValue ) );
					}
					else
						vvValues.setValue( (new Integer( ent.getPriority())).toString(), iVar );
				}
				else if( sVName.equals( "USER" ) )
				{
					if( bSet )
					{
						// USER and NODE are set and read through differently named entry methods:
						// setUserName with getTargetUser, and setDestinationNode with
						// getTargetNode.
						ent.setUserName( sVValue );
					}
					else
						vvValues.setValue( ent.getTargetUser(), iVar );
				}
				else if( sVName.equals( "CMPACT" ) )
				{
					if( bSet )
					{
						ent.setCompactionTableName( sVValue );
					}
					else
						vvValues.setValue( ent.getCompactionTableName(), iVar );
				}
				else if( sVName.equals( "NODE" ) )
				{
					if( bSet )
					{
						ent.setDestinationNode( sVValue );
					}
					else
						vvValues.setValue( ent.getTargetNode(), iVar );
				}
				else if( sVName.equals( "DIST" ) )
				{
					if( bSet )
					{
						ent.setDistributionCode( sVValue );
					}
					else
						vvValues.setValue( ent.getDistributionCode(), iVar );
				}
				else if( sVName.equals( "FNO" ) )
				{
					if( bSet )
					{
						ent.setFormularID( sVValue );
					}
					else
						vvValues.setValue( ent.getFormularID(), iVar );
				}
				else if( sVName.equals( "COPY" ) )
				{
					if( bSet )
					{
						ent.setNumberOfCopies( Integer.parseInt( sVValue ) );
					}
					else
						vvValues.setValue( (new Integer(ent.getNumberOfCopies())).toString(), iVar );
				}
				else if( sVName.equals( "SYSID" ) )
				{
					if( bSet )
					{
						ent.setSystemID( sVValue.charAt( 0 ) );
					}
					else
						vvValues.setValue( ( new Character(ent.getSystemID())).toString(), iVar );
				}
				else if( !bSet && sVName.equals( "FUSER" ) )
				{
					// FUSER, FNODE, UINF, CARDS, PAGES and RECORDS are get-only; naming one of
					// them on a set falls through to the unknown-property HostErrorException, code
					// 22.
					vvValues.setValue( ent.getOriginUser(), iVar );
				}
				else if( !bSet && sVName.equals( "FNODE" ) )
				{
					vvValues.setValue( ent.getOriginNode(), iVar );
				}
				else if( !bSet && sVName.equals( "UINF" ) )
				{
					vvValues.setValue( ent.getUserInfo(), iVar );
				}
				else if( !bSet && sVName.equals( "CARDS" ) )
				{
					vvValues.setValue( (new Integer(ent.getNumberOfCardsSpooled())).toString(), iVar );
				}
				else if( !bSet && sVName.equals( "PAGES" ) )
				{
					vvValues.setValue( (new Integer(ent.getNumberOfPagesSpooled())).toString(), iVar );
				}
				else if( !bSet && sVName.equals( "RECORDS" ) )
				{
					vvValues.setValue( (new Integer(ent.getNumberOfRecordsSpooled())).toString(), iVar );
				}
				else
					throw new HostErrorException( 22, "unknown property name in GET/SET entry property" );
			}
		}
		catch( Exception e)
		{
			// When a property in the loop fails, the lower indexes were already processed and the
			// later ones are skipped.
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// deletePOWERQUEUEENTRY, cancelPOWERQUEUEENTRY or releasePOWERJOB were requested
	
	protected void func_DELETEPOWERQUEUEENTRY( Vector vParms, int iAction )
	{
		// check parameters
		
		if( iAction != 3 )
		{
			// Delete (1) and cancel (2) take host, queue, name and status; release (3) has no
			// queue argument, so it takes 3.
			if( vParms.size() != 4 )
				ScriptError.occured( 35 );
		}
		else if( vParms.size() != 3 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		// iParmAdv lets one code path read both layouts: with 4 arguments the name is at index 2
		// and the status at 3, with 3 arguments they are at 1 and 2.
		int iParmAdv=1;
		String sQueue=null;
		
		if( vParms.size() == 4 )
			sQueue = (String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) );
			
		String sName = (String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) );
		
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( iParmAdv++ ) );

		svStatus.checkInt();
		
		int iRet=0;
		
		try
		{
			// determine queue id, releasing always works on the reader queue
			
			int iQueueID=VSEPowerEntry.QUEUE_READER;
			
			// With 3 arguments no queue was given, so the reader-queue default stays.
			if( vParms.size() != 3 )
				iQueueID=getPowerQueueID( sQueue );

			VSEPowerEntry ent=getPowerEntry( sHost, sName, iQueueID );
			
			// iAction comes from execute: 1 deletes, 2 cancels and 3 releases the entry.
			if( iAction == 1 )
				ent.delete();
			else if( iAction == 2 )
				ent.cancel();
			else if( iAction == 3 )
				ent.release();
		}
		catch( Exception e)
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// putPOWERQUEUEENTRY was requested
	
	protected void func_PUTPOWERQUEUEENTRY( Vector vParms )
	{
		// check parameters
		
		if( vParms.size() != 5 && vParms.size() != 6 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		// Layout is host, queue, data array, optional entry name, entry-name output and status; 5
		// arguments omit the name and 6 include it.
		String sQueue = (String)getScript().getAsString( vParms.elementAt( 1 ) );
			
		Variable vData = (Variable)getScript().getAsVariable( vParms.elementAt( 2 ) );
					
		// Reading starts after the data array; with 6 arguments the output and the status each
		// move one place right, so the status sits at index 5 instead of 4.
		int iParmAdv=3;
		String sName=null;
		
		if( vParms.size() == 6 )
			sName = (String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) );
		
		SimpleVariable svEntryName = (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( iParmAdv++ ) );
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( iParmAdv ) );

		svStatus.checkInt();
		vData.checkString();
		svEntryName.checkString();

		int iRet=0;
		
		try
		{
			// The host lookup sits inside the try, so a failure there becomes a status like any
			// other host error.
			VSESystem vsesys=getScript().getHostAccess().getVSESystem( sHost );
			int iQueueID=getPowerQueueID( sQueue );
			
			// Without a name argument, the entry is created under NONAME.
			if( sName == null )
				sName="NONAME";
				
			VSEPowerEntry ent = new VSEPowerEntry( vsesys, iQueueID, sName );

			JobInput inp= new JobInput( vData );

			// The default transfer format is the only difference from the ASA put handler below.
			ent.setTransferFormat( VSEPowerEntry.TRANSFER_DEFAULT );
			ent.put( inp );
			
			// The result uses the NAME.NUMBER[SUFFIX] form that getPowerEntry parses, so it can be
			// passed to the other functions: name PAYROLL, number 123 and suffix 2 give
			// PAYROLL.123[2], while suffix 0 gives PAYROLL.123.
			String sEntry = ent.getName()+"."+ent.getNumber();
			
			if( ent.getSuffix() > 0 )
				sEntry+="["+ent.getSuffix()+"]";
				
			svEntryName.setValue( sEntry );
		}
		catch( Exception e)
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// putPOWERQUEUEENTRYASA was requested
	
	protected void func_PUTPOWERQUEUEENTRYASA( Vector vParms )
	{
		// check parameters
		
		if( vParms.size() != 5 && vParms.size() != 6 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		String sQueue = (String)getScript().getAsString( vParms.elementAt( 1 ) );
			
		Variable vData = (Variable)getScript().getAsVariable( vParms.elementAt( 2 ) );
					
		int iParmAdv=3;
		String sName=null;
		
		if( vParms.size() == 6 )
			sName = (String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) );
		
		SimpleVariable svEntryName = (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( iParmAdv++ ) );
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( iParmAdv ) );

		svStatus.checkInt();
		vData.checkString();
		svEntryName.checkString();

		int iRet=0;
		
		try
		{
			VSESystem vsesys=getScript().getHostAccess().getVSESystem( sHost );
			int iQueueID=getPowerQueueID( sQueue );
			
			if( sName == null )
				sName="NONAME";
				
			VSEPowerEntry ent = new VSEPowerEntry( vsesys, iQueueID, sName );

			JobInput inp= new JobInput( vData );

			// ASA transfer format; apart from this line the handler matches the plain put.
			ent.setTransferFormat( VSEPowerEntry.TRANSFER_ASA );
			ent.put( inp );
			
			String sEntry = ent.getName()+"."+ent.getNumber();
			
			if( ent.getSuffix() > 0 )
				sEntry+="["+ent.getSuffix()+"]";
				
			svEntryName.setValue( sEntry );
		}
		catch( Exception e)
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// getPOWERQUEUEENTRY was requested
	
	protected void func_GETPOWERQUEUEENTRY( Vector vParms )
	{
		// check parameters
		
		if( vParms.size() != 5 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		// Exactly 5 arguments: host, queue, entry name, data output array and status.
		String sQueue = (String)getScript().getAsString( vParms.elementAt( 1 ) );
			
		String sName = (String)getScript().getAsString( vParms.elementAt( 2 ) );
		Variable vData = (Variable)getScript().getAsVariable( vParms.elementAt( 3 ) );
		
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( 4 ) );

		svStatus.checkInt();
		vData.checkString();
		// The output array is reset before the entry is read into it.
		vData.resetVariable();

		int iRet=0;
		
		try
		{
			VSEPowerEntry ent=getPowerEntry( sHost, sName, getPowerQueueID( sQueue ) );
			
			// Wraps the script array so that ent.get writes the entry's content into it.
			JobOutput out=new JobOutput( vData );
			
			ent.get( out );
		}
		catch( Exception e)
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// getPOWERQUEUEENTRYASA was requested
	
	protected void func_GETPOWERQUEUEENTRYASA( Vector vParms )
	{
		// check parameters
		
		if( vParms.size() != 5 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		String sQueue = (String)getScript().getAsString( vParms.elementAt( 1 ) );
			
		String sName = (String)getScript().getAsString( vParms.elementAt( 2 ) );
		Variable vData = (Variable)getScript().getAsVariable( vParms.elementAt( 3 ) );
		
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( 4 ) );

		svStatus.checkInt();
		vData.checkString();
		vData.resetVariable();

		int iRet=0;
		
		try
		{
			VSEPowerEntry ent=getPowerEntry( sHost, sName, getPowerQueueID( sQueue ) );
			
			JobOutput out=new JobOutput( vData );
			// Unlike the plain get, this switches the entry to ASA transfer format before reading;
			// the plain get leaves the format as the entry was built.
			ent.setTransferFormat( VSEPowerEntry.TRANSFER_ASA );
			ent.get( out );
		}
		catch( Exception e)
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// listPOWERQUEUE was requested
	
	protected void func_LISTPOWERQUEUE( Vector vParms )
	{
		// check parameters
		
		if( vParms.size() != 4 && vParms.size() != 7 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		// Either 4 arguments (host, queue, data and status) or 7, with name, logon and state
		// filters placed between the queue and the data.
		String sQueue = (String)getScript().getAsString( vParms.elementAt( 1 ) );
			
		String sName = null;
		String sLogon=null;
		// A NUL character stands for no state filter and is passed on only in the filtered call.
		char charStated='\0';
		
		int iParmAdv=2;
		
		if( vParms.size() == 7 )
		{
			sName = (String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) );
			sLogon = (String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) );
			// Only the first character of the state argument is used; an empty string throws
			// StringIndexOutOfBoundsException here, before the try block.
			charStated=((String)getScript().getAsString( vParms.elementAt( iParmAdv++ ) )).charAt( 0 );
		}
		
		// The data array is at index 2 with 4 arguments and at index 5 with 7.
		Variable vData = (Variable)getScript().getAsVariable( vParms.elementAt( iParmAdv++ ) );
		
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( iParmAdv ) );

		svStatus.checkInt();
		vData.checkString();
		
		vData.resetVariable();

		int iRet=0;
		
		try
		{
			VSESystem vsesys=getScript().getHostAccess().getVSESystem( sHost );
			int iID=getPowerQueueID( sQueue );
			
			VSEPowerQueue queue= new VSEPowerQueue( vsesys, iID );
			
			// The listener is added just before the list call and removed right after it, so it
			// gathers only the entries that this call reports.
			PwrEntryListener list= new PwrEntryListener();
			((VSEResource)queue).addVSEResourceListener( list );
			
			// sLogon is set only in the 7-argument case, so it picks the filtered list call.
			if( sLogon != null )
				queue.getEntryList( sName, sLogon, charStated );
			else
				queue.getEntryList();
				
			((VSEResource)queue).removeVSEResourceListener( list );
		
			Vector vEntries=list.getEntries();
			
			// Entry i of the listener's vector becomes element i of vData, written in the same
			// form as the name a put returns.
			for( int i=0; i < vEntries.size(); i++)
			{
				VSEPowerEntry entry = (VSEPowerEntry)( vEntries.elementAt( i ) );
				String sName2 = entry.getName()+"."+entry.getNumber();
				
				if( entry.getSuffix() > 0 )
					sName2+="["+entry.getSuffix()+"]";
				
				vData.setValue( sName2, i );
			}
		}
		catch( Exception e)
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}

	// executePOWERJOB was requested
	
	protected void func_EXECUTEPOWERJOB( Vector vParms )
	{

		// check parameters
		
		if( vParms.size() != 4 )
			ScriptError.occured( 35 );
			
		// determine parameters

		String sHost = (String)getScript().getAsString( vParms.elementAt( 0 ) );
		// Layout: host, job input array, output array and status, exactly 4 arguments.
		Variable vInput = (Variable)getScript().getAsVariable( vParms.elementAt( 1 ) );
		Variable vOutput = (Variable)getScript().getAsVariable( vParms.elementAt( 2 ) );
		
		SimpleVariable svStatus= (SimpleVariable)getScript().getAsSimpleVariable( vParms.elementAt( 3 ) );

		svStatus.checkInt();
		vInput.checkString();
		vOutput.checkString();
		
		// Only the output array is reset; the input array is passed as it is.
		vOutput.resetVariable();

		int iRet=0;
		
		try
		{
			VSESystem vsesys = getScript().getHostAccess().getVSESystem( sHost );

			// Both arrays are wrapped and handed to the system's POWER interface in one executeJob
			// call.
			JobInput inp=new JobInput( vInput );
			JobOutput out=new JobOutput( vOutput );
			
			vsesys.getVSEPower().executeJob( inp, out );
		}
		catch( Exception e )
		{
			iRet=ScriptError.handleException( e, getScript() );
		}
		
		// set status

		svStatus.setValue( new Integer( iRet ) );
	}
	
	// returns the right id for a power queue
	
	protected int getPowerQueueID( String sQueue ) throws HostErrorException
	{
		// A null or empty name gives code 20, and an unrecognized first letter gives code 21.
		if( sQueue == null || sQueue.length() == 0 )
			throw new HostErrorException( 20, "invalid POWER queue specified" );
			
		// Only the first letter counts, without regard to case: "list", "L" and "lst" all map to
		// the list queue, and both X and T select the transmit queue.
		if( sQueue.toUpperCase().startsWith("L") )
			return VSEPowerQueue.QUEUE_LIST;
		else if( sQueue.toUpperCase().startsWith("R") )
			return VSEPowerQueue.QUEUE_READER;
		else if( sQueue.toUpperCase().startsWith("P") )
			return VSEPowerQueue.QUEUE_PUNCH;
		else if( sQueue.toUpperCase().startsWith("I") )
			return VSEPowerQueue.QUEUE_INCREATION;
		else if( sQueue.toUpperCase().startsWith("X") || sQueue.toUpperCase().startsWith("T") )
			return VSEPowerQueue.QUEUE_TRANSMIT;
		else
			throw new HostErrorException( 21, "invalid POWER queue specified" );
	}
	
	// returns the POWER entry for a name of the form NAME.NUMBER[SUFFIX]

	private VSEPowerEntry getPowerEntry( String sHost, String sName, int iQueueID ) throws HostErrorException
	{
		// The system is looked up before the name is parsed, so a host failure is reported even
		// when the name is malformed.
		VSESystem system= getScript().getHostAccess().getVSESystem( sHost );

		// iSuffix stays 0 when there are no brackets; iNum is either overwritten by the parse
		// below or an exception is thrown.
		int iNum=-1;
		int iSuffix=0;
		
		// The name must contain a dot somewhere.
		if( sName.indexOf( "." ) == -1 )
			throw new HostErrorException( 20, "invalid format in POWER entry name" );
			
		int iss=sName.indexOf( "[" );
		int iss2=sName.indexOf( "]" );
		
		// Brackets must come as a pair; one without the other is a format error.
		if( iss != -1 && iss2 == -1 || iss == -1 && iss2 != -1 )
			throw new HostErrorException( 20, "invalid format in POWER entry name" );
			
		if( iss != -1 && iss2 != -1 )
		{
			// The text between the first [ and the first ] must parse as an integer, so
			// "JOB.12[3]" gives suffix 3; a parse failure is rethrown as code 20 with the parser's
			// message.
			String sSuffix=sName.substring( iss+1, iss2 );
			
			try
			{
				iSuffix=Integer.parseInt( sSuffix );
			}
			catch( Exception ex )
			{
				throw new HostErrorException( 20, ex.getMessage() );
			}
			
			// Everything from the first [ on is dropped, so "JOB.12[3]" becomes "JOB.12" for the
			// split below.
			sName=sName.substring( 0, sName.indexOf( "[" ) );
		}
			
		// The split is at the first dot: "JOB.12" gives entry JOB and number text 12, while
		// "A.B.7" gives number text "B.7", which then fails to parse.
		String sEntry=sName.substring( 0, sName.indexOf( "." ) );
		String sNum=sName.substring( sName.indexOf( "." )+1, sName.length() );
		
		try
		{
			iNum=Integer.parseInt( sNum );
		}
		catch( Exception ex )
		{
			throw new HostErrorException( 20, ex.getMessage() );
		}
		
		// For "JOB.12[3]" this returns an entry named JOB with number 12 and suffix 3 on the given
		// queue.
		return new VSEPowerEntry( system, iQueueID, sEntry, iNum, iSuffix );
	}

}
