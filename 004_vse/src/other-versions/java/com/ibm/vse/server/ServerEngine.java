package com.ibm.vse.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * A general-purpose tcp/ip-server, which accepts connection request for a given port, creates a
 * listening socket and starts a new thread for any user connection. This instance of
 * <code>ServerEngine</code> itself is runnable as a thread, which accepts connection requests until 
 * abnormal error conditions occur.
 *  
 */

public class ServerEngine implements Runnable {

    //
    // copyright notice constant
    //

    public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 "
            + "(C) Copyright Examplesoft Corp. 2011  All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication "
            + "or disclosure restricted by GSA ADP Schedule "
            + "Contract with Examplesoft Corp.";

    //
    // members
    //

    protected int port;

    /**
     * Passed to bind() as the length of the pending-connection queue.
     */
    protected int backlog;

    /**
     * Zero or negative means no limit on concurrent clients.
     */
    protected int maxClients;

    protected ClientHandler handler;

    protected ServerSocket socket = null;

    /**
     * Guarded by this engine's lock; client threads add and remove themselves.
     */
    protected final List<ClientThread> clientList;

    /**
     * Read-only view of clientList, so it reflects later additions and removals.
     */
    protected final List<ClientThread> unmodifiableClientList;

    protected SSLOptions sslOptions = null;
    
    protected TraceSupport trc;

    /**
     * Private constructor.
     */
    private ServerEngine() {
        clientList = new ArrayList<ClientThread>();
        unmodifiableClientList = Collections.unmodifiableList(clientList);
    }

    /**
     * Constructor for SSL-mode with bindAddr = null
     * 
     */
    public ServerEngine(int port, int backlog, ClientHandler handler, int maxClients,
            SSLOptions sslOptions, TraceSupport trc) throws IOException, GeneralSecurityException {
        // A null bindAddr binds to all local addresses.
        this(port, backlog, null, handler, maxClients, sslOptions, trc);
    }

    /**
     * Constructor for SSL-mode with a given bindAddr
     */
    public ServerEngine(int port, int backlog, InetAddress bindAddr, ClientHandler handler,
            int maxClients, SSLOptions sslOptions, TraceSupport trc) throws IOException,
            GeneralSecurityException {
        // Runs first so the lists exist before createListeningSocket.
        this();
        this.port = port;
        this.backlog = backlog;
        this.handler = handler;
        this.maxClients = maxClients;
        this.sslOptions = sslOptions;
        this.trc = trc;
        // create listening socket
        createListeningSocket(bindAddr);
    }

    ///
    /// Default Constructor for NOT SSL-mode, when you specify an InetAddress 
    ///
    public ServerEngine(int port, int backlog, InetAddress bindAddr, ClientHandler handler,
            int maxClients, TraceSupport ts) throws IOException, GeneralSecurityException {
        // Null SSL options select a plain TCP listening socket.
        this(port, backlog, bindAddr, handler, maxClients, null, ts);
    }

    //
    // methods
    //

