package com.ibm.vse.server;

import java.net.InetAddress;

/**
 * Provides information about a client currently connected to the server.
 *
 */
public interface ClientInfo {

	/**
	 * Returns the object passed in to the clientAccepted call.
	 */
	public Object getData();
	
	/**
	 * Returns the client's internet address
	 */
	public InetAddress getInetAddress();
	
	
	/**
	 * Returns a reference to handler object for this client
	 */
	public ClientHandler getHandler();
	

		
}
