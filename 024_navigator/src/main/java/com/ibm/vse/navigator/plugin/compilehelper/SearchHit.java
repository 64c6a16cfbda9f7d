package com.ibm.vse.navigator.plugin.compilehelper;

import com.ibm.vse.connector.VSEResource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class SearchHit extends VSEResource {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected short jobNumber	= 0;
	protected byte	jobSuffix	= 0;
	protected int   lineNumber  = 0;
	
	protected Vector lines;	
	
	public SearchHit() {
		super();
		
		lines = new Vector();
	}
	
	/**
	 * Reads one record: a 7-byte header (short job number, byte suffix, int line number), then
	 * length-prefixed lines. Returns the bytes consumed; e.g. lines of 3 and 5 bytes give 7 + 4 +
	 * 6 + 1 = 18.
	 */
	public int receiveData(DataInputStream in) throws IOException {
		int b;
		
		jobNumber		= in.readShort();	// Jobnumber
		jobSuffix		= in.readByte();	// Jobsuffix
		lineNumber		= in.readInt();     // Line number		
				
		// A zero job number marks an invalid hit; no line list follows, so only the header is
		// counted.
		if ( jobNumber == 0 )
			return 7;		
		
		int count = 0;		
		byte b2;
		// each line is preceded by its length byte; a zero length ends the list
		while ( (b2=in.readByte()) != 0 ) {
			count++;
			// The length byte is unsigned, so a line holds up to 255 bytes.
			if ( b2 < 0 )
				b = b2+256;
			else
				b = b2;				
			
			byte[] ba = new byte[b];
			in.readFully(ba, 0, b);
			count += b;
			String s = new String(ba);
			lines.addElement(s);
		}
		count++;
		return 7 + count;
	}	
	
	public boolean isInvalidHit() {
		return jobNumber==0;
	}
	public int getJobNumber() {
		return jobNumber;
	}
	public int getJobSuffix() {
		return jobSuffix;
	}
	public int getLineNumber() {
		return lineNumber;
	}
	public Vector getLines() {
		return lines;
	}	

}
