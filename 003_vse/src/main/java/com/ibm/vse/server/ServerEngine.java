package com.ibm.vse.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/** 
 * The ServerEngine class implements the TCP server engine. 
 */
public class ServerEngine implements Runnable
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The listening port.
     */
    protected int port;

    /** 
	 * Specifies the maximum number of waiting connection requests. 
	 * This is an integer value for the backlog of IP or SSL Connections. It specifies the number of 
	 * client requests to allow to queue.
     */
    protected int backlog;

    /**
     * The client handler that handles all clients of this server.
     */
    protected ClientHandler handler;

    /**
     * The socket.
     */
    protected ServerSocket socket = null;

    /** 
     * Maximum number of accepted client connections.
     */
    protected int maxClients; 

    /**
     * The accepted clients.
     */
    protected Vector clientList;

    /** 
     * Copy of clientList that is created by getClients(). 
     */
    protected Vector clientListCopy = null; 

    /** 
     * The call back logger. This is a PrintWriter to which all log output
     * is send.
     */
    protected PrintWriter  log;

    /** 
     * SSL protocol version. The value null disables SSL.
     */
    protected String sslVersion = null;

    /**
     * Keyring file.
     */
    protected String keyringFile = null;

    /**
     * Keyring password.
     */
    protected String keyringPwd = null;

    /**
     * Enabled cipher suites
     */
    protected String cipherSuites = null;

    /** 
     * Require client authentication. 
     */
    protected boolean clientAuth = false;

    /**
     * The trace of the server. If set, log output is sent to it instead of
     * the call back logger.
     */
    protected TraceSupport trc = null;

    /**
     * Create a new connection manager that creates a threat for each connected
     * client. Note that these thread are create after the server was started 
     * by calling run() function.
     * 
     * @param port        Listening port.
     * @param handler     The client handler that handles all clients of this server.
     *
     * @exception IOException 
     *                    Error during socket processing.
     * @exception GeneralSecurityException
     *                    Error during initialization of SSL stack.
     * @exception NoSuchAlgorithmException 
     *                    Error during initialization of SSL stack.
     */
    public ServerEngine(int port, ClientHandler handler) 
        throws IOException, GeneralSecurityException
    {
        // Defaults are a backlog of 50, maxClients 0 and no log. A maxClients of 0 means no
        // connection limit, since the limit is checked only when positive.
        this(port, 50, handler, 0, null); 
    }


    /**
     * Create a new connection manager that creates a threat for each connected
     * client. Note that these thread are create after the server was started 
     * by calling run() function.
     * 
     * @param port        Listening port.
     * @param backlog     Specifies the maximum number of waiting connect requests.
     * @param handler     The client handler that handles all clients of this server.
     * @param maxClients  Maximum number of accepted clients. 
     * @param log         The call back log
     *
     * @exception IOException 
     *                    Error during socket processing.
     * @exception GeneralSecurityException
     *                    Error during initialization of SSL stack.
     * @exception NoSuchAlgorithmException 
     *                    Error during initialization of SSL stack.
     */
    public ServerEngine(int port, int backlog,  
                        ClientHandler handler, int maxClients, PrintWriter log) 
        throws IOException, GeneralSecurityException
    {
        // A null sslVersion selects a plain TCP socket, and the keyring and cipher arguments are
        // then not used.
        this(port, backlog, null, null, null, null, null, false, handler, 
             maxClients, log); 
    }


    /**
     * Create a new connection manager without SSL that listens on the given
     * interface address.
     * 
     * @param port        Listening port.
     * @param backlog     Specifies the maximum number of waiting connect requests.
     * @param ifAddr      Interface address or null for all interfaces.
     * @param handler     The client handler that handles all clients of this server.
     * @param maxClients  Maximum number of accepted clients. 
     * @param log         The call back log
     */
    public ServerEngine(int port, int backlog, InetAddress ifAddr,
                        ClientHandler handler, int maxClients, PrintWriter log) 
        throws IOException, GeneralSecurityException
    {
        this(port, backlog, ifAddr, null, null, null, null, false, handler, 
             maxClients, log); 
    }

    /**
     * Create a new connection manager whose SSL settings are taken from
     * SSLOptions and whose output goes to the given trace.
     * 
     * @param port        Listening port.
     * @param backlog     Specifies the maximum number of waiting connect requests.
     * @param ifAddr      Interface address or null for all interfaces.
     * @param handler     The client handler that handles all clients of this server.
     * @param maxClients  Maximum number of accepted clients. 
     * @param sslOptions  SSL settings; null or not enabled means no SSL.
     * @param trc         The server trace.
     */
    public ServerEngine(int port, int backlog, InetAddress ifAddr,
                        ClientHandler handler, int maxClients,
                        SSLOptions sslOptions, TraceSupport trc) 
        throws IOException, GeneralSecurityException
    {
        this(port, backlog, ifAddr,
             (sslOptions != null && sslOptions.isSSLenabled()) ? sslOptions.getSslVersion() : null,
             sslOptions != null ? sslOptions.getKeyringFile() : null,
             sslOptions != null ? sslOptions.getKeyringPwd() : null,
             sslOptions != null ? sslOptions.getCipherSuites() : null,
             sslOptions != null && sslOptions.isClientAuthentication(),
             handler, maxClients, null, trc); 
    }

    /**
     * Create a new connection manager that creates a threat for each connected
     * client. Note that these thread are create after the server was started 
     * by calling run() function.
     * 
     * @param port        Listening port.
     * @param backlog     Specifies the maximum number of waiting connect requests.
     * @param sslVersion  Version identifier to use. The value null disables SSL.
     *                    Valid values are "TLS" and "SSL".
     * @param keyringFile Name of file that contains the SSL certificates. This
     *                    file should be a Java keyring file. 
     * @param keyringPwd  Password of keyring file. 
     * @param cipherSuites List of enabled cipher suites separated by comma
     * @param clientAuth  If true then client authentication is required. Otherwise
     *                    server does only authenticate client certificate if sent.
     * @param handler     The client handler that handles all clients of this server.
     * @param maxClients  Maximum number of accepted clients. 
     * @param log         The call back log
     *
     * @exception IOException 
     *                    Error during socket processing.
     * @exception GeneralSecurityException
     *                    Error during initialization of SSL stack.
     * @exception NoSuchAlgorithmException 
     *                    Error during initialization of SSL stack.
     */
    public ServerEngine(int port, int backlog, String sslVersion,
                        String keyringFile, String keyringPwd,
                        String cipherSuites, boolean clientAuth,
                        ClientHandler handler, int maxClients,
                        PrintWriter log)
        throws IOException, GeneralSecurityException
    {
        // A null interface address binds to the wildcard address, so all local interfaces accept
        // connections.
        this(port, backlog, null, sslVersion, keyringFile, keyringPwd,
             cipherSuites, clientAuth, handler, maxClients, log); 
    }

    /**
     * Create a new connection manager that creates a threat for each connected
     * client. Note that these thread are create after the server was started 
     * by calling run() function.
     * 
     * @param port        Listening port.
     * @param backlog     Specifies the maximum number of waiting connect requests.
     * @param ifAddr      Interface address. If port supports multihoming, than only
     *                    the specified interface is used.
     * @param sslVersion  Version identifier to use. The value null disables SSL.
     *                    Valid values are "TLS" and "SSL".
     * @param keyringFile Name of file that contains the SSL certificates. This
     *                    file should be a Java keyring file. 
     * @param keyringPwd  Password of keyring file. 
     * @param cipherSuites List of enabled cipher suites separated by comma
     * @param clientAuth  If true then client authentication is required. Otherwise
     *                    server does only authenticate client certificate if sent.
     * @param handler     The client handler that handles all clients of this server.
     * @param maxClients  Maximum number of accepted clients. 
     * @param log         The call back log
     *
     * @exception IOException 
     *                    Error during socket processing.
     * @exception GeneralSecurityException
     *                    Error during initialization of SSL stack.
     * @exception NoSuchAlgorithmException 
     *                    Error during initialization of SSL stack.
     */
    public ServerEngine(int port, int backlog, InetAddress ifAddr,
                        String sslVersion,
                        String keyringFile, String keyringPwd,
                        String cipherSuites, boolean clientAuth,
                        ClientHandler handler, int maxClients,
                        PrintWriter log)
        throws IOException, GeneralSecurityException
    {
        this(port, backlog, ifAddr, sslVersion, keyringFile, keyringPwd,
             cipherSuites, clientAuth, handler, maxClients, log, null); 
    }

    /**
     * As the constructor above, with a server trace that receives the log
     * output instead of the call back log.
     */
    public ServerEngine(int port, int backlog, InetAddress ifAddr,
                        String sslVersion,
                        String keyringFile, String keyringPwd,
                        String cipherSuites, boolean clientAuth,
                        ClientHandler handler, int maxClients,
                        PrintWriter log, TraceSupport trc)
        throws IOException, GeneralSecurityException
    {
        // Save parameter
        this.port = port;
        this.backlog = backlog;
        this.handler = handler;
        this.maxClients = maxClients; 
        this.log = log; 
        this.trc = trc; 

        // SSL configuration
        this.sslVersion = sslVersion; 
        this.keyringFile = keyringFile; 
        this.keyringPwd = keyringPwd; 
        this.cipherSuites = cipherSuites; 
        this.clientAuth = clientAuth; 

        // Create Vector of accepted clients
        clientList = new Vector(); 
        // clientListCopy stays null until getClients is called, and until then stopClient(index)
        // always throws. Its indices refer to the most recent getClients snapshot, not to the live
        // list. The listening socket is bound in the constructor, so a port in use fails
        // construction rather than run.
        clientListCopy = null; 

        // Create the listening socket
        createListeningSocket(ifAddr); 
    }

    /**
     * Handle the listening socket and accept all connection requests.
     */
    public void run()
    {
        boolean  stop = false; 

        // Returns at once if the server was stopped before run was called.
        if (socket == null)
            return;

        logMsg("Waiting for connections...");
 
        // The loop ends only through an exception. stop closes the listening socket, which makes
        // accept throw, and the Throwable handler below catches that.
        while (!stop) 
        { 
            try
            { 
                // Wait for a connection request from a client.
                Socket  clientSocket = socket.accept();
                try
                {
				String tcpNoDelay;
	  
				/*
				 *  Support System property java.net.socket.TcpNoDelay.
				 * True/On/Yes/1 will set TcpNoDelay to on.
				 */
				tcpNoDelay =
						System.getProperty("java.net.socket.TcpNoDelay","true");
				// The property is read for every accepted connection, so a change affects the next
				// client. It defaults to true, so Nagle's algorithm is disabled unless the
				// property holds another value. Any value other than true, on, yes or 1
				// (case-insensitive) leaves the socket default.
				if ( ( tcpNoDelay.equalsIgnoreCase( "true" ))   ||
					 ( tcpNoDelay.equalsIgnoreCase( "on" ))     ||
					 ( tcpNoDelay.equalsIgnoreCase( "yes" ))    ||
					 ( tcpNoDelay.equalsIgnoreCase( "1" )))
				{
					clientSocket.setTcpNoDelay( true );
				}
				
				/*
				 * Support System property java.net.socket.KeepAlive.
				 * True/On/Yes/1 will set KeepAlive to on
				 */
				String keepAlive;
	
				keepAlive =
					System.getProperty("java.net.socket.KeepAlive","false");
				// Same value rules, but the default is false, so keep-alive is enabled only on
				// request.
				if ( ( keepAlive.equalsIgnoreCase( "true" ))  ||
						( keepAlive.equalsIgnoreCase( "on" ))    ||
						( keepAlive.equalsIgnoreCase( "yes" ))   ||
						( keepAlive.equalsIgnoreCase( "1" )))
				{
					clientSocket.setKeepAlive( true );
				}

                // log message 
                logMsg("Client connection request from " + 
                                clientSocket.getInetAddress().getHostAddress());

                // Drop connection if maximum number of accepted clients has been reached.
                if (maxClients > 0 && clientList.size() >= maxClients)
                {
                    // The limit is checked before canAcceptClient, so the handler is not asked
                    // about clients over the limit. Rejected sockets are closed without any data
                    // being sent.
                    clientSocket.close(); 

                    // log message 
                    logMsg("Limit has been reached. Client disconnected.");
                }
                else if (!handler.canAcceptClient(clientSocket.getInetAddress()))
                {
                    // A client refused here never gets clientAccepted or clientDisconnected,
                    // because those callbacks are made only from ClientThread.
                    clientSocket.close(); 

                    logMsg("Client is not accepted. Client disconnected.");
                }
                else
                { 
                    // Create a new ClientThread for each connected client.
                    ClientThread  clientThread = new ClientThread(this, clientSocket, handler, log, trc); 

                    // Listed before it starts, so the limit check counts it at once.
                    addClientThread(clientThread);

                    // start thread 
                    clientThread.start();
                }
                }
                catch (Throwable e)
                {
                    // A failure with one client drops only that client.
                    logMsg("Error: " + e.toString());
                    try
                    {
                        clientSocket.close();
                    }
                    catch (IOException ce)
                    {
                    }
                }
            }
            catch (SSLException e)
            {
                // An SSLException from accept stops the listener after logging; every other
                // throwable from accept stops it without a log entry.
                logMsg("Error: " + e.toString());
 
               stop = true; 
           }
           catch (Throwable e)
            {
                // Stop listening thread 
                stop = true; 
            }
        }

        // Log that listener has been stopped
        logMsg("Server has been stopped");
 
        // Stop thread
        return;
    }

    /**
     * Add client thread to list of accepted clients. If the client a
     * already exists in connection table nothing happens. 
     */
    protected synchronized void addClientThread(ClientThread c)
    {
        // The contains check makes a repeated add harmless. These methods synchronize on the
        // engine, so client threads cannot change the list while stop or stopAllClients iterate
        // over it.
        if (clientList.contains(c) == false) 
            clientList.addElement(c); 

        logMsg("Client has been accepted.");
 
    }

    /**
     * Remove client thread from list of accepted clients. If the client is 
     * already removed nothing happens.  
     */
    protected synchronized void removeClientThread(ClientThread c)
    {
        if (clientList.contains(c))
            clientList.removeElement(c); 

        logMsg("Client has been disconnected.");
    }

    /** 
     * Stop the server. The listening socket is closed and all
     * clients are stopped.
     * 
     * @exception IOException 
     *                    Error during socket processing.
     */
    public synchronized void stop()   
        throws IOException 
    {
        // Throw exception if server is already stopped
        if (socket == null)
            throw new IOException("already stopped");

        // Close listening socket
        closeListeningSocket(); 

        // Stop all clients of this server
        for (int i = 0; i < clientList.size(); i++)
            ((ClientThread)clientList.elementAt(i)).stopClient(); 
    }

    /**
     * Stop the client. This function stops only the selected client. Other
     * clients as well as the listening thread is not affected. This function
     * throws an IOException if the specified client is not found. 
     *
     * @param index the index number of the client.
     *
     * @exception IOException 
     *                       Error during socket processing.
     */
    public synchronized void stopClient(int index)
        throws IOException
    {
        // Check if index does not exceed list length
        if (clientListCopy != null && index < clientListCopy.size())
        {
            // Index in range -> stop requested client
            ((ClientThread)clientListCopy.elementAt(index)).stopClient();
        }
        else 
        {
            // Index out of range -> throw exception 
            throw new IOException("connection not found"); 
        }
    }

    /**
     * Stop all clients. This method stops all client connection. But the 
     * listening thread is not affected. 
     *
     * @exception IOException 
     *                       Error during socket processing.
     */
    public synchronized int stopAllClients()
        throws IOException
    {
        int i;

        // Stop all clients of this server
        for (i = 0; i < clientList.size(); i++)
            ((ClientThread)clientList.elementAt(i)).stopClient(); 

        // removeClientThread also needs this lock, so no client leaves the list during the loop. i
        // equals the number of clients that were asked to stop.
        return i;
    }

    /**
     * Create the listening or SSL socket.
     *
     * @param ifAddr  Interface address or null if low level API shall
     *                choose an interface address.
     * @exception IOException 
     *                    Error during socket processing.
     * @exception GeneralSecurityException 
     *                    Error during initialization of SSL stack.
     */
    protected void createListeningSocket(InetAddress ifAddr)
        throws IOException, GeneralSecurityException
    {
        // Throw exception if socket is already created
        if (socket != null)
            throw new IOException("already created");

        // Create SSL factory 
        if (sslVersion == null)
        {
            // No SSL 
            socket = new ServerSocket(); 
            // Must be set before bind to take effect. It allows the port to be bound again while
            // connections from a previous run are in TIME_WAIT.
            socket.setReuseAddress(true);
            InetSocketAddress  s = new InetSocketAddress(ifAddr, port); 
            try
            {
                socket.bind(s, backlog);
            }
            catch (IOException e)
            {
                socket.close();
                socket = null;
                throw e;
            }
        }
        else 
        {
            // Create SSL server socket
            socket = createSSLServerSocket(ifAddr);
        }

        // log message 
        if (log != null || trc != null)
        {
            if (ifAddr == null)
                logMsg("Listening socket created on port " + port); 
            else 
                logMsg("Listening socket created on address " + 
                            ifAddr.getHostAddress() + " port " + port); 
        }
    }

    /**
     * Create the SSL server socket.
     *
     * @param ifAddr  Interface address or null if low level API shall
     *                choose an interface address.
     * @exception GeneralSecurityException 
     *                    Error during initialization of SSL stack.
     * @exception IOException 
     *                    Error during socket processing.
     */
    protected ServerSocket createSSLServerSocket(InetAddress ifAddr)
        throws IOException, GeneralSecurityException
    {
        SSLContext              context = null;
        KeyManagerFactory       kmf = null; 
        KeyStore                ks = null;
        SSLServerSocketFactory  factory; 
        SSLServerSocket         socket; 
        boolean                 usingIBM = false; 
        // keyringFile and keyringPwd are dereferenced without a null check, so both must be set
        // whenever sslVersion is set. The extension test is case-insensitive: "KEYS.PFX" is
        // PKCS12, and anything else is JKS.
        boolean                 isPkcs12 = false; 

        // Check if running on IBM platform
        if (System.getProperty("java.vendor").indexOf("IBM") >= 0)
            usingIBM = true; 

        // Keyring files with .pfx or .pkcs extension are PKCS12 key stores
        if (keyringFile.toLowerCase().endsWith(".pfx") ||
            keyringFile.toLowerCase().endsWith(".pkcs"))
            isPkcs12 = true; 

        // Set trust store and key store system properties
        System.setProperty("javax.net.ssl.trustStore", keyringFile); 
        // These system properties are process-wide. The SSL context below is initialized with null
        // trust managers, so JSSE builds its default trust manager from them, and the keyring also
        // serves as the trust store for client certificates. An engine created later with another
        // keyring overwrites them.
        System.setProperty("javax.net.ssl.trustStorePassword", keyringPwd);
        if (isPkcs12)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12"); 
        else 
            System.setProperty("javax.net.ssl.trustStoreType", "JKS"); 

        System.setProperty("javax.net.ssl.keyStore", keyringFile); 
        System.setProperty("javax.net.ssl.keyStorePassword", keyringPwd);
        if (isPkcs12)
            System.setProperty("javax.net.ssl.keyStoreType", "PKCS12"); 
        else 
            System.setProperty("javax.net.ssl.keyStoreType", "JKS"); 

        // Install the IBMJSSE2 provider.
        if (usingIBM)
        {
            try 
            {
            	// Loaded by name so this class has no compile-time dependency on the vendor
            	// provider. Any failure is reported as a GeneralSecurityException carrying only
            	// the message. Adding a provider that is already installed has no effect.
            	Security.addProvider((Provider)Class.forName("com.ibm.jsse2.IBMJSSEProvider2").newInstance());
            }
            catch (Throwable e)
            {
                throw new GeneralSecurityException(e.getMessage());
            }  

            // Naming the provider pins the context to IBMJSSE2 regardless of provider order.
            context = SSLContext.getInstance(sslVersion, "IBMJSSE2"); 

            if (isPkcs12)
                ks = KeyStore.getInstance("PKCS12"); 
            else 
                ks = KeyStore.getInstance("JKS"); 

            FileInputStream ksIn = new FileInputStream(keyringFile);
            try
            {
                ks.load(ksIn, keyringPwd.toCharArray());
            }
            finally
            {
                ksIn.close();
            }


            kmf = KeyManagerFactory.getInstance("IBMX509", "IBMJSSE2"); 
            // The keyring password also unlocks the private key, so key entries must use the same
            // password as the keyring.
            kmf.init(ks, keyringPwd.toCharArray());
            // Null trust managers and a null SecureRandom select the JSSE defaults.
            context.init(kmf.getKeyManagers(),
                         null,
                         null); 
         
            factory = context.getServerSocketFactory();
        }
        else 
        {
            // Do this for SunJSSE provider implementation of JAVA: 
            try 
            {
                Security.addProvider((Provider)Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance());
            }
            catch (ClassNotFoundException e)
            {
                // Newer runtimes have the SunJSSE provider built in.
            }
            catch (Throwable e)
            {
                throw new GeneralSecurityException(e.getMessage());
            }  

            context = SSLContext.getInstance(sslVersion); 

            // Load key store:  
            if (isPkcs12) 
                ks = KeyStore.getInstance("PKCS12"); 
            else 
                ks = KeyStore.getInstance("JKS"); 
            FileInputStream ksIn = new FileInputStream(keyringFile);
            try
            {
                ks.load(ksIn, keyringPwd.toCharArray());
            }
            finally
            {
                ksIn.close();
            }
	
            // SunX509 is the key manager algorithm of the Sun provider.
            kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, keyringPwd.toCharArray());
            context.init(kmf.getKeyManagers(),
                         null,
                         null); 
    
            factory = context.getServerSocketFactory();
        } 

        // Create socket. 
        socket = (SSLServerSocket)factory.createServerSocket();
        // As with the plain socket, reuse must be set before bind.
        socket.setReuseAddress(true);
 
        // Bind socket to interface address
        InetSocketAddress  s = new InetSocketAddress(ifAddr, port); 
        try
        {
            socket.bind(s, backlog);  
        }
        catch (IOException e)
        {
            socket.close();
            throw e;
        }

        // Restrict the suites supports by Server Socket.
        String  suites[];

        if (cipherSuites != null)
        {
            // StringTokenizer skips empty tokens and each name is trimmed, so "A, B,,C" yields the
            // three suites A, B and C. An unsupported name makes setEnabledCipherSuites throw
            // IllegalArgumentException, which leaves the constructor; the bound socket is closed first.
            StringTokenizer str = new StringTokenizer(cipherSuites, ","); 
            suites = new String[str.countTokens()];          

            for (int i = 0; i < suites.length; i++)
                suites[i] = str.nextToken().trim();
             
            try
            {
                socket.setEnabledCipherSuites(suites); 
            }
            catch (IllegalArgumentException e)
            {
                socket.close();
                throw e;
            }
        }
        else 
        {
            // Setting the default suites again leaves them unchanged; it only fills suites for the
            // log below.
            suites = socket.getEnabledCipherSuites(); 
            socket.setEnabledCipherSuites(suites); 
        }

        // Specifies whether client authentication is required.
        socket.setNeedClientAuth(clientAuth);

        //Place a log message
        if (log != null || trc != null)
        {
            logMsg("Server is operating in SSL mode.");
            if (clientAuth)
                logMsg("Server requires SSL client authentication.");
            logMsg("The following cipher suites are accepted:");
            for (int i = 0; i < suites.length; i++)
                logMsg("  " + suites[i]);
        }            

        return socket; 
    }

    /**
     * Unbind listening socket.
     * 
     * @exception IOException 
     *                    Error during socket processing.
     */
    protected void closeListeningSocket()  
        throws IOException
    {
        // Throw exception if socket is already stopped
        if (socket == null)
            throw new IOException("already closed");

        // Close socket
        socket.close(); 
        // A null socket marks the server as stopped: stop and closeListeningSocket then throw, and
        // run returns at once.
        socket = null; 

        // Log message 
        logMsg("Listening socket closed");
 
        return; 
    }

    /**
     * Set a new call back logger. Note that the log writer can be 
     * changed when server thread is running. Once the new logger is
     * set it is used immediately.  
     *
     * @param log Call-back logger 
     */
    public void setLog(PrintWriter log)
    {
        // Each ClientThread copies the logger when it is created. The new logger therefore applies
        // to the listener and to clients accepted later, not to clients already connected.
        this.log = log; 
    }

    /** 
     * Get the number of connected clients.
     * 
     * @return Number of connected clients.
     */
    public synchronized int getNumberOfClients() 
    {
        return clientList.size(); 
    }

    /**
     * Get the list of connected client. The elements of the returned
     * list are the ClientInfo objects of the connected clients.
     * 
     * @return Enumeration of connected clients. Note that this list
     *         is a copy. Adding or removing connections will not affect
     *         the content of the returned client list.
     */
    public synchronized Enumeration getClients()
    {
        // Create a new copy of the client list
        clientListCopy = new Vector(clientList);

        // Return an Enumeration of the client List copy
        return clientListCopy.elements(); 
    }

    /**
     * Get the list of connected clients. The list is a copy.
     * 
     * @return List of the ClientInfo objects of the connected clients.
     */
    public synchronized List<ClientInfo> getClientList()
    {
        return new ArrayList<ClientInfo>(clientList);
    }

    /**
     * Get the connected client with the given name (case is ignored).
     * 
     * @param name  Name of the client thread, e.g. "cli-3".
     * @return The client or null if no client has this name.
     */
    public synchronized ClientInfo getClient(String name)
    {
        for (int i = 0; i < clientList.size(); i++)
        {
            ClientThread c = (ClientThread)clientList.elementAt(i);
            if (c.getName().equalsIgnoreCase(name))
                return c;
        }
        return null;
    }

    /**
     * Stop the client with the given name. 
     * 
     * @param name  Name of the client thread.
     * @exception IOException  No client has this name.
     */
    public synchronized void stopClient(String name)
        throws IOException
    {
        ClientThread c = (ClientThread)getClient(name);
        if (c == null)
            throw new IOException("Client name is not in list: " + name);
        c.stopClient();
    }

    /**
     * Write a message to the server trace if one is set, else to the
     * call back log if one is set.
     * 
     * @param msg  The message.
     */
    protected void logMsg(String msg)
    {
        if (trc != null)
            trc.outputMsg(msg);
        else if (log != null)
            log.println(msg);
    }
}
// EOF
