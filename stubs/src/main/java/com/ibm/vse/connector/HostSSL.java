/*
 * Stand-in for the host client library (com.ibm.vse.connector), which can't be had here.
 * The SSL part of a logon: the host presents the certificate <host>/ssl/server.cer; it is verified
 * when the keyring named by the SSL properties (KEYRINGFILE, KEYRINGPWD; a PKCS12 or JKS key store)
 * holds it. Each certificate listener of the spec is told the certificate, asked to confirm it
 * (CertificateRejectedException ends the logon, StoreCertificateException adds the certificate to
 * the keyring and goes on) and given the session properties: those of <host>/ssl/ssl.properties
 * (cipher.suite, ssl.protocol, client.auth, session.timeout, ...), the key length of the
 * certificate and the address logged on to.
 */
package com.ibm.vse.connector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Properties;

import javax.resource.ResourceException;

final class HostSSL {

    private HostSSL() {
    }

    private static KeyStore keyring(String file, char[] password) throws ResourceException {
        try {
            if (file != null && new File(file).isFile()) return KeyStore.getInstance(new File(file), password);
            KeyStore ring = KeyStore.getInstance("PKCS12");
            ring.load(null, password);
            return ring;
        } catch (IOException | GeneralSecurityException e) {
            throw new NotConnectedException("keyring " + file + " can't be read: " + e.getMessage());
        }
    }

    static void handshake(HostStore host, VSEConnectionSpec spec) throws ResourceException {
        File cer = host.file("ssl", "server.cer");
        if (!cer.isFile()) throw new NotConnectedException("host " + host.name + " offers no SSL (no " + cer + ")");
        X509Certificate certificate;
        try (InputStream in = new FileInputStream(cer)) {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | GeneralSecurityException e) {
            throw new NotConnectedException("certificate of host " + host.name + ": " + e.getMessage());
        }
        Properties ssl = spec.getSSLProperties() == null ? new Properties() : spec.getSSLProperties();
        String ringFile = ssl.getProperty("KEYRINGFILE");
        char[] password = ssl.getProperty("KEYRINGPWD", "").toCharArray();
        KeyStore ring = keyring(ringFile, password);
        boolean verified;
        try {
            verified = ring.getCertificateAlias(certificate) != null;
        } catch (GeneralSecurityException e) {
            verified = false;
        }

        Properties session;
        try {
            session = host.properties("ssl", "ssl.properties");
        } catch (IOException e) {
            throw new NotConnectedException("host " + host.name + ": " + e.getMessage());
        }
        if (session.getProperty("client.auth") == null) session.setProperty("client.auth", "false");
        if (certificate.getPublicKey() instanceof RSAPublicKey) {
            session.setProperty("rsa.keylen", Integer.toString(((RSAPublicKey) certificate.getPublicKey()).getModulus().bitLength()));
        }
        session.setProperty("socket.addr", host.name + ":" + portOf(spec));

        VSECertificateEvent event = new VSECertificateEvent(spec, certificate, verified);
        for (Object o : spec.getCertificateListeners()) {
            VSECertificateListener listener = (VSECertificateListener) o;
            listener.setServerCertificate(event);
            try {
                listener.confirmCertificate(event);
            } catch (StoreCertificateException e) {
                store(ring, ringFile, password, certificate, host.name);
            } catch (IOException e) {
                throw new NotConnectedException(e.getMessage());
            }
            listener.setSSLSessionProperties(session);
        }
    }

    private static int portOf(VSEConnectionSpec spec) {
        try {
            return spec.getPort();
        } catch (ResourceException | IOException e) {
            return VSEConnectionSpec.DEFAULT_PORT;
        }
    }

    private static void store(KeyStore ring, String file, char[] password, X509Certificate certificate, String host)
            throws ResourceException {
        if (file == null) throw new CreateFailedException("no keyring file (KEYRINGFILE) to store the certificate in");
        try {
            ring.setCertificateEntry(host.toLowerCase() + "-" + certificate.getSerialNumber().toString(16), certificate);
            try (OutputStream out = new FileOutputStream(file)) {
                ring.store(out, password);
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new CreateFailedException("certificate not stored in " + file + ": " + e.getMessage());
        }
    }
}
