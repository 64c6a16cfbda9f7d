package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Runs the MAP REAL console command and reads values out of its column-aligned listing by the
 * character positions of the headings. Every long stays -1 and the arrays stay null until refresh
 * finds the matching line.
 */
public class MapReal extends VSECommand {

	/**
	 * ************************************************************
	 * 
	 * DO NOT CREATE THIS OBJECT, UNLESS YOU HAVE A VSESYSTEM OBJECT !!!!
	 * 
	 * ************************************************************
	 */

	public static final String copyright_notice = "Licensed Materials - Property of IBM " + "(C) Copyright IBM Corp. 2004    All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure " + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Confinement Space
	private long supSizeReal = -1;
	private long actualSys24 = -1;
	private long sys24Limit = -1;
	private long availForPfixBelow = -1;
	private long availForPfixAbove = -1;

	// Pagable Space
	private long[] pfixBelowActual;
	private long[] pfixBelowLimit;
	private long[] pfixAboveActual;
	private long[] pfixAboveLimit;

	// System Space
	private long systemSpace = -1;
	private long totalSpace = -1;
	private long availSpace = -1;

	/**
	 * Partition names in slot order. Index 0 is BG and index 11 is FB for the per-partition
	 * getters, and getNumPartitions returns this length, 12.
	 */
	private String[] parts = { "BG", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "FA", "FB" };

	/**
	 * Constructor
	 * 
	 * @param aSystem
	 * @throws ResourceException
	 * @throws IOException
	 */
	public MapReal(VSESystem aSystem) throws ResourceException, IOException {

		this(aSystem, CONSMODE_VCS);

	}

	/**
	 * Constructor
	 * 
	 * @param aSystemToBeUsed
	 * @param consmode
	 * @throws ResourceException
	 * @throws IOException
	 */
	public MapReal(VSESystem aSystemToBeUsed, int consmode) throws ResourceException, IOException {
		setConsmode(consmode);
		system = aSystemToBeUsed;

	}

	/**
	 * Each parser rescans the whole output from the top, so their order here does not matter. The
	 * PFIX arrays are reallocated on every call.
	 */
	@Override
	public void refresh() throws ResourceException, IOException {
		vOutput = consoleCommand("MAP REAL", "AR 0015", "AR 0015 1I40I  READY");
		parseSupSizeReal(vOutput);
		parseActualSys24(vOutput);
		parseSys24Limit(vOutput);
		parseAvailForPfix(vOutput);
		parsePfixBelow(vOutput);
		parsePfixAbove(vOutput);
		parseSystem(vOutput);

	}

	public int getNumPartitions() {
		return parts.length;
	}

	public long getSupSize() {
		return supSizeReal;
	}

	public long getActualSys24() {
		return actualSys24;
	}

	public long getSys24Limit() {
		return sys24Limit;
	}

	public long getAvailForPfixBelow() {
		return availForPfixBelow;
	}

	public long getAvailForPfixAbove() {
		return availForPfixAbove;
	}

	public long getTotal() {
		return totalSpace;
	}

	public long getAvail() {
		return availSpace;
	}

	public long getSystem() {
		return systemSpace;
	}

	/**
	 * Valid only after refresh. part indexes the order of parts, and a partition that is never
	 * listed reads 0.
	 */
	public long getPfixBelowActual(int part) {

		return pfixBelowActual[part];

	}

	public long getPfixBelowLimit(int part) {

		return pfixBelowLimit[part];

	}

	public long getPfixAboveActual(int part) {

		return pfixAboveActual[part];

	}

	public long getPfixAboveLimit(int part) {

		return pfixAboveLimit[part];

	}

