/*
 * Runs the MAP CLASS console command for one class name or ALL, and turns the reply into ClassInfo
 * records and, for a single class, PartitionInfo records. Both parsers are column-based: a header
 * line gives where each column starts, and data lines are cut at those positions. refresh clears
 * both lists before parsing, and the getters return copies.
 */
package com.ibm.vse.system;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.ClassInfo;
import com.ibm.vse.system.utils.PartitionInfo;

import java.io.IOException;
import java.util.Vector;

import javax.resource.ResourceException;

/**
 * Executes the VSE command MAP CLASS=chn and parses the result.
 * 
 *  
 */
public class MapClass extends VSECommand {

	public static final String copyright_notice = "Licensed Materials - Property of Example Corp (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String CLASS_ALL = "ALL";

	private Vector vPartInfos;

	private Vector vClasses;

	private String param = "";

	public MapClass(VSESystem system) throws ResourceException, IOException {
		this(system, CLASS_ALL, CONSMODE_VCS);
	}

	public MapClass(VSESystem system, String command) throws ResourceException,
			IOException {
		this(system, command, CONSMODE_VCS);
	}

	/**
	 * isClass checks the name before any command is sent, so an invalid name fails at construction
	 * with a ResourceException.
	 */
	public MapClass(VSESystem system, String command, int consMode)
			throws ResourceException, IOException {
		setConsmode(consMode);

		vPartInfos = new Vector();
		vClasses = new Vector();

		this.system = system;

		this.param = command;
		if (!isClass(command))
			throw new ResourceException("Invalid class name specified: " + command);
	}

	@Override
	public void refresh() throws ResourceException, IOException {
		vOutput = consoleCommand("MAP CLASS=" + param,
				"AR 0015", "AR 0015 1I40I  READY");

		vClasses.removeAllElements();
		vPartInfos.removeAllElements();
		parseClasses(vOutput);

		// Partition lines are parsed only for a single class; with ALL just the class table is
		// read.
		if (!param.equals("ALL"))
			parsePartInfos(vOutput);
	}

	public Vector getClassInfos() {
		// Vector.clone gives a shallow copy, so callers can change the returned list without
		// touching this one.
		return (Vector) vClasses.clone();
	}

	public int getNumClasses() {
		return vClasses.size();
	}

	public Vector getPartitionInfos() {
		return (Vector) vPartInfos.clone();
	}

	public int getNumPartitions() {
		return vPartInfos.size();
	}

