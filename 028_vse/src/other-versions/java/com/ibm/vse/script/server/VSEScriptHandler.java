package com.ibm.vse.script.server;

import com.ibm.vse.script.OutputWriter;
import com.ibm.vse.script.interpreter.ScriptErrorException;
import com.ibm.vse.script.interpreter.VSEScript;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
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
 * <h2>VSE Virtual Server Script Handler</h2>
 * 
 * This implementation interprets client request streams.
 * If a client requests the execution of a script file, this server implementation executes
 * this script file. The client request consists of following parts:
 * <ul>
 * <li>The first line indicates the script file name (path expressed as POSIX path relativ to the script file directory).
 * <li>All following lines indicate script variables until an empty line is found.
 * </ul>
 * 
 */
public class VSEScriptHandler implements ScriptRepository {
  public final static String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  protected PrintWriter log=null;
  protected InetAddress clientAddr=null;
  protected String scriptDir;
  protected String status = "";
  protected String codepage = null;
  protected BufferedReader inReader = null;  
  protected OutputStreamWriter outWriter = null;

  /**
   * ScriptHandler constructor.
   * Must be created if the Server is created.
   * @param log Output stream for log messages.
   * @param scriptDir Script file directory.
   * @param codepage Default code page. (Null, if java default code page).
   */
  public VSEScriptHandler(PrintWriter log, String scriptDir, String codepage) {
    this.log=log;
    this.scriptDir=scriptDir;
    this.codepage=codepage;
  }

  /**
   * Prints the job status to standard output.
   */
  public void status()  {
	  System.out.println("     "+status);
  }  
  
  // Evaluate script codepage
  private String findCodepageSetting(PushbackInputStream pin, int maxlen)
  throws IOException {
    // Reads at most maxlen bytes, looking for a first line of the form **CODEPAGE=name**. On a
    // match only that line and its line end are consumed. For example,
    // "**CODEPAGE=UTF-8**\r\nrun.vse\n" returns "UTF-8" and leaves the stream at "run.vse". On any
    // other outcome every byte read is pushed back, so the caller sees the stream unchanged.
    StringBuffer sb = new StringBuffer(maxlen); 
    byte[] b=new byte[1];
    int req_state=0;
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    int len=0;
    int c;
    char reqc = 0;
    
    for (;;) {
      // All consumed bytes are recorded for eventually push back.
      c=pin.read();
      if (c<0) {
        pin.unread(bout.toByteArray());
        return null;
      }
      bout.write(c);
      // Total number of read characters is restricted
      if (++len>maxlen) {
        pin.unread(bout.toByteArray());
        return null;
      }
      b[0]=(byte)c;
      char rc = (new String(b,"UTF-8")).charAt(0);
      if (req_state==0) {
        // just add character until end of line is reached
        switch (rc) {
          case '\n':
          case '\r':
        	// The line is analysed on the next pass, after the byte following its first delimiter
        	// has been read. That byte decides how much of the line end is consumed.
        	req_state=1;
        	reqc = rc;
        	break;
          default:
            sb.append(rc);        	  
        }
      }
      else {
        // Line received; Analyze line
        String line = sb.toString().trim();
        // Standard script codepage directive is '**CODEPAGE=<name>**'
        if (!line.startsWith("**") || !line.endsWith("**")) {
          // Line is not a directive
          break;
        }
        else {
          // consume option string from line
    	  line=line.substring(2,line.length()-2);
          // Looking for assignment operator
    	  int ii=line.indexOf("=");
          // The directive is rejected if '=' is missing, is the last character, or leaves a key
          // shorter than two characters.
          if (ii<=1 || ii>=line.length()-1) break;
          // extract option name and value
          String key = line.substring(0,ii).trim();
          String val = line.substring(ii+1).trim();
          // found valid code page script directive
          if (key.equalsIgnoreCase("CODEPAGE") && val.length()>0) {
            // A repeated delimiter ("\n\n" or "\r\r") starts an empty line, so it is pushed back.
            // A different one completes "\r\n" or "\n\r" and stays consumed. A non-delimiter byte
            // begins the next line and is pushed back.
            if (rc=='\n' || rc=='\r') {
              // Consume spare line delimiters ('\r' or '\n' or '\r\n')
              if (rc==reqc) pin.unread(c);
            }
            else pin.unread(c);
            return val;
          }
          break;
        }
      }
    }
    // No valid codepage found
    pin.unread(bout.toByteArray());
    return null;
  }  
  
  // Initialize stream reader and writer with correct codepage
  private void initializeStreams(InputStream in, OutputStream out, String script_codepage, String config_codepage) 
  throws IOException {
    // inReader stays null when the requested encoding is unsupported; mainLoop checks this to stop
    // before reading the request.
    inReader=null;
    // If no codepage defined for the script use the configured or java default code page instead
    if (script_codepage==null) {
      // Initialize streams with standard configuration
      if (config_codepage==null) {
        inReader=new BufferedReader(new InputStreamReader(in));
        outWriter=new OutputStreamWriter(out);
        if (log!=null) log.println("Using default system codepage.");
      }
      else {
        try {
          inReader=new BufferedReader(new InputStreamReader(in,config_codepage));
          outWriter=new OutputStreamWriter(out,config_codepage);       
          if (log!=null) log.println("Using configured default codepage "+config_codepage);
        }
        catch (UnsupportedEncodingException e)
        {
          if (log!=null) log.println("ERROR: configured default codepage "+config_codepage+" is not supported.");
          // The error text is written in the default encoding and reaches the client when mainLoop
          // closes this writer.
          outWriter=new OutputStreamWriter(out);
          outWriter.write("ERROR: CODEPAGE "+codepage+" IS NOT SUPPORTED!");
        }
      }
    }
    else {
      try {
        inReader=new BufferedReader(new InputStreamReader(in,script_codepage));
        outWriter=new OutputStreamWriter(out,script_codepage);
        if (log!=null) log.println("Using script-requested codepage "+script_codepage);
      }
      catch (UnsupportedEncodingException e)
      {
        if (log!=null) log.println("ERROR: script-requested codepage "+script_codepage+" is not supported.");
        outWriter=new OutputStreamWriter(out);
        outWriter.write("ERROR: CODEPAGE "+script_codepage+" IS NOT SUPPORTED!");
      }
    }
  }

