/*
 * Starts the redirector server, usually as a separate process through ServerProcess or
 * startServer, and drives it with RedirectorClient. The client opens a file with a handler class
 * and options, then sends record requests that answer with a return code, data and RBA; commands
 * are also typed on the server console. Return codes are checked exactly as the server gives them.
 * One test checks record locking on a VSAMFileInfo directly, with no server. Each test works in
 * its own temporary folder, and stopServer runs after each one.
 */
package com.ibm.vse.redirector;

import static com.ibm.vse.redirector.RedirectorClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VSAMRedirectorServerTest {

    /**
     * Handler class used in open requests. As these tests use it, it serves a text file with one
     * line per record.
     */
    static final String CRLF = "com.ibm.vse.crlffilehandler.CrlfFileHandler";

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        // Tests that start a server with startServer do not stop it themselves and rely on this
        // call.
        stopServer();
    }

    static String text(byte[] b) {
        // trim removes the blank or zero-byte padding that fills a record to its fixed length, so
        // only the line text is compared.
        return new String(b, EBCDIC).trim();
    }

    /** An ESDS read and appended as a text file; the console while a host is connected. */
    @Test
    void textFileThroughTheStartedServerAndItsConsole() throws Exception {
        Files.write(dir.resolve("data.txt"), Arrays.asList("line one", "line two"));
        Files.write(dir.resolve("crlf.ini"), Arrays.asList("FILENAME=data.txt;"));
        try (ServerProcess server = new ServerProcess(dir); RedirectorClient c = new RedirectorClient(server.port)) {
            // INIFILE, and the FILENAME inside it, are relative names found in dir, the folder
            // given to ServerProcess. 20 is the fixed record length, and each returned record has
            // that length.
            assertEquals(0, c.open(CRLF, "INIFILE=crlf.ini", ESDS, 0, 0, 20, WRITE));
            Reply r = c.request(GET, SEQ, null, null);
            assertEquals(0, r.rc);
            assertEquals("line one", text(r.data));
            assertEquals(20, r.data.length);
            r = c.request(GET, SEQ, null, null);
            assertEquals("line two", text(r.data));
            // The RBA is the byte offset of the record in the file. The eight bytes of "line one"
            // plus a one-byte line end put the second line at 9.
            assertEquals(9, r.rba);
            // A third read finds no more lines and answers 34 rather than failing.
            assertEquals(34, c.request(GET, SEQ, null, null).rc);
            // The inserted record is appended as a new last line.
            assertEquals(0, c.request(INSERT, SEQ, null, ebcdic("line three", 20)).rc);
            // point at the second line by its RBA and read on from there
            assertEquals(0, c.request(POINT, ADR | DIR, new byte[] { 0, 0, 0, 9 }, null).rc);
            // The POINT bytes 0,0,0,9 read big-endian as RBA 9, so reading resumes at the second
            // line and then reaches the line just appended.
            assertEquals("line two", text(c.request(GET, SEQ, null, null).data));
            assertEquals("line three", text(c.request(GET, SEQ, null, null).data));

            server.console.println("status");
            String out = server.waitFor("1 clients connected.");
            assertTrue(out.contains("Handler:          " + CRLF), out);
            assertTrue(out.contains("Options:          INIFILE=crlf.ini"), out);
            // quit is refused while a client is connected. The server only answers, and it also
            // only answers an unknown command.
            server.console.println("quit");
            server.waitFor("There is still 1 client connected.");
            server.console.println("frobnicate");
            server.waitFor("Unknown command: frobnicate");

            // The file is closed and the socket dropped before quitting. The pause gives the
            // server time to notice the disconnect; otherwise quit could still find one client.
            assertEquals(0, c.closeFile());
            c.close();
            Thread.sleep(300);
            server.console.println("quit");
            assertTrue(server.process.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, server.process.exitValue());
            server.waitFor("VSAMRedirectorServer stopping...");
        }
        // After the server stops, the file holds the two original lines and the appended one. trim
        // drops any padding written with it.
        List<String> lines = Files.readAllLines(dir.resolve("data.txt"));
        assertEquals(3, lines.size());
        assertEquals("line three", lines.get(2).trim());
    }

    /** stop takes the numbers (from 1) of the last status list; stop all ends every connection. */
    @Test
    void consoleStopsConnections() throws Exception {
        // Both clients open an HtmlHandler KSDS with a four-byte key at 0 and 114-byte records,
        // and neither writes a record.
        try (ServerProcess server = new ServerProcess(dir); RedirectorClient first = new RedirectorClient(server.port)) {
            // a client thread lists itself when it starts, so the second connects once the first is served
            assertEquals(0, first.open("com.ibm.vse.htmlhandler.HtmlHandler", "", KSDS, 0, 4, 114, WRITE));
            RedirectorClient second = new RedirectorClient(server.port);
            assertEquals(0, second.open("com.ibm.vse.htmlhandler.HtmlHandler", "", KSDS, 0, 4, 114, WRITE));
            server.console.println("status");
            server.waitFor("2 clients connected.");
            // The first client connected first, so it is number 1 in the status just printed. Its
            // socket closes and its next request throws, while the second client is still served.
            server.console.println("stop 1");
            server.waitFor("Done.");
            assertThrows(IOException.class, () -> first.request(GET, SEQ, null, null));
            assertEquals(0, second.request(GET, SEQ, null, null).rc);
            // Only two connections were listed, so number 3 matches none.
            server.console.println("stop 3");
            server.waitFor("Connection not found.");
            // The first connection is already gone, so stop all reports one.
            server.console.println("stop all");
            server.waitFor("1 connection has been stopped.");
            assertThrows(IOException.class, () -> second.request(GET, SEQ, null, null));
            // second is outside the try-with-resources, so it is closed here.
            second.close();
        }
    }

    @Test
    void aHandlerThatCannotBeLoadedAnswers50() throws Exception {
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            assertEquals(50, c.open("com.example.NoSuchHandler", "", ESDS, 0, 0, 80, WRITE));
        }
    }

    @Test
    void anOpenAfterAFailedOneIsServed() throws Exception {
        Files.write(dir.resolve("data.txt"), Arrays.asList("line one"));
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            // The failed open leaves the connection usable. A second open on it, naming the file
            // directly with an absolute FILENAME, succeeds.
            assertEquals(50, c.open("com.example.NoSuchHandler", "", ESDS, 0, 0, 80, WRITE));
            assertEquals(0, c.open(CRLF, "FILENAME=" + dir.resolve("data.txt"), ESDS, 0, 0, 20, WRITE));
            assertEquals("line one", text(c.request(GET, SEQ, null, null).data));
        }
    }

    /** A record held for update by one string is refused to another until that string releases it. */
    @Test
    void aLockedRecordIsRefusedToAnotherString() {
        VSAMFileInfo f = new VSAMFileInfo("CUST", "CUST", "CAT", "CAT", (byte) KSDS, (byte) 0,
                new VSAMKeyInfo(0, 4, false, true), null, new ArrayList(), 20, WRITE, "JOB", "PGM", null);
        // lockRecord takes a key and the number of the string that holds it. It returns false
        // while another string holds that key.
        assertTrue(f.lockRecord(ebcdic("0001", 4), 1));
        assertFalse(f.lockRecord(ebcdic("0001", 4), 2));
        // This releases what string 1 holds, so string 2 can take the key.
        f.unlockRecord(1);
        assertTrue(f.lockRecord(ebcdic("0001", 4), 2));
    }

    /** The text file handler serves an ESDS only, appends only, and needs its file to read. */
    @Test
    void textFileHandlerRefusesWhatATextFileCannotDo() throws Exception {
        Files.write(dir.resolve("data.txt"), Arrays.asList("line one"));
        String file = "FILENAME=" + dir.resolve("data.txt");
        // One server serves the three connections in turn.
        int port = startServer(dir);
        try (RedirectorClient c = new RedirectorClient(port)) {
            assertEquals(0, c.open(CRLF, file, ESDS, 0, 0, 20, WRITE));
            // Rewriting and erasing are both refused with 72, as a text file is only appended to.
            assertEquals(72, c.request(UPDATE, SEQ, null, ebcdic("x", 20)).rc);
            assertEquals(72, c.request(ERASE, SEQ, null, null).rc);
            // only addressed access can position
            assertEquals(32, c.request(GET, KEY | DIR, ebcdic("k", 4), null).rc);
            assertEquals(0, c.closeFile());
        }
        try (RedirectorClient c = new RedirectorClient(port)) {
            // Opening as a KSDS is accepted; the refusal, 64, comes with the first read.
            assertEquals(0, c.open(CRLF, file, KSDS, 0, 4, 20, WRITE));
            assertEquals(64, c.request(GET, SEQ, null, null).rc);
            assertEquals(0, c.closeFile());
        }
        try (RedirectorClient c = new RedirectorClient(port)) {
            // A missing file is not reported at open either, only on the read.
            assertEquals(0, c.open(CRLF, "FILENAME=" + dir.resolve("missing.txt"), ESDS, 0, 0, 20, 0));
            assertEquals(64, c.request(GET, SEQ, null, null).rc);
        }
    }
}
