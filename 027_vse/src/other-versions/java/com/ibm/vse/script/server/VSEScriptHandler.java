/*
 * Serves one script client session per call to mainLoop. It checks the first line of the raw bytes
 * for a "**CODEPAGE=...**" marker and picks the charset for both directions from it. It then reads
 * a script name and a blank-line-terminated list of parameters, and runs the script through
 * VSEScript, passing this object as the repository. Session state (streams, codepage flag, status
 * text, client address) lives in instance fields that mainLoop sets and clears, so two sessions
 * running at once on one instance would overwrite each other. Script errors are reported back to
 * the client, other failures only to the log.
 */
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

public class VSEScriptHandler implements ScriptRepository {
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF7 " +
        "(C) Copyright Example Corp. 2004    All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Example Corp.";

    protected java.io.PrintWriter log = null;

    protected java.net.InetAddress clientAddr = null;

    protected String scriptDir;

    /**
     * Text shown by status(); mainLoop updates it at each stage and resets it to empty when the
     * session ends.
     */
    protected String status = "";

    protected String codepage = null;

    /**
     * Set only when a client-requested codepage is accepted; it makes executeScript write error
     * reports in Cp1047 straight to parentOutputStream.
     */
    protected boolean isEbcdicCodepage = false;

    protected java.io.BufferedReader inReader = null;

    protected java.io.OutputStreamWriter outWriter = null;

    /**
     * Raw client stream, kept so error reports can be encoded independently of outWriter.
     */
    protected java.io.OutputStream parentOutputStream = null;

    /**
     * Constructor for VSEScriptHandler
     * 
     * @param log
     */
    public VSEScriptHandler(java.io.PrintWriter log, String scriptDir, String codepage) {
        // log may be null, and every use of it checks for that; a null codepage means the platform
        // default unless the client sends a marker.
        this.log = log;
        this.scriptDir = scriptDir;
        this.codepage = codepage;
    }

    /**
     * Output current status of the client session to the console
     */
    public void status() {
        // Goes to standard output, not to the log writer.
        System.out.println("     " + status);
    }

    private String findCodepageSetting(PushbackInputStream inStream, int maxReadBytes)
        throws IOException {
        // Collects the first line as characters.
        StringBuffer sb = new StringBuffer(maxReadBytes);
        byte[] onebyte = new byte[1];
        boolean isAfterEol = false;
        // Keeps every byte consumed so far, so all of them can be pushed back when no setting is
        // found.
        ByteArrayOutputStream bytesRead = new ByteArrayOutputStream();

        int read = 0;
        char eolchar = '\0';
        boolean isFirstByte = true;
        for (;;) {
            // read() gives -1 at end of stream.
            int b = inStream.read();
            if (b < 0) {
                inStream.unread(bytesRead.toByteArray());
                return null;
            }
            bytesRead.write(b);
            if (isFirstByte == true) {
                // Decimal 20 to 23 are the TLS record content types, so a client starting a TLS
                // handshake (first byte 22) is caught here.
                if (b >= 20 && b <= 23) {
                    if (log != null)
                        log.println("Unexpected data received. Most likely the Script Client uses SSL/TLS, but the Script Server is configured without SSL/TLS.");
                    throw new IOException(
                        "Unexpected data received. Most likely the Script Client uses SSL/TLS, but the Script Server is configured without SSL/TLS.");
                }
                isFirstByte = false;
            }
            read++;
            // With maxReadBytes 80, at most 80 bytes are ever unread, which fits the 80-byte
            // pushback buffer mainLoop creates.
            if (read >= maxReadBytes) {
                inStream.unread(bytesRead.toByteArray());
                return null;
            }
            onebyte[0] = (byte) b;
            // Decoding one byte as UTF-8 gives the same character for bytes below 0x80; any other
            // byte becomes a replacement character.
            char c = (new String(onebyte, "UTF-8")).charAt(0);
            // The decision is made on the first byte after the line end, so the whole line is
            // known by then.
            if (isAfterEol == true) {
                String line = sb.toString().trim();
                if (line.startsWith("**") && line.endsWith("**")) {
                    line = line.substring(2, line.length() - 2);
                    int equalsIndex = line.indexOf("=");
                    // Requires at least two characters before '=' and at least one after it; for
                    // "**CODEPAGE=Cp1047**" the inner text is "CODEPAGE=Cp1047", the '=' is at
                    // index 8, and the value is "Cp1047".
                    if (equalsIndex > 1 && equalsIndex < line.length() - 1) {
                        String optionName = line.substring(0, equalsIndex).trim();
                        String optionValue = line.substring(equalsIndex + 1).trim();

                        if (optionName.equalsIgnoreCase("CODEPAGE") && optionValue.length() > 0) {
                            // push back the first byte that belongs to the next line
                            if (c != '\n' && c != '\r') {
                                // For "\r\n" the '\n' differs from eolchar '\r' and is consumed;
                                // after a lone '\n', a following 'N' is unread, and a second '\n'
                                // is unread too, so a blank line is not swallowed.
                                inStream.unread(b);
                            } else if (c == eolchar) {
                                inStream.unread(b);
                            }
                            // On success the marker line is consumed and not handed to the reader.
                            return optionValue;
                        }
                    }
                }
                // Any other first line is restored in full, so readLine later sees it as the
                // script name.
                inStream.unread(bytesRead.toByteArray());
                return null;
            } else if (c == '\n' || c == '\r') {
                isAfterEol = true;
                eolchar = c;
            } else {
                sb.append(c);
            }
        }
    }

