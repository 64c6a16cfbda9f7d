package com.ibm.vse.cial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSELibraryMember;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.keyman.utils.KeymanUtils;

/**
 * The private-key upload to the host program CIALSRVR (KEY-20 PRVK): a CIALSRVR job on a host
 * store in a temporary folder starts the host stand-in's far end, which stores the key it gets
 * as the PRVK member the job names.
 */
class CIALClientTest {

    @TempDir
    File dir;

    @Test
    void keyBlobReachesTheHostProgramInItsProtocolVersion() throws Exception {
        RSAPrivateCrtKey key;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();

        new File(dir, "localhost/libr/CRYPTO/KEYRING").mkdirs();
        Files.write(new File(dir, "localhost/users.properties").toPath(), "SYSA=SYSA\n".getBytes());
        System.setProperty("vse.standin.root", dir.getPath());
        VSESystem system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SYSA"));
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        new CIALSRVRJob("A", "00", "PRD2.TCPIPC", "CRYPTO.KEYRING", "KEY1", port).sendToVSE(system);

        CIALClient client = new CIALClient(InetAddress.getByName("localhost"), port);
        int version = client.getProtocolVersion();
        assertEquals(1, version);
        assertFalse(client.needPasswordPhrase());

        RSAKeyBlob blob = new RSAKeyBlob(1024);
        blob.setProtocolVersion(version);
        blob.setModulus(key.getModulus());
        blob.setPrime1(key.getPrimeP());
        blob.setPrime2(key.getPrimeQ());
        blob.setExponent1(key.getPrimeExponentP());
        blob.setExponent2(key.getPrimeExponentQ());
        blob.setCoefficient(key.getCrtCoefficient());
        blob.setPrivateExponent(key.getPrivateExponent());
        assertTrue(client.sendKey(blob));
        client.disconnect();

        String stored = KeymanUtils.getPRVKContents(system, new VSELibraryMember(system, "CRYPTO", "KEYRING", "KEY1", "PRVK"));
        RSAPrivateCrtKey read = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(stored)));
        assertEquals(key.getModulus(), read.getModulus());
        assertEquals(key.getPrivateExponent(), read.getPrivateExponent());
    }
}
