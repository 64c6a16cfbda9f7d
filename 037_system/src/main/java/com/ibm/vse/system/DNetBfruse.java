package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.VtamBuffer;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

public class DNetBfruse extends VSECommand {

	public static final String copyright_notice = "Licensed Materials - Property of IBM (C) Copyright IBM Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private Vector vBuffers;
	/**
	 * These stay 0 until refresh finds their line. A refresh that finds no such line keeps the
	 * earlier value.
	 */
	private long sgaLimit = 0;
	private long sgaCurrent = 0;
	private long sgaMax = 0;
	private long sgaMaxUsed = 0;
	
	private long sga24Limit = 0;
	private long sga24Current = 0;
	private long sga24Max = 0;
	private long sga24MaxUsed = 0;
	
	private long irnLimit = 0;
	private long irnCurrent = 0;
	private long irnMax = 0;
	
	private long vtamPrivateCurrent = 0;
	private long vtamPrivateMaxUsed = 0;


//	 Constructors

	public DNetBfruse(VSESystem connection) throws ResourceException, IOException {
		this(connection,CONSMODE_VCS);
	}

	/**
	 * No command is issued here; all data stays empty until refresh is called.
	 */
	public DNetBfruse(VSESystem connection, int consmode)	throws ResourceException, IOException {
		setConsmode(consmode);
		vBuffers = new Vector();
		system = connection;
	}

	/**
	 * Method to issue the refresh
	 */
	public void refresh() throws ResourceException, IOException {

		//issue the command and populate the data structure
		vOutput = consoleCommand("D NET,BFRUSE","?? ???? IST???I","?? ???? IST314I END");
		 
		 
		// Each parser scans the whole output on its own and fills separate fields, so their order
		// does not matter.
		vBuffers.removeAllElements();
		parseBuffers(vOutput);
		parseSGA(vOutput);
		parseSGA24(vOutput);
		parseIRN(vOutput);
		parseVtamPrivate(vOutput);
	}

	/**
	 * 
	 * Returns the list of buffers
	 * The output vector is cloned
	 * @return Vector containing VtamBuffer objects
	 * @see VtamBuffer
	 */
	public Vector getBuffers() {
		// The clone is shallow: callers may change the list, but the VtamBuffer elements are
		// shared.
		return (Vector)vBuffers.clone();
	}

	/**
	 * Returns the number of buffers detected
	 * @return int count of buffers
	 */
	public int getNumBuffers() {
		return vBuffers.size();
	}

	/**
	 * Returns the SGA limit
	 * (Total value)
	 * @return long SGA limit
	 */
	public long getSGALimit() {
		return sgaLimit;
	}

	/**
	 * Returns the current SGA usage
	 * (Total value)
	 * @return long current SGA usage
	 */
	public long getSGACurrent() {
		return sgaCurrent;
	}

	/**
	 * Returns the SGA maximum
	 * (Total value)
	 * @return long SGA maximum
	 */
	public long getSGAMax() {
		return sgaMax;
	}

	/**
	 * Returns the maximum SGA usage
	 * (Total value)
	 * @return long Max SGA usage
	 */
	public long getSGAMaxUsed() {
		return sgaMaxUsed;
	}

	/**
	 * Returns the SGA Limit for
	 * buffers below 24-bit storage
	 * (Total value)
	 * @return long Limit for buffers < 24-bit
	 */
	public long getSGA24Limit() {
		return sga24Limit;
	}

	/**
	 * Returns the current usage of SGA for
	 * buffers below 24-bit
	 * @return long Current uage of buffers <24-bit
	 */
	public long getSGA24Current() {
		return sga24Current;
	}

	/**
	 * Returns the SGA24 maximum
	 * (Total value)
	 * @return long SGA24 maximum
	 */
	public long getSGA24Max() {
		return sga24Max;
	}

	/**
	 * Returns the maximum SGA24 usage
	 * (Total value)
	 * @return long Max SGA24 usage
	 */
	public long getSGA24MaxUsed() {
		return sga24MaxUsed;
	}

	/**
	 * Returns the IRN limit
	 * @return long Maximum number of IRN's
	 */
	public long getIRNLimit() {
		return irnLimit;
	}

	/**
	 * Returns the current IRN usage
	 * @return long Current usage
	 */
	public long getIRNCurrent() {
		return irnCurrent;
	}

	/**
	 * Returns the maximum IRN usage
	 * @return long Maximum IRN usage
	 */
	public long getIRNMax() {
		return irnMax;
	}

	/**
	 * Returns the current usage of VTAM Private space
	 * @return long Current usage of VTAM Private space
	 */
	public long getVtamPrivateCurrent() {
		return vtamPrivateCurrent;
	}

