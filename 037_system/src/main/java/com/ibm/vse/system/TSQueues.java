/*
 * Gathers temporary storage queue statistics. refresh sends a console MSG to the given partition,
 * with the transaction name as data. It then polls VSE/POWER list queue 2 for the newest entry of
 * the cicsJob job, reads that entry's lines, checks that they hold the statistics header, parses
 * them into TSQueue objects and deletes the entry. The class is its own listener:
 * getLatestListQueueEntry registers it on a VSEPowerQueue, so listAdded collects the listed
 * entries into vEntries and the highest number is picked from them. getTSQueues returns what the
 * last refresh parsed.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPowerEntry;
import com.ibm.vse.connector.VSEPowerQueue;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.TSQueue;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class TSQueues extends VSECommand implements VSEResourceListener {
	public final static String copyright_notice = 
		"Licensed Materials - Property of Sample Works (C) Copyright Sample Works Ltd. 2004"+
		"    All Rights Reserved. US Government Users Restricted Rights - Use, duplication"+
		" or disclosure restricted by GSA ADP Schedule Contract with Sample Works Ltd.";
	
	private String partition = "F2";
	/**
	 * Job name whose list-queue entries are scanned and read for the statistics.
	 */
	private String cicsJob = "HEALTHTS";
	private String transaction = "CHKT";
	private Vector vQueues = new Vector();
	/**
	 * Filled by listAdded while getLatestListQueueEntry lists the queue, and cleared at the start
	 * of each scan.
	 */
	private Vector vEntries = new Vector();

	public TSQueues( VSESystem system, String partition ) 
		throws ResourceException, IOException
	{
		this(system, partition, CONSMODE_VCS );
	}
	
	public TSQueues( VSESystem system, String partition, int consmode ) 
		throws ResourceException, IOException
	{
		setConsmode(consmode);
		this.system = system;
		this.partition = partition;
		// The fields are assigned before this check, but a failed check throws, so no object is
		// handed back.
		if( !isPartition( partition ) ) {
			throw new ResourceException("Invalid partition ID " + partition + " specified." );
		}
	}

	public void setTransactionName( String chktTransaction ) {
		this.transaction = chktTransaction;
	}
	
	public void refresh() throws ResourceException, IOException {
		int loopCtr = 1;
		int listQueueEntry = 0;
		
		int maxTries = 10;
		
		try {
			vOutput = consoleCommand("MSG " + partition + ",DATA=" + transaction);
			
			// find the correct list queue entry
			// that is the newest
			try {
				// Polls up to ten times. Each scan that finds no entry (number 0) sleeps 500 ms
				// and uses up one try, so the wait is at most about five seconds. Finding an entry
				// sets loopCtr to 0 and ends the loop. If every try comes back empty,
				// listQueueEntry stays 0 and is used as is below.
				do {
					listQueueEntry = getLatestListQueueEntry( cicsJob );
					if( listQueueEntry == 0 ) {
						Thread.sleep( 500 );
						maxTries--;
					} else {
						loopCtr = 0;
					}
				} while( loopCtr != 0 && maxTries > 0 );
			} catch( Exception e ) {
				// Restores the interrupt flag that Thread.sleep cleared, so code further up can
				// still see the interrupt after the exception is wrapped below.
				if( e instanceof InterruptedException ) {
					Thread.currentThread().interrupt();
				}
				throw e;
			}

			// the list queue has destination 2
			VSEPowerEntry listQueueOutput = new VSEPowerEntry( system, 2, cicsJob, listQueueEntry );
			GetCons gc = new GetCons();
			listQueueOutput.get( gc );
			Vector listQueueLines = gc.getAllLines();
			if( !outputIsCorrect( listQueueLines ) ) {
				throw new ResourceException("Output contains no TS queue statistic." );
			}
	
			// now parse the output
			vQueues.removeAllElements();
			parseDetails( listQueueLines );
			// The entry is deleted only after parsing has run; any earlier exception leaves it in
			// the queue.
			listQueueOutput.delete();
			
		} catch( Exception e ) {
			// Every failure in the block is rewrapped here, including the ResourceException from
			// the output check. Callers therefore see only this message with the original text
			// appended.
			throw new ResourceException("Cannot access list queue output.\nException was: "+ e.getMessage()+"\nProbably "+transaction+" transaction not defined." );
		}			
	}

	private int getLatestListQueueEntry( String job ) 
		throws IOException, ResourceException {
		// scan the list queue for the correct entry
		// a list added event is called
		VSEPowerQueue list = new VSEPowerQueue( system, 2 );
		vEntries.removeAllElements();
		list.addVSEResourceListener( this );
		// vEntries is read right after getEntryList returns, so the entries are expected to arrive
		// through listAdded during this call.
		list.getEntryList( job );
		list.removeVSEResourceListener( this );
		
		// Stays 0 when nothing is listed; otherwise it becomes the largest entry number, which is
		// taken as the newest.
		int highest = 0;
	
		// find the highest
		for( int i = 0; i < vEntries.size(); i++ )
		{
			VSEPowerEntry epe = (VSEPowerEntry)vEntries.elementAt(i);
			
			if( epe.getNumber() > highest )
				highest = epe.getNumber();
		}
	
		return highest;
	}
	
	private boolean outputIsCorrect( Vector output ) {
		// Accepts the output as soon as one upper-cased line has TS_QUEUE anywhere, plus HEXNAME
		// and ITEMS after its first character.
		for( int i = 0; i < output.size(); i++ ) {
			String line = ((String)output.elementAt( i )).toUpperCase();
			if( line.indexOf("TS_QUEUE") >= 0 &&
				line.indexOf("HEXNAME") > 0 &&
				line.indexOf("ITEMS") > 0 ) {
				return true;
			}
		}
		return false;
	}
	
	public Vector getTSQueues() 
	{
		// Returns the internal vector itself, not a copy, so the next refresh empties and refills
		// what the caller holds.
		return this.vQueues;
	}

	private void parseDetails( Vector listOutput ) 
	{
		String queueName = "";
		String queueHexName = "";
		int queueItems = -1;
		int queueUsedStorage = -1;
		String queueType = "";
		int queueMax = -1;
		int queueMin = -1;
		
		int tsqueue = 0;
		int hexname = 0;
		int items = 0;
		int used = 0;
		int type = 0;
		int max = 0;
		int min = 0;
		
		// The header line fixes each column's start offset, and each later line is cut between
		// consecutive offsets, with the last column running to the line end. Dashed lines are
		// skipped. Every other line becomes a TSQueue, including any line before the header while
		// the offsets are still 0.
		for( int i=0; i<listOutput.size(); i++ ) {
			String line = ((String)listOutput.elementAt(i)).toUpperCase();
	
			if( line.indexOf("TS_QUEUE") >= 0 && line.indexOf("HEXNAME") > 0 ) {
				tsqueue = line.indexOf("TS_QUEUE");
				hexname = line.indexOf("HEXNAME");
				items = line.indexOf("ITEMS");
				used = line.indexOf("USED STORAGE");
				type = line.indexOf("MAIN/AUX");
				max = line.indexOf("MAX.LENGTH");
				min = line.indexOf("MIN.LENGTH");
			} else if( line.indexOf("----") >= 0 ) {
				continue;
			} else {
				// Each column is parsed in its own try, so a short or malformed line still yields
				// a queue, with "?" or -1 only in the fields that failed.
				try {
					queueName = line.substring( tsqueue, hexname ).trim();
				} catch( Exception e ) {
					queueName = "?";
				}
				try {
					queueHexName = line.substring( hexname, items ).trim();
				} catch( Exception e ) {
					queueHexName = "?";
				}
				try {
					// Numbers use '.' as the thousands separator, so "1.024" becomes 1024.
					queueItems = convertInt(line.substring(items, used).trim(), '.' );
				} catch( Exception e ) {
					queueItems = -1;
				}
				try {
					queueUsedStorage = convertInt(line.substring(used, type).trim(), '.');
				} catch( Exception e ) {
					queueUsedStorage = -1;
				}
				try {
					queueType = line.substring(type, max).trim();
				} catch( Exception e ) {
					queueType = "?";
				}
				try {
					queueMax = convertInt(line.substring(max, min).trim(), '.');
				} catch( Exception e ) {
					queueMax = -1;
				}
				try {
					queueMin = convertInt(line.substring(min).trim(), '.');
				} catch( Exception e ) {
					queueMin = -1;
				}
					
				TSQueue q = new TSQueue( queueName, queueHexName, queueItems, queueUsedStorage, queueType, queueMax, queueMin ); 
				vQueues.addElement( q );
			}
		}
	}

	public void listStarted(VSEResourceEvent e) {}

	public void listAdded(VSEResourceEvent e) {
		VSEResource res = e.getData();
		// Only VSEPowerEntry results are kept; other resource types are ignored.
		if( res instanceof VSEPowerEntry ) {
			VSEPowerEntry entry = (VSEPowerEntry)res;
			vEntries.addElement( entry );
		}		
	}

	public void listEnded(VSEResourceEvent e) {}
}