    /**
     * Returns true when the JVM can encode with the named charset; any exception, including an
     * unknown name, gives false.
     */
    private boolean isEbcdicCodepageSupported(String codepage) {
        try {
            "123".getBytes(codepage);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Precedence is the client's marker, then the configured codepage, then the platform default.
     */
    private void initializeStreams(InputStream inStream, OutputStream outStream, String scriptCP,
        String configuredCP) throws IOException {
        String finalCP = null;

        if (scriptCP != null) {
            if (isEbcdicCodepageSupported(scriptCP) == true) {
                if (log != null)
                    log.println("Using script-requested codepage: " + scriptCP);
                finalCP = scriptCP;
                isEbcdicCodepage = true;
            } else {
                if (log != null)
                    log.println("Script-requested codepage is not supported: " + scriptCP);
                String msg = "Script codepage '" + scriptCP + "' is not supported.";
                if (log != null)
                    log.println(msg);

                if (isEbcdicCodepageSupported("Cp1047") == false && log != null)
                    log.println("Serious error: Cp1047 is not supported but needed to return a ScriptError!");

                ScriptErrorException e = new ScriptErrorException(2, -1, -1, msg);
                // Stored in the fields so mainLoop's cleanup closes them even on this failure
                // path.
                inReader = new BufferedReader(new InputStreamReader(inStream, "Cp1047"));
                outWriter = new OutputStreamWriter(outStream, "Cp1047");
                OutputWriter w = new OutputWriter(outWriter);
                PrintWriter out = new PrintWriter(w, false);
                for (Iterator it = e.toLines(); it.hasNext();)
                    out.println((String) it.next());
                out.flush();

                // Thrown only after the report is flushed, so the client receives it before the
                // session ends; mainLoop logs the exception.
                throw new UnsupportedEncodingException(msg);
            }
        } else {
            if (configuredCP != null) {
                if (log != null)
                    log.println("Using configured codepage: " + configuredCP);
                finalCP = configuredCP;
            } else {
                if (log != null)
                    log.println("Using system-default codepage.");
            }
        }

        // Initalize the streams
        if (finalCP != null) {
            inReader = new BufferedReader(new InputStreamReader(inStream, finalCP));
            outWriter = new OutputStreamWriter(outStream, finalCP);
        } else {
            inReader = new BufferedReader(new InputStreamReader(inStream));
            outWriter = new OutputStreamWriter(outStream);
        }
    }

    /**
     * Reads the script name and its parameters from the client and executes the script.
     */
    public void mainLoop(InetAddress clientAddress, InputStream inStream, OutputStream outStream)
        throws IOException {
        clientAddr = clientAddress;

        // Capacity 80 matches the limit passed to findCodepageSetting.
        PushbackInputStream pushbackInStream = new PushbackInputStream(inStream, 80);

        status = "Find codepage setting...";
        String configuredCP = codepage;
        // Called outside the try, so an IOException here propagates out of mainLoop and skips the
        // cleanup below.
        String scriptCP = findCodepageSetting(pushbackInStream, 80);
        try {
            initializeStreams(pushbackInStream, outStream, scriptCP, configuredCP);

            status = "Receiving script name...";
            // The first line is the script name; it is trimmed and backslashes become slashes, so
            // "dir\a.scr" becomes "dir/a.scr".
            String tmp = inReader.readLine();
            if (tmp == null)
                throw new EOFException("End of Input");
            String scriptName = tmp.trim().replace('\\', '/');

            status = "Receiving script parameters for script '" + scriptName + "' ...";
            Vector parms = new Vector();
            // Parameters are read until an empty line; a line of only spaces is not empty and is
            // kept, and end of stream before the empty line aborts the session.
            do {
                tmp = inReader.readLine();
                if (tmp == null)
                    throw new EOFException("End of Input");

                if (tmp.length() == 0)
                    break;

                parms.addElement(tmp);
            } while (tmp.length() > 0);

            status = "Executing script '" + scriptName + "' ...";
            // Must be set before executeScript, whose Cp1047 error path writes to it.
            parentOutputStream = outStream;
            executeScript(scriptName, parms, outWriter, clientAddress);
        } catch (Throwable t) {
            if (log != null)
                log.println("Script session ended with error: " + t);
        }
        // Every failure in the session is logged. Each cleanup step below has its own catch, so
        // a failed flush (or null streams after failed setup) still lets the others run.
        status = "";
        try {
            outWriter.flush();
        } catch (Exception e) { // ignore
        }
        try {
            outWriter.close();
        } catch (Exception e) { // ignore
        }
        try {
            inReader.close();
        } catch (Exception e) { // ignore
        }
        // Cleared so the next session on this instance starts without stale streams.
        inReader = null;
        outWriter = null;
    }

    /**
     * Runs the named script with the given parameters and writes its output to the writer.
     *  
     */
    public void executeScript(String scriptName, Vector parms, Writer outWriter,
        java.net.InetAddress clientAddress) {
        try {
            FilterWriter outputWriter = new OutputWriter(outWriter);

            if (log != null)
                log.println("Executing script '" + scriptName + "'");
            PrintWriter out = null;
            try {
                VSEScript script = new VSEScript();

                String[] parmsArray = new String[parms.size()];
                for (int i = 0; i < parms.size(); i++)
                    parmsArray[i] = (String) parms.elementAt(i);

                script.processScript(this, scriptName, parmsArray, outputWriter, clientAddress);
                out = script.getOut();
            } catch (ScriptErrorException e) {
                // Error code 200 together with script error code 0 is not reported to the client,
                // but is still logged.
                if (e.getErrorCode() != 200 || e.getScriptErrorCode() != 0) {
                    if (out != null)
                        out.flush();
                    outputWriter.flush();
                    PrintWriter errWriter = null;
                    // The script's output is flushed first so the report follows it on the wire.
                    if (isEbcdicCodepage == true) {
                        OutputStreamWriter osw = new OutputStreamWriter(parentOutputStream, "Cp1047");
                        OutputWriter w = new OutputWriter(osw);
                        errWriter = new PrintWriter(w, false);
                    } else
                        errWriter = new PrintWriter(outputWriter, false);

                    // Blank line separates the report from any preceding script output.
                    errWriter.println();
                    for (Iterator it = e.toLines(); it.hasNext();)
                        errWriter.println((String) it.next());

                    errWriter.flush();
                }
                if (log != null)
                    log.println(e.toString());
            }
            outputWriter.flush();
        } catch (Throwable t) {
            if (log != null) {
                log.println("Unhandeled Exception:");
                t.printStackTrace(log);
                log.println();
            }
        }
    }

    /**
     * This method repectively returns the absolute file path of the referenced script.
     */
    public String getScriptFileName(String fileName) throws java.io.IOException {
        // security check
        String dirPath = new File(scriptDir).getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links; with scriptDir "/scripts", the name
        // "../etc/x" becomes "/etc/x", which fails the prefix check and raises
        // FileNotFoundException.
        String filePath = new File(dirPath + "/" + fileName).getCanonicalPath();
        // The trailing separator stops a sibling such as "/scriptsX/a" from matching the prefix
        // "/scripts".
        String dirPrefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // The directory itself is accepted, as is any path beneath it.
        if (!filePath.equals(dirPath) && !filePath.startsWith(dirPrefix)) {
            throw new FileNotFoundException("The script '" + fileName
                + "' is not accessable");
        }
        return filePath;
    }

    /**
     * This method returns the log writer to output log messages.
     *  
     */
    public java.io.PrintWriter getLogWriter() {
        // May be null when the handler was built without a log.
        return log;
    }
}
