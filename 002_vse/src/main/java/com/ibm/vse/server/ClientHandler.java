package com.ibm.vse.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Interface you must implement in a class.  An object of this class is passed
 * to the ServerEngine constructor when starting in server.
 */
public interface ClientHandler {

	/**
	 * This method is called when a client would like to connect to the server.
	 * You can either accept or reject the client at this point.
	 * @param address The client's Internet address
	 * @return Return true if you want to allow this client to proceed, false to reject 
         *   the client and immediately disconnect it.
	 */
	public boolean canAcceptClient(InetAddress address);


	/**
	 * Called when client has been accepted.  You must return an object
	 * that represents the state of the client.  This object will be passed back 
	 * to the driver when handling the individual client.
	 * @param address The client's Internet address
         * @return Return value should be an object that represents the state
         *   of the client and which will be passed back to the handler methods.
	 * @see com.ibm.vse.server.ClientHandler#clientDisconnected(Object, InetAddress)
	 */
	public Object clientAccepted(InetAddress address);


/**
 * Called when a client connected.  This method should handle your client communication,
 * and does not return until the client disconnects.  
 * When this method returns or throws an exception, the streams are closed and the
 * clientDisconnected() method is called.
 * @param obj The object you previously returned from clientAccepted()
 * @param address The client's Internet address
 * @param inStream The input stream to read from the client.
 * @param outStream The outout stream to write to the client.
 * @see com.ibm.vse.server.ClientHandler#clientAccepted(InetAddress)
 */
	public void handleClient(Object obj, InetAddress address, InputStream inStream, OutputStream outStream) throws IOException;


/**
 * Called when the client disconnects from the server.
 * @param obj The object you previously returned from clientAccepted()
 * @param address The client's Internet address
 * @see com.ibm.vse.server.ClientHandler#clientAccepted(InetAddress)
 */
	public void clientDisconnected(Object obj, InetAddress address);

}
