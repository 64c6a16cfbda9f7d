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

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * This is the client thread. Each connected client is handled in its own 
 * thread. While the client is connected continously data is read from or
 * written to the socket.  
 */
class ClientThread extends Thread implements ClientInfo
{
    public static final String copyright_notice = "Licensed Materials - Property of Example Corp 5686-CF7 (C) Copyright Example Corp. 2004    All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The socket.
     */
    protected Socket socket = null;

    /** 
     * The network address of the client of this connection.
     */
    protected InetAddress addr;

    /**
     * The InputStream that is used to read data from the client.
     */
    protected InputStream inStream;

    /**
     * The OutputStream that is used to write data to the client.
     */
    protected OutputStream outStream;

    /** 
     * The handler that is assigned to this connection.
     */ 
    protected ClientHandler handler;

    /**
     * The data object of this thread.
     */
    protected Object clientData;

    /**
     * Server engine.
     */
    protected ServerEngine server;

    /**
     * Call back log.
     */
    protected PrintWriter log;

    /**
     * Trace of the server. If set, messages go to it instead of the log.
     */
    protected TraceSupport trc;

    /**
     * Counter for the thread names "cli-1", "cli-2", ...
     */
    private static int instanceIdCounter = 1;

    private static synchronized int nextInstanceId()
    {
        return instanceIdCounter++;
    }

    /**
     * Create the thread for a socket request. 
     * 
     * @param server  Server engine
     * @param socket  Socket that is associated with this thread.
     * @param handler Handler that shall handle this connection
     * @param log     Call back log.
     * @param trc     Trace of the server or null.
     *
     * @exception IOException   Error in input/output stream.
     */
    protected ClientThread(ServerEngine server, Socket socket, 
                           ClientHandler handler, PrintWriter log,
                           TraceSupport trc) 
        throws IOException
    { 
        this.server         = server;
        this.socket         = socket;
        this.handler        = handler;
        this.log            = log;
        this.trc            = trc;
        setName("cli-" + nextInstanceId());
        // Fetching the streams here lets an IOException reach the creator before the thread is
        // started or registered with the server.
        this.inStream       = socket.getInputStream();
        this.outStream      = socket.getOutputStream();
    }

    /** 
     * Handle a single client.
     */
    public void run()
    {
        // Set only when the handshake or session setup throws. It suppresses handleClient, but
        // clientDisconnected still runs, so every clientAccepted call is matched by one
        // clientDisconnected call.
        boolean sslError = false; 

        // Determine address of client
        addr = socket.getInetAddress(); 

        // Notify connection to handler class
        clientData = handler.clientAccepted(addr);

        // Do SSL handshake if necessary
        if (socket instanceof SSLSocket)
        { 
            SSLSocket   sslSocket = (SSLSocket)socket; 
            SSLSession  sslSession = null;

            // The handshake runs on this client thread, so a slow peer does not block the accept
            // loop. Any throwable from the handshake, the session lookup or the cipher logging
            // counts as an SSL error.
            try 
            { 
                // Force handshake
                sslSocket.startHandshake(); 

                // Get session object
                sslSession = sslSocket.getSession(); 

                // Log handshake
                logMsg("Session established with cipher suite: " + 
                                sslSession.getCipherSuite());

                // Check client certificate
                try 
                {
                    // Throws SSLPeerUnverifiedException when the client sent no certificate. The
                    // inner catch swallows it, so certificate inspection only logs and never sets
                    // sslError.
                    Certificate[]  peerCerts = sslSession.getPeerCertificates();

                    if (peerCerts[0] != null && 
                        peerCerts[0] instanceof X509Certificate) 
                    { 
                        X509Certificate  cert = (X509Certificate)peerCerts[0]; 
                        boolean          valid; 

                        try 
                        { 
                            // checkValidity only compares the current time with notBefore and
                            // notAfter. The result is logged and does not reject the connection.
                            cert.checkValidity(); 
                            valid = true; 
                        }
                        catch (CertificateException e) 
                        {
                            valid = false; 
                        }

                        if (log != null || trc != null)
                        {
                            logMsg("Client Certificate: ");
                            logMsg("  Subject:    " + 
                                        cert.getSubjectDN()); 
                            logMsg("  Issuer:     " +
                                        cert.getIssuerDN()); 
                            logMsg("  Serial No:  " +
                                        cert.getSerialNumber()); 
                            logMsg("  Valid from: " +
                                        cert.getNotBefore()); 
                            logMsg("  Valid to:   " +
                                        cert.getNotAfter()); 
                            logMsg("  Valid:      " +
                                        valid); 
                        }
                    }
                }
                catch (Throwable t)
                {}
            } 
            catch (Throwable e) 
            { 
                logMsg("Error during SSL handshake: " + e);

                sslError = true; 
            }
        }

        // Here start the "main" loop to handle the client...
        try
        {   
            // handleClient runs for the whole connection. Whatever it throws is logged, and the
            // shutdown and callbacks below always run.
            if (false == sslError)
                handler.handleClient(clientData, addr, inStream, outStream);
        }
        catch (Throwable t)
        {
            logMsg("Error while processing client request: " + t);
        }

        // Shutdown socket
        try
        {
            // Close failures are ignored because the disconnect callback and deregistration must
            // run regardless.
            inStream.close();
            outStream.close();
            socket.close();
        }
        catch (Throwable e)
        {}
        // A null socket marks the client as stopped: stopClient returns at once, isSSL returns
        // false, and the SSL getters return null.
        socket = null;

        // Receives the same data object that clientAccepted returned. The fields are cleared only
        // afterwards, so the handler still sees them here; getData and getInetAddress return null
        // after this.
        handler.clientDisconnected(clientData, addr);
        clientData = null;
        addr = null; 

        // Now remove this thread from vector
        server.removeClientThread(this); 
    }

