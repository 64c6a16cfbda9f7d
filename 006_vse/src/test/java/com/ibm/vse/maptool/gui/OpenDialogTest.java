package com.ibm.vse.maptool.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The open dialog's choose lists: catalogs, clusters and maps of a host made in a temporary store. */
class OpenDialogTest {

    @TempDir
    Path root;

    @AfterEach
    void clear() {
        System.clearProperty("vse.standin.root");
    }

    private static List<Object> choose(OpenDialog od, String catalog, String cluster) throws Exception {
        ChooseDialog cd = new ChooseDialog(od, "Choose");
        od.new ChooseThread(cd, catalog, cluster, null).run();
        SwingUtilities.invokeAndWait(() -> { });
        List<Object> items = Collections.list(cd.model.elements());
        cd.dispose();
        return items;
    }

    @Test
    void catalogsClustersAndMapsAreListed() throws Exception {
        Path host = root.resolve("localhost");
        Files.createDirectories(host.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps"));
        Files.createDirectories(host.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.ORDER.FILE"));
        Files.createDirectories(host.resolve("vsam/VSAM.MASTER.CATALOG"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        Files.writeString(host.resolve("vsam/VSESP.USER.CATALOG/SAMPLE.CUSTOMER.FILE/maps/CUSTMAP.properties"),
                "field.1=CUSTNO,2,0,6,0\n");
        System.setProperty("vse.standin.root", root.toString());

        OpenDialog od = new OpenDialog(null, "Open a map on the VSE host");
        assertTrue(od.connectToHost("localhost", "2893", "SYSA", "SECRET", false));
        assertEquals(List.of("VSAM.MASTER.CATALOG", "VSESP.USER.CATALOG"), choose(od, null, null));
        assertEquals(List.of("SAMPLE.CUSTOMER.FILE", "SAMPLE.ORDER.FILE"), choose(od, "VSESP.USER.CATALOG", null));
        assertEquals(List.of("CUSTMAP"), choose(od, "VSESP.USER.CATALOG", "SAMPLE.CUSTOMER.FILE"));
        od.disconnectHost();
        od.dispose();
    }
}