	/**
	 * Returns the maximum used VTAM Private space
	 * @return long Maximum used VTAM Private space
	 */
	public long getVtamPrivateMaxUsed() {
		return vtamPrivateMaxUsed;
	}

	//local use only methods

	/**
	 * Parses the output vector for buffer information.
	 */
	private void parseBuffers(Vector vOut) {

		int istPos = 0;
		int buffSizePos = 0;
		int expIncPos = 0;

		//examine each element of the vector for data
		for (int i=0; i<vOut.size(); i++) {
			String currentLine = (String)vOut.elementAt(i);
			
			// Every line holding BUFF SIZE starts one entry, so each such header yields one
			// VtamBuffer.
			if (currentLine.indexOf("BUFF SIZE") >= 0) {
				//we found a section of data		
				istPos = currentLine.indexOf("IST920I");
				buffSizePos = currentLine.indexOf("BUFF SIZE");
				expIncPos = currentLine.indexOf("EXP INCREMENT");
				
				//parse the data
				parseBuf(vOut, i, istPos, buffSizePos, expIncPos);
			}
		}
	}

	/**
	 * Parses the header line and the three following lines for buffer information.
	 */
	private void parseBuf(Vector vOut, int vectorIndex,
			int istPos, int buffSizePos, int expIncPos) {

		String buffName; 
		String buffSize; 
		String expIncrement; 
		String buffCurrent; 
		String buffCurrentPercent; 
		String buffAdded; 
		String buffTotal; 
		String buffMax; 
		String buffMaxPercent;

		//the line that contains name info
		String currentLine = (String)vOut.elementAt(vectorIndex);
		 
		// The offsets skip the header labels: 7 for "IST920I", 9 for "BUFF SIZE" and 13 for "EXP
		// INCREMENT". If BUFF SIZE is at column 20, the size text starts at column 29. Each value
		// runs up to the next label. A header without EXP INCREMENT after BUFF SIZE throws out of
		// refresh, since this part is not in a try.
		buffName = currentLine.substring(istPos+7,buffSizePos).trim();
		buffSize = currentLine.substring(buffSizePos+9,expIncPos).trim();
		expIncrement = currentLine.substring(expIncPos+13).trim();
		buffCurrent = "";
		buffCurrentPercent = "";
		buffAdded = "";
		buffTotal = "";
		buffMax = "";
		buffMaxPercent = "";

		//find the current line
		try {
			 
			// The three following lines are read at the header's label columns, so they must stay
			// column-aligned with it. A missing or short line throws, and the catch keeps "" for
			// any field not yet set. The buffer is still added.
			currentLine = (String)vOut.elementAt(vectorIndex+1);
			buffCurrent = currentLine.substring(buffSizePos+9,expIncPos).trim();
			// The percent is a fixed five-column field, 15 to 19 columns past the EXP INCREMENT
			// label.
			buffCurrentPercent = currentLine.substring(expIncPos+15,expIncPos+20).trim();
		} catch (Exception exc) {
		}

		//find the added line
		try {
			 
			currentLine = (String)vOut.elementAt(vectorIndex+2);
			// This line is read one column further right: the value starts 10 past BUFF SIZE and
			// the total starts 14 past EXP INCREMENT.
			buffAdded = currentLine.substring(buffSizePos+10,expIncPos).trim();
			buffTotal = currentLine.substring(expIncPos+14).trim();
		} catch (Exception exc) {
		}

		//find the max line
		try {
			 
			currentLine = (String)vOut.elementAt(vectorIndex+3);
			buffMax = currentLine.substring(buffSizePos+9,expIncPos).trim();
			buffMaxPercent = currentLine.substring(expIncPos+13).trim();
		} catch (Exception exc) {
		}

		VtamBuffer newBuff = new VtamBuffer(
				buffName,
				buffSize,
				expIncrement,
				buffCurrent,
				buffCurrentPercent,
				buffAdded,
				buffTotal,
				buffMax,
				buffMaxPercent);

		//save the buffer
		vBuffers.addElement(newBuff);
	}

