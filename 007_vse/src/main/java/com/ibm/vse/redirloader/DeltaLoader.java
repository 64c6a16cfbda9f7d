package com.ibm.vse.redirloader;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamCluster;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.connector.VSEVsamRecord;
import com.ibm.vse.converter.ConverterFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Loads all records from a (delta) VSAM cluster based on a given configuration
 * (provided as file). (Not the configuration objects from VSAM cluster itself!)
 * 
 * Input: configuration file (control file) Output: VSAM records will be put in
 * the database as configured.
 * 
 * Error handling: all error messages go to STDOUT and are set to show date
 * and time. Return code will indicate if any error occured.
 */

public class DeltaLoader {
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF8 "
			+ "(C) Copyright Example Vendor 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Vendor.";

	// Contains the configuration
	DeltaConfigFile configFile = null;

	// Contains the VSE system object, used during the program
	VSESystem system = null;

	// Contains the VSE delta vsam cluster object, used during the program
	VSEVsamCluster cluster = null;

	// Contains the VSE map definition for the binary/key fields 
	VSEVsamMap map = null;
	
	// Record counter for statistics
	long recCounter = 0L;

	// Processed records (number of records successfully handled)
	long recProcressed = 0L;

	// Deleted records (number of processed records deleted from the cluster)
	long recDeleted = 0L;

	// Vector to hold records to be deleted if requested
	Vector recordsToDelete = null;

	/**
	 * Main entry point. Gets the path to the config file ("control file").
	 * Returns with the exit code.
	 */
	public static void main(String[] args) throws java.io.IOException {
		int rc = 0;

		if (args.length != 1) {
			System.out.println("Usage: DeltaLoader [config_file]");
			rc = 1;
		} else {
			DeltaLoader dl = new DeltaLoader();
			rc = dl.start(args[0]);
		}
		System.exit(rc);
	}

	/**
	 * Runs the loader: processes the config file, does initialization and
	 * loads the records. Returns the exit code.
	 */
	public int start(String cfgFile) {
		// Exit codes: 0 success, 1 usage or config error, 2 converters, 3 connect, 4 cluster init,
		// 5 read failure, 6 delete failure, 7 not all records processed or deleted.
		int rc = 0;
 
		// Read configuration files
		outputMsg("Reading configuration from file " + cfgFile);
		if (cfgFile.length() == 0) {
			outputMsg("Error: Config file name is not set.");
			return 1;
		}
		configFile = new DeltaConfigFile();
		if (!configFile.readConfigFile(new File(cfgFile))) {
			outputMsg("Error: Config file could not be read.");
			return 1;
		}

		// Evaluate configuration
		if (!configFile.evalConfig()) {
			outputMsg("Error: Config file content is not correct.");
			return 1;
		}

		// init the VSAM converters
		outputMsg("Loading converters...");
		try {
			String convdir = configFile.getString("CONVERTERDIRECTORY");
			if (convdir == null) {
				convdir = "converters";
			}
			ConverterFactory.initializeConverters(convdir);
		} catch (Exception ex) {
			outputMsg("Error occured while initializing the ConverterFactory: " + ex.toString());
			return 2;
		}

		// Connect to VSE host
		outputMsg("Connect to VSE host...");
		if (!connectToHost()) {
			outputMsg("Error: Connect to VSE host failed.");
			return 3;
		}

		// Get an object of the delta cluster
		outputMsg("Init delta cluster ...");
		if (!initCluster()) {
			outputMsg("Error: Initialization of delta cluster failed.");
			try {
				if (cluster != null) {
					cluster.close();
				}
			} catch (Exception e) {
			}
			try {
				system.disconnect();
			} catch (Exception e) {
			}
			return 4;
		}

		// Read records
		outputMsg("Reading delta records ...");
		try {
			if (!loadRecords()) {
				outputMsg("Error: Reading records failed.");
				rc = 5;
			}
		} catch (Throwable e) {
			outputMsg("Error: Reading records failed.");
			outputMsg(e.toString());
			rc = 5;
		}
		// Runs after the read result, so 7 replaces 5 when records were counted but not processed.
		if (recCounter > recProcressed) {
			outputMsg("Warning: Not all records have been processed.");
			rc = 7;
		}

		// Delete records
		if (configFile.getDeleteRecords()) {
			outputMsg("Deleting processed records ...");
			try {
				// The return value is ignored; for a non-KSDS cluster recDeleted stays 0, which
				// sets rc 7 below if anything was processed.
				deleteRecords();
			} catch (Throwable e) {
				outputMsg("Error: Deleting records failed.");
				outputMsg(e.toString());
				rc = 6;
			}
			if (recProcressed > recDeleted) {
				outputMsg("Warning: Not all processed records have been deleted.");
				rc = 7;
			}
		}

		outputMsg("Finished.");

		// close cluster and disconnect
		try {
			// Reached only after a successful connect and cluster init; close and disconnect
			// errors are ignored and do not change rc.
			cluster.close();
		} catch (Exception e) {
		}
		try {
			system.disconnect();
		} catch (Exception e) {
		}

		return rc;
	}

