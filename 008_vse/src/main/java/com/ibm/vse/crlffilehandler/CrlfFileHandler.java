/*
 * Serves record requests for an entry-sequenced cluster from a plain text file, with one line per
 * record and byte offsets in the file used as RBAs. open stores the file info, gets a string
 * converter, parses the options to find the data file and opens it as a RandomAccessFile. request
 * then reads, positions or appends lines, all through that single shared file pointer. Setup
 * problems only set stopError instead of throwing, so the failure shows up on the first request.
 * The endOfFile flag carries state between requests: once a read fails or an insert happens,
 * sequential GETs keep failing until a POINT or a direct GET repositions.
 */
package com.ibm.vse.crlffilehandler;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.converter.ConverterFactory;
import com.ibm.vse.redirector.VSAMFileInfo;
import com.ibm.vse.redirector.VSAMFinishedInfo;
import com.ibm.vse.redirector.VSAMRequestException;
import com.ibm.vse.redirector.VSAMRequestHandler;
import com.ibm.vse.redirector.VSAMRequestInfo;
import com.ibm.vse.server.CodepageTranslator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

/**
 * Request handler that maps an ESDS cluster onto a text file,
 * one record per line.
 */
public class CrlfFileHandler implements VSAMRequestHandler {
	
	/**
	 * Created in open. If creating it fails, stopError is set, and that flag stops every request
	 * before the converter is used.
	 */
	private Converter stringConverter = null;
	private VSAMFileInfo finfo = null;
	/**
	 * Data file named by the FILENAME option. parseOptionString sets it, and open opens it.
	 */
	private File crlfFile = null;
	private RandomAccessFile crlfRafFile = null;
	/**
	 * Failure flag that stays set. Setup errors set it and nothing in this class sets it back to
	 * false, so every later request on this handler fails with 64.
	 */
	private boolean stopError = false;
	/**
	 * True after a read reached end of file or after an INSERT. While it is set, sequential GETs
	 * fail with 34 without reading. Only a POINT or a direct or skip GET clears it.
	 */
	private boolean endOfFile = false;
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#initialize(com.ibm.vse.server.CodepageTranslator)
	 */
	public void initialize(CodepageTranslator translator) {}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#cleanup()
	 */
	public void cleanup() {}
	
