/*
 * Checks the status records StatusPlugin reads from a host store in a temporary folder: one for
 * the server, one per connected client, one per plug-in and one per VSAM slot. Before each test
 * the store gets two users and a status.properties file. The second user connects and SYSA sends
 * it one message, so it has one unreceived. After each test both systems are ended. The status
 * helper collects the records delivered to a listener during refresh, in delivery order.
 */
package com.ibm.vse.navigator.plugin.status;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEResource;
import com.ibm.vse.connector.VSEResourceEvent;
import com.ibm.vse.connector.VSEResourceListener;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.navigator.TestHost;

/** The server status of the host (a store in a temporary folder) as the status dialog requests it. */
class StatusPluginTest {

    @TempDir
    Path root;

    private Path host;
    private VSESystem system;
    private VSESystem other;

    @BeforeEach
    void host() throws Exception {
        // Two users: SYSA runs the plugin and USER2 stays connected, so the status lists two
        // clients.
        host = TestHost.make(root, "localhost", "SYSA=SECRET", "USER2=PW2");
        Files.createDirectories(host.resolve("ssl"));
        Files.writeString(host.resolve("status.properties"), String.join("\n",
                "SysDate=24.12.2009", "NumMaxClients=256", "ServerPort=2893", "asciiCodePage=ISO8859-1",
                "ebcdicCodePage=IBM-1047", "Description=Test server", "TracingLevel=0x10",
                "ServerCfgFile=DD:PRD2.CONFIG(IESVCSRV.Z)", "LibrCfgFile=DD:PRD2.CONFIG(IESLIBDF.Z)",
                "UsersCfgFile=DD:PRD2.CONFIG(IESUSERS.Z)", "PluginCfgFile=DD:PRD2.CONFIG(IESPLGIN.Z)",
                "SSLCfgFile=DD:PRD2.CONFIG(IESSSLCF.Z)", "maxVsamSlots=32",
                "plugin.1=IESPLTIM,1,2,88000000 88000001,TIME,Time and date",
                "vsam.1=VSESP.USER.CATALOG,VSE.CONTROL.FILE,3", ""));
        system = TestHost.system("localhost", "SYSA", "SECRET");
        other = TestHost.system("localhost", "USER2", "PW2");
        other.connect();
        // Leaves one message waiting for USER2, which its client record reports as Unreceived 1.
        system.sendMessage("USER2", "hello");
    }

    @AfterEach
    void stop() throws Exception {
        other.disconnect();
        TestHost.end(system);
    }

    /**
     * Keeps only the records from listAdded, since the start and end events carry nothing the
     * tests check; refresh delivers them before it returns, so the list is complete here.
     */
    private List<VSEResource> status() throws Exception {
        List<VSEResource> items = new ArrayList<VSEResource>();
        StatusPlugin plugin = new StatusPlugin(system);
        plugin.addVSEResourceListener(new VSEResourceListener() {
            public void listStarted(VSEResourceEvent e) {
            }

            public void listAdded(VSEResourceEvent e) {
                items.add(e.getData());
            }

            public void listEnded(VSEResourceEvent e) {
            }
        });
        plugin.refresh();
        return items;
    }

    @Test
    void serverClientsPluginsAndVsamSlots() throws Exception {
        // Server version 0x00010008 is one that sends the SSL fields; system version 0x00060200
        // shows as release 6.2.0.
        Files.writeString(host.resolve("system.properties"), "serverVersion=0x00010008\nsystemVersion=0x00060200\n");
        // An empty certificate file in the ssl folder is enough for sslEnabled to be true.
        Files.write(host.resolve("ssl/server.cer"), new byte[0]);
        List<VSEResource> items = status();
        // One server, two clients, one plug-in and one VSAM slot make five records.
        assertEquals(5, items.size());
        ServerStatusData server = (ServerStatusData) items.get(0);
        assertEquals("6.2.0", server.SysRelease + "." + server.SysSubRel1 + "." + server.SysSubRel2);
        assertEquals(2009, server.SysDate.getYear());
        assertEquals(12, server.SysDate.getMonth());
        assertEquals(256, server.NumMaxClients);
        assertTrue(server.sslEnabled);
        assertEquals("IBM-1047", server.ebcdicCodePage);
        assertEquals("Test server", server.Description);
        assertEquals(0x10, server.TracingLevel);
        assertEquals("DD:PRD2.CONFIG(IESUSERS.Z)", server.UsersCfgFile);
        assertEquals("DD:PRD2.CONFIG(IESSSLCF.Z)", server.SSLCfgFile);
        // numVsamSlots counts the vsam lines, here one, not the maxVsamSlots value.
        assertEquals(1, server.numVsamSlots);

        ClientStatusData user2 = (ClientStatusData) items.get(1);
        ClientStatusData sysa = (ClientStatusData) items.get(2);
        // The two client records may come in either order, so they are swapped when the second one
        // is USER2.
        if (sysa.UserName.equals("USER2")) {
            sysa = user2;
            user2 = (ClientStatusData) items.get(2);
        }
        assertEquals("USER2", user2.UserName);
        assertEquals(1, user2.Unreceived);
        assertEquals("SYSA", sysa.UserName);
        assertTrue(sysa.ClientIP.isLoopbackAddress());

        PluginStatusData plugin = (PluginStatusData) items.get(3);
        assertEquals("IESPLTIM", plugin.PluginName);
        assertEquals("TIME", plugin.ParamString);
        assertEquals("Time and date", plugin.Description);
        assertEquals(2, plugin.VersionLo);
        // The space-separated hex commands of the plug-in line become an int array.
        assertArrayEquals(new int[] {0x88000000, 0x88000001}, plugin.CommandList);

        VsamStatusData vsam = (VsamStatusData) items.get(4);
        assertEquals("VSE.CONTROL.FILE", vsam.Cluster);
        assertEquals(3, vsam.UsageCount);
    }

    @Test
    void anOlderServerSendsNoSslFieldsAndShortAddresses() throws Exception {
        // An older server version: the SSL configuration reads n/a, and the client address still
        // reads as loopback in its shorter form.
        Files.writeString(host.resolve("system.properties"), "serverVersion=0x00010001\n");
        List<VSEResource> items = status();
        assertEquals(5, items.size());
        ServerStatusData server = (ServerStatusData) items.get(0);
        assertEquals("n/a", server.SSLCfgFile);
        assertEquals("DD:PRD2.CONFIG(IESPLGIN.Z)", server.PluginCfgFile);
        assertTrue(((ClientStatusData) items.get(2)).ClientIP.isLoopbackAddress());
        assertEquals("VSE.CONTROL.FILE", ((VsamStatusData) items.get(4)).Cluster);
    }
}
