/*
 * Tests the database handler through a redirector client session, with put-only requests whose
 * records the sample orders configuration splits into rows of an ORDERS and an ORDERITEM table.
 * Each test builds its own HSQLDB in-memory database by name, so tables and rows are not shared
 * between tests. database() stores the mapping configuration in a config table, creates both
 * target tables and returns the handler's open options. After a test's session is closed, rows()
 * reads the tables back for the assertions. Each request is followed by finished, which passes on
 * the return code the test expects for that request.
 */
package com.ibm.vse.dbhandler;

import static com.ibm.vse.redirector.RedirectorClient.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.vse.mapper.config.MapConfig;
import com.ibm.vse.mapper.config.MapFactory;
import com.ibm.vse.redirector.RedirectorClient;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Put-only requests mapped by a configuration from a database table into rows of several tables. */
class DBHandlerTest {

    /**
     * Handler class name passed to the server in open; the server then loads that class for the
     * session.
     */
    static final String HANDLER = "com.ibm.vse.dbhandler.DBHandler";
    /**
     * Put-only mode with OWNER_VSAM, the only combination these tests open with.
     */
    static final int PUT = WRITE | OWNER_VSAM | PUT_ONLY;

    @TempDir
    Path dir;

    @AfterEach
    void stop() {
        stopServer();
    }

    /** the sample configuration in a config table, and its two target tables */
    static String database(String name, String syncMode) throws Throwable {
        // The database name keeps each test's in-memory database apart, so the two sync modes
        // never see each other's rows.
        String url = "jdbc:hsqldb:mem:" + name;
        try (Connection c = DriverManager.getConnection(url, "SA", ""); Statement s = c.createStatement()) {
            // The config table is created and filled before the target tables, and the same
            // connection is used for all of it. The configuration read from the CSV file is stored
            // under the name ORDERS, which CONFIGNAME selects in the options below.
            MapFactory.createConfigTable("MAPPERCONFIG", "HSQLDB", c);
            MapConfig config = MapFactory.retrieveMapConfigFromCsvFile(new File("007_vse/work/orders.csv"));
            config.setConfigName("ORDERS");
            MapFactory.storeMapConfigToDatabase(config, "MAPPERCONFIG", c, true);
            // ORDERITEM has the two-column key (ORDERNO, ITEMNO), so each order can hold several
            // numbered items.
            s.executeUpdate("CREATE TABLE ORDERS (ORDERNO VARCHAR(8) NOT NULL PRIMARY KEY, CUSTNO VARCHAR(8))");
            s.executeUpdate("CREATE TABLE ORDERITEM (ORDERNO VARCHAR(8) NOT NULL, ITEMNO INTEGER NOT NULL,"
                    + " ARTICLE VARCHAR(10), QTY INTEGER, PRIMARY KEY (ORDERNO, ITEMNO))");
        }
        // Options are semicolon-separated NAME=value pairs; DBPASSWORD is left empty for the SA
        // user.
        return "DBURL=" + url + ";DBUSER=SA;DBPASSWORD=;CONFIGTABLE=MAPPERCONFIG;CONFIGNAME=ORDERS;SYNCMODE=" + syncMode;
    }

