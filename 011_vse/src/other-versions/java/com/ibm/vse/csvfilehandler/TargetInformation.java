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

/**
 * This class captures the name of the target, which is equal to the
 * file which will be created as output.
 *
 */
class TargetInformation {
	public final static String copyright_notice =
    	"Licensed Materials - Property of IBM "+
		"5686-CF8 "+
		"(C) Copyright IBM Corp. 2006 "+
		" All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    private String targetName;
    private TraceClass trace = null;
    private MappingTarget mappingTarget = null;
    private ConfigOptions configOptions = null;
    private final ArrayList cachedRows = new ArrayList();
    private PrintWriter targetFile = null;
	
	public TargetInformation( String name, MappingTarget mt, ConfigOptions c, TraceClass t ) {
		targetName = name;
		trace = t;
		mappingTarget = mt;
		this.configOptions = c;
		
		// modify the name with the target dir
		String dir = configOptions.getTargetDir();
		if( dir != null ) {
			// For example, targetDir "out" and target "T1" give the file "out/T1".
			if( ! (dir.endsWith("/") || dir.endsWith("\\") )) {
				dir = dir + '/';
			}
			targetName = dir + targetName;
		}
	}
	
	//
	// open the output file
	// if appendToFile is set, we will append output to a file if it exists
	//
	public void prepare() throws Exception {
		boolean appendToFile = false;
		
		File f = new File(targetName);
		// With REUSE an existing file is deleted and rewritten with a header. Without REUSE rows
		// are appended and no header is written.
		if (f.exists() && configOptions.isAllowReuse() ) {
			trace.traceMsg("Reuse is allowed, deleting file '"+targetName+"'.");
			f.delete();
			appendToFile = false;
		} else if( f.exists() ) {
			appendToFile = true;
		} else {
			// the file does not exist, going to create a new file
			appendToFile = false;
		}
		
		targetFile = new PrintWriter(new BufferedWriter(new FileWriter(f, appendToFile)));
		
		// if the file has not existed before, we will output the field names
		// as first line
		if(!appendToFile) {
			StringBuffer sb = new StringBuffer();
			boolean firstLoop = true;
			
			// write the headline
			Iterator fields = getMappingTarget().getFieldNameIterator();
			while( fields.hasNext() ) {
				String fname = (String) fields.next();
				if( !firstLoop) {
					sb.append(",");
				}
				// Field names go between double quotes exactly as they are, with no escaping.
				sb.append("\"").append(fname).append("\"");
				
				firstLoop = false;
			}
			
			targetFile.println(sb.toString());
		}
		
		trace.traceMsg("Opened output file '"+targetName+"'.");
	}
	
	public void cleanup() {
		if( targetFile != null ) {
			targetFile.close();
			targetFile = null;
		}
	}
	
	public void flushFile() {
		if( targetFile != null ) {
			targetFile.flush();
		}

	}
	
	//
	// commit all cached rows and clear
	// return false if the writer reports an error
	//
	public boolean commit() {
		// write all rows to the file
		
		Iterator i = cachedRows.iterator();
		while( i.hasNext() ) {
			String line = (String) i.next();
			targetFile.println(line);
		}
		// The cache is cleared before the error check, so rows from a failed commit are not kept
		// for a retry.
		cachedRows.clear();
		
		// determine if the target writer has an error. If yes,
		// we return false to indicate error, otherwise true.
		if( targetFile.checkError() ) {
			trace.outputMsg("ERROR during commit of changes to file '"+getTargetName()+"'");
			return false;
		}
			
		return true;
	}
	
	public void rollback() {
		// clear the cache of all data, don't write anything
		cachedRows.clear();
	}

	//
	// build the output lines for the given rows and cache them
	//
	public void insertRows ( TargetRowIterator rows ) {
		
		// Each call replaces the cache, so only the rows from the latest insertRows call reach
		// commit.
		cachedRows.clear();
		
		while( rows.hasNext()) {
			TargetRow rowData = rows.next();
			
			// retrieve a field name iterator for this table from 
			// the mapping target information.
			Iterator fieldNames = getMappingTarget().getFieldNameIterator();
			boolean firstLoop = true;
			StringBuffer sb = new StringBuffer();
			
			while( fieldNames.hasNext() ) {
				String fname = (String) fieldNames.next();
				if( firstLoop ) {
					firstLoop = false;
				} else {
					sb.append(",");
				}
				
				// Columns always follow the field order taken from the first row at open time; a
				// field missing from this row is written as "".
				ITargetField fd = rowData.getTargetFieldByName(fname);
				// An unset field and a null value both produce "", so they look the same in the
				// file.
				if (fd != null && fd.isValueSet() && fd.getFieldValue() != null ) {
					Object value = fd.getFieldValue();				
					sb.append("\"").append(value.toString().replaceAll("\"", "\"\"")).append("\"");
				} else {
					// if we have a target field which is null, then this
					// means that the field has not been assigned, thus it has not been processed
					// by the handler.
					trace.traceMsg("INFORMATION: Target field is NULL: "+fname);
					sb.append("\"").append("\"");
				}				
			}
			
			// cache the data
			cachedRows.add(sb.toString());
		}
	}
	
	public String getTargetName() {
		return targetName;
	}

	public MappingTarget getMappingTarget() {
		return mappingTarget;
	}
}
