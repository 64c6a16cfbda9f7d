/*
 * Checks that the time and date sample plugins read the clock of a host kept as a store in a
 * temporary folder, and that a host with no folder raises NotConnectedException. Each test makes
 * the localhost store with one user and builds a system for it, which is ended afterwards.
 */
package com.ibm.vse.navigator.plugin.samples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.NotConnectedException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;

/** The time and date sample plugins ask the host (a store in a temporary folder) for its clock. */
class TimeDatePluginTest {

    @TempDir
    Path root;

    private VSESystem system;

    @BeforeEach
    void host() throws Exception {
        TestHost.make(root, "localhost", "SYSA=SECRET");
        system = TestHost.system("localhost", "SYSA", "SECRET");
    }

    @AfterEach
    void stop() throws Exception {
        TestHost.end(system);
    }

    @Test
    void timeAndDateComeFromTheHostClock() throws Exception {
        LocalDate before = LocalDate.now();
        // Local time is taken before the plugins ask the host, so the host's answer must not be
        // earlier.
        int seconds = LocalTime.now().toSecondOfDay();
        TimePlugin time = new TimePlugin(system);
        DatePlugin date = new DatePlugin(system);
        int host = time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond();
        // Allows two seconds for the calls, and accepts any host time under two seconds for a run
        // across midnight: local 86399 and host 1 passes.
        assertTrue(host >= seconds && host <= seconds + 2 || host < 2, "host time " + host + " local " + seconds);
        LocalDate day = LocalDate.of(date.getYear(), date.getMonth(), date.getDay());
        // Either the date before or the date after the calls is accepted, covering a run across
        // midnight.
        assertTrue(day.equals(before) || day.equals(LocalDate.now()));
        assertEquals(day.getDayOfYear(), date.getDayOfYear());
        // The plugin numbers weekdays as DayOfWeek.getValue does, Monday 1 to Sunday 7.
        assertEquals(day.getDayOfWeek().getValue(), date.getDayOfWeek());
    }

    @Test
    void noHostFolderMeansNotConnected() throws Exception {
        VSESystem other = TestHost.system("nohost", "SYSA", "SECRET");
        assertThrows(NotConnectedException.class, () -> new TimePlugin(other).getHour());
    }
}
