package com.ibm.vse.db2handler;

import com.ibm.vse.redirector.ITraceable;
import com.ibm.vse.redirector.Utilities;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRedirectorServer;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p> 
 * This is the class which handles open/close/request/finished calls directly. It
 * decides whether one or more instances of EsdsKsdsHandler should be used. It parses the
 * configuration options and calls the EsdsKsdsHandler to execute a request.
 * </p>
 */

public class DB2Handler implements VSAMRequestHandler, ITraceable {
	
	private boolean trace = false;
	private boolean qrytrace = false;
	protected CodepageTranslator translator = null;
	protected VSAMFileInfo fileInfo = null;
	protected Properties dbProperties = null;
	private EsdsKsdsHandler [] eksds = null;
	private boolean ignoreStrings = false;
	
	/**
	 * Public constructor. Creates the internal table (array) of handlers and
	 * sets trace levels.
	 */
	public DB2Handler() {
		super();
		// Trace level 1 enables the query trace only, level 2 the message trace only, and any
		// higher level enables both.
		if (VSAMRedirectorServer.getTraceLevel()==1) {
			setQrytrace(true);
		}
		if (VSAMRedirectorServer.getTraceLevel()==2) {
			setTrace(true);
		}
		if (VSAMRedirectorServer.getTraceLevel()>2) {
			setTrace(true);
			setQrytrace(true);
		}
		
		// allocate the table of handlers, one slot per string id
		eksds = new EsdsKsdsHandler [256];
		Arrays.fill(eksds, null);
	}

	/**
	 * This implementation will store the translator in the member variable <code>translator</code>
	 */
	public void initialize(CodepageTranslator translator) {

		traceMsg(".oO  DefaultRequestHandler.initialize()");
		setTranslator(translator);
	}

	/**
	 * Resets the global <code>translator</code> to null.
	 */
	public void cleanup() {
		traceMsg(".oO  DefaultRequestHandler.cleanup()");
		setTranslator(null);
	}

