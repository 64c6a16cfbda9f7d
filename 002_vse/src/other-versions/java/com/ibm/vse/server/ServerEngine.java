package com.ibm.vse.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Accepts connections on one port and gives each accepted one its own ClientThread; run() blocks
 * in accept until the listening socket is closed.
 */
public class ServerEngine implements Runnable
{
	public static final String copyright_notice = "Licensed Materials - Property of Sample Vendor 5686-CF7 (C) Copyright Sample Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    /** 
     * The port on which we are listening. 
     */
    protected int port;
    
    /** 
     * The backlog parameter for the ServerSocket. 
     */
    protected int backlog;
    
    /**
	 * The limit of clients which can be connected at any time.
	 */
	protected int maxClients;
    
    /**
	 * The handler to use for accepted client connections.
	 */
	protected ClientHandler handler;
    
    /** 
     * The server socket. This field is used as a flag for indicating that 
     * the TCP/IP communication has been created and not destroyed.
     */
    protected ServerSocket socket = null;
    
    /**
     * The client list.
     */
    protected Vector clientList;
    
    /**
     * The client list snapshoot.
     */
    protected Vector clientListCopy = null;
    
    /**
     * The optional log writer. 
     */
    protected PrintWriter log;
    
    /**
     * Constructor which uses defaults.
     * <p>
     * Defaults are
     * <br>Interface, any.
     * <br>Maximum number of clients, no limit. 
     * 
     * @param port The port on which we are listening.
     * @param handler The handler to use for accepted client connections.
     */
    public ServerEngine(int port, ClientHandler handler) throws IOException
    {
        // Backlog 50 and maxClients 0, which means no client limit.
        this(port, 50, null, handler, 0, null);
    }

    
    /**
     * Constructor for setting optional parameters.
     * <p>
     * Defaults are
     * <br>Interface, any.
     * 
     * @param port The port on which we are listening.
     * @param backlog The backlog parameter for the ServerSocket.
     * @param handler The handler to use for accepted client connections.
     * @param maxClients The limit of clients which can be connected at any time.
     * @param log The optional log writer.
     */
    public ServerEngine(int port, int backlog, ClientHandler handler, int maxClients, PrintWriter log) throws IOException
    {
        this(port, backlog, null, handler, maxClients, log);
    }
    
    /**
     * Constructor.
     * 
     * @param port The port on which we are listening.
     * @param backlog The backlog parameter for the ServerSocket.
     * @param addr The IP interface for the ServerSocket. Can be null for any interface.
     * @param handler The handler to use for accepted client connections.
     * @param maxClients The limit of clients which can be connected at any time.
     * @param log The optional log writer.
     */
    public ServerEngine(int port, int backlog, InetAddress addr, ClientHandler handler, int maxClients, PrintWriter log) throws IOException
    {
        this.port = port;
        this.backlog = backlog;
        this.handler = handler;
        this.maxClients = maxClients;
        this.log = log;
        
        clientList = new Vector();
        
		Object s = null;
		// The socket is bound here, so a port already in use makes the constructor throw.
		createListeningSocket(addr);
    }
    
    /**
     * The method that is performed to handle new client connections.
     */
    public void run() 
    {
        boolean stopped = false;
        // There is nothing to do once stop() has closed the listening socket.
        if (socket == null) return;
        if (log != null) log.println("Waiting for connections...");
        do
        {
            Socket s = null;
            try
            {
                s = socket.accept(); // The listening call
                if (log != null) log.println("Client connection request from " + s.getInetAddress().getHostAddress());
                // A limit of 0 or less disables the check.
                if (maxClients > 0 && clientList.size() >= maxClients)
                {
                    s.close();
                    if (log != null) log.println("Limit has been reached. Client disconnected.");
                }
                else
                if (handler.canAcceptClient(s.getInetAddress()))
                {
                    // The thread is listed before it starts.
                    ClientThread client = new ClientThread(this, s, handler);
                    addClientThread(client);
                    client.start();
                }
                else
                {
                    s.close();
                    if (log != null) log.println("Client is not accepted. Client disconnected.");
                }
            }
            catch (Throwable t)
            {
                if (s != null) try { s.close(); } catch (IOException e) { }
                // A throwable ends the loop only once the listening socket is closed. stop() closes
                // the listening socket, which makes accept throw and so ends the loop.
                ServerSocket ss = socket;
                stopped = ss == null || ss.isClosed();
            }
        }
        while (!stopped);
        if (log != null) log.println("Server has been stopped");
    }
    
    /**
	 * Adds a client thread to the client list.
	 * <p>
	 * This is a call back method from ClientThread. When this method is called, the ClientHandler has accepted the
	 * client.
	 * 
	 * @param ccti Reference to the client thread class.
     */
	protected synchronized void addClientThread(ClientThread ccti)
	{
	    // The check keeps a thread from being listed twice.
	    if (!clientList.contains(ccti))
	        clientList.addElement(ccti);
	    if (log != null) log.println("Client has been accepted.");
	}
	
