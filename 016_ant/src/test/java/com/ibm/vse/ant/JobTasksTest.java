/*
 * Tests the job tasks SubmitJob, Submit, PutJob, SubmitJobWithChild and SubmitCatalogPhaseJob
 * against a host folder whose POWER queues are subfolders of power and whose program output comes
 * from listing files seeded per job. Helpers write a listing with a chosen return code, write a
 * JCL file headed by a POWER JOB card, read project properties and list a queue's entries without
 * their properties files. Each test submits one or more jobs and then checks the job properties on
 * the shared project, the output file and which entries remain in the RDR and LST queues. The host
 * is made before each test and stopped after it.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The job tasks submit jobs to the POWER queues of a host made in a temporary store and read their output. */
class JobTasksTest {

    @TempDir
    Path root;

    private TestHost testHost;
    private Path host;
    private Project project;

    @BeforeEach
    void host() throws Exception {
        testHost = new TestHost(root);
        host = testHost.dir;
        Files.createDirectories(host.resolve("listings"));
        // One project is shared by the test and the tasks it builds, so property() reads what
        // those tasks set.
        project = new Project();
    }

    @AfterEach
    void stop() {
        testHost.stop();
    }

    /** The listing the host's programs print for a job. */
    private void listing(String job, int rc) throws Exception {
        // The return code is written as four digits, so 4 becomes 0004, the form the job.lastrc
        // and job.maxrc checks expect.
        String code = String.format("%04d", rc);
        // Three lines: the JOB line with start date and clock, the last return code line, and the
        // EOJ line with the max return code and duration, from which job.start.date and
        // job.duration are read.
        Files.write(host.resolve("listings/" + job + ".lst"), List.of(
                "// JOB " + job + "    DATE 12/17/2024, CLOCK 10:00:00",
                "1S55I LAST RETURN CODE WAS " + code,
                "EOJ " + job + "    MAX.RETURN CODE=" + code + "  DATE 12/17/2024, CLOCK 10:00:01, DURATION 00:00:01"));
    }

    /**
     * Builds name.jcl from a POWER JOB card with the given disposition, any extra lines, then the
     * JOB statement, an EXEC of LISTLOG, end of job and POWER EOJ. For HELLO with D the first line
     * is * $$ JOB JNM=HELLO,CLASS=A,DISP=D.
     */
    private Path jobFile(String name, String disposition, String... more) throws Exception {
        Path file = root.resolve(name.toLowerCase() + ".jcl");
        List<String> lines = new java.util.ArrayList<String>(List.of(
                "* $$ JOB JNM=" + name + ",CLASS=A,DISP=" + disposition));
        lines.addAll(List.of(more));
        lines.addAll(List.of("// JOB " + name, "// EXEC LISTLOG", "/&", "* $$ EOJ"));
        Files.write(file, lines);
        return file;
    }

    private String property(String name) {
        return project.getProperty(name);
    }

    private List<String> queue(String queue) throws Exception {
        Path dir = host.resolve("power/" + queue);
        // A queue folder that has not been created yet counts as an empty queue.
        if (!Files.isDirectory(dir)) return List.of();
        try (var files = Files.list(dir)) {
            // Each entry's .properties companion is left out, so sizes count entries only.
            return files.map(p -> p.getFileName().toString()).filter(n -> !n.endsWith(".properties")).sorted().toList();
        }
    }

    private SubmitJob submitJob(Path job, Path out) {
        SubmitJob task = new SubmitJob();
        task.setProject(project);
        task.setJobfile(job.toString());
        task.setOutfile(out.toString());
        task.setVSESystem("HOST1");
        return task;
    }

    @Test
    void submittedJobRunsAndItsListingGivesTheReturnCodes() throws Exception {
        listing("HELLO", 4);
        Path out = root.resolve("hello.out");
        submitJob(jobFile("HELLO", "D"), out).execute();

        assertEquals("HELLO", property("job.name"));
        // Both codes are 0004 because listing("HELLO", 4) writes the same code on both lines.
        assertEquals("0004", property("job.lastrc"));
        assertEquals("0004", property("job.maxrc"));
        assertEquals("12/17/2024", property("job.start.date"));
        assertEquals("00:00:01", property("job.duration"));
        List<String> output = Files.readAllLines(out);
        assertEquals("* $$ JOB JNM=HELLO,CLASS=A,DISP=D", output.get(0));
        // Index 2 is the EXEC line, after the POWER card and the JOB statement, and the listing
        // follows the job so the last line is its EOJ.
        assertEquals("// EXEC LISTLOG", output.get(2));
        assertTrue(output.get(output.size() - 1).startsWith("EOJ HELLO    MAX.RETURN CODE=0004"));
        // the job ran: it left the reader queue, its listing is in the list queue
        assertEquals(List.of(), queue("RDR"));
        assertEquals(1, queue("LST").size());
    }

    @Test
    void jobWhoseProgramsTheStoreLacksEndsWithReturnCode16() throws Exception {
        Path out = root.resolve("nolist.out");
        // No NOLIST listing is seeded, and the test expects return code 16 and a "not available"
        // line in the output.
        submitJob(jobFile("NOLIST", "D"), out).execute();

        assertEquals("NOLIST", property("job.name"));
        assertEquals("0016", property("job.maxrc"));
        assertTrue(Files.readAllLines(out).stream().anyMatch(l -> l.contains("not available")));
    }

