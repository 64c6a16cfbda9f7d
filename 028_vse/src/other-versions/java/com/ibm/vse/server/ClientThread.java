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
 * <h2>VSE Virtual Server Client Thread</h2>
 * This class manages a client application requests.
 * This class is part of internal functionality.
 * 
 */

class ClientThread extends Thread implements ClientInfo
{
    /** Client socket */
    protected Socket socket = null;
    /** Stream to process client requests */
    protected InputStream  inStream;
    /** Stream for server response */
    protected OutputStream outStream;
    /** Manages client requests (@see ClientHandler interface) */
    protected ClientHandler handler;
    /** Invoking server engine object */
    protected ServerEngine server;
    /** Application specific data */
    protected Object clientData;
    /** Network address of the connected client */
    protected InetAddress addr;
    /** Stream for diagnostics and log messages */
    protected PrintWriter log;

    /**
     * Constructor.
     * @param socket Originated client socket which is managed by the new instance.
     * @throws IOException
     */
    protected ClientThread(ServerEngine server, Socket socket, ClientHandler handler, PrintWriter log) throws IOException {
      this.server=server;
      this.socket = socket;
      this.handler=handler;
      this.log=log;

      // The streams are obtained here, so an IOException reaches the creating thread before start
      // is called.
      inStream = socket.getInputStream();
      outStream = socket.getOutputStream();
    } 

    /** 
     * Process client requests until client disconnects or a network error occurs.
     * @see start
     */
    @Override
    public void run() {
        boolean error=false; 
        addr=socket.getInetAddress();
        clientData=handler.clientAccepted(addr);
        if (socket instanceof SSLSocket) {
          SSLSocket sslsock = (SSLSocket)socket;
          SSLSession session = null;
          X509Certificate cert=null; 
          try {
            // The handshake is forced here so SSL failures are caught before the handler reads. On
            // failure handleClient is skipped, but the disconnect callbacks below still run.
            sslsock.startHandshake();
            session = sslsock.getSession();
            if (log!=null) log.println("Session established with cipher suite: "+session.getCipherSuite());      
            // print client certificate
            try {
              // This throws when the client sent no certificate; the inner catch then skips only
              // the logging.
              Certificate[] certs=session.getPeerCertificates();
              if (certs[0]!=null) {
                // is there a certificate ?       
                if (certs[0] instanceof X509Certificate) {
                  cert = (X509Certificate)certs[0];
                  boolean checked=false;
                  try {
                    // Validity only sets the logged flag; an expired certificate does not end the
                    // connection.
                    cert.checkValidity();
                    checked=true;
                  }
                  catch (CertificateException e) { }  
                  if (log!=null) {
    	            log.println("Client Certificate: ");
    	            log.println("  Subject:    "+cert.getSubjectDN());
    	            log.println("  Issuer:     "+cert.getIssuerDN());
    	            log.println("  Serial No:  "+cert.getSerialNumber());
    	            log.println("  Valid from: "+cert.getNotBefore());
    	            log.println("  Valid to:   "+cert.getNotAfter());
    	            log.println("  Valid:      "+checked);
                  }
                }
              }
            }
            catch (Throwable e) { }
          }
          catch (Throwable e) {
            if (log!=null) log.println("Error during SSL handshake: "+e);
            error=true;
          }
        }
        try { if (!error) handler.handleClient(clientData, addr, inStream, outStream); }
        catch (Throwable e) { if (log!=null) log.println("Error while processing client request: "+e); }
        try {
          inStream.close();
          outStream.close();
          socket.close();    
        }
        catch (Throwable e) { }
        // Nulling the socket before clientDisconnected makes any later stopClient call return at
        // once.
        socket = null;    
        handler.clientDisconnected(clientData, addr);
        clientData=null;
        addr=null;
        // Removal comes last, so the thread counts against maxClients until its cleanup is done.
        server.removeClientThread(this);
    }

    /**
     * Close connection to client.
     */
    protected void stopClient() {
      // This is called from other threads via ServerEngine while it holds its lock. Closing the
      // socket makes a blocked read or write in handleClient fail, so run proceeds to cleanup.
      if (socket==null) return;
      try {
        socket.close();
        inStream.close();
        outStream.close();    
      }
      catch (Throwable e) { }
      socket=null;
    }

    /**
     * Returns the application specific data.
     * @see ClientInfo 
     */
    public Object getData()
    {
      return clientData;
    }

    /**
     * Returns the network address.
     * @see ClientInfo 
     */
    public InetAddress getInetAddress() {
        return addr;
    }
    
    /**
     * Returns the instance of the <b>ClientHandler</b> class that manages this client connection.
     * @see ClientInfo 
     */
    public ClientHandler getHandler()
    {
      return handler;
    }
}
