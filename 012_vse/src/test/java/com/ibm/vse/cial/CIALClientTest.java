package com.ibm.vse.cial;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.ArrayList;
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

        List<String> commands = new ArrayList<String>();
        byte[][] received = new byte[1][];
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread host = new Thread(() -> {
                try (Socket s = server.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    while (true) {
                        CIALRequest request = new CIALRequest();
                        request.receive(in);
                        commands.add(request.getCommand());
                        if (request.getCommand().equals("QUIT")) {
                            return;
                        }
                        String answer = request.getCommand().equals("VERSION") ? "1"
                                : request.getCommand().equals("NEEDPP") ? "N" : "";
                        if (request.getCommand().equals("SENDKEY")) {
                            received[0] = request.getData();
                        }
                        new CIALRequest(request.getCommand(), 0, answer, "*END").send(out);
                    }
                } catch (Exception e) {
                    commands.add("failed: " + e);
                }
            });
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

            assertEquals(List.of("VERSION", "NEEDPP", "SENDKEY", "QUIT"), commands);
            assertArrayEquals(blob.toByteArray(), received[0]);
            // big-endian blob of version 1: the modulus follows the 20-byte header
            byte[] modulus = new byte[128];
            System.arraycopy(received[0], 20, modulus, 0, 128);
            assertEquals(key.getModulus(), new BigInteger(1, modulus));
        }
    }
}
