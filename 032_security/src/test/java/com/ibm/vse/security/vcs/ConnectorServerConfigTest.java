/*
 * Each test writes one library member into a temporary host tree, points vse.standin.root at it
 * and connects. It then builds the configuration reader and disconnects before checking the parsed
 * values. Clearing the property after each test keeps the store from reaching other tests.
 */
package com.ibm.vse.security.vcs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.security.ip.TCPIPConfig;

/** ConnectorServerConfig and TCPIPConfig read the configuration members of a host made in a temporary store. */
class ConnectorServerConfigTest {

    @TempDir
    Path root;

    @AfterEach
    void clear() {
        System.clearProperty("vse.standin.root");
    }

    @Test
    void aKeyWithoutValueGivesAnEmptyValue() throws Exception {
        Path sublib = root.resolve("localhost/libr/PRD2/CONFIG");
        Files.createDirectories(sublib);
        Files.writeString(root.resolve("localhost/users.properties"), "SYSA=SECRET\n");
        // The line starting with a semicolon is a comment, and DESCRIPTION with nothing after the
        // equals sign gives an empty string, not null.
        Files.writeString(sublib.resolve("IESVCSRV.Z"), "; server settings\nSECURITY = YES\nDESCRIPTION =\n");
        System.setProperty("vse.standin.root", root.toString());

        VSESystem system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
        ConnectorServerConfig config = new ConnectorServerConfig(system, "PRD2", "CONFIG", "IESVCSRV", "Z");
        system.disconnect();

        assertEquals("YES", config.getConnectorServerConfigDetails().getSecurity());
        assertEquals("", config.getConnectorServerConfigDetails().getDescription());
    }

    @Test
    void tcpipInitMemberWithShortLinesIsReadWhole() throws Exception {
        Path sublib = root.resolve("localhost/libr/PRD1/BASE");
        Files.createDirectories(sublib);
        Files.writeString(root.resolve("localhost/users.properties"), "SYSA=SECRET\n");
        Files.writeString(sublib.resolve("IPINIT00.L"),
                "* SAMPLE\nSET IPADDR = 10.0.0.10\n/*\nDEFINE USER,ID=FTPUSER,-\nPASSWORD=FTPPWD\nX\n");
        System.setProperty("vse.standin.root", root.toString());

        VSESystem system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
        TCPIPConfig config = new TCPIPConfig(system, "PRD1", "BASE", "IPINIT00", "L");
        system.disconnect();

        assertEquals("10.0.0.10", config.getTCPIPConfigDetails().getIPAddr());
        assertEquals(1, config.getTCPIPConfigDetails().getUsers().size());
        // The two lines of the definition are joined as "ID=FTPUSER,-" plus "PASSWORD=FTPPWD",
        // keeping the dash and dropping the DEFINE USER, prefix.
        assertEquals("ID=FTPUSER,-PASSWORD=FTPPWD", config.getTCPIPConfigDetails().getUsers().get(0));
    }
}
