/*
 * Runs a named script on a remote script server over a plain or SSL socket and relays what the
 * server sends back. Connection settings live in fields set by the constructors or setters and are
 * read only when a script runs, so they can change between runs. The main executeScript sends the
 * script name, each parameter and a blank line, then copies reply lines to the caller's writer
 * until the server closes the stream. A $SCRIPTERROR$ marker line is parsed into a
 * ScriptErrorException instead, which is thrown only after the socket is closed. The other two
 * overloads collect the same output into a String or a Vector.
 */
package com.ibm.vse.script.client;

import com.ibm.vse.script.OutputWriter;
import com.ibm.vse.script.interpreter.ScriptErrorException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

// Class VSEScriptClient executes scripts on the remote script server
public class VSEScriptClient {
  public final static String copyright_notice = "Licensed Materials - Property of IBM 5686-CF7 " +
                                                "(C) Copyright IBM Corp. 2004 " +
                                                "   All Rights Reserved. " +
                                                "US Government Users Restricted Rights - Use, duplication or disclosure " +
                                                "restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Port used by the constructors that take none. It is public and not final, so changing it
   * affects later such constructions.
   */
  public static int defaultPort = 4711;

  protected InetAddress host;
  protected int port;
  protected String sslVersion = null;
  protected String keyringFile = null;
  protected String keyringPwd = null;
  /**
   * Comma-separated list of cipher suite names; null keeps the socket's default enabled suites.
   */
  protected String cipherSuites = null;

  public VSEScriptClient() {
    this(null, defaultPort, null, null, null, null);
  }

  public VSEScriptClient(InetAddress host, int port) {
    this(host, port, null, null, null, null);
  }

  public VSEScriptClient(InetAddress host) {
    this(host, defaultPort, null, null, null, null);
  }

  /**
   * Every constructor ends here. No connection is made until executeScript, and a null sslVersion
   * selects a plain socket.
   */
  public VSEScriptClient(InetAddress host, int port, String sslVersion, String keyringFile, String keyringPwd, String cipherSuites)  {
    setHost(host);
    setPort(port);
    setSslVersion(sslVersion);
    setKeyringFile(keyringFile);
    setKeyringPwd(keyringPwd);
    setCipherSuites(cipherSuites);
  }

