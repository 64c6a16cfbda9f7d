package com.ibm.vse.navigator.plugin.compilehelper;

import com.ibm.vse.connector.VSEPlugin;
import com.ibm.vse.connector.VSESystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Represents the client side part of the CompileHelper plugin.
 * This class is used to exchange data with the server and synchronize
 * both parts.
 */
public class CompileHelperBean extends VSEPlugin {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** Flag for the jobname: use highest for this jobname */
	protected short USE_HIGHEST_NUMBER = -1;


	/** Job name to be searched in. */
	protected String jobName;
	/** Job number (may be -1 for highest). */
	protected short jobNumber;

	/** Vector with the keywords to search for (class keyword). */
	protected Vector keyWords;

	/** Established communication to plugin on the mainframe.*/
	private DataOutputStream outStream = null;

	/**
	 * Initialize this plugin.
	 * @param system The VSE system to communicate with.
	 */
	public CompileHelperBean(VSESystem system) {
		super(system);
		keyWords = new Vector();
	}


	// Communication methods:
	// override VSEPlugin methods:
	public int getRequestID() { return -2013265917; }
	public int getRequestFlags() { return  FLAG_CANCANCEL; }
	public int getResponseID() { return 1207959555; }

	/** Sends all request data to the mainframe. */
	public int sendRequestData(DataOutputStream stream) throws IOException
	{
		String name = jobName;

		// Request layout: 9-byte job name, 2-byte number, 4-byte keyword count, then 101 bytes per
		// keyword.
		int dataSize = 0;
		// The name is padded with NUL to exactly 9 characters, and longer names are cut, e.g.
		// "PAYJOB" gets 3 NULs.
		while (name.length() < 9)
			name = name + '\0'; // java strings are not null delimited
		if (name.length() > 9)
			name = name.substring(0, 9);
		stream.write(name.getBytes());
		stream.writeShort(jobNumber);

		stream.writeInt(keyWords.size());
		for (int i = 0; i < keyWords.size(); i++)
			dataSize += ((KeyWord)keyWords.elementAt(i)).sendData(stream);
		stream.flush();

		// Kept so cancelSearch can write its cancel byte on the same stream.
		outStream = stream;	// store the stream to cancel the operation if necessary

		// send data and calculate send size for statistics
		return 9+2+4 + dataSize;
		
		
	}

	/**
	 * Receives the response data from the mainframe.
	 * For the behavior in case of errors see abstract method described in
	 * CommunicationWorker.
	 */
	public int receiveResponseData(DataInputStream stream) throws IOException
	{
		if (stream == null)
			throw new IOException();

		int dataSize = 0;

		// Hits are read until one is marked invalid, which ends the response.
		while (true)
		{
			SearchHit hit = new SearchHit();
			dataSize += hit.receiveData(stream);
			if (hit.isInvalidHit())
				break;
			notifyListAdded(hit);
		} // while

		try {
			// Sends the cancel byte and clears the stored stream, so a later cancelSearch writes
			// nothing.
			cancelSearch();	// deassign, so I cannot interrupt anymore.
		} catch (Throwable th) {}

		return dataSize;
	} // receiveResponseData

	public int getRequestDataSize()
	{
		int dataSize = 0;
		for (int i = 0; i < keyWords.size(); i++)
			dataSize += ((KeyWord)keyWords.elementAt(i)).getDataSize();

		// Two keywords give 15 + 202 + 1 = 218 bytes. The extra byte is the one cancelSearch
		// writes.
		return 9+2+4 + dataSize + 1;	// include the event flag
	}

	/** Returns size of the response data in bytes, which is unknown.*/
	public int getResponseDataSize()
	{
		return SIZE_UNKNOWN;	// size unknown
	}

	/** Gets the String representation of this VSEWorker. */
	public String toString()
	{
		return vseSystem.toString() + " - CompileHelperBean ";
	}

	// pre-set-data:
	/**
	 * Stores the job to be searched in. Use executeSearch to start the search.
	 *
	 * @param name Job name.
	 * @param number Number of the job (-1 for highest).
	 */
	public void setJob(String name, int number)
	{
		jobName = name;
		// Any negative number maps to -1, the highest job.
		if (number < 0)
			jobNumber = USE_HIGHEST_NUMBER;
		else
			jobNumber = (short)number;
	}

	/**
	 * Starts the search process as defined before. Fires the listadded events.
	 * Blocks until search is done.
	 * @exception ResourceException Whenever something goes wrong on the VSE side
	 *  (eg. wrong parameters, permission violations etc).
	 * @exception IOException Whenever something goes wrong on the communication
	 *  channel.
	 */
	public void executeSearch() throws ResourceException, IOException
	{
		notifyListStarted();

		execute();		// blocks until finished.

		notifyListEnded();
	}

	/**
	 * Interrupts the search process. May return before communication has been
	 * interrupted.
	 * @exception ResourceException Whenever something goes wrong on the VSE side
	 *  (eg. wrong parameters, permission violations etc).
	 * @exception IOException Whenever something goes wrong on the communication
	 *  channel.
	 */
	public synchronized void cancelSearch() throws ResourceException, IOException
	{
		if (outStream != null)
		{
			// One byte of value 1 signals the cancel. The stream is cleared after it, so it is
			// sent at most once.
			outStream.writeByte(1);
			outStream.flush();
			outStream = null;
		}
	}

	/**
	 * Adds a keyword to the actual search.
	 */
	public void addKeyWord(String kwd, boolean ignoreCase, boolean startWithKwd, boolean lnOnly)
	{
		KeyWord kw = new KeyWord(kwd, ignoreCase, startWithKwd, lnOnly);
		keyWords.addElement(kw);
	}

}
