/*
 * Serves one accepted connection on its own thread, which ServerEngine.run creates and starts. run
 * records the peer address, registers with the server, asks the handler for per-client data,
 * performs the SSL handshake when the socket is an SSLSocket, then passes both streams to
 * handler.handleClient. Once the handler returns or fails, run closes the streams and socket,
 * reports clientDisconnected and unregisters. stopClient is called by the server from another
 * thread and closes the socket to break the connection.
 */
package com.ibm.vse.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

class ClientThread extends Thread implements ClientInfo {

	public static final String copyright_notice = "Licensed Materials - Property of Examplesoft 5686-CF9 "
			+ "(C) Copyright Examplesoft Corp. 2011  All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication"
			+ " or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Examplesoft Corp.";

	//
	// static (class) methods/variables
	//

	private static int instanceIdCounter = 1;
	/**
	 * Synchronized so threads built at the same time never share a number; names run cli-1, cli-2,
	 * and so on.
	 */
	private synchronized static int nextInstanceId() {
		return instanceIdCounter++;
	}
	

	//
	// instance methods/variables
	//

	protected Socket socket = null;
	protected InputStream inStream;
	protected OutputStream outStream;
	protected ClientHandler handler;
	protected ServerEngine server;
	protected Object clientData;
	protected InetAddress addr;

    protected TraceSupport trc;

    protected ClientThread(ServerEngine server, Socket socket, ClientHandler handler, TraceSupport trc) throws
	IOException {
		this.server = server;
		this.socket = socket;
		this.handler = handler;
        this.trc = trc;
		
		// ServerEngine.getClient and stopClient(String) match on this name, ignoring case.
		this.setName("cli-" + nextInstanceId());
		
		this.inStream = socket.getInputStream();
		this.outStream = socket.getOutputStream();
	}
	
	/**
	 * Entry point for this thread.
	 */
	public void run() {
		
		boolean error = false;
		
		// Set before registering, because addClientThread and removeClientThread trace this
		// address; getInetAddress returns null until here.
		addr = socket.getInetAddress();
		
		// register
		server.addClientThread(this);
		
		clientData = handler.clientAccepted(addr);
		
		if (socket instanceof SSLSocket) {
			// SSL mode
		    SSLSocket sslSocket = (SSLSocket) socket;
		    SSLSession sslSession = null;
			try {
		        // The handshake runs on this client's own thread, so a slow or failing handshake
		        // holds up only this connection.
		        sslSocket.startHandshake();
		        sslSession = sslSocket.getSession();
		        trc.traceNORMAL("Session established with cipher suite: " +
                        sslSession.getCipherSuite());
		        // trace client certificate information
		        try {
		        // sslSession.getPeerCertificates() will throw an SSLPeerUnverifiedException
		        // when there is no client authentication
		        Certificate[] certs = sslSession.getPeerCertificates();
		        // getPeerCertificates throws when the client sent no certificate; the surrounding
		        // catch swallows that and the session continues.
		        if (certs[0] != null && certs[0] instanceof X509Certificate) {
		            X509Certificate cert = (X509Certificate) certs[0];
		            // An expired or not-yet-valid certificate only shows as false in the trace; it
		            // does not end the session.
		            boolean valid = false;
		            try {
		                cert.checkValidity();
		                valid = true;
		            } catch (CertificateException cex) {
		                // will throw in case of invalid certificate
		            }
		            if (trc.isTrace()) {
		                trc.traceNORMAL("Client Certificate: ");
		                trc.traceNORMAL("  Subject:    " + cert.getSubjectDN());
		                trc.traceNORMAL("  Issuer:     " + cert.getIssuerDN());
		                trc.traceNORMAL("  Serial No:  " + cert.getSerialNumber());
		                trc.traceNORMAL("  Valid from: " + cert.getNotBefore());
		                trc.traceNORMAL("  Valid to:   " + cert.getNotAfter());
		                trc.traceNORMAL("  Valid:      " + valid);
		            }
		        }
		        } catch (Throwable t) {
		            // no certificate exists for client => no verified certificate chain for peer
		        }
			} catch (Throwable e) {
				// issue a message and terminate communication with client
			    trc.traceNORMAL("Error during SSL handshake: " +e);
				// Skips handleClient but still runs the cleanup, so clientDisconnected pairs with
				// the earlier clientAccepted.
				error = true;
			}
		}  // end if SSL
		
		
		// Exceptions from the handler are logged, and the cleanup below always runs.
		try {
		    
		    if (!error) {
		        // call the handle code
		        handler.handleClient(clientData, addr, inStream, outStream);
		    }

		} catch (Throwable e) {
			trc.traceNORMAL("Error while processing client request: " + e);
		}
		
		// close
		try {
			inStream.close();
			outStream.close();
			socket.close();
		} catch (Throwable t) {
			// ignore
		}
		socket = null;
		
		// call handler
		handler.clientDisconnected(clientData, addr);
		
		// unregister
		server.removeClientThread(this);
		
		// Cleared only after unregistering, since removeClientThread still reads the address.
		clientData = null;
		addr = null;

	}

	/**
	 * Terminate thread.
	 */
	protected void stopClient() {
		// Null once run or an earlier stopClient has closed the socket, so repeat calls return at
		// once.
		if (socket == null) {
			return;
		}
		// close socket streams to break connection
		try {
			// Closing from the caller's thread makes the handler's blocked reads or writes fail,
			// which moves run on to its cleanup.
			socket.close();
			inStream.close();
			outStream.close();
		} catch (Throwable t) {
			// ignore
		}
		socket = null;
	}

	public Object getData() {
		return clientData;
	}
	
	public InetAddress getInetAddress() {
		return addr;
	}
	
	public ClientHandler getHandler() {
		return handler;
	}

}
