package com.ibm.vse.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Accepts TCP connections on one port and starts a ClientThread for each, enforcing an optional
 * client limit and the handler's accept check.
 */
public class ServerEngine implements Runnable
{
	public static final String copyright_notice = "Licensed Materials - Property of Example Vendor 5686-CF7 (C) Copyright Example Vendor 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	
	//config
	protected int port;
	protected int backlog;
	protected int maxClients; 
	protected ClientHandler handler;

	//for thread stop and socket closing
	protected ServerSocket socket = null; 
	protected Vector clientList;

	protected PrintWriter log;

	/**
	 * Constructor.
	 * 
	 * @param port Listening port number 
	 * @param handler Client connection handler
	 * @exception IOException Thrown in case of error listening port can't be used
	 */
	public ServerEngine(int port, ClientHandler handler)
		throws IOException
	{
		// Uses backlog 50, no client limit (0) and no log.
		this(port, 50, handler, 0, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param port Listening port number 
	 * @param backlog Listening socket backlog
	 * @param handler Client connection handler
	 * @param max Maximum clients allowed
	 * @param log Log print writer. If null no logging.
	 * @exception IOException Thrown in case of error listening port can't be used
	 */
	public ServerEngine(int port, int backlog, ClientHandler handler, int max, PrintWriter log) 
		throws IOException
	{
		this.port = port;
		this.backlog = backlog;
		this.handler = handler;
		this.maxClients = max;
		this.log = log;

		this.clientList = new Vector();

		log = null;

		// The port is bound in the constructor, so a busy port fails construction rather than run.
		createListeningSocket();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
    public void run() {

		///we loop over accept for connection
		boolean quit = false;
		//we start only if stop function is not done
		if (socket == null) return;

		//we will loop while stop is not done
		if (log != null) log.println("Waiting for connections...");
		// run returns at once if stop already ran. accept throws once stop closes the listening
		// socket, and any Throwable ends the loop.
		do {
			Socket client = null;
			try {
				// A maxClients of 0 or less means no limit. Otherwise a connection is closed once
				// clientList holds maxClients threads, e.g. the 11th with a limit of 10.
				client = socket.accept();

				//disable Nagle's algorithm on the client
				client.setTcpNoDelay(true);

				if (log != null) {
					log.println("Client connection request from "+client.getInetAddress().getHostAddress());
				}
			
				//server limit on number of clients ?
                if ((maxClients > 0) && (clientList.size() >= maxClients)) {
					//disconnect immediately
					client.close();
					if (log != null) {
						log.println("Limit has been reached. Client disconnected.");
					}
					continue;                    
                }

				//client accepted ?
				if (!handler.canAcceptClient(client.getInetAddress())) {
					//disconnect immediately
					client.close();
					if (log != null) {
						log.println("Client is not accepted. Client disconnected." );
					}
					continue;
				}
				
				//we start a client thread that will create client inside handler object
				ClientThread thread = new ClientThread(this, client, handler);
				// The thread is listed in clientList before it starts, so the limit check counts it
				// at once. It removes itself when it finishes.
				addClientThread(thread);
				thread.start();

            } catch (Throwable e) {
				if (client == null) {
					quit = true;
				} else {
					try {
						client.close();
					} catch (IOException ex) {
					}
				}
			}
		} while (!quit);			
	
		if (log != null) log.println("Server has been stopped");
    }

	//Internal use.
	protected synchronized void addClientThread(ClientThread thread)
	{
		// The contains checks keep a thread listed at most once and make removing an unlisted
		// thread harmless.
		if (!clientList.contains(thread)) {
			clientList.addElement(thread);
		}		
		if (log != null) log.println("Client has been accepted.");
	}

	//Internal use.
	protected synchronized void removeClientThread(ClientThread thread)
	{
		if (clientList.contains(thread)) {
			clientList.removeElement(thread);
		}		
		if (log != null) log.println("Client has been disconnected.");
	}

	/**
	 * Stops the server and clients.
	 * 
	 * @exception IOException Thrown if server already stopped.
	 */
	public synchronized void stop()
		throws IOException
	{
		// Closing the listening socket ends run. Client threads are only asked to stop and remove
		// themselves from clientList as they finish.
		if (socket == null) throw new IOException("already stopped");
		//we close listening socket
		closeListeningSocket();

		//we close the clients
		for (int i = 0; i < clientList.size(); i++) {
			ClientThread thread = (ClientThread) clientList.elementAt(i);
			thread.stopClient();
		}
	}

	/**
	 * Stops one client.
	 * 
	 * @param n Index of the client. Begins at 0 (see getClients).
	 * @exception IOException Thrown if client not found.
	 */
	public synchronized void stopClient(int n) 
		throws IOException
	{
		// n indexes the current order of clientList, which shifts as clients disconnect. An n
		// outside 0 to size-1 throws.
		for (int i = 0 ; i < clientList.size() ; i++) {
			if (i == n) {
				ClientThread thread = (ClientThread) clientList.elementAt(i);
				thread.stopClient();
				return;
			}
		}
		throw new IOException("connection not found");
	}

	/**
	 * Stops all clients except the listening socket.
	 * 
	 * @return Number of clients that have been stopped.
	 * @exception IOException Never thrown.
	 */
	public synchronized int stopAllClients()
		throws IOException
	{
		int i;
		for (i = 0; i < clientList.size(); i++) {
			ClientThread thread = (ClientThread) clientList.elementAt(i);
			thread.stopClient();
		}		
		// i equals clientList.size() when the loop ends, which is the number of threads asked to
		// stop.
		return i;
	}

	//Internal use.
	protected void createListeningSocket()
		throws IOException
	{
		if (socket != null) {
			throw new IOException("already created");
		}

		socket = new ServerSocket(port, backlog);

		if (log != null) {
			log.println("Listening socket created on port "+port);
		}
	}

	//Internal use.
	protected void closeListeningSocket()
		throws IOException
	{
		if (socket == null) {
			throw new IOException("already closed");
		}

		socket.close();
		socket = null;

		if (log != null) {
			log.println("Listening socket closed");
		}
	}

	/**
     * Sets the Log Writer. If not set, no log is written.
     * 
	 * @param log New log
	 */
	public void setLog(PrintWriter log)
	{
		this.log = log;
	}

	/**
	 * Gets Number of actual clients.
	 * 
	 * @return Number of connections.
	 */
	public synchronized int getNumberOfClients()
	{
		return clientList.size();
	}

	/**
	 * Gets Enumeration of actual connections.
	 * 
	 * @return Enumeration of connections.
	 */
	public synchronized Enumeration getClients()
	{
		// This is an enumeration over the live list, not a copy.
		return clientList.elements();
	}

}