	/**
	 * Parses the output for SGA data.
	 */
	private void parseSGA(Vector vOut) {

		 
		int i = 0;

		//examine each element of the vector for data
		while(i<vOut.size()) {
			String currentLine = (String)vOut.elementAt(i);

			// Only the first SGALIMIT line is used. The "SGA24 LIMIT =" line does not contain
			// "SGALIMIT =", so the two parsers never read each other's line.
			if (currentLine.indexOf("SGALIMIT =") >= 0) {
				//we found a section of data		
				int labelPos = currentLine.indexOf("SGALIMIT =");
				int currentPos = currentLine.indexOf(", CURRENT =");
				int maxPos = currentLine.indexOf(", MAXIMUM =");

				// 10 skips "SGALIMIT =", and 11 skips ", CURRENT =" or ", MAXIMUM =".
				String tmpSgaLimit = currentLine.substring(labelPos+10,currentPos).trim();
				sgaLimit = convertLong(tmpSgaLimit);

				String tmpSgaCurrent = currentLine.substring(currentPos+11,maxPos).trim();
				sgaCurrent = convertLong(tmpSgaCurrent);

				String tmpSgaMax = currentLine.substring(maxPos+11).trim();
				sgaMax = convertLong(tmpSgaMax);

				
				// The maximum used is on the next line, 18 past "MAXIMUM SGA USED =". A limit line
				// with no line after it throws out of refresh.
				String sgaInfo = (String)vOut.elementAt(i+1);
				int usedPos = sgaInfo.indexOf("MAXIMUM SGA USED =");
				String tmpMaxUsed = sgaInfo.substring(usedPos + 18).trim();
				sgaMaxUsed = convertLong(tmpMaxUsed);

				//break out of the loop
				break;

			} else {
				i++;
			}
		}
	}

	/**
	 * Parses the output for SGA24 data.
	 */
	private void parseSGA24(Vector vOut) {

		 
		int i = 0;

		//examine each element of the vector for data
		while(i<vOut.size()) {
			String currentLine = (String)vOut.elementAt(i);

			if (currentLine.indexOf("SGA24 LIMIT =") >= 0) {
				//we found a section of data		
				int labelPos = currentLine.indexOf("SGA24 LIMIT =");
				int currentPos = currentLine.indexOf(", CURRENT =");
				int maxPos = currentLine.indexOf(", MAXIMUM =");

				// 13 skips "SGA24 LIMIT ="; the comma labels take 11 each, as for SGA.
				String tmpSga24Limit = currentLine.substring(labelPos+13,currentPos).trim();
				sga24Limit = convertLong(tmpSga24Limit);

				String tmpSga24Current = currentLine.substring(currentPos+11,maxPos).trim();
				sga24Current = convertLong(tmpSga24Current);

				String tmpSga24Max = currentLine.substring(maxPos+11).trim();
				sga24Max = convertLong(tmpSga24Max);

				
				String sgaInfo = (String)vOut.elementAt(i+1);
				int usedPos = sgaInfo.indexOf("MAXIMUM SGA24 USED =");
				// 20 is the length of "MAXIMUM SGA24 USED =". The next line must exist, as for
				// SGA.
				String tmpMaxUsed = sgaInfo.substring(usedPos + 20).trim();
				sga24MaxUsed = convertLong(tmpMaxUsed);

				//break out of the loop
				break;

			} else {
				i++;
			}
		}
	}

	/**
	 * Parses the output for IRN data.
	 */
	private void parseIRN(Vector vOut) {

		 
		int i = 0;

		//examine each element of the vector for data
		while(i<vOut.size()) {
			String currentLine = (String)vOut.elementAt(i);

			if (currentLine.indexOf("IRNLIMIT =") >= 0) {
				//we found a section of data		
				int labelPos = currentLine.indexOf("IRNLIMIT =");
				int currentPos = currentLine.indexOf(", CURRENT =");
				int maxPos = currentLine.indexOf(", MAXIMUM =");

				// 10 skips "IRNLIMIT ="; this section has no maximum-used line.
				String tmpIrnLimit = currentLine.substring(labelPos+10,currentPos).trim();
				irnLimit = convertLong(tmpIrnLimit);

				String tmpIrnCurrnet = currentLine.substring(currentPos+11,maxPos).trim();
				irnCurrent = convertLong(tmpIrnCurrnet);

				String tmpIrnMax = currentLine.substring(maxPos+11).trim();
				irnMax = convertLong(tmpIrnMax);

				//break out of the loop
				break;

			} else {
				i++;
			}
		}
	}

	/**
	 * Parses the output for VTAM Private data.
	 */
	private void parseVtamPrivate(Vector vOut) {

		 
		int i = 0;

		//examine each element of the vector for data
		while(i<vOut.size()) {
			String currentLine = (String)vOut.elementAt(i);

			if (currentLine.indexOf("VTAM PRIVATE:") >= 0) {
				//we found a section of data		
				int currentPos = currentLine.indexOf("CURRENT =");
				int maxPos = currentLine.indexOf(", MAXIMUM USED =");

				// 9 skips "CURRENT =" and 16 skips ", MAXIMUM USED ="; indexOf takes the first
				// CURRENT on the line.
				String tmpPrivCurrent = currentLine.substring(currentPos+9,maxPos).trim();
				vtamPrivateCurrent = convertLong(tmpPrivCurrent);

				String tmpPrivMax = currentLine.substring(maxPos+16).trim();
				vtamPrivateMaxUsed = convertLong(tmpPrivMax);
				
				//break out of the loop
				break;

			} else {
				i++;
			}
		}
	}
}
