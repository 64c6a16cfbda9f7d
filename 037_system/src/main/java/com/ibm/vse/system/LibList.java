package com.ibm.vse.system;

import com.ibm.vse.connector.VSEPower;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.GetCons;
import com.ibm.vse.system.utils.SkeletonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.Vector;

import javax.resource.ResourceException;

public class LibList extends VSECommand {
	
	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft "
		+ "(C) Copyright Examplesoft Corp. 2004    All Rights Reserved. "
		+ "US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
		+ "Contract with Examplesoft Corp.";
	
	/**
	 * These fill the JOBCLASS, LSTCLASS, PWRPWD and PARTITION variables of the LIBLIST job. With
	 * the default empty partition, the "-TEMP" and "-PERM" markers match those of any partition.
	 */
	private String 	jobClass = "A",
					lstClass = "A",
					powerPwd = "",
					partition = "";

	/**
	 * All eight lists are null until refresh runs and are rebuilt on every parse. Entries are
	 * "library.sublibrary" strings or a "No TEMP Info" / "No PERM Info" marker.
	 */
	private Vector 	vTempPhase, vPermPhase,
					vTempObj, vPermObj,
					vTempSource, vPermSource,
					vTempProc, vPermProc; 

	/**
	 * Constructor for LibList, sets system variable
	 * It uses {@link #LibList(VSESystem , int) the constructor with two parameters} with conMode 0
	 * @param vse the system that already is connected
	 */
	public LibList(VSESystem vse) throws ResourceException, IOException {
		this(vse, CONSMODE_VCS);
	}
	
	/**
	 * Instantiate this class using this constructor.
	 * Constructor sets consoleMode
	 * @param vse the system that already is connected
	 * @param consMode console mode
	 * @throws ResourceException
	 * @throws IOException
	 */
	public LibList(VSESystem vse, int consMode) throws ResourceException, IOException {
		setConsmode(consMode);
		this.system = vse;
	}
	
	/**
	 * Sets the class that the refresh job will run with.
	 * Default is "A"
	 * @param str the jobclass to use
	 */
	public void setJobClass(String str) {
		jobClass = str;
	}
	
	/**
	 * Sets the lst class that the refresh job will run with.
	 * Default is "A"
	 * @param str the lst class to use
	 */
	public void setLstClass(String str) {
		lstClass = str;
	}
	
	/**
	 * Set the partition id
	 * @param string
	 */
	public void setPartition(String string) {
		partition = string;
	}
	
	/**
	 * If a password is defined for this scope it is set here.
	 * @param str password to be used
	 */
	public void setPowerPassword(String str) {
		powerPwd = str ;
	}
	
	/**
	 * Gives access to the TEMP PHASE list
	 * @return Vector containing the learned entries,
	 *  if no library information is available "No TEMP Info" is listed
	 */
	public Vector getTempPhaseList() {
		return vTempPhase;
	}
	
	/**
	 * Gives access to the PERM PHASE list
	 * Procedure output is analyzed within refresh
	 * @return Vector containing the learned entries,
	 *  if no library information is available "No PERM Info" is listed
	 */
	public Vector getPermPhaseList() {
		return vPermPhase;
	}
	
	/**
	 * Gives access to the TEMP OBJ list
	 * @return Vector containing the learned entries
	 */
	public Vector getTempObjList() {
		return vTempObj;
	}
	
	/**
	 * Gives access to the PERM OBJ list
	 * @return Vector containing the learned entries 
	 */
	public Vector getPermObjList() {
		return vPermObj;
	}
	
	/**
	 * Gives access to the TEMP SOURCE list
	 * @return Vector containing the learned entries
	 */
	public Vector getTempSourceList() {
		return vTempSource;
	}
	
	/**
	 * Gives access to the PERM SOURCE list
	 * @return Vector containing the learned entries 
	 */
	public Vector getPermSourceList() {
		return vPermSource;
	}
	
	/**
	 * Gives access to the TEMP PROC list
	 * @return Vector containing the learned entries
	 */
	public Vector getTempProcList() {
		return vTempProc;
	}
	
	/**
	 * Gives access to the PERM PROC list
	 * @return Vector containing the learned entries
	 */
	public Vector getPermProcList() {
		return vPermProc;
	}
	
