package com.ibm.vse.keyman.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.KeyUsage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.keyman.KeymanMainWindow;
import com.ibm.vse.keyman.x509.DHParams;
import com.ibm.vse.keyman.x509.ECKeyPair;
import com.ibm.vse.keyman.x509.Extensions;
import com.ibm.vse.keyman.x509.KeymanResource;
import com.ibm.vse.keyman.x509.RSAKeyPair;
import com.ibm.vse.keyman.x509.SSLPKCS12Token;
import com.ibm.vse.keyman.x509.X509RootCertificate;
import com.ibm.vse.keyman.x509.X509UserCertificate;

/**
 * The keyring rules the key manager's local jobs rest on, through its own classes: a root
 * certificate's extensions read back, the names the compare dialog finds by reflection, PEM and
 * PFX keyrings written and read back (JKS and the jobs themselves in KeymanMainWindowTest).
 */
class KeymanUtilsTest {

    private static X509RootCertificate root;

    @TempDir
    File dir;

    @BeforeAll
    static void makeRoot() {
        Extensions ca = new Extensions();
        ca.setBasicConstraintsCA(true);
        ca.setBasicConstraintsCritical(true);
        ca.setBasicConstraintsPathLen(0);
        ca.setKeyUsage(new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        root = new X509RootCertificate(new X500Principal("CN=Test Root,O=Test"), 1024,
                X509RootCertificate.SIGALGO_SHA256, KeymanUtils.getValidity("2040-1-1"), "rootCert1", ca);
    }

    @Test
    void rootCertificateIsSelfSignedCA() throws Exception {
        X509Certificate cert = root.getX509Certificate();
        assertTrue(KeymanUtils.isSelfSignedCertificate(cert.getEncoded()));
        assertTrue(KeymanUtils.isCARootCertificate(cert));
        Extensions read = KeymanUtils.getExtensions(cert);
        assertTrue(read.getBasicConstraintsCA());
        assertEquals(0, read.getBasicConstraintsPathLen());
        assertEquals(new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign), read.getKeyUsage());
        assertEquals("SHA256withRSA", root.getSigAlgName());
    }

    @Test
    void ecKeyGivesItsPemFormAndTheNamesTheCompareDialogCalls() throws Exception {
        ECKeyPair ec = new ECKeyPair("secp256r1", "ecKey1");
        assertTrue(ec.getBase64Form().startsWith("-----BEGIN PRIVATE KEY-----"));
        // the compare dialog finds these two by name
        assertNotNull(ec.getClass().getMethod("getECPrivateKeyString").invoke(ec));
        assertNotNull(ec.getClass().getMethod("getECPublicKeyString").invoke(ec));
    }

    @Test
    void pemKeyringWrittenAndReadBack() throws Exception {
        KeymanMainWindow window = new KeymanMainWindow();
        X509UserCertificate user = new X509UserCertificate(new X500Principal("CN=client,O=Test"), 1024, root,
                KeymanUtils.getValidity("2039-6-30"), "userCert1", new Extensions());
        RSAKeyPair rsa = new RSAKeyPair(1024, "vseKey1");
        ECKeyPair ec = new ECKeyPair("secp256r1", "ecKey1");
        Vector<KeymanResource> items = new Vector<KeymanResource>(List.of(root, user, rsa, ec));
        String file = new File(dir, "ring.pem").getPath();

        assertEquals(4, KeymanUtils.writePEMFile(items, file, window, false));
        Vector<KeymanResource> read = KeymanUtils.readPEMFile(file, window);

        assertEquals(4, read.size());
        assertTrue(read.get(0) instanceof X509RootCertificate);
        assertEquals(root.getPrivateKey(), read.get(0).getPrivateKey());
        assertTrue(read.get(1) instanceof X509UserCertificate);
        assertEquals(user.getX509Certificate(), read.get(1).getX509Certificate());
        assertEquals(user.getPrivateKey(), read.get(1).getPrivateKey());
        assertEquals(rsa.getPrivateKey(), read.get(2).getPrivateKey());
        assertTrue(read.get(3) instanceof ECKeyPair);
        assertEquals(ec.getPublicKey(), read.get(3).getPublicKey());
        assertEquals(List.of("rootCert1", "userCert1", "rsakey1", "ecKey1"),
                List.of(read.get(0).getLabel(), read.get(1).getLabel(), read.get(2).getLabel(), read.get(3).getLabel()));
    }

    @Test
    void pfxKeyringWrittenAndReadBack() throws Exception {
        X509UserCertificate user = new X509UserCertificate(new X500Principal("CN=client,O=Test"), 1024, root,
                KeymanUtils.getValidity("2039-6-30"), "client", new Extensions());
        X509UserCertificate trusted = new X509UserCertificate(root.getX509Certificate().getEncoded(), "trusted");
        File file = new File(dir, "ring.pfx");

        DHParams dh = new DHParams(512, "dhparms1"); // not written: a PFX holds keys and certificates
        assertEquals(3, KeymanUtils.writePFXFile(new Vector<KeymanResource>(List.of(root, user, trusted, dh)), file.getPath(), "secret"));
        SSLPKCS12Token token = new SSLPKCS12Token();
        token.open(Files.readAllBytes(file.toPath()), "secret");

        KeymanResource[] ring = token.getKeyRing();
        assertEquals(2, ring.length);
        assertTrue(ring[0] instanceof X509RootCertificate || ring[1] instanceof X509RootCertificate);
        for (KeymanResource r : ring) {
            assertTrue(r.hasPrivateKey());
            if (r instanceof X509UserCertificate) {
                assertEquals(user.getPrivateKey(), r.getPrivateKey());
            }
        }
    }

    @Test
    void pemFileWithPkcs1RsaKeyIsRead() throws Exception {
        RSAKeyPair rsa = new RSAKeyPair(1024, "vseKey1");
        File file = new File(dir, "openssl.pem");
        try (java.io.Writer out = new java.io.FileWriter(file);
                org.bouncycastle.openssl.jcajce.JcaPEMWriter pem = new org.bouncycastle.openssl.jcajce.JcaPEMWriter(out)) {
            pem.writeObject(rsa.getPrivateKey()); // "RSA PRIVATE KEY" (PKCS#1), as openssl writes it
        }
        Vector<KeymanResource> read = KeymanUtils.readPEMFile(file.getPath(), new KeymanMainWindow());
        assertEquals(1, read.size());
        assertEquals(rsa.getPrivateKey(), read.get(0).getPrivateKey());
    }

    @Test
    void rootWithPathLengthZeroSignsNoCARequest() throws Exception {
        com.ibm.vse.keyman.x509.CertificationRequest request = new com.ibm.vse.keyman.x509.CertificationRequest(
                new X500Principal("CN=Sub CA,O=Test"), X509RootCertificate.SIGALGO_SHA256, 1024, "certreq1");
        Extensions ca = new Extensions();
        ca.setBasicConstraintsCA(true);
        ca.setBasicConstraintsPathLen(0);
        org.junit.jupiter.api.Assertions.assertThrows(java.security.cert.CertificateException.class,
                () -> com.ibm.vse.keyman.x509.PKI.signCSR(request.getPKCS10CertificationRequest(), X509RootCertificate.SIGALGO_SHA256,
                        java.math.BigInteger.TEN, root, KeymanUtils.getValidity("2039-6-30"), ca));
    }
}
