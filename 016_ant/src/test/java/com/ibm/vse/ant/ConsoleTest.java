/*
 * Tests the Console task against a host folder whose console answers come from text files the
 * tests write into a console folder. Before each test a fresh host, console folder and project are
 * made, and the host is stopped after it, so no seeded files carry over between tests. Each test
 * seeds the answers, runs a task built by task(), and then checks the reply-id property, the
 * output file or the raised BuildException.
 */
package com.ibm.vse.ant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Console task enters commands on the console of a host made in a temporary store. */
class ConsoleTest {

    @TempDir
    Path root;

    private TestHost host;
    private Path console;
    private Project project;

    @BeforeEach
    void host() throws Exception {
        host = new TestHost(root);
        // Tests put their scripted console answers into this folder before running the task.
        console = Files.createDirectories(host.dir.resolve("console"));
        project = new Project();
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Every test shares these settings: partition and filter are both F7, and SHUTDOWN COMPLETE is
     * the end text that the first test expects collection to stop at.
     */
    private Console task(Path out) {
        Console task = new Console();
        task.setProject(project);
        task.setVSESystem("HOST1");
        task.setPartition("F7");
        task.setCommand("END");
        task.setFilter("F7");
        task.setEndstring("SHUTDOWN COMPLETE");
        task.setTimeout(5);
        task.setOutFile(out.toString());
        return task;
    }

    @Test
    void commandGoesToThePartitionsReplyIdAndItsRepliesAreCollected() throws Exception {
        Files.write(console.resolve("MSG_F7.txt"), List.of("AR 0015 1I40I  READY"));
        Files.write(console.resolve("REPLID.txt"), List.of("AR 0015 1I87I REPLY TO: BG-0003 F7-0012", "AR 0015 1I40I  READY"));
        // The assertions below keep only the F7 lines up to and including SHUTDOWN COMPLETE, so
        // the BG line is filtered out and AFTER THE END is never collected.
        Files.write(console.resolve("0012_END.txt"), List.of(
                "BG 0000 UNRELATED MESSAGE", "F7 0012 SHUTTING DOWN", "F7 0012 SHUTDOWN COMPLETE", "F7 0012 AFTER THE END"));
        Path out = root.resolve("console.out");
        task(out).execute();

        // The reply id 0012 is the F7 entry of the REPLY TO line, not the BG-0003 one.
        assertEquals("0012", project.getProperty("console.replid"));
        List<String> lines = Files.readAllLines(out);
        // Output from the "0012 END" echo onward is compared exactly, while earlier lines only
        // need to contain the REPLY TO line.
        assertEquals(List.of("0012 END", "F7 0012 SHUTTING DOWN", "F7 0012 SHUTDOWN COMPLETE"),
                lines.subList(lines.indexOf("0012 END"), lines.size()));
        assertTrue(lines.contains("AR 0015 1I87I REPLY TO: BG-0003 F7-0012"));
    }

    @Test
    void partitionWithoutRoutineLinkageFails() throws Exception {
        // The partition answers that it has no routine linkage, and the task must turn that into a
        // BuildException that keeps the text.
        Files.write(console.resolve("MSG_F7.txt"), List.of("AR 0015 1P60I  NO ROUTINE LINKAGE."));
        BuildException e = assertThrows(BuildException.class, task(root.resolve("f.out"))::execute);
        assertTrue(e.getMessage().contains("NO ROUTINE LINKAGE"));
    }
}
