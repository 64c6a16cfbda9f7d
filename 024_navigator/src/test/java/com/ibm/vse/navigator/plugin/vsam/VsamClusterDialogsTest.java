/*
 * Drives the catalog and cluster dialogs of the VSAM plugin against a VsamTestSupport host that
 * answers the six listed jobs, with the skeletons read from a folder relative to the working
 * directory. Most tests open a dialog on the event thread, wait for its window by the text of a
 * button, type or press, and then check either a text in the window or the job read back from the
 * listings. The listcat test writes a Filetypes.cfg into the working folder and always deletes it
 * again.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.common.SkeletonParser;

/**
 * The cluster and catalog dialogs on the sample cluster: properties of the catalog, the cluster and a
 * volume, listcat, create a cluster, alter, delete from the cluster's popup, close, alternate indexes.
 */
class VsamClusterDialogsTest {

    /** Where the navigator keeps the viewer command that the listcat job's output opens with (the working folder). */
    private static final Path FILETYPES = Paths.get("Filetypes.cfg");

    @TempDir
    Path root;

    private VsamTestSupport vsam;

    @BeforeEach
    void host() throws Exception {
        // The host answers only these jobs; a dialog that submits any other job is not covered
        // here.
        vsam = new VsamTestSupport(root, "LISTCLUS", "LISTVOLS", "LISTCATA", "CCNPLIBM", "ALTERCLU", "DELCLUST");
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
    }

    @AfterEach
    void end() throws Exception {
        vsam.end();
    }

