package com.ibm.vse.script.server;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Properties;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.CertificateRejectedException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEManagedConnectionFactory;

/**
 * An SSL logon through the pool: the host (a store in a temporary folder) shows its certificate,
 * and the pool's certificate listener lets only a certificate of the keyring pass.
 */
class PooledConnectionManagerSSLTest {

    @TempDir
    Path root;

    private PooledConnectionManager pool;
    private X509Certificate certificate;

    @BeforeEach
    void host() throws Exception {
        Path host = root.resolve("localhost");
        Files.createDirectories(host.resolve("ssl"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost, O=Example, OU=Host");
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(42), new Date(), new Date(System.currentTimeMillis() + 86400000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        Files.write(host.resolve("ssl/server.cer"), certificate.getEncoded());
        System.setProperty("vse.standin.root", root.toString());
        pool = new PooledConnectionManager(null);
    }

    @AfterEach
    void stop() {
        pool.stop();
        System.clearProperty("vse.standin.root");
    }

    private Object allocate() throws Exception {
        Properties ssl = new Properties();
        ssl.setProperty("KEYRINGFILE", root.resolve("keyring.p12").toString());
        ssl.setProperty("KEYRINGPWD", "ringpw");
        VSEConnectionSpec spec = new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET");
        spec.setSSL(true);
        spec.setSSLProperties(ssl);
        return pool.allocateConnection(new VSEManagedConnectionFactory(), spec);
    }

    @Test
    void onlyACertificateOfTheKeyringPasses() throws Exception {
        assertThrows(CertificateRejectedException.class, this::allocate);

        KeyStore ring = KeyStore.getInstance("PKCS12");
        ring.load(null, null);
        ring.setCertificateEntry("host", certificate);
        try (OutputStream out = new FileOutputStream(root.resolve("keyring.p12").toFile())) {
            ring.store(out, "ringpw".toCharArray());
        }
        assertNotNull(allocate());
    }
}