	/**
	 * Open VSEVsamCluster and create map 
	 * with a field for the entire record, plus key field if KSDS 
	 */
	boolean initCluster() {
		try {
			// Uses the global keys VSAMCATALOG and VSAMCLUSTER, not the per-origin keys checked by
			// DeltaConfigFile.
			String cat = configFile.getString("VSAMCATALOG");
			String clu = configFile.getString("VSAMCLUSTER");
			cluster = new VSEVsamCluster(system, cat, clu);
			cluster.open();

			// create map for this cluster
			int maxreclen = cluster.getMaximumRecordLength();
			map = new VSEVsamMap(system, cat, clu, "tmpmap", true);
			// Field 0 spans the whole record from offset 0, so listAdded's getField(0) yields the
			// full record bytes.
			map.addField("binfield", 1,
					maxreclen, 0);
			if (cluster.getVSAMType() == VSEVsamCluster.TYPE_KSDS) {
				map.addField("keyfield", 1,
						cluster.getKeyLength(), cluster.getKeyPosition());
			}
		} catch (Exception ex) {
			outputMsg(ex.toString());
			return false;
		}
		return true;
	}

	/**
	 * Connect to VSE host with userid/password from the configuration.
	 */
	boolean connectToHost() {
		VSEConnectionSpec spec = null;
		try {
			// The port is fixed at 2893; if VSEHOST is unset, getByName(null) resolves to the
			// loopback address.
			spec = new VSEConnectionSpec(
					InetAddress.getByName(configFile.getString("VSEHOST")),
					VSEConnectionSpec.DEFAULT_PORT, configFile.getString("VSEUSER"), configFile
							.getString("VSEPASSWORD"));
		} catch (UnknownHostException e) {
			outputMsg("Unknown host : " + e);
			return false;
		}

		spec.setLogonMode(true);
		system = new VSESystem(spec);
		system.setConnectionMode(true);

		try {
			system.connect();
		} catch (Throwable ex) {
			outputMsg(ex.toString());
			return false;
		}
		return true;
	}

	/**
	 * Load all records from VSAM cluster, which will cause the callback
	 * procedure to process the records and insert into the database.
	 * Records to be deleted are collected and deleted later by
	 * deleteRecords().
	 */
	boolean loadRecords() throws Throwable {
		try {
			RecordListener rl = new RecordListener();
			recordsToDelete = new Vector();
			// Each record arrives as a listAdded call while selectRecords runs.
			cluster.addVSEResourceListener(rl);
			cluster.selectRecords(map);
			cluster.removeVSEResourceListener(rl);
		} catch (Exception e) {
			outputMsg("ResourceException during Cluster.selectRecords(): "
					+ e.toString());
			e.printStackTrace();
			return false;
		}

		outputMsg("Number of records read:      " + recCounter);
		outputMsg("Number of records processed: " + recProcressed);
		return true;
	}

