/*
 * Tests the LISTCAT SPACE job built from the listcatspace.skl skeleton, the parser that reads its
 * listing, and the monitoring window opened on a catalog. The first test writes a listing with one
 * volume and two dataspaces under a host named SYSA. It runs refresh for two catalogs and checks
 * the parsed dataspaces and byte totals. The second connects through the navigator, copies a
 * catalog and a listing from the stub host and waits for the window to report the maximum return
 * code.
 */
package com.ibm.vse.navigator.plugin.space;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;
import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.mainframe.nodes.vsam.VSEVSAMCatalogue;

/** VSAM space usage: the LISTCAT SPACE job of listcatspace.skl and what its parser takes from the listing. */
class ListcatSpaceAllTest {

    @TempDir
    Path dir;

    private VSESystem system;

    @AfterEach
    void end() throws Exception {
        TestHost.end(system);
    }

    @Test
    void dataspacesOfTheListingGiveTracksAndBytesPerVolume() throws Exception {
        // The host folder is named SYSA with one user SYSA; the job's listing is read from its
        // listings folder as LCSPACE.lst.
        Path host = TestHost.make(dir, "SYSA", "SYSA=SYSA");
        Files.createDirectories(host.resolve("listings"));
        Files.writeString(host.resolve("listings/LCSPACE.lst"), String.join("\n",
                "IDCAMS  SYSTEM SERVICES                                  TIME: 10:30:00   12/17/24     PAGE      1",
                "VOLUME -------- SYSWK1",
                "     DEVTYPE--3390     VOLFLAG------PRIME",
                "     BYTES/TRK----------56664   TRKS/CYL------------------15",
                "     CYLS/VOL----------------3339",
                "  DATASPACE ---------------- 1",
                "     DATASETS-----------------02",
                "     TRACKS-TOTAL---000000300",
                "     TRACKS-USED------000000120",
                "  DATASPACE ---------------- 2",
                "     DATASETS-----------------01",
                "     TRACKS-TOTAL---000000150",
                "     TRACKS-USED------000000150",
                "EOJ LCSPACE  MAX.RETURN CODE=0004", ""));
        // Points the skeleton parser at the shipped skeletons, relative to the working directory,
        // so the job can be built from listcatspace.skl.
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
        system = TestHost.system("SYSA", "SYSA", "SYSA");
        system.connect();

        ListcatSpaceAll listcat = new ListcatSpaceAll(system);
        listcat.setJobClass("A");
        listcat.addCatalog("VSESP.USER.CATALOG");
        listcat.addCatalog("VSE.MASTER.CATALOG");
        listcat.refresh();

        // The maximum return code comes from the EOJ line's MAX.RETURN CODE=0004.
        assertEquals(4, listcat.getMaxRC());
        assertEquals(2, listcat.getDataSpaces().size());
        // Dataspaces come in listing order, each carrying the volume and device type of the VOLUME
        // block above it.
        DataSpace first = (DataSpace) listcat.getDataSpaces().elementAt(0);
        assertEquals("SYSWK1", first.volume);
        assertEquals("3390", first.devtype);
        assertEquals(2, first.numDatasets);
        assertEquals(300, first.totalTracks);
        assertEquals(120, first.usedTracks);
        // Totals sum the dataspaces and multiply by the volume's bytes per track: (300 + 150) ×
        // 56664 in all and (120 + 150) × 56664 used.
        assertEquals(450L * 56664, listcat.getTotalBytes());
        assertEquals(270L * 56664, listcat.getUsedBytes());
        // getTime picks the time out of a listing header line, here 10:30:00.
        assertEquals("10:30:00", listcat.getTime("  TIME: 10:30:00   12/17/24     PAGE      1"));
    }

    @Test
    void monitoringOpenedOnACatalogFetchesItsSpace() throws Exception {
        VSEHost host = TestNavigator.connect(dir);
        system = host.getVSESystem();
        try {
            Path catalog = Files.createDirectories(dir.resolve("localhost/vsam/VSESP.USER.CATALOG"));
            // The catalog's properties and the listing come from the stub host, so the monitor
            // finds a catalog and a finished LISTCAT run.
            Files.copy(Path.of("stubs/hosts/localhost/vsam/VSESP.USER.CATALOG/catalog.properties"), catalog.resolve("catalog.properties"));
            Files.copy(Path.of("stubs/hosts/localhost/listings/LCSPACE.lst"), Files.createDirectories(dir.resolve("localhost/listings")).resolve("LCSPACE.lst"));
            SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
            TestNavigator.frame(dir);

            // The catalog node is built directly rather than found in the tree; the window is
            // found by its Stop button and the test waits for the max RC line before pressing
            // Close.
            TestNavigator.go(() -> new SpaceChecking().go(new VSEVSAMCatalogue(host.getVSAM(), "VSESP.USER.CATALOG", "")));
            TestNavigator.waitForText(TestNavigator.window("Stop"), "Got max RC =  0");
            TestNavigator.press("Close");
        } finally {
            // Ends the host even when a wait times out, since this test connected it itself.
            TestNavigator.end(host);
        }
    }
}
