/*
 * Launches the scenario program once for the whole class in a separate JVM, inside a temporary
 * copy of the working folder, and captures its combined output. Each printed RESULT line is filed
 * into a shared map keyed by job and key. The tests then only read that map, the full output, the
 * exit code and the files left in the copy, so runScenario must finish first; @BeforeAll on a
 * static method makes sure of that. The scenario runs the jobs in the order their names are
 * passed, so later jobs see the state earlier ones left. A shell script written into the copy and
 * named in its configuration appends every browser launch to browser.log, which lets the help and
 * report tests see what was opened.
 */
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
 * The jobs of the health check, run once from the program's start in a copy of its working folder
 * (021_healthcheck/work) against a copy of its host store, in a JVM of its own (HealthCheckScenario;
 * the host is connected before the link job submits); each test checks what its job left behind.
 */
public class HealthCheckJobsTest {

    /**
     * Static, so one temporary folder serves runScenario and every test; JUnit deletes it after
     * the last test of the class.
     */
    @TempDir
    static Path work;

    /**
     * Key is the text between "RESULT " and the first '=', e.g. "start hosts"; a second line with
     * the same job and key replaces the first.
     */
    static final Map<String, String> results = new HashMap<String, String>();
    /**
     * The whole scenario log, passed as the message of most assertions so that a failure shows
     * what the jobs printed.
     */
    static String output = "";
    static int exitCode;

