/*
 * Exercises the console-command classes of the system package against a host folder under a
 * temporary root. Each test writes the console replies or listing files that a command is answered
 * from, runs refresh, and checks the parsed values. Setup creates the host with a user store,
 * points vse.standin.root at the root and opens one VSESystem per test, which stop disconnects.
 * The reply helper writes a file named after a command, and tcpipStack supplies the replies of a
 * TCP/IP partition query.
 */
package com.ibm.vse.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import com.ibm.vse.system.utils.LsrStatistics;

/**
 * Console commands of the system library, answered from a host store. The VTAM start option IOBUF31
 * comes from the IST messages that the collect mask "?? ???? IST*I" takes.
 */
class DNetVtamOptsTest {

    @TempDir
    Path root;

    private VSESystem system;
    private Path host;
    private Path reply;
    private Path console;

    @BeforeEach
    void host() throws Exception {
        // The folder is named after the host the connection below opens. Replies sit in its
        // console folder as <command>.txt with blanks turned into underscores, as the sent "0012 Q
        // EVENTS" and the file 0012_Q_EVENTS show.
        host = root.resolve("localhost");
        console = host.resolve("console");
        Files.createDirectories(console);
        // Registers the user id and password that the VSEConnectionSpec below logs on with.
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        reply = console.resolve("D_NET,VTAMOPTS,OPT=IOBUF31.txt");
        // Set before the VSESystem is created and cleared again in stop, since it is a JVM-wide
        // property shared by every test.
        System.setProperty("vse.standin.root", root.toString());
        system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
    }

    @AfterEach
    void stop() throws Exception {
        system.disconnect();
        System.clearProperty("vse.standin.root");
    }

    @Test
    void iobuf31LineUpToTheEndMessageDecides() throws Exception {
        // The first IST1189I line says YES, and a later one after the IST314I END message says NO.
        // The assertion expects true, so only lines up to the end message count.
        Files.write(reply, List.of(
                "AR 0015 1I40I  READY",
                "F3 0003 IST097I DISPLAY ACCEPTED",
                "F3 0003 IST1188I VTAM VERSION V4R2",
                "F3 0003 IST1189I IOBUF31 = YES",
                "F3 0003 IST314I END",
                "F3 0003 IST1189I IOBUF31 = NO"));
        DNetVtamOpts opts = new DNetVtamOpts(system);
        opts.refresh();
        assertTrue(opts.getIoBuf31Active());
    }

    @Test
    void noIstMessagesLeaveTheOptionOff() throws Exception {
        // The line holds IOBUF31 = YES but carries no IST message id, so the collect mask does not
        // take it and the option stays false.
        Files.write(reply, List.of("AR 0015 1I40I  READY", "F3 0003 IOBUF31 = YES WITHOUT A MESSAGE ID"));
        DNetVtamOpts opts = new DNetVtamOpts(system);
        opts.refresh();
        assertFalse(opts.getIoBuf31Active());
    }

    // MAP REAL values are read by the columns of their headings.
    @Test
    void supSizeIsTheRSizeColumnThatFollowsRAddr() throws Exception {
        // On the SUP line the third value, 1024K, sits under R-SIZE, the heading after R-ADDR.
        // 1024K is expected as 1024 * 1024 = 1048576 bytes.
        Files.write(reply.resolveSibling("MAP_REAL.txt"), List.of(
                "AR 0015 R-POS     R-ADDR    R-SIZE    R-LEN     R-TYPE",
                "AR 0015 SUP       00000000  1024K     00000024  COSC",
                "AR 0015 1I40I  READY"));
        MapReal map = new MapReal(system);
        map.refresh();
        assertEquals(1024 * 1024, map.getSupSize());
    }

    @Test
    void pfixBelowOfF1IsTakenFromTheF1LineOfTheBelowSection() throws Exception {
        // Values are in K: 100K gives 102400 and 200K gives 204800. The F3 line's value is not in
        // K, so only the F1 line serves partition 1. In the ABOVE section, F1's values stand only
        // under the second ACTUAL/LIMIT pair, where 5K (5120) is expected as actual.
        Files.write(reply.resolveSibling("MAP_REAL.txt"), List.of(
                "AR 0015           PFIX(BELOW) ACTUAL  PFIX(BELOW) LIMIT   VIRTUAL ACTUAL  VIRTUAL LIMIT",
                "AR 0015 F1    :               100K                200K            0K              0K",
                "AR 0015 F3    :               00F1000             300K            0K              0K",
                "AR 0015           PFIX(ABOVE) ACTUAL  LIMIT       PFIX(ABOVE) ACTUAL  LIMIT",
                "AR 0015 F1    :                                               5K      6K",
                "AR 0015 1I40I  READY"));
        MapReal map = new MapReal(system);
        map.refresh();
        assertEquals(100 * 1024, map.getPfixBelowActual(1));
        assertEquals(200 * 1024, map.getPfixBelowLimit(1));
        assertEquals(5 * 1024, map.getPfixAboveActual(1));
    }

