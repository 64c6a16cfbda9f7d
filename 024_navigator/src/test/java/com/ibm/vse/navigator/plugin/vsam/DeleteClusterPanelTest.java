/*
 * Checks DeleteClusterPanel on a host whose VSAM store is folders under the temporary root:
 * catalogs CAT.ONE and CAT.TWO, with clusters CLU.A and CLU.B in CAT.ONE and CLU.C in CAT.TWO. A
 * delete is confirmed with Yes, runs the DELCLUST job, and the listing written beforehand decides
 * the status text: return code 0000 reports deleted, 0008 failed. Picking another catalog in the
 * combo box reloads the cluster list.
 */
package com.ibm.vse.navigator.plugin.vsam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Delete a cluster: the panel lists the host's catalogs and clusters and submits IDCAMS DELETE. */
class DeleteClusterPanelTest {

    @TempDir
    Path root;

    private VSEHost host;
    private JFrame frame;

    @BeforeEach
    void host() throws Exception {
        host = TestNavigator.connect(root);
        Path store = root.resolve("localhost");
        // Each catalog/cluster path becomes a folder pair, which is how the host store holds
        // catalogs and their clusters.
        for (String cluster : new String[] {"CAT.ONE/CLU.A", "CAT.ONE/CLU.B", "CAT.TWO/CLU.C"})
            Files.createDirectories(store.resolve("vsam").resolve(cluster));
        Files.createDirectories(store.resolve("listings"));
        // A plain frame that owns the panel; it is disposed after each test.
        frame = new JFrame();
    }

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        TestNavigator.end(host);
    }

    /**
     * The listing must be written before the delete, since the job's result is read from it.
     */
    private DeleteClusterPanel deleteWithListing(String listing) throws Exception {
        Files.writeString(root.resolve("localhost/listings/DELCLUST.lst"), listing);
        // Preselecting CLU.B makes the panel choose the catalog that holds it, CAT.ONE, with its 2
        // clusters.
        DeleteClusterPanel panel = new DeleteClusterPanel(frame, "Delete Cluster", host, null, "CLU.B");
        assertEquals("CAT.ONE", panel.cataNameCombo.getSelectedItem());
        assertEquals(2, panel.clusterList.getModel().getSize());
        assertEquals("CLU.B", panel.clusterList.getSelectedValue());
        panel.purgeCheck.setSelected(true);
        // The click runs later on the event thread, because the confirm dialog it opens is modal.
        EventQueue.invokeLater(() -> panel.deleteButton.doClick());
        TestNavigator.press("Yes");
        // The view button turns on once the job has ended, so it marks the point where the status
        // can be read.
        TestNavigator.waitFor(() -> panel.viewButton.isEnabled());
        return panel;
    }

    @Test
    void deletesTheSelectedClusterOfTheCatalog() throws Exception {
        DeleteClusterPanel panel = deleteWithListing("IDC0550I ENTRY (C) CLU.B DELETED\nEOJ DELCLUST MAX.RETURN CODE=0000\n");
        TestNavigator.waitFor(() -> panel.statusField.getText().contains("deleted"));
        // vOutput holds the job's lines: the DELETE of the cluster, PURGE because the box was
        // ticked, and the catalog.
        assertTrue(panel.vOutput.contains(" DELETE (CLU.B) -"), panel.vOutput.toString());
        assertTrue(panel.vOutput.contains("        CLUSTER PURGE -"), panel.vOutput.toString());
        assertTrue(panel.vOutput.contains("        CATALOG (CAT.ONE)"), panel.vOutput.toString());
    }

    @Test
    void aReturnCodeAboveFourIsAFailure() throws Exception {
        // Return code 0008 is above 4 and must be reported as failed.
        DeleteClusterPanel panel = deleteWithListing("IDC3012I ENTRY CLU.B NOT FOUND\nEOJ DELCLUST MAX.RETURN CODE=0008\n");
        TestNavigator.waitFor(() -> panel.statusField.getText().contains("failed"));
    }

    @Test
    void anotherCatalogListsItsOwnClusters() throws Exception {
        // With no preselection the first catalog is shown; switching to CAT.TWO must leave only
        // CLU.C in the list.
        DeleteClusterPanel panel = new DeleteClusterPanel(frame, "Delete Cluster", host, null, null);
        EventQueue.invokeAndWait(() -> panel.cataNameCombo.setSelectedItem("CAT.TWO"));
        assertEquals(1, panel.clusterList.getModel().getSize());
        assertEquals("CLU.C", panel.clusterList.getModel().getElementAt(0));
    }
}
