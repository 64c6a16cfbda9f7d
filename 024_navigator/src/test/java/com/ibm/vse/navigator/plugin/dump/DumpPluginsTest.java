/*
 * Checks the two dump actions from start to finish. Each test connects a host rooted in a
 * temporary directory and writes the dump member PRD2.DUMPS.DBG1. It starts the action on its own
 * thread, answers the dialogs from the test thread, and then reads the job text found in the
 * host's LST queue. The skeleton directory is a relative path, so the tests must run from the
 * directory that contains 024_navigator.
 */
package com.ibm.vse.navigator.plugin.dump;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.common.SkeletonParser;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Dumps: the INFOANA jobs of infoana.skl that print and delete a dump member. */
class DumpPluginsTest {

    @TempDir
    Path root;

    private VSEHost host;

    @BeforeEach
    void host() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        // The path localhost/libr/PRD2/DUMPS/DBG1.DUMP is the member that both tests pass in as
        // TestNavigator.member(host, "PRD2", "DUMPS", "DBG1", "DUMP").
        Files.writeString(Files.createDirectories(root.resolve("localhost/libr/PRD2/DUMPS")).resolve("DBG1.DUMP"), "DUMP\n");
        SkeletonParser.setSkeletonDir("024_navigator/root/Skeletons");
    }

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    /**
     * Waits until the LST directory exists and has at least one entry. File.list() returns null
     * while the directory is missing, so the null check must come before length is read. Then
     * returns the first INFOANA.* file that is not a .properties file; listFiles gives no order,
     * so with several such files any one of them may be read.
     */
    private String listOutput() throws Exception {
        TestNavigator.waitFor(() -> root.resolve("localhost/power/LST").toFile().list() != null
                && root.resolve("localhost/power/LST").toFile().list().length > 0);
        File[] lst = root.resolve("localhost/power/LST").toFile().listFiles((d, n) -> n.startsWith("INFOANA.") && !n.endsWith(".properties"));
        return Files.readString(lst[0].toPath());
    }

    @Test
    void printChoiceBecomesTheAnalysisJobInTheReader() throws Exception {
        // The action runs on a separate thread so that the test thread stays free to find and
        // answer the dialogs the action shows.
        Thread t = TestNavigator.go(() -> new PrintDump().go(TestNavigator.member(host, "PRD2", "DUMPS", "DBG1", "DUMP")));
        JComboBox<?>[] choice = new JComboBox<?>[1];
        // Polls every window for a showing JDialog and keeps the combo box found in it. A dialog
        // with no combo box sets choice[0] to null again, so the poll succeeds only once a showing
        // dialog holds one.
        TestNavigator.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) choice[0] = combo(w);
            return choice[0] != null;
        });
        // The selection is made on the event dispatch thread, because Swing components may only be
        // changed there.
        EventQueue.invokeAndWait(() -> choice[0].setSelectedItem("Analyse CICS dump"));
        TestNavigator.press("OK");
        TestNavigator.press("OK");
        // The join is capped at 20 seconds; after that the test goes on and relies on the wait
        // inside listOutput.
        t.join(20000);
        String job = listOutput();
        // The dump name is library, sublibrary and member name joined by dots, so PRD2, DUMPS and
        // DBG1 give PRD2.DUMPS.DBG1; the member type DUMP is not part of it.
        assertTrue(job.contains("    DUMP NAME PRD2.DUMPS.DBG1\n"), job);
        assertTrue(job.contains("DFHPD4"), job);
    }

    @Test
    void deleteRunsTheDeleteJobAndReportsItsFailure() throws Exception {
        Thread t = TestNavigator.go(() -> new DeleteDump().go(TestNavigator.member(host, "PRD2", "DUMPS", "DBG1", "DUMP")));
        TestNavigator.press("Yes");
        TestNavigator.press("OK");
        t.join(20000);
        String job = listOutput();
        // In the delete job a DELETE line follows the dump name line directly, and the listing
        // must carry the return code 0016 that the test expects to be reported.
        assertTrue(job.contains("    DUMP NAME PRD2.DUMPS.DBG1\n         DELETE\n"), job);
        assertTrue(job.contains("MAX.RETURN CODE=0016"), job);
    }

    /**
     * Searches the component tree depth first and returns the first JComboBox it meets, or null if
     * the container holds none.
     */
    private static JComboBox<?> combo(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JComboBox) return (JComboBox<?>) child;
            if (child instanceof java.awt.Container) {
                JComboBox<?> b = combo((java.awt.Container) child);
                if (b != null) return b;
            }
        }
        return null;
    }
}