    /**
     * Each row becomes its column values, trimmed and joined by single spaces; for example
     * ORDERITEM yields "ORD00002 1 BOLT 8".
     */
    static List<String> rows(String name, String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:" + name, "SA", "");
                ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    sb.append(i > 1 ? " " : "").append(rs.getString(i).trim());
                }
                rows.add(sb.toString());
            }
        }
        return rows;
    }

    /**
     * Keys are the 8-character order number in EBCDIC, matching the key length 8 given in open.
     */
    static byte[] key(String no) {
        return ebcdic(no, 8);
    }

    @Test
    void ordersAndTheirItemsInTwoTables() throws Throwable {
        String options = database("strict", "STRICT");
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            assertEquals(0, c.open(HANDLER, options, KSDS, 0, 8, 44, PUT));
            assertEquals(0, c.request(INSERT, KEY | DIR, key("ORD00001"), order("ORD00001", "00000001", "SCREW", 100, "NUT", 50)).rc);
            c.finished(0, 0);
            assertEquals(0, c.request(INSERT, KEY | DIR, key("ORD00002"), order("ORD00002", "00000002", "BOLT", 7, "WASHER", 3)).rc);
            c.finished(0, 0);
            // A second insert of ORD00001 in STRICT mode is answered with 37, and finished reports
            // the same code back.
            assertEquals(37, c.request(INSERT, KEY | DIR, key("ORD00001"), order("ORD00001", "00000003", "X", 1, "Y", 1)).rc);
            c.finished(37, 0);
            byte[] changed = order("ORD00002", "00000009", "BOLT", 8, "WASHER", 4);
            // The update carries the get-for-update key as well; it changes CUSTNO to 00000009 and
            // the item quantities to 8 and 4.
            assertEquals(0, c.request(UPDATE, KEY | DIR | UPD, 0, key("ORD00002"), changed, key("ORD00002"), 0).rc);
            c.finished(0, 0);
            // Erasing ORD00001 removes its order row and both of its item rows, which leaves only
            // ORD00002 in each table.
            assertEquals(0, c.request(ERASE, KEY | DIR | UPD, 0, key("ORD00001"), null, key("ORD00001"), 0).rc);
            c.finished(0, 0);
            // strict: erasing what is not there is an error
            assertEquals(72, c.request(ERASE, KEY | DIR | UPD, 0, key("ORD00007"), null, key("ORD00007"), 0).rc);
            c.finished(72, 0);
            assertEquals(0, c.closeFile());
        }
        // Of the three orders touched, only ORD00002 remains, with the values of the update.
        assertEquals(Arrays.asList("ORD00002 00000009"), rows("strict", "SELECT * FROM ORDERS"));
        assertEquals(Arrays.asList("ORD00002 1 BOLT 8", "ORD00002 2 WASHER 4"),
                rows("strict", "SELECT * FROM ORDERITEM ORDER BY ITEMNO"));
    }

    /** TOLERANT: a duplicate insert replaces the record, and erasing a missing record is fine. */
    @Test
    void tolerantSyncModeReplacesDuplicates() throws Throwable {
        // The same requests as in the strict test, but with TOLERANT: the replacing insert and the
        // erase of a missing key both return 0.
        String options = database("tolerant", "TOLERANT");
        try (RedirectorClient c = new RedirectorClient(startServer(dir))) {
            assertEquals(0, c.open(HANDLER, options, KSDS, 0, 8, 44, PUT));
            assertEquals(0, c.request(INSERT, KEY | DIR, key("ORD00001"), order("ORD00001", "00000001", "SCREW", 100, "NUT", 50)).rc);
            c.finished(0, 0);
            // the replacing update erases by the key of the request's get-for-update part
            assertEquals(0, c.request(INSERT, KEY | DIR, 0, key("ORD00001"), order("ORD00001", "00000005", "GLUE", 1, "TAPE", 2),
                    key("ORD00001"), 0).rc);
            c.finished(0, 0);
            assertEquals(0, c.request(ERASE, KEY | DIR | UPD, 0, key("ORD00007"), null, key("ORD00007"), 0).rc);
            c.finished(0, 0);
            assertEquals(0, c.closeFile());
        }
        // The second insert of ORD00001 replaced both the order row and its items, so the first
        // insert's SCREW and NUT items are gone.
        assertEquals(Arrays.asList("ORD00001 00000005"), rows("tolerant", "SELECT * FROM ORDERS"));
        assertEquals(Arrays.asList("ORD00001 1 GLUE 1", "ORD00001 2 TAPE 2"),
                rows("tolerant", "SELECT * FROM ORDERITEM ORDER BY ITEMNO"));
    }

    /** A string whose only request was refused gets no handler; its FINISHED must not end the session. */
    @Test
    void finishedOnAStringWithoutHandler() throws Throwable {
        startServer(dir); // loads the converters
        // The file info is built by hand, so the handler is driven directly, without a server
        // session; key offset 0 and length 8, record length 44, put-only mode.
        com.ibm.vse.redirector.VSAMFileInfo f = new com.ibm.vse.redirector.VSAMFileInfo("ORDERS", "ORDERS", "CAT", "CAT",
                (byte) ESDS, (byte) 0, new com.ibm.vse.redirector.VSAMKeyInfo(0, 8, false, true), null, new ArrayList(), 44, PUT,
                "JOB", "PGM", null);
        // open is called before any request, with the options of a fresh STRICT database.
        DBHandler h = new DBHandler();
        h.open(f, database("nohandler", "STRICT"));
        // A sequential UPDATE with no get-for-update part is refused by the handler with return
        // code 72.
        com.ibm.vse.redirector.VSAMRequestInfo update = new com.ibm.vse.redirector.VSAMRequestInfo(f, null, (byte) UPDATE,
                (byte) SEQ, (byte) 0, 2, null, order("ORD00001", "00000001", "SCREW", 1, "NUT", 1), null);
        assertEquals(72, org.junit.jupiter.api.Assertions.assertThrows(com.ibm.vse.redirector.VSAMRequestException.class,
                () -> h.request(update)).getReturnCode());
        // The test passes only if finished and close return normally after the refused request.
        h.finished(new com.ibm.vse.redirector.VSAMFinishedInfo((byte) 72, 2, 0));
        h.close();
    }
}