	/**
	 * Sample data:
	 * 
	 * VSE/ESA IS/390 V2R5 00 01/25/05 10.35 40 ----------------------------- MAP
	 * REAL -------- PFIX -------- R-POS R-ADDR R-SIZE R-LEN R-TYPE CON
	 * CONFINEMENT SPACE 00000000 00000100 0003C 00003FC0 PROT SUP SUP INACT
	 * 00008000 00008000 0003C 00000024 COSC F2VI 0007 PAGEABLE SPACE 00000008
	 * 0000008C 00007904 000000A4 UCON F1VI 0012 00000000 00000008 00007F86
	 * 00000029 XNUC F2BG 0002 00000000 00000008 00008000 00000024 COSC F2SP
	 * 0002 00000000 00000008 00008040 00000024 COSC F3BG 0003 00000000 00000008
	 * 00008080 00000024 COSC F3F1 0002 00000000 00000008 00008080 00000024
	 * COSC F4BG 0004 00000000 00000008 000080C0 00000024 COSC F4F1 0005 00000000
	 * 00000008 000080C0 00000024 COSC F5BG 0014 00000000 00000008 00008100
	 * 00000024 COSC F5F1 0026 00000000 00000008 00008100 00000024 COSC F5F2 0026
	 * 00000000 00000008 00008100 00000024 COSC F6BG 0017 00000000 00000008
	 * 00008140 00000024 COSC F7BG 0003 00000000 00000008 00008180 00000024 COSC
	 * F8BG 0003 00000000 00000008 000081C0 00000024 COSC F9BG 0003 00000000
	 * 00000008 00008200 00000024 COSC FABG 0003 00000000 00000008 00008240
	 * 00000024 COSC FBBG 0003 00000000 00000008 00008280 00000024 COSC FBF1 0001
	 * 00000000 00000008 00008280 00000024 COSC ACTUAL LIMIT SUP : 00056000
	 * 00008000 SYS-24 : 00007904 000000A4 AVAILABLE FOR SETPFIX: 0004E300
	 * 00008000 PFIX(BELOW) ACTUAL PFIX(BELOW) LIMIT VIRTUAL ACTUAL VIRTUAL LIMIT
	 * SYS-24 : 00005E84 00002025 BG : 00000000 00002025 PHASE 1: 00000000
	 * 00002025 F1 : 00000000 00002025 F2 : 0000000C 00002025 F3 : 00004D20
	 * 00002025 F4 : 00001138 00002025 F5 : 00002E70 00002025 F6 : 00000000
	 * 00002025 F7 : 00000000 00002025 F8 : 00000000 00002025 F9 : 00000000
	 * 00002025 FA : 00000000 00002025 FB : 00000000 00002025 PUBLIC: 00000000
	 * 00002025 PFIX(ABOVE) ACTUAL LIMIT PFIX(ABOVE) ACTUAL LIMIT SYS-31 : 000F2F30
	 * 000F18C0 BG : 00000000 00000000 F1 : 0000A9BC 000F18C0 F2 : 00004DFC
	 * 000F18C0 F3 : 00010210 000F18C0 F4 : 00000780 000F18C0 F5 : 00000000
	 * 000F18C0 F6 : 00000000 000F18C0 F7 : 00000000 000F18C0 F8 : 00000000
	 * 000F18C0 F9 : 00000000 000F18C0 FA : 00000000 000F18C0 FB : 00000000
	 * 000F18C0 PUBLIC: 00000000 000F18C0 SYSTEM 000F2B14 89692 <- TOTAL
	 * 000D0C68 846056 <-- AVAIL 00026EAC 156028 <- SYSTEM --------------------
	 * READY
	 * 
	 * @param thisVector
	 */
	private void parseSupSizeReal(Vector thisVector) {

		// Offsets stay 0 until a line containing R-SIZE is seen, so SUP lines before that header
		// are ignored. The first SUP line after it is used and the loop stops.
		int posRSize = 0;
		int posRAddr = 0;
		int posRLen = 0;

		for (int i = 0; i < thisVector.size(); i++) {

			String s = (String) thisVector.elementAt(i);

			if (s.indexOf("R-SIZE") >= 0) {

				posRSize = s.indexOf("R-SIZE");
				posRAddr = s.indexOf("R-ADDR");
				posRLen = s.indexOf("R-LEN");

			} else if (s.indexOf("SUP") >= 0) {

				if (posRSize > 0 && posRAddr > 0 && posRLen > posRSize) {

					String tmpLong = s.substring(posRSize, posRLen - 1).trim();
					supSizeReal = convertLong(tmpLong);

					break;

				}

			}

		}

	}

	private void parseActualSys24(Vector thisVector) {

		int posActual = 0;
		int posLimit = 0;

		for (int i = 0; i < thisVector.size(); i++) {

			String s = (String) thisVector.elementAt(i);

			if (s.indexOf("ACTUAL") >= 0) {

				// The value column is read from one position left of the ACTUAL heading up to just
				// before LIMIT. A later line with ACTUAL replaces these offsets before any SYS-24
				// line is reached.
				posActual = s.indexOf("ACTUAL") - 1;
				posLimit = s.indexOf("LIMIT");

			} else if (s.indexOf("SYS-24") >= 0) {

				if (posActual > 0 && posLimit > 0) {

					String tmpLong = s.substring(posActual, posLimit - 1).trim();
					actualSys24 = convertLong(tmpLong);

					break;

				}

			}

		}

	}

	private void parseSys24Limit(Vector thisVector) {

		int posLimit = 0;

		for (int i = 0; i < thisVector.size(); i++) {

			String s = (String) thisVector.elementAt(i);

			if (s.indexOf("LIMIT") >= 0) {

				// The limit value is taken from two positions left of LIMIT to the end of the
				// line.
				posLimit = s.indexOf("LIMIT") - 2;

			} else if (s.indexOf("SYS-24") >= 0) {

				if (posLimit > 0) {

					String tmpLong = s.substring(posLimit).trim();
					sys24Limit = convertLong(tmpLong);

					break;

				}

			}

		}

	}