    /**
     * This is the thread-run, which only accepts incoming connection requests and starts new
     * threads for it
     */
    public void run() {

        boolean quit = false;

        // The socket is null once stop() has run; then nothing is accepted.
        if (socket == null) {
            return;
        }

        trc.outputMsg("Waiting for connections...");

        do {
            Socket client = null;
            try {
                // accept the connection
                client = socket.accept();
                // Disables Nagle's algorithm so small responses are not held back.
                client.setTcpNoDelay(true);
                trc.outputMsg("Client connection request from "
                        + client.getInetAddress().getHostAddress());

                // check if maximum number of clients is reached
                if (maxClients > 0) {
                    // Over the limit the socket is closed at once; no thread is started and the
                    // handler is not asked.
                    if (clientList.size() >= maxClients) {
                        // deny access
                        client.close();
                        trc.outputMsg("Client limit has been reached. Client disconnected.");
                        continue;
                    }
                }

                // check if the client is allowed by the handler
                if (!handler.canAcceptClient(client.getInetAddress())) {
                    // deny access
                    client.close();
                    trc.outputMsg("Client is not accepted. Client disconnected.");
                    continue;
                }

                // all conditions are OK, create and start the new thread
                ClientThread thread = new ClientThread(this, client, handler, trc);
                // Listed before it starts, so the limit check counts it at once.
                synchronized (this) {
                    if (!clientList.contains(thread)) clientList.add(thread);
                }
                thread.start();

            } catch (SSLException ssle) {
                // log this
                trc.traceNORMAL("Error: " + ssle.toString());
                // server is no more up and running
                quit = true;
            } catch (Throwable e) {
                if (client != null) {
                    // A failure with one accepted client drops only that client.
                    trc.traceNORMAL("Error: " + e.toString());
                    try {
                        client.close();
                    } catch (IOException ioe) {
                        // ignore
                    }
                    continue;
                }
                // Any other Throwable from accept() ends the loop; stop() relies on this, since
                // closing the listening socket makes accept() throw.
                quit = true;
            }

        } while (!quit);

        trc.outputMsg("Server has been stopped.");
    }

    /**
     * The contains() check keeps a thread from being listed twice.
     */
    protected synchronized void addClientThread(ClientThread thread) {
        if (!clientList.contains(thread)) {
            clientList.add(thread);
        }

        // Needs the thread's address already set; ClientThread.run sets it before calling this.
        trc.outputMsg("Client from " + thread.getInetAddress().getHostAddress()
                + " has been accepted.");
    }

    protected synchronized void removeClientThread(ClientThread thread) {
        if (clientList.contains(thread)) {
            clientList.remove(thread);
        }

        trc.outputMsg("Client from " + thread.getInetAddress().getHostAddress()
                + " has been disconnected.");
    }

    /**
     * Stops the server from listening the TCP port and from all current connections (Closes the
     * listening socket and the connection sockets).
     */
    public synchronized void stop() throws IOException {
        // A second stop() throws instead of closing twice.
        if (socket == null) {
            throw new IOException("already stopped");
        }
        // The listening socket closes first so no new client joins while existing ones are
        // stopped.
        closeListeningSocket();
        stopAllClients();
    }

    /**
     * Stops a connection to client with a given name.
     * 
     * @param name
     *            The client's name
     * @throws IOException
     *             When no client this name does exist
     */
    public synchronized void stopClient(String name) throws IOException {

        // find client with the specified name
        ClientThread thread = (ClientThread) getClient(name);
        // Names match case-insensitively, e.g. "CLI-3" finds "cli-3".
        if (thread != null) {
            thread.stopClient();
        } else {
            throw new IOException("Client name is not in list: " + name);
        }
    }

    /**
     * Client threads need this lock to unregister, so clientList does not change during the loop;
     * the count returned is the size before stopping.
     */
    public synchronized int stopAllClients() throws IOException {

        // store the number of client connections
        int stoppedClientCount = clientList.size();

        // stop the client connections
        for (ClientThread thread : clientList) {
            thread.stopClient();
        }

        return stoppedClientCount;
    }

    /**
     * Requires port, backlog, sslOptions and trc to be set already; a second call throws.
     */
    protected void createListeningSocket(InetAddress bindAddr) throws IOException,
            GeneralSecurityException {

        if (socket != null) {
            throw new IOException("already created");
        }

        // Create the listening socket on the server.

        // Depending on whether SSL option is turned on
        // create a regular or SSL socket

        if ((sslOptions != null) && sslOptions.isSSLenabled()) {
            // SSL mode
            socket = createSSLServerSocket(bindAddr);
        } else {
            // regular TCP socket mode
            socket = new ServerSocket();
            // Set before bind(), where SO_REUSEADDR takes effect, so a recently used port can be
            // rebound.
            socket.setReuseAddress(true);
            // A null bindAddr yields the wildcard address, i.e. all local interfaces.
            SocketAddress sa = new InetSocketAddress(bindAddr, port);
            try {
                socket.bind(sa, backlog);
            } catch (IOException e) {
                socket.close();
                socket = null;
                throw e;
            }
        }

        if (bindAddr == null) {
            trc.outputMsg("Listening socket created on port " + port + ".");
        } else {
            trc.outputMsg("Listening socket created on address " + bindAddr.getHostAddress()
                    + ", port " + port + ".");
        }
    }

