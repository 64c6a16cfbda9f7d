package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * A command to capture output from the MAP command in VSE.
 */

public class MapCommand extends VSECommand {

	/**
	 * This text is a public constant of the class and is never read by the parsing code.
	 */
	public static final String copyright_notice =
		"Licensed Materials - Property of Northwind (C) Copyright Northwind Systems 2004    " +
		"All Rights Reserved. US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems";
	
	/**
	 * Every scalar starts at -1, meaning unknown. A parser overwrites its field only when it finds
	 * its row, so a row missing from a later MAP output leaves the value from the previous refresh
	 * in place.
	 */
	private long supSize = -1; // amount of space used by SUP
	private long unusedSVA24 = -1; // amount of unused space in SVA-24
	private long vAddr = -1; // virtual address of start of partitions
	private long availSpace = -1; // amount of space available not assigned to partition
	private long dspace = -1; // amount of space in hidden partition for JCL and supervisors
	private long systemSpace = -1; // amount of space used for VSE systems
	private long totalSpace = -1; // total address space of the virtual machine
	private long dynPaSpace = -1; // amount of space used for dynamic partition space
	/**
	 * The three per-partition arrays have 12 slots each, indexed like part: index 0 is BG, 1 to 9
	 * are F1 to F9, 10 is FA and 11 is FB.
	 */
	private long[] vsize; // amounts of allocated virtual storage for each of the 12 address spaces
	private long[] getvis; // GETVIS space in each of the 12 address spaces
	private String[] powerjob; // name of jobs running in each of the 12 address spaces
	// array of partition names. If referenced by integer offset, values are 0-11
	private String[] part = {"BG", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "FA", "FB"};

	/**
	 * Create a new MapCommand object associated with a system.
	 * 
	 * @param system   The system to be associated with this MapCommand object. 
	 * @throws ResourceException thrown if unable to allocate a console from the instance.
	 * @throws IOException thrown if error occurs opening or closing the console.
	 */
	public MapCommand(VSESystem system)
		throws ResourceException, IOException {
		this(system, CONSMODE_VCS);
	}
	
	/**
	 * Create a new MapCommand object associated with a system.
	 * 
	 * @param system   The system to be associated with this MapCommand object.
	 * @param mode the console mode passed to setConsmode.
	 * @throws ResourceException thrown if unable to allocate a console from the instance.
	 * @throws IOException thrown if error occurs opening or closing the console.
	 */
	public MapCommand(VSESystem system, int mode) 
	    throws ResourceException, IOException { 
	    setConsmode(mode);
	    this.system = system;
	    // The sizes must match the 12 entries in part, because parseSizes and parseJobs fill slot
	    // j from the j-th line after the BG line.
	    this.vsize = new long[12];
	    this.getvis = new long[12];
	    this.powerjob = new String[12];
	    
        //initialize all sizes to unknown.
	    for (int i = 0; i < 12; i++) {
	    	// -1 means no BG row has been parsed yet. parseSizes writes 0 instead when a partition
	    	// line cannot be parsed, so callers can tell the two cases apart.
	    	this.vsize[i] = -1;
	    	this.getvis[i] = -1;
	    	this.powerjob[i] = "";
	    }
	}

	/**
	 * Refresh the values stored in this object by parsing the
	 * output from the MAP command.
	 * 
	 * @throws ResourceException  thrown if error occurs accessing the console.
	 * @throws IOException        thrown if error occurs receiving or decoding the 
	 *                            output from the MAP command.
	 */
	@Override
	public void refresh()
		throws ResourceException, IOException {

		String lastmsg = "AR 0015";
		// Each parser below scans the whole vector on its own and uses only local state, so their
		// order does not matter. A parser that finds no match leaves its field unchanged.
		Vector vMap =
			consoleCommand("map", lastmsg, "AR 0015        TOTAL");
		parseSupSize(vMap);
		parseUnusedSVA24(vMap);
		parseVaddr(vMap);
		parseAvailSpace(vMap);
		parseDspace(vMap);		
		parseSystemSpace(vMap);
		parseTotalSpace(vMap);
		parseDynPaSpace(vMap);
		parseSizes(vMap);
		parseJobs(vMap);
	}

	/**
	 * Determine the array index for the location of information for a 
	 * specific partition. Input values can be "BG", "F1"..."F9", "FA", "FB"
	 * Invalid values will cause the return of -1.
	 * @param  name	the name of the partition for which to find the index. 
	 * @return       the index of the partition name in the arrays, or -1. 
	 */
	public int returnPartitionIndex(String name) {
		// The match is exact and case-sensitive, so "bg" or " F1" returns -1. A null name throws
		// NullPointerException.
		int i;
		for (i = 0; i < part.length; i++) {
			if (name.equals(part[i]))
				return i;
		}
		// partition name is not valid.
		return -1;
	}

