package com.ibm.vse.script.server;

import com.ibm.vse.script.OutputWriter;
import com.ibm.vse.script.interpreter.ScriptErrorException;
import com.ibm.vse.script.interpreter.VSEScript;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

/**
 * Receives a VSE script name and parameters from a client connection and
 * then executes the script.
 */

public class VSEScriptHandler implements ScriptRepository {
	public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF7 "+
		"(C) Copyright Sample Vendor 2004    All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";      	 

	protected PrintWriter log = null;
	protected InetAddress clientAddr = null;
	protected String scriptDir;
	protected String status = "";
	protected String codepage = null;
	protected BufferedReader inReader = null;
	protected OutputStreamWriter outWriter = null;

	
    public VSEScriptHandler( PrintWriter log, String scriptDir, String codepage)
    {
        this.log = log;
        this.scriptDir = scriptDir;
        this.codepage = codepage;       
    }
    
	/***********************************************************************
	 * Display the status 
	 **********************************************************************/
	public void status() 
	{
		System.out.println("     "+status);
	}

	/***********************************************************************
	 * Check of there is a CODEPAGE setting as the first line of input.
	 * If so, then read the setting to be used for this script.
	 * The setting must look like: **CODEPAGE=xxxxxx** and it may be followed
	 * by other list_variables. 
	 * The first line is read in UTF-8; if it signals a codepage, the script
	 * and subsequent list_variables will be read in that codepage.
	 * It should be noted that UTF-8 is equivalent to  cp367 for all
	 * 7 bit ASCII characters.
	 **********************************************************************/
	private String findCodepageSetting(  PushbackInputStream inStream, 
			                             int maxLine ) throws IOException  {
        // Every byte read is also kept in copybt so the whole line can be pushed back unchanged
        // when it is not a codepage setting, leaving the stream as if nothing had been read.
        StringBuffer lineBuf = new StringBuffer(maxLine);
        byte[] bt = new byte[1];
        int state = 0;
           // (0: nothing read; 1: newline has been read)
        char prev_c = '\0';
        
        ByteArrayOutputStream copybt = new ByteArrayOutputStream();
        int n=0;
        while( true )
        {
           // Each byte is decoded on its own as UTF-8, so only 7-bit characters come through as
           // themselves; any byte of 0x80 or above becomes the Unicode replacement character.
           int intbt = inStream.read();
           // End of input before a complete first line: all bytes read go back and the default
           // codepage applies.
           if (intbt<0) { inStream.unread(copybt.toByteArray()); return null; }
           copybt.write(intbt);
           n++;
           // A first line longer than maxLine cannot be taken as a codepage setting, so the bytes
           // go back and the default codepage applies.
           if (n>=maxLine) { inStream.unread(copybt.toByteArray()); return null; }
           bt[0] = (byte)intbt;
           String s = new String(bt,"UTF-8");
           char c = s.charAt(0);

           // State 1 means the line has ended and the current byte follows the first CR or LF. A
           // different newline character completes a CRLF or LFCR pair and is consumed. The same
           // character again starts a new line and is pushed back, as is any other byte.
           if (state==1) {   // newline has been read
              int consumed = ((c=='\n' || c=='\r') && c!=prev_c) ? copybt.size() : copybt.size()-1;
              if (c=='\n' || c=='\r') {
                 if (c==prev_c) {
                    // unexpected, we push the input back
                    inStream.unread(intbt);
                 }
              }
              else {   // not a newline
                 // prepare to return that line (without the newline characters)
                  // push the byte back, so that we can read it again...
                 inStream.unread(intbt);
              }
              // there should be the **CODEPAGE=xxxxxxx** line
              String cpline = lineBuf.toString().trim();
              // Example: "**CODEPAGE=UTF-8**" is reduced to "CODEPAGE=UTF-8", ix is 8, the name is
              // "CODEPAGE" and the value is "UTF-8". The name is compared ignoring case.
              if (cpline.startsWith("**") && cpline.endsWith("**")) {
                 cpline = cpline.substring(2,cpline.length()-2);
                 int ix = cpline.indexOf("=");
                 // ix>1 needs at least two characters before '=', and ix<length-1 needs at least
                 // one after it.
                 if (ix>1 && ix<cpline.length()-1) {
                    String varname = cpline.substring(0,ix).trim();
                    String varvalue = cpline.substring(ix+1).trim();
                    if (varname.equalsIgnoreCase("CODEPAGE") && varvalue.length()>0) {
                       // OK, found what we expected
                       return varvalue;
                    }
                 }
              }
              // OK, we had read something else, push it back into the input stream
              inStream.unread(copybt.toByteArray(), 0, consumed);
              return null;
           }  // of state==1
           else {   // state==0
              // In state 0, characters are collected until the first CR or LF; the newline itself
              // is not added to lineBuf.
              if (c=='\n' || c=='\r') {
                 state = 1;
                 prev_c = c;
              }
              else {
                 lineBuf.append(c);
              }
           }
           
        }   // infinite loop
	}


	
	/***********************************************************************
	 * Set up the reader/writer for the specified encoding.
	 **********************************************************************/
	private void initializeStreams( InputStream inStream, OutputStream outStream, 
			                        String enc, String cpDefault) throws IOException {
		// inReader stays null only when the requested or configured codepage is unsupported.
		// mainLoop takes that as the signal to end the connection. outWriter then holds an error
		// text in the platform default encoding, which reaches the client when mainLoop closes it.
		inReader = null;
		if (enc != null) {
			// given the CODEPAGE=xxx instruction in the script
			try {
				inReader = new BufferedReader( new InputStreamReader(inStream, enc) );

				// OK set up the output stream
				outWriter = new OutputStreamWriter(outStream, enc);
				if (log!=null) log.println("Using script-requested codepage "+enc);
			}
			catch (UnsupportedEncodingException e) {
				if (log!=null) log.println("ERROR: "+"script-requested codepage "+enc+" is not supported.");
				// we cannot flag an error in the same way as we would do when a 
				// UnsupportedEncodingException would be caught, because we don't know 
				// the encoding used for the error message
				outWriter = new OutputStreamWriter(outStream);
				outWriter.write("ERROR: "+"CODEPAGE "+ enc + " IS NOT SUPPORTED!");
			}
		}
		else {
			if (cpDefault==null) {
				inReader = new BufferedReader( new InputStreamReader(inStream) );
				// we use the default encoding...
				outWriter = new OutputStreamWriter(outStream);
				if (log!=null) log.println("Using default system codepage.");
			}
			else {
				try {
					inReader = new BufferedReader( new InputStreamReader(inStream, cpDefault) );
					// OK set up the output stream
					outWriter = new OutputStreamWriter(outStream, cpDefault);
					if (log!=null) log.println("Using configured default codepage "+cpDefault);
				}
				catch (UnsupportedEncodingException e) {
					if (log!=null) log.println("ERROR: "+"configured default codepage "+cpDefault+" is not supported.");
					// we cannot flag an error in the same way as we would do when a 
					// UnsupportedEncodingException would be caught, because we don't know 
					// the encoding used for the error message
					outWriter = new OutputStreamWriter(outStream);
					outWriter.write("ERROR: "+"CODEPAGE "+ codepage + " IS NOT SUPPORTED!");
				}
			}
		}
	}

	
    /***********************************************************************
     * Main loop for each client connection. Implements the protocol logic
     **********************************************************************/
    public void mainLoop(InetAddress clientAddr, InputStream inStream, OutputStream outStream) throws IOException
    {
    	// Also sizes the pushback buffer below, which has to hold the bytes findCodepageSetting
    	// pushes back.
    	int maxLine = 80;   // line will be limited to 80 characters

    	this.clientAddr = clientAddr;
    	
    	PushbackInputStream pushInputStream = new PushbackInputStream(inStream,maxLine);
    	
    	
    	// we try to parse the first line.
    	// if it is a comment with a CODEPAGE=xxxx setting, 
    	// then we try to set up the appropriate character encoding reader/writer for the rest
    	status = "Find codepage setting...";
    	// The codepage line must be consumed before the readers are built on the same stream,
    	// because an InputStreamReader may buffer bytes ahead.
    	String enc = findCodepageSetting(pushInputStream,maxLine);
    	initializeStreams(pushInputStream, outStream, enc, codepage);
    	// Closing flushes the unsupported-codepage message written by initializeStreams.
    	if (inReader==null) {
    		// nothing available, we leave without a message...
    		status = "";
    		if (outWriter!=null) {
    			outWriter.close();
    		}
    		outWriter = null;
    		return;
    	}
    	
        try {
            status = "Receiving script name...";
            // Protocol: first line is the script name, then one parameter per line, ended by an
            // empty line. Backslashes become '/', so "a\b" is resolved as "a/b".
            String scriptName = inReader.readLine();
            if (scriptName == null) throw new EOFException("End of Input");
            scriptName = scriptName.trim().replace('\\','/');
            status = "Receiving script parameters for script '"+scriptName+"' ...";
            Vector script_params = new Vector();
            while( true ) {
            	String s = inReader.readLine();
            	// Input that ends before the empty line aborts the request without running the
            	// script.
            	if (s == null) throw new EOFException("End of Input");
            	if (s.length() == 0) break;
            	script_params.addElement(s);
            }
            status = "Executing script '"+scriptName+"' ...";
            this.executeScript(scriptName, script_params, this.outWriter, clientAddr);
        }
        catch(Throwable e) {
            if (log!=null) log.println("Script session ended with error: "+e);
            // we will continue to next client
        }
        // Reached after success and after any Throwable, so both streams are always closed and the
        // fields cleared for the next client.
        status = "";
        // we should close the handler from here
        this.inReader.close();
        this.outWriter.close();
        inReader = null;
        outWriter = null;
    }



	
    /***********************************************************************
     * Execute the script and handle all occurring exceptions
     **********************************************************************/
    public void executeScript( String scriptName, Vector list_variables, Writer out, InetAddress remoteclientaddr) {
      try {
        FilterWriter outWriter = new OutputWriter(out);
    	// The Vector is copied into a String array; a non-String element throws
    	// ClassCastException, which only the outer catch logs.
    	String listVarTranslated[] = new String[list_variables.size()];
    	for (int ix=0; ix<list_variables.size(); ix++) {
    		listVarTranslated[ix] = (String)list_variables.elementAt(ix);
    	}
        if (this.log != null) this.log.println("Executing script '"+scriptName+"'");
        try {
			new VSEScript().processScript(this, scriptName, listVarTranslated, outWriter, remoteclientaddr);
        }
        catch(ScriptErrorException e) {
        	// An auto-flushing PrintWriter sends each error line to the client as it is written.
        	PrintWriter pw = new PrintWriter(outWriter,true);
        	// An error with code 200 and script error code 0 sends nothing to the client and is
        	// only logged.
        	if (e.getErrorCode()!=200 || e.getScriptErrorCode()!=0) {
    	        Iterator msgenum = e.toLines();
    	        while( msgenum.hasNext() ) {
    	            String msg = (String)msgenum.next();
    	            pw.println(msg);
    	        }
        	}
            if (this.log != null) this.log.println(e.toString());
        }
        // Reached after success and after a ScriptErrorException, so buffered script output and
        // error lines reach the client.
        outWriter.flush();
      }
      catch (Throwable e) {
          // Any other Throwable is only logged; the client gets no message and the connection is
          // closed by mainLoop.
          if (this.log != null) {
			   this.log.println("Unhandeled Exception:");
			   e.printStackTrace(this.log);
              this.log.println();
    		 }
          // and just end the execution
          }
    }

  
	/***********************************************************************
	 * implementation of interface 'ScriptRepository'
	 **********************************************************************/
	public String getScriptFileName(String scriptName) throws IOException
	{
		// Canonical paths resolve ".." and symbolic links before the check. Example: scriptDir
		// "/s" with name "../etc/x" gives "/etc/x", which lacks the prefix "/s/" and is rejected.
		// "/s2/x" is rejected for the same reason.
		String canonDir = new File(this.scriptDir).getCanonicalPath();
		String canonName = new File(canonDir+"/"+scriptName).getCanonicalPath();
		// the script must lie inside the script directory, not in a sibling with the same prefix
		String dirPrefix = canonDir.endsWith(File.separator) ? canonDir : canonDir + File.separator;
		if (!canonName.equals(canonDir) && canonName.startsWith(dirPrefix) == false)
			throw new FileNotFoundException("The script '"+scriptName+"' is not accessable");
		return canonName;
	}

	
	/***********************************************************************
	 * implementation of interface 'ScriptRepository'
	 **********************************************************************/
    public PrintWriter getLogWriter() {
         return log;
    }	
    
}
