/*
 * Calls the SVA plug-in for a host directly and checks the SDL and phase labels it fills from the
 * LDSDL listing. The listing is copied into the host's listings directory first, and the skeleton
 * directory is set before invoke.
 */
package com.ibm.vse.navigator.plugin.listsva;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** SVA display: SDL usage and SVA phases from the list output of ldsdl.skl, as the plug-in is invoked for a host. */
class ListSVATest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    @Test
    void sdlEntriesAndSvaPhases() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Files.copy(Paths.get("stubs/hosts/localhost/listings/LDSDL.lst"),
                Files.createDirectories(root.resolve("localhost/listings")).resolve("LDSDL.lst"));
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");

        ListSVA sva = new ListSVA();
        // The host name goes in a one-element array together with the system and the data
        // connection; the labels are read right after invoke returns.
        sva.invoke(host.getVSESystem(), new String[] { "localhost" }, host.getDataConnection());
        // Used and free entries add up to the total: 122 plus 278 is 400.
        assertEquals("400 (100%)", sva.totalEntries.getText().trim());
        assertEquals("122 (30%)", sva.usedEntries.getText().trim());
        assertEquals("278 (70%)", sva.freeEntries.getText().trim());
        assertEquals("4 Phases", sva.numEntries.getText().trim());
    }
}