	/* (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#parseOptionString(com.ibm.vse.redirector.VSAMFileInfo, java.lang.String)
	 */
	public void parseOptionString(VSAMFileInfo fInfo, String options) {
	    // Options are semicolon-separated FIELD=VALUE pairs. An empty string stays empty:
	    // lastIndexOf gives -1, which equals length minus one, so no ';' is added. No token is
	    // then read, and the missing filename sets stopError.
	    options = options.trim();
        // Make sure the options end in a ';'
        if (options.lastIndexOf(";") != options.length()-1)
            options += ";";
        StringTokenizer  stok1,stok2;
        stok1 = new StringTokenizer(options, ";");        
        String filename = null;
		while (stok1.hasMoreTokens()) {
			// The pair is split on every '=' but only the first two pieces are used, so
			// "FILENAME=a=b" gives the value "a".
			stok2 = new StringTokenizer(stok1.nextToken(), "=");
			String field = stok2.nextToken().trim();
			String value = stok2.nextToken().trim();
			if (field.equalsIgnoreCase("FILENAME")) {
			    filename = value;
			} else if (field.equalsIgnoreCase("INIFILE")) {
				// For INIFILE, the file's content is parsed again with these same rules, and then
				// the method returns. Options after INIFILE in the original string are never
				// looked at, and a FILENAME seen before it is dropped with the local variable.
				String inifilename = value;
				File inifile = new File(inifilename);
				System.out.println("*** Reading options from INI file '" + inifile + "'");
				StringBuffer sbuf = new StringBuffer();
				try {
					BufferedReader in = new BufferedReader(new FileReader(inifile));
					String stmp;
					// Lines are joined with no separator, so every option in the INI file except
					// the last needs its own ';'. For example, "FILENAME=x" followed by "Y=z" on
					// the next line reads as the filename "xY".
					while((stmp = in.readLine()) != null) 
						sbuf.append(stmp);
					in.close();
				} catch (Throwable t) {
				    System.out.println("Error while reading the inifile: " + t.getMessage());
				    stopError = true;
					return;
				}
				this.parseOptionString(fInfo, sbuf.toString());
                return;
			} else {
				System.out.println("Unknown option found, skipping: " + field + " = " + value);
			}
		}
		if (filename != null) {
		    // Check if the files exist and are readable
		    crlfFile = new File(filename);
            // Existence is checked only for read-only clusters. For writable ones, a missing path
            // is left to RandomAccessFile in "rw" mode, which creates the file.
            if (fInfo.isReadOnly() && (!crlfFile.exists() || !crlfFile.isFile())) {
                System.out.println("Error: Could not find specified data file '" + filename + "'");
                stopError = true;
            }
		} else {
		    System.out.println("Error: No filename specified in options string or inifile.");
		    stopError = true;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#open(com.ibm.vse.redirector.VSAMFileInfo, java.lang.String)
	 */
	public void open(VSAMFileInfo fileInfo, String options) 
			throws VSAMRequestException {
		
		// Stored first, because request later reads the maximum record length from it.
		finfo = fileInfo;
		
		// Evaluate the file definition
		if (!ConverterFactory.isInitialized()) {
		    System.out.println("Error: The converters are not initialized!");
		    stopError = true;
		}
		// The converter is requested even when the factory reports it is not initialized. Either
		// failure only sets stopError.
		try {
			stringConverter = ConverterFactory.getConverterInstance(
					"STRING","RPAD-CHAR=' '");
		} catch (Exception ex) {
		    System.out.println("Error initializing the needed Converters: " + ex.toString());
			stopError = true;
		}
		// Parsing comes after converter setup and before the ESDS check. All three report through
		// stopError, so one open can print several errors.
		parseOptionString(fileInfo,options);
		if (!fileInfo.isESDS()) {
		    System.out.println("Error: File must be an ESDS type");
		    stopError = true;
		}
		
		// Open data file for reading/writing
		if (!stopError) {
		    // Only reached when no earlier error occurred, so crlfFile is non-null here. Read-only
		    // clusters open with mode "r", all others with "rw".
		    try {
		        String mode = "r";
		        if (!fileInfo.isReadOnly())
		            mode = "rw";
			    crlfRafFile = new RandomAccessFile(crlfFile, mode);
			    System.out.println("Opened data file '" + crlfFile.getName() + "' with mode '" + mode + "'");
		    } catch (IOException ex) {
		        System.out.println("Error opening input file:" + ex);
		        stopError = true;
		    }
		    // Reset data file if REUSE is YES
		    if (!stopError && !fileInfo.isReadOnly()) {
			    // For writable clusters, REUSE truncates the file to zero length; otherwise its
			    // content is kept.
			    if (fileInfo.isReuse()) {
			        try {
				        crlfRafFile.seek(0);
				        crlfRafFile.setLength(0);
				        System.out.println("  and with REUSE=YES (contents has been cleared)");
			        } catch (IOException ex) {
			            System.out.println("Error opening input file:" + ex);
			            stopError = true;
			        }
			    } else {
			        try {
					    // The pointer goes back to the start so sequential GETs begin at the first
					    // line. INSERT seeks to the end on its own, so existing lines stay and new
					    // ones are appended.
					    crlfRafFile.seek(0);
					    System.out.println("  and with REUSE=NO (append mode)");
			        } catch (IOException ex) {
			            System.out.println("Error opening input file:" + ex);
			            stopError = true;
			        }
			    }
		    }
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#close()
	 */
	public void close() throws VSAMRequestException {
	    // Any exception is swallowed here, including the NullPointerException when open never
	    // created the file, so close still goes on to the message.
	    try { crlfRafFile.close(); } catch (Exception ex) {}
	    if (crlfFile != null)
	        System.out.println("Closed data file '" + crlfFile.getName() + "'");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#request(com.ibm.vse.redirector.VSAMRequestInfo)
	 */
	public void request(VSAMRequestInfo requestInfo) 
			throws VSAMRequestException {
	
		if (stopError) {
		    System.out.println("Error: Handler is stopped due to errors.");
		    requestInfo.setReturnRBA(0);
		    throw new VSAMRequestException(64);	    
		}
		
	    // The current file pointer is the default return RBA, that is, the byte offset of the next
	    // line to be read.
	    long rba = 0;
	    try {
		    rba = crlfRafFile.getFilePointer();
		} catch (IOException ex) {
		    System.out.println("Exception while getting current file position:");
		    ex.printStackTrace();
		    requestInfo.setReturnRBA(0);
		    throw new VSAMRequestException(64);	    
		}
		
	    // Handling of GET request
		if (requestInfo.isGET()) {
		    // Direct and skip GETs must be addressed requests, otherwise they fail with 32. The
		    // requested RBA is used as a byte offset, and repositioning clears endOfFile.
		    if (requestInfo.isDIR() || requestInfo.isSKP()) {
                if (!requestInfo.isADR()) {
                    requestInfo.setReturnRBA(rba);
                    throw new VSAMRequestException(32);	    
                }
                try {
                    crlfRafFile.seek(requestInfo.getRequestedRBA());
        	        rba = crlfRafFile.getFilePointer();
        	        endOfFile = false;
		        } catch (IOException e) {
		            e.printStackTrace();
		            requestInfo.setReturnRBA(rba);
		            throw new VSAMRequestException(32);
		        }
		    }
		    if (endOfFile) {
		        requestInfo.setReturnRBA(rba);
		        throw new VSAMRequestException(34);	    
		    }
		    String line = null;
		    try {
		        // RandomAccessFile.readLine turns each byte into one char and ends a line at \n,
		        // \r or \r\n, which it consumes. Example: with the content "AB\r\nCD\r\n", the
		        // first GET returns "AB" with RBA 0, the second returns "CD" with RBA 4, and the
		        // third gets null and fails with 34.
		        line = crlfRafFile.readLine();
		    } catch (IOException ex) {
		        System.out.println("Exception while reading from input file:");
		        ex.printStackTrace();
		        requestInfo.setReturnRBA(rba);
			    throw new VSAMRequestException(64);
		    }
		    if (line == null) {
		        endOfFile = true;
		        requestInfo.setReturnRBA(rba);
		        throw new VSAMRequestException(34);	    
		    }
		    // The line is written into a fresh record buffer from offset 0, up to the cluster's
		    // maximum record length. The converter was created with an option that names a blank
		    // as the right-pad character.
		    requestInfo.newData();
		    stringConverter.convertIntoBytes(line,requestInfo.getData(),0,
					finfo.getMaxRecordLength(),null);
		    requestInfo.setReturnRBA(rba);
		}
		
		// Handling of POINT request
		else if (requestInfo.isPOINT()) {
		    // Like a direct GET, POINT only accepts addressed requests. The new pointer becomes
		    // the RBA reported at the end of the method.
		    if (!requestInfo.isADR()) {
		        requestInfo.setReturnRBA(rba);
                throw new VSAMRequestException(32);	    
		    }
		    try {
		        crlfRafFile.seek(requestInfo.getRequestedRBA());
	        	rba = crlfRafFile.getFilePointer();
	        	endOfFile = false;
			} catch (IOException e) {
			    e.printStackTrace();
			    requestInfo.setReturnRBA(rba);
			    throw new VSAMRequestException(32);
			}
		}
		
		// Handling of INSERT request
		else if (requestInfo.isINSERT()) {
			// The record is turned back into a string over the full maximum record length,
			// whatever the actual record length is.
			String line = (String)stringConverter.convertFromBytes(
                requestInfo.getData(), 0, finfo.getMaxRecordLength(), null);
			try {
			    // Writes always go to the end of the file, no matter where reads left the pointer,
			    // and rba becomes the start offset of the new line. writeBytes keeps only the low
			    // byte of each char, and the platform line separator adds one or two bytes.
			    crlfRafFile.seek(crlfRafFile.length());
			    rba = crlfRafFile.getFilePointer();
			    crlfRafFile.writeBytes(line + System.getProperty("line.separator"));
                crlfRafFile.setLength(crlfRafFile.getFilePointer());
			    // Setting endOfFile makes the next sequential GET report end of file until
			    // repositioned. The RBA returned for the INSERT is the new line's offset.
			    endOfFile = true;
		    } catch (IOException ex) {
		        System.out.println("Exception while writing to output file:");
		        ex.printStackTrace();
		        requestInfo.setReturnRBA(rba);
		        throw new VSAMRequestException(72);
		    }
		}
		// Handle the VSAM ENDREQ call
		else if (requestInfo.isENDRQ()) {
		    // ignore
		}
		// Return various errors on all other actions
		else if (requestInfo.isUPDATE()) {
			// UPDATE, ERASE and WRITEBUFFER are not supported on a line file and fail with 72.
			requestInfo.setReturnRBA(rba);
			throw new VSAMRequestException(72);
		}
		else if (requestInfo.isERASE()) {
			requestInfo.setReturnRBA(rba);
			throw new VSAMRequestException(72);
		} else if (requestInfo.isWRITEBUFFER()) {
			requestInfo.setReturnRBA(rba);
			throw new VSAMRequestException(72);
		} else if (requestInfo.isVERIFY()) {
			// Return success on VERIFY rather, if this is not desired
            // you could as well return an error code here.
			requestInfo.setReturnRBA(0);
			// VERIFY succeeds with RBA 0 and does not touch the file pointer.
			return;
		}
		// Every branch that neither throws nor returns ends here. GET and INSERT report the
		// record's start offset, POINT reports the new position, and ENDRQ or any unmatched
		// request type reports the current pointer.
		requestInfo.setReturnRBA(rba);

	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.vse.redirector.VSAMRequestHandler#finished(com.ibm.vse.redirector.VSAMFinishedInfo)
	 */
	public void finished(VSAMFinishedInfo finishedInfo) 
			throws VSAMRequestException {
		// Do nothing.
	}

}