    @Test
    void submitTaskConnectsByHostNameAndWritesTheListing() throws Exception {
        listing("HELLO", 0);
        Path out = root.resolve("submit.out");
        Submit task = new Submit();
        task.setJobfile(jobFile("HELLO", "D").toString());
        task.setOutfile(out.toString());
        // Submit is not given a project or a VSE system name, only an address, user id and
        // password.
        task.setIpaddr("localhost");
        task.setUserid("SYSA");
        task.setPassword("SECRET");
        task.execute();

        List<String> output = Files.readAllLines(out);
        assertTrue(output.get(output.size() - 1).startsWith("EOJ HELLO    MAX.RETURN CODE=0000"));
    }

    private PutJob putJob(Path job) {
        PutJob task = new PutJob();
        task.setProject(project);
        task.setJobfile(job.toString());
        task.setVSESystem("HOST1");
        return task;
    }

    @Test
    void heldJobWaitsInTheReaderQueueUntilReleased() throws Exception {
        listing("HELD", 0);
        Path job = jobFile("HELD", "H");

        PutJob put = putJob(job);
        // With neither release nor wait, the job stays in RDR and nothing reaches LST.
        put.setReleaseJob(false);
        put.setWaitForOutput(false);
        put.execute();
        String number = property("job.number");
        // The expected entry name pads job.number to five digits, so job number 7 gives
        // HELD.00007.0.
        assertEquals(List.of(String.format("HELD.%05d.0", Integer.parseInt(number))), queue("RDR"));
        assertEquals(List.of(), queue("LST"));

        Path out = root.resolve("held.out");
        PutJob run = putJob(job);
        // Disposition H matches the DISP=H card of the file, and the job name names the listing to
        // wait for, as the unnamed case below needs.
        run.setDisposition('H');
        run.setJobname("HELD");
        run.setOutfile(out.toString());
        run.execute();
        assertEquals("0000", project.getProperty("job.maxrc"));
        assertTrue(Files.readAllLines(out).contains("// EXEC LISTLOG"));
        // the released job ran; PutJob deleted the listing it fetched; the first put still waits
        assertEquals(1, queue("RDR").size());
        assertEquals(List.of(), queue("LST"));

        // waiting needs the name of the listing to wait for
        PutJob unnamed = putJob(job);
        unnamed.setOutfile(out.toString());
        // The task must fail rather than wait, and the preemptive ten-second limit turns a hang
        // into a test failure instead of blocking the run.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(BuildException.class, unnamed::execute));
    }

    @Test
    void childJobsPunchedByAJobRunAndTheirReturnCodesAreCollected() throws Exception {
        listing("PARENT", 4);
        listing("CHILD", 8);
        Files.write(host.resolve("listings/PARENT.pun"), List.of(
                "* $$ JOB JNM=CHILD,CLASS=A,DISP=D", "// JOB CHILD", "// EXEC LISTLOG", "/&", "* $$ EOJ"));
        Path job = jobFile("PARENT", "D", "* $$ PUN DISP=I", "#/ JOB CHILD");
        Path out = root.resolve("parent.out");

        SubmitJobWithChild task = new SubmitJobWithChild();
        task.setProject(project);
        task.setJobfile(job.toString());
        task.setOutfile(out.toString());
        task.setVSESystem("HOST1");
        task.execute();

        assertEquals("PARENT", property("job.name"));
        // These codes have no leading zeros, unlike SubmitJob's job.maxrc, and the overall maximum
        // is the larger of 4 and 8.
        assertEquals("4", property("job.maxrc"));
        assertEquals("CHILD", property("job.c1name"));
        assertEquals("8", property("job.c1maxrc"));
        assertEquals("8", property("job.maxoverallrc"));
        // The child's output goes to the outfile name plus .c1, and the parent's own file must not
        // contain the child job.
        assertTrue(Files.readAllLines(root.resolve("parent.out.c1")).contains("// JOB CHILD"));
        assertFalse(Files.readAllLines(out).contains("// JOB CHILD"));
        assertEquals(List.of(), queue("LST"));
    }

    @Test
    void phaseGoesAsBinaryCardsAndTheListingShowsTheStatements() throws Exception {
        listing("CATPHASE", 0);
        byte[] phase = new byte[160];
        // Byte values come from i*7 cut to eight bits, so index 40 gives 280, stored as 24, and
        // the content is not text.
        for (int i = 0; i < phase.length; i++) phase[i] = (byte) (i * 7);
        Path phaseFile = root.resolve("myphase.phase");
        Files.write(phaseFile, phase);
        Path out = root.resolve("catphase.out");

        SubmitCatalogPhaseJob task = new SubmitCatalogPhaseJob();
        task.setProject(project);
        task.setPhaseFile(phaseFile.toString());
        task.setPhaseName("myphase");
        task.setTargetLib("prd2");
        task.setTargetSublib("sample");
        task.setJobname("catphase");
        task.setOutfile(out.toString());
        task.setVSESystem("HOST1");
        task.execute();

        assertEquals("CATPHASE", property("job.name"));
        assertEquals("0000", property("job.maxrc"));
        List<String> output = Files.readAllLines(out);
        // The first ten lines are the job the task generates, with CATPHASE upper-cased, a LIBDEF
        // to PRD2.SAMPLE and the link-edit steps, and no phase bytes among them.
        assertEquals(List.of("* $$ JOB JNM=CATPHASE,DISP=D,CLASS=0", "// JOB CATPHASE",
                "// LIBDEF *,CATALOG=PRD2.SAMPLE", "// OPTION CATAL", " INCLUDE", "/*",
                "// EXEC LNKEDT,PARM='MSHP'", "/*", "/&", "* $$ EOJ"), output.subList(0, 10));
        // Thirteen lines in all: the ten job lines and the three lines of the CATPHASE listing.
        assertEquals(13, output.size());
    }
}
