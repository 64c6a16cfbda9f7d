package com.ibm.vse.redirector;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Plays the host side of the redirector: a TCP client that sends OPEN, record, FINISHED and CLOSE
 * requests in the redirector's byte layout, and starts redirectors to talk to.
 */
public class RedirectorClient implements Closeable {

    public static final Charset EBCDIC = Charset.forName("Cp1047");

    public static final int KSDS = 1, ESDS = 4;
    /** OPEN flags: write, owner VSAM, put requests only */
    public static final int WRITE = 0x200, OWNER_VSAM = 0x10000, PUT_ONLY = 0x20000;
    /** record requests and access flags */
    public static final int POINT = 0, GET = 4, ERASE = 8, UPDATE = 12, INSERT = 16;
    public static final int KEY = 0x80, ADR = 0x40, SEQ = 0x20, DIR = 0x10, UPD = 0x01;
    /** search flag: key greater or equal */
    public static final int KGE = 0x80;

    /** The reply to a record request. */
    public static class Reply {
        public int rc;
        public int rba;
        public byte[] data;
    }

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;

    public RedirectorClient(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /** text in EBCDIC, padded with blanks or cut to len bytes */
    public static byte[] ebcdic(String s, int len) {
        byte[] b = new byte[len];
        Arrays.fill(b, (byte) 0x40);
        byte[] t = s.getBytes(EBCDIC);
        System.arraycopy(t, 0, b, 0, Math.min(len, t.length));
        return b;
    }

    /** a 44-byte order record of the sample configuration 007_vse/work/orders.csv */
    public static byte[] order(String no, String cust, String a1, int q1, String a2, int q2) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.writeBytes(ebcdic(no, 8));
        b.writeBytes(ebcdic(cust, 8));
        b.writeBytes(ebcdic(a1, 10));
        b.writeBytes(ByteBuffer.allocate(4).putInt(q1).array());
        b.writeBytes(ebcdic(a2, 10));
        b.writeBytes(ByteBuffer.allocate(4).putInt(q2).array());
        return b.toByteArray();
    }

    public int open(String handler, String options, int vsamType, int keyPos, int keyLen, int maxRecLen,
            int flags) throws IOException {
        out.writeByte(1);
        out.writeByte(1);
        out.write(ebcdic("TEST.CLUSTER", 44));
        out.write(ebcdic("TESTDD", 7));
        out.write(ebcdic("TEST.CATALOG", 44));
        out.write(ebcdic("CATDD", 7));
        out.writeByte(vsamType);
        out.writeByte(0);
        out.writeInt(keyPos);
        out.writeInt(keyLen);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(maxRecLen);
        out.writeInt(flags);
        out.write(ebcdic(handler, 64));
        out.write(ebcdic(options, 256));
        out.write(ebcdic("TESTJOB", 8));
        out.write(ebcdic("TESTPHAS", 8));
        out.writeShort(0);
        out.flush();
        return in.readUnsignedByte();
    }

    /** A record request on string 1; g4uKey (the key of the record read for update) may be null. */
    public Reply request(int reqType, int access, int search, byte[] key, byte[] data, byte[] g4uKey,
            int g4uRba) throws IOException {
        out.writeByte(3);
        out.writeByte(reqType);
        out.writeByte(access);
        out.writeByte(search);
        out.writeByte(0);
        out.writeByte(1);
        out.writeInt(key == null ? 0 : key.length);
        out.writeInt(data == null ? 0 : data.length);
        out.writeInt(g4uKey == null ? 0 : g4uKey.length);
        out.writeInt(0);
        out.writeInt(g4uRba);
        out.writeByte(access);
        out.writeByte(0);
        if (key != null) out.write(key);
        if (data != null) out.write(data);
        if (g4uKey != null) out.write(g4uKey);
        out.flush();
        Reply r = new Reply();
        r.rc = in.readUnsignedByte();
        r.rba = in.readInt();
        r.data = new byte[in.readInt()];
        in.readFully(r.data);
        return r;
    }

    public Reply request(int reqType, int access, byte[] key, byte[] data) throws IOException {
        return request(reqType, access, 0, key, data, null, 0);
    }

    /** FINISHED for string 1 (owner VSAM): the handler commits on rc 0, else rolls back. */
    public void finished(int rc, int rba) throws IOException {
        out.writeByte(4);
        out.writeByte(1);
        out.writeByte(rc);
        out.writeInt(rba);
        out.flush();
        in.readUnsignedByte();
    }

    public int closeFile() throws IOException {
        out.writeByte(2);
        out.flush();
        return in.readUnsignedByte();
    }

    public void close() throws IOException {
        socket.close();
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Writes a redirector properties file for a free port; the converters come from the build. */
    static Path properties(Path dir, int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("listenport", String.valueOf(port));
        p.setProperty("bindaddr", "127.0.0.1");
        p.setProperty("messages", "on");
        p.setProperty("converterdirectory", Paths.get("target/classes").toAbsolutePath().toString());
        Path file = dir.resolve("VSAMRedirectorServer.properties");
        try (Writer w = Files.newBufferedWriter(file)) {
            p.store(w, null);
        }
        return file;
    }

    static VSAMRedirectorServer server;

    /** Starts a redirector in this JVM and returns its port; stopServer() ends it. */
    public static int startServer(Path dir) throws IOException {
        int port = freePort();
        server = new VSAMRedirectorServer(properties(dir, port).toString());
        server.start();
        return port;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * A redirector started as a user starts it (its main, working folder dir), with its console on
     * stdin and stdout.
     */
    public static class ServerProcess implements Closeable {
        public final int port;
        public final Process process;
        public final PrintWriter console;
        private final List<String> output = new ArrayList<>();

        public ServerProcess(Path dir) throws IOException, InterruptedException {
            port = freePort();
            Path props = properties(dir, port);
            process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                    VSAMRedirectorServer.class.getName(), props.toString())
                    .directory(dir.toFile()).redirectErrorStream(true).start();
            console = new PrintWriter(new OutputStreamWriter(process.getOutputStream()), true);
            Thread reader = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = r.readLine()) != null;) {
                        synchronized (output) {
                            output.add(line);
                        }
                    }
                } catch (IOException e) {
                    // process ended
                }
            });
            reader.setDaemon(true);
            reader.start();
            waitFor("Enter 'quit' to stop the server");
        }

        /** Waits up to 20 s for an output line containing text; returns all output so far. */
        public String waitFor(String text) throws InterruptedException {
            for (int i = 0; i < 200; i++) {
                synchronized (output) {
                    String all = String.join("\n", output);
                    if (all.contains(text)) {
                        return all;
                    }
                }
                Thread.sleep(100);
            }
            synchronized (output) {
                throw new AssertionError("no '" + text + "' in:\n" + String.join("\n", output));
            }
        }

        public void close() {
            process.destroyForcibly();
        }
    }
}
