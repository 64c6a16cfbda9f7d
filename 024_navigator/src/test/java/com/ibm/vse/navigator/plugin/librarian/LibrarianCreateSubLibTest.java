/*
 * Tests the "Create sublibrary" plug-in through NavigatorProcess. The JUnit test prepares a
 * working tree, writes the DEFINE listing and passes createSublib by name to NavigatorProcess.run.
 * createSublib checks the plug-in's menu entry, queues the typed name and an OK press, and starts
 * the plug-in on the event dispatch thread. It then waits for the listing window and checks the
 * job text and the LST queue.
 */
package com.ibm.vse.navigator.plugin.librarian;

import static com.ibm.vse.navigator.NavigatorProcess.child;
import static com.ibm.vse.navigator.NavigatorProcess.connect;
import static com.ibm.vse.navigator.NavigatorProcess.pressLater;
import static com.ibm.vse.navigator.NavigatorProcess.typeLater;
import static com.ibm.vse.navigator.NavigatorProcess.waitFor;
import static com.ibm.vse.navigator.NavigatorProcess.windowWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.vse.navigator.NavigatorProcess;
import com.ibm.vse.navigator.VSENavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEAbstractObject;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;
import com.ibm.vse.navigator.plugin.PlugIn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The default plug-in "Create sublibrary" on a library. */
class LibrarianCreateSubLibTest {

    @TempDir
    Path dir;

    @Test
    void aDefineSublibJobRunsAndItsListingIsShown() throws Exception {
        Path work = NavigatorProcess.prepare(dir);
        // Here listings sit under dir/hosts/localhost/listings, the layout that
        // NavigatorProcess.prepare sets up, not under root/localhost as in the other tests.
        Files.write(dir.resolve("hosts/localhost/listings/NEWLIB.lst"), Arrays.asList(
                "L113I RETURN CODE OF DEFINE IS 0",
                "EOJ NEWLIB   MAX.RETURN CODE=0000"));
        NavigatorProcess.run(work, getClass(), "createSublib");
    }

    /**
     * NavigatorProcess.run finds this method by the string "createSublib", so renaming it breaks
     * the test.
     */
    static void createSublib() throws Exception {
        VSEHost host = connect("localhost", "SYSA");
        VSEAbstractObject prd2 = child(host.getLibrarian(), "PRD2");
        // Relies on the order in which plug-ins are registered: index 2 must hold
        // LibrarianCreateSubLib, which the next line checks.
        PlugIn create = VSENavigator.plugIns[2];
        assertTrue(create instanceof LibrarianCreateSubLib);
        assertEquals("Create sublibrary", create.getDynamicMenu(prd2).menuString);
        // A library gets the menu entry, but the host itself gets none, so getDynamicMenu returns
        // null for it.
        assertNull(create.getDynamicMenu(host));

        // The typed name and the OK press are queued before the plug-in is started, so they are
        // ready when its prompt appears.
        typeLater("newlib", "OK");
        SwingUtilities.invokeLater(() -> create.go(prd2));
        // Waits for a window that has an OK button and also contains a text area; text() returns
        // null until such a window shows.
        waitFor(() -> windowWith("OK") != null && text(windowWith("OK")) != null, "listing shown");
        String listing = text(windowWith("OK"));
        // The typed name "newlib" appears in upper case: the job is named NEWLIB and defines
        // PRD2.NEWLIB, after the JOB and EXEC LIBR lines.
        assertTrue(listing.startsWith("* $$ JOB JNM=NEWLIB\n// JOB NEWLIB\n// EXEC LIBR\n DEFINE SUBLIB=PRD2.NEWLIB\n"), listing);
        assertTrue(listing.contains("L113I RETURN CODE OF DEFINE IS 0"));
        // the job went through POWER: its list output is in the LST queue
        assertTrue(new File(System.getProperty("vse.standin.root"), "localhost/power/LST").list((d, n) -> n.startsWith("NEWLIB.")).length > 0);
        // Closes the listing window once the assertions have passed.
        pressLater("OK");
    }

    /**
     * Searches depth first and returns the text of the first JTextArea it finds, or null when
     * there is none.
     */
    static String text(java.awt.Component c) {
        if (c instanceof JTextArea) return ((JTextArea) c).getText();
        if (c instanceof java.awt.Container) {
            for (java.awt.Component k : ((java.awt.Container) c).getComponents()) {
                String t = text(k);
                if (t != null) return t;
            }
        }
        return null;
    }
}