    /**
     * Files.walk yields a directory before its contents, so each target directory exists before
     * its files are copied into it.
     */
    static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            // The cast turns the stream into an Iterable so a plain loop can be used; the
            // IOException of Files.copy then propagates, which a lambda passed to forEach could
            // not throw.
            for (Path p : (Iterable<Path>) files::iterator) {
                // Resolving the relative path as a string rather than as a Path lets the target
                // root belong to a different file system provider from the source.
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @BeforeAll
    static void runScenario() throws Exception {
        // The source path is relative, so the test JVM must start in the directory that contains
        // 021_healthcheck.
        copy(Paths.get("021_healthcheck/work"), work);
        Path browser = work.resolve("browser.sh");
        // The script appends all of its arguments, as one line, to browser.log in the copy; each
        // launch therefore adds exactly one line.
        Files.write(browser, ("#!/bin/sh\necho \"$@\" >> " + work.resolve("browser.log") + "\n").getBytes());
        browser.toFile().setExecutable(true);
        Path cfg = work.resolve("VSEHealthChecker.cfg");
        // The BROWSER entry is inserted directly before the [HOSTS] header, so it becomes the last
        // entry of the section above it; HelpProvider reads it as HEALTHCHECKER BROWSER. If the
        // file has no [HOSTS] header, nothing is inserted.
        Files.write(cfg, new String(Files.readAllBytes(cfg)).replace("[HOSTS]", "BROWSER = " + browser + ";\n[HOSTS]").getBytes());

        // Uses the same Java installation and class path as the test JVM. The job names after the
        // class name are the scenario's arguments and run in this order.
        ProcessBuilder pb = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-Dvse.standin.root=" + work.resolve("hosts"), "-Dcom.ibm.vse.healthcheck.skipclasspathcheck=true",
            "-cp", System.getProperty("java.class.path"), HealthCheckScenario.class.getName(),
            "start", "hostProperties", "generalOptions", "connect", "linkJob", "getData", "pluginPanels",
            "analyze", "report", "snapshot", "treeAndLaf", "help", "discoverMtu", "fixPage", "tableViews",
            "getDataAgain", "exit");
        // The program opens its files relative to the working directory, so it must run in the
        // copy; browser.log and the reports also land there.
        pb.directory(work.toFile());
        // Merging stderr into stdout lets stack traces appear in the output, and the single reader
        // below cannot stall on a full, unread stderr pipe.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        // a job that hangs must not hang the build
        Thread watchdog = new Thread(() -> {
            try {
                // waitFor returns false if the process is still running after 150 s; killing it
                // closes its output, so readLine returns null and the read loop ends.
                if (!p.waitFor(150, TimeUnit.SECONDS)) p.destroyForcibly();
            } catch (InterruptedException e) {
            }
        });
        // As a daemon, the watchdog never keeps the test JVM alive after the tests finish.
        watchdog.setDaemon(true);
        watchdog.start();
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line).append('\n');
                if (line.startsWith("RESULT ")) {
                    // substring(7) drops "RESULT ", and the limit 2 keeps any '=' inside the
                    // value; "RESULT start hosts=[LOCALHOST]" stores "start hosts" →
                    // "[LOCALHOST]". result() in the scenario always writes an '='.
                    String[] kv = line.substring(7).split("=", 2);
                    results.put(kv[0], kv[1]);
                }
            }
        }
        // End of output does not mean the process has exited, so this waits for the exit itself;
        // after a forced kill it succeeds at once.
        assertTrue(p.waitFor(120, TimeUnit.SECONDS));
        exitCode = p.exitValue();
        output = sb.toString();
    }

    /**
     * Returns null for a key that was never printed, e.g. when its job threw before reaching it;
     * the assertion then fails and shows the output.
     */
    static String r(String key) {
        return results.get(key);
    }

    /**
     * Read on each call, so it sees the configuration as the scenario left it after exit.
     */
    static String cfg() throws Exception {
        return new String(Files.readAllBytes(work.resolve("VSEHealthChecker.cfg")));
    }

    @Test
    void startShowsTheHostTree() {
        assertEquals("true", r("start visible"), output);
        assertEquals("[LOCALHOST]", r("start hosts"));
        assertEquals("true", r("start knowledgeBase"));
        // The number of children of the LOCALHOST node in the data tree after that node has been
        // selected.
        assertEquals("7", r("start categories"));
    }

    @Test
    void sectionWithBlanksIsRead() throws Exception {
        Path cfg = work.resolve("blanks.cfg");
        Files.write(cfg, "[ Hosts ]\nHOSTNAME1 = LOCALHOST;\n".getBytes());
        new Configuration(cfg.toString()).setValue("HOSTS", "PORT1", "2893");
        assertEquals("LOCALHOST", new Configuration(cfg.toString()).getValue("HOSTS", "HOSTNAME1"));
    }

    @Test
    void hostPropertiesChangeTheHost() throws Exception {
        assertEquals("Changed memo", r("hostProperties memo"), output);
        assertTrue(cfg().contains("MEMOTEXT1 = Changed memo;"));
    }

    @Test
    void closeKeepsTheEditsWhileTheHostBoxHasFocus() {
        // The scenario's second dialog edits the memo, fires the host box's focus listeners and
        // then presses Close; the edit must still reach the host.
        assertEquals("Closed memo", r("hostProperties closedMemo"), output);
    }

    @Test
    void generalOptionsSetTheTimeout() {
        assertEquals("7", r("generalOptions timeout"), output);
        assertEquals("7", r("generalOptions cfgTimeout"));
    }

    @Test
    void linkJobIsSubmittedToTheSublibrary() {
        // The scenario types the sublibrary in lower case; the job file must carry it in upper
        // case on the LIBDEF line. A file chktsen.job.ori must also exist.
        assertTrue(r("linkJob dialog").contains("Job submitted, max. rc = 0"), output);
        assertTrue(r("linkJob jcl").contains("// LIBDEF PHASE,CATALOG=PRD1.BASE"), r("linkJob jcl"));
        assertTrue(work.resolve("chktsen.job.ori").toFile().isFile());
    }

    @Test
    void connectLogsOn() {
        assertEquals("true", r("connect connected"), output);
        assertTrue(r("connect status").contains("Connected."));
    }

    @Test
    void getDataFillsThePool() {
        assertEquals("true", r("getData filled"), output);
        assertTrue(r("getData status").contains("18 plugins initialized"), r("getData status"));
        assertEquals("120", r("getData maxTasks"));
    }

    @Test
    void getDataHandsThePowerPasswordToTheCollectionsJobs() {
        // the LFP job and one library list job each for the CICS partition F2 and the TCP/IP partition F7
        String liblist = "* $$ JOB JNM=LIBLIST,CLASS=A,DISP=D,PWD=PWD1";
        // The scenario sorts the first lines of the jobs, so the LFPINSTL card comes before the
        // two identical LIBLIST cards; PWD1 is the password typed in the host properties dialog.
        assertEquals("[* $$ JOB JNM=LFPINSTL,CLASS=A,DISP=D,PWD=PWD1, " + liblist + ", " + liblist + "]", r("getData collectionJobs"), output);
    }

    @Test
    void getDataAgainWhileAnotherPartitionWaitsForAReply() {
        assertTrue(r("getDataAgain status").contains("18 plugins initialized"), output);
    }

    @Test
    void pluginPanelShowsHostValues() {
        assertEquals("120", r("pluginPanels maxTasks"), output);
        assertEquals("General", r("pluginPanels plugin"));
        // the partitions of the MAP replies and the classes of D DYNC with their partitions, by priority
        assertEquals("F1,F3,F7,F2,F4,F5,F6,F8,F9,FA,BG,C,C1,C2,P,P1,P2,Y,Y1,Z,FB", r("pluginPanels partitions"));
        // The same rows as the partitions above, read from column 0 instead of column 2.
        assertEquals("17,16,15,14,13,12,11,10,9,8,7,6,6,6,5,5,5,2,2,1,0", r("pluginPanels priorities"));
        assertEquals("KJONES,PMILLER,TEMP01", r("pluginPanels users"));
        assertEquals("SYSA,PMILLER,JSMITH,OPER,TEMP01,KJONES", r("pluginPanels logUsers"));
    }

    @Test
    void analysisWritesTheReportAndMarksTheTree() {
        assertEquals("true", r("analyze maxtasksSevere"), output);
        assertEquals("true", r("analyze tdWarning"));
        assertEquals("true", r("analyze analyzed"));
        // ImageIcon uses the file name it was built from as its description, so this path names
        // the red icon, i.e. level 3.
        assertEquals("images/component_red.gif", r("analyze cicsNodeRed"));
        assertTrue(work.resolve("LOCALHOST_report.html").toFile().isFile());
        assertTrue(work.resolve("LOCALHOST_report_navigation.html").toFile().isFile());
    }

    @Test
    void reportGoesToTheBrowser() {
        // The only line in browser.log at this point is the report path, since the report job runs
        // before the help job.
        assertEquals(work.resolve("LOCALHOST_report.html").toString(), r("report browser"), output);
    }

    @Test
    void snapshotIsExportedAndImported() {
        assertEquals("true", r("snapshot exported"), output);
        assertEquals("true", r("snapshot hasCemt"));
        assertEquals("LOCALHOST", r("snapshot hostname"));
        assertEquals("VSE.BSTCNTL.FILE", r("snapshot bsmFile"));
        assertEquals("120", r("snapshot maxTasks"));
    }

    @Test
    void treeAndLookAndFeel() {
        assertTrue(Integer.parseInt(r("treeAndLaf expandedRows")) > Integer.parseInt(r("treeAndLaf collapsedRows")), output);
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", r("treeAndLaf laf"));
        assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", r("treeAndLaf cfgLaf"));
    }

    @Test
    void helpPagesGoToTheBrowser() {
        String help = work.resolve("help").toString();
        // The three launches of the help job, in order, joined by '|'; each path is built from
        // user.dir, which is the copy.
        assertTrue(r("help browser").contains(help + File.separator + "vsehealth_main.html|"
            + help + File.separator + "vsehealth_whatsnew.html|" + help + File.separator + "quickstart.html"), output);
        assertEquals("true", r("help about"));
    }

    @Test
    void discoverMtuReadsTheConsoleReply() {
        assertEquals("1500", r("discoverMtu bestMTU"), output);
    }

    @Test
    void discoverMtuEndsWhenTheReplyHasNoResult() {
        assertEquals("The MTU size could not be discovered.", r("discoverMtu noPhrase"), output);
    }

    @Test
    void fixPageGoesToTheBrowser() {
        assertEquals("http://www.csi-international.com/csi-products/TCPIP/zaps/zaps15f.htm#ZP15F123", r("fixPage browser"), output);
    }

    @Test
    void usedVolumesView() {
        assertEquals("3", r("tableViews allRows"), output);
        assertEquals("2", r("tableViews usedRows"));
        assertEquals("0/FB", r("tableViews sortedFirst"));
        // The rows of the authority table for the selected user, before and after the Update box
        // of the user filter is clicked.
        assertEquals("Read,Update,Alter", r("tableViews authRows"));
        assertEquals("Read,Alter", r("tableViews authRowsFiltered"));
        assertEquals("PMILLER,OPER,TEMP01", r("tableViews criticalUsers"));
    }

    @Test
    void exitSavesTheGeometry() throws Exception {
        // The scenario ends with System.exit(0) unless FileExit ends the JVM first; the geometry
        // comes from the frame moved to 40,30 just before exit.
        assertEquals(0, exitCode, output);
        assertTrue(cfg().contains("XPOS = 40;"), cfg());
        assertTrue(cfg().contains("YPOS = 30;"));
    }
}