	/**
	 * Removes a client thread from the client thread list.
	 * <p>
	 * This is a call back method from ClientThread. When this method is called, the communication between server and
	 * the client has ended.
	 * 
	 * @param ccti Reference to the client thread class.
     */
	protected synchronized void removeClientThread(ClientThread ccti)
	{
	    if (clientList.contains(ccti))
	        clientList.removeElement(ccti);
	    if (log != null) log.println("Client has been disconnected.");
	}

    /**
	 * Stops the server.
	 * <p>
	 * The connection with the clients is only lost when each client thread terminates which could take a while after
	 * this method is called.
	 * 
	 * @exception java.io.IOException when the server thread is not running.
     */
    public synchronized void stop() throws IOException 
    {
        // A second call throws, since closeListeningSocket leaves the socket null.
        if (socket == null) throw new IOException("already stopped");
        // Closing first means no new client can be accepted while the existing ones are being
        // stopped.
        closeListeningSocket();
    	// Client threads that finish now block in removeClientThread until this method returns, so
    	// the list cannot shrink under this loop.
    	for (int i = 0; i < clientList.size(); i++)
    	{
    	    ClientThread ccti = (ClientThread)clientList.elementAt(i);
    	    ccti.stopClient();
    	}
    }
    
    
    /**
	 * Stop a particular client.
	 * 
	 * @param n The client index in the list last returned by getClients(). 
     */
	public synchronized void stopClient(int n) throws IOException
	{
	    // n indexes the snapshot from the last getClients call, not the live list; with no prior
	    // call every index fails. The client may already have ended, and then its stopClient does
	    // nothing.
	    if (clientListCopy == null || n < 0 || n >= clientListCopy.size()) throw new IOException("connection not found");
	    ClientThread ccti = (ClientThread)clientListCopy.elementAt(n);
	    ccti.stopClient();
	}
	
	
	/**
	 * Stops all clients.
	 * 
	 * @return The number of clients that received the stop. 
     */
	public synchronized int stopAllClients() throws IOException
	{
	    int i = 0;
	    for (; i < clientList.size(); i++)
    	{
    	    ClientThread ccti = (ClientThread)clientList.elementAt(i);
    	    ccti.stopClient();
    	} 
	    // Counts every listed client, including ones that are already closing.
	    return i;
	}
	
	
    // ==========================================================================================================================
    // The following methods are concerned with the listening socket function of this communication client
    // ==========================================================================================================================


    
    /**
     * This method creates a ServerSocket object to listen to the pre-defined
     * port. This server accepts connections on the given interface, or on
     * any interface when the address is null.
     * When a listening socket is active, we cannot set any other 
     * parameters or create other sockets. Normally, this method is only called
     * right after the class is instantiated and then, possibly, after the
     * closeListeningSocket() method is called.
     * 
     * @exception IOException when a listening socket currently exists.
     */
    protected void createListeningSocket(InetAddress addr) throws IOException
	{
	    if (socket != null) throw new IOException("already created");
		socket = new ServerSocket();
		try
		{
		// SO_REUSEADDR only takes effect when set before bind. It lets the port be bound again
		// while earlier connections are still in TIME_WAIT.
		socket.setReuseAddress(true);
		// A null address yields the wildcard address, so all interfaces are used.
		InetSocketAddress sa = new InetSocketAddress(addr, port);
		socket.bind(sa, backlog);
		}
		catch (IOException e)
		{
		    socket.close();
		    socket = null;
		    throw e;
		}
		if (log != null)
		{
		    if (addr == null) log.println("Listening socket created on port " + port);
		    else
		    log.println("Listening socket created on address " + addr.getHostAddress() + " port " + port);
		}
	}

    /**
     * This method closes the active ServerSocket object that is currently
     * associated with this communication socket.
     * 
     * @exception IOException when there is no listening socket currently.
     */
    protected void closeListeningSocket() throws IOException 
    {
        if (socket == null) throw new IOException("already closed");
        socket.close();
        // Null marks the server as stopped for run, stop and createListeningSocket.
        socket = null;
        if (log != null) log.println("Listening socket closed");
    }
    
    /**
	 * Sets a new log writer for this object.
	 * 
	 * @param log The new log writer.
     */
    public void setLog(PrintWriter log)
    {
        this.log = log;
    }

    
	/**
	 * Get the number of clients that are currently connected.
	 */
    public synchronized int getNumberOfClients()
    {
        return clientList.size();
    }
    
    /**
	 * Returns an Enumeration of ClientInfo objects.
	 * 
	 * @return an Enumeration of ClientInfo objects
     */
	public synchronized Enumeration getClients()
	{
	    // Make a copy of the client list to avoid synchronization issues.
	    clientListCopy = new Vector(clientList);
	    // The copy is also kept for stopClient(int), so its indexes match this enumeration.
	    return clientListCopy.elements();
	}
    
}
