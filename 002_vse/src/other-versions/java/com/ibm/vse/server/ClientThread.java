package com.ibm.vse.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * One thread per accepted connection. It registers with the server, runs the handler, closes the
 * connection, reports the disconnect, then deregisters.
 */
class ClientThread extends Thread implements ClientInfo
{
	/**
	 * The communication socket. 
	 */
	protected Socket socket = null;
	
	/**
	 * The input stream from the client. 
	 */
	protected InputStream inStream;
	
	/**
	 * The output stream to the client. 
	 */
	protected OutputStream outStream;
	
	/**
	 * The opptional object that holds information on the client. 
	 */
	protected Object clientData;
	
	/**
	 * The client's Internet address. 
	 */
	protected InetAddress addr;
	
	/**
	 * The handler to process the client. 
	 */
	protected ClientHandler handler;
	
	/**
	 * The server that started this thread. 
	 */
	protected ServerEngine server;

    /**
	 * Constructor that performs initialisation.
	 * 
	 * @param server The server that started this thread.
	 * @param socket The communication socket.
	 * @param handler The handler to process the client. 
	 */
	protected ClientThread(ServerEngine server, Socket socket, ClientHandler handler) throws IOException
	{
	    this.server = server;
		this.socket = socket;
		this.handler = handler;
		// The streams are taken here, so a failure throws before the thread is started.
		inStream = socket.getInputStream();
		outStream = socket.getOutputStream();
	}
	
	/**
	 * Run method. 
	 */
	public void run() 
    {
		addr = socket.getInetAddress();
		clientData = handler.clientAccepted(addr); 
		
		try
		{
		    // Anything the handler throws is discarded, so the close and disconnect steps below
		    // always run.
		    handler.handleClient(clientData, addr, inStream, outStream);
		}
		catch (Throwable e)
		{
		}
		
		try
		{    
		    inStream.close();
			outStream.close();
			socket.close();
		}
		catch (Throwable e)
		{
		}
		// A null socket tells stopClient that the connection is already closed.
		socket = null;
		
		handler.clientDisconnected(clientData, addr);
		clientData = null;
		addr = null;
		
		server.removeClientThread(this);
		
	}
	
	/**
	 * Stops the client's connection with the server.
	 * It closes down all streams and the socket.
     */
	protected void stopClient()
	{
		if (socket == null) return;
		try
		{
			// Closing the socket makes a blocked read in handleClient fail, which lets run finish.
			socket.close();
			inStream.close();
			outStream.close();
		}
		catch (Throwable e)
		{
		}
		socket = null;
	}
	
	
	// ====================================================================================
	// These methods are implementing the ClientInfo interface
	// ====================================================================================

	
	/**
	 * Returns any data that was passed to this node by reference when clientAccepted
	 * method was called. 
	 * 
	 * @return The object that was passed by reference when clientAccepted
	 *         method was called.
     */
	public Object getData()
	{
		return clientData;
	}
	
	/**
	 * Returns the Internet address of this client.
	 * 
	 * @return The Internet address.
     */
	public InetAddress getInetAddress()
	{
		return addr;
	}
	
	/**
	 * Returns the handler that is processing the client of this thread.
	 * 
	 * @return The ClientHandler object.
     */
	public ClientHandler getHandler()
	{
		return handler;
	}
}