    // Under VM the PROCESSOR line carries a USERID and no LPAR label.
    @Test
    void aProcessorLineWithoutLparLabelLeavesNoLparName() throws Exception {
        // The PROCESSOR line names a USERID instead of an LPAR, so getLPAR is expected to answer
        // "-".
        Files.write(reply.resolveSibling("SIR.txt"), List.of(
                "AR 0015 CPUID VM = FF0123452084 VSE = FF0123452084",
                "AR 0015 PROCESSOR = IBM 2084-B16 USERID    = VSEUSER",
                "AR 0015 1I40I  READY"));
        SirCommand sir = new SirCommand(system);
        sir.refresh();
        assertEquals("-", sir.getLPAR());
    }

    /**
     * Writes the reply file of one console command, one line per given string.
     */
    private void reply(String command, String... lines) throws IOException {
        Files.write(console.resolve(command + ".txt"), List.of(lines));
    }

    private void tcpipStack() throws IOException {
        // REPLID answers with reply id 0012 of partition F7. The later TCP/IP queries carry that
        // id as their prefix, as the expected command list in tcpipPromptIsReleasedWhenAQueryFails
        // shows.
        reply("REPLID", "AR 0015 1I87I REPLY TO: F7-0012", "AR 0015 1I40I  READY");
        // Each line gives a maximum and a current count: 1000 and 12 for all events, 100 and 0 for
        // LPR, 100 and 2 for FTP, and 50 and 1 for email.
        reply("0012_Q_EVENTS",
                "F7 0012 IPN253I  Event Pause Interval: 60",
                "F7 0012 IPN253I  Maximum Events: 1000  Current: 12",
                "F7 0012 IPN253I  Maximum LPR Events: 100  Current: 0",
                "F7 0012 IPN253I  Maximum FTP Events: 100  Current: 2",
                "F7 0012 IPN253I  Maximum Email Events: 50  Current: 1");
        // The fixes after '>' are expected split at the comma into 12345 and 12346.
        reply("0012_Q_VERSIONS",
                "F7 0012 IPN115I  Fixes applied: >12345,12346",
                "F7 0012 IPN111I  IPNET 01.05 D     10/01/2024");
        // RECORD: ON is expected to read as record true; the other values on these lines are not
        // asserted.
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
        // REPLID is rewritten with no outstanding reply, so refresh first sends MSG F7. The MSG_F7
        // reply carries the id 0012 that is used afterwards.
        reply("REPLID", "AR 0015 1I40I  READY");
        reply("MSG_F7", "F7 0012 IPN300I Enter TCP/IP Command");
        List<String> sent = new ArrayList<>();
        // Records each command sent and fails the Q VERSIONS query with an IOException; every
        // other command is answered from the reply files.
        QTcpipStatus status = new QTcpipStatus(system, "F7") {
            @Override
            public Vector consoleCommand(String command, String reply, String routing) throws ResourceException, IOException {
                sent.add(command);
                if (command.endsWith(" Q VERSIONS")) throw new IOException("connection lost");
                return super.consoleCommand(command, reply, routing);
            }
        };
        assertThrows(IOException.class, status::refresh);
        // After the failure, Q SET is never sent. The prompt is released with SET CONSOLE_HOLD =
        // OFF and a bare reply id, and the IOException still reaches the caller.
        assertEquals(List.of("replid", "MSG F7", "0012 Q EVENTS", "0012 Q VERSIONS", "0012 SET CONSOLE_HOLD = OFF", "0012"), sent);
    }

    // The dataspace list of the output as it comes (its DSIZE lines have odd token counts).
    @Test
    void dspaceListOfTheSampleOutput() throws Exception {
        // Only the two lines naming an area and a dataspace are expected in the list. The page
        // total, the DEFINED/ACTUAL lines and the return-code trailer must add no entries.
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
        // DFSIZE is the third value on DEFINED (127) but the second on ACTUAL (147), because
        // ACTUAL has no MAX value. Both are expected.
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
        // The SYSTEM row ends at SCOPE, so its owner is expected to be empty, while the TASK row
        // carries owner JOBAW59. The return-code and END lines are not counted, leaving two
        // dataspaces.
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
        // All four options sit on one line, and both SYSDUMP=YES and LOG=YES must be picked up
        // from it.
        reply("QUERY_STDOPT",
                "AR 0015 DUMP=YES     JCANCEL=NO    LOG=YES     SYSDUMP=YES",
                "AR 0015 1I40I  READY");
        StdOpt opt = new StdOpt(system);
        opt.refresh();
        assertTrue(opt.getSysdump());
        assertTrue(opt.getLog());
    }

