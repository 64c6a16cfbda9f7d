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
 * Class "ServerEngine" is responsible for the TCP/IP socket connectivity.
 * It is started as an own thread. When a client connection has been accepted
 * it delegates control to the provide object of type "ClientHandler".
 * Each client connection is handled in an own thread.
 * 
 * 
 */
public class ServerEngine implements Runnable{
	
	public final static String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF7 "+
		"(C) Copyright Sample Vendor 2004    All Rights Reserved. "+
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Sample Vendor.";      	 

	protected int port;
	protected int backlog;
	protected int maxClients;
	protected ClientHandler handler;
	protected ServerSocket socket = null;
	protected Vector clientList;	
    protected PrintWriter log;
    protected String sslVersion = null;
    protected String keyringFile = null;
    protected String keyringPwd = null;
    protected String cipherSuites = null;
    protected boolean clientAuth = false;
	
	public ServerEngine(int port, ClientHandler handler) throws IOException, GeneralSecurityException
	{
		// Defaults: backlog 50, maxClients 0 meaning no limit, and no log.
		this(port, 50, handler, 0, null);
	}
	
	public ServerEngine(int port, int backlog, ClientHandler handler, int maxClients, PrintWriter writer) throws IOException, GeneralSecurityException
	{
	    // A null sslVersion selects a plain ServerSocket.
	    this(port, backlog, null, null, null, null, false, handler, maxClients, writer);
	}

	public ServerEngine(int port, int backlog, String sslVersion, String keyringFile, 
	                        String keyringPwd, String cipherSuites, boolean clientAuth,
	                        ClientHandler handler, int maxClients, PrintWriter log) throws IOException, GeneralSecurityException
	{
		this.port = port;
		this.backlog = backlog;
		this.handler = handler;  
		this.maxClients = maxClients;
		this.log = log;
	    this.sslVersion = sslVersion;
	    this.keyringFile = keyringFile;
	    this.keyringPwd = keyringPwd;
	    this.cipherSuites = cipherSuites;
	    this.clientAuth = clientAuth;

	    this.clientList = new Vector();

	    // The socket is bound in the constructor so bind and SSL setup errors reach the caller;
	    // run() returns at once if it is null.
	    createListeningSocket();
		
	}

	public void run()
	{
	    // we wait for the client connections
	    boolean has_error = false;

	    if (socket==null) {
	        // listening socket has not been created
	        return;
	    }
	    // we start listening for clients
	    if (log!=null) log.println("Waiting for connections...");
        // Any exception from accept ends the loop, and with it the server; one from setting up an
        // accepted client closes that client only. After stop() closes the listening socket,
        // accept throws and the loop ends this way.
        do {
        	Socket client = null;
        	try {
        	    //accept the connection from the client
        		client = socket.accept();

        	    if (log!=null) log.println("Client connection request from "+client.getInetAddress().getHostAddress());
        	    // check the maximum number of clients
        	    if(maxClients>0 && this.clientList.size()>=maxClients) {
        	        // the maximum number has reached - we close the socket and continue with next client
        	        client.close();
            	    if (log!=null) log.println("Limit has been reached. Client disconnected.");
        	        continue;
        	    }
        	    // check if client should be accepted
        	    if(!this.handler.canAcceptClient(client.getInetAddress())) {
        	        // the client is not allowed to connect - we close the socket and continue with next client
        	        client.close();
            	    if (log!=null) log.println("Client is not accepted. Client disconnected.");
        	        continue;
        	    }
        	    // Create a client thread
        	    ClientThread t = new ClientThread(this, client, handler, log);
        	    // listed before it starts, so the limit check counts it at once
        	    addClientThread(t);
        	    t.start();
            } catch(SSLException e) {
                // The SSL exception...
                if(log!=null) log.println("Error: "+e.toString());
                has_error = true;
            } catch(Throwable e) {
                if (client == null) {
                    // we are ending....
                    has_error = true;
                } else {
                    try { client.close(); } catch(IOException ex) { }
                }
        	}
        	
        } while(!has_error);

        if (log!=null) log.println("Server has been stopped");
	}

	/** 
	 * we put the new client in the list
	 */
	protected synchronized void addClientThread( ClientThread c) {
	    // The contains check keeps each thread in the list at most once.
	    if (!clientList.contains(c)) {
	        clientList.addElement(c);
	    }    
	    if (log!=null) log.println("Client has been accepted.");
	}    	  
	/** 
	 * we remove the finished client from the list
	 */
	protected synchronized void removeClientThread( ClientThread c ) {
	    if (clientList.contains(c)) {
	        clientList.removeElement(c);
	    }    
	    if (log!=null) log.println("Client has been disconnected.");
	}    	

	
	/**
	 * This method stops the ServerEngine and the current connections
	 */
	public synchronized void stop() throws IOException
	{
	    if (socket==null) {
	        throw new IOException("already stopped");
	    }
	    // The listening socket is closed first so no new client is added while the existing ones
	    // are stopped. Threads remove themselves only after this synchronized method returns, so
	    // the indices stay stable during the loop.
	    closeListeningSocket();
	    // we stop each client thread
	    for(int i= 0; i<clientList.size(); i++) {
	        ((ClientThread)clientList.elementAt(i)).stopClient();
	    }
	}
	
	/**
	 * This method stops the connection of client 'i'
	 */
	public synchronized void stopClient( int i ) throws IOException
	{
	    // Equivalent to an index check; an index outside 0..size-1 ends in the IOException.
	    for(int ix=0; ix<clientList.size(); ix++) {
	        if (ix==i) {
	            ((ClientThread)clientList.elementAt(ix)).stopClient();
	            return;
	        }    
	    }
	    throw new IOException("connection not found");
	}

