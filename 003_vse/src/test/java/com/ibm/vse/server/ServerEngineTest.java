/*
 * Runs a ServerEngine on the loopback interface with an echo handler and connects one client. It
 * checks lookup of connected clients by their generated name and stopping one by that name.
 */
package com.ibm.vse.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.jupiter.api.Test;

class ServerEngineTest {

    /** Echoes bytes until the connection ends. */
    static class Echo implements ClientHandler {
        public boolean canAcceptClient(InetAddress address) {
            return true;
        }

        public Object clientAccepted(InetAddress address) {
            return "data";
        }

        public void handleClient(Object obj, InetAddress address, InputStream in, OutputStream out) throws IOException {
            int b;
            // Each byte is written and flushed at once, so a single byte sent by the test comes
            // straight back.
            while ((b = in.read()) >= 0) {
                out.write(b);
                out.flush();
            }
        }

        public void clientDisconnected(Object obj, InetAddress address) {
        }
    }

    @Test
    void plainServerWithBindAddressNamesAndStopsClientsByName() throws Exception {
        StringWriter log = new StringWriter();
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // Port 0 lets the system pick a free port, which is read back from the listening socket.
        // The engine uses backlog 5, at most 5 clients, and a log that flushes on each line.
        ServerEngine engine = new ServerEngine(0, 5, loopback, new Echo(), 5, new PrintWriter(log, true));
        int port = engine.socket.getLocalPort();
        new Thread(engine).start();
        try (Socket s = new Socket(loopback, port)) {
            s.getOutputStream().write(42);
            assertEquals(42, s.getInputStream().read());

            ClientInfo client = engine.getClientList().get(0);
            // Names start with cli-, and lookup by name ignores case: the upper-cased name finds
            // the same object.
            assertTrue(client.getName().startsWith("cli-"), client.getName());
            assertSame(client, engine.getClient(client.getName().toUpperCase()));
            // An unknown name makes stopClient throw IOException rather than do nothing.
            assertThrows(IOException.class, () -> engine.stopClient("no-such-client"));

            engine.stopClient(client.getName());
            // Stopping the client closes its connection, so the next read sees end of stream.
            assertEquals(-1, s.getInputStream().read());
        } finally {
            // The finally block stops the engine even when an assertion fails, which frees the
            // port.
            engine.stop();
        }
        assertTrue(log.toString().contains("Listening socket created on address 127.0.0.1"), log.toString());
    }
}