    /**
     * Write a message to the server trace if one is set, else to the log.
     */
    protected void logMsg(String msg)
    {
        if (trc != null)
            trc.traceNORMAL(msg);
        else if (log != null)
            log.println(msg);
    }

    /**
     * Stop this client. 
     */
    protected void stopClient()
    {
        // Nothing to do once run has shut the connection down or an earlier stopClient ran.
        if (socket == null)
            return;

        try
        {
            // Closing the socket makes a read blocked in handleClient fail. That ends
            // handleClient, so run completes the normal disconnect path.
            socket.close();
            inStream.close();
            outStream.close();
        }
        catch (Throwable t)
        {}

        socket = null; 
    }

    /**
     * Get the data object of the thread. This is the object
     * that was returned by the function clientAccepted of the
     * ClientHander class. The value is null until clientAccepted
     * was called. 
     *
     * @return data object or null
     */
    public Object getData()
    {
        return clientData;
    }

    /**
     * Get the network address of the client. 
     * 
     * @return Network address of the client.
     */
    public InetAddress getInetAddress()
    {
        return addr;
    }

    /**
     * Get the client handler callback which handles the connected client.
     *
     * @return Client handler that handles this client.
     */
    public ClientHandler getHandler()
    {
        return handler;
    }

    /**
     * Is SSL protocol used for this connection?
     *
     * @return true if SSL is running in this connection
     */
    public boolean isSSL()
    {
        return socket instanceof SSLSocket;
    } 

    /**
     * Get the SSL cipher suite used in this connection. If SSL is not used
     * this function returns null.
     *
     * @return The used SSL cipher suite or null
     */
    public String getCipherSuite() 
    {
        Socket s = socket;
        if (s instanceof SSLSocket)
        {
            SSLSocket   sslSocket = (SSLSocket)s; 
            return sslSocket.getSession().getCipherSuite();
        }

        return null; 
    }

    /**
     * Return an ordered array of Java X509 certificates of the client.
     * The subject of this certificate can be determined by calling 
     * getName() or toString() method on this certificate. This method
     * also returns the complete certificate chain used by the client.
     * The local certificate is located on the first position of this
     * array, the signing certificate of that certificate is located
     * on the second position of this array, and the next signing 
     * certificate is located on the third position, etc. The last 
     * position of the array contains the highest signing certificate,
     * for which no further signing certificate is available. This 
     * should also be the CA certificate. If this method is called for a
     * non-SSL connection it returns null.<br>
     * <br>
     * Note that in some cases not all certificates might be available at 
     * client side and/or are checked when establishing the SSL session.
     * This can be changed by passing a truststore to the SSL engine.<br>
     * <br>
     * Note that if a SSLPeerUnverifiedException occurred when the SSL 
     * connection was established null is returned.
     *
     * @return Java certificate of the client or null
     */
    public Certificate[] getPeerCertificates()
    {
        Socket s = socket;
        if (s instanceof SSLSocket)
        {
            SSLSocket   sslSocket = (SSLSocket)s; 
            SSLSession  sslSession = sslSocket.getSession(); 

            try 
            { 
                // With an unauthenticated peer JSSE throws SSLPeerUnverifiedException, which is
                // mapped to null.
                return sslSession.getPeerCertificates();
            }
            catch (SSLPeerUnverifiedException e)
            { 
                return null;  
            }
        }

        return null; 
    }
}
// EOF
