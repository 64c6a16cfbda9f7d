/*
 * Fills an in-memory HSQLDB CUSTOMER table, writes a KSDS delta cluster of four change records
 * into a host store folder, then runs DeltaLoader. Its config routes CUSTOMER changes through
 * DB2Handler. Afterwards the table must show the insert, update and delete applied, and the
 * cluster must keep only the record whose origin is not configured.
 */
package com.ibm.vse.redirloader;

import static com.ibm.vse.redirloader.HostStoreFiles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The changes in a delta cluster applied through a handler, then deleted from the cluster. */
class DeltaLoaderTest {

    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        // Cleared so the store folder set for this test does not reach other tests in the same
        // JVM.
        System.clearProperty("vse.standin.root");
    }

    @Test
    void changesAppliedAndDeleted() throws Exception {
        // database returns the handler options for a database named delta. Its CUSTOMER table must
        // already exist for the inserts below.
        String options = database("delta");
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:mem:delta", "SA", ""); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO CUSTOMER (CUSTNO, NAME, CITY, BALANCE, ORDERS) VALUES ('000100', 'MILLER', 'BERLIN', 123450, 3)");
            s.executeUpdate("INSERT INTO CUSTOMER (CUSTNO, NAME, CITY, BALANCE, ORDERS) VALUES ('000200', 'SMITH', 'LONDON', -2000, 0)");
        }
        Path catalog = host(dir.resolve("store"));
        // Sequence numbers 1 to 4: insert 000500, update 000100 to HAMBURG with 4 orders, delete
        // 000200, and a PAYROLL insert that no ORIGIN line names.
        Path cluster = cluster(catalog, "CUSTOMER.DELTA",
                Arrays.asList("type=KSDS", "keyPosition=0", "keyLength=8", "maxRecordLength=120"),
                Arrays.asList(delta(1, "CUSTOMER", 'I', customer("000500", "MUELLER", "WIEN", 5000, 2)),
                        delta(2, "CUSTOMER", 'U', customer("000100", "MILLER", "HAMBURG", 123450, 4)),
                        delta(3, "CUSTOMER", 'D', customer("000200", "SMITH", "LONDON", -2000, 0)),
                        delta(4, "PAYROLL", 'I', customer("000900", "X", "Y", 0, 0))));
        System.setProperty("vse.standin.root", dir.resolve("store").toString());
        // DELETERECORDS=YES removes applied records from the cluster. The CUSTOMER.-prefixed keys
        // configure the one origin listed in ORIGIN.
        Path cfg = Files.write(dir.resolve("DeltaLoader.cfg"), Arrays.asList("VSEHOST=localhost", "VSEUSER=SYSA",
                "VSEPASSWORD=SYSA", "VSAMCATALOG=USER.CATALOG", "VSAMCLUSTER=CUSTOMER.DELTA",
                "CONVERTERDIRECTORY=" + Paths.get("target/classes").toAbsolutePath(), "DELETERECORDS=YES",
                "ORIGIN=CUSTOMER", "CUSTOMER.HANDLER=com.ibm.vse.db2handler.DB2Handler", "CUSTOMER.OPTIONS=" + options,
                "CUSTOMER.VSAM-PRIMARY-KEY=0,6", "CUSTOMER.VSAM-MAXRECLEN=48", "CUSTOMER.VSAMCLUSTERTYPE=KSDS",
                "CUSTOMER.VSAMCLUSTERDS=CUSTOMER.FILE", "CUSTOMER.VSAMCATALOGDS=USER.CATALOG"));

        // the record of an origin that is not configured is left: not all records processed
        assertEquals(7, new DeltaLoader().start(cfg.toString()));

        // SMITH is deleted, MILLER is updated and MUELLER is added.
        assertEquals(Arrays.asList("000100 MILLER HAMBURG 123450 4", "000500 MUELLER WIEN 5000 2"), customers("delta"));
        byte[] left = Files.readAllBytes(cluster.resolve("records.dat"));
        byte[] payroll = delta(4, "PAYROLL", 'I', customer("000900", "X", "Y", 0, 0));
        // The cluster file keeps 8 leading bytes, which are not compared, followed by exactly the
        // PAYROLL record.
        assertEquals(8 + payroll.length, left.length);
        assertEquals(Arrays.toString(payroll), Arrays.toString(Arrays.copyOfRange(left, 8, left.length)));
    }
}