    /**
     * Creates the SSLServerSocket; sets SSL properties to be accepted during the SSL handshake
     * protocol.
     * 
     * @param bindAddr
     *            the address to bind to, or null for all local addresses
     * @return the newly create SSL server socket.
     * @throws IOException
     *             when an error occurs on creating the SSL server socket.
     */
    protected ServerSocket createSSLServerSocket(InetAddress bindAddr) throws IOException,
            GeneralSecurityException {

        //
        // local objects
        //
        SSLServerSocket sslSocket = null;
        SSLContext sslContext = null;
        SSLServerSocketFactory factory = null;

        // is an IBM specific JVM
        boolean isIBM = false;
        // The vendor string decides which JSSE provider and key manager algorithm are used below.
        if (System.getProperty("java.vendor").indexOf("IBM") >= 0) {
            isIBM = true;
        }

        // is the keyring a PKCS12 or JKS format
        boolean isPKCS12 = false;
        // Case-insensitive: "keys.PFX" or "a.pkcs" load as PKCS12, anything else as JKS. Keyring
        // file and password must be non-null; evalSslConfiguration ensures this when SSL is
        // enabled.
        if (sslOptions.getKeyringFile().toLowerCase().endsWith(".pfx")
                || sslOptions.getKeyringFile().toLowerCase().endsWith(".pkcs")) {
            isPKCS12 = true;
        } else {
            isPKCS12 = false;
        }

        // setting of general system properties
        System.setProperty("javax.net.ssl.trustStore", sslOptions.getKeyringFile());
        // These properties are JVM-wide and one file serves as key and trust store; since
        // sslContext.init gets no trust managers, the default one reads this trust store.
        System.setProperty("javax.net.ssl.trustStorePassword", sslOptions.getKeyringPwd());
        if (isPKCS12) {
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } else {
            System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        }
        System.setProperty("javax.net.ssl.keyStore", sslOptions.getKeyringFile());
        System.setProperty("javax.net.ssl.keyStorePassword", sslOptions.getKeyringPwd());
        if (isPKCS12) {
            System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
        } else {
            System.setProperty("javax.net.ssl.keyStoreType", "JKS");
        }

        // local SSL properties
        if (isIBM) {
            // code for IBM Java JRE use
            // dynamically load the IBM provider
            try {
                // addProvider leaves an already installed provider in place, so repeated setup
                // does not add it twice; load failures surface as GeneralSecurityException with
                // the message only.
                Security.addProvider((Provider) Class.forName("com.ibm.jsse2.IBMJSSEProvider2")
                        .newInstance());
            } catch (Throwable t) {
                throw new GeneralSecurityException(t.getMessage());
            }

            // create the ssl environment and server socket factory
            sslContext = SSLContext.getInstance(sslOptions.getSslVersion(), "IBMJSSE2");
            
			KeyStore ks ;
			if (isPKCS12)
				ks = KeyStore.getInstance("PKCS12");
			else
				ks = KeyStore.getInstance("JKS");
			// The same password opens the store and, below, its private keys.
			FileInputStream ksIn = new FileInputStream(sslOptions.getKeyringFile());
			try {
				ks.load(ksIn, sslOptions.getKeyringPwd().toCharArray());
			} finally {
				ksIn.close();
			}
			
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("IBMX509", "IBMJSSE2");
			kmf.init(ks, sslOptions.getKeyringPwd().toCharArray());
			
            // Null trust managers and null random source select the defaults.
            sslContext.init(kmf.getKeyManagers(), null, null);
            factory = sslContext.getServerSocketFactory();

        } else {
            // code for SUN Java JRE use
            // dynamically load the SUN provider
            try {
                Security.addProvider((Provider) Class.forName("com.sun.net.ssl.internal.ssl.Provider")
                        .newInstance());
            } catch (Throwable t) {
                throw new GeneralSecurityException(t.getMessage());
            }

            // create the ssl environment and server socket factory
            sslContext = SSLContext.getInstance(sslOptions.getSslVersion());
            
			KeyStore ks;
			if (isPKCS12)
				ks = KeyStore.getInstance("PKCS12");
			else
				ks = KeyStore.getInstance("JKS");
			FileInputStream ksIn = new FileInputStream(sslOptions.getKeyringFile());
			try {
				ks.load(ksIn, sslOptions.getKeyringPwd().toCharArray());
			} finally {
				ksIn.close();
			}
			
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, sslOptions.getKeyringPwd().toCharArray());
			
            sslContext.init(kmf.getKeyManagers(), null, null);
            
            factory = sslContext.getServerSocketFactory();
        }

