/*
 * Checks that the partition display dialog fills its two tables from console replies stored under
 * the test host's folder. The test connects a host in a temporary root and opens the navigator
 * frame. It copies the stub replies into the host's console folder, then starts the dialog. It
 * waits for each table model to reach its row count before comparing one row as text.
 */
package com.ibm.vse.navigator.plugin.partdisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.utilities.VSETableModel;

/** Partition display: the storage map (MAP) and the dynamic classes (PDISPLAY DYNC) from the console. */
class PartDisplayDialogTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        // Disposes every window still open, including those a failed assertion left behind, before
        // the host is ended, so no dialog carries over into the next test.
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    /**
     * Joins the trimmed text of the first given columns of a row, each followed by a bar, so a
     * whole row is compared in one assertion; a null cell shows as the text null.
     */
    private static String row(VSETableModel m, int row, int columns) {
        StringBuilder b = new StringBuilder();
        for (int c = 0; c < columns; c++) b.append(String.valueOf(m.getValueAt(row, c)).trim()).append('|');
        return b.toString();
    }

    @Test
    void storageMapAndDynamicClasses() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        for (String reply : new String[] { "MAP.txt", "PDISPLAY_DYNC.txt" })
            Files.copy(Paths.get("stubs/hosts/localhost/console", reply), console.resolve(reply));

        PartDisplayDialog dialog = new PartDisplayDialog();
        dialog.go(host);
        VSETableModel map = dialog.panel1.searchData;
        // Rows may arrive after go returns, so the test waits for all six rows of the storage map
        // before reading row 2.
        TestNavigator.waitFor(() -> map.getRowCount() == 6);
        assertEquals("1|BG V|1280K|1024K|200000|0K|SYSTEM|", row(map, 2, 7));
        VSETableModel dync = dialog.panel2.searchData;
        // The same wait holds for the second table, which must reach its two rows before row 0 is
        // compared.
        TestNavigator.waitFor(() -> dync.getRowCount() == 2);
        assertEquals("C|ENAB|2|4|6|1M|128K|STDPROF|50|", row(dync, 0, 9));
    }
}