  /**
   * Interprets Client request and returns script result.
   */
  public void mainLoop(InetAddress clientAddr, InputStream in, OutputStream out) throws IOException
  {
    final int MAX_DIRECTIVE_LEN = 80;
    this.clientAddr=clientAddr;
    // Generate pushback stream for codepage detection
    PushbackInputStream pin=new PushbackInputStream(in, MAX_DIRECTIVE_LEN+1);
    status="Find codepage setting...";      
    // This must run on pin before any reader wraps it, so the readers built afterwards see the
    // pushed-back bytes.
    String cp_script = findCodepageSetting(pin,MAX_DIRECTIVE_LEN);
    // Initialize stream readers
    initializeStreams(pin,out,cp_script,codepage);
    // Quit silently if an unsupported codepage was requested      
    if (inReader==null) {
      status="";       
      // Closing flushes any error text written by initializeStreams to the client.
      if (outWriter!=null) outWriter.close();
      outWriter=null;
      return;
    }
    // Now, let's execute the script
    try {
        status="Receiving script name...";      
        String line =inReader.readLine();
        if (line==null) throw new EOFException("End of Input");
        // Backslashes become '/', so "dir\run.vse" is looked up as "dir/run.vse".
        String scriptName=line.trim().replace('\\','/');
        // Receive required script parameters
        status="Receiving script parameters for script '"+scriptName+"' ...";
        Vector p = new Vector();
        // Each nonempty line is one parameter, kept in order, and an empty line ends the list. End
        // of input before that empty line means the script never runs.
        do {
            line=inReader.readLine();
            if (line==null) throw new EOFException("End of Input");
        	if (line.length()==0) break;
        	p.addElement(line);
        } while (line.length()>0);
        status="Executing script '"+scriptName+"' ...";
        executeScript(scriptName,p,outWriter,clientAddr);
    }
    catch (Throwable e) {
      if (log!=null) log.println("Script session ended with error: "+e);
    }
    // Failures above, including EOFException, are logged. The streams are closed after both
    // success and failure.
    status="";
    inReader.close();
    outWriter.close();
    inReader=null;
    outWriter=null;
  }

  /**
   * Executes a script.
   * @param scriptName Name of the script file
   * @param params Script parameter vector
   * @param out Destination for the script output
   * @param clientAddr Network address of the client
   */
  public void executeScript(String scriptName, Vector params, Writer out, InetAddress clientAddr )
  {
    try {      
      OutputWriter outw = new OutputWriter(out);
      String[] arg=new String[params.size()];
      for (int i=0;i<params.size();i++) 
    	arg[i]=(String)params.elementAt(i);
      if (log!=null) log.println("Executing script '"+scriptName+"'");      
      try {
        VSEScript prog=new VSEScript();
        prog.processScript(this,scriptName,arg,outw,clientAddr);
      }
      catch (ScriptErrorException e) {
    	PrintWriter pw = new PrintWriter(outw,true);
    	// Only error code 200 with script error code 0 is kept from the client. Every other script
    	// error is written line by line into the script output, and all of them are logged.
    	if (e.getErrorCode()!=200 || e.getScriptErrorCode()!=0) {
    	  Iterator it=e.toLines();
    	  while (it.hasNext()) pw.println((String)it.next());
    	}
        if (log!=null) log.println(e.toString());
      }
      // Flushes buffered script output to out, also after a script error.
      outw.flush();
    }
    catch (Throwable e) {
      if (log!=null) {
	    log.println("Unhandeled Exception:");
	    e.printStackTrace(log);
	    log.println();
      }
    }
  }

  /**
   * Returns the absolut path for a script file.
   * @param fileName Script file name relative to the script directory.
   * @return Absolut path of the script.
   * @throws IOException If the script file path is outside of the script directory.
   * @see ScriptRepository
   */
  public String getScriptFileName(String fileName) throws IOException
  {
	// Canonical paths resolve ".." and symbolic links before the check, so "../x" cannot leave the
	// directory. The trailing separator keeps a sibling such as "/scripts2/x" from matching root
	// "/scripts". A name that resolves to the root itself is rejected as well.
	String rootdir = new File(scriptDir).getCanonicalPath();
    String abspath = new File(rootdir+"/"+fileName).getCanonicalPath();
    String prefix = rootdir.endsWith(File.separator) ? rootdir : rootdir+File.separator;
    if (!abspath.startsWith(prefix))
    	throw new FileNotFoundException("The script '"+fileName+"' is not accessable");
    return abspath;
  }
  
  /**
   * Returns the server log destination stream.
   * @see ScriptRepository
   * @return Output stream for log messages or null if logging is disabled.
   */
  public PrintWriter getLogWriter()
  {
    return log;
  }
}
