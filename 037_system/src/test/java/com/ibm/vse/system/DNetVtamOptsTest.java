package com.ibm.vse.system;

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
}
