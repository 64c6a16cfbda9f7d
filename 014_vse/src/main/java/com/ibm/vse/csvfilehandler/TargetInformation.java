package com.ibm.vse.csvfilehandler;

import com.ibm.vse.mapper.target.ITargetField;
import com.ibm.vse.mapper.target.TargetRow;
import com.ibm.vse.mapper.target.TargetRowIterator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

class TargetInformation {
	public static final String copyright_notice = "Licensed Materials - Property of Acme 5686-CF8 (C) Copyright Acme Ltd. 2006  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";
	private String targetName; // name of the file
	private TraceClass trace = null; // trace instance
	private MappingTarget mappingTarget = null; // mapping target containing
	// fields to store
	private ConfigOptions configOptions = null; // configuration parameters
	private final ArrayList cachedRows = new ArrayList(); // list of cached
	// rows, as strings
	private PrintWriter targetFile = null; // the file handle

	public TargetInformation(String name, MappingTarget mappingTarget,
			ConfigOptions configOptions, TraceClass trace) {
		this.targetName = name;
		this.trace = trace;
		this.mappingTarget = mappingTarget;
		this.configOptions = configOptions;
		String dir = this.configOptions.getTargetDir();
		if (dir != null) {
			// A separator is added only when missing, so "out" becomes "out/" + name and "out/" or
			// "out\" stays as given; with no target directory the name is used as is.
			if (!dir.endsWith("/") && !dir.endsWith("\\")) {
				dir = dir + "/";
			}
			this.targetName = dir + this.targetName;
		}
	}

	public void prepare() throws Exception {
		// open file, check first if it is there
		File file = new File(targetName);
		boolean appendToFile = false;

		// An existing file is deleted and rewritten with a header only when reuse is allowed;
		// otherwise new rows are appended and no second header is written. A missing file always
		// gets a header.
		if (file.exists() && configOptions.isAllowReuse()) {
			trace.traceMsg("Reuse is allowed, deleting file '" + targetName
					+ "'.");
			file.delete();
			appendToFile = false;
		} else if (file.exists()) {
			appendToFile = true;
		}

		// open file for writing
		targetFile = new PrintWriter(new BufferedWriter(new FileWriter(file,
				appendToFile)));

		// header row when starting a new file
		if (!appendToFile) {
			StringBuffer sb = new StringBuffer();
			boolean firstLoop = true;
			Iterator fields = this.getMappingTarget().getFieldNameIterator();
			while (fields.hasNext()) {
				String fname = (String) fields.next();
				if (!firstLoop)
					sb.append(","); // separator
				sb.append("\"").append(fname).append("\"");
				firstLoop = false;
			}
			targetFile.println(sb.toString());
		}

		trace.traceMsg("Opened output file '" + this.targetName + "'.");
	}

	public void cleanup() {
		if (targetFile != null) {
			targetFile.close();
			// Nulling the handle makes repeated cleanup calls and later flushFile calls do
			// nothing.
			targetFile = null;
		}
	}

	public void flushFile() {
		if (targetFile != null) {
			targetFile.flush();
		}
	}

	public boolean commit() {
		// write the cached rows to file
		Iterator rowIterator = cachedRows.iterator();
		// prepare must have run first, because targetFile is not checked for null here.
		while (rowIterator.hasNext()) {
			String line = (String) rowIterator.next();
			targetFile.println(line);
		}
		// and clear the list
		cachedRows.clear();

		// PrintWriter does not throw on write failures; checkError flushes and reports its error
		// state, which stays set, so once it fails every later commit returns false.
		if (targetFile.checkError()) {
			trace.outputMsg("ERROR during commit of changes to file '"
					+ this.getTargetName() + "'");
			return false;
		} else
			return true;
	}

	public void rollback() {
		// clear all cached rows from list, do not write them into the file
		cachedRows.clear();
	}

	public void insertRows(TargetRowIterator rows) {
		// we write the rows later on, this method just adds them to the cache
		// clear old data
		cachedRows.clear();

		while (rows.hasNext()) {
			// for all rows in the list
			TargetRow rowData = rows.next();
			// for all fields
			Iterator fieldNames = this.getMappingTarget()
					.getFieldNameIterator();
			boolean firstLoop = true;

			StringBuffer sb = new StringBuffer();
			while (fieldNames.hasNext()) {
				String fname = (String) fieldNames.next();
				if (firstLoop) {
					firstLoop = false;
				} else {
					sb.append(","); // separator
				}

				// get the field
				ITargetField targetField = rowData.getTargetFieldByName(fname);
				if ((targetField != null) && (targetField.isValueSet())
						&& (targetField.getFieldValue() != null)) {
					Object value = targetField.getFieldValue();
					sb.append("\"").append(value.toString().replaceAll("\"", "\"\"")).append("\"");
				} else {
					trace.traceMsg("INFORMATION: Target field is NULL: "
							+ fname);
					// An absent, unset or null field is written as "" to keep the column count
					// equal to the header's.
					sb.append("\"").append("\"");
				}
			}
			// add line to cached rows
			cachedRows.add(sb.toString());
		}
	}

	public String getTargetName() {
		return targetName;
	}

	/**
	 * @return the mappingTarget
	 */
	public MappingTarget getMappingTarget() {
		return mappingTarget;
	}
}