	/** Parses the option string; an INIFILE option is only recorded, not read.
	 * @param options The semicolon-separated options (String)
	 * @param fInfo the fileInfo from the open() call, used to check whether
	 * IGNORESTRINGS is allowed.
	 * @return Properties with information in a general format, but only with
	 * specific keys used inside the db2handler.
	 * 
	 */
	protected Properties parseOptionString(String options, VSAMFileInfo fInfo) {
		
		options = options.trim();
		if (options.lastIndexOf(";")!=(options.length()-1)) {
			options+=";";
		}
		Properties props = new Properties();
		StringTokenizer tokens = new StringTokenizer(options, ";");
		
		// Parse the options and store the values
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			
			// split at the first "=", options without "=" get an empty value
			String []parts = token.split("=",2);

			String field;
			String value;
			if (parts.length==1) {
				field = parts[0].trim();
				value = "";
			} else if (parts.length==2) {
				field = parts[0].trim();
				value = parts[1].trim();
			} else {
				continue;
			}

			// The SQL Server URL syntax itself contains ';', which splits the URL. Only the next
			// token is rejoined, so 'jdbc:sqlserver:X' followed by token 'Y' becomes
			// 'jdbc:sqlserver:X;Y;SelectMethod=cursor'. Further URL properties are parsed as
			// separate options.
			if (field.equalsIgnoreCase("DBURL")) {
				// Rejoin an MS SQL Server URL that was split at its semicolon
				if((value.startsWith("jdbc:microsoft:sqlserver:") 
					|| 
				    value.startsWith("jdbc:sqlserver:"))
					&& 
					tokens.hasMoreTokens()) {
					value += ";" + tokens.nextToken();
				}
					
				// SQL Server URLs always get SelectMethod=cursor
				if(value.startsWith("jdbc:microsoft:sqlserver:") 
						|| 
					    value.startsWith("jdbc:sqlserver:")) {
					value += ";SelectMethod=cursor";
				}

				props.put("db.url", value);
				
			} else if (field.equalsIgnoreCase("DBUSER")) {
				props.put("db.user", value);

			} else if (field.equalsIgnoreCase("DBPASSWORD")) {
				props.put("db.password", value);

			} else if (field.equalsIgnoreCase("ENCDBPASSWORD")) { 
				// the password is given in encoded form
				if (value.length()>0) {
					value = Utilities.decodePassword(value);
				}
				props.put("db.password", value);
			} else if (field.equalsIgnoreCase("DBTABLE")) {
				props.put("db.table", value);
			} else if (field.equalsIgnoreCase("DBSYSTEM")) {
				props.put("db.system", value);
			} else if (field.equalsIgnoreCase("MAPTABLE")) {
				props.put("db.maptable", value);
			} else if (field.equalsIgnoreCase("MAP")) {
				props.put("db.map", value);
			} else if (field.equalsIgnoreCase("INIFILE")) {
				// handle this later, after parsing all other
				// options from the options string
				props.put("inifile", value);
			} else if (field.equalsIgnoreCase("COMMITPUT")) {
				// A missing or non-numeric value falls back to 1 here and to 0 for COMMITGET. Both
				// are stored as Integer, so Properties.getProperty returns null for these keys;
				// read them with get().
				int i = 1; // default is 1
				try {
					i = Integer.parseInt(value);
				} catch (Throwable t) {
					i = 1;
				}
				props.put("db.commitput", new Integer(i));
			} else if (field.equalsIgnoreCase("COMMITGET")) {
				int i = 0;
				try {
					i = Integer.parseInt(value);
				} catch (Throwable t) {
					i = 0;
				}
				props.put("db.commitget", new Integer(i));
			} else if (field.equalsIgnoreCase("ALLOWREUSE")) {
				// Any value other than YES leaves the key absent rather than storing NO.
				if (value.equalsIgnoreCase("YES")) {
					props.put("allowreuse", value);
					System.out.println("Note: REUSE is allowed!");
				}
			} else if (field.equalsIgnoreCase("IGNORESTRINGS")) {
				// This sets the field directly, not props. If the INI file does not mention
				// IGNORESTRINGS, the value from the option string stays in effect.
				if (value.equalsIgnoreCase("YES")) {
					// Ignoring strings is only accepted with OWNER=VSAM
					// and PUTREQONLY=NO.
					ignoreStrings = true;
					// The setting is kept only when the owner is VSAM and PUTREQONLY is not set.
					if (!fInfo.isOwnerVsam()) {
						ignoreStrings = false;
						System.out.println("Warning: IGNORESTRINGS=YES is not allowed for OWNER=VSAM, ignored.");
					} else if (fInfo.isPutRequestOnly()) {
						ignoreStrings = false;
						System.out.println("Warning: IGNORESTRINGS=YES is not allowed for PUTREQONLY=YES, ignored.");
					} else {
						System.out.println("Note: VSAM strings are ignored, will always use string id=1!");
					}
				} else {
					ignoreStrings = false;
				}
			} else if (field.equalsIgnoreCase("RBAROW")) {
				props.put("db.uniquerow", value);
			} else {
				System.out.println("Unknown option found, skipping: " + field +" = "+ value);
			}
		}
		
