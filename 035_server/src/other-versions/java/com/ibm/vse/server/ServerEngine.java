package com.ibm.vse.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/** The ServerEngine class represents a Generic reentrant server
 * <br>
 */

public class ServerEngine implements Runnable {
	

	/** Copyright notice
	 */
	public static final String copyright_notice =
		"Licensed Materials - Property of IBM " +
        "5686-CF7 (C) Copyright IBM Corp. 2004    " +
        "All Rights Reserved. " +
        "US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted " +
        "by GSA ADP Schedule Contract with IBM Corp.";	
	
	
	/** Server port number
	 */
	protected int port;
	
	/** Maximum requested pending connections
	 */
	protected int backlog;
	
	/** Selected Client Handler
	 */
	protected ClientHandler handler;
	
	/** Server stream socket used to listen for 
	 *  incoming connection requests
	 */
	protected ServerSocket socket = null;
	
	/** Maximum number of simultaneously connected clients
	 */
	protected int maxClients;
	
	/** A collections that stores all ClientThread instances 
	 * that are currently alive
	 */
	protected Vector clientList;
	
	/** Copy of clientList vector
	 */
	protected Vector clientListCopy = null;
	
	/** The stream for printing log messages
	 */
	protected PrintWriter log;
		
		
	/**
	 *
	 * @param  port       server port number
	 * @param  handler    client handler
	 */
	public ServerEngine(int port, ClientHandler handler) throws IOException {
		// Defaults are a backlog of 50, no client limit and no log writer.
		this(port, 50, handler, 0, null);
	}
	
	/** Create a ServerEngine instance ready to listen for
	 *  incoming client connection requests
	 *
	 * @param  port       server port number
	 * @param  handler    client handler
	 * @param  backlog    maximum number of pending connections
	 * @param  max        maximum number of simultaneously connected clients
	 *                    (0 means no limit) 
	 * @param  log        a PrintWriter instance used for messages log
	 * @throws IOException if cannot create listening socket
	 */
	public ServerEngine(int port, 
						int backlog,
						ClientHandler handler, 
						int max,
						PrintWriter log) throws IOException {
		
		// Copy listening port number
		this.port = port;
		
		// Copy maximum requested pending connections
		this.backlog = backlog;
		
		//Copy the selected Client Handler
		this.handler = handler;
		
		// Copy maximum number of simultaneously connected clients	
		this.maxClients = max;
		
		// Copy the stream for printing log messages
		this.log = log;
		
		// Create the collection that will store client thread instances
		clientList = new Vector();
		
		// Create listening socket
		log = null;
		// The socket is bound here, so construction fails with IOException if the port cannot be
		// bound. Logging goes through the field, which already holds the given writer.
		createListeningSocket();
		
	}
	
	/** Start listening for incoming connection requests
	 */
	public void run() {
		boolean quit = false;
		Socket sock;
		ClientThread ct;

		// Nothing to do if the listening socket has already been closed
		if (socket == null) return;
		
	    if (log!=null) log.println("Waiting for connections...");
	    
		// Only an exception ends this loop. Closing the listening socket in stop() makes accept
		// fail, which stops the engine.
		while (true) {
			sock = null;
			try {
				// Perimenoume an erhthei kapoios pelath8e gia eisodo
				sock = socket.accept();
				
				// refuse the Nagle algorithm: TCP_NODELAY=true 	
				sock.setTcpNoDelay(true);
				
				// TCP_NODELAY sends small writes at once instead of batching them.
				if (log!=null) log.println("Client connection request from " + sock.getInetAddress().getHostAddress());
	
				// Elegxoume an exei ftasei to orio twn syndedemenwn pelatwn, an yparxei
				if (maxClients>0 && clientList.size()>=maxClients) {
					sock.close();
					if (log!=null) log.println("Limit has been reached. Client disconnected.");
				}
				// Elegxaoume, o xristis me thn IP auth eimai protismenas na kanei sindesi
				else if (!handler.canAcceptClient(sock.getInetAddress())) {
					sock.close();
					if (log!=null) log.println("Client is not accepted. Client disconnected.");
				}
				// Eimaste entos parametron
				else {
					// Dhmioyrgia clientthread
					ct = new ClientThread(this, sock, handler);
					
					// Listed before it starts, so the limit check counts it at once
					addClientThread(ct);
					
					// Starting client
					ct.start();
				}				
					
				
			}
			catch(Throwable e) {
				// A failure of accept stops the whole server; one on an accepted socket closes
				// that socket only.
				if (sock == null) quit = true;
				else {
					try { sock.close(); } catch (IOException ex) { }
				}
			}
			
			// Vrogxos apomakoryghshs tou ServerEngine
			if (quit) break;
		} // end while
		
		if (log!=null) log.println("Server has been stopped");

	}

