/*
 * Opens the time and date sample for a connected host and checks that one of its labels shows
 * today's date as day.month.year without leading zeros. The sample runs on a helper thread. The
 * test finds its window by the Close button and waits for the label. It then presses Close and
 * joins the thread for at most twenty seconds.
 */
package com.ibm.vse.navigator.plugin.samples;

import java.nio.file.Path;
import java.time.LocalDate;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.navigator.TestNavigator;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/** Time and date sample: the sample's window, opened for a host, shows the host's date. */
class TimeDateSampleTest {

    @TempDir
    Path root;

    private VSEHost host;

    @AfterEach
    void end() throws Exception {
        TestNavigator.end(host);
    }

    @Test
    void windowShowsTheHostsDate() throws Exception {
        host = TestNavigator.connect(root);
        TestNavigator.frame(root);
        Thread t = TestNavigator.go(() -> new TimeDateSample().invoke(host.getVSESystem(), new String[] { "localhost" },
                host.getDataConnection()));
        java.awt.Window sample = TestNavigator.window("Close");
        LocalDate today = LocalDate.now();
        // The label may be filled after the window appears, so the check repeats until it matches;
        // day 5 of month 7 gives 5.7. followed by the year.
        TestNavigator.waitFor(() -> TestNavigator.all(sample, JLabel.class).stream().anyMatch(l -> String.valueOf(l.getText())
                .equals(today.getDayOfMonth() + "." + today.getMonthValue() + "." + today.getYear())));
        TestNavigator.press("Close");
        t.join(20000);
    }
}
