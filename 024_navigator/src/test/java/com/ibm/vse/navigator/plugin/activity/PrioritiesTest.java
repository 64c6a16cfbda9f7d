/*
 * Checks that Priorities reads the partition priorities from the stored PRTY console reply, and
 * that it fails while an interactive console is open. host() writes a user file and a PRTY reply
 * with extra lines before and after the PRTY answer that must be ignored. It then sets the system
 * property naming the store root and builds the connection. stop() disconnects and clears the
 * property so that later tests are not affected.
 */
package com.ibm.vse.navigator.plugin.activity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.AlreadyInUseException;
import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSEConsole;
import com.ibm.vse.connector.VSESystem;

/** The partition priorities come from the PRTY console command of a host made in a temporary store. */
class PrioritiesTest {

    @TempDir
    Path root;

    private VSESystem system;

    @BeforeEach
    void host() throws Exception {
        Path host = root.resolve("localhost");
        Files.createDirectories(host.resolve("console"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        // The first line is an unrelated message and the last comes after the READY line; only the
        // AR PRTY text is expected from getPRTYString().
        Files.write(host.resolve("console/PRTY.txt"), List.of(
                "BG 0001 UNSOLICITED MESSAGE",
                "AR 0015 PRTY Z,Y,S,R,P,C,BG=FA=F9=F8=F6=F5=F4,F2,F7,F3,F1",
                "AR 0015 1I40I  READY",
                "AR 0015 AFTER THE READY LINE"));
        System.setProperty("vse.standin.root", root.toString());
        system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
    }

    @AfterEach
    void stop() throws Exception {
        system.disconnect();
        System.clearProperty("vse.standin.root");
    }

    @Test
    void prtyRepliesUpToTheReadyLineGiveThePriorities() throws Exception {
        Priorities p = new Priorities(system);
        assertEquals("Z,Y,S,R,P,C,BG=FA=F9=F8=F6=F5=F4,F2,F7,F3,F1", p.getPRTYString());
        // Priority counts down from the left over the eleven comma groups: Z at index 0 gets 10,
        // the BG=FA=...=F4 group at index 6 gives 4 to each of its members, and F1 at index 10
        // gets 0.
        assertEquals(10, p.getPriority("Z"));
        assertEquals(4, p.getPriority("BG"));
        assertEquals(4, p.getPriority("F4"));
        assertEquals(0, p.getPriority("F1"));
    }

    @Test
    void commandsWaitWhileTheUsersInteractiveConsoleIsOpen() throws Exception {
        VSEConsole open = new VSEConsole(system);
        open.open();
        try {
            // While this console is open, building a Priorities object throws
            // AlreadyInUseException.
            assertThrows(AlreadyInUseException.class, () -> new Priorities(system));
        } finally {
            // Closed in finally, so a failed assertion does not leave the console held when stop()
            // disconnects.
            open.close();
        }
        // After the close, the same command succeeds and gives the usual priority.
        assertEquals(0, new Priorities(system).getPriority("F1"));
    }
}
