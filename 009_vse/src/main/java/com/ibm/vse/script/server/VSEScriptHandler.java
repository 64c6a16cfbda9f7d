package com.ibm.vse.script.server;

import com.ibm.vse.script.OutputWriter;
import com.ibm.vse.script.interpreter.ScriptErrorException;
import com.ibm.vse.script.interpreter.VSEScript;
import com.ibm.vse.websocket.WebSocket;
import com.ibm.vse.websocket.WebSocketOutputStream;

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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Handles vsescript for a particular client.
 * The VSEScriptHandler creates an instance of VSEScript and
 * handles an inbound stream of script name and parameters.
 */
public class VSEScriptHandler implements ScriptRepository
{		
	public static final String copyright_notice ="Licensed Materials - Property of Example Corp 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	// Log writer
	protected PrintWriter log = null;
	
	// IP address of the client which executes scripts
	protected InetAddress clientAddr = null;
	
	// Path to the directory where the scripts reside
	protected String scriptDir;
	
	// Used for monitoring
	protected String status = "";

     // Character codepage used for communication (input stream,
     // output stream).
     protected String codepage = null;
     protected boolean isEbcdicCodepage = false;

    // websocket mode ?
    protected boolean websocketMode = false;
	
	protected BufferedReader   inReader  = null;
	protected OutputStreamWriter outWriter = null;
	protected OutputStream parentOutputStream = null;
	
     final protected boolean logInput;
     final protected boolean logOutput;

     public VSEScriptHandler(PrintWriter logFile, String scriptDirectory, String codepage, 
     			boolean logInput, boolean logOutput, boolean websocketMode)
	{
		this.log  = logFile;
		this.scriptDir = scriptDirectory;
          this.codepage  = codepage;
          this.logInput  = logInput;
          this.logOutput = logOutput;
          this.websocketMode = websocketMode;
	}

	public void status()
	{
		System.out.println("     "+status);
	}
	