	/**
	 * Performs LIBLIST scope-specific analysis by executing the LIBLIST job
	 */
	public void refresh() throws ResourceException, IOException {
		// refresh LIBLIST information
		VSEPower vsep = system.getVSEPower();
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintWriter pw = new PrintWriter(baos);
		SkeletonParser sp = new SkeletonParser(getSkeleton("liblist.skl"));
		Properties props = new Properties();
		props.setProperty("JOBCLASS", jobClass);
		props.setProperty("LSTCLASS", lstClass);
		props.setProperty("PWRPWD", powerPwd);
		props.setProperty("PARTITION", partition);
		
		sp.setVariables(props);
		sp.process(pw);
		pw.close();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
		GetCons gc = new GetCons();
		
		vsep.executeJob(dis, gc);
		// Raw lines are kept in vOutput before parsing, and copied to the trace only when one is
		// attached.
		vOutput = gc.getAllLines();
		if (out_trace != null)
			out_trace.appendConsout(vOutput, "LIBLIST " + partition);
		parseLibList(vOutput);
	}
	
	/**
	 * Analyses and parses result output.
	 * Prepares corresponding lists in this class
	 * @param vInput result lines from executing LIBLIST command procedure 
	 */
	private void parseLibList(Vector vInput) {
		// Lists are replaced before the scan. Output without a "TYPE: PHASE" line, or without a
		// LIBNAME header, leaves all eight empty rather than null.
		int startCol=0;
		int i=0;
		vTempPhase = new Vector();
		vPermPhase = new Vector();
		vTempObj = new Vector();
		vPermObj = new Vector();
		vTempSource = new Vector();
		vPermSource = new Vector();
		vTempProc = new Vector();
		vPermProc = new Vector();
		for(i=0; i<vInput.size(); i++) {
			// The parsers always scan from the first line, so the position of the matching line
			// does not matter. The eight calls run once, at the first line containing "TYPE: PHASE",
			// and the scan then ends.
			if (((String) vInput.elementAt(i)).indexOf("TYPE: PHASE") >= 0 ) {
				// get column
				startCol=getStartCol(vInput);
				if (startCol > 0) {
					// Sections are expected in the order PHASE, OBJ, SOURCE, PROC, closed by "EOJ
					// LIBLIST". Each start marker must be present, or elementAt runs past the end
					// and throws.
					parseListTemp(startCol, vInput, "TYPE: PHASE", "TYPE: OBJ", vTempPhase);
					parseListPerm(startCol, vInput, "TYPE: PHASE", "TYPE: OBJ", vPermPhase);
					parseListTemp(startCol, vInput, "TYPE: OBJ", "TYPE: SOURCE", vTempObj);
					parseListPerm(startCol, vInput, "TYPE: OBJ", "TYPE: SOURCE", vPermObj);
					parseListTemp(startCol, vInput, "TYPE: SOURCE", "TYPE: PROC", vTempSource);
					parseListPerm(startCol, vInput, "TYPE: SOURCE", "TYPE: PROC", vPermSource);
					parseListTemp(startCol, vInput, "TYPE: PROC", "EOJ LIBLIST", vTempProc);
					parseListPerm(startCol, vInput, "TYPE: PROC", "EOJ LIBLIST", vPermProc);
				}
				break;
			}
		}

	}
		
	
	/**
	 * Specialized parser method for parsing output
	 * Parses output for recent temporary information.
	 * @param startCol column at which actual information begins
	 * @param vInput given result output
	 * @param startType string to indicate that from here the desired start position could be searched for
	 * @param endType string to indicate that at this point no more search for recent information should be done
	 * @param vResult resulting Vector into which the lines with recent information are put
	 */
	private void parseListTemp(
		int startCol,
		Vector vInput,
		String startType,
		String endType,
		Vector vResult
	) {
		// Collects entries after the start marker. The scan stops at whichever comes first: the
		// partition's "-PERM" line, the end marker or a no-information line.
		int i=0;
		String str1 = "", str2 = "", str3 = "";
		// identify starting position of search
		str1 = (String) vInput.elementAt(i);
		while (str1.indexOf(startType) < 0) {
			i++;
			str1 = (String) vInput.elementAt(i);
		}
		i++;
		// search for recent temporary entries
		while (i < vInput.size()) {
			str2 = (String) vInput.elementAt(i);
			if (str2.indexOf(partition + "-TEMP ** NO LIBRARY INFORMATION AVAILABLE **") >= 0) {
				vResult.addElement("No TEMP Info");
				// Setting i to the size ends the loop after the increment below.
				i=vInput.size();
			} else if (str2.indexOf(partition + "-PERM") >= 0) {
				i=vInput.size();
			} else if (endOfListReached(str2, endType)) {
				i=vInput.size();
			} else if (str2.trim().length() == 0) {
				// ignore - empty lines
			} else if (str2.indexOf("LIBNAME SUBLIB") >= 0) {
				// ignore - headline of list
			} else if (str2.startsWith("      ") || str2.startsWith("SEARCH ")) {
				// only handle lines with valid entries
				str2 = str2.substring(startCol, startCol+8).trim();
				// The library name is the 8 columns at startCol and the sublibrary the next 8. For
				// example, with startCol 10, "LIBA" in columns 10–17 and "SUBB" in 18–25 give
				// "LIBA.SUBB". Every entry line must reach startCol+16 characters, or substring
				// throws.
				str3 = (
					(String) vInput.elementAt(i)).substring(startCol+8,startCol+16)
						.trim();
				vResult.addElement(str2 + "." + str3);
			} else { 
				// ignore
			}
			i++;
		}
	}
	
	
	/**
	 * Specialized parser method for parsing output
	 * Parses output for recent permanent information.
	 * @param startCol column at which actual information begins
	 * @param vInput given result output
	 * @param startType string to indicate that from here the desired start position could be searched for
	 * @param endType string to indicate that at this point no more search for recent information should be done
	 * @param vResult resulting Vector into which the lines with recent information are put
	 */
	private void parseListPerm(
		int startCol,
		Vector vInput,
		String startType,
		String endType,
		Vector vResult
	) {
		// identify starting position of search
		int i=0;
		// Starts at the partition's "-PERM" line after the start marker, and that line is itself
		// the first one examined. Runs until the end marker or a no-information line. If no
		// "-PERM" line follows the start marker, elementAt throws.
		String str1 = "", str2 = "", str3 = "";
		// identify starting column of search
		str1 = (String) vInput.elementAt(i);
		while (str1.indexOf(startType) < 0) {
			i++;
			str1 = (String) vInput.elementAt(i);
		}
		// identify potential available recent permanent info
		while (str1.indexOf(partition + "-PERM") < 0) {
			i++;
			str1 = (String) vInput.elementAt(i);
		}
		// identify recent permanent entries
		while (i < vInput.size()) {
			// get current line
			str2 = (String) vInput.elementAt(i);
			if (str2.indexOf(partition + "-PERM ** NO LIBRARY INFORMATION AVAILABLE **") >= 0) {
				// handle end of available information
				vResult.addElement("No PERM Info");
				i = vInput.size();
			} else if (endOfListReached(str2, endType)) {
				i=vInput.size();				
			} else if (str2.trim().length() == 0) {
				// ignore - empty line
			} else if (str2.indexOf("LIBNAME SUBLIB") >= 0) {
				// ignore - headline line
			} else if (str2.startsWith("      ") || str2.startsWith("SEARCH ")) {
				// only handle lines with valid entries
				str2 = str2.substring(startCol, startCol+8).trim();
				// Same column layout as the temporary list: 8 columns of library name, then 8 of
				// sublibrary.
				str3 = ((String) vInput.elementAt(i))
					.substring(startCol+8,startCol+16).trim();
				vResult.addElement(str2 + "." + str3);
			} else {
				// ignore: do nothing
			}
			i++;
		}
	}

	/**
	 * Determines on which column desired result information are to expect.
	 * @param vInput chosen input lines
	 * @return integer representing the column at which information is to expect
	 */
	private int getStartCol(Vector vInput) {
		// Returns the column of the first "LIBNAME" header that does not begin at column 0.
		// Returns -1 when none is found, which makes parseLibList skip all sections.
		int i=0;
		int n=0;
		while (i < vInput.size()) {
			n = ((String) vInput.elementAt(i)).indexOf("LIBNAME");
			if (n > 0) {
				return n;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Decides if search for recent LIBDEF-related information is to stop or continue 
	 * @param str current searched line
	 * @param type information type 2B searched
	 * @return if searched information type was found TRUE is returned; otherwise FALSE
	 */
	private boolean endOfListReached(String str, String type ) {
		// This is a plain substring test, so the end marker may appear anywhere in the line.
		if (str.indexOf(type) >= 0) {
			return true;
		} else {
			return false;
		}
	}
}
