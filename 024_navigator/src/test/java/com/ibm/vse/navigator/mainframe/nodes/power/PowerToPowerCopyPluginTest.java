package com.ibm.vse.navigator.mainframe.nodes.power;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.AccessDeniedException;
import com.ibm.vse.connector.NotFoundException;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;
import com.ibm.vse.navigator.common.ConnectHostData;
import com.ibm.vse.navigator.mainframe.nodes.VSEHost;

/**
 * A POWER entry copied from one host to another by the host's copy plugin, as a POWER entry node
 * does it for a drop on another host's queue. Both hosts are folders of a store in a temporary
 * folder: the source is named "source", the target "localhost" (the address the plugin sends).
 */
class PowerToPowerCopyPluginTest {

    @TempDir
    Path root;

    private Path target;
    private VSESystem system;
    private VSEHost targetNode;

    @BeforeEach
    void hosts() throws Exception {
        Path source = TestHost.make(root, "source", "SYSA=SECRET");
        target = TestHost.make(root, "localhost", "OPER=OPERPW");
        Files.createDirectories(source.resolve("power/LST"));
        Files.writeString(source.resolve("power/LST/PAYJOB.00012.0"), "// JOB PAYJOB\nPAYROLL DONE\n");
        TestHost.images(root.resolve("ext"));
        system = TestHost.system("source", "SYSA", "SECRET");
        // the target host's node in the navigator, connected: its POWER node holds the queues
        targetNode = new VSEHost(null) {
            VSEPOWER power = new VSEPOWER(this) {
                VSEPOWERQueue list = new VSEPOWERQueue(this, VSEPOWER.QUEUE_LST);

                public VSEPOWERQueue getList() {
                    return list;
                }
            };

            public VSEPOWER getPOWER() {
                return power;
            }
        };
    }

    @AfterEach
    void stop() throws Exception {
        TestHost.end(system);
    }

    private PowerToPowerCopyPlugin copy(String name, String password) throws Exception {
        PowerToPowerCopyPlugin plugin = new PowerToPowerCopyPlugin(system);
        plugin.setTargetHost(targetNode, new ConnectHostData("target", "localhost", 2893, "OPER", password));
        plugin.setSourceEntry(VSEPOWER.QUEUE_LST, name, (short) 12, (byte) 0, 0);
        plugin.setTargetEntry(VSEPOWER.QUEUE_LST, name, (short) 0, (byte) 0, 0);
        plugin.setFlags((byte) (PowerToPowerCopyPlugin.FLAG_COMPLETION | PowerToPowerCopyPlugin.FLAG_QUEUENUM));
        plugin.executeCopy();
        return plugin;
    }

    @Test
    void anEntryGoesToTheOtherHost() throws Exception {
        VSEPOWERQueueEntry entry = copy("PAYJOB", "OPERPW").getEntry();
        assertTrue(entry instanceof VSEPOWERListEntry);
        assertEquals("PAYJOB", entry.getJobName());
        Path copied = target.resolve(String.format("power/LST/PAYJOB.%05d.0", entry.getJobNumber()));
        assertEquals(List.of("// JOB PAYJOB", "PAYROLL DONE"), Files.readAllLines(copied));
    }

    @Test
    void failuresOfTheCopyAreReported() throws Exception {
        assertEquals("source not found", assertThrows(NotFoundException.class, () -> copy("NOJOB", "OPERPW")).getMessage());
        assertEquals("connect/logon denied",
                assertThrows(AccessDeniedException.class, () -> copy("PAYJOB", "WRONG")).getMessage());
    }
}
