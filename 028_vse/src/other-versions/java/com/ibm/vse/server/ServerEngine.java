package com.ibm.vse.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * <h2>VSE Virtual Server Engine</h2>
 * This class represents the one port server <i>backend</i>. It may used
 * for building customized server implementations.
 * 
 * A thread-based TCP server listening to one port. Once a connection is established, an independant
 * client thread is created to handle the incoming requests allowing the listener to resume its listening duties
 * as quickly as possible.<p>
 * <i>Multi port server</i> implementations may instantiate more than one instance of <b>ServerEngine</b>.
 * 
 * <h2>Running modes</h2>
 * Running modes:
 * <ol>
 * <li>TCP server, optional secured by SSL/TLS encryption algorithms.
 * <li><b>not</b> implemented: Internet inetd server.
 * </ol>
 * 
 */
public class ServerEngine implements Runnable {
  public final static String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  protected int port;
  protected int backlog;
  protected int maxClients;
  protected ClientHandler handler;
  protected ServerSocket socket=null; 
  protected Vector clientList; 
  protected PrintWriter log;
  protected String sslVersion = null;
  protected String keyringFile = null;
  protected String keyringPwd = null;
  protected String cipherSuites = null;
  protected boolean clientAuth = false;
  
  /**
   * Initializes the TCP/IP socket.
   * Default constructor generates an unsecured socket with default queue size (50)
   * and without maximum number of allowed clients.
   *
   * @param port Port number to listen.
   * @param handler Client handler.
   * @throws IOException
   * @see ClientHandler
   */
  public ServerEngine(int port, ClientHandler handler)
  throws IOException, GeneralSecurityException {
    // Backlog 50, no client limit, no SSL and no log.
    this(port,50,handler, 0, null);
  }

  /**
   * Initializes the TCP/IP socket.
   * Default constructor generates an unsecured socket.
   *
   * @param port Port number to listen.
   * @param backlog Number of client connection requests to be queued.
   * @param handler Client handler.
   * @param maxClients Maximum number of clients (0, if unlimited).
   * @param log Output stream for log messages.
   * @throws IOException
   * @throws GeneralSecurityException
   * @see ClientHandler
   */
  public ServerEngine(int port, int backlog, ClientHandler handler, int maxClients, PrintWriter log)
  throws IOException, GeneralSecurityException {
	this(port,backlog,null,null,null,null,false,handler,maxClients,log);
  }
  
  /**
   * Initializes the TCP/IP socket.
   * Optionally this socket uses SSL security algorithms.
   * 
   * @param port Port number to listen.
   * @param backlog Number of client connection requests to be queued.
   * @param sslVersion Version tag for SSL security algorithms. Null, if no SSL should be used)
   * @param keyringFile Keyring file name, PKCS12 or JKS (SSL).
   * @param keyringPwd Keyring password (SSL).
   * @param cipherSuites List of cipher suites (Null, if the default algorithms should be accepted) 
   * @param clientAuth If true a client certificate is required (SSL).
   * @param handler Client handler.
   * @param maxClients Maximum number of clients (0, if unlimited).
   * @param log Output stream for log messages.
   * @throws IOException
   * @throws GeneralSecurityException
   * @see ClientHandler
   */
  public ServerEngine(int port, int backlog, String sslVersion, String keyringFile, String keyringPwd, String cipherSuites,
	boolean clientAuth, ClientHandler handler, int maxClients, PrintWriter log) 
    throws IOException, GeneralSecurityException {
	  this.port=port;
	  this.backlog=backlog;
	  this.handler=handler;
	  this.maxClients=maxClients;
	  this.log=log;
	  this.sslVersion = sslVersion;
	  this.keyringFile = keyringFile;
	  this.keyringPwd = keyringPwd;
	  this.cipherSuites = cipherSuites;
	  this.clientAuth = clientAuth;
      clientList = new Vector();
      // The port is bound during construction, so a port already in use makes the constructor
      // fail.
      createListeningSocket();
  }  

