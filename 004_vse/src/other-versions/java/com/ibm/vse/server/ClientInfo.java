/*
 * Read-only view of a connected client: its name, handler-supplied data, address and handler.
 */
package com.ibm.vse.server;

import java.net.InetAddress;

public interface ClientInfo {

	public String getName();

	public Object getData();

	public InetAddress getInetAddress();

	public ClientHandler getHandler();

}