	/**
	 * Returns the size of the SUP partition in bytes.
	 * @return  size of SUP, possibly -1.
	 */
	public long getSupSize() {
		return supSize;
	}

	/**
	 * The amount of unused space in SVA-24.
	 * -1 indicates the value is unknown or cannot be determined.
	 * @return the amount of unused space in SVA-24.
	 */
	public long getUnusedSVA24() {
		return unusedSVA24;
	}

	/**
	 * The virtual address of the beginning of partition space. 
	 * -1 indicates the value is unknown or cannot be determined.
	 * @return virtual address of the start of partition space. 
	 */
	public long getVAddr() {
		return vAddr;
	}

    /**
     * Amount of space available in the virtual machine for
     * active partitions. -1 indicates unknown.
     * @return amount of space available to partitions.
     */
	public long getAvailSpace() {
		return availSpace;
	}
	
    /**
     * Amount of DSPACE being used by hidden partition used for
     * JCL processing and supervisors. -1 indicates unknown.
     * @return  DSPACE size
     */
	public long getDSpace() {
		return dspace;
	}

	/**
	 * Amount of space being used by active VSE systems.
	 * -1 indicates unknown.
	 * @return  active System Space size. 
	 */
	public long getSystemSpace() {
		return systemSpace;
	}

	/**
	 * Total address space of the virtual machine. -1 indicates
	 * the value is unknown.
	 * @return total address space of virtual machine.
	 */
	public long getTotalSpace() {
		return totalSpace;
	}
	
	/**
	 * Amount of space available for use by dynamic partitions.
	 * -1 indicates unknown.
	 * @return  dynamic partition space size.
	 */
	public long getDynPaSpace() {
		return dynPaSpace;
	}
	
	/**
	 * Value of V-SIZE for one of the 12 partitions.
	 * A value of -1 indicates a value could not be determined.
	 * A value of 0 indicates the line for the partition
	 * could not be parsed.
	 * @param	i	the index for the partition.
	 * @return  the V-SIZE of the partition.
	 */
	public long getVSize(int i) {
		return vsize[i];
	}
	
	/**
	 * Obtain the array of V-SIZE values for the 
	 * 12 partitions.  Possible values of -1, 0, or a positive number.
	 * @return  an array of partition sizes.
	 */
	public long[] getVSizes() {
		// This returns the live array, not a copy. Changes made by the caller are seen by this
		// object, and the next refresh overwrites the array in place.
		return vsize;
	}
	
	/**
	 * Value of GETVIS for one of the 12 partitions.
	 * A value of -1 indicates a value could not be determined.
	 * A value of 0 indicates the line for the partition
	 * could not be parsed.
	 * @param	i	the index for the partition
	 * @return  the GETVIS of the partition.
	 */
	public long getGetvis(int i) {
		return getvis[i];
	}
	
	/**
	 * Obtain the array of GETVIS sizes for the 
	 * 12 partitions. For each element in the array, possible
	 * values are -1, 0, or a positive number.
	 * @return  an array of GETVIS sizes.
	 */
	public long[] getGetvises() {
		// This returns the live array. The next refresh overwrites its entries in place.
		return getvis;
	}
	
	/**
	 * Value of the Power Job for one of the 12 partitions.
	 * An empty string indicates a job could not be determined.
	 * @param	i	the index for the partition
	 * @return  the Power Job name running in the partition.
	 */
	public String getPowerjob(int i) {
		return powerjob[i];
	}
	
	/**
	 * Obtain the array of partition job names for the 
	 * 12 partition names.  An empty string value for an item in the
	 * array indicates no job name could be determined.
	 * @return  an array of partition job names.
	 */
	public String[] getPowerJobs() {
		// This returns the live array. The next refresh overwrites its entries in place.
		return powerjob;
	}
		