  /**
   * This method represents the threads entry point.
   * 
   * Doesn't return until the server is terminated or an I/O error occurs.
   * When a connection request is received and accepted, a new ClientThread instance
   * is dynamically created. This instance is then responsible for all data
   * exchange to the client, while the main server continues to listen for new 
   * connection requests. 
   */
  public void run() {
	// A null socket means the engine has been stopped.
	if (socket==null) return; 
    boolean stopped=false;
    if (log!=null) log.println("Waiting for connections...");        
    do {
      Socket newSocket = null;
      try {
        // Accept connection from client
        newSocket = socket.accept();
        if (log!=null) log.println("Client connection request from "+newSocket.getInetAddress().getHostAddress());
        // maxClients 0 means unlimited. Rejected connections are closed right after accept.
        if (maxClients>0 && clientList.size()>=maxClients) {
          newSocket.close();
          if (log!=null) log.println("Limit has been reached. Client disconnected.");
        }
        else if (!handler.canAcceptClient(newSocket.getInetAddress())) {
          newSocket.close();
          if (log!=null) log.println("Client is not accepted. Client disconnected.");
        }
        else {
          // Create client thread
          ClientThread newThread = new ClientThread(this, newSocket, handler, log);      
          // Listed before it starts, so the limit check counts it at once.
          addClientThread(newThread);
          newThread.start();
        }
      } catch (SSLException e) {
        if (log!=null) log.println("Error: "+e.toString());
        stopped=true;
      }
      catch (Throwable e) {
        if (newSocket==null) stopped=true;
        else {
          try { newSocket.close(); } catch (IOException ex) { }
        }
      }
    } while (!stopped);
    if (log!=null) log.println("Server has been stopped");
  } 

  /** 
   * Invoked by client thread if a new client has been accepted and started.
   * @param thread New started client thread to identify the connection.
   */	
  protected synchronized void addClientThread(ClientThread thread) {
    // A thread registered twice is kept only once.
    if (!clientList.contains(thread)) clientList.addElement(thread);
    if (log!=null) log.println("Client has been accepted.");
  }
  
  /** 
   * Invoked by client thread if a client has been disconnected.
   * @param thread Stopped client thread to identify the connection.
   */	
  protected synchronized void removeClientThread(ClientThread thread) {
    if (clientList.contains(thread)) clientList.removeElement(thread);
    if (log!=null) log.println("Client has been disconnected.");
  }
  
  /**
   * Stops the TCP/IP listener and all active client connections.
   * 
   * Note: Invoking the stop method does not terminate client threads directly;
   * their sockets are closed.
   * @throws IOException
   */
  public synchronized void stop() throws IOException {
	if (socket==null) throw new IOException("already stopped"); 
    // Closing the listening socket first makes accept fail, so run ends. Each client socket is
    // then closed, and its thread completes its own cleanup.
    closeListeningSocket();
    for(int i = 0; i < clientList.size(); i++){
      ((ClientThread)clientList.elementAt(i)).stopClient();
    }
  }

  /**
   * Stops a specific client connection.
   * @see getClients
   * @param nr Index of the client connection 
   * @throws IOException
   */
  public synchronized void stopClient(int nr) throws IOException {
    // nr is the position in clientList, the same order as getClients. Positions shift as clients
    // disconnect, and an index out of range gives an IOException.
    for(int i = 0; i < clientList.size(); i++){
      if (i==nr) {
        ((ClientThread)clientList.elementAt(i)).stopClient();
        return; 
      }
    }
    throw new IOException("connection not found");
  }
  
  /**
   * Stops all current client connections.
   * @return Number of terminated client connections.
   * @throws IOException
   */
  public synchronized int stopAllClients() throws IOException {
    // The count is of threads asked to close, not of connections confirmed closed.
    int nr=0;
    for(int i = 0; i < clientList.size(); i++){
      ((ClientThread)clientList.elementAt(i)).stopClient();
      nr++;
    }
    return nr;
  }