  public void setHost(InetAddress host) {
    this.host = host;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setSslVersion(String ver) {
    this.sslVersion = ver;
  }

  public void setKeyringFile(String f) {
    this.keyringFile = f;
  }

  public void setKeyringPwd(String pw) {
    this.keyringPwd = pw;
  }

  public void setCipherSuites(String cs) {
    this.cipherSuites = cs;
  }

  public void executeScript(String script, String[] param, java.io.Writer out) throws ScriptErrorException, IOException,
      GeneralSecurityException {
    ScriptErrorException exception = null;
    PrintWriter dst;
    // A null writer sends the output to standard output. In both cases lines are flushed as they
    // are printed.
    if (out == null)
      dst = new PrintWriter(System.out, true);
    else
      dst = new PrintWriter(out, true);

    Socket s = null;
    try {
      // connect to the host:port
      if (sslVersion == null) {
        // default plain socket
        s = new Socket(host, port);
      } else {
        // These are JVM-wide system properties, so they also apply to other SSL work in the same
        // process.
        System.setProperty("javax.net.ssl.trustStore", keyringFile);
        System.setProperty("javax.net.ssl.trustStorePassword", keyringPwd);
        // The same JKS file and password supply the key managers. The null trust manager and
        // random source arguments make SSLContext use its defaults.
        KeyStore ks = KeyStore.getInstance("JKS");   
        FileInputStream ksIn = new FileInputStream(keyringFile);
        try {
          ks.load(ksIn, keyringPwd.toCharArray());
        } finally {
          ksIn.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, keyringPwd.toCharArray());
        SSLContext sctx = SSLContext.getInstance(sslVersion);
        sctx.init(kmf.getKeyManagers(), null, null);
        SSLSocketFactory sf = sctx.getSocketFactory();
        s = sf.createSocket(host, port);
        String[] cipherFilter;
        if (cipherSuites != null) {
          // For example, "A, B" yields the enabled list {"A", "B"} after trimming.
          StringTokenizer st = new StringTokenizer(cipherSuites, ",");
          cipherFilter = new String[st.countTokens()];
          for (int i = 0; i < cipherFilter.length; ++i) {
            cipherFilter[i] = st.nextToken().trim();
          }
        } else {
          cipherFilter = ((SSLSocket)s).getEnabledCipherSuites();
        }
        ((SSLSocket)s).setEnabledCipherSuites(cipherFilter);
        ((SSLSocket)s).startHandshake();
      }

      // create streams
      PrintWriter src = new PrintWriter(new OutputWriter(new OutputStreamWriter(s.getOutputStream())));
      // Outgoing text passes through OutputWriter, so each println line reaches the server ending
      // in CR LF whatever the platform line separator is. Incoming bytes are decoded with the
      // platform default charset.
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));

      // send script name and all parameters to the VSE ScriptServer
      src.println(script);
      if (param != null) {
        for (int i=0; i<param.length; ++i) {
          src.println(param[i]);
        }
      }
      // The empty line ends the request. The flush is needed because src does not autoflush and
      // the loop below blocks until the server sends data or closes.
      src.println();
      src.flush();
      // get output from the VSE ScriptServer
      String line;
      // Reading stops only when the server closes the connection. Output after an error block is
      // still copied, and if several error blocks arrive only the last exception is kept.
      while ((line = in.readLine()) != null) { 
        if (line.startsWith("$SCRIPTERROR$")) {
          exception = buildScriptErrorException(in);
        } else {
          dst.println(line);
        }
      }
      src.close();
      in.close();
    } finally {
      // Closing in finally also covers failures during the handshake or while reading. The stored
      // exception is thrown only after this.
      if (s != null)
        s.close();
    }
    // if a ScriptErrorException was detected 
    if (exception != null)
      throw exception;  
  }

  /**
   * The collected lines end with the platform line separator, because dst writes them with
   * println.
   */
  public String executeScript(String script, String[] param) throws ScriptErrorException, IOException,
      GeneralSecurityException {
    StringWriter sw = new StringWriter();
    executeScript(script, param, sw);
    return sw.toString();
  }

  /**
   * Splits the collected output on LF. StringTokenizer merges adjacent separators, so blank output
   * lines add no element.
   */
  public void executeScript(String script, String[] param, Vector output) throws ScriptErrorException, IOException,
      GeneralSecurityException {
    String sw = executeScript(script, param);
    StringTokenizer st = new StringTokenizer(sw, "\n");
    while (st.hasMoreTokens()) {
      output.addElement(st.nextToken());
    }
  }

  /**
   * Reads the lines after the marker, each of the form "label: value", and keeps the trimmed text
   * after the first colon: a message ID, then three numeric fields, then an optional fifth field.
   * Each of the first four lines must exist and contain a colon, otherwise an IOException is
   * thrown. An empty value becomes -1, so "X: 42" gives 42 and "X:" gives -1. A non-numeric value
   * makes Integer.parseInt throw NumberFormatException.
   */
  protected ScriptErrorException buildScriptErrorException(BufferedReader in) 
    throws IOException 
  {
    int p;
    String line = in.readLine();
    if (line == null)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    p = line.indexOf(':');
    if (p < 0)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    String messID = line.substring(p+1).trim();

    line = in.readLine();
    if (line == null)    
      throw new IOException("Syntax error in $SCRIPTERROR$");
    p = line.indexOf(':');
    if (p < 0)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    String pidStr = line.substring(p+1).trim();

    line = in.readLine();
    if (line == null)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    p = line.indexOf(':');
    if (p < 0)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    String cidStr = line.substring(p+1).trim();

    line = in.readLine();
    if (line == null)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    p = line.indexOf(':');
    if (p < 0)
      throw new IOException("Syntax error in $SCRIPTERROR$");
    String trcStr = line.substring(p+1).trim();

    // End of stream is accepted here and leaves src at -1. When the line is present it is taken
    // from the shared reader, so it never reaches the caller's output.
    line = in.readLine();
    String srcStr = "";
    if (line != null) {
      p = line.indexOf(':');
      if (p < 0)
        throw new IOException("Syntax error in $SCRIPTERROR");
      srcStr = line.substring(p+1).trim();
    }

    int pid = -1;
    int cid = -1;
    int trc = -1;
    int src = -1;

    if (!pidStr.equals("")) pid = Integer.parseInt(pidStr);
    if (!cidStr.equals("")) cid = Integer.parseInt(cidStr);
    if (!trcStr.equals("")) trc = Integer.parseInt(trcStr);
    if (!srcStr.equals("")) src = Integer.parseInt(srcStr);
    return new ScriptErrorException(pid, cid, trc, messID, src);
  }
}
