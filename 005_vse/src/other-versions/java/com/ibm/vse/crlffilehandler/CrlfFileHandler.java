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
 * Serves each line of a text file as one fixed-length record for sequential GET. The return RBA is
 * always lines read times the max record length.
 */
public class CrlfFileHandler implements VSAMRequestHandler {

	private Converter stringConverter = null;
	private VSAMFileInfo finfo = null;
	private File crlfFile = null;
	private RandomAccessFile crlfRafFile = null;
	private int actLineNo = 0;
	private boolean stopError = false;
	private boolean endOfFile = false;

	/**
	 * This procedure is called by the Redirector at launch time.
	 * @param translator for string conversions
	 */
	public void initialize(CodepageTranslator translator) {
	}

	/**
	 * This procedure is called by the Redirector on exit.
	 */
	public void cleanup() {
	}
	
	
	public void parseOptionString(String options) {	

		options = options.trim();
		// A trailing ';' is added if missing. Every option must still have the form field=value: a
		// token without '=' or without a value makes the second nextToken() throw
		// NoSuchElementException.
		if (options.lastIndexOf(";")!=(options.length()-1)) {
			options+=";";
		}
		
		StringTokenizer optionTokens = new StringTokenizer(options, ";");
		String filename = null;
		
		// Parse the options and store the values
		while (optionTokens.hasMoreTokens()) {
			StringTokenizer fieldTokens = new StringTokenizer(optionTokens.nextToken(), "=");
			String field = fieldTokens.nextToken().trim();
			String value = fieldTokens.nextToken().trim();
			
			if (field.equalsIgnoreCase("FILENAME")) {
				filename = value;
				
			// Read from INIFILE (if present)
			} else if (field.equalsIgnoreCase("INIFILE")) {
				// The INI file's lines are joined without a separator, so each line must end with
				// ';'. Options after INIFILE in the original string are never parsed, because of
				// the return below.
				String inifilename = value;
				File inifile = new File(inifilename);
				
				System.out.println("*** Reading options from INI file '"+inifile+"'");
				StringBuffer buffer = new StringBuffer();
				try {
					BufferedReader in = new BufferedReader(new FileReader(inifile));
					String line;
					while ((line = in.readLine()) != null) {
						buffer.append(line);
					}
					in.close();
				} catch (Throwable t) {
					System.out.println("Error while reading the inifile: "+t.getMessage());
					stopError = true;
					return;
				}
				parseOptionString(buffer.toString());
				return;
			} else {
				System.out.println("Unknown option found, skipping: " + field +" = "+ value);
			}
		}
		
		if (filename!=null) {
			crlfFile = new File(filename);
			if (!crlfFile.exists() || !crlfFile.isFile()) {
				System.out.println("Error: Could not find specified data file '" + filename + "'");
				stopError = true;
			}
		} else {
			System.out.println("Error: No filename specified in options string or inifile.");
			stopError = true;
		}
	} 	

	/**
	 * Errors here are not thrown. They set stopError, and every later request() then fails.
	 */
	public void open(VSAMFileInfo fileInfo, String options) throws VSAMRequestException {

		this.finfo = fileInfo;
		
		// The converters are static, they must be initialized
		if (!ConverterFactory.isInitialized()) {
			System.out.println("Error: The converters are not initialized!");
			stopError = true;
		}
		
		// Get instance of a string converter that pads with blanks
		try {
			stringConverter = ConverterFactory.getConverterInstance("STRING", "RPAD-CHAR=' '");
		} catch (Exception ex) {
			System.out.println("Error initializing the needed Converters: "+ex.toString());
			stopError = true;
		}

		// Parsing runs even if the converter setup failed, so all configuration errors are printed
		// in one go.
		parseOptionString(options);
		
		if (!stopError) {
			try {
				// open file in read-only mode
				crlfRafFile = new RandomAccessFile(crlfFile, "r");
				System.out.println("Opened data file '"+crlfFile.getName()+"'");
			} catch (IOException ex) {
				System.out.println("Error opening input file:"+ex);
				stopError = true;
			}
		}
		
		// Each open starts counting at line 0, so the first GET returns RBA = 1 × max record
		// length.
		actLineNo = 0;

	} 

	
	public void close() throws VSAMRequestException {
		
		if (crlfRafFile != null) {
			try {
				crlfRafFile.close();
			} catch (Exception ex) {
				System.out.println("Error closing data file: "+ex);
			}
			System.out.println("Closed data file '"+crlfFile.getName()+"'");
		}

	} 

	public void request(VSAMRequestInfo ri) throws VSAMRequestException {
		
		if (stopError) {
			System.out.println("Error: Handler is stopped due to errors.");
			ri.setReturnRBA(0);
			throw new VSAMRequestException(64);
		}
		
		if (ri.isGET()) {
			// GET Request received
			
			if(endOfFile) {
				// We have already reached the end of the file
				ri.setReturnRBA(actLineNo * finfo.getMaxRecordLength());
				// Every GET after the end repeats the end-of-file result with the same RBA.
				throw new VSAMRequestException(34); // EOF OK
			}
			
			// Read next line
			String line = null;
			try {
				// RandomAccessFile.readLine maps each byte to one char without charset decoding. A
				// line ends at LF, CR or CR LF.
				line = crlfRafFile.readLine();
			} catch (IOException ex) {
				System.out.println("Exception while reading from input file:");
				ex.printStackTrace();
				ri.setReturnRBA(0);
				throw new VSAMRequestException(64);				
			}			
			
			if (line==null) {
				// We reached the end of the file
				endOfFile = true;
				ri.setReturnRBA(actLineNo * finfo.getMaxRecordLength());
				throw new VSAMRequestException(34); // EOF OK
			}
			
			// Send the data to the Redirector
			ri.newData();
			// The line is blank-padded to the max record length. With a max length of 80, the
			// third line returns RBA 240.
			stringConverter.convertIntoBytes(line, ri.getData(), 0, finfo.getMaxRecordLength(), null);
			actLineNo++;
			ri.setReturnRBA(actLineNo * finfo.getMaxRecordLength());

		} else if (ri.isPOINT() && ri.getRequestedRBA()==0) {	
			// POINT+RBA0 -> Reset file pointer to the beginning
			System.out.println("Point to first record.");
			try {
				crlfRafFile.seek(0);
				actLineNo = 0;
				endOfFile = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Report the current position for all requests
		ri.setReturnRBA(actLineNo * finfo.getMaxRecordLength());
	} 
	
	 
	public void finished(VSAMFinishedInfo fininfo) throws VSAMRequestException {
		// Nothing to do here
	}


}
