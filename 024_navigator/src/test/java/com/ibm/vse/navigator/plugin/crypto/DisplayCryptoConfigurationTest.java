/*
 * Opens the crypto configuration display on console replies copied into the host store, and checks
 * what it shows and how Apply reports a change. open() connects, copies the SIR reply and two
 * status replies, invokes the plug-in and returns the showing frame that is not the navigator's.
 * collect() walks that frame's components and gathers the trimmed label texts and the tables. One
 * test checks the labels and the card table; the other changes the wait-on-busy spinner, presses
 * Apply and expects the error label.
 */
package com.ibm.vse.navigator.plugin.crypto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Crypto configuration: machine, release, device driver status and crypto cards from the console replies. */
class DisplayCryptoConfigurationTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        // Every window is disposed before the host ends, including the crypto frame and the
        // navigator frame.
        for (Window w : Window.getWindows()) w.dispose();
        TestNavigator.end(host);
    }

    private static void collect(Container c, List<String> labels, List<JTable> tables) {
        for (Component child : c.getComponents()) {
            // Labels without text are skipped, so trim() is never called on null; a JTable is also
            // a Container, so its children are walked as well.
            if (child instanceof JLabel && ((JLabel) child).getText() != null) labels.add(((JLabel) child).getText().trim());
            if (child instanceof JTable) tables.add((JTable) child);
            if (child instanceof Container) collect((Container) child, labels, tables);
        }
    }

    /** Opens the dialog on the stored console replies and returns its frame. */
    private JFrame open() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path console = Files.createDirectories(root.resolve("localhost/console"));
        for (String reply : new String[] { "SIR.txt", "MSG_FB,DATA=STATUS=CR.txt", "MSG_FB,DATA=STATUS=CPACF.txt" })
            Files.copy(Paths.get("stubs/hosts/localhost/console", reply), console.resolve(reply));

        new DisplayCryptoConfiguration().invoke(host.getVSESystem(), new String[] { "localhost" }, host.getDataConnection());
        JFrame frame = null;
        // Takes the last showing JFrame other than the navigator frame; if there is none, null is
        // returned and the test fails at its first use.
        for (Window w : Window.getWindows()) if (w instanceof JFrame && w.isShowing() && w != com.ibm.vse.navigator.VSENavigator.getNavFrame()) frame = (JFrame) w;
        return frame;
    }

    @Test
    void driverStatusAndCards() throws Exception {
        JFrame frame = open();
        List<String> labels = new ArrayList<String>();
        List<JTable> tables = new ArrayList<JTable>();
        collect(frame.getContentPane(), labels, tables);
        // List.toString joins the labels with ", ", so a caption followed by its value reads as
        // one run, for example "Processor, " then the machine.
        String shown = labels.toString();
        assertTrue(shown.contains("Processor, IBM z13,"), shown);
        assertTrue(shown.contains("Device driver started, YES, Total number of AP requests, 48211,"), shown);
        assertTrue(shown.contains("CPACF Available:, YES, DES, TDES-128"), shown);
        // Two rows, one for each crypto card in the stored replies.
        assertEquals(2, tables.get(0).getModel().getRowCount());
    }

    /** A changed wait-on-busy value, for which no command is sent, is not reported as applied. */
    @Test
    void applyOfTheWaitOnBusyIsNotReportedAsApplied() throws Exception {
        JFrame frame = open();
        // polling time, retry count, wait on busy
        JSpinner waitOnBusy = TestNavigator.all(frame, JSpinner.class).get(2);
        EventQueue.invokeAndWait(() -> waitOnBusy.setValue(80));
        TestNavigator.press("Apply");
        JFrame shown = frame;
        // Waits for either outcome label, so a wrong outcome fails the assertion below instead of
        // timing out.
        TestNavigator.waitFor(() -> TestNavigator.all(shown, JLabel.class).stream()
                .anyMatch(l -> String.valueOf(l.getText()).startsWith("Error applying") || String.valueOf(l.getText()).startsWith("Changes applied")));
        List<String> labels = new ArrayList<String>();
        collect(frame.getContentPane(), labels, new ArrayList<JTable>());
        assertTrue(labels.contains("Error applying changes."), labels.toString());
    }
}