	/** This method searches the input stream for a so called
	 *  CODEPAGE CONFIG LINE (CCL). This is a special line in
	 *  the input stream that specifies the codepage to be used
	 *  for the data stream (input stream and output stream).
	 *  It has the following form:
	 *  	**CODEPAGE=<name>**<CR>
     *  OR  **CODEPAGE=<name>**<LF>
     *  OR  **CODEPAGE=<name>**<CRLF>
     *  OR  **CODEPAGE=<name>**<LFCR>
     *  
     *  It is always followed by a dataline. This is data line 1.
     * 
     *  The CCL is optional.
     * 
     * @param in  The stream.
     * @param lineLimit  The maximum number of bytes to read from the stream.
     * @return  The codepageName, or null if unspecified.
     * 
     * @throws IOException if reading fails or SSL/TLS data is received.
     */
    private String findCodepageSetting(PushbackInputStream in, int lineLimit) throws IOException {
		StringBuffer line = new StringBuffer(lineLimit);
		byte[] b = new byte[1];
		boolean newline = false;								
		ByteArrayOutputStream lineBytes = new ByteArrayOutputStream();
		char sep = '\0';
		int lineByteCount = 0;
		int rc  = -1;
		boolean isFirstByte = true;
		
		while(true) {
			rc = in.read();
			if (rc < 0) {
			    // EOF. Unread what has been read. Return null.
			    in.unread(lineBytes.toByteArray());
			    return null;
			}
			lineBytes.write(rc);
			
			// Check if this is a SSL connection. 
			// Most likely we receive some magic SSL handshake bytes.
			// This is easy to misconfigure: Some client has SSL turned on, but the
			// server doesn't. As this hangs or produces weird errors we try to 
			// to check for this condition and error out. 
			// Watch out for valid ASCII characters (above 32)
			if (isFirstByte) {
			   isFirstByte = false;
			   // Bytes 20 to 23 are TLS record content types, such as the handshake record that
			   // starts a TLS client hello. They lie below printable ASCII, so a plain-text CCL or
			   // script name never starts with them.
			   if (rc >= 20 && rc <= 23) {
			        if (log!=null) log.println("Unexpected data received. Most likely the Script Client uses SSL/TLS, but the Script Server is configured without SSL/TLS.");
			        throw new IOException("Unexpected data received. Most likely the Script Client uses SSL/TLS, but the Script Server is configured without SSL/TLS.");
			   }
			}
			
			// Line too long ?
			lineByteCount++;
			if (lineByteCount >= lineLimit) {
			   // CCL not at the beginning of the stream
			   in.unread(lineBytes.toByteArray());
			   return null;
			}
				
			// convert to Char
	 		b[0] = (byte) rc;
			// Each byte is decoded on its own, so only ASCII bytes map to themselves. Any other
			// byte becomes a replacement character and cannot form the ** markers.
			char c = (new String(b,"UTF-8")).charAt(0);
	        if(newline) {       							
	            // A second CR or LF that differs from the first completes a CRLF or LFCR
	            // terminator and is consumed. The same character again starts an empty data line,
	            // so it is pushed back.
	            if((c == '\n') || (c == '\r')) {           		
	                if (c == sep) in.unread(rc);
	            } else {
	                in.unread(rc); 	           		
	            }
	            int consumed = (((c == '\n') || (c == '\r')) && c != sep) ? lineBytes.size() : lineBytes.size()-1;
	            String lineString = line.toString().trim();
	            if (lineString.startsWith("**") && lineString.endsWith("**")) {
	               lineString = lineString.substring(2,lineString.length()-2);
	               int equal = lineString.indexOf("=");
	               // The attribute must be at least two characters long and at least one character
	               // must follow '='. For example, "CODEPAGE=Cp1047" has '=' at index 8.
	               if (equal>1 && equal<lineString.length()-1) {
	                   String attribute = lineString.substring(0,equal).trim();
	                   String value     = lineString.substring(equal+1).trim();
	                   // On success the CCL bytes are not unread, so the next reader starts at
	                   // data line 1.
	                   if (attribute.equalsIgnoreCase("CODEPAGE")
	                       && value.length()>0) 
	                   {
	                        // found!
	                        return value;
	                   }
	               }
	            }
	            // Invalid CCL. Abort here. Rest will be part of the data stream.
	            in.unread(lineBytes.toByteArray(), 0, consumed);
	            return null;
	        } else if((c == '\n') || (c == '\r')) { 
	            newline = true; // everything in here is ASCII, so we can do this OK
				sep = c;
				continue;
	        }
	        line.append(c);
		}
   }
   
   private boolean isEbcdicCodepageSupported(String codepage) {
       try {
           "123".getBytes(codepage);
           return true;
       } catch (Throwable e) {
           return false;
       }
   }
   