	/**
	 * Process all VSEVsamRecord objects of the vector 'recordsToDelete'
	 */
	boolean deleteRecords() throws Throwable {

		VSEVsamRecord rec;
		recDeleted = 0;

		// check if VSAM cluster is KSDS 
		if (cluster.getVSAMType() != VSEVsamCluster.TYPE_KSDS) {
			outputMsg("Error: VSAM Cluster is not KSDS, cannot delete records.");
			return false;
		}
		
		// delete one record after another
		for (Iterator it = recordsToDelete.iterator(); it.hasNext();) {
			rec = (VSEVsamRecord) it.next();
			// A failed delete is logged and skipped; recDeleted counts successful deletes only.
			try {
				rec.delete();
				recDeleted++;
			} catch (Exception e) {
				outputMsg("Exception during delete: " + e.toString());
				e.printStackTrace();
			}
		}
		
		outputMsg("Number of records deleted:   " + recDeleted);
		return true;
	}


	/**
	 * All records coming from the delta cluster will arrive here. The record is
	 * handed to the SingleOrigin configured for its origin. The record
	 * structure is like this:
	 * 
	 * <code>
	 * OFFSET  LENGTH  NAME        COMMENT
	 * 0       8       TIMESTAMP   TOD clock (64Bit)
	 * 8       8       JOBNAME
	 * 16      8       PHASE
	 * 24      8       ORIGIN
	 * 32      2       PARTITION   Partition ID of job 
	 * 34      1       OPCODE      Operation code, one of (I, U, D) for Insert, Update and Delete.
	 * 35      1       FLAGS       X'01'=RRN exists in VSAM file
	 * 36      2       RECLEN      Data record length
	 * 38      4       RRN         (optional) RRN in original file
	 * 38/42   RECLEN  DATA        VSAM record.
	 * </code>
	 */
	public class RecordListener implements VSEResourceListener {

		// unused
		public void listStarted(VSEResourceEvent event) {
		}

		// unused
		public void listEnded(VSEResourceEvent event) {
		}

