package com.ibm.vse.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.vse.connector.VSEConnectionSpec;
import com.ibm.vse.connector.VSESystem;
import com.ibm.vse.system.utils.LsrStatistics;

/** Status reports of the host as the health check reads them. */
class SystemStatusTest {

    @TempDir
    Path root;

    private VSESystem system;
    private Path host;

    @BeforeEach
    void host() throws Exception {
        host = root.resolve("localhost");
        Files.createDirectories(host.resolve("console"));
        Files.writeString(host.resolve("users.properties"), "SYSA=SECRET\n");
        System.setProperty("vse.standin.root", root.toString());
        system = new VSESystem(new VSEConnectionSpec(InetAddress.getByName("localhost"), 2893, "SYSA", "SECRET"));
    }

    @AfterEach
    void stop() throws Exception {
        system.disconnect();
        System.clearProperty("vse.standin.root");
    }

    // The STATUS=CR reply runs to the end of the CPACF status, and here the STATUS=CPACF reply
    // gives the same text: one refresh parses both, and each card and function is listed once.
    @Test
    void cardsAndCpacfFunctionsInBothCryptoRepliesAreListedOnce() throws Exception {
        Files.write(host.resolve("console/SIR.txt"), List.of(
                "AR 0015 IPL-PROC  = $IPLESA   JCL-PROC  = $$JCL",
                "AR 0015 SEC. MGR. = BASIC     SECURITY  = ONLINE",
                "AR 0015 1I40I  READY"));
        Path syslib = host.resolve("libr/IJSYSRS/SYSLIB");
        Files.createDirectories(syslib);
        Files.write(syslib.resolve("$IPLESA.PROC"), List.of("SYS SERVPART=FB"));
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

        assertEquals(2, secServ.getCryptoCards().size());
        assertEquals("DES, TDES-128, TDES-192, AES-128, AES-192, AES-256", secServ.getCpacfFunctions());
    }

    // A pool whose index buffer table comes without a data buffer table before it.
    @Test
    void indexBuffersOfAPoolWithoutDataBuffersAreRead() throws Exception {
        Path lst = host.resolve("power/LST");
        Files.createDirectories(lst);
        List<String> report = List.of(
                " Applid DBDCCICS  Sysid CIC1  Jobname CICSICCF  Date 12/01/2024  Time 09:30:00          CICS Statistics",
                " LSR Pools",
                "   Pool Number :   1       Time Created : 08:00:00",
                "   Index Buffer Statistics",
                "         Size   Buffers    Asides     Reads    Writes    Writes",
                "         4096        20       150        30         5         2");
        Files.write(lst.resolve("CICSICCF.00012.0"), report);
        Files.write(lst.resolve("CICSICCF.00012.0.properties"), List.of(
                "disposition=D", "stopped=1733045400000", "class=A", "user=SYSA", "records=" + report.size()));

        Stat stat = new Stat(system, "F2", "CICSICCF");
        stat.setWaitTime(0);
        stat.refresh();

        Vector stats = stat.getLsrStatistics();
        assertEquals(1, stats.size());
        LsrStatistics index = (LsrStatistics) stats.elementAt(0);
        assertEquals(0, index.isDataBuf);
        assertEquals(1, index.poolNum);
        assertEquals(4096, index.size);
        assertEquals(30, index.reads);
    }
}