   private void initializeStreams(InputStream in, OutputStream out, String codepageFromClient, String codepageFromServer) throws IOException{
       String effectiveCodepage = null;
       if (codepageFromClient!=null) {
           // The Client connected with the CCL.
           if (!isEbcdicCodepageSupported(codepageFromClient)) {
               if (log!=null) log.println("Script-requested codepage is not supported: "+codepageFromClient);
               // codepage from client specified but not supported
               // output error line using Cp1047
               String errMsg = "Script codepage '"+codepageFromClient+"' is not supported.";
               if (log!=null) log.println(errMsg);
               
               if (!isEbcdicCodepageSupported("Cp1047") && log!=null) {
                   log.println("Serious error: Cp1047 is not supported but needed to return a ScriptError!");
               }
               
               ScriptErrorException se = new ScriptErrorException(2, -1, -1, errMsg);
               
               // The requested codepage cannot be used, so the error lines go out in Cp1047.
               // Closing the writer ends the reply, and the exception stops mainLoop before any
               // script name is read.
               inReader = new BufferedReader(new InputStreamReader(in,"Cp1047"));
               outWriter = new OutputStreamWriter(out,"Cp1047");
               OutputWriter cout = new OutputWriter(outWriter);
               PrintWriter lout = new PrintWriter(cout, false);
               for (Iterator i=se.toLines(); i.hasNext();) {
                   lout.println((String)i.next());
               }
               lout.flush();
               lout.close();
               throw new UnsupportedEncodingException(errMsg);               
           } else {
               if (log!=null) log.println("Using script-requested codepage: "+codepageFromClient);
               effectiveCodepage = codepageFromClient;
               // Set only for a client CCL. executeScript then writes script errors in Cp1047
               // directly to the parent stream.
               isEbcdicCodepage = true;
           }
       } else {
           // no codepage from client
           if (codepageFromServer!=null) {
               if (log!=null) log.println("Using configured codepage: "+codepageFromServer);
               // use configured codepage
               effectiveCodepage = codepageFromServer;
           } else {
               // use system default codepage    
               if (log!=null) log.println("Using system-default codepage.");
           }
       }
       
       // create reader/writer
       if (effectiveCodepage!=null) {
           inReader = new BufferedReader(new InputStreamReader(in,effectiveCodepage));
           outWriter = new OutputStreamWriter(out, effectiveCodepage);
       } else {
           inReader = new BufferedReader(new InputStreamReader(in));
           outWriter = new OutputStreamWriter(out);            
       }
   }
   
   
	public void mainLoop(InetAddress clientAddr, InputStream in, OutputStream out) throws IOException
	{
        this.clientAddr = clientAddr;
        WebSocket ws = null;

        // Websocket: send handshake and use new input/out stream from it
        if (websocketMode) {
            List subProtocols = new ArrayList(1);
            subProtocols.add("vsescript");
            ws = new WebSocket(in, out, true, null, subProtocols);
            ws.doHandshake();
            in = ws.getInputStream();
            out = ws.getOutputStream();
            WebSocketOutputStream wsout = (WebSocketOutputStream) out;
            wsout.setText(true);
        }

        // The pushback capacity matches the 80-byte line limit given to findCodepageSetting, which
        // unreads the bytes it scanned when no CCL is found.
        PushbackInputStream pIn = new PushbackInputStream(in, 80);
        String codepageFromClient = null;
        String codepageFromServer = codepage; // may be null

        // In websocket mode there is no CCL scan; the script name comes from the endpoint URI
        // instead.
        if (!websocketMode) {
            // raw TCP mode:
            // Find CODEPAGE CONFIG LINE (CCL) with the codepage information from the client
            // If it exists it may occur BEFORE any script name line or data lines!
            status = "Find codepage setting...";
            // An IOException from TLS detection propagates to the caller, because this call is
            // outside the try below.
            codepageFromClient = findCodepageSetting(pIn, 80);
        }

         try {
             this.initializeStreams(pIn, out, codepageFromClient, codepageFromServer);
             
            // Read script name from stream (only for NON websocket mode)
            String scriptName;
            if (!websocketMode) {
                status = "Receiving script name...";
                scriptName = inReader.readLine();
                if (scriptName==null) throw new EOFException("End of Input");
            } else {
                status = "Get script name from websocket uri...";
                scriptName = ws.getEndpointUri();
                if (scriptName.startsWith("/")) {
                    scriptName = scriptName.substring(1);
                }
            }

            scriptName = scriptName.trim();
             
            // Normalize directory separators (OS independent)
            scriptName = scriptName.replace('\\', '/');
               
            // Read script arguments and store in Vector
               status = "Receiving script parameters for script '"+scriptName+"' ...";

            Vector scriptArg = new Vector();
            String line;
               
            do
            {
                line = inReader.readLine();
                if (line==null) throw new EOFException("End of Input");
                // An empty line ends the parameter list. End of stream before that line aborts the
                // script without running it.
                if (line.length()==0) break;
                scriptArg.addElement(line);
            } while (line.length()>0);
               
            // execute the script
            status = "Executing script '"+scriptName+"' ...";
            parentOutputStream = out;
            executeScript(scriptName, scriptArg, outWriter, clientAddr);
         }
		 catch (Throwable t) 
		 {
		     if (log!=null) log.println("Script session ended with error: "+t);
		 }

		status = "";
		
		// Each close is guarded separately, so a null reader or writer (when initializeStreams
		// failed early) or a failing close does not skip the rest.
		try { outWriter.flush();  } catch (Exception e) {}
		try { outWriter.close();  } catch (Exception e) {}
		try { inReader.close(); } catch (Exception e) {}
		inReader = null;
		outWriter  = null;
	}
	
