/*
 * Runs one accepted connection on its own thread. It asks the handler for per-client data,
 * performs a TLS handshake and logs the peer certificate when the socket is an SSLSocket, then
 * hands the socket streams to the handler. Afterwards it closes everything, reports the disconnect
 * to the handler and drops itself from the server's list. stopClient lets another thread close the
 * socket early, so a handler blocked on a read fails and run reaches its cleanup.
 */
package com.ibm.vse.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * Class "ClientThread" handles a single client connection accepted by the
 * "ServerEngine" class and returns information about that client.
 */
class ClientThread extends Thread implements ClientInfo {
	protected Socket socket = null;
	protected InputStream inStream;
	protected OutputStream outStream;
	protected ClientHandler handler;
	protected ServerEngine server;
	protected Object clientData;
	protected InetAddress addr;
	protected PrintWriter log;
	
	protected ClientThread(ServerEngine server, Socket socket, ClientHandler handler, PrintWriter log ) throws IOException{
	    this.server = server;
	    this.socket = socket;
	    this.handler = handler;
	    this.log = log;
	    // The streams are fetched here, so a socket whose streams cannot be obtained fails with
	    // IOException before any thread exists.
	    this.inStream = socket.getInputStream();
	    this.outStream = socket.getOutputStream();
	}

	/**
	 * The engine lists the thread before starting it and the thread unregisters as its last step,
	 * so ServerEngine.stop() can reach every running connection.
	 */
	public void run() {
	    // Stays true for plain sockets; only a throwing handshake or session lookup clears it,
	    // which skips handleClient but still runs the cleanup.
	    boolean handshake_ok = true;
	    addr = this.socket.getInetAddress();
	    clientData = this.handler.clientAccepted(addr);

	    // do a SSL handshake, if needed
	    if (this.socket instanceof SSLSocket) {
	         SSLSocket sslSocket = (SSLSocket)socket;

	        try {

	            sslSocket.startHandshake();
	            SSLSession session = sslSocket.getSession();
		        if (log!=null) log.println("Session established with cipher suite: "+session.getCipherSuite());
	            // the getPeerCertificates method will produce an exception,
	            // if the peer wasn't using a Certificate!!!
	            try {
	                Certificate[] chain;
	                chain = session.getPeerCertificates();
	                X509Certificate cert = null;
	                // JSSE puts the peer's own certificate first in the chain, so only that entry
	                // is logged.
	                if (chain[0]!=null && chain[0] instanceof X509Certificate) cert = (X509Certificate) chain[0];
	                if(cert!=null) {
	                    boolean valid = false;
	                    // valid only says whether the current time lies between notBefore and
	                    // notAfter; an expired certificate is logged as false, not rejected.
	                    try { cert.checkValidity(); valid=true; }  catch (CertificateException e) {};
	                    if(log!=null) {
	                        log.println("Client Certificate: ");
	                        log.println("  Subject:    "+cert.getSubjectDN());
	                        log.println("  Issuer:     "+cert.getIssuerDN());
	                        log.println("  Serial No:  "+cert.getSerialNumber());
	                        log.println("  Valid from: "+cert.getNotBefore());
	                        log.println("  Valid to:   "+cert.getNotAfter());
	                        log.println("  Valid:      "+valid);
	                    }
	                }
	            } catch (Throwable e) { }
	        } catch (Throwable e) {
	            handshake_ok = false;
	            if (this.log!=null) {
	                log.println("Error during SSL handshake: "+e);
	            }
	        }

	    }

	    // Any Throwable from the handler is caught and logged, so the close and unregister steps
	    // below still run.
	    try {
	        if (handshake_ok) this.handler.handleClient(clientData,addr,inStream,outStream);
	    } catch (Throwable e) {
	        if (log!=null) log.println("Error while processing client request: "+e);
	    }
	    try {
	        this.inStream.close();
	        this.outStream.close();
	        this.socket.close();
	    }
	    catch (Throwable e) {
	        // eat the exception
	    }
	    // Clearing the socket makes a later stopClient return at once instead of closing again.
	    this.socket = null;
	    this.handler.clientDisconnected(clientData,addr);
	    clientData = null;
	    addr = null;
	    server.removeClientThread(this);
	}
	
	protected void stopClient() {
	    // A null socket means run has finished its cleanup or stopClient already ran, so repeated
	    // calls do nothing.
	    if (socket==null) return;
	    // close the in and output stream...
	    try {
	        this.socket.close();
	        this.inStream.close();
	        this.outStream.close();
	    } catch (Throwable e) { }
	    this.socket = null;
	}

	// Interface 'ClientInfo'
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
