/*
 * Builds a three-record CUSTOMER.FILE KSDS with one alternate index in a host store folder. It
 * runs RedirLoader on a config that inserts through DB2Handler into an HSQLDB table, then checks
 * the printed counts and the table rows. Two tests add filter lines, so only records whose first
 * six bytes compare greater than 000100 are inserted.
 */
package com.ibm.vse.redirloader;

import static com.ibm.vse.redirloader.HostStoreFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A KSDS read from the host store and inserted through a handler into a database table. */
class RedirLoaderTest {

    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        // Cleared so the store folder does not reach other tests in the same JVM.
        System.clearProperty("vse.standin.root");
    }

    /** loads the cluster with the given extra config lines and returns the program's output */
    String load(String database, String... extra) throws Throwable {
        Path catalog = host(dir.resolve("store"));
        // The aix line gives the alternate index key position 6 and length 20, which the loader
        // must report in its output.
        cluster(catalog, "CUSTOMER.FILE",
                Arrays.asList("type=KSDS", "keyPosition=0", "keyLength=6", "maxRecordLength=48",
                        "aix.1=CUSTOMER.BYNAME,CUSTOMER.AIX,6,20,true"),
                Arrays.asList(customer("000100", "MILLER", "BERLIN", 123450, 3),
                        customer("000200", "SMITH", "LONDON", -2000, 0),
                        customer("000300", "ROSSI", "ROMA", 9999999, 12)));
        System.setProperty("vse.standin.root", dir.resolve("store").toString());
        // Each test passes its own database name, so the rows of different tests stay apart. The
        // extra lines follow the base config.
        List<String> cfg = new ArrayList<>(Arrays.asList("VSEHOST=localhost", "VSEUSER=SYSA", "VSEPASSWORD=SYSA",
                "VSAMCATALOG=USER.CATALOG", "VSAMCLUSTER=CUSTOMER.FILE",
                "HANDLER=com.ibm.vse.db2handler.DB2Handler", "OPTIONS=" + database(database), "THREADS=2",
                "CONVERTERDIRECTORY=" + Paths.get("target/classes").toAbsolutePath()));
        cfg.addAll(Arrays.asList(extra));
        Path file = Files.write(dir.resolve("RedirLoader.cfg"), cfg);

        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer while the loader runs and restored in finally, even
        // if run throws. This lets the printed report be searched.
        System.setOut(new PrintStream(out, true));
        try {
            new RedirLoader().run(new String[] { file.toString() });
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    void clusterIntoTheTable() throws Throwable {
        String out = load("load");
        // With no filter, all three records are inserted.
        assertTrue(out.contains("Inserted records:  3"), out);
        // the alternate index path of the cluster reaches the handler with its position and length
        assertTrue(out.contains("VSAM AIX     - Key position,length: 6 , 20"), out);
        assertEquals(Arrays.asList("000100 MILLER BERLIN 123450 3", "000200 SMITH LONDON -2000 0",
                "000300 ROSSI ROMA 9999999 12"), customers("load"));
    }

    @Test
    void onlyRecordsThatPassTheFilter() throws Throwable {
        // Compares bytes 0 to 5, the key, with 000100. 000100 itself is not greater, so 000200 and
        // 000300 remain.
        String out = load("filter", "FILTER-OFFSET=0", "FILTER-LENGTH=6", "FILTER-OPERATION=>", "FILTER-VALUE=000100");
        assertTrue(out.contains("Inserted records:  2"), out);
        assertEquals(Arrays.asList("000200 SMITH LONDON -2000 0", "000300 ROSSI ROMA 9999999 12"), customers("filter"));
    }

    @Test
    void aHexFilterValueKeepsItsBytes() throws Throwable {
        // X'F0F0F0F1F0F0' is "000100" in EBCDIC
        String out = load("hexfilter", "FILTER-OFFSET=0", "FILTER-LENGTH=6", "FILTER-OPERATION=>",
                "FILTER-VALUE=X'F0F0F0F1F0F0'");
        // The hex value is taken as raw bytes and gives the same count as the text value.
        assertTrue(out.contains("Inserted records:  2"), out);
    }
}
