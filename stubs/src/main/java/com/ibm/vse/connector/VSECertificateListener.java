/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * Asked during an SSL logon about the server certificate.
 */
package com.ibm.vse.connector;

import java.io.IOException;
import java.util.Properties;

import javax.resource.ResourceException;

public interface VSECertificateListener extends java.util.EventListener {

    void confirmCertificate(VSECertificateEvent event) throws ResourceException, IOException;

    void setServerCertificate(VSECertificateEvent event);

    void setSSLSessionProperties(Properties properties);
}
