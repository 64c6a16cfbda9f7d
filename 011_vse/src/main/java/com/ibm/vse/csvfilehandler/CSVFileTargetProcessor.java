package com.ibm.vse.csvfilehandler;

import com.ibm.vse.mapper.RootMap;
import com.ibm.vse.mapper.target.ITargetField;
import com.ibm.vse.mapper.target.Target;
import com.ibm.vse.mapper.target.TargetFieldIterator;
import com.ibm.vse.mapper.target.TargetIterator;
import com.ibm.vse.mapper.target.TargetRow;
import com.ibm.vse.mapper.target.TargetRowIterator;
import com.ibm.vse.redirector.VSAMRequestInfo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This performs processing with local files, one for each mapping target.
 *
 */
public class CSVFileTargetProcessor {
	public final static String copyright_notice =
    	"Licensed Materials - Property of IBM "+
		"5686-CF8 "+
		"(C) Copyright IBM Corp. 2006 "+
		" All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private ConfigOptions configOptions = null;
	private RootMap configRootMap = null;
	/**
	 * Maps the unprefixed target name to its TargetInformation. It stays null until
	 * buildTargetInformation runs, and the loops below then do nothing.
	 */
	private Hashtable targetInformations = null;	
	private TraceClass trace = null;

	public CSVFileTargetProcessor( RootMap rootMap, ConfigOptions options, TraceClass t ) {
		this.configOptions = options;
		this.configRootMap = rootMap;
		trace = t;
	}

	//
	// clean up all open files
	//
	public void cleanup() {
		if( targetInformations != null ) {
			Enumeration e = targetInformations.elements();
			while( e.hasMoreElements() ) {
				TargetInformation ti = (TargetInformation) e.nextElement();
				ti.cleanup();
			}
			
			targetInformations.clear();
		}
	}

	//
	// flush the output files
	//
	public void flushFiles() {
		if( targetInformations != null ) {
			Enumeration e = targetInformations.elements();
			while( e.hasMoreElements() ) {
				TargetInformation ti = (TargetInformation) e.nextElement();
				ti.flushFile();
			}
		}
	}

	//
	// commit cached rows for all targets
	//
	public boolean commit() {
		if( targetInformations != null ) {
			Enumeration e = targetInformations.elements();
			while( e.hasMoreElements() ) {
				TargetInformation ti = (TargetInformation) e.nextElement();
				// Stops at the first target whose writer reports an error; targets after it keep
				// their cached rows.
				if( ! ti.commit() ) {
					return false;
				}
			}
		}
		
		return true;
	}

	//
	// rollback cached rows for all targets
	//
	public void rollback() {
		if( targetInformations != null ) {
			Enumeration e = targetInformations.elements();
			while( e.hasMoreElements() ) {
				TargetInformation ti = (TargetInformation) e.nextElement();
				ti.rollback();
			}
		}
	}

	//
	// build local informations about the possible targets based on the
	// root map
	//
	public void buildTargetInformation(RootMap rootMap) throws Exception {
		// retrieve the targets from the root map
		TargetIterator targets = rootMap.getPossibleTargets();
		// The table is filled as each target is prepared, so if a later target fails, cleanup
		// still closes the files of the earlier ones.
		targetInformations = new Hashtable();
		
		while( targets.hasNext() ) {
			Target target = targets.next();
			
			MappingTarget mappingTarget = new MappingTarget(); 

		    // the field names are taken from the first row of the target
		    TargetRowIterator j = target.getTargetRowIterator();
		    
		    // A target without rows gets no field names, so its header is an empty line and each
		    // of its rows is written as an empty line.
		    if( j.hasNext() ) {
		    	TargetRow r = j.next();
		    	TargetFieldIterator k = r.getTargetFieldIterator();
    			while( k.hasNext() ) {
    				ITargetField fd = k.next();		    			
    				
    				String n = fd.getName();
    				mappingTarget.addFieldName(n);
    				if( fd.isKey() ) {
    					// Key fields are also added to the plain field list above, so they appear
    					// as columns.
    					mappingTarget.addKeyFieldName(n);
    				}
    			}
    		}

		    
			TargetInformation ti = new TargetInformation(target.getTargetName(), mappingTarget, configOptions, trace);
			ti.prepare();
			// A repeated target name replaces the earlier entry in the table.
			targetInformations.put(target.getTargetName(), ti);
		}
	}
	
	//
	// this performs processing of an INSERT request from VSAM. It runs the INSERT 
	// through the root map and caches the resulting rows for each target file.
	//	
	public void perform_INSERT( VSAMRequestInfo req ) throws Exception {
		trace.traceMsg("**** perform_INSERT BEGINS >>>>");
		
		// First, process the insert and retrieve the target iterator.
		// Here, any error may occur, so take care to runtime errors.
		TargetIterator targets;
		try {
			// Throwable is caught so that Errors from the mapper also reach the caller as an
			// Exception.
			targets = getConfigRootMap().processInsert(req.getData());
		} catch( Throwable e ) {
			throw new Exception("perform_INSERT: Processing of request failed: "+e.toString());
		}
		// This walks the iterator to its end; the reset below rewinds it before the rows are
		// cached.
		outputTargets(targets);
		
		// Walk through targets and its rows, insert each row into the
		// matching target file.
		targets.reset();
		while( targets.hasNext() ) {
			Target target = targets.next();

			TargetRowIterator rows = target.getTargetRowIterator();
			// A target that was not known at open time yields null here; the resulting exception
			// is caught below and reported.
			TargetInformation ti = (TargetInformation) targetInformations.get(target.getTargetName());
			
			try {
				ti.insertRows(rows);
			}  catch (Throwable ta) {
				throw new Exception("perform_INSERT: INSERT of target '"+target.getTargetName()+"' - Error: "+ta.toString());
			}

		}
	}

	/*
	 * Output information about all targets and its rows. This is 
	 * useful for debugging, thus it is only run when trace is set.
	 */
	private void outputTargets(TargetIterator i) {
		
		// output only in trace mode
		if (!trace.isTrace() ) {
			return;
		}
			
		trace.outputMsg("");
		trace.outputMsg(">------ BEGIN OF CSVFILEHANDLER TARGET DUMP ------<");
		while (i.hasNext()) {
			// retrieve the target
			Target t = i.next();
			trace.outputMsg("*** TARGET = " + t.getTargetName());
			TargetRowIterator j = t.getTargetRowIterator();
			// Rows are numbered from 1 in the dump.
			int cnt = 1;
			while (j.hasNext()) {
				trace.outputMsg(" ROW " + cnt + ":");
				TargetRow r = j.next();
				TargetFieldIterator k = r.getTargetFieldIterator();
				while (k.hasNext()) {
					ITargetField fd = k.next();
					
					String n = fd.getName();
					trace.outputMsg("   "+n+"='"+fd.getFieldValue()+"'");
				}
				cnt++;
			}
		}
		trace.outputMsg(">------ END OF CSVFILEHANDLER TARGET DUMP ------<");
		trace.outputMsg("");
	}
	
	public RootMap getConfigRootMap() {
		return configRootMap;
	}
	
	public ConfigOptions getConfigOptions() {
		return configOptions;
	}
}