	private void parseAvailForPfix(Vector thisVector) {

		int posPfixBelowText = 0;
		int posPfixAboveText = 0;

		for (int i = 0; i < thisVector.size(); i++) {

			String s = (String) thisVector.elementAt(i);

			if (s.indexOf("PFIX(BELOW)") >= 0) {

				posPfixBelowText = s.indexOf("PFIX(BELOW)");
				posPfixAboveText = s.indexOf("PFIX(ABOVE)");

			} else if (s.indexOf("AVAILABLE FOR SETPFIX:") >= 0) {

				// Both headings must have been seen on one line. The below value lies between
				// them, and the above value runs to the end of the line.
				if (posPfixBelowText > 0 && posPfixAboveText > 0) {

					String tmpLong1 = s.substring(posPfixBelowText, posPfixAboveText - 1).trim();
					availForPfixBelow = convertLong(tmpLong1);

					String tmpLong2 = s.substring(posPfixAboveText).trim();
					availForPfixAbove = convertLong(tmpLong2);

					break;

				}

			}

		}

	}

	// PFIX space below

	private void parsePfixBelow(Vector v) {

		int posActual = 0;
		int posLimit = 0;
		int posLastActual = 0;

		// Same names and order as the field, so the slots match the getters.
		String[] parts = { "BG", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "FA", "FB" };

		pfixBelowActual = new long[12];
		pfixBelowLimit = new long[12];

		for (int i = 0; i < v.size(); i++) {

			String s = (String) v.elementAt(i);

			// The below section ends at the PFIX(ABOVE) header.
			if (s.indexOf("PFIX(ABOVE)") >= 0 && s.indexOf("PFIX(BELOW)") < 0) {
				break;
			}

			// Every ACTUAL header resets the columns. Each later line is matched against every
			// partition name, so the last matching line wins, and a line containing several names
			// fills each of their slots.
			if (s.indexOf("ACTUAL") >= 0) {

				posActual = s.indexOf("ACTUAL") - 1;
				posLimit = s.indexOf("LIMIT") - 1;
				// lastIndexOf finds the second ACTUAL heading, which bounds the limit column on
				// the right.
				posLastActual = s.lastIndexOf("ACTUAL") - 1;

			} else if (posActual > 0 && posLimit > 0 && posLastActual > 0) {

				for (int j = 0; j < parts.length; j++) {

					if ((" " + s + " ").indexOf(" " + parts[j] + " ") >= 0) {

						// actual
						String tmpLong1 = s.substring(posActual, posLimit - 1).trim();
						pfixBelowActual[j] = convertLong(tmpLong1);

						// limit
						String tmpLong2 = s.substring(posLimit, posLastActual - 1).trim();
						pfixBelowLimit[j] = convertLong(tmpLong2);

					}

				}

			}

		}

	}

	private void parsePfixAbove(Vector v) {

		int posActual = 0;
		int posLimit = 0;
		int posLastActual = 0;

		pfixAboveActual = new long[12];
		pfixAboveLimit = new long[12];

		for (int i = 0; i < v.size(); i++) {

			String s = (String) v.elementAt(i);

			if (s.indexOf("ACTUAL") >= 0) {

				// The last ACTUAL and LIMIT headings select the right-hand block of the header,
				// and the limit runs to the end of the line.
				posActual = s.lastIndexOf("ACTUAL") - 1;
				posLimit = s.lastIndexOf("LIMIT") - 1;

			} else if (posActual > 0 && posLimit > 0) {

				for (int j = 0; j < parts.length; j++) {

					if ((" " + s + " ").indexOf(" " + parts[j] + " ") >= 0) {

						// actual
						String tmpLong1 = s.substring(posActual, posLimit - 1).trim();
						pfixAboveActual[j] = convertLong(tmpLong1);

						// limit
						String tmpLong2 = s.substring(posLimit).trim();
						pfixAboveLimit[j] = convertLong(tmpLong2);

					}

				}

			}

		}

	}

	private void parseSystem(Vector v) {

		int posSystemStart = 0;
		int posSystemEnd = 0;

		for (int i = 0; i < v.size(); i++) {

			String s = (String) v.elementAt(i);

			// Each label is matched with surrounding blanks, and the number follows it; 7 and 8
			// are the lengths of " AVAIL " and " SYSTEM ". The TOTAL number is cut off at the
			// first "<--". Only the first label found on a line is read, and with no break a later
			// matching line overwrites an earlier one.
			if (s.indexOf(" AVAIL ") >= 0) {

				// avail
				String tmpLongAvail = s.substring(s.indexOf(" AVAIL ") + 7).trim();
				availSpace = convertLong(tmpLongAvail);

			} else if (s.indexOf(" SYSTEM ") >= 0) {

				// system
				String tmpLongSystem = s.substring(s.indexOf(" SYSTEM ") + 8).trim();
				systemSpace = convertLong(tmpLongSystem);

			} else if (s.indexOf(" TOTAL ") >= 0) {

				// total
				String tmpLongTotal = s.substring(s.indexOf(" TOTAL ") + 7, s.indexOf("<--")).trim();
				totalSpace = convertLong(tmpLongTotal);

			}

		}

	}

}
