/*
 * Starts VirtualTapeServer from a written properties file and drives it as a host would, over
 * plain TCP or TLS, through TapeClient requests: mount, put to write, get to read, and unmount.
 * Tests cover write and read back, PTF input, refusals by base directory and read-only pattern,
 * TLS with a generated keyring, DefaultAction and TSMAction commands run around open and close,
 * and the status console. Each test starts its own server, and the after-each method stops it and
 * clears the TLS system properties.
 */
package com.ibm.vse.vtape;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the host side of the tape server: a TCP client that sends the 305-byte requests and reads
 * the 16-byte responses.
 */
class VirtualTapeServerTest {

    static final Charset EBCDIC = Charset.forName("Cp1047");
    /**
     * The unit address sent in every request header; it appears as 181 in the action logs and the
     * status listing.
     */
    static final int CUU = 0x181;
    /** The sample shipped with the tape server (tests run in the repository root). */
    static final String FORMATS = "003_vse/work/TapeImageFormats.properties";

    @TempDir
    Path dir;

    VirtualTapeServer server;

    @BeforeEach
    void formats() throws IOException {
        // Each test points the factory at the shipped formats sample before any tape is opened.
        TapeImageFactory.getDefaultFactory(FORMATS);
    }

    @AfterEach
    void stop() {
        // A test that fails before startServer leaves server null.
        if (server != null) {
            server.stop();
        }
        // These properties are JVM-wide, so they are cleared in case a test left them set, keeping
        // them out of the next test.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        System.clearProperty("javax.net.ssl.keyStore");
        System.clearProperty("javax.net.ssl.keyStorePassword");
        System.clearProperty("javax.net.ssl.keyStoreType");
    }

    int startServer(String... settings) throws IOException {
        int port;
        // Opening and closing a socket on port 0 yields a free port number for the server's
        // listenport.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("listenport", String.valueOf(port));
        p.setProperty("bindaddr", "127.0.0.1");
        p.setProperty("messages", "on");
        p.setProperty("tapeimageformats", FORMATS);
        // Settings come as key and value pairs that override the defaults above; an odd count
        // would index past the end of the array.
        for (int i = 0; i < settings.length; i += 2) {
            p.setProperty(settings[i], settings[i + 1]);
        }
        Path props = dir.resolve("VirtualTapeServer.properties");
        try (FileOutputStream out = new FileOutputStream(props.toFile())) {
            p.store(out, null);
        }
        // The constructor takes a file path, so the properties are stored to a file in the
        // temporary directory first.
        server = new VirtualTapeServer(props.toString());
        server.start();
        return port;
    }

    /** One host connection; each call sends a request and returns {rc, reason}. */
    static class TapeClient {
        final Socket socket;
        final DataOutputStream out;
        final DataInputStream in;
        byte[] data;

        /**
         * DataOutputStream writes big-endian. Each request is a 4-byte header plus a 301-byte
         * body, 305 bytes in all, and each response is 16 bytes.
         */
        TapeClient(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
            in = new DataInputStream(socket.getInputStream());
        }

        int[] mount(int access, String name) throws IOException {
            // The name field is 300 bytes filled with 0x40 and overwritten from the start with the
            // Cp1047 name; with the access byte it makes up the 301-byte body.
            byte[] field = new byte[300];
            Arrays.fill(field, (byte) 0x40);
            byte[] n = name.getBytes(EBCDIC);
            System.arraycopy(n, 0, field, 0, n.length);
            // Type 1 mounts. Access 1 is used below for reading and 2 for new tapes, which the
            // action logs report as SCRATCH.
            header(1);
            out.writeByte(access);
            out.write(field);
            return response();
        }

        int[] unmount() throws IOException {
            // Type 2 unmounts and sends only a zero body.
            header(2);
            out.write(new byte[301]);
            return response();
        }

        int[] put(byte[] buffer) throws IOException {
            header(4);
            // Type 4 writes. The data length, two zero ints and 289 padding bytes fill the
            // 301-byte body, and the data bytes follow it.
            out.writeInt(buffer.length);
            out.writeInt(0);
            out.writeInt(0);
            out.write(new byte[289]);
            out.write(buffer);
            return response();
        }

        /**
         * Type 3 reads up to size bytes from the given file and record number. After return code
         * 0, the third response int is the number of data bytes that follow the response, and they
         * are kept in data.
         */
        int[] get(int size, int fileNo, int recNo) throws IOException {
            header(3);
            out.writeInt(size);
            out.writeInt(fileNo);
            out.writeInt(recNo);
            out.write(new byte[289]);
            int[] rc = response();
            if (rc[0] == 0) {
                data = new byte[rc[2]];
                in.readFully(data);
            }
            return rc;
        }

