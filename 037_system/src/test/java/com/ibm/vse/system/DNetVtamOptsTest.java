package com.ibm.vse.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;

/** The VTAM start option IOBUF31 comes from the IST messages that the collect mask "?? ???? IST*I" takes. */
class DNetVtamOptsTest {

    @TempDir
    Path root;

    private VSESystem system;
    private Path reply;

    @BeforeEach
    void host() throws Exception {
        Path host = root.resolve("localhost");
        Files.createDirectories(host.resolve("console"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        reply = host.resolve("console/D_NET,VTAMOPTS,OPT=IOBUF31.txt");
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
        Files.write(reply, List.of("AR 0015 1I40I  READY", "F3 0003 IOBUF31 = YES WITHOUT A MESSAGE ID"));
        DNetVtamOpts opts = new DNetVtamOpts(system);
        opts.refresh();
        assertFalse(opts.getIoBuf31Active());
    }

    // MAP REAL values are read by the columns of their headings.
    @Test
    void supSizeIsTheRSizeColumnThatFollowsRAddr() throws Exception {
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
        Files.write(reply.resolveSibling("SIR.txt"), List.of(
                "AR 0015 CPUID VM = FF0123452084 VSE = FF0123452084",
                "AR 0015 PROCESSOR = IBM 2084-B16 USERID    = VSEUSER",
                "AR 0015 1I40I  READY"));
        SirCommand sir = new SirCommand(system);
        sir.refresh();
        assertEquals("-", sir.getLPAR());
    }
}