  // Create listening socket
  protected void createListeningSocket() throws IOException, GeneralSecurityException  {
	if (socket!=null) throw new IOException("already created");
	if (sslVersion==null)
      socket = new ServerSocket(port,backlog);
	else socket = createSSLServerSocket();
    if (log!=null) log.println("Listening socket created on port "+port);	  
  }
  
  // Create SSL listening socket
  protected ServerSocket createSSLServerSocket() throws IOException, GeneralSecurityException {
	SSLServerSocket sslServerSocket = null;
	SSLServerSocketFactory sslServerSocketFactory = null;
	boolean ibmFlag = false; // is it the IBM JSSE?
	
	// test for IBM JSSE system property
	if ( System.getProperty("java.vendor").indexOf("IBM") >= 0 ) {
		ibmFlag = true;
	}
	int jsseflag = 0;
							
	// The extension is compared case-insensitively: ".pfx" or ".pkcs" means PKCS12, anything else
	// JKS. keyringFile and keyringPwd must be non-null whenever sslVersion is set. The system
	// properties set below are JVM-wide, so they affect every SSL user in the process.
	boolean keystorePKCS = (keyringFile.toLowerCase().endsWith(".pfx") || keyringFile.toLowerCase().endsWith(".pkcs"));
	
	// SSL properties for handling the trustkeys in client authentication	
	System.setProperty("javax.net.ssl.trustStore",keyringFile);
	System.setProperty("javax.net.ssl.trustStorePassword",keyringPwd);
	if (keystorePKCS) System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	else System.setProperty("javax.net.ssl.trustStoreType", "JKS");
	
	// SSL properties if self-signed certificates are used
	System.setProperty("javax.net.ssl.keyStore",keyringFile);
	System.setProperty("javax.net.ssl.keyStorePassword",keyringPwd);
	if (keystorePKCS) System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
	else System.setProperty("javax.net.ssl.keyStoreType", "JKS");
	
	// now that system properties are set, we can get the server socket factory
	if ( ibmFlag ) { // IBM JSSE2

	  try {
	    // The provider is loaded by reflection, and any loading failure becomes a
	    // GeneralSecurityException carrying only the message. Adding a provider that is already
	    // installed leaves the provider list unchanged.
	    Class clazz2 = Class.forName("com.ibm.jsse2.IBMJSSEProvider2");
	    Provider p2 = (Provider) clazz2.newInstance();
	    Security.addProvider((Provider) p2);
	  } catch (Throwable e) {
		throw new GeneralSecurityException(e.getMessage());
	  }
	  
	  //our ciphers/algorithms choice !!!
	  SSLContext sslCtx = SSLContext.getInstance(sslVersion,"IBMJSSE2");

	  // opening Java keystore
	  KeyStore ks;
	  if (keystorePKCS) ks = KeyStore.getInstance("PKCS12");
	  else ks = KeyStore.getInstance("JKS");
	  
	  FileInputStream ksIn = new FileInputStream(keyringFile);
	  try {
	    ks.load(ksIn, keyringPwd.toCharArray());
	  } finally {
	    ksIn.close();
	  }
	  
	  //open KeyManagerFactory and initialize it with our keystore
	  KeyManagerFactory kmf = KeyManagerFactory.getInstance("IBMX509", "IBMJSSE2");
	  // The key manager supplies the server's own key. The init that follows passes null trust
	  // managers, so client certificates are checked against the default trust store, which is the
	  // keyring named in the properties above.
	  kmf.init(ks, keyringPwd.toCharArray());
	  
	  // just use keystore for authentication, no need to use trustkeystore
	  sslCtx.init(kmf.getKeyManagers(), null, null); 

	  // get the server socket factory
	  sslServerSocketFactory = sslCtx.getServerSocketFactory();
	  
	} else { // SUN JSSE
	  
	  //	load the SUN JSSE provider to handle the ciphers!
	  try {
	    // Same reflective loading and failure handling as the IBM branch; here the SSLContext
	    // comes from the default provider order.
	    Class clazz3 = Class.forName("com.sun.net.ssl.internal.ssl.Provider");
	    Provider p3 = (Provider) clazz3.newInstance();
	    Security.addProvider((Provider) p3);
	  } catch (Throwable e) {
		throw new GeneralSecurityException(e.getMessage());
	  }
	  
	  
	  //our ciphers/algorithms choice !!!
	  SSLContext sslCtx = SSLContext.getInstance(sslVersion);
	  
	  // opening Java keystore
	  KeyStore ks;
	  if (keystorePKCS) ks = KeyStore.getInstance("PKCS12");
	  else ks = KeyStore.getInstance("JKS");
	  
	  FileInputStream ksIn = new FileInputStream(keyringFile);
	  try {
	    ks.load(ksIn, keyringPwd.toCharArray());
	  } finally {
	    ksIn.close();
	  }
	  
	  //open KeyManagerFactory and initialize it with our keystore
	  KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
	  kmf.init(ks, keyringPwd.toCharArray());
	  
	  // just use keystore for authentication, no need to use trustkeystore
	  sslCtx.init(kmf.getKeyManagers(), null, null); 

	  // get the server socket factory
	  sslServerSocketFactory = sslCtx.getServerSocketFactory();
	  
	} // end CREATE SSLSERVERSOCKET FACTORY
	
	sslServerSocket = (SSLServerSocket)sslServerSocketFactory.createServerSocket(port,backlog);
	
	// which cipher suite(s)?
	String [] suites = null;
	// The list is comma-separated with entries trimmed, so "A, B" gives {"A","B"}. StringTokenizer
	// skips empty tokens, so "A,,B" still gives two suites.
	if(cipherSuites != null) {
	  // parse cipher suite(s)
	  StringTokenizer st = new StringTokenizer(cipherSuites,",");
	  suites = new String[st.countTokens()];
	  for (int i = 0; i < suites.length; i++) {
		suites[i] = st.nextToken().trim();
	  }
	  try {
		sslServerSocket.setEnabledCipherSuites(suites);
	  } catch (IllegalArgumentException e) {
		sslServerSocket.close();
		throw e;
	  }
	} else {
	  // this is default behavior, accept the provider's default enabled cipher suites
	  suites = (String [])sslServerSocket.getEnabledCipherSuites();
	}
	
	// the client authentication part
	sslServerSocket.setNeedClientAuth(clientAuth);
	
	// suites is set on both branches, so the logged list is what the socket accepts.
	if (log!=null) {
		log.println("Server is operating in SSL mode.");
		if (clientAuth) log.println("Server requires SSL client authentication.");
		log.println("The following cipher suites are accepted:");
		for (int i = 0; i < suites.length; i++) {
			log.println("  " + suites[i]);
		}
	}
	
	return sslServerSocket;
  }
  
  // Close listening socket
  protected void closeListeningSocket() throws IOException {
	if (socket==null) throw new IOException("already closed");
	socket.close();
	// A null socket makes run return at once and a repeated stop throw.
	socket=null;
    if (log!=null) log.println("Listening socket closed");
  }

  /** 
   * Sets a new descriptor for information and error messages. 
   * @param log Output stream for log messages
   */
  public void setLog(PrintWriter log) {
	 this.log=log;
  } 

  /**
   * Returns the current number of active clients. 
   * @return Number of client connections
   */
  public synchronized int getNumberOfClients() {
	return clientList.size();  
  } 
  
  /**
   * Returns an enumeration of the current client connections.
   * @return Enumeration of client processes
   */
  public synchronized Enumeration getClients() {
	// Vector.elements() enumerates the live list, not a copy, so clients joining or leaving change
	// what a caller sees while enumerating.
	return clientList.elements();
  } 
  
}