	/**
	 * This method stops the connections of all currently active clients
	 */
	public synchronized int stopAllClients() throws IOException
	{
	    int i;
	    for(i=0; i<clientList.size(); i++) {
	        ((ClientThread)clientList.elementAt(i)).stopClient();
	    }
	    // Number of clients signalled to stop; they leave the list later, as their threads end.
	    return i;
	}
	
	/** 
	 * create the listening socket
	 */
	protected void createListeningSocket() throws IOException, 
	                    GeneralSecurityException {
	    if (socket!=null) {
	        throw new IOException("already created");
	    }

	    if (this.sslVersion==null) {
			socket = new ServerSocket(port, backlog);
	    }
	    else {
            socket = createSSLServerSocket();
	    }

	    if (log!=null) log.println("Listening socket created on port "+port);		
	}

	/** 
	 * create the listening socket in SSL mode
	 */
    protected ServerSocket createSSLServerSocket() throws IOException, 
                                                            GeneralSecurityException {
        ServerSocketFactory factory= null;
        SSLContext ctx= null;
        KeyManagerFactory kmf= null;
        KeyStore ks= null;
        
        // The keyring file also becomes the JVM-wide trust store, read by the default trust
        // manager because ctx.init gets null trust managers. These properties affect every SSL
        // connection in the process.
        System.setProperty("javax.net.ssl.trustStore",this.keyringFile);
        System.setProperty("javax.net.ssl.trustStorePassword",this.keyringPwd);

        // The vendor string selects the JSSE provider and the key manager algorithm below.
        boolean isIBM= (System.getProperty("java.vendor").indexOf("IBM") >= 0);

        if(isIBM) {
            try {
                Provider jsseProvider = (Provider)
                        Class.forName("com.ibm.jsse2.IBMJSSEProvider2").newInstance();
                Security.addProvider(jsseProvider);
            } catch (Throwable t) {
                throw new GeneralSecurityException(t.getMessage());
            }
            ctx = SSLContext.getInstance(this.sslVersion,"IBMJSSE2");
            // Key store type is chosen by extension, ignoring case: ".pfx" or ".pkcs" means
            // PKCS12, anything else JKS.
            if(this.keyringFile.toLowerCase().endsWith(".pfx") || this.keyringFile.toLowerCase().endsWith(".pkcs")) {
                ks = KeyStore.getInstance("PKCS12");
            }
            else
            {
                ks = KeyStore.getInstance("JKS");
            }
            // The same password opens the key store and its private keys.
            FileInputStream ksIn = new FileInputStream(this.keyringFile);
            try {
                ks.load(ksIn, this.keyringPwd.toCharArray());
            } finally {
                ksIn.close();
            }
            kmf = KeyManagerFactory.getInstance("IBMX509","IBMJSSE2");
            kmf.init(ks, this.keyringPwd.toCharArray()); 
            ctx.init(kmf.getKeyManagers(), null, null);
            factory = ctx.getServerSocketFactory();
        } else {
            // SUN's JSSE provider
            try {
                Provider jsseProvider = (Provider)
                        Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance();
                Security.addProvider(jsseProvider);
            } catch (Throwable t) {
                throw new GeneralSecurityException(t.getMessage());
            }
            ctx = SSLContext.getInstance(this.sslVersion);
            if(this.keyringFile.toLowerCase().endsWith(".pfx") || this.keyringFile.toLowerCase().endsWith(".pkcs")) {
                ks = KeyStore.getInstance("PKCS12");
            }
            else
            {
                ks = KeyStore.getInstance("JKS");
            }
            FileInputStream ksIn = new FileInputStream(this.keyringFile);
            try {
                ks.load(ksIn, this.keyringPwd.toCharArray());
            } finally {
                ksIn.close();
            }
            kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, this.keyringPwd.toCharArray()); 
            ctx.init(kmf.getKeyManagers(), null, null);
            factory = ctx.getServerSocketFactory();

        }

        SSLServerSocket ssock= (SSLServerSocket) factory.createServerSocket(port, backlog);

        String[] ciphers= null;
        if (this.cipherSuites!=null) {
            // we parse the string of ciphers
            StringTokenizer tok = new StringTokenizer(this.cipherSuites,",");
            ciphers = new String[tok.countTokens()];
            for(int i=0; i<ciphers.length; i++) {
                ciphers[i] = tok.nextToken().trim();
            }
            ssock.setEnabledCipherSuites(ciphers);
        }
        else {
            // we use the cipher suites enabled by default
            ciphers= ssock.getEnabledCipherSuites();
            ssock.setEnabledCipherSuites(ciphers);
        }
        // When true, a client without a certificate fails the handshake in ClientThread.
        ssock.setNeedClientAuth(this.clientAuth);

        if (log!=null) {
            log.println("Server is operating in SSL mode.");
            if (this.clientAuth) log.println("Server requires SSL client authentictaion.");
            log.println("The following cipher suites are accepted:");
            for (int i=0; i<ciphers.length; i++) {
                log.println("  "+ciphers[i]);
            }
        }
        return ssock;
    }
    
	/** 
	 * close the listening socket
	 */
	protected void closeListeningSocket() throws IOException
	{
	    // Closing twice throws, so stop() also fails on a second call.
	    if (socket==null) {
	        throw new IOException("already closed");
	    }
	    socket.close();
	    socket = null;
	    if (this.log!=null) log.println("Listening socket closed");
	}

	/**
	 * set the logging writer
	 */
	public void setLog( PrintWriter log ) {
	    this.log = log;
	}
	
	/**
	 * Report the number of clients connected to the server
	 */
	public synchronized int getNumberOfClients() {
	    return clientList.size();
	}

	/**
	 * Get an enumeration for the Clients 
	 */
	public synchronized Enumeration getClients() {
	    return clientList.elements();
	}


	
}
