/*
 * Starts the activity display for a connected host and checks that its static partitions window
 * shows a cell reading POWSTART. The activity data file is copied into the host store, and every
 * DISPLAYACTIVITY key is set before go(host), because the display reads them when it starts. The
 * five recording files point into the temporary folder. The test then presses the static
 * partitions button and polls the tables of all showing windows until one cell matches.
 */
package com.ibm.vse.navigator.plugin.activity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** System activity: the activity window of a host measures at once; its static partitions window lists the host's partitions. */
class DisplayActivityTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void startShowsTheStaticPartitions() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // The wait at the end passes only if the static partition data in this file yields a cell
        // reading POWSTART.
        Files.copy(Paths.get("stubs/hosts/localhost/activity.properties"), root.resolve("localhost/activity.properties"));
        // the values the navigator's first start writes, the recordings in the temporary folder
        String[][] keys = { { "INTERVAL", "10" }, { "GRIDSIZE", "2" }, { "NUMBER", "2000" }, { "SEPARATOR", "," },
                { "STARTSTRING", "\"" }, { "ENDSTRING", "\"" }, { "ANIMATIONINTERVAL", "120" } };
        for (String[] key : keys) VSENavigator.getCfg().setValue("DISPLAYACTIVITY", "DA_" + key[0], key[1]);
        // Recording files are placed in the temporary folder, so the run writes nothing outside
        // it.
        for (String key : new String[] { "SYSTEMFILE", "STATICPARTFILE", "DYNAMICCLASSFILE", "DEVICEFILE", "TURBODISPFILE" })
            VSENavigator.getCfg().setValue("DISPLAYACTIVITY", "DA_" + key, root.resolve(key + ".dat").toString());

        new DisplayActivity().go(host);
        TestNavigator.press("Static partitions...");
        // Searches every showing window instead of one found by title, so it does not depend on
        // which window holds the table; trim() drops the padding around the cell text.
        TestNavigator.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).filter(java.awt.Window::isShowing)
                .flatMap(w -> TestNavigator.all(w, JTable.class).stream()).anyMatch(t -> {
                    for (int r = 0; r < t.getRowCount(); r++)
                        for (int c = 0; c < t.getColumnCount(); c++)
                            if ("POWSTART".equals(String.valueOf(t.getValueAt(r, c)).trim())) return true;
                    return false;
                }));
    }
}
