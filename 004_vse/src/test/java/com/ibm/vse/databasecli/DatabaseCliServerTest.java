/*
 * Runs a DatabaseCliServer for each test on a free loopback port, configured through files in a
 * temporary directory with one JDBC alias on an in-memory HSQLDB database. Tests cover the alias
 * file rewrite and reload rules, a bit converter's options, the DISCONNECT return code, a socket
 * session through CliTestClient, and the console. The alias tests call JdbcAliasConfiguration
 * statically and rely on server start having loaded alias 'db'.
 */
package com.ibm.vse.databasecli;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.ibm.vse.converter.Converter;
import com.ibm.vse.databasecli.request.CliRequestDISCONNECT;
import com.ibm.vse.server.TraceSupport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatabaseCliServerTest {

    @TempDir
    Path dir;

    Path aliases;
    DatabaseCliServer server;
    int port;

    @BeforeEach
    void start() throws Exception {
        // Binding port 0 gets a free port from the system; the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Alias 'db' is written with a plain password; the first test checks how the server
        // rewrites this file.
        aliases = Files.write(dir.resolve("JdbcAliases.cfg"), Arrays.asList(
                "db.user=SA", "db.password=pw", "db.jdbcurl=jdbc:hsqldb:mem:" + dir.getFileName()));
        Files.write(dir.resolve("JdbcDriver.cfg"), Arrays.asList("org.hsqldb.jdbc.JDBCDriver="));
        Path cfg = Files.write(dir.resolve("DatabaseCliServer.cfg"), Arrays.asList(
                "listenport=" + port, "bindaddr=127.0.0.1",
                "jdbcaliases=" + aliases, "jdbcdriver=" + dir.resolve("JdbcDriver.cfg"),
                "converterdirectory=" + dir));
        server = new DatabaseCliServer(cfg.toString());
        server.start();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void plainAliasPasswordIsReplacedByEncryptedOneInSortedFile() throws Exception {
        List<String> keys = new ArrayList<String>();
        // Lines starting with '#' are skipped and only the key before '=' is kept, so the check
        // covers key names and their order.
        for (String line : Files.readAllLines(aliases)) {
            if (!line.startsWith("#")) {
                keys.add(line.substring(0, line.indexOf('=')));
            }
        }
        assertEquals(Arrays.asList("db.encpassword", "db.jdbcurl", "db.user"), keys);
        Properties stored = new Properties();
        try (InputStream in = Files.newInputStream(aliases)) {
            stored.load(in);
        }
        // The stored value must equal a fresh encryption of 'pw', and getPass() must give back the
        // plain password.
        assertEquals(JdbcAliasUtils.encryptPassword("pw"), stored.getProperty("db.encpassword"));
        assertEquals("pw", JdbcAliasConfiguration.getJdbcAlias("db").getPass());
    }

    @Test
    void aliasWithUserButNoPasswordIsRejected() throws Exception {
        Path bad = Files.write(dir.resolve("bad.cfg"), Arrays.asList("x.jdbcurl=jdbc:hsqldb:mem:x", "x.user=SA"));
        assertEquals(-1, JdbcAliasConfiguration.loadJdbcAliasesFromFile(bad.toString()));
    }

    @Test
    void failedAliasReloadKeepsPreviousAliases() throws Exception {
        Path bad = Files.write(dir.resolve("nourl.cfg"), Arrays.asList("a.jdbcurl=jdbc:hsqldb:mem:a", "b.user=SA"));
        // Alias b has a user but no URL, so the load fails; alias 'db' from start-up must still be
        // served afterwards.
        assertEquals(-1, JdbcAliasConfiguration.loadJdbcAliasesFromFile(bad.toString()));
        assertEquals("pw", JdbcAliasConfiguration.getJdbcAlias("db").getPass());
    }

    @Test
    void bitDatatypeWithoutOptionsReadsBitZeroAgain() throws Exception {
        CliHandlerDataArea area = new CliHandlerDataArea("Cp1047", null, new TraceSupport("t"));
        // The first call configures type 12 with option byte 3. The call with no options must not
        // inherit that setting, since the byte value 1 has to read as TRUE.
        area.getConfiguredConverter(12, new byte[] {3});
        Converter bit = area.getConfiguredConverter(12, null);
        assertEquals(Boolean.TRUE, bit.convertFromBytes(new byte[] {1}, 0, 1, null));
    }

    @Test
    void disconnectReportsFailedCommit() throws Exception {
        TraceSupport trace = new TraceSupport("t");
        CliHandlerDataArea area = new CliHandlerDataArea("Cp1047", null, trace);
        area.setInitialized(true);
        // The proxy Connection reports auto-commit off and fails every commit with SQL state
        // 40001; every other method returns null.
        area.setDbConnection((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("commit")) {
                        throw new SQLException("commit failed", "40001");
                    }
                    return method.getName().equals("getAutoCommit") ? Boolean.FALSE : null;
                }));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CliRequestDISCONNECT disconnect = new CliRequestDISCONNECT();
        // The response goes into a byte array through VseOutputSocket; execute() must run before
        // respond().
        disconnect.initialize(null, new VseOutputSocket(bytes, "Cp1047", trace), area);
        disconnect.execute();
        disconnect.respond();
        // The first short of the response is the return code, 13 for the failed commit.
        assertEquals(13, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())).readShort());
    }

    @Test
    void sessionConnectsThroughAliasAndRunsStatements() throws Exception {
        try (CliTestClient c = new CliTestClient(port)) {
            // Request 2 with alias 'db' and an empty user and password, sent before any request 1,
            // is answered with 4099.
            assertEquals(4099, c.u16(2).u16(0).str("db").str("").str("").send());

            // Request 1 with codepage Cp1047 succeeds, and its response adds one u16, which must
            // be 1.
            assertEquals(0, c.u16(1).u16(1).str("Cp1047").send());
            assertEquals(1, c.in.readUnsignedShort());
            assertEquals(12, c.u16(2).u16(0).str("nosuchalias").str("").str("").send());
            // With the user and password left empty, the connection succeeds with those stored in
            // alias 'db'; c.msg is shown if the check fails.
            assertEquals(0, c.u16(2).u16(0).str("db").str("").str("").send(), c.msg);

            int create = c.prepare("CREATE TABLE T (ID INTEGER, NAME VARCHAR(10))");
            assertEquals(0, c.u16(14).i32(create).i32(0).send(), c.msg);
            c.in.skipBytes(2 + 5 * 4);

            int insert = c.prepare("INSERT INTO T VALUES (?, ?)");
            // Each of the two parameters is a byte 2, two ints and the value, then a u16 0; the
            // lengths 4 and 5 match the int 7 and the EBCDIC bytes HELLO.
            c.u16(14).i32(insert).i32(2);
            c.out.writeByte(2);
            c.i32(2).i32(4).i32(7).u16(0);
            c.out.writeByte(2);
            c.i32(1).i32(5);
            c.out.write("HELLO".getBytes(CliTestClient.EBCDIC));
            c.u16(0);
            assertEquals(0, c.send(), c.msg);
            c.in.readShort();
            // After a short, the int must be 1, the one row this INSERT adds.
            assertEquals(1, c.in.readInt());
            c.in.skipBytes(16);
            assertEquals(0, c.u16(4).send(), c.msg);

            int select = c.prepare("SELECT ID, NAME FROM T");
            assertEquals(0, c.u16(14).i32(select).i32(0).send(), c.msg);
            assertArrayEquals(new String[] {"ID", "NAME"}, c.readResultSetDescription());
            // Request 16 on the SELECT asks for two columns: column 1 with 2 and length 4, and
            // column 2 with 1 and length 8.
            c.u16(16).i32(select).u16(0x11).i32(1).i32(10).i32(2);
            c.i32(1).i32(2).i32(4).u16(0);
            c.i32(2).i32(1).i32(8).u16(0);
            assertEquals(0, c.send(), c.msg);
            assertEquals(1, c.in.readShort());
            assertEquals(1, c.in.readInt());
            assertEquals(1, c.in.readInt());
            // The row length is 14: one leading byte before each column, 4 bytes for ID and 8 for
            // NAME.
            assertEquals(1 + 4 + 1 + 8, c.in.readInt());
            byte[] row = new byte[14];
            c.in.readFully(row);
            // ID comes back as a zero byte and then the int 7; NAME is HELLO padded with blanks
            // from 5 to 8 bytes.
            assertArrayEquals(new byte[] {0, 0, 0, 0, 7}, Arrays.copyOf(row, 5));
            assertEquals("HELLO   ", new String(row, 6, 8, CliTestClient.EBCDIC));

            // Request 19 returns a result set; its first int is then used where request 16 takes a
            // statement index.
            c.u16(19).i32(17).str("").str("").str("T").str("TABLE");
            assertEquals(0, c.send(), c.msg);
            int tables = c.in.readInt();
            c.in.readInt();
            assertEquals("TABLE_NAME", c.readResultSetDescription()[2]);
            // Only column 3, TABLE_NAME, is fetched, with length 4, so 'T' comes back padded to
            // four characters.
            c.u16(16).i32(tables).u16(0x11).i32(1).i32(10).i32(1);
            c.i32(3).i32(1).i32(4).u16(0);
            assertEquals(0, c.send(), c.msg);
            c.in.skipBytes(2 + 4);
            assertEquals(1, c.in.readInt());
            c.in.skipBytes(4 + 1);
            byte[] name = new byte[4];
            c.in.readFully(name);
            assertEquals("T   ", new String(name, CliTestClient.EBCDIC));

            // Request 3 succeeds, and a later request 4 is then answered with 4101.
            assertEquals(0, c.u16(3).send(), c.msg);
            assertEquals(4101, c.u16(4).send());
        }
    }

    @Test
    void consoleShowsStatusChangesTraceReloadsAliasesAndStopsClient() throws Exception {
        try (CliTestClient c = new CliTestClient(port)) {
            // Request 1 registers the session, so the server lists one client, whose generated
            // name starts with 'cli-'.
            assertEquals(0, c.u16(1).u16(1).str("Cp1047").send());
            c.in.readUnsignedShort();
            String name = server.server.getClientList().get(0).getName();
            assertTrue(name.startsWith("cli-"), name);
            Files.write(aliases, Arrays.asList("other.jdbcurl=jdbc:hsqldb:mem:other"),
                    java.nio.file.StandardOpenOption.APPEND);

            // The final empty string ends the last command line with a newline; 'quit force' makes
            // runConsoleInterface return.
            String commands = String.join("\n", "status", "trace on " + name, "tracelevel fine " + name,
                    "update jdbcalias", "show jdbcalias", "stop " + name, "quit force", "");
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            InputStream oldIn = System.in;
            PrintStream oldOut = System.out;
            // The console reads System.in and writes to System.out, so both are swapped for the
            // script and a buffer, then restored in finally.
            System.setIn(new ByteArrayInputStream(commands.getBytes()));
            System.setOut(new PrintStream(text, true));
            try {
                server.runConsoleInterface();
            } finally {
                System.setIn(oldIn);
                System.setOut(oldOut);
            }
            List<String> lines = Arrays.asList(text.toString().split("\\R"));
            assertTrue(lines.contains("1. connection, name is '" + name + "':"), text.toString());
            assertTrue(lines.contains("1 clients connected."), text.toString());
            assertTrue(lines.contains("  Trace turned ON for " + name + "."), text.toString());
            assertTrue(lines.contains("  Trace level set to FINE for " + name + "."), text.toString());
            assertTrue(lines.contains("  The JDBC alias configuration was updated successfully."), text.toString());
            assertTrue(lines.contains("other: URL='jdbc:hsqldb:mem:other'"), text.toString());
            assertTrue(lines.contains("Done."), text.toString());
            // A read of -1 shows the server closed the client's socket after 'stop'.
            assertEquals(-1, c.socket.getInputStream().read());
            assertFalse(lines.contains("  Connection not found."), text.toString());
        }
    }
}