		return props;
	}
	
	/** 
	 * @param props
	 * @return true if errors in config found
	 */
	protected boolean evalConfiguration(Properties props) {
		
		boolean errorsFound = false;
		if (props.get("db.url")==null) {
			System.out.println("Error: The 'dburl' option was not found.");
			errorsFound = true;			
		}
		if (props.get("db.user")==null) {
			System.out.println("Error: The 'dbuser' option was not found.");
			errorsFound = true;			
		}
		if (props.get("db.password")==null) {
			System.out.println("Error: The 'dbpassword' option was not found.");
			errorsFound = true;			
		}
		if (props.get("db.table")==null) {
			System.out.println("Error: The 'dbtable' option was not found.");
			errorsFound = true;			
		}
		// MAPTABLE and MAP must be given together. Having neither is accepted.
		if ((props.get("db.maptable")==null) && (props.get("db.map")!=null) ||
			(props.get("db.maptable")!=null) && (props.get("db.map")==null)) {
			System.out.println("Error: You specified one of the options 'maptable' or 'map', but not both of them as needed.");
			errorsFound = true;
		}

		// This reads the field, so open() must assign fileInfo before calling this method.
		if (fileInfo.isOwnerVsam() && !fileInfo.isPutRequestOnly()) {
			System.out.println("Error: This handler can't work with OWNER=VSAM and PUTREQONLY=NO.");
			errorsFound = true;
		}

		return errorsFound;
	}

	
	/** 
	 * 
	 * @param optionString
	 * @param vsamFileInfo
	 * @return  Properties
	 * @throws VSAMRequestException
	 */
	protected Properties readConfiguration(String optionString, VSAMFileInfo vsamFileInfo) throws VSAMRequestException {
		Properties props = parseOptionString(optionString, vsamFileInfo);
		
		// Only one level of INI file is followed. An INIFILE option inside the file is recorded
		// but never read.
		if (props.get("inifile")!=null) {
			// Read from the INI file, in case it was specified
			String inifile = (String)props.get("inifile");
			System.out.println("*** Reading options from INI file '"+inifile+"'");
			StringBuffer buffer = new StringBuffer();
			BufferedReader in = null;
			try {
				in = new BufferedReader(new FileReader(inifile));
				String line;
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
			} catch (Throwable t) {
				System.out.println("Error reading the inifile: "+t.getMessage());
				throw new VSAMRequestException(64, "Error reading the inifile: "+t.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						// nothing more to do
					}
				}
			}
			// The INI file's options replace every option parsed from the option string, apart
			// from the ignoreStrings field.
			props = parseOptionString(buffer.toString(), vsamFileInfo);
		}

		return props;
	}
	

	
	/** Reads the configuration and creates the handler for string 1.
	 * @param fInfo
	 * @param options
	 * @throws VSAMRequestException
	 */
	public void open(VSAMFileInfo fInfo, String options) throws VSAMRequestException {
		traceMsg(".oO  DefaultRequestHandler.open()");

		this.fileInfo = fInfo;
		Properties props = readConfiguration(options, fInfo);
		boolean errorsInConfig = evalConfiguration(props);
		if (errorsInConfig) {
			throw new VSAMRequestException(64, "Errors in configuration");
		}
		this.dbProperties = props;

		if (fileInfo.isPathOrAIX() && !fileInfo.getAixKeyInfo().isKeyUnique()) {
			System.out.println("Path/AIX is defined NON-UNIQUE, not supported by DB2Handler.");
			throw new VSAMRequestException(28);
		} 
		
		// other cluster types are accepted silently
		if (fileInfo.isKSDS() || fileInfo.isESDS()) {
			// Only string 1 is created at open. Other strings get their handler on first use in
			// callRequestHandler.
			eksds[1] = new EsdsKsdsHandler(this, props, fileInfo, 1);
		} else if (fileInfo.isRRDS() || fileInfo.isVRDS()) {
			System.out.println("Error: RRDS or VRDS clusters are NOT supported.");
			throw new VSAMRequestException(64, "Error: RRDS or VRDS clusters are NOT supported.");			
		}
	} 

	/* (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#close()
	 */
	public void close() throws VSAMRequestException {
			
		traceMsg(".oO  DefaultRequestHandler.close()");
		
		// Each handler is cleaned up and its slot cleared, so a reopen starts with an empty table.
		if(eksds != null)
			for(int x = 0; x < eksds.length; x++) {
				if(eksds[x] != null) {
					eksds[x].cleanup();
					eksds[x] = null;
				}
			}
			
		System.gc();

		traceMsg("------------------------------------------------------------------");
	}


	/* 
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#request(com.ibm.vse.redirector.VSAMRequestInfo)
	 */
	public void request(VSAMRequestInfo requestInfo) throws VSAMRequestException {
		int stringID = requestInfo.getSTRID();
		
		traceMsg(".oO  DefaultRequestHandler.request(), STRID="+stringID);
		
		// Unless OWNER=VSAM, the handler itself unlocks the record
		// held by the string the request comes in on.
		if (!fileInfo.isOwnerVsam()) {
			// A record locked by a GET for update stays locked until the same string's next
			// request arrives.
			fileInfo.unlockRecord(stringID);
		}
		
		// Remapping happens after the unlock. Since ignoreStrings can only be true with
		// OWNER=VSAM, the lock and unlock steps never see the remapped id.
		if (ignoreStrings) {
			traceMsg("     (ignoreStrings is enabled -> redirecting to string 1");
			stringID = 1;
		}
		
		// ESDS updates are accepted only through a path or AIX.
		if (fileInfo.isESDS() && requestInfo.isUPDATE() && !fileInfo.isPathOrAIX()) {
			traceMsg("SEVERE ERROR: Non-AIX UPDATE request for ESDS cluster received, but not supported!");
			throw new VSAMRequestException(72);
		} else {
			callRequestHandler(requestInfo, stringID);			
		}
		
		
		// Unless OWNER=VSAM, lock the record read by a GET for update
		if (!fileInfo.isOwnerVsam() && requestInfo.isGET() && requestInfo.isUPD()) {
			byte [] primaryKey = requestInfo.getPrimaryKeyFromRecord();
			boolean lockSuccessful = fileInfo.lockRecord(primaryKey, stringID);
			if (!lockSuccessful) {
				// The lock is attempted only after the GET has already run, so a failure here
				// comes after the record was read.
				throw new VSAMRequestException(44);
			}
		}
	}

	/* 
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#finished(com.ibm.vse.redirector.VSAMFinishedInfo)
	 */
	public void finished(VSAMFinishedInfo fininfo) throws VSAMRequestException {
		traceMsg(".oO  DefaultRequestHandler.finished(), STRID=" + fininfo.getSTRID());
		int stringID = fininfo.getSTRID();
		
		if (ignoreStrings) {
			traceMsg("     (ignoreStrings is enabled -> redirecting to string 1");
			stringID = 1;
		}
		
		/*
		 * In OWNER=VSAM mode, a finished() call either commits
		 * or rolls back, depending on the return code.
		 */
		if (fileInfo.isOwnerVsam() && eksds[stringID]!=null) {
			if (fininfo.getReturnCode()==0) {
				traceMsg(".oO     finished(): COMMIT");
				if (!eksds[stringID].commit()) {
					throw new VSAMRequestException(72);
				}
			} else {
				traceMsg(".oO     finished(): ROLLBACK");
				eksds[stringID].rollback();				
			}
		}
	}

	
	/**
	 * Call the requesthandler, with additional checks set the correct
	 * error code if needed.
	 * @param requestInfo
	 * @param stringID
	 * @throws VSAMRequestException
	 */
	private void callRequestHandler(VSAMRequestInfo requestInfo, int stringID) throws VSAMRequestException {
		try {
			if(eksds[stringID]!=null) {
				eksds[stringID].handleRequests(requestInfo);
			} else {
				eksds[stringID] = new EsdsKsdsHandler(this, dbProperties, fileInfo, stringID);
				eksds[stringID].handleRequests(requestInfo);
			}
		} catch(VSAMRequestException ex) {
			// Return code 255 is a duplicate record in GET; VSE still
			// receives the return RBA of the duplicate record.
			if(ex.getReturnCode() == 255) {
				// The normal RBA scaling below is skipped when an exception is thrown, so a 255
				// result is scaled here before being rethrown.
				requestInfo.setReturnRBA(requestInfo.getReturnRBA() * fileInfo.getMaxRecordLength());
				traceMsg("DUPLICATE RECORD FOUND (GET).");
			}
			throw ex;
		}
		
		// A negative RBA signals an error in the handler,
		// so we throw DATA_READ_ERROR
		if (requestInfo.getReturnRBA()<0) {
			requestInfo.setReturnRBA(0);
			System.out.println("Error occured in handler, throwing a VSAM DATA_READ_ERROR.");
			throw new VSAMRequestException(64);
		}
		
		// The return RBA is multiplied with the max record length
		requestInfo.setReturnRBA(requestInfo.getReturnRBA() * fileInfo.getMaxRecordLength());
		traceMsg("returning RBA: "+requestInfo.getReturnRBA());
	}

	/*
	 * Helpers ---------------------------------------------------------------------------------------------
	 */

	private void traceMsg(String msg) {
		if(trace)
			System.out.println(msg);
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.redirector.ITraceable#isTrace()
	 */
	public boolean isTrace() {
		return trace;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.redirector.ITraceable#setTrace(boolean)
	 */
	public void setTrace(boolean trace) {
		this.trace = trace;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.redirector.ITraceable#isQrytrace()
	 */
	public boolean isQrytrace() {
		return qrytrace;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.redirector.ITraceable#setQrytrace(boolean)
	 */
	public void setQrytrace(boolean qrytrace) {
		this.qrytrace = qrytrace;
	}

	/**
	 * @return Returns the translator.
	 */
	public CodepageTranslator getTranslator() {
		return translator;
	}

	/**
	 * @param translator The translator to set.
	 */
	public void setTranslator(CodepageTranslator translator) {
		this.translator = translator;
	}

}