	/** Executes a VSE script and writes its output, or the script
	 *  error, to the given writer.
	 */
	public void executeScript(String scriptName, Vector<String> scriptArg, Writer os, InetAddress clientAddr)
	{
		try
		{		
			OutputWriter outputWriter = new OutputWriter(os); 
			
			if (log!=null)
			{
				log.println("Executing script '"+scriptName+"'");
	            if (logInput) {
     				if (scriptArg.size()==0) {
     					log.println("Script receives no input parameters.");
     				} else {
     					log.println("Script receives "+scriptArg.size()+" input parameter(s):");
     					int p=1;
     					for (String line : scriptArg)
     					{
     						log.println("  argv["+(p++)+"]='"+line+"'");
     					}
     				}
				}
			}
				
			PrintWriter scriptErrors = null; 
            try {
                VSEScript script = new VSEScript();
                String[] scriptArguments = new String[scriptArg.size()];
                for (int i=0; i<scriptArg.size(); i++) scriptArguments[i] = scriptArg.elementAt(i);
                if (logOutput && log!=null) log.println("Script output follows:");
                script.processScript(this, scriptName, scriptArguments, outputWriter, logOutput, clientAddr);
                scriptErrors = script.getOut();
            } catch (ScriptErrorException se) {
                // Error code 200 with script return code 0 marks a normal end of the script, so
                // nothing is reported to the client.
                if (se.getErrorCode()==200 && se.getScriptErrorCode()==0) {
                    // do nothing - erc 200 rc 0 means ended ok
                } else {
                    if (scriptErrors!=null) scriptErrors.flush();
	                // Script output is flushed first so the error lines follow it in order on the
	                // stream.
	                outputWriter.flush();
	                PrintWriter lout = null;
                    // With a client CCL, error lines are written in Cp1047 straight to the
                    // underlying stream, bypassing the script's writer.
                    if (isEbcdicCodepage) {
                        OutputStreamWriter cout = new OutputStreamWriter(parentOutputStream,"Cp1047");
                        OutputWriter ow = new OutputWriter(cout);
                        lout = new PrintWriter(ow, false);
                    }  else {
                        lout = new PrintWriter(outputWriter, false);
                    }
                    // The blank line separates the error lines from any partial script output.
                    lout.println();
                    for (Iterator i=se.toLines(); i.hasNext();) {
                         lout.println((String)i.next());
                    }                    
                    lout.flush();
                }
                if (log!=null) log.println(se.toString());
            }
            outputWriter.flush();
        }
        catch (Throwable t)
        {
            if (log!=null) 
			{
				log.println("Unhandeled Exception:");
                t.printStackTrace(log);
				log.println();
			}
        }
	}
	


 /** 
  * Returns the canonical file name for a sciptname.
  * The path of the script is prepended and the directory traversal 
  * characters '..' are detected.
  * @param scriptname The name of the script
  * @return The canonical filename of the script
  */
 public String getScriptFileName(String scriptname) throws java.io.IOException
 {
	File f = new File(scriptDir);
	// Canonical paths resolve ".." and symbolic links, so the check below compares real locations.
	String prefix = f.getCanonicalPath();
	f = new File(prefix+"/"+scriptname);
	String name = f.getCanonicalPath();
	
	// the script must lie inside the script directory, not in a sibling with the same name prefix
	String base = prefix.endsWith(File.separator) ? prefix : prefix + File.separator;
	// For example, with prefix "/scripts", "/scripts2/x" is rejected because the base is
	// "/scripts/". An empty name resolves to the directory itself and is accepted.
	if (!name.equals(prefix) && !name.startsWith(base))
	{
		throw new FileNotFoundException("The script '"+scriptname+"' is not accessable");
	}
	
	 return name;
 }

 public PrintWriter getLogWriter()
 {	
	return log;
 }

}
