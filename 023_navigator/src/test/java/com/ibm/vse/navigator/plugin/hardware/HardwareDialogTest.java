/*
 * Builds the hardware dialog for a test host, then checks the group nodes of the device tree and
 * the devices under them. It also checks the list of local table files, and that selecting a group
 * or a device never enables create or remove. A second test loads ADM$HDWT, changes one
 * description cell, saves the table, and loads it again to compare. Each test gets a host on a
 * fresh temporary root.
 */
package com.ibm.vse.navigator.plugin.hardware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/**
 * The hardware configuration: the device tree from the ICCF tables and the local table files;
 * adding or removing a device stays unavailable: no selection enables those buttons.
 */
class HardwareDialogTest {

    @TempDir
    Path root;

    private VSEHost host;
    private JFrame frame = new JFrame();

    @BeforeEach
    void host() throws Exception {
        host = HardwareTestSupport.host(root);
    }

    @AfterEach
    void end() throws Exception {
        frame.dispose();
        HardwareTestSupport.end(host);
    }

    /**
     * Collects the child labels of every top-level node labelled group. An unknown group gives an
     * empty list, and groups with the same label are concatenated.
     */
    private static List<String> children(TreeNode node, String group) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < node.getChildCount(); i++) {
            if (node.getChildAt(i).toString().equals(group)) {
                TreeNode g = node.getChildAt(i);
                for (int j = 0; j < g.getChildCount(); j++) names.add(g.getChildAt(j).toString());
            }
        }
        return names;
    }

    @Test
    void devicesInTheirGroupsAndTheLocalTables() throws Exception {
        HardwareDialog dialog = new HardwareDialog(frame, host);
        try {
            // The test data yields 14 top-level group nodes.
            assertEquals(14, dialog.top.getChildCount());
            // Device nodes are labelled "CUU - type", in CUU order within their group.
            assertEquals(List.of("150 - 3390-3", "151 - 3390-3"), children(dialog.top, "Disk Devices"));
            // 9347 has no device plug-in: its group comes from the SELID of its DTR$DEVT line
            assertEquals(List.of("180 - 3480", "181 - 9347"), children(dialog.top, "Tape Units"));
            assertEquals(List.of("600 - OSAD"), children(dialog.top, "Telecom. Devices (NCP,CTCA)"));
            // Both table files must appear among the host's local .tab names.
            List<?> tables = HardwareDialog.getAllTabFileNames(host);
            assertTrue(tables.contains("ADM$HDWT.tab") && tables.contains("DTR$DEVT.tab"), tables.toString());

            for (String group : new String[] {"Disk Devices", "Tape Units"}) {
                TreeNode g = null;
                // If the group were missing, g would stay null and the next line would fail with a
                // NullPointerException.
                for (int i = 0; i < dialog.top.getChildCount(); i++) if (dialog.top.getChildAt(i).toString().equals(group)) g = dialog.top.getChildAt(i);
                // Checks both the group node itself and its first device.
                for (TreeNode node : new TreeNode[] {g, g.getChildAt(0)}) {
                    TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
                    // invokeAndWait lets the selection listener update the buttons before their
                    // state is read.
                    EventQueue.invokeAndWait(() -> dialog.deviceTree.setSelectionPath(path));
                    assertFalse(dialog.createButton.isEnabled() || dialog.removeButton.isEnabled(), node.toString());
                }
            }
            // The last selection made in the loop is 180, the first child of "Tape Units".
            assertTrue(dialog.propertiesButton.isEnabled()); // the tape unit 180 has its device plug-in
        } finally {
            // Runs even when an assertion fails, so the dialog window is always closed.
            dialog.dispose();
        }
    }

    @Test
    void aSavedTableKeepsTheCellsOfItsLastRow() throws Exception {
        ICCFTable table = new ICCFTable(host, host.toString(), "ADM$HDWT");
        table.Load();
        // The row is found by its CUU, and its DESC cell is set to "Backup".
        table.setElement(table.getLineEqual("CUU", "180"), "DESC", "Backup");
        table.Save();
        // A new table object reads the saved file again, so nothing is taken from the first
        // object's memory.
        ICCFTable saved = new ICCFTable(host, host.toString(), "ADM$HDWT");
        saved.Load();
        // The row found by CUU 180 and the row found by DESC "Backup" must be the same one, which
        // shows that the edited cell survived the save and reload.
        assertEquals(saved.getLineEqual("CUU", "180"), saved.getLineEqual("DESC", "Backup"));
    }
}