    /**
     * Parse the MAP output to find the size of SUP.
     * Sets supSize.
     * @param	vMap	the MAP output
     */
	private void parseSupSize(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				start = cLine.indexOf("V-SIZE");
				end = cLine.indexOf("GETVIS");
			} else {
				if (cLine.indexOf("SUP") >= 0
					&& start > 0
					&& end > 0) {
				// The value is the text in the V-SIZE header column, stopping one column before
				// GETVIS. For example, with V-SIZE at 20 and GETVIS at 30, this is substring(20,
				// 29).
				supSize = convertLong(cLine.substring(start, end - 1).trim());
				break;
			}			
		}
		}		
	}

    /**
     * Parse the MAP output to find the size of unused SVA-24 space.
     * Sets unusedSVA24.
     * @param   vMap   the MAP output
     */
	private void parseUnusedSVA24(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "UNUSED" and save it's position in the line
			if (cLine.indexOf("UNUSED") >= 0) {
				start = cLine.indexOf("UNUSED");
				// The UNUSED value's column ends one position before the NAME header.
				end = cLine.indexOf("NAME");
			} else {
				if (cLine.indexOf("SVA-24") >= 0
					&& start > 0
					&& end > 0) {
					unusedSVA24 = convertLong(cLine.substring(start, end - 1).trim());
					break;
				}
			}
		}
	}

    /**
     * Parse the MAP output to find the starting virtual address.
     * Sets vAddr.
     * @param   vMap   the MAP output
     */
	private void parseVaddr(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// in the header line with "UNUSED", save the position of "V-ADDR"
			if (cLine.indexOf("UNUSED") >= 0) {
				start = cLine.indexOf("V-ADDR");
				// The window stops three columns before UNUSED: the -2 here plus the -1 in
				// substring. For example, with UNUSED at 40, end is 38 and the text runs to index
				// 36.
				end = cLine.indexOf("UNUSED") - 2;
			} else {
				// "BG V" selects the BG row. Its column positions come from the header line that
				// contains UNUSED.
				if (cLine.indexOf("BG V") >= 0	&& start > 0 && end > 0) {
					vAddr = convertLong(cLine.substring(start, end - 1).trim());
					break;
				} 
			}
		}
	}

    /**
     * Parse the MAP output to find the size of available space.
     * Sets availSpace.
     * @param	vMap	the MAP output
     */
	private void parseAvailSpace(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		String sValue;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				// The window starts three columns to the left of the V-SIZE label. The
				// per-partition table in parseSizes uses the same left margin.
				start = cLine.indexOf("V-SIZE") - 3;
				end = cLine.indexOf("GETVIS");
			} else {
				if (cLine.indexOf("AVAIL") >= 0
					&& start > 0
					&& end > 0) {
					// A summary row may end before the GETVIS column. In that case the value runs
					// to the end of the line instead.
					if (cLine.length() >= end)
						sValue = cLine.substring(start, end - 1).trim();
					else	
						sValue = cLine.substring(start).trim();
					availSpace = convertLong(sValue);
					break;
				}
			}
		}
	}
	
    /**
     * Parse the MAP output to find the size of DSPACE space.
     * Sets dspace.
     * @param	vMap	the MAP output
     */
	private void parseDspace(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		String sValue;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				// This uses the same column window as parseAvailSpace: three columns left of
				// V-SIZE up to one column before GETVIS.
				start = cLine.indexOf("V-SIZE") - 3;
				end = cLine.indexOf("GETVIS");
			} else {
				if (cLine.indexOf("DSPACE") >= 0
					&& start > 0
					&& end > 0) {
					if (cLine.length() >= end)
						sValue = cLine.substring(start, end - 1).trim();
					else	
						sValue = cLine.substring(start).trim();
					dspace = convertLong(sValue);
					break;
				}
			}
		}
	}
	
    /**
     * Parse the MAP output to find the size of system space.
     * Sets systemSpace.
     * @param	vMap	the MAP output
     */
	private void parseSystemSpace(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		String sValue;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				// This uses the same column window as parseAvailSpace.
				start = cLine.indexOf("V-SIZE") - 3;
				end = cLine.indexOf("GETVIS");
			} else {
				if (cLine.indexOf("SYSTEM") >= 0
					&& start > 0
					&& end > 0) {
					if (cLine.length() >= end)
						sValue = cLine.substring(start, end - 1).trim();
					else	
						sValue = cLine.substring(start).trim();
					systemSpace = convertLong(sValue);
					break;
				}
			}
		}
	}
	
    /**
     * Parse the MAP output to find the total VM space.
     * Sets totalSpace.
     * @param	vMap	the MAP output
     */
	private void parseTotalSpace(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		String sValue;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				// This uses the same column window as parseAvailSpace. The first line after the
				// header that contains TOTAL is taken.
				start = cLine.indexOf("V-SIZE") - 3;
				end = cLine.indexOf("GETVIS");
			} else {
				if (cLine.indexOf("TOTAL") >= 0
					&& start > 0
					&& end > 0) {
					if (cLine.length() >= end)
						sValue = cLine.substring(start, end - 1).trim();
					else	
						sValue = cLine.substring(start).trim();
					totalSpace = convertLong(sValue);
					break;
				}
			}
		}
	}
	
    /**
     * Parse the MAP output to find the total VM space that is dynamic.
     * Sets dynPaSpace.
     * @param	vMap	the MAP output
     */
	private void parseDynPaSpace(Vector vMap) {
		int start = 0;
		int end = 0; // end position within line of string to return 
		String cLine;
		String sValue;
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				// This uses the same column window as parseAvailSpace.
				start = cLine.indexOf("V-SIZE") - 3;
				end = cLine.indexOf("GETVIS");
			} else {
				if (cLine.indexOf("DYN-PA") >= 0
					&& start > 0
					&& end > 0) {
					if (cLine.length() >= end)
						sValue = cLine.substring(start, end - 1).trim();
					else	
						sValue = cLine.substring(start).trim();
					dynPaSpace = convertLong(sValue);
					break;
				}
			}
		}
	}
	
	/**
	 * Parse the MAP output to find the size of each partition. 
	 * Uses values from the supplied MAP output to set the vsize and 
	 * getvis arrays.  A value of -1 indicates the MAP output
	 * didn't appear to be valid.  A value of 0 indicates
	 * a problem parsing the string.
	 * @param   vMap   the MAP output
	 */
	private void parseSizes(Vector vMap) {
		int start = -1; // beginning position of string to return 
		int getvisStart = -1; // next label for GETVIS size
		int vAddrStart = -1; 
		String cLine; // line read from vMap
		
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "V-SIZE" and save it's position in the line
			if (cLine.indexOf("V-SIZE") >= 0) {
				start = cLine.indexOf("V-SIZE") - 3;
				getvisStart = cLine.indexOf("GETVIS");
				// V-ADDR marks where the GETVIS column ends. For example, with GETVIS at 30 and
				// V-ADDR at 40, GETVIS is read from substring(30, 39).
				vAddrStart = cLine.indexOf("V-ADDR");
			} else {
				// find BG in the output, and then process 
				// the size lines following.
				if (cLine.indexOf("BG V") >= 0
					&& start > 0
					&& getvisStart > 0) {
					// The BG line and the 11 lines after it are taken, in order, as BG, F1 to F9,
					// FA and FB.
					for (int j = 0; j < 12; j++) {
						// 12 address spaces
						try {
							// if not enough lines, could get error here.
							cLine = (String) vMap.elementAt(i + j);
							// extract string value and convert to long
							String sValue = cLine.substring(start, getvisStart - 1).trim();
							this.vsize[j] = convertLong(sValue);
							sValue = cLine.substring(getvisStart, vAddrStart - 1).trim();
							this.getvis[j] = convertLong(sValue);						
						} 
						catch (Exception e) {
						    // some error occurred parsing line.
						    // indicate partition is inactive.
							this.vsize[j] = 0;
							// Catching Exception covers both a line shorter than the columns and a
							// value that convertLong rejects. Either way the slot becomes 0.
							this.getvis[j] = 0;
						}
					}
					// done parsing
					break;
				}
			}				
		}
	}
	
	/**
	 * Parse the MAP output to find the job running in each partition.
	 * @param   vMap   the MAP output
	 */
	private void parseJobs(Vector vMap) {
		int nameStart = -1; // beginning of power job names
		int unusedEnd = -1;
		int unusedAddr = -1;
		String cLine;
		
		for (int i = 0; i < vMap.size(); i++) {
			cLine = (String) vMap.elementAt(i);
			// find the string "NAME" and save it's position in the line
			if (cLine.indexOf("NAME") >= 0) {
				// The last line containing NAME before the BG row sets the column where job names
				// start.
				nameStart = cLine.indexOf("NAME");
			} else {
				// find BG in the output, and then process 
				// the job lines following.
				if (cLine.indexOf("BG V") >= 0
					&& nameStart > 0) {
					for (int j = 0; j < 12; j++) {
						// 12 address spaces
						try {
							// if not enough lines, could get error here.
							cLine = ((String) vMap.elementAt(i + j)).trim();
							// extract the job name from the line
							if (cLine.length() > nameStart) {
								String sValue = cLine.substring(nameStart).trim();
								this.powerjob[j] = sValue;
							} else {
								// string is blank
								this.powerjob[j] = "";								
							}
						} 
						catch (Exception e) {
						    // some error occurred parsing line.
						    // indicate partition is inactive.
						    this.powerjob[j] = "";
						}
					}
					// done parsing
					break;
				}
			}				
		}
	}
}