    // The STATUS=CR reply runs to the end of the CPACF status, and here the STATUS=CPACF reply
    // gives the same text: one refresh parses both, and each card and function is listed once.
    @Test
    void cardsAndCpacfFunctionsInBothCryptoRepliesAreListedOnce() throws Exception {
        // The SIR reply names $IPLESA as the IPL procedure. Its library member below gives
        // SERVPART=FB, the partition whose MSG FB replies are written further down.
        Files.write(host.resolve("console/SIR.txt"), List.of(
                "AR 0015 IPL-PROC  = $IPLESA   JCL-PROC  = $$JCL",
                "AR 0015 SEC. MGR. = BASIC     SECURITY  = ONLINE",
                "AR 0015 1I40I  READY"));
        Path syslib = host.resolve("libr/IJSYSRS/SYSLIB");
        Files.createDirectories(syslib);
        Files.write(syslib.resolve("$IPLESA.PROC"), List.of("SYS SERVPART=FB"));
        // Both crypto replies get these same lines: two AP cards, and six CPACF functions spread
        // over two lines.
        List<String> crypto = List.of(
                "FB 0095 1J020I CRYPTO DEVICE DRIVER STATUS:",
                "FB 0095 AP CRYPTO SUBTASK STARTED ..........: YES",
                "FB 0095      AP 0 : CEX3A     - ONLINE",
                "FB 0095      AP 3 : CEX2C     - ONLINE",
                "FB 0095 ASSIGNED AP QUEUE (CRYPTO DOMAIN) ..: 4",
                "FB 0095 1J024I END OF CRYPTO DEVICE DRIVER STATUS",
                "FB 0095 1J065I CPACF STATUS:",
                "FB 0095 CPACF AVAILABLE ....................: YES",
                "FB 0095 INSTALLED CPACF FUNCTIONS:",
                "FB 0095          DES, TDES-128, TDES-192",
                "FB 0095          AES-128, AES-192, AES-256",
                "FB 0095 1J066I END OF CPACF STATUS");
        Files.write(host.resolve("console/MSG_FB,DATA=STATUS=CR.txt"), crypto);
        Files.write(host.resolve("console/MSG_FB,DATA=STATUS=CPACF.txt"), crypto);

        SecServ secServ = new SecServ(system);
        secServ.refresh();

        // Two cards, not four, and the two function lines joined once with ", ", even though both
        // replies hold them.
        assertEquals(2, secServ.getCryptoCards().size());
        assertEquals("DES, TDES-128, TDES-192, AES-128, AES-192, AES-256", secServ.getCpacfFunctions());
    }

    // The BSTADMIN STATUS listing says that administrator accesses are logged and that a user id is
    // required.
    @Test
    void bstadminStatusReportsLoggingAndUserIdRequiredAsListed() throws Exception {
        Path listings = host.resolve("listings");
        Files.createDirectories(listings);
        // The listing holds both status lines and a return code of 0000.
        Files.write(listings.resolve("BSTADMIN.lst"), List.of(
                "ADMINISTRATOR ACCESSES TO RESOURCES ARE LOGGED",
                "USER ID IS REQUIRED TO USE BSTADMIN",
                "MAX.RETURN CODE=0000"));
        // The skeleton folder is a JVM-wide setting, so finally puts back "skeletons" even when an
        // assertion fails.
        VSECommand.setSkeletonsDirectory("021_healthcheck/work/skeletons");
        try {
            BSTAdminStatus status = new BSTAdminStatus(system);
            status.refresh();
            assertTrue(status.getAdminLogging());
            assertTrue(status.getBstadminUserRequired());
        } finally {
            VSECommand.setSkeletonsDirectory("skeletons");
        }
    }

    // A pool whose index buffer table comes without a data buffer table before it.
    @Test
    void indexBuffersOfAPoolWithoutDataBuffersAreRead() throws Exception {
        Path lst = host.resolve("power/LST");
        Files.createDirectories(lst);
        // An LSR pool report whose index buffer table follows the pool header directly.
        List<String> report = List.of(
                " Applid DBDCCICS  Sysid CIC1  Jobname CICSICCF  Date 12/01/2024  Time 09:30:00          CICS Statistics",
                " LSR Pools",
                "   Pool Number :   1       Time Created : 08:00:00",
                "   Index Buffer Statistics",
                "         Size   Buffers    Asides     Reads    Writes    Writes",
                "         4096        20       150        30         5         2");
        Files.write(lst.resolve("CICSICCF.00012.0"), report);
        // Metadata of the list queue entry: disposition, stop time, class, user, and a record
        // count taken from the report size (6).
        Files.write(lst.resolve("CICSICCF.00012.0.properties"), List.of(
                "disposition=D", "stopped=1733045400000", "class=A", "user=SYSA", "records=" + report.size()));

        Stat stat = new Stat(system, "F2", "CICSICCF");
        stat.setWaitTime(0);
        stat.refresh();

        Vector stats = stat.getLsrStatistics();
        assertEquals(1, stats.size());
        LsrStatistics index = (LsrStatistics) stats.elementAt(0);
        // isDataBuf 0 marks the only entry as index buffers. Size 4096 and reads 30 come from the
        // first and fourth values of its row.
        assertEquals(0, index.isDataBuf);
        assertEquals(1, index.poolNum);
        assertEquals(4096, index.size);
        assertEquals(30, index.reads);
    }
}
