package com.ibm.vse.healthcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs HC-1 to HC-16 of the health check, run once from the program's start in a copy of its
 * working folder (021_healthcheck/work) against a copy of its host store, in a JVM of its own
 * (HealthCheckScenario; HC-5 connects before HC-4 submits); each test checks what its job left behind.
 */
public class HealthCheckJobsTest {

    @TempDir
    static Path work;

    static final Map<String, String> results = new HashMap<String, String>();
    static String output = "";
    static int exitCode;

    static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @BeforeAll
    static void runScenario() throws Exception {
        copy(Paths.get("021_healthcheck/work"), work);
        Path browser = work.resolve("browser.sh");
        Files.write(browser, ("#!/bin/sh\necho \"$@\" >> " + work.resolve("browser.log") + "\n").getBytes());
        browser.toFile().setExecutable(true);
        Path cfg = work.resolve("VSEHealthChecker.cfg");
        Files.write(cfg, new String(Files.readAllBytes(cfg)).replace("[HOSTS]", "BROWSER = " + browser + ";\n[HOSTS]").getBytes());

        ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Dvse.standin.root=" + work.resolve("hosts"), "-Dcom.ibm.vse.healthcheck.skipclasspathcheck=true",
            "-cp", System.getProperty("java.class.path"), HealthCheckScenario.class.getName(),
            "HC-1", "HC-2", "HC-3", "HC-5", "HC-4", "HC-6", "HC-7", "HC-8", "HC-9", "HC-10", "HC-11", "HC-12",
            "HC-13", "HC-14", "HC-15", "HC-6R", "HC-16");
        pb.directory(work.toFile());
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // a job that hangs must not hang the build
        Thread watchdog = new Thread(() -> {
            try {
                if (!p.waitFor(150, TimeUnit.SECONDS)) p.destroyForcibly();
            } catch (InterruptedException e) {
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line).append('\n');
                if (line.startsWith("RESULT ")) {
                    String[] kv = line.substring(7).split("=", 2);
                    results.put(kv[0], kv[1]);
                }
            }
        }
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        exitCode = p.exitValue();
        output = sb.toString();
    }

    static String r(String key) {
        return results.get(key);
    }

    static String cfg() throws Exception {
        return new String(Files.readAllBytes(work.resolve("VSEHealthChecker.cfg")));
    }

    @Test
    void hc01StartShowsTheHostTree() {
        assertEquals("true", r("HC-1 visible"), output);
        assertEquals("[LOCALHOST]", r("HC-1 hosts"));
        assertEquals("true", r("HC-1 knowledgeBase"));
        assertEquals("7", r("HC-1 categories"));
    }

    @Test
    void hc01SectionWithBlanksIsRead() throws Exception {
        Path cfg = work.resolve("blanks.cfg");
        Files.write(cfg, "[ Hosts ]\nHOSTNAME1 = LOCALHOST;\n".getBytes());
        new Configuration(cfg.toString()).setValue("HOSTS", "PORT1", "2893");
        assertEquals("LOCALHOST", new Configuration(cfg.toString()).getValue("HOSTS", "HOSTNAME1"));
    }

    @Test
    void hc02HostPropertiesChangeTheHost() throws Exception {
        assertEquals("Changed memo", r("HC-2 memo"), output);
        assertTrue(cfg().contains("MEMOTEXT1 = Changed memo;"));
    }

    @Test
    void hc02CloseKeepsTheEditsWhileTheHostBoxHasFocus() {
        assertEquals("Closed memo", r("HC-2 closedMemo"), output);
    }

    @Test
    void hc03GeneralOptionsSetTheTimeout() {
        assertEquals("7", r("HC-3 timeout"), output);
        assertEquals("7", r("HC-3 cfgTimeout"));
    }

    @Test
    void hc04LinkJobIsSubmittedToTheSublibrary() {
        assertTrue(r("HC-4 dialog").contains("Job submitted, max. rc = 0"), output);
        assertTrue(r("HC-4 jcl").contains("// LIBDEF PHASE,CATALOG=PRD1.BASE"), r("HC-4 jcl"));
        assertTrue(work.resolve("chktsen.job.ori").toFile().isFile());
    }

    @Test
    void hc05ConnectLogsOn() {
        assertEquals("true", r("HC-5 connected"), output);
        assertTrue(r("HC-5 status").contains("Connected."));
    }

    @Test
    void hc06GetDataFillsThePool() {
        assertEquals("true", r("HC-6 filled"), output);
        assertTrue(r("HC-6 status").contains("18 plugins initialized"), r("HC-6 status"));
        assertEquals("120", r("HC-6 maxTasks"));
    }

    @Test
    void hc06GetDataAgainWhileAnotherPartitionWaitsForAReply() {
        assertTrue(r("HC-6R status").contains("18 plugins initialized"), output);
    }

    @Test
    void hc07PluginPanelShowsHostValues() {
        assertEquals("120", r("HC-7 maxTasks"), output);
        assertEquals("General", r("HC-7 plugin"));
        // the partitions of the MAP replies and the classes of D DYNC with their partitions, by priority
        assertEquals("F1,F3,F7,F2,F4,F5,F6,F8,F9,FA,BG,C,C1,C2,P,P1,P2,Y,Y1,Z,FB", r("HC-7 partitions"));
        assertEquals("17,16,15,14,13,12,11,10,9,8,7,6,6,6,5,5,5,2,2,1,0", r("HC-7 priorities"));
        assertEquals("KJONES,PMILLER,TEMP01", r("HC-7 users"));
        assertEquals("SYSA,PMILLER,JSMITH,OPER,TEMP01,KJONES", r("HC-7 logUsers"));
    }

    @Test
    void hc08AnalysisWritesTheReportAndMarksTheTree() {
        assertEquals("true", r("HC-8 maxtasksSevere"), output);
        assertEquals("true", r("HC-8 tdWarning"));
        assertEquals("true", r("HC-8 analyzed"));
        assertEquals("images/component_red.gif", r("HC-8 cicsNodeRed"));
        assertTrue(work.resolve("LOCALHOST_report.html").toFile().isFile());
        assertTrue(work.resolve("LOCALHOST_report_navigation.html").toFile().isFile());
    }

    @Test
    void hc09ReportGoesToTheBrowser() {
        assertEquals(work.resolve("LOCALHOST_report.html").toString(), r("HC-9 browser"), output);
    }

    @Test
    void hc10SnapshotIsExportedAndImported() {
        assertEquals("true", r("HC-10 exported"), output);
        assertEquals("true", r("HC-10 hasCemt"));
        assertEquals("LOCALHOST", r("HC-10 hostname"));
        assertEquals("VSE.BSTCNTL.FILE", r("HC-10 bsmFile"));
        assertEquals("120", r("HC-10 maxTasks"));
    }

    @Test
    void hc11TreeAndLookAndFeel() {
        assertTrue(Integer.parseInt(r("HC-11 expandedRows")) > Integer.parseInt(r("HC-11 collapsedRows")), output);
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", r("HC-11 laf"));
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", r("HC-11 cfgLaf"));
    }

    @Test
    void hc12HelpPagesGoToTheBrowser() {
        String help = work.resolve("help").toString();
        assertTrue(r("HC-12 browser").contains(help + File.separator + "vsehealth_main.html|"
            + help + File.separator + "vsehealth_whatsnew.html|" + help + File.separator + "quickstart.html"), output);
        assertEquals("true", r("HC-12 about"));
    }

    @Test
    void hc13DiscoverMtuReadsTheConsoleReply() {
        assertEquals("1500", r("HC-13 bestMTU"), output);
    }

    @Test
    void hc14FixPageGoesToTheBrowser() {
        assertEquals("http://www.csi-international.com/csi-products/TCPIP/zaps/zaps15f.htm#ZP15F123", r("HC-14 browser"), output);
    }

    @Test
    void hc15UsedVolumesView() {
        assertEquals("3", r("HC-15 allRows"), output);
        assertEquals("2", r("HC-15 usedRows"));
        assertEquals("0/FB", r("HC-15 sortedFirst"));
        assertEquals("Read,Update,Alter", r("HC-15 authRows"));
        assertEquals("Read,Alter", r("HC-15 authRowsFiltered"));
        assertEquals("PMILLER,OPER,TEMP01", r("HC-15 criticalUsers"));
    }

    @Test
    void hc16ExitSavesTheGeometry() throws Exception {
        assertEquals(0, exitCode, output);
        assertTrue(cfg().contains("XPOS = 40;"), cfg());
        assertTrue(cfg().contains("YPOS = 30;"));
    }
}
