package com.ibm.vse.server;

import java.net.InetAddress;
import java.security.cert.Certificate;

/**
 * Information about client connection.
 *
 */
public interface ClientInfo
{
    /**
     * Get the name of the connection, e.g. "cli-1".
     *
     * @return Name of the connection
     */
    String getName();

    /** 
     * Get the Data Object associated with the connection. This is the
     * data object that was returned on call to clientAccepted() method
     * of the ClientHandler interface. 
     *
     * @return Data object associated with the connection
     */
    Object getData();

    /**
     * Get the Internet Address of the connected client.
     *
     * @return Network address of the client 
     */
    InetAddress getInetAddress();

    /**
     * Get the client handler callback which handles the connected client.
     *
     * @return Client handler that handles this client.
     */
    ClientHandler getHandler();

    /**
     * Is SSL protocol used for this connection?
     *
     * @return true if SSL is running in this connection
     */
    boolean isSSL();

    /**
     * Get the SSL cipher suite used in this connection. If SSL is 
     * not used or a handshake has not yet been completed this method
     * return null.
     *
     * @return The used SSL cipher suite or null
     */
    String getCipherSuite();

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
     * should also be the CA certificate.<br> 
     * <br>
     * If this method is called for a non-SSL connection or if the 
     * handshake was not yet completed it returns null.<br>
     * <br>
     * Note that in some cases not all certificates might be available at 
     * client side and/or are checked when establishing the SSL session.
     * This can be changed by passing a truststore to the SSL engine.<br>
     * <br>
     * Note that if the peer could not be verified when the SSL 
     * connection was established this method returns null.
     *
     * @return Java certificate of the client or null
     */
    Certificate[] getPeerCertificates();
}
// EOF