        // create an ssl server socket and set proper properties
        sslSocket = (SSLServerSocket) factory.createServerSocket();
        // Set before bind, as for the plain socket.
        sslSocket.setReuseAddress(true);
        SocketAddress sa = new InetSocketAddress(bindAddr, port);
        sslSocket.bind(sa, backlog);
        
        String[] suites;
        
        if (sslOptions.getCipherSuites() != null) {
            // Comma-separated with blanks trimmed: "A, B" gives {"A", "B"}; a name the provider
            // does not support makes setEnabledCipherSuites throw IllegalArgumentException.
            StringTokenizer tok = new StringTokenizer(sslOptions.getCipherSuites(), ",");
            suites = new String[tok.countTokens()];
            for (int i = 0; i < suites.length; i++) {
                suites[i] = tok.nextToken().trim();
            }
            try {
                sslSocket.setEnabledCipherSuites(suites);
            } catch (IllegalArgumentException e) {
                sslSocket.close();
                throw e;
            }
        } else {
            // use the suites enabled by default
            suites = sslSocket.getEnabledCipherSuites();
        }

        // client authentication
        sslSocket.setNeedClientAuth(sslOptions.isClientAuthentication());

        // With need-client-auth set, handshakes without a client certificate fail; the flag is
        // only set by evalSslConfiguration or its setter.
        trc.outputMsg("Server is operating in SSL mode.");
        if (sslOptions.isClientAuthentication()) {
            trc.outputMsg("Server requires SSL client authentication.");
        }

        trc.traceNORMAL("The following cipher suites are accepted:");
        for (String suite : suites) {
            trc.traceNORMAL("  " + suite);
        }

        return sslSocket;

    }

    /**
     * Closes the listening sockets so that clients can no longer connect to the server.
     * @throws IOException When an IO error occurs on listening sock
     */
    protected void closeListeningSocket() throws IOException {

        if (socket == null) {
            throw new IOException("already closed");
        }

        // close socket
        socket.close();
        // Null makes run() return and a later stop() report "already stopped".
        socket = null;

        trc.outputMsg("Listening socket closed.");

    }

    /**
     * Returns the live read-only view, not a copy.
     */
    public synchronized List<? extends ClientInfo> getClients() {
        return unmodifiableClientList;
    }

    /**
     * First case-insensitive match on the thread name, or null when none matches.
     */
    public synchronized ClientInfo getClient(String name) {

        // find client with the specified name
        for (ClientThread thread : clientList) {
            if (thread.getName().equalsIgnoreCase(name)) {
                return thread;
            }
        }
        return null;
    }

}