	/**
	 ** Registers a ClientThread in the available clients list.
	 *
	 * @param  ct  instance of ClientThread to register
	 */
	protected synchronized void addClientThread(ClientThread ct) {
		// Registering the same thread twice keeps a single entry.
		if (!clientList.contains(ct)) clientList.addElement(ct);
		if (log!=null) log.println("Client has been accepted.");
	}	
	
	/** Removes a ClientThread in the available clients list
	 * 
	 * @param  ct  instance of ClientThread to remove
	 */
	protected synchronized void removeClientThread(ClientThread ct) {
		// Elegxoume an o pelath8os pou zhta na apomakryn8ei yparxei
		if (clientList.contains(ct)) clientList.removeElement(ct);
		if (log!=null) log.println("Client has been disconnected.");
	}

	/**
	 * Stops the engine. The listening socket is closed and the
	 * currently connected clients, if any, are disconnected.
	 */
	public synchronized void stop() throws IOException {
		// A second stop() fails, because the socket is set to null once it is closed.
		if (socket == null) {
			throw new IOException("already stopped");
		}
		else {
			
			// close listening socket
			closeListeningSocket();

			// Perniemai syndedemenous cients
			for (int i=0; i<clientList.size(); i++) {
				ClientThread ct = (ClientThread)clientList.elementAt(i);					
				ct.stopClient();
			}	
		}
	}

	
	/**
	 *  Disconnects a client with a specific item 
	 *  on the array returned from "getClients()" method
	 * 
	 * @param  item the wanted item
	 */
	public synchronized void stopClient(int item) throws IOException {
		// The item indexes the snapshot from the last getClients() call, not the live list.
		// Calling this before getClients() throws.
		if (clientListCopy==null || item>=clientListCopy.size()) {
			throw new IOException("connection not found");
		}
		else {
			// The snapshot may hold a client that has already disconnected.
			ClientThread ct = (ClientThread)clientListCopy.elementAt(item);
			
			// Stop client
			ct.stopClient();
		}
	}

	/**
	 * Disconnects the already connected clients, if any.
	 *
	 * @return The number of disconnected clients
	 */
	public synchronized int stopAllClients() throws IOException {
		int counter;
		
		// Perniemai syndedemenous cients
		for (counter=0; counter<clientList.size(); counter++) {
			ClientThread ct = (ClientThread)clientList.elementAt(counter);
			ct.stopClient();
		}

		// The count is the list size as seen during the loop.
		return counter;
	}	
	
	/** Create listening socket for incoming client connections
	 * @throws IOException if cannot create listening socket
	 */
	protected void createListeningSocket() throws IOException {
		// Creating the socket a second time is rejected, so an open socket is never replaced.
		if (socket != null) {
			throw new IOException("already created");
		}
		socket = new ServerSocket(port, backlog); 
	    if (log!=null) log.println("Listening socket created on port " + port);
	    return;
	}
	
	/** Close the listening socket
	 * @throws IOException if cannot close listening socket
	 */
	protected void closeListeningSocket() throws IOException {
		if (socket==null) {
			throw new IOException("already closed");
		}
		
		socket.close();
		// A null socket marks the engine as stopped. run() and stop() test for it.
		socket = null;

		if (log!=null) log.println("Listening socket closed");
		return;
	}
	
	/** Sets the stream for informational log messages
	* 
	* @param  log the stream for log messages
	 */    
	public void setLog(PrintWriter log) { this.log = log; }
	
	/**
	* Called when we want the number of currently connected clients.
	*
	* @return     The number of currently connected clients
	 */
	public synchronized int getNumberOfClients() { return clientList.size(); }
	
	/**
	 * Called when we want their list
	 *
	 * @return     an enumeration over a copy of the connected clients list
	 */
	public synchronized Enumeration getClients() { 
		
		// Keep the copy so that stopClient(item) can refer to its items
		clientListCopy = new Vector(clientList);

		// The enumeration walks the snapshot, so later connects and disconnects do not change it.
		return clientListCopy.elements(); 
	}
	
}
