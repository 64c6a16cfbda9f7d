/*
 * Checks that a VSAM map of a cluster on a test host survives export to XML and import back, and
 * that a failed export throws. Each test builds a host folder in the temporary directory with
 * TestHost, connects a VSESystem to it, and stores it in the field that the after-each hook hands
 * to TestHost.end. The export reads the map's fields from a properties file in the cluster's maps
 * folder. The import turns the XML into a StoredMap with StoredField entries.
 */
package com.ibm.vse.navigator.plugin.xmltools.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.connector.VSEVsamMap;
import com.ibm.vse.navigator.TestHost;

/** Map to XML and back: a map of a host cluster written as XML and read into the map the import creates. */
class XMLMapIOTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so no host folder
     * or XML file carries over between tests.
     */
    @TempDir
    Path root;

    /**
     * Stays null if a test fails before it assigns the system; TestHost.end then receives null as
     * it is.
     */
    private VSESystem system;

    @AfterEach
    void end() throws Exception {
        TestHost.end(system);
    }

    @Test
    void exportedMapReadsBackWithItsFields() throws Throwable {
        // The folder path must match the catalog and cluster names later passed to VSEVsamMap, or
        // the map finds no properties file.
        Path maps = Files.createDirectories(TestHost.make(root, "localhost", "SYSA=SECRET").resolve("vsam/CAT.ONE/CLU.A/maps"));
        // Worked example: field.2 gives name BALANCE, type 5, offset 6, length 5 and description
        // Balance, which are the values asserted below.
        Files.writeString(maps.resolve("CUSTMAP.properties"),
                "field.1=CUSTNO,2,0,6,0,Customer number\nfield.2=BALANCE,5,6,5,2,Balance\nfield.3=ORDERS,3,11,2,0,Open orders\n");
        system = TestHost.system("localhost", "SYSA", "SECRET");
        system.connect();
        VSEVsamMap map = new VSEVsamMap(system, "CAT.ONE", "CLU.A", "CUSTMAP");
        File xml = root.resolve("custmap.xml").toFile();

        XMLMapIO io = new XMLMapIO();
        // The export returns the number of fields it wrote, here one for each of the three field
        // lines.
        assertEquals(3, io.exportXmlFile(map, xml, "localhost"));
        // The DTD is written next to the XML file, since the DOCTYPE line refers to it by relative
        // name.
        assertTrue(root.resolve("vsammap.dtd").toFile().isFile());
        StoredMap back = io.importXmlFile(xml, system);
        assertEquals("CUSTMAP", back.getMapName());
        assertEquals(3, back.getFields().size());
        // Index 1 is the second field line, so this also checks that the import keeps field order.
        StoredField balance = (StoredField) back.getFields().elementAt(1);
        assertEquals("BALANCE", balance.getName());
        assertEquals(6, balance.getOffset());
        assertEquals(5, balance.getLength());
        assertEquals(5, balance.getType());
        assertEquals("Balance", balance.getDesc());
    }

    /** A map file indented by hand reads like the exported one. */
    @Test
    void indentedMapFileReadsItsFields() throws Exception {
        // No maps folder is needed here because only the import runs, but the import still takes a
        // connected system.
        TestHost.make(root, "localhost", "SYSA=SECRET");
        system = TestHost.system("localhost", "SYSA", "SECRET");
        system.connect();
        // The whitespace-only text between elements must not turn into extra fields or values.
        Path xml = Files.writeString(root.resolve("indented.xml"), "<?xml version=\"1.0\"?>\n"
                + "<!DOCTYPE VSAMmap SYSTEM \"vsammap.dtd\">\n<VSAMmap>\n  <name>CUSTMAP</name>\n  <field>\n"
                + "    <name>CUSTNO</name>\n    <type>STRING</type>\n    <offset>0</offset>\n    <length>6</length>\n"
                + "  </field>\n</VSAMmap>\n");
        StoredMap back = new XMLMapIO().importXmlFile(xml.toFile(), system);
        StoredField custno = (StoredField) back.getFields().elementAt(0);
        assertEquals("CUSTNO", custno.getName());
        // The type text STRING reads back as code 2, the same code CUSTNO carries in the
        // properties line of the first test.
        assertEquals(2, custno.getType());
        assertEquals(6, custno.getLength());
    }

    /** An export that cannot write its file fails instead of reporting its fields as exported. */
    @Test
    void exportToAMissingFolderFails() throws Exception {
        Path maps = Files.createDirectories(TestHost.make(root, "localhost", "SYSA=SECRET").resolve("vsam/CAT.ONE/CLU.A/maps"));
        Files.writeString(maps.resolve("CUSTMAP.properties"), "field.1=CUSTNO,2,0,6,0,Customer number\n");
        system = TestHost.system("localhost", "SYSA", "SECRET");
        system.connect();
        VSEVsamMap map = new VSEVsamMap(system, "CAT.ONE", "CLU.A", "CUSTMAP");
        // The folder named missing is never created, so the export cannot open this file.
        File xml = root.resolve("missing/custmap.xml").toFile();
        // Throwable.class accepts any exception or error type, so the test only checks that the
        // export does not return normally.
        assertThrows(Throwable.class, () -> new XMLMapIO().exportXmlFile(map, xml, "localhost"));
    }
}