    /**
     * A missing file reads as empty so polls keep going, while any other read error fails the
     * test.
     */
    private static String read(Path file) {
        try {
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    void propertiesOfTheCatalogTheClusterAndAVolume() throws Exception {
        CatalogProperties catalog = new CatalogProperties();
        // getDynamicMenu runs before go, on the same catalog node.
        catalog.getDynamicMenu(vsam.catalog);
        EventQueue.invokeLater(() -> catalog.go(vsam.catalog));
        Window properties = TestNavigator.window("Close");
        TestNavigator.waitForText(properties, "VSESPUC");
        TestNavigator.press("Close");
        TestNavigator.waitFor(() -> !properties.isShowing());

        EventQueue.invokeLater(() -> new ClusterProperties().go(vsam.cluster));
        Window cluster = TestNavigator.window("Close");
        TestNavigator.waitForText(cluster, "2024.352 (Dec 17, 2024)");
        TestNavigator.waitForText(cluster, "CUSTOMER");
        JTable volumes = TestNavigator.all(cluster, JTable.class).get(0);
        TestNavigator.waitFor(() -> volumes.getRowCount() == 1);
        assertEquals("SYSWK1", volumes.getValueAt(0, 0).toString().trim());
        JTabbedPane tabs = TestNavigator.all(cluster, JTabbedPane.class).get(0);
        EventQueue.invokeAndWait(() -> {
            tabs.setSelectedIndex(2);
            volumes.setRowSelectionInterval(0, 0);
        });
        // Tab 2 is shown and row 0 selected first; the mouse event with click count 2 then opens
        // that volume's window.
        EventQueue.invokeLater(() -> volumes.dispatchEvent(new MouseEvent(volumes, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
        Window volume = TestNavigator.window("Show Extents...");
        TestNavigator.waitForText(volume, "30720"); // the high allocated RBA of the volume's data part
    }

    @Test
    void listcatOfTheClusterOpensInTheViewer() throws Exception {
        // Fails at once if a Filetypes.cfg is already there, so the file the test writes and
        // deletes can never replace an existing one.
        assertFalse(Files.exists(FILETYPES), FILETYPES.toAbsolutePath() + " exists");
        Path shown = root.resolve("shown.txt");
        try {
            // Double-clicking a POWER entry runs FILE1, which copies the entry to shown.txt, so
            // the viewed listing can be read from disk.
            Files.writeString(FILETYPES, "[POWERENTRY]\nDBLCLICK = FILE1\nFILE1 = cp %1 " + shown + "\n");
            EventQueue.invokeLater(() -> new Listcat().go(vsam.cluster));
            TestNavigator.window("Edit Job");
            // drain lets the host's queued work finish before Submit is pressed.
            TestNavigator.drain(vsam.host);
            TestNavigator.press("Submit");
            TestNavigator.waitFor(() -> read(shown).contains("EOJ LISTCATA"));
            String listing = read(shown);
            assertTrue(listing.contains("CATALOG(VSESP.USER.CATALOG)") && listing.contains("CLUSTER ------- SAMPLE.CUSTOMER.FILE"), listing);
        } finally {
            Files.deleteIfExists(FILETYPES);
        }
    }

    @Test
    void createAnEsdsCluster() throws Exception {
        EventQueue.invokeLater(() -> new CreateCluster().go(vsam.catalog));
        Window create = TestNavigator.window("Submit");
        TestNavigator.type(create, "File ID", "TESTFILE");
        TestNavigator.type(create, "File Name", "TESTESD");
        TestNavigator.type(create, "Average:", "80");
        TestNavigator.type(create, "Maximum:", "80");
        TestNavigator.type(create, "Primary:", "100");
        TestNavigator.type(create, "Secondary:", "10");
        TestNavigator.press("Submit");
        TestNavigator.waitForText(create, "New Cluster created!");
        String job = vsam.listing("CCNPLIBM");
        // The job carries the typed name, the record sizes 80 80, the space 100 10 and the
        // cluster's catalog.
        assertTrue(job.contains("        NAME (TESTFILE) -") && job.contains("        RECORDSIZE (80 80) -")
                && job.contains("        RECORDS (100 10) -") && job.contains("        CATALOG (VSESP.USER.CATALOG)"), job);
    }

    @Test
    void alterTheOwnerOfTheCluster() throws Exception {
        EventQueue.invokeLater(() -> new AlterCluster().go(vsam.cluster));
        Window alter = TestNavigator.window("Edit Job");
        // The field starts out with the cluster's current owner, SYSA; waiting for it means the
        // dialog has loaded the cluster before typing.
        TestNavigator.waitFor(() -> "SYSA".equals(((JTextComponent) TestNavigator.field(alter, "OWNER")).getText()));
        TestNavigator.type(alter, "OWNER", "SYSB");
        TestNavigator.press("Submit");
        TestNavigator.press("OK");
        TestNavigator.waitForText(alter, "Cluster was Alterd.");
        String job = vsam.listing("ALTERCLU");
        assertTrue(job.contains(" ALTER SAMPLE.CUSTOMER.FILE") && job.contains("OWNER(SYSB)"), job);
    }

    @Test
    void alterTheAuthorizationOfTheCluster() throws Exception {
        StringBuilder b = new StringBuilder();
        // 255 characters cycling A to Z, long enough to be split across four job lines.
        for (int i = 0; i < 255; i++) b.append((char) ('A' + i % 26));
        String string = b.toString();
        EventQueue.invokeLater(() -> new AlterCluster().go(vsam.cluster));
        Window alter = TestNavigator.window("Edit Job");
        TestNavigator.waitFor(() -> "SYSA".equals(((JTextComponent) TestNavigator.field(alter, "OWNER")).getText()));
        TestNavigator.type(alter, "AUTHORIZATION MODULE", "AUTHMOD");
        TestNavigator.type(alter, "AUTHORIZATION STRING", string);
        TestNavigator.type(alter, "CONTROL PASSWORD", "CTLPW");
        TestNavigator.press("Submit");
        TestNavigator.press("OK");
        TestNavigator.waitForText(alter, "Cluster was Alterd.");
        String job = vsam.listing("ALTERCLU");
        // Pieces of 64 characters: 0-64, 64-128, 128-192 and the rest, 192-255, which holds 63
        // characters and ends in " -".
        assertTrue(job.contains("AUTHORIZATION( AUTHMOD -") && job.contains(string.substring(192) + " -"), job);
        // each piece continues where the one before ended
        assertTrue(job.contains("       " + string.substring(0, 64) + "+\n       " + string.substring(64, 128) + "+\n       "
                + string.substring(128, 192) + "+\n       " + string.substring(192) + " -\n"), job);
    }

    @Test
    void deleteTheSelectedClusterAndTheCatalogIsRefreshed() throws Exception {
        // The cluster is selected in the tree first, so the test can see where the selection goes
        // after the delete.
        TestNavigator.select(vsam.host, vsam.cluster);
        DeleteClusterPanel panel = new DeleteClusterPanel(new JFrame(), "Delete Cluster", vsam.host, vsam.catalog, "SAMPLE.CUSTOMER.FILE");
        EventQueue.invokeLater(() -> panel.deleteButton.doClick());
        TestNavigator.press("Yes");
        TestNavigator.waitFor(() -> panel.statusField.getText().contains("deleted"));
        TestNavigator.drain(vsam.host);
        // After the delete the selection moves to the catalog, and the catalog is left with 2
        // children.
        assertEquals(vsam.catalog, VSENavigator.getNavFrame().getTree().getSelectionPath().getLastPathComponent());
        assertEquals(2, vsam.catalog.getChildCount());
    }

    @Test
    void alternateIndexesOfTheClusterAndCloseIt() throws Exception {
        EventQueue.invokeLater(() -> new ShowAlternateIndexes().go(vsam.cluster));
        Window aixs = TestNavigator.window("Close");
        JTable table = TestNavigator.all(aixs, JTable.class).get(0);
        // The alternate index table fills after the window opens, so the test waits for its single
        // row.
        TestNavigator.waitFor(() -> table.getRowCount() == 1);
        assertEquals("SAMPLE.CUSTOMER.AIX", table.getValueAt(0, 0).toString());
        assertEquals("Nonunique", table.getValueAt(0, 3).toString());
        assertEquals("SAMPLE.CUSTOMER.BYNAME", table.getValueAt(0, 4).toString());
        TestNavigator.press("Close");
        TestNavigator.waitFor(() -> !aixs.isShowing());

        // the close goes through the host's queue and reports no failure
        new CloseCluster().go(vsam.cluster);
        TestNavigator.drain(vsam.host);
        // Any window still showing other than the navigator frame means the close reported a
        // failure.
        for (Window w : Window.getWindows()) assertFalse(w.isShowing() && w != com.ibm.vse.navigator.VSENavigator.getNavFrame(), w.toString());
    }
}