	/**
	 * A PART line records where PART, PWR-JOB and JOBNUMBER start; an ACTUAL line records ACTUAL
	 * and LIMIT, whose first and last occurrences mark the current and high pairs, and values are
	 * cut from the next line. Each field ends one character before the next column, so with PART
	 * at 10 and PWR-JOB at 20 the name is characters 10 to 18.
	 */
	private void parsePartInfos(Vector lines) {
		int idx_start_part = 0;

		int idx_start_pwr_job = 0;

		int idx_start_jobnum = 0;

		String name = "";

		String pwr_job = "";

		String jobnum = "";

		long actual = 0;

		long limit = 0;

		long actual_high = 0;

		long limit_high = 0;

		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			if (line.indexOf("PART") >= 0) {
				idx_start_part = line.indexOf("PART");
				idx_start_pwr_job = line.indexOf("PWR-JOB");
				idx_start_jobnum = line.indexOf("JOBNUMBER");
			} else if (line.indexOf("ACTUAL") >= 0) {
				int idx_start_actual = line.indexOf("ACTUAL");
				int idx_start_limit = line.indexOf("LIMIT");
				int idx_start_actual_high = line.lastIndexOf("ACTUAL");
				int idx_start_limit_high = line.lastIndexOf("LIMIT");
				// An ACTUAL line must be followed by another line or elementAt throws; the guard
				// skips values when a header column was missing or at position 0.
				String line2 = (String) lines.elementAt(i + 1);
				if (idx_start_part > 0 && idx_start_pwr_job > 0
						&& idx_start_jobnum > 0) {
					name = line2.substring(idx_start_part,
							idx_start_pwr_job - 1).trim();
					pwr_job = line2.substring(idx_start_pwr_job,
							idx_start_jobnum - 1).trim();
					jobnum = line2.substring(idx_start_jobnum,
							idx_start_actual - 1).trim();
					actual = convertLong(line2.substring(idx_start_actual, 
							idx_start_limit - 1).trim());
					limit = convertLong(line2
							.substring(idx_start_limit, idx_start_actual_high
									- 1).trim());
					actual_high = convertLong(line2.substring(idx_start_actual_high, 
							idx_start_limit_high - 1).trim());
					limit_high = convertLong(line2
							.substring(idx_start_limit_high).trim());
					PartitionInfo info = new PartitionInfo(name, pwr_job,
							jobnum, actual, limit, actual_high, limit_high);
					vPartInfos.addElement(info);
				}
			}
		}
	}

	/*
	 * AR 0015 CLASS V-SIZE GETVIS SP-GETV V-ADDR A-PART M-PART & 000A 4096 0
	 * 0000258 000A 0001001E 0002001D & 0123 8192 0 0000000 0123 0001003E
	 * 0002003D & 2OCA 8192 2756 0000000 2OCA 00080216 00090215 & VSE2 12288 0
	 * 0000004 VSE2 00003000 0000DFFF
	 */
	private void parseClasses(Vector lines) {
		int idx_start_class_name = 0;
		int idx_start_v_size = 0;
		int idx_start_getvis = 0;
		int idx_start_sp_getv = 0;
		int idx_start_v_addr = 0;
		int idx_start_a_part = 0;
		int idx_start_m_part = 0;
		String name = "";
		long v_size = 0L;
		long getvis = 0L;
		long m_part = 0L;
		long a_part = 0L;
		long sp_getv = 0L;
		long v_addr = 0L;

		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// The header needs two spaces before CLASS; data lines before it are skipped because
			// the column starts are still 0.
			if (line.indexOf("AR 0015  CLASS") >= 0) {
				idx_start_class_name = line.indexOf("CLASS");
				idx_start_v_size = line.indexOf("V-SIZE");
				idx_start_getvis = line.indexOf("GETVIS");
				idx_start_sp_getv = line.indexOf("SP-GETV");
				idx_start_v_addr = line.indexOf("V-ADDR");
				idx_start_a_part = line.indexOf("A-PART");
				idx_start_m_part = line.indexOf("M-PART");
			} else if (line.indexOf("1I40I  READY") >= 0
					|| line.trim().equals("AR 0015")) {
				// Parsing stops at the ready line or a bare prefix line, ignoring anything after
				// the class table.
				return;
			} else if (line.length() > 0 && idx_start_class_name > 0
					&& idx_start_v_size > 0 && idx_start_getvis > 0) {
				// A line that cannot be cut or converted, such as when a later column was missing
				// from the header, is printed to standard output and skipped.
				try {
					// With CLASS at 9 and V-SIZE at 15 the name is characters 9 to 14, trimmed;
					// the last column runs to the line's end.
					name = line.substring(idx_start_class_name,
							idx_start_v_size).trim();
					v_size = convertLong(line.substring(
							idx_start_v_size, idx_start_getvis)
							.trim());
					getvis = convertLong(line.substring(
							idx_start_getvis, idx_start_sp_getv).trim());
					sp_getv = convertLong(line.substring(
							idx_start_sp_getv, idx_start_v_addr).trim());
					v_addr = convertLong(line.substring(
							idx_start_v_addr, idx_start_a_part).trim());
					a_part = convertLong(line.substring(
							idx_start_a_part, idx_start_m_part).trim());
					m_part = convertLong(line
							.substring(idx_start_m_part).trim());

					ClassInfo info = new ClassInfo(name, v_size, getvis,
							sp_getv, v_addr, a_part, m_part);
					vClasses.addElement(info);
				} catch (Exception e) {
					System.out.println("Parser error at line: " + line + "\n"
							+ e.getMessage());
				}
			}
		}
	}
}
