/*
 * Writes short IDCAMS LISTCAT listings to a temporary file and parses them. The tests check the
 * clusters and data components the parser builds, the return code and the message it prints for an
 * incomplete component, and that a name holding a dash is read whole.
 */
package com.ibm.vse.navigator.common.listcat.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.navigator.common.listcat.entry.Cluster;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** LISTCAT listings read by the VSAM plug-ins. */
class ListCatParserTest {

    /**
     * JUnit gives each test its own empty folder, so both tests can write listcat.txt under the
     * same name.
     */
    @TempDir
    Path dir;

    @Test
    void attributesOfTheDataComponentIncludeExtendedAndGapsAreReportedFromTheMessages() throws Exception {
        Path listing = dir.resolve("listcat.txt");
        Files.write(listing, Arrays.asList(
                "1IDCAMS  SYSTEM SERVICES",
                " CLUSTER ------- SAMPLE.CUSTOMER.FILE",
                "      DATA ------- SAMPLE.CUSTOMER.FILE.@D@",
                "        ATTRIBUTES",
                "          ERASE  EXTENDED",
                " THE NUMBER OF ENTRIES PROCESSED WAS:"));
        ListCatParser parser = new ListCatParser(listing.toString());
        // The parser prints its messages to standard output, so the stream is swapped for a buffer
        // during the parse and put back in finally, even if parse throws.
        PrintStream out = System.out;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        System.setOut(new PrintStream(messages, true));
        int rc;
        try {
            rc = parser.parse();
        } finally {
            System.setOut(out);
        }
        // the data component has no history, statistics, ... : incomplete, return code 8
        assertEquals(8, rc);
        assertTrue(messages.toString().contains("L1T0816I DATA component of the cluster incomplete."), messages.toString());
        // The first cluster of the parsed catalog; its data component carries the flags from the
        // ATTRIBUTES line, ERASE and EXTENDED set, EXTRALARGE not listed and so false.
        Cluster cluster = (Cluster) parser.getListCat().getClusters().get(0);
        assertTrue(cluster.getData().getAttributes().isEXTENDED());
        assertTrue(cluster.getData().getAttributes().isERASE());
        assertFalse(cluster.getData().getAttributes().isEXTRALARGE());
    }

    @Test
    void aNameWithADashIsReadWhole() throws Exception {
        Path listing = dir.resolve("listcat.txt");
        // The dash inside the name sits next to the dashes that part the entry type from its name,
        // which the parser must keep apart.
        Files.write(listing, Arrays.asList(
                "1IDCAMS  SYSTEM SERVICES",
                " CLUSTER ------- SAMPLE.CUST-FILE",
                "      DATA ------- SAMPLE.CUST-FILE.@D@",
                " THE NUMBER OF ENTRIES PROCESSED WAS:"));
        ListCatParser parser = new ListCatParser(listing.toString());
        // The return code is not checked here; only the names count.
        parser.parse();
        Cluster cluster = (Cluster) parser.getListCat().getClusters().get(0);
        assertEquals("SAMPLE.CUST-FILE", cluster.getName());
        assertEquals("SAMPLE.CUST-FILE.@D@", cluster.getData().getName());
    }
}
