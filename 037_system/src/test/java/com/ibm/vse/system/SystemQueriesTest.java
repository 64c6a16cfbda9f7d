package com.ibm.vse.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.resource.ResourceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.DSpace;

/** Console queries of the health check, answered from a host store. */
class SystemQueriesTest {

    @TempDir
    Path root;

    private VSESystem system;
    private Path console;

    @BeforeEach
    void host() throws Exception {
        Path host = root.resolve("localhost");
        console = host.resolve("console");
        Files.createDirectories(console);
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        System.setProperty("vse.standin.root", root.toString());
        system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
    }

    @AfterEach
    void stop() throws Exception {
        system.disconnect();
        System.clearProperty("vse.standin.root");
    }

    private void reply(String command, String... lines) throws IOException {
        Files.write(console.resolve(command + ".txt"), List.of(lines));
    }

    private void tcpipStack() throws IOException {
        reply("REPLID", "AR 0015 1I87I REPLY TO: F7-0012", "AR 0015 1I40I  READY");
        reply("0012_Q_EVENTS",
                "F7 0012 IPN253I  Event Pause Interval: 60",
                "F7 0012 IPN253I  Maximum Events: 1000  Current: 12",
                "F7 0012 IPN253I  Maximum LPR Events: 100  Current: 0",
                "F7 0012 IPN253I  Maximum FTP Events: 100  Current: 2",
                "F7 0012 IPN253I  Maximum Email Events: 50  Current: 1");
        reply("0012_Q_VERSIONS",
                "F7 0012 IPN115I  Fixes applied: >12345,12346",
                "F7 0012 IPN111I  IPNET 01.05 D     10/01/2024");
        reply("0012_Q_SET",
                "F7 0012 IPN253I  SYSTEM ID: 00",
                "F7 0012 IPN253I  DEBUG: OFF  RECORD: ON");
    }

    @Test
    void tcpipEventCountsFixesAndRecordAreRead() throws Exception {
        tcpipStack();
        QTcpipStatus status = new QTcpipStatus(system, "F7");
        status.refresh();
        assertEquals(1000, status.getMaxEvents());
        assertEquals(12, status.getCurrEvents());
        assertEquals(100, status.getMaxLprEvents());
        assertEquals(2, status.getCurrFtpEvents());
        assertEquals(50, status.getMaxEmailEvents());
        assertEquals(List.of("12345", "12346"), status.getFixlist());
        assertTrue(status.getRecord());
    }

    @Test
    void tcpipPromptIsReleasedWhenAQueryFails() throws Exception {
        tcpipStack();
        reply("REPLID", "AR 0015 1I40I  READY");
        reply("MSG_F7", "F7 0012 IPN300I Enter TCP/IP Command");
        List<String> sent = new ArrayList<>();
        QTcpipStatus status = new QTcpipStatus(system, "F7") {
            @Override
            public Vector consoleCommand(String command, String reply, String routing) throws ResourceException, IOException {
                sent.add(command);
                if (command.endsWith(" Q VERSIONS")) throw new IOException("connection lost");
                return super.consoleCommand(command, reply, routing);
            }
        };
        assertThrows(IOException.class, status::refresh);
        assertEquals(List.of("replid", "MSG F7", "0012 Q EVENTS", "0012 Q VERSIONS", "0012 SET CONSOLE_HOLD = OFF", "0012"), sent);
    }

    // The dataspace list of the output as it comes (its DSIZE lines have odd token counts).
    @Test
    void dspaceListOfTheSampleOutput() throws Exception {
        reply("QUERY_DSPACE",
                "AR 0015",
                "AR 0015 ** AREA DSPS **",
                "AR 0015 A1 IJSYSRS",
                "AR 0015 FA IJSYSDF",
                "AR 0015         2019 PAGES (8084K) DFP SPACE IN 6 AREAS",
                "AR 0015     DEFINED:         289 DSIZE PAGES MAX 0",
                "AR 0015     ACTUAL:                           289 DSIZE PAGES ALLOCATED",
                "AR 0015     DEFINED:         127 DFREGIONS",
                "AR 0015     ACTUAL:                           147 DFREGIONS ALLOCATED",
                "AR 0015*RETURN CODE = 0000 RSN CODE = 0000",
                "AR 0015 END",
                "AR 0015 1I40I  READY");
        QueryDspace query = new QueryDspace(system);
        query.refresh();
        assertEquals(List.of("A1 IJSYSRS", "FA IJSYSDF"), query.getDSpaces());
    }

    @Test
    void dfsizeDefinedAndActualAreBothRead() throws Exception {
        reply("QUERY_DSPACE",
                "AR 0015                  DSIZE   MAX     DFSIZE",
                "AR 0015     DEFINED:       289     0        127",
                "AR 0015     ACTUAL:        289              147",
                "AR 0015 1I40I  READY");
        QueryDspace query = new QueryDspace(system);
        query.refresh();
        assertEquals(127, query.getDefinedDFSize());
        assertEquals(147, query.getActualDFSize());
    }

    // SYSTEM dataspaces end after their SCOPE column; the trailer lines are no dataspaces.
    @Test
    void dspaceAllReadsSystemDataspacesAndStopsAtTheTrailer() throws Exception {
        reply("QUERY_DSPACE,ALL",
                "AR 0015          ** AREA DSPS **",
                "AR 0015          AREA  DSPNAME    SIZE MAXSIZE SCOPE    OWNER   DU-AL   PASN-AL",
                "AR 0015           A1   IJSYSRS       8    8064 SYSTEM",
                "AR 0015           FA   DSPACE-1      3    8061 TASK     JOBAW59 4288627 4288627",
                "AR 0015 *RETURN CODE = 0000 RSN CODE = 0000",
                "AR 0015 END",
                "AR 0015 1I40I  READY");
        QueryDspaceAll query = new QueryDspaceAll(system);
        query.refresh();
        assertEquals(2, query.getNumDSpaces());
        DSpace rs = (DSpace) query.getDSpaces().elementAt(0);
        assertEquals("IJSYSRS", rs.dspname);
        assertEquals("SYSTEM", rs.scope);
        assertEquals("", rs.owner);
        assertEquals("JOBAW59", ((DSpace) query.getDSpaces().elementAt(1)).owner);
    }

    @Test
    void stdoptLineWithSysdumpAndLogSetsBoth() throws Exception {
        reply("QUERY_STDOPT",
                "AR 0015 DUMP=YES     JCANCEL=NO    LOG=YES     SYSDUMP=YES",
                "AR 0015 1I40I  READY");
        StdOpt opt = new StdOpt(system);
        opt.refresh();
        assertTrue(opt.getSysdump());
        assertTrue(opt.getLog());
    }
}
