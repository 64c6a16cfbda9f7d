package com.ibm.vse.cial;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The private-key upload to the host program CIALSRVR (KEY-20 PRVK): the far end is played by
 * a listener on 127.0.0.1 that answers the CIALRequest frames.
 */
class CIALClientTest {

    @Test
    void keyBlobReachesTheHostProgramInItsProtocolVersion() throws Exception {
        RSAPrivateCrtKey key;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();

        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CialsrvrPlayer host = new CialsrvrPlayer(server);
            host.start();

            CIALClient client = new CIALClient(InetAddress.getLoopbackAddress(), server.getLocalPort());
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
            host.join(5000);

            assertEquals(List.of("VERSION", "NEEDPP", "SENDKEY", "QUIT"), host.commands);
            assertArrayEquals(blob.toByteArray(), host.key);
            // big-endian blob of version 1: the modulus follows the 20-byte header
            byte[] modulus = new byte[128];
            System.arraycopy(host.key, 20, modulus, 0, 128);
            assertEquals(key.getModulus(), new BigInteger(1, modulus));
        }
    }
}
