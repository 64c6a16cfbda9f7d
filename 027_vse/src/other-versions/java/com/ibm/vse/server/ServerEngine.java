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

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;

/**
 * Accepts connections on one port, plain or SSL, and starts a ClientThread per connection. Threads
 * are tracked in clientList, which all synchronized methods guard.
 */
public class ServerEngine implements Runnable {
	public static final String copyright_notice = "Licensed Materials - Property of Example Corp. 5686-CF7 " +
		"(C) Copyright Example Corp. 2004    All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Example Corp.";


 	protected int port;
	protected int backlog;
	protected int maxClients;
	protected ClientHandler handler;

	protected ServerSocket socket = null;
	protected Vector clientList;
	protected PrintWriter log;
	
	// SSL variables
	protected String sslVersion = null;
	protected String keyringFile = null;
	protected String keyringPwd = null;
	protected String cipherSuites = null;
	protected boolean clientAuth = false;

/**
 *  Creates a server engine without SSL.
 *  
 *  @param  port  the port 
 *  @param  handler  A new thread will be created for each new client connection. 
 *                   The created thread will use this handler to serve the client.
 *  @throws IOException Thrown if the socket couldn't been created.
 */
public ServerEngine(int port, ClientHandler handler) throws java.io.IOException, GeneralSecurityException {
	// Defaults to a backlog of 50, no client limit, no log and no SSL.
	this(port, 50, handler, 0, null);
}

/**
 *  Creates a server engine.
 *  
 *  @param  port  the port 
 *  @param  backlog  the number of unaccepted clients, in case more clients try to connect 
 *  @param  handler  A new thread will be created for each new client connection. 
 *                   The created thread will use this handler to serve the client.
 *  @param  maxClients  The maximum number of concurrent client connections.
 *                   If 0, there is no limit.
 *  @param log  If part of this constructor's parameter list, a logfile (or log console)
 *              into which error messages will be written out
 */
public ServerEngine(int port, int backlog, ClientHandler handler, int maxClients, PrintWriter log) throws java.io.IOException, GeneralSecurityException {
	// A null protocol selects a plain socket. The SSL arguments are then unused.
	this(port, backlog, null, null, null, null, false, handler, maxClients, log);
}

/**
 *  Creates a server engine.
 *  
 *  @param  port  the port 
 *  @param  backlog  the number of unaccepted clients, in case more clients try to connect 
 *  @param  protocol  SSL protocol version (e.g. "TLSv1","TLSv1.1") or null if no SSL is used.
 *  @param  keyringFile  The keyring file for the SSL handshake. Can be null if 'protocol' is null.
 *  @param  keyringPwd  The password for the keyring file. Can be null if 'protocol' is null.
 *  @param  cipherSuites  A string which contains a comma separated list of cipher suites that the SSL server should use.
 *                 If null, the cipher suites enabled by default in the SSL implementation are used.
 *                 Can be null if 'protocol' is null.
 *  @param  clientAuth  Whether SSL client authentication is required.
 *                 Should be false if 'protocol' is null
 *  @param  handler  A new thread will be created for each new client connection. 
 *                   The created thread will use this handler to serve the client.
 *  @param  maxClients  The maximum number of concurrent client connections.
 *                   If 0, there is no limit.
 *  @param log  If part of this constructor's parameter list, a logfile (or log console)
 *              into which error messages will be written out
 */
public ServerEngine(int port, int backlog,
                           String protocol, String keyringFile, String keyringPwd,
                           String cipherSuites, boolean clientAuth,
                           ClientHandler handler, int maxClients,
                           PrintWriter log) throws java.io.IOException, GeneralSecurityException {
	this.port = port;
	this.backlog = backlog;
	this.handler = handler;
	this.maxClients = maxClients;
	this.log = log;
	
	// SSL variables
	this.sslVersion      = protocol;
	this.keyringFile     = keyringFile;
	this.keyringPwd      = keyringPwd;
	this.cipherSuites    = cipherSuites;
	this.clientAuth      = clientAuth;

	// create and open the listening socket
	clientList = new Vector();
	// The port is bound here, so a busy port or an unreadable keyring makes the constructor throw.
	createListeningSocket();
}

/**
 *  Runs forever to listen for incoming client connections
 *  and based on the number of client connections, spawns a thread for each new
 *  client and calls the client's handler in this new thread.
 */
public void run() {
	// Loops until accept() throws. A failure in the per-client setup closes that connection only.
	boolean stopped = false;
	// Returns at once if stop() already closed the socket.
	if (socket == null)
		return;
	if (log != null)
	    log.println("Waiting for connections...");
	do {
		Socket client = null;
		try {
			client = socket.accept();
			if (log != null)
			    log.println("Client connection request from "+client.getInetAddress().getHostAddress());
			
			// maxClients 0 means no limit. A connection over the limit is accepted and then closed
			// at once.
			if ((maxClients>0) && (clientList.size()>=maxClients)) {
				client.close();
				if (log != null)
				    log.println("Limit has been reached. Client disconnected.");
				continue;
			}
			
			// Checked after the limit, so connections over the limit never reach the handler.
			if (!handler.canAcceptClient(client.getInetAddress())) {
				client.close();
				if (log != null)
				    log.println("Client is not accepted. Client disconnected.");
				continue;
			}
			
			// Listed before it starts, so the limit check counts it at once.
			ClientThread thread = new ClientThread(this, client, handler, log);
			addClientThread(thread);
			thread.start();  
		} catch (SSLException e) {
			if (log != null) 
			    log.println("Error: "+e.toString());
			stopped = true;
		} catch (Throwable t) {
			if (client == null) {
				stopped = true;
			} else {
				try {
					client.close();
				} catch (IOException e) {
				}
			}
		}
	} while (stopped == false);
	if (log != null)
	    log.println("Server has been stopped");
}

/**
 *  Register a new client thread
 * 
 *  @param thread  The created client thread.
 */
protected synchronized void addClientThread(ClientThread thread) {
	// Registering the same thread twice leaves one entry.
	if (!clientList.contains(thread))
		clientList.addElement(thread);	
	if (log != null)
	    log.println("Client has been accepted.");
}

/**
 *  Unregister a client thread
 */
protected synchronized void removeClientThread(ClientThread thread) {
	if (clientList.contains(thread))
		clientList.removeElement(thread);
	if (log != null)
	    log.println("Client has been disconnected.");
	    
}

/**
 *  Closes listener socket and disconnects all clients.
 *  
 *  @throws IOException Thrown if the server is already stopped.
 */
public synchronized void stop() throws IOException {
	// Closing the listener first keeps new clients out while the existing ones are stopped.
	if (socket == null)
		throw new IOException("already stopped");

	closeListeningSocket();
	
	for (int i=0; i < clientList.size(); i++) {
		ClientThread client = (ClientThread)clientList.elementAt(i);
		client.stopClient();
	}
}


/**
 *  Disconnects a single client
 *  
 *  @param  conIdx  Index of the client in the client list
 *  @throws IOException Thrown if the client was not found.
 */
public synchronized void stopClient(int conIdx) throws IOException { 
	// conIdx is a position in clientList, valid from 0 to size-1. Positions shift when a thread is
	// unregistered.
	for (int i=0; i < clientList.size(); i++)
		if (i == conIdx) {
	 		ClientThread client = (ClientThread)clientList.elementAt(i);
			client.stopClient();
			return;
		}
	throw new IOException("connection not found");
}

/**
 *  Disconnects all clients
 *  
 *  @return the number of active clients
 */
public synchronized int stopAllClients() throws IOException {
	// Returns how many clients stopClient was called for, i.e. the list size at the time of the
	// call.
	int clNo = 0;
	for ( ; clNo < clientList.size(); clNo++) {
 		ClientThread client = (ClientThread)clientList.elementAt(clNo);
		client.stopClient();
	}
	return clNo;
}

/**
 *  Create Listening Socket
 *  
 *  @throws IOException or GeneralSecurityException
 */
protected void createListeningSocket() throws IOException, GeneralSecurityException {
	// A second socket is refused until closeListeningSocket has cleared this one.
	if (socket != null)
		throw new IOException("already created");
	if (sslVersion == null) {
		socket = new ServerSocket(port, backlog);
	}
	else {
		socket = createSSLServerSocket();
	}
	if (log != null) 
	    log.println("Listening socket created on port "+port);
}


/**
 *  Create SSL Server Socket
 *  
 *  @throws IOException or GeneralSecurityException
 */
protected ServerSocket createSSLServerSocket() throws IOException, GeneralSecurityException {
	ServerSocketFactory ssf = null;
	
	String ksPassword = null;
	
	boolean isIbmJvm = false;
	// IBM JVMs use the IBMJSSE2 provider with IBMX509 keys. All others use the Sun provider with
	// SunX509.
	if(java.lang.System.getProperty("java.vendor").indexOf("IBM") >= 0) isIbmJvm = true;
	
	int indexOfEqualSign = 0;
	
	boolean usePkcs12 = false;
	// The ".pfx" or ".pkcs" suffix, in any case, selects PKCS12. Any other name is read as JKS.
	if ( keyringFile.toLowerCase().endsWith(".pfx") ||  keyringFile.toLowerCase().endsWith(".pkcs")) usePkcs12=true;
	
	// a truststore and a keystore shall be the same
	java.lang.System.setProperty("javax.net.ssl.trustStore", keyringFile);
	// These are JVM-wide system properties and affect every default SSL context in the process,
	// not only this socket.
	java.lang.System.setProperty("javax.net.ssl.trustStorePassword", keyringPwd);
	if(usePkcs12) java.lang.System.setProperty("javax.net.ssl.trustStoreType", "PKCS12"); else java.lang.System.setProperty("javax.net.ssl.trustStoreType", "JKS");
	java.lang.System.setProperty("javax.net.ssl.keyStore", keyringFile);
	java.lang.System.setProperty("javax.net.ssl.keyStorePassword", keyringPwd);
	if(usePkcs12) java.lang.System.setProperty("javax.net.ssl.keyStoreType", "PKCS12"); else java.lang.System.setProperty("javax.net.ssl.keyStoreType", "JKS");

	if(isIbmJvm) {
		try {
			// The provider is loaded by name. Any failure, including a missing class, becomes
			// GeneralSecurityException with the original message.
			Security.addProvider((Provider)Class.forName("com.ibm.jsse2.IBMJSSEProvider2").newInstance());
		} catch (Throwable e) {
			throw new GeneralSecurityException(e.getMessage());
		}
		SSLContext sslContext = SSLContext.getInstance(sslVersion,"IBMJSSE2");
		
        KeyStore ks = null;
        if(usePkcs12)
			ks = KeyStore.getInstance("PKCS12");
		else
			ks = KeyStore.getInstance("JKS");

		// The keyring password opens both the store and its private keys.
		FileInputStream ksIn = new FileInputStream(keyringFile);
		try {
			ks.load(ksIn, keyringPwd.toCharArray());
		} finally {
			ksIn.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance("IBMX509","IBMJSSE2");
		factory.init(ks, keyringPwd.toCharArray());
		// With null trust managers, the default ones apply, which read the trustStore properties
		// set above.
		sslContext.init(factory.getKeyManagers(),null,null);
		ssf = sslContext.getServerSocketFactory();
	} else {
		try {
			Security.addProvider((Provider)Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance());
		} catch (Throwable e) {
			throw new GeneralSecurityException(e.getMessage());
		}
		SSLContext sslContext = SSLContext.getInstance(sslVersion);
		
        KeyStore ks = null;
        if(usePkcs12)                                                
			ks = KeyStore.getInstance("PKCS12");		
		else
			ks = KeyStore.getInstance("JKS");

		FileInputStream ksIn = new FileInputStream(keyringFile);
		try {
			ks.load(ksIn, keyringPwd.toCharArray());
		} finally {
			ksIn.close();
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
		factory.init(ks, keyringPwd.toCharArray());
		sslContext.init(factory.getKeyManagers(),null,null);
		ssf = sslContext.getServerSocketFactory();
    }
	// ssf was set on both branches above.
	SSLServerSocket ss = (SSLServerSocket)ssf.createServerSocket(port, backlog);
	
    String[] cipherSuites0 = null;
    if (this.cipherSuites != null) {
        // Comma-separated, with each name trimmed. StringTokenizer skips empty entries, so "A,,B"
        // gives 2 suites.
        StringTokenizer st = new StringTokenizer(this.cipherSuites, ",");
        cipherSuites0 = new String[st.countTokens()];
        for (int i=0; i<cipherSuites0.length; ++i) {
            cipherSuites0[i] = st.nextToken().trim();
        }
        ss.setEnabledCipherSuites(cipherSuites0);
    } else {
        // Without a configured list, the provider defaults stay in force and are read back only
        // for logging.
        cipherSuites0 = ss.getEnabledCipherSuites();
    }
    
    // When true, a handshake without a client certificate fails.
    ss.setNeedClientAuth(clientAuth);
    if (log != null) {
        log.println("Server is operating in SSL mode.");
        if (clientAuth) {
            log.println("Server requires SSL client authentication.");
        }
        log.println("The following cipher suites are accepted:");
        for (int i=0; i<cipherSuites0.length; ++i) {
            log.println("  "+cipherSuites0[i]);
        }
    }
    return ss;
}

/**
 *  Close listener socket.
 */
protected void closeListeningSocket() throws IOException {
	if (socket == null)
		throw new IOException("already closed");
	socket.close();
	// Nulling the field lets stop() see the server as stopped and lets createListeningSocket run
	// again.
	socket = null;
	if (log != null) 
	    log.println("Listening socket closed");
}

public void setLog(PrintWriter log) {
	this.log = log;
}

public synchronized int getNumberOfClients() { return clientList.size(); }

/**
 * The Enumeration reads the live Vector, so the lock covers only its creation.
 */
public synchronized Enumeration getClients() { return clientList.elements(); }
}
