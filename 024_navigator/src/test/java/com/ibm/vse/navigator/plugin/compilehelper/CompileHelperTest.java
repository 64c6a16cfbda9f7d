/*
 * Opens the compile helper on a connected navigator, enters a job name and a scheme file, presses
 * Start and waits until the hits table shows the line with WS-TOTL. The store holds list output
 * for job COMPILE number 5, with a properties file giving its disposition, class and user. The
 * scheme lists ERROR with IGNORECASE, so the compiler message line that contains ERROR is the one
 * the table must show.
 */
package com.ibm.vse.navigator.plugin.compilehelper;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Compile helper: the helper's window lists the lines of a job's list output that hold a keyword of the scheme. */
class CompileHelperTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void startListsTheKeywordHits() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Path lst = Files.createDirectories(root.resolve("localhost/power/LST"));
        // Only the second line holds ERROR, so it is the line the table is expected to show.
        Files.writeString(lst.resolve("COMPILE.00005.0"), "// JOB COMPILE\nIGYPS2121-S \"WS-TOTL\" WAS NOT DEFINED. ERROR\n"
                + "EOJ COMPILE  MAX.RETURN CODE=0012\n");
        Files.writeString(lst.resolve("COMPILE.00005.0.properties"), "disposition=D\nclass=A\nuser=SYSA\n");
        Path scheme = Files.writeString(root.resolve("Default.scheme"), "\"ERROR\", IGNORECASE\n");

        // invoke is called with the host's system, its name and its data connection.
        new CompileHelper().invoke(host.getVSESystem(), new String[] { "localhost" }, host.getDataConnection());
        Window helper = TestNavigator.window("Start");
        // the job name field, then the scheme field
        java.util.List<JTextField> fields = TestNavigator.all(helper, JTextField.class);
        // Both fields are set on the event dispatch thread, and this finishes before Start is
        // pressed.
        java.awt.EventQueue.invokeAndWait(() -> {
            fields.get(0).setText("COMPILE");
            fields.get(1).setText(scheme.toString());
        });
        TestNavigator.press("Start");
        TestNavigator.waitFor(() -> {
            // The first table of the helper window is read again on each poll, so rows filled in
            // later are still seen.
            JTable hits = TestNavigator.all(helper, JTable.class).get(0);
            for (int r = 0; r < hits.getRowCount(); r++)
                for (int c = 0; c < hits.getColumnCount(); c++)
                    if (String.valueOf(hits.getValueAt(r, c)).contains("WS-TOTL")) return true;
            return false;
        });
    }
}