        void header(int type) throws IOException {
            // Byte 0 is the request type, byte 1 is zero, and bytes 2 and 3 carry the CUU.
            out.writeByte(type);
            out.writeByte(0);
            out.writeShort(CUU);
        }

        int[] response() throws IOException {
            out.flush();
            // The first byte is read and three more skipped, then three ints: 4 + 3 × 4 = 16
            // bytes, holding return code, reason code and data length.
            in.readByte();
            in.skipBytes(3);
            return new int[] {in.readInt(), in.readInt(), in.readInt()};
        }
    }

    /**
     * Encodes records into one DataBuffer of up to 1024 bytes in the form put sends; a null entry
     * adds a tape mark instead of a record.
     */
    static byte[] buffer(String... records) throws Exception {
        DataBuffer b = new DataBuffer(1024);
        // Record numbers count every entry from 0, tape marks included, and all entries are in
        // file 0.
        int recNo = 0;
        for (String r : records) {
            if (r == null) {
                b.addTapeMark(0, recNo++);
            } else {
                // The string length equals the byte count because Cp1047 uses one byte per
                // character.
                b.addRecord(r.getBytes(EBCDIC), 0, r.length(), 0, recNo++);
            }
        }
        return b.finishBuffer(true);
    }

    /** Writes two records and a tape mark to a scratch tape and reads them back. */
    void writeAndReadBack(TapeClient c, String tape) throws Exception {
        // Only return code and reason code are compared, and {0, 0} means success throughout.
        assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(c.mount(2, tape), 2));
        assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(c.put(buffer("RECORD ONE", "RECORD TWO", null)), 2));
        assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(c.unmount(), 2));

        assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(c.mount(1, tape), 2));
        // Reads from file 0, record 0 with a 4096-byte limit, which is enough for both records.
        assertEquals(0, c.get(4096, 0, 0)[0]);
        DataBuffer read = new DataBuffer(c.data);
        assertEquals("RECORD ONE", new String(read.getRecord(), EBCDIC));
        assertEquals("RECORD TWO", new String(read.getRecord(), EBCDIC));
        // A tape mark comes back as a null record, and reading past the last entry is expected to
        // throw EndOfVolumeException.
        assertNull(read.getRecord());
        assertThrows(EndOfVolumeException.class, read::getRecord);
        assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(c.unmount(), 2));
    }

    @Test
    void mountWriteReadUnmount() throws Exception {
        int port = startServer();
        String tape = dir.resolve("tape1.aws").toString();
        try (Socket s = new Socket("127.0.0.1", port)) {
            writeAndReadBack(new TapeClient(s), tape);
        }
        // The write must leave a non-empty image file on disk.
        assertTrue(Files.size(Paths.get(tape)) > 0);
    }

    @Test
    void readsPtfTapeByFileFromTheFirstFile() throws Exception {
        // Two 80-byte cards. The five null records expected below show the file is served with
        // five tape marks ahead of its data.
        byte[] ptf = new byte[2 * 80];
        Arrays.fill(ptf, (byte) 0xC1);
        Path tape = Files.write(dir.resolve("A.PTF"), ptf);
        int port = startServer();
        try (Socket s = new Socket("127.0.0.1", port)) {
            TapeClient c = new TapeClient(s);
            assertEquals(0, c.mount(1, tape.toString())[0]);
            // Unlike the plain read in writeAndReadBack, this uses record number -1 with file 0,
            // and the buffer still starts at the first tape mark.
            assertEquals(0, c.get(4096, 0, -1)[0]);
            DataBuffer read = new DataBuffer(c.data);
            for (int i = 0; i < 5; i++) {
                assertNull(read.getRecord());
            }
            assertArrayEquals(ptf, read.getRecord());
        }
    }

    @Test
    void refusesUndefinedCuuReadOnlyPatternAndFilesOutsideBaseDirectory() throws Exception {
        // The base directory holds keep.aws, which the read-only pattern *KEEP* matches because
        // case sensitivity is off.
        Path base = Files.createDirectory(dir.resolve("tapes"));
        Files.write(base.resolve("keep.aws"), new byte[0]);
        int port = startServer("tapebasedirectory", base.toString(),
                "readonlypatterns", "*KEEP*", "readonlypatternscasesensitive", "off");
        try (Socket s = new Socket("127.0.0.1", port)) {
            TapeClient c = new TapeClient(s);
            // A read on a CUU with nothing mounted fails with return code 200 and reason 204.
            assertArrayEquals(new int[] {200, 204}, Arrays.copyOf(c.get(4096, 0, 0), 2));
            // A path outside tapebasedirectory is refused with 200 and reason 403.
            assertArrayEquals(new int[] {200, 403}, Arrays.copyOf(c.mount(2, dir.resolve("out.aws").toString()), 2));
            // Access 3 on a file that matches a read-only pattern gets the same refusal.
            assertArrayEquals(new int[] {200, 403}, Arrays.copyOf(c.mount(3, base.resolve("keep.aws").toString()), 2));
            // A new file inside the base directory mounts for writing.
            assertArrayEquals(new int[] {0, 0}, Arrays.copyOf(c.mount(2, base.resolve("new.aws").toString()), 2));
        }
    }

    @Test
    void tlsConnectionWithKeyring() throws Exception {
        Path keyring = dir.resolve("keyring.pfx");
        // keytool makes a self-signed 2048-bit RSA key pair in a PKCS12 keyring, valid for 2 days,
        // with one password for store and key. The server loads it through keyringfile and
        // keyringpwd.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "vtape", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keyring.toString(),
                "-storepass", "secret", "-keypass", "secret").inheritIO().start();
        // keytool must exit 0 before the server is started with the keyring.
        assertEquals(0, p.waitFor());
        int port = startServer("sslversion", "TLS", "keyringfile", keyring.toString(), "keyringpwd", "secret");

        // The client trusts the same keyring, so the server's self-signed certificate passes
        // verification.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyring.toFile())) {
            ks.load(in, "secret".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        try (Socket s = ctx.getSocketFactory().createSocket("127.0.0.1", port)) {
            // The same write and read sequence as the plain test now runs over TLS.
            writeAndReadBack(new TapeClient(s), dir.resolve("tls.aws").toString());
        }
    }

    @Test
    void defaultActionRunsCommandsBeforeOpenAndAfterClose() throws Exception {
        Path log = dir.resolve("action.log");
        Path script = dir.resolve("action.sh");
        // The script appends its arguments as one line to the log, so the log records each command
        // the action ran.
        Files.write(script, Arrays.asList("echo \"$@\" >> " + log));
        // actionparam gives the open and close commands after their open: and close: labels. As
        // the expected lines show, each command gets the tape name, the mode, the CUU and the
        // client address appended.
        int port = startServer("action", "com.ibm.vse.vtape.DefaultAction",
                "actionparam", "open: sh " + script + " open close: sh " + script + " close");
        String tape = dir.resolve("act.aws").toString();
        try (Socket s = new Socket("127.0.0.1", port)) {
            TapeClient c = new TapeClient(s);
            assertEquals(0, c.mount(2, tape)[0]);
            assertEquals(0, c.unmount()[0]);
        }
        // Open runs at mount and close at unmount, once each and in that order.
        assertEquals(Arrays.asList("open " + tape + " SCRATCH 181 127.0.0.1", "close " + tape + " SCRATCH 181 127.0.0.1"),
                Files.readAllLines(log));
    }

    @Test
    void defaultActionCommandThatCannotStartOrFailsFailsTheRequest() throws Exception {
        Path log = dir.resolve("failing.log");
        Path script = dir.resolve("failing.sh");
        // The script logs its arguments, then exits 3 when the first argument is close and 0
        // otherwise; it starts without execute permission.
        Files.write(script, Arrays.asList("#!/bin/sh", "echo \"$@\" >> " + log, "[ \"$1\" = close ] && exit 3", "exit 0"));
        // Here the commands name the script directly instead of running it through sh, so its
        // permission decides whether it can start.
        int port = startServer("action", "com.ibm.vse.vtape.DefaultAction",
                "actionparam", "open: " + script + " open close: " + script + " close");
        String tape = dir.resolve("fail.aws").toString();
        try (Socket s = new Socket("127.0.0.1", port)) {
            TapeClient c = new TapeClient(s);
            // not executable yet: the open command cannot be started
            assertArrayEquals(new int[] {200, 403}, Arrays.copyOf(c.mount(2, tape), 2));
            assertTrue(script.toFile().setExecutable(true));
            // Once the script is executable, the open command succeeds and the mount goes through.
            assertEquals(0, c.mount(2, tape)[0]);
            // the close command exits with 3
            assertEquals(200, c.unmount()[0]);
        }
        // The refused first mount adds no line because its command never started, so only two
        // lines are expected.
        assertEquals(Arrays.asList("open " + tape + " SCRATCH 181 127.0.0.1", "close " + tape + " SCRATCH 181 127.0.0.1"),
                Files.readAllLines(log));
    }

    @Test
    void tsmActionBacksUpAfterWriteAndRestoresBeforeRead() throws Exception {
        Path store = Files.createDirectory(dir.resolve("tsmstore"));
        Path temp = Files.createDirectory(dir.resolve("tsmtemp"));
        Path client = dir.resolve("dsmc.sh");
        // The client script takes a command and a quoted file name as $2 and strips the quotes. It
        // then copies between that file and the store directory: backup copies into the store,
        // restore copies out of it.
        Files.write(client, Arrays.asList(
                "f=$(echo \"$2\" | tr -d '\"')",
                "case \"$1\" in",
                "  backup) cp \"$f\" " + store + "/ ;;",
                "  restore) cp " + store + "/$(basename \"$f\") \"$f\" ;;",
                "esac"));
        client.toFile().setExecutable(true);
        Path config = dir.resolve("TSMAction.properties");
        // The configuration names the temporary directory, the client program, and option set 0 as
        // DEFAULT.
        Files.write(config, Arrays.asList("temp.dir=" + temp, "tsm.client.executable=" + client,
                "tsm.option.set.0=DEFAULT"));
        int port = startServer("action", "com.ibm.vse.vtape.TSMAction", "actionparam", config.toString());
        try (Socket s = new Socket("127.0.0.1", port)) {
            TapeClient c = new TapeClient(s);
            // The tape name carries a prefix and a parenthesised suffix. As the checks on temp and
            // store show, the file is handled under the temporary directory by its base name.
            assertEquals(0, c.mount(2, "TSM:/vol/tsmtape.aws(B,DEFAULT)")[0]);
            assertEquals(0, c.put(buffer("BACKED UP", null))[0]);
            assertEquals(0, c.unmount()[0]);
            // After the written tape is unmounted, the backup copy is in the store and the
            // temporary copy is gone.
            assertTrue(Files.exists(store.resolve("tsmtape.aws")));
            assertFalse(Files.exists(temp.resolve("tsmtape.aws")));

            // A read mount without a suffix restores the file from the store before it is read.
            assertEquals(0, c.mount(1, "TSM:/vol/tsmtape.aws")[0]);
            assertEquals(0, c.get(4096, 0, 0)[0]);
            assertEquals("BACKED UP", new String(new DataBuffer(c.data).getRecord(), EBCDIC));
            assertEquals(0, c.unmount()[0]);
            // Unmount after reading removes the temporary copy again.
            assertFalse(Files.exists(temp.resolve("tsmtape.aws")));
        }
    }

    @Test
    void tsmActionUsedForASecondFileTakesNoOptionsOfTheFirst() throws Exception {
        Path log = dir.resolve("dsmc.log");
        Path client = dir.resolve("dsmc.sh");
        // This client script only logs its arguments, so the log shows which client commands the
        // action issued.
        Files.write(client, Arrays.asList("echo \"$@\" >> " + log));
        client.toFile().setExecutable(true);
        Path config = dir.resolve("TSMAction.properties");
        Files.write(config, Arrays.asList("temp.dir=" + dir, "tsm.client.executable=" + client,
                "tsm.option.set.0=DEFAULT", "tsm.option.set.1=WEEKLY"));
        // One TSMAction object handles both files in turn.
        TSMAction action = new TSMAction();
        // The first name's suffix selects option set WEEKLY with a date and a time, which become a
        // retrieve with -fromdate and -fromtime.
        action.beforeOpen("TSM:/vol/first.aws(A,WEEKLY,2020-01-01,12:00:00)", "181", null, "READ", config.toString());
        // afterClose of a READ mount issues no client command, so the log gets only two lines.
        action.afterClose("TSM:/vol/first.aws", "181", null, "READ", config.toString());
        action.beforeOpen("TSM:/vol/second.aws", "181", null, "READ", config.toString());
        // The second restore carries no date options, so nothing from the first name's suffix is
        // kept.
        assertEquals(Arrays.asList("retrieve \"" + dir.resolve("first.aws") + "\" -fromdate=2020-01-01 -fromtime=12:00:00",
                "restore \"" + dir.resolve("second.aws") + "\""), Files.readAllLines(log));
    }

    @Test
    void consoleStatusListsMountedTapeAndStopEndsConnection() throws Exception {
        int port = startServer();
        String tape = dir.resolve("console.aws").toString();
        try (Socket s = new Socket("127.0.0.1", port)) {
            TapeClient c = new TapeClient(s);
            // A mounted tape gives status a CUU and an image filename to list.
            assertEquals(0, c.mount(2, tape)[0]);

            ByteArrayOutputStream text = new ByteArrayOutputStream();
            PrintStream old = System.out;
            // status and stopClient print to System.out, which is captured here and restored in
            // the finally block.
            System.setOut(new PrintStream(text, true));
            try {
                server.status();
                // Connections are numbered from 1 in the status listing, and stopClient(1) ends
                // the one listed there.
                server.stopClient(1);
            } finally {
                System.setOut(old);
            }
            List<String> lines = Arrays.asList(text.toString().split("\\R"));
            assertTrue(lines.contains("1. Connection:"), text.toString());
            assertTrue(lines.contains("  CUU on VSE         = 181"), text.toString());
            assertTrue(lines.contains("  Image Filename     = " + tape), text.toString());
            assertTrue(lines.contains("1 clients connected."), text.toString());
            // End of stream confirms the server closed the connection.
            assertEquals(-1, s.getInputStream().read());
        }
    }
}
