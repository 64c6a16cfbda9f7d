/*
 * Runs CreateDBTables on the sample customer XML map, answering its prompts from a scripted
 * System.in. It then checks, in a file HSQLDB database, the rows written to the VSEMAPS map table
 * and how the created CUSTOMER table behaves. The other two tests import small maps with xmlio
 * directly and check that whitespace around elements and numbers is accepted.
 */
package com.ibm.vse.db2handler.create;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.db2handler.FieldData;

/** The data table and the map rows made from the sample XML map. */
class CreateDBTablesTest {

    @TempDir
    Path dir;

    @Test
    void tablesFromTheSampleMap() throws Exception {
        // A file database in the temp folder, so the tables outlive the program's connection and a
        // new connection can check them.
        String url = "jdbc:hsqldb:file:" + dir.resolve("db/redir");
        Path ini = dir.resolve("CreateDBTables.ini");
        Files.write(ini, Arrays.asList("xmlfilename=" + Paths.get("007_vse/work/customer.xml").toAbsolutePath(),
                "dburl=" + url, "dbuser=REDIR", "dbpassword=redir", "dbtable=CUSTOMER", "maptable=VSEMAPS",
                "map=CUSTOMER", "targetdb=4"));
        // map table yes, delete old map rows yes, data table yes, KSDS without AIX, key field, send
        InputStream stdin = System.in;
        // One answer per line, in the order of the prompts. System.in is replaced only for the run
        // and restored in finally.
        System.setIn(new ByteArrayInputStream("y\ny\ny\n1\nCUSTNO\ny\n".getBytes()));
        try {
            CreateDBTables.main(new String[] { ini.toString() });
        } finally {
            System.setIn(stdin);
        }

        try (Connection c = DriverManager.getConnection(url, "REDIR", "redir"); Statement s = c.createStatement()) {
            List<String> map = new ArrayList<>();
            // FIELDNAME is trimmed, since the column can return the name padded.
            try (ResultSet rs = s.executeQuery("SELECT FIELDNAME, TYPE, LENGTH, OFFSET FROM VSEMAPS WHERE MAP='CUSTOMER'")) {
                while (rs.next()) {
                    map.add(rs.getString(1).trim() + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getInt(4));
                }
            }
            // Each offset follows on from the field before: 0+6=6, 6+20=26, 26+15=41, 41+5=46. So
            // the 2-byte ORDERS field ends a 48-byte record.
            assertEquals(Arrays.asList("CUSTNO STRING 6 0", "NAME STRING 20 6", "CITY STRING 15 26",
                    "BALANCE PACKED 5 41", "ORDERS UNSIGNED 2 46"), map);
            // These inserts leave out UNIQRBACNT, so its values come from the table itself.
            s.executeUpdate("INSERT INTO CUSTOMER (CUSTNO, NAME, BALANCE) VALUES ('000001', 'Miller', 12)");
            s.executeUpdate("INSERT INTO CUSTOMER (CUSTNO, NAME, BALANCE) VALUES ('000002', 'Smith', 3)");
            // the RBA column counts from 0, and the key field is the primary key
            try (ResultSet rs = s.executeQuery("SELECT UNIQRBACNT FROM CUSTOMER ORDER BY CUSTNO")) {
                assertTrue(rs.next());
                assertEquals(0, rs.getInt(1));
                assertTrue(rs.next());
                assertEquals(1, rs.getInt(1));
            }
            // 000001 already exists, so a second row with it violates the primary key on CUSTNO,
            // the key field chosen at the prompt.
            assertThrows(SQLIntegrityConstraintViolationException.class,
                    () -> s.executeUpdate("INSERT INTO CUSTOMER (CUSTNO) VALUES ('000001')"));
            // SHUTDOWN closes the file database before the temp folder is deleted.
            s.execute("SHUTDOWN");
        }
    }

    @Test
    void indentedMapIsImported() throws Exception {
        Path map = Files.write(dir.resolve("map.xml"), Arrays.asList("<?xml version=\"1.0\"?>", "<vsammap>",
                "  <mapname>CUSTOMER</mapname>",
                "  <field><name>CUSTNO</name><offset>0</offset><length>6</length><type>STRING</type></field>",
                "</vsammap>"));
        xmlio xml = new xmlio();
        // importXmlFile answers 0 on success, even with the map's elements indented.
        assertEquals(0, xml.importXmlFile(map.toString()));
        assertEquals("CUSTOMER", xml.getTheMap().getMapname());
    }

    @Test
    void offsetAndLengthMayHaveSurroundingBlanks() throws Exception {
        Path map = Files.write(dir.resolve("map.xml"), Arrays.asList("<?xml version=\"1.0\"?>",
                "<vsammap><mapname>CUSTOMER</mapname><field><name>NAME</name>",
                "<offset> 6 </offset><length>\n20\n</length><type>STRING</type></field></vsammap>"));
        xmlio xml = new xmlio();
        assertEquals(0, xml.importXmlFile(map.toString()));
        // getFields returns a raw list, hence the cast.
        FieldData f = (FieldData) xml.getTheMap().getFields().get(0);
        // The blanks and line breaks around 6 and 20 are dropped when the numbers are read.
        assertEquals(6, f.getOffset());
        assertEquals(20, f.getLength());
    }
}
