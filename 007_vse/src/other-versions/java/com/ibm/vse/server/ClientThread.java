/*
 * Serves one accepted connection on its own thread: the handler creates per-client data, serves
 * the socket streams, and is told of the disconnect, after which the thread removes itself from
 * the server's list. stopClient lets another thread close the connection, ending blocked I/O in
 * the handler.
 */
package com.ibm.vse.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

class ClientThread extends Thread implements ClientInfo
{
	protected Socket socket = null;

	protected InputStream inStream;
	protected OutputStream outStream;
	protected ClientHandler handler;
	protected ServerEngine server;

	protected Object clientData;
	protected InetAddress addr;

	protected ClientThread(ServerEngine server, Socket socket, ClientHandler handler)
		throws IOException
	{
		this.server = server;
		this.socket = socket;
		this.handler = handler;

		inStream = socket.getInputStream();
		outStream = socket.getOutputStream();
	}

	public void run()
	{
		addr = socket.getInetAddress();
		// The returned object is passed back to handleClient and clientDisconnected and exposed
		// through getData.
		clientData = handler.clientAccepted(addr);

		try {
			// Handler errors are discarded so the cleanup and the disconnect callback still run.
			handler.handleClient(clientData, addr, inStream, outStream);
		} catch (Throwable t) {
		}

		try {
			inStream.close();
			outStream.close();
			socket.close();
		} catch (Throwable t) {
		}
		// Nulling the socket makes any later stopClient return at once.
		socket = null;

		handler.clientDisconnected(clientData, addr);

		clientData = null;
		addr = null;

		// Removal comes last, after the disconnect callback.
		server.removeClientThread(this);
	}

	protected void stopClient()
	{
		if (socket == null) return;
		try {
			socket.close();
			inStream.close();
			outStream.close();
		} catch (Throwable t) {
		}
		socket = null;
	} 

	/* (non-Javadoc)
	 * @see com.ibm.vse.server.ClientInfo#getData()
	 */
	public Object getData() {
		return clientData;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.server.ClientInfo#getInetAddress()
	 */
	public InetAddress getInetAddress() {
		return addr;
	}

	/* (non-Javadoc)
	 * @see com.ibm.vse.server.ClientInfo#getHandler()
	 */
	public ClientHandler getHandler() {
		return handler;
	}

}