		// New record gets handled by the SingleOrigin of its origin
		public void listAdded(VSEResourceEvent event) {
			VSEResource resource = event.getData();
			if (!(resource instanceof VSEVsamRecord))
				return;

			byte[] fieldData = null;
			byte[] todClock = null;
			int pos;
			String jobName = null;
			String phaseName = null;
			String origin = null;
			String partitionID = null;
			String opCode = null;
			int flags = 0;
			int recordLen = 0;
			byte[] rbarrn = null;
			// Counted before any check, so a record rejected for a bad header, unknown origin or
			// handler error leaves recCounter above recProcressed and yields rc 7.
			recCounter++;

			// Get binary field
			try {
				fieldData = (byte[]) ((VSEVsamRecord) resource).getField(0);
			} catch (Exception e) {
				outputMsg(e.toString());
				return;
			}

			
			// get all header fields (38 bytes)
			try {
				// extract sub-fields
				todClock = new byte[8];
				System.arraycopy(fieldData, 0, todClock, 0, 8);
				// Text header fields are decoded as EBCDIC code page 1047; the names are trimmed,
				// partition and opcode are not.
				jobName = new String(fieldData, 8, 8, "Cp1047").trim();
				phaseName = new String(fieldData, 16, 8, "Cp1047").trim();
				origin = new String(fieldData, 24, 8, "Cp1047").trim();
				partitionID = new String(fieldData, 32, 2, "Cp1047");
				opCode = new String(fieldData, 34, 1, "Cp1047");
				flags = (fieldData[35] & 0xFF);
				// Unsigned big-endian 16-bit length: bytes 0x01 0x2C give 300.
				recordLen = ((fieldData[36] & 0xFF) << 8)
						| (fieldData[37] & 0xFF);
				rbarrn = null;
				pos = 38;
				// Flag bit 0 means a 4-byte RRN follows, moving the data start from 38 to 42.
				if ((flags & 1) != 0) {
					rbarrn = new byte[4];
					System.arraycopy(fieldData, 38, rbarrn, 0, 4);
					pos+=4;
				}

			} catch (Throwable t) {
				outputMsg(t.toString());
				return;
			}

			// Get the configuration object for this origin name
			SingleOrigin so = configFile.getOriginByName(origin);
			if (so == null) {
				outputMsg("Not configured for this origin: " + origin);
				return;
			}
			
			traceMsg("New record #" + recCounter + ":", so);
			traceMsg("---------------------", so);
			traceMsg("Origin    = " + origin, so);
			traceMsg("JobName   = " + jobName, so);
			traceMsg("Phase     = " + phaseName, so);
			traceMsg("Origin    = " + origin, so);
			traceMsg("Partition = " + partitionID, so);
			traceMsg("OpCode    = " + opCode, so);
			traceMsg("RecLen    = " + recordLen, so);
			
			// extract record from fieldData buffer
			byte[] data = new byte[recordLen];
			System.arraycopy(fieldData, pos, data, 0, recordLen);
			
			// let the origin insert/update/delete 
			// the record into/in/from the database
			try {
				// Only the first opcode character counts; anything but I, U or D goes through the
				// IOException path and the record stays unprocessed.
				if (opCode.charAt(0) == 'I') {
					traceMsg("Starting INSERT request.", so);
					so.handleRequest(data, rbarrn, SingleOrigin.REQUEST_INSERT);
				} else if (opCode.charAt(0) == 'U') {
					traceMsg("Starting UPDATE request.", so);
					so.handleRequest(data, rbarrn, SingleOrigin.REQUEST_UPDATE);
				} else if (opCode.charAt(0) == 'D') {
					traceMsg("Starting ERASE request.", so);
					so.handleRequest(data, rbarrn, SingleOrigin.REQUEST_ERASE);
				} else {
					throw new IOException("Unsupported opCode: " + opCode);
				}
			} catch (IOException e) {
				outputMsg(e.toString());
				return;
			}
			recProcressed++;

			// if requested, add record to list of records being deleted in KSDS
			if (configFile.getDeleteRecords()) {
				// Only successfully handled records are queued, so a record whose database change
				// failed is never deleted.
				recordsToDelete.addElement(resource);
			}

			traceMsg("Finished processing of record #" + recCounter, so);
			traceMsg("_____________________________________", so);

			// send little output for each inserted record
			if (so.isShowProgress()) {
				// Dots are printed without a newline and run into the next timestamped line.
				System.out.print(".");
			}
		}
	}

	// hex dump function
	static final char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'A', 'B', 'C', 'D', 'E', 'F' };

	static final String crlf = System.getProperty("line.separator");

	/**
	 * Two uppercase hex digits per byte, separated by spaces, with a line break instead after
	 * every 16th byte; {0x0A, 0xFF} gives "0A FF ".
	 */
	protected String toHexString(byte[] b) {
		StringBuffer sb = new StringBuffer();
		int o = 0;

		for (int x = 0; x < b.length; x++) {
			int p = (b[x] & 0xf0) >> 4;
			sb.append(hex[p]);
			p = (b[x] & 0x0f);
			sb.append(hex[p]);
			o++;
			if (o == 16) {
				sb.append(crlf);
				o = 0;
			} else
				sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Shared DateFormat; DateFormat is not synchronized, so outputMsg expects calls from one
	 * thread at a time.
	 */
	private static DateFormat dateFormat = DateFormat.getDateTimeInstance();

	/**
	 * Write a trace message if enabled, with origin name
	 */
	public static void traceMsg(String msg, SingleOrigin o) {
		// Tracing is switched per origin by its TRACE option.
		if (o.isTrace()) {
			outputMsg("(" + o.getOrigin() + ") " + msg);
		}
	}

	/**
	 * Write a progress message to stdout
	 */
	public static void outputMsg(String msg) {
		StringBuffer sb = new StringBuffer();
		Date d = new Date();
		sb.append(dateFormat.format(d));
		sb.append(" - [DeltaLoader] ");
		sb.append(msg);
		System.out.println(sb.toString());
	}
}
